/*
 * Pairs the outcome of opening a channel with the resulting driver, both stored as given; nothing
 * here checks that NoError comes with a non-null driver.
 */
package com.obvovan.sdk.lmprinter;

public class PrinterDriverGenerateResult {

    private final OpenChannelError _error;
    private final PrinterDriver _driver;

    public PrinterDriverGenerateResult(OpenChannelError error, PrinterDriver driver) {
        _error = error;
        _driver = driver;
    }

    public OpenChannelError getError() {
        return _error;
    }

    public PrinterDriver getDriver() {
        return _driver;
    }
}
