/*
 * Pairs a status request's error with the printer status it returned; both are fixed at
 * construction and kept as passed, null included.
 */
package com.obvovan.sdk.lmprinter;

public class GetStatusResult {

    private final GetStatusError _error;
    private final PrinterStatus _printerStatus;

    public GetStatusResult(GetStatusError error, PrinterStatus printerStatus) {
        _error = error;
        _printerStatus = printerStatus;
    }

    public GetStatusError getError() {
        return _error;
    }

    public PrinterStatus getPrinterStatus() {
        return _printerStatus;
    }
}
