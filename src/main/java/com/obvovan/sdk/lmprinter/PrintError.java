package com.obvovan.sdk.lmprinter;

import java.util.List;

/**
 * The outcome of a print call, with the logs the call recorded.
 */
public class PrintError {

    public enum ErrorCode {
        NoError(0),
        PrintSettingsError(1),
        FilepathURLError(2),
        PDFPageError(3),
        UnsupportedFile(4),
        PrinterStatusErrorCommunicationError(5),
        ChannelErrorStreamStatusError(6),
        NoMediaError(7),
        NoCoverError(8),
        BatteryError(9),
        CutterError(10),
        SetLabelSizeError(11),
        SetCustomPaperError(12),
        Canceled(13),
        UnknownError(14);

        private final int _id;

        ErrorCode(int id) {
            _id = id;
        }

        public int getID() {
            return _id;
        }
    }

    private final ErrorCode _code;
    private final Log _mainLog;
    private final List<Log> _allLogs;

    public PrintError(ErrorCode code, Log mainLog, List<Log> allLogs) {
        _code = code;
        _mainLog = mainLog;
        _allLogs = allLogs;
    }

    public ErrorCode getCode() {
        return _code;
    }

    /**
     * The text of the log that explains the result, or "" when there is none.
     */
    public String getErrorDescription() {
        return _mainLog == null ? "" : _mainLog.getMessage();
    }

    public List<Log> getAllLogs() {
        return _allLogs;
    }
}
