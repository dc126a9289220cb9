/*
 * Adapts one wrapped Printer to the PrinterService interface: each public operation checks its
 * arguments, copies settings or port data into the printer's PrinterInfo by reading it, changing
 * fields and writing it back, then calls the printer and turns the returned status code into a
 * PrintError or result. Before each operation a logging hook is set that appends every log to a
 * list created for that call, and that list travels back inside the error. Template printing and
 * the printer-info requests first query the printer status and store the reported model in
 * PrinterInfo before doing their own work. The port setters are meant to run before communication
 * starts.
 */
package com.obvovan.sdk.lmprinter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;
import android.util.Pair;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import com.obvovan.ptouch.sdk.BatteryInfo;
import com.obvovan.ptouch.sdk.Logging;
import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.ptouch.sdk.PrinterInfo;
import com.obvovan.ptouch.sdk.PtouchDeviceDependedDataHeader;
import com.obvovan.ptouch.sdk.PtouchTemplateInfo;
import com.obvovan.sdk.lmprinter.setting.ITemplatePrintSettings;
import com.obvovan.sdk.lmprinter.setting.PrintSettings;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every operation goes through the one Printer held here, and its PrinterInfo is changed in place,
 * so a setting written by one call stays in effect for the next call unless that call overwrites
 * it.
 */
public class V3PrinterService implements PrinterService {
    /**
     * Holds the port, model and print settings in its PrinterInfo; almost every method below reads
     * or writes it.
     */
    private Printer printer;

    V3PrinterService(Printer printer) {
        this.printer = printer;
    }

    // Log
    /* Add callback to fetch any logs */
    private void setNewGlobalLogging(String whereCause, final List<Log> allLogs) {
        // Registers a converter from raw error ids to PrintError ids, tagged with the calling
        // method's name, so collected logs carry the converted codes; an id goes through
        // PrinterInfo.ErrorCode.valueFromID, then TransferPrinterStatus.parsePrintErrorCode, then
        // getID.
        Logging.setNewGlobalLogging(whereCause, new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer input) {
                return TransferPrinterStatus.parsePrintErrorCode(PrinterInfo.ErrorCode.valueFromID(input)).getID();
            }
        });
        // Appends each log emitted after this point to the caller's list, and that list is what
        // ends up inside the returned error.
        Logging.addCallback(new Consumer<Log>() {
            @Override
            public void accept(Log log) {
                allLogs.add(log);
            }
        });
    }

    /* Sending any logs to framework */
    private void sendLogWithLevelV4(Log.Level level, String message, int errorCode, String funcName, int line) {
        // Callers pass the current file name as funcName and the current line, so each log points
        // at where the check failed here.
        Logging.sendLogWithLevelV4(level, message, errorCode, funcName, line);
    }

    // Print
    /* Print image files */
    @Override
    public PrintError printImage(Bitmap bitmap, PrintSettings printSettings) {
        // A new list for each call keeps one call's logs out of another call's result.
        List<Log> allLogs = new ArrayList<>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), allLogs);
        PrintError.ErrorCode errorCode;
        // A missing bitmap is reported with the same FilepathURLError used for missing paths, and
        // the method returns before any setting reaches the printer.
        if (bitmap == null) {
            errorCode = PrintError.ErrorCode.FilepathURLError;
            sendLogWithLevelV4(Log.Level.Error, "The argument \"bitmap\" is null.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());
            return printerErrorWithLogs(errorCode, allLogs);
        }

        // The print call is wrapped in a Callable so that it runs only after the settings have
        // been validated and written to the printer.
        errorCode = setPrintSettingsAndCallPrintImage(printSettings, new Callable<com.obvovan.ptouch.sdk.PrinterStatus>() {
            @Override
            public com.obvovan.ptouch.sdk.PrinterStatus call() throws Exception {
                return printer.printImage(bitmap);
            }
        });
        return printerErrorWithLogs(errorCode, allLogs);
    }

    @Override
    public PrintError printImage(String path, PrintSettings printSettings) {
        List<Log> allLogs = new ArrayList<>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), allLogs);
        PrintError.ErrorCode errorCode;
        // An empty path is rejected the same way as null, before any setting is applied.
        if (path == null || path.isEmpty()) {
            errorCode = PrintError.ErrorCode.FilepathURLError;
            sendLogWithLevelV4(Log.Level.Error, "The argument \"path\" is null or empty.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());
            return printerErrorWithLogs(errorCode, allLogs);
        }

        errorCode = setPrintSettingsAndCallPrintImage(printSettings, new Callable<com.obvovan.ptouch.sdk.PrinterStatus>() {
            @Override
            public com.obvovan.ptouch.sdk.PrinterStatus call() throws Exception {
                return printer.printFile(path);
            }
        });
        return printerErrorWithLogs(errorCode, allLogs);
    }

    @Override
    public PrintError printImage(final List<String> paths, PrintSettings printSettings) {
        List<Log> allLogs = new ArrayList<>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), allLogs);
        PrintError.ErrorCode errorCode;
        // An empty list is rejected like null; the list is handed to printFileList as a whole
        // rather than printed path by path.
        if (paths == null || paths.isEmpty()) {
            errorCode = PrintError.ErrorCode.FilepathURLError;
            sendLogWithLevelV4(Log.Level.Error, "The argument \"paths\" is null or empty.", errorCode.getID(), Logging.getCurrentFileName(), Logging.getCurrentLine());
            return printerErrorWithLogs(errorCode, allLogs);
        }
        errorCode = setPrintSettingsAndCallPrintImage(printSettings, new Callable<com.obvovan.ptouch.sdk.PrinterStatus>() {
            @Override
            public com.obvovan.ptouch.sdk.PrinterStatus call() throws Exception {
                return printer.printFileList(paths);
            }
        });
        return printerErrorWithLogs(errorCode, allLogs);

    }

    /* Set print settings and print image files */
    private PrintError.ErrorCode setPrintSettingsAndCallPrintImage(PrintSettings printSettings, Callable<com.obvovan.ptouch.sdk.PrinterStatus> callable) {
        // Null settings stop the call with PrintSettingsError, so the printer's current
        // PrinterInfo stays unchanged.
        if (printSettings == null) {
            sendLogWithLevelV4(
                    Log.Level.Error,
                    "The print settings is null.",
                    PrintError.ErrorCode.PrintSettingsError.getID(),
                    Logging.getCurrentFileName(),
                    Logging.getCurrentLine()
            );
            return PrintError.ErrorCode.PrintSettingsError;
        }

        // If the printer refuses the new PrinterInfo, the error comes from the static
        // Printer.getResult(), the last result the printer recorded, and the print call is
        // skipped.
        boolean setResult = setPrintSettings(printSettings);
        if (!setResult) {
            return createPrintError(Printer.getResult());
        }

        com.obvovan.ptouch.sdk.PrinterStatus printerStatus = null;
        // An exception from the print call is only printed; it leaves printerStatus null, which is
        // turned into UnknownError just below.
        try {
            printerStatus = callable.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (printerStatus == null) {
            sendLogWithLevelV4(
                    Log.Level.Error,
                    "Unexpected error.",
                    PrintError.ErrorCode.UnknownError.getID(),
                    Logging.getCurrentFileName(),
                    Logging.getCurrentLine()
            );
            return PrintError.ErrorCode.UnknownError;
        }

        return createPrintError(printerStatus);
    }

    /* Print PDFs */
    @Override
    public PrintError printPDF(String path, PrintSettings printSettings) {
        List<Log> allLogs = new ArrayList<>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), allLogs);
        // Builds the list of every page as 1-based numbers, so a count of 3 gives {1, 2, 3}; a
        // count of 0 gives an empty array, which callPrintPDF rejects with PDFPageError.
        int pdfPageCount = printer.getPDFFilePages(path);
        int[] pages = new int[pdfPageCount];
        for (int i = 0; i < pdfPageCount; i++) {
            pages[i] = i + 1;
        }
        PrintError.ErrorCode errorCode = callPrintPDF(path, pages, printSettings);
        return printerErrorWithLogs(errorCode, allLogs);
    }

    @Override
    public PrintError printPDF(String path, int[] pages, PrintSettings printSettings) {
        List<Log> allLogs = new ArrayList<>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), allLogs);
        PrintError.ErrorCode errorCode = callPrintPDF(path, pages, printSettings);
        return printerErrorWithLogs(errorCode, allLogs);
    }

    private PrintError.ErrorCode callPrintPDF(String path, int[] pages, PrintSettings printSettings) {
        // Checks run in a fixed order (path, then pages, then settings), so only the first problem
        // found is reported and logged.
        if (path == null || path.isEmpty()) {
            sendLogWithLevelV4(
                    Log.Level.Error,
                    "The path is null or empty.",
                    PrintError.ErrorCode.FilepathURLError.getID(),
                    Logging.getCurrentFileName(),
                    Logging.getCurrentLine()
            );
            return PrintError.ErrorCode.FilepathURLError;
        }

        if (pages == null || pages.length == 0) {
            sendLogWithLevelV4(
                    Log.Level.Error,
                    "The pages is null or empty.",
                    PrintError.ErrorCode.PDFPageError.getID(),
                    Logging.getCurrentFileName(),
                    Logging.getCurrentLine()
            );
            return PrintError.ErrorCode.PDFPageError;
        }

        if (printSettings == null) {
            sendLogWithLevelV4(
                    Log.Level.Error,
                    "The print settings is null or empty.",
                    PrintError.ErrorCode.PrintSettingsError.getID(),
                    Logging.getCurrentFileName(),
                    Logging.getCurrentLine()
            );
            return PrintError.ErrorCode.PrintSettingsError;
        }

        // Settings must be written before the copy count is read below, because that count comes
        // from the PrinterInfo just written.
        boolean setResult = setPrintSettings(printSettings);
        if (!setResult) {
            return createPrintError(Printer.getResult());
        }

        // Copies are made by the loop below rather than by the printer: the requested count is
        // saved and the printer's own count is forced to 1, so each page call prints once. The
        // count is not restored to its saved value before this method returns.
        PrinterInfo rawPrinterInfo = printer.getPrinterInfo();
        int copies = rawPrinterInfo.numberOfCopies;
        rawPrinterInfo.numberOfCopies = 1;
        printer.setPrinterInfo(rawPrinterInfo);

        com.obvovan.ptouch.sdk.PrinterStatus printerStatus = null;
        // Counts pages sent across all copies for progress; for pages {1, 3} and 2 copies the
        // calls go (page 1, index 0), (3, 1), (1, 2), (3, 3) with a total of 4.
        int pageIndexOfPrint = 0;
        // The labelled break stops both loops at the first page whose status is not ERROR_NONE, so
        // that failing status becomes the result and no later page or copy is sent.
        copyLoop:
        for (int copyCount = 0; copyCount < copies; copyCount++) {
            for (int page : pages) {
                int totalPageInPrintResultForProgress = pages.length * copies;
                printerStatus = printer.printPdfPage(path,  page, pageIndexOfPrint, totalPageInPrintResultForProgress);
                if (printerStatus.errorCode != PrinterInfo.ErrorCode.ERROR_NONE) {
                    break copyLoop;
                }
                pageIndexOfPrint++;
            }
        }

        // On success this is the status of the last page sent.
        return createPrintError(printerStatus);
    }

    /**
     * Each path goes through the public single-path printPDF, which sets its own logging and
     * returns its own PrintError with its own logs. The loop stops at the first failure and
     * returns it; if every path succeeds, the last path's result is returned.
     */
    @Override
    public PrintError printPDF(List<String> paths, PrintSettings printSettings) {
        List<Log> allLogs = new ArrayList<>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), allLogs);
        if (paths == null || paths.isEmpty()) {
            sendLogWithLevelV4(
                    Log.Level.Error,
                    "The argument \"paths\" is null or empty.",
                    PrintError.ErrorCode.FilepathURLError.getID(),
                    Logging.getCurrentFileName(),
                    Logging.getCurrentLine()
            );
            return printerErrorWithLogs(PrintError.ErrorCode.FilepathURLError, allLogs);
        }

        PrintError errorCode = null;
        for (String path: paths) {
            errorCode = printPDF(path, printSettings);
            if (errorCode.getCode() != PrintError.ErrorCode.NoError) {
                break;
            }
        }
        return errorCode;
    }

    @Override
    public PrintError sendPRNFile(String path) {
        List<Log> allLogs = new ArrayList<>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), allLogs);
        // Sends a prebuilt print file as it is; no print settings are applied on this path.
        PrintError.ErrorCode errorCode = callSendPRNFile(path);
        return printerErrorWithLogs(errorCode, allLogs);
    }

    private PrintError.ErrorCode callSendPRNFile(String path) {
        if (path == null || path.isEmpty()) {
            sendLogWithLevelV4(
                    Log.Level.Error,
                    "The path is null or empty.",
                    PrintError.ErrorCode.FilepathURLError.getID(),
                    Logging.getCurrentFileName(),
                    Logging.getCurrentLine()
            );
            return PrintError.ErrorCode.FilepathURLError;
        }

        // The file's bytes are sent without the settings check that the print methods apply.
        com.obvovan.ptouch.sdk.PrinterStatus printerStatus = printer.sendBinaryFile(path);
        return createPrintError(printerStatus);
    }

    @Override
    public PrintError sendPRNFile(List<String> paths) {

        List<Log> allLogs = new ArrayList<>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), allLogs);
        // The printer status is read first so that the reported model can be stored in PrinterInfo
        // before any file is sent; a missing status ends the call with a communication error.
        PrinterStatus status = getStatus().getPrinterStatus();
        if (status == null) {
            return printerErrorWithLogs(PrintError.ErrorCode.PrinterStatusErrorCommunicationError, allLogs);
        }
        PrinterInfo rawPrinterInfo = printer.getPrinterInfo();
        rawPrinterInfo.printerModel = TransferUtilityKt.convertPrinterModel(status.getModel());
        printer.setPrinterInfo(rawPrinterInfo);

        // Drops the logs produced by the status query, so the result only carries logs from the
        // file sending.
        allLogs.clear();

        if (paths == null || paths.isEmpty()) {
            sendLogWithLevelV4(
                    Log.Level.Error,
                    "The argument \"paths\" is null or empty.",
                    PrintError.ErrorCode.FilepathURLError.getID(),
                    Logging.getCurrentFileName(),
                    Logging.getCurrentLine()
            );
            return printerErrorWithLogs(PrintError.ErrorCode.FilepathURLError, allLogs);
        }

        // Files are sent in list order, and the method stops at the first one that does not return
        // NoError, with that code as the result.
        PrintError.ErrorCode errorCode = null;
        for (String path: paths) {
            errorCode = callSendPRNFile(path);
            if (errorCode != PrintError.ErrorCode.NoError) {
                break;
            }
        }
        return printerErrorWithLogs(errorCode, allLogs);
    }

    @Override
    public PrintError sendRawData(byte[] data) {

        List<Log> allLogs = new ArrayList<>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), allLogs);
        // Empty data is reported with FilepathURLError, the same code used for missing paths.
        if (data == null || data.length == 0) {
            sendLogWithLevelV4(
                    Log.Level.Error,
                    "The argument \"data\" is null or empty.",
                    PrintError.ErrorCode.FilepathURLError.getID(),
                    Logging.getCurrentFileName(),
                    Logging.getCurrentLine()
            );
            return printerErrorWithLogs(PrintError.ErrorCode.FilepathURLError, allLogs);
        }

        // The bytes go to the printer unchanged, and the result comes from the returned status.
        com.obvovan.ptouch.sdk.PrinterStatus printerStatus = printer.sendBinary(data);
        return printerErrorWithLogs(createPrintError(printerStatus), allLogs);
    }

    @Override
    public PrintError printTemplate(Integer key, ITemplatePrintSettings printSettings, ArrayList<TemplateObjectReplacer> replacers) {
        // The status query logs into a list of its own; if it fails, only those logs come back,
        // and on success a second list is used from here on.
        List<Log> statusAllLogs = new ArrayList<>();
        // Stores the model reported by the printer in PrinterInfo before the template is started.
        RequestPrinterInfoError getStatusError = detectModelNameFromPrinterStatus(Logging.getCurrentMethodName(), statusAllLogs);
        if (getStatusError.getCode() != RequestPrinterInfoErrorCode.NoError) {
            return printerErrorWithLogs(PrintError.ErrorCode.PrinterStatusErrorCommunicationError, statusAllLogs);
        }

        List<Log> allLogs = new ArrayList<>();
        setNewGlobalLogging(Logging.getCurrentMethodName(), allLogs);
        if (key == null) {
            sendLogWithLevelV4(
                    Log.Level.Error,
                    "The argument \"key\" is null",
                    PrintError.ErrorCode.PrintSettingsError.getID(),
                    Logging.getCurrentFileName(),
                    Logging.getCurrentLine()
            );
            return printerErrorWithLogs(PrintError.ErrorCode.PrintSettingsError, allLogs);
        }

        if (printSettings == null) {
            sendLogWithLevelV4(
                    Log.Level.Error,
                    "The argument \"printSettings\" is null",
                    PrintError.ErrorCode.PrintSettingsError.getID(),
                    Logging.getCurrentFileName(),
                    Logging.getCurrentLine()
            );
            return printerErrorWithLogs(PrintError.ErrorCode.PrintSettingsError, allLogs);
        }

        // Template settings are copied into the current PrinterInfo and written back before the
        // template is started.
        PrinterInfo printerInfo = printer.getPrinterInfo();
        TransferPrintSettings.Companion.transferTemplateSettings(printSettings, printerInfo);
        printer.setPrinterInfo(printerInfo);

        // A false result is treated as the key not being found on the printer, and the call stops
        // before any replacement.
        if (!printer.startPTTPrint(key, null)) {
            sendLogWithLevelV4(
                    Log.Level.Error,
                    String.format("The specified key \"%s\" is not found", key.toString()),
                    PrintError.ErrorCode.PrintSettingsError.getID(),
                    Logging.getCurrentFileName(),
                    Logging.getCurrentLine()
            );
            return printerErrorWithLogs(PrintError.ErrorCode.PrintSettingsError, allLogs);
        }

        // Each replacer is applied in list order; a failed replacement only logs a warning with
        // code NoError and never stops the print.
        for (TemplateObjectReplacer replacer : replacers) {
            TemplateObjectReplacer.Type type = replacer.getTypeForDebug();
            String value = replacer.getValueForDebug();
            String name = replacer.getNameForDebug();
            Integer index = replacer.getIndexForDebug();
            Charset charset = replacer.getCharsetForEncodeForDebug();
            // Replacers of any type other than Name or Index are skipped without a log.
            switch (type) {
                case Name: {
                    // The length check only warns; the replacement is still attempted, so a
                    // 21-character name logs this warning and then probably the failure warning
                    // below.
                    if (name.length() > 20) {
                        sendLogWithLevelV4(Log.Level.Warning,
                                "The replacement would fail because the name of the P-touch object exceeds 20 characters.",
                                PrintError.ErrorCode.NoError.getID(),
                                Logging.getCurrentFileName(),
                                Logging.getCurrentLine()
                        );
                    }
                    if (!printer.replaceTextName(value, name, charset)) {

                        sendLogWithLevelV4(Log.Level.Warning,
                                String.format("Failed to replace the text in the P-touch object named \"%s\" with \"%s\".", name, value),
                                PrintError.ErrorCode.NoError.getID(),
                                Logging.getCurrentFileName(),
                                Logging.getCurrentLine()
                        );
                    }
                    break;
                }
                case Index: {
                    if (!printer.replaceTextIndex(value, index, charset)) {

                        sendLogWithLevelV4(Log.Level.Warning,
                                String.format("Failed to replace the text in the P-touch object indexed \"%s\" with \"%s\".", index.toString(), value),
                                PrintError.ErrorCode.NoError.getID(),
                                Logging.getCurrentFileName(),
                                Logging.getCurrentLine()
                        );
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        // Prints the template with the replacements applied; its status alone decides the returned
        // error.
        com.obvovan.ptouch.sdk.PrinterStatus printerStatus = printer.flushPTTPrint();
        return printerErrorWithLogs(createPrintError(printerStatus), allLogs);
    }

    // Status
    @Override
    public GetStatusResult getStatus() {
        // The status arrives as a JSON string and is parsed into a PrinterStatus; when the string
        // is null the result carries a null status.
        String statusJsonString = printer.getPrinterStatusV4();

        PrinterStatus printerStatus = null;
        if (statusJsonString != null) {
            printerStatus = new PrinterStatus(statusJsonString);
        }

        // The error code is taken from Printer.getResult() whether or not a string came back, so
        // callers must check the error before using the status.
        GetStatusError.ErrorCode errorCode = TransferPrinterStatus.parseGetStatusErrorCode(Printer.getResult().errorCode);
        return new GetStatusResult(new GetStatusError(errorCode), printerStatus);
    }

    // Request Printer Info

    private RequestPrinterInfoErrorCode V4RequestPrinterInfoErrorCodeForV3(Printer.RequestPrinterInfoResult errorCode) {
        // SUCCESS, CONNECTIONERROR and UNSUPPORT map one to one; UNKNOWN and every other value
        // become UnknownError.
        switch (errorCode) {
            case SUCCESS: { return RequestPrinterInfoErrorCode.NoError; }
            case CONNECTIONERROR: { return RequestPrinterInfoErrorCode.ConnectionFailed; }
            case UNSUPPORT: { return RequestPrinterInfoErrorCode.Unsupported; }
            case UNKNOWN: { return RequestPrinterInfoErrorCode.UnknownError; }
            default: { return RequestPrinterInfoErrorCode.UnknownError; }
        }
    }

    @Override
    public RequestPrinterInfoResult<ArrayList<PtouchDeviceDependedDataHeader>> requestPtouchDeviceDependedDataHeaderList() {
        // Each request method below passes a lambda returning a (result code, value) pair to
        // runRequestPrinterInfo, which first stores the printer model from its status.
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), p -> p.requestPtouchDeviceDependedDataHeaderList());
    }

    @Override
    public RequestPrinterInfoResult<String> requestMainFirmVersion() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), p -> p.requestMainFirmVersion());
    }

    @Override
    public RequestPrinterInfoResult<String> requestBluetoothFirmVersion() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), p -> p.requestBluetoothFirmVersion());
    }

    @Override
    public RequestPrinterInfoResult<String> requestMediaVersion() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), p -> p.requestMediaVersion());
    }

    @Override
    public RequestPrinterInfoResult<String> requestSerialNumber() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), p -> p.requestSerialNumber());
    }

    @Override
    public RequestPrinterInfoResult<String> requestSystemReport() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), p -> p.requestSystemReport());
    }

    @Override
    public RequestPrinterInfoResult<Integer> requestInternalModelFlag() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), p -> p.requestInternalModelFlag());
    }

    @Override
    public RequestPrinterInfoResult<BatteryInfo> requestBatteryInfo() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), p -> p.requestBatteryInfo());
    }

    @Override
    public RequestPrinterInfoResult<ArrayList<PtouchTemplateInfo>> requestTemplateInfoList() {
        return runRequestPrinterInfo(Logging.getCurrentMethodName(), p -> p.requestTemplateInfoList());
    }

    /* Transfer Utility */
    private RequestPrinterInfoError detectModelNameFromPrinterStatus(String whereCause, List<Log> allLogs) {
        // Logging for the whole request is set here, so logs from the status query and from the
        // request that follows land in the same list.
        setNewGlobalLogging(whereCause, allLogs);

        GetStatusResult statusResult = getStatus();
        // A status failure of any kind is reported as ConnectionFailed, carrying the logs
        // collected so far.
        if (statusResult.getError().getCode() != GetStatusError.ErrorCode.NoError) {
            return new RequestPrinterInfoError(RequestPrinterInfoErrorCode.ConnectionFailed, allLogs, Log.Companion.pickMainLogString(allLogs));
        }

        PrinterInfo info = printer.getPrinterInfo();
        // The model from the status is written into PrinterInfo before the caller's request runs.
        info.printerModel = TransferUtilityKt.convertPrinterModel(statusResult.getPrinterStatus().getModel());
        printer.setPrinterInfo(info);

        // Drops the status query logs once it succeeds, so the returned error lists only what
        // happens after this point.
        allLogs.clear();

        return new RequestPrinterInfoError(RequestPrinterInfoErrorCode.NoError, allLogs, Log.Companion.pickMainLogString(allLogs));
    }

    /**
     * Value and error are built together: the value is returned only when the printer's result
     * code maps to NoError, and otherwise the result holds null with the mapped error.
     */
    private <T> RequestPrinterInfoResult<T> runRequestPrinterInfo(String whereCause, Function<Printer, Pair<Printer.RequestPrinterInfoResult, T>> requestFunction) {
        List<Log> allLogs = new ArrayList<>();

        RequestPrinterInfoError getStatusError = detectModelNameFromPrinterStatus(whereCause, allLogs);
        if (getStatusError.getCode() != RequestPrinterInfoErrorCode.NoError) {
            return new RequestPrinterInfoResult<>(null, getStatusError);
        }

        // Logs emitted during the request keep going into allLogs through the hook set in
        // detectModelNameFromPrinterStatus, so the error built next includes them.
        Pair<Printer.RequestPrinterInfoResult, T> result = requestFunction.apply(printer);
        RequestPrinterInfoErrorCode errorCode = V4RequestPrinterInfoErrorCodeForV3(result.first);
        RequestPrinterInfoError error = new RequestPrinterInfoError(errorCode, allLogs, Log.Companion.pickMainLogString(allLogs));
        if (error.getCode() == RequestPrinterInfoErrorCode.NoError) {
            return new RequestPrinterInfoResult<>(result.second, error);
        } else {
            return new RequestPrinterInfoResult<>(null, error);
        }
    }

    // Utility
    @Override
    public boolean startCommunication() {
        // Returns the printer's own success flag; nothing here tracks whether communication is
        // open.
        return printer.startCommunication();
    }

    @Override
    public boolean endCommunication() {
        return printer.endCommunication();
    }

    /**
     * When the object is finalized, communication is ended after the superclass finalizer runs.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        endCommunication();
    }

    @Override
    public void cancel() {
        // Cancellation is handed straight to the printer; this class keeps no state about it.
        printer.cancel();
    }

    void setUsbManager(UsbManager usbManager) {
        // USB takes no address, so the empty string is ignored by setPortInformation's default
        // branch and only the port changes.
        setPortInformation(PrinterInfo.Port.USB, "");
        printer.getUsbDevice(usbManager);
    }

    void setIpAddress(String ipAddress) {
        setPortInformation(PrinterInfo.Port.NET, ipAddress);
    }

    void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter, String macAddress) {
        // The port and MAC address must be stored before the adapter is given to the printer.
        setPortInformation(PrinterInfo.Port.BLUETOOTH, macAddress);
        printer.setBluetooth(bluetoothAdapter);
    }

    void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter, Context context, long timeout, String localName) {
        // For BLE the local name is stored as the port information, and the context and scan
        // timeout go to the printer together with the adapter.
        setPortInformation(PrinterInfo.Port.BLE, localName);
        printer.setBluetoothLowEnergy(context, bluetoothAdapter, timeout);
    }

    /**
     * Reads, changes and writes back PrinterInfo. The port is always set; the address field filled
     * depends on the port (NET sets the IP address, BLUETOOTH the MAC, BLE the local name), and
     * any other port changes only the port.
     */
    private void setPortInformation(PrinterInfo.Port port, String portInfo) {
        PrinterInfo printerInfo = printer.getPrinterInfo();
        printerInfo.port = port;
        switch(port) {
            case NET: {
                printerInfo.ipAddress = portInfo;
                break;
            }
            case BLUETOOTH: {
                printerInfo.macAddress = portInfo;
                break;
            }
            case BLE: {
                printerInfo.setLocalName(portInfo);
                break;
            }
            default: {
                break;
            }
        }
        printer.setPrinterInfo(printerInfo);
    }

    /**
     * Settings are wrapped in GeneralPrintSettings and copied into the current PrinterInfo. The
     * boolean is the printer's answer to setPrinterInfo, and on false callers read the reason from
     * Printer.getResult().
     */
    private boolean setPrintSettings(PrintSettings printSettings) {
        GeneralPrintSettings generalPrintSettings = new GeneralPrintSettings(printSettings);
        PrinterInfo printerInfo = printer.getPrinterInfo();

        TransferPrintSettings.transferSettings(generalPrintSettings, printerInfo);

        return printer.setPrinterInfo(printerInfo);
    }

    /**
     * Passes both the full log list and the log picked from it as the main one, so an empty list
     * still gives a valid PrintError.
     */
    private PrintError printerErrorWithLogs(PrintError.ErrorCode errorCode, List<Log> allLogs) {
        return new PrintError(errorCode, Log.Companion.pickMainLog(allLogs), allLogs);
    }

    /**
     * Maps the printer's raw error code to a PrintError code; the status passed in must not be
     * null.
     */
    private PrintError.ErrorCode createPrintError(com.obvovan.ptouch.sdk.PrinterStatus printerStatus) {
        return TransferPrinterStatus.parsePrintErrorCode(printerStatus.errorCode);
    }
}
