/*
 * Holds the outcome code of opening a channel; a success is also an instance, carrying NoError.
 */
package com.obvovan.sdk.lmprinter;

public class OpenChannelError {

    public enum ErrorCode {
        NoError,
        OpenStreamFailure,
        InsufficientPermissions
    }

    private final ErrorCode _code;

    public OpenChannelError(ErrorCode code) {
        _code = code;
    }

    public ErrorCode getCode() {
        return _code;
    }
}
