/*
 * Both methods switch over the driver's code and return the matching SDK code, so a null code
 * makes the switch throw NullPointerException. Any driver code without a case of its own falls to
 * UnknownError.
 */
package com.obvovan.sdk.lmprinter;

import com.obvovan.ptouch.sdk.PrinterInfo;

/**
 * Maps the driver's error codes onto the codes this SDK reports.
 */
class TransferPrinterStatus {

    static PrintError.ErrorCode parsePrintErrorCode(PrinterInfo.ErrorCode errorCode) {
        switch (errorCode) {
            case ERROR_NONE: return PrintError.ErrorCode.NoError;
            // A communication error during a print is reported as ChannelErrorStreamStatusError;
            // this mapping yields neither PDFPageError nor PrinterStatusErrorCommunicationError.
            case ERROR_COMMUNICATION_ERROR: return PrintError.ErrorCode.ChannelErrorStreamStatusError;
            case ERROR_NO_MEDIA: return PrintError.ErrorCode.NoMediaError;
            case ERROR_COVER_OPEN: return PrintError.ErrorCode.NoCoverError;
            case ERROR_BATTERY_WEAK: return PrintError.ErrorCode.BatteryError;
            case ERROR_CUTTER: return PrintError.ErrorCode.CutterError;
            case ERROR_WRONG_LABEL: return PrintError.ErrorCode.SetLabelSizeError;
            case ERROR_CANCEL: return PrintError.ErrorCode.Canceled;
            case ERROR_FILE_NOT_FOUND: return PrintError.ErrorCode.FilepathURLError;
            case ERROR_FILE_NOT_SUPPORTED: return PrintError.ErrorCode.UnsupportedFile;
            case ERROR_WRONG_CUSTOM_INFO: return PrintError.ErrorCode.SetCustomPaperError;
            // These four driver codes collapse into PrintSettingsError, so a caller holding only
            // the code cannot tell them apart.
            case ERROR_INVALID_PARAMETER:
            case ERROR_TEMPLATE_NOT_FOUND:
            case ERROR_PORT_NOT_SUPPORTED:
            case ERROR_NOT_SAME_MODEL: return PrintError.ErrorCode.PrintSettingsError;
            default: return PrintError.ErrorCode.UnknownError;
        }
    }

    /**
     * Only the no-error and communication cases keep their meaning here; every other driver code
     * becomes UnknownError.
     */
    static GetStatusError.ErrorCode parseGetStatusErrorCode(PrinterInfo.ErrorCode errorCode) {
        switch (errorCode) {
            case ERROR_NONE: return GetStatusError.ErrorCode.NoError;
            case ERROR_COMMUNICATION_ERROR: return GetStatusError.ErrorCode.CommunicationError;
            default: return GetStatusError.ErrorCode.UnknownError;
        }
    }
}
