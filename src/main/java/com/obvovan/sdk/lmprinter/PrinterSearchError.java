/*
 * Holds one outcome code of a printer search; a success is also an instance, carrying NoError, and
 * the other six codes name the remaining outcomes.
 */
package com.obvovan.sdk.lmprinter;

public class PrinterSearchError {

    public enum ErrorCode {
        NoError,
        NotPermitted,
        InterfaceUnsupported,
        InterfaceInactive,
        AlreadySearching,
        Canceled,
        UnknownError
    }

    private final ErrorCode _code;

    public PrinterSearchError(ErrorCode code) {
        _code = code;
    }

    public ErrorCode getCode() {
        return _code;
    }
}
