package com.obvovan.ptouch.sdk;

/**
 * The driver's answer to a print or send call.
 */
public class PrinterStatus {
    public PrinterInfo.ErrorCode errorCode = PrinterInfo.ErrorCode.ERROR_NONE;
}
