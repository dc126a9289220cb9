/*
 * Carries the outcome of a printer-data request: its code, every log the request recorded, and a
 * description.
 */
package com.obvovan.sdk.lmprinter;

import java.util.List;

public class RequestPrinterInfoError {

    private final RequestPrinterInfoErrorCode _code;
    private final List<Log> _allLogs;
    private final String _errorDescription;

    public RequestPrinterInfoError(RequestPrinterInfoErrorCode code, List<Log> allLogs, String errorDescription) {
        _code = code;
        _allLogs = allLogs;
        _errorDescription = errorDescription;
    }

    public RequestPrinterInfoErrorCode getCode() {
        return _code;
    }

    public List<Log> getAllLogs() {
        return _allLogs;
    }

    /**
     * The text of the log that explains the result, or "" when there is none.
     */
    public String getErrorDescription() {
        // Returns the description exactly as the constructor got it; this class does not turn a
        // null into an empty string.
        return _errorDescription;
    }
}
