/*
 * Outcome codes shared by every printer-data request, NoError among them.
 */
package com.obvovan.sdk.lmprinter;

public enum RequestPrinterInfoErrorCode {
    NoError,
    ConnectionFailed,
    Unsupported,
    UnknownError
}
