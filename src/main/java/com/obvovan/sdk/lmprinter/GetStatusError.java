/*
 * Wraps one ErrorCode telling how a status request went; the code is fixed at construction.
 */
package com.obvovan.sdk.lmprinter;

public class GetStatusError {

    public enum ErrorCode {
        NoError,
        CommunicationError,
        UnknownError
    }

    private final ErrorCode _code;

    public GetStatusError(ErrorCode code) {
        _code = code;
    }

    public ErrorCode getCode() {
        return _code;
    }
}
