package com.obvovan.ptouch.sdk;

/*
 * Stand-in for the native printer driver AND the printer device behind it. It writes no printer
 * protocol. It keeps the PrinterInfo it is given, opens a channel only to a device that is there
 * for the port (Bluetooth: bonded in the given adapter, which is on; BLE: a local name with the adapter on; USB:
 * an attached printer with permission; NET: a TCP connection to the IP on the port
 * Integer.getInteger("printer.net.port", 9100)), and decides each outcome from its input, the
 * connection and one small device state that only a test or the start sets (Printer.Device; a
 * ready PT-E560BT with 24 mm tape after reset()). What it printed is in Printer.Device.jobs().
 */

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Pair;

import com.obvovan.ptouch.sdk.connection.UsbConnection;
import com.obvovan.sdk.lmprinter.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Printer {

    public enum RequestPrinterInfoResult { SUCCESS, CONNECTIONERROR, UNSUPPORT, UNKNOWN }

    /** A battery charge below this many percent is too weak to print. */
    public static final int WEAK_BATTERY_LEVEL = 10;

    /** How long connecting to a network printer may take. */
    private static final int NET_CONNECT_TIMEOUT_MS = 1000;

    private static final Pattern PDF_PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    /**
     * The one printer device behind every Printer. Only a test or the start sets it.
     */
    public static final class Device {
        private static volatile PrinterInfo.Model model;
        private static volatile Float tapeWidthMm;
        private static volatile boolean coverOpen;
        private static volatile boolean cutterJammed;
        private static volatile Integer batteryChargeLevel;
        private static volatile String mainFirmVersion;
        private static volatile String bluetoothFirmVersion;
        private static volatile String mediaVersion;
        private static volatile String serialNumber;
        private static volatile int internalModelFlag;
        private static volatile long printMillisPerPage;
        private static final Map<Integer, PtouchTemplateInfo> templates = new ConcurrentSkipListMap<>();
        private static final List<PtouchDeviceDependedDataHeader> dataHeaders = new CopyOnWriteArrayList<>();
        private static final List<Job> jobs = new CopyOnWriteArrayList<>();

        static {
            reset();
        }

        private Device() {
        }

        /** A ready PT-E560BT: 24 mm tape, cover closed, battery full, no templates, nothing printed. */
        public static void reset() {
            model = PrinterInfo.Model.PT_E560BT;
            tapeWidthMm = 24f;
            coverOpen = false;
            cutterJammed = false;
            batteryChargeLevel = 100;
            mainFirmVersion = "1.00";
            bluetoothFirmVersion = "1.00";
            mediaVersion = "1.00";
            serialNumber = "E56000001";
            internalModelFlag = 0;
            printMillisPerPage = 0;
            templates.clear();
            dataHeaders.clear();
            jobs.clear();
            lastResult = status(PrinterInfo.ErrorCode.ERROR_NONE);
        }

        public static void setModel(PrinterInfo.Model model) { Device.model = model; }

        /** The width of the loaded tape; null: no tape. */
        public static void setTapeWidthMm(Float widthMm) { tapeWidthMm = widthMm; }

        public static void setCoverOpen(boolean open) { coverOpen = open; }

        /** A jammed cutter fails every print that cuts. */
        public static void setCutterJammed(boolean jammed) { cutterJammed = jammed; }

        /** The battery charge in percent; null: a printer without a battery. */
        public static void setBatteryChargeLevel(Integer percent) { batteryChargeLevel = percent; }

        /** bluetooth null: a printer without a Bluetooth module. */
        public static void setVersions(String main, String bluetooth, String media) {
            mainFirmVersion = main;
            bluetoothFirmVersion = bluetooth;
            mediaVersion = media;
        }

        public static void setSerialNumber(String serial) { serialNumber = serial; }

        public static void setInternalModelFlag(int flag) { internalModelFlag = flag; }

        /** Stores a template with its text objects, in index order. */
        public static void addTemplate(int key, String fileName, String... objectNames) {
            templates.put(key, new PtouchTemplateInfo(key, fileName, Arrays.asList(objectNames)));
        }

        public static void addDependedDataHeader(PtouchDeviceDependedDataHeader header) { dataHeaders.add(header); }

        /** How long printing one page takes, so a print can be cancelled while it runs. */
        public static void setPrintMillisPerPage(long millis) { printMillisPerPage = millis; }

        /** What the printer printed since reset(), in order. */
        public static List<Job> jobs() { return Collections.unmodifiableList(new ArrayList<>(jobs)); }

        /** What keeps the printer from printing at all: cover, tape, battery; ERROR_NONE if nothing. */
        static PrinterInfo.ErrorCode condition() {
            if (coverOpen) return PrinterInfo.ErrorCode.ERROR_COVER_OPEN;
            if (tapeWidthMm == null) return PrinterInfo.ErrorCode.ERROR_NO_MEDIA;
            Integer battery = batteryChargeLevel;
            if (battery != null && battery < WEAK_BATTERY_LEVEL) return PrinterInfo.ErrorCode.ERROR_BATTERY_WEAK;
            return PrinterInfo.ErrorCode.ERROR_NONE;
        }
    }

    /**
     * One job the printer printed. Settings are those of the printer info at the time (none for
     * BINARY); width/height only for IMAGE, page only for PDF, templateKey/texts only for TEMPLATE,
     * byteCount only for BINARY.
     */
    public static final class Job {
        public enum Kind { IMAGE, PDF, BINARY, TEMPLATE }

        public final Kind kind;
        public final int width;
        public final int height;
        public final int copies;
        public final PrinterInfo.Rotation rotation;
        public final boolean autoCut;
        public final boolean halfCut;
        public final boolean cutAtEnd;
        /** The LabelParam name at the info's labelNameIndex, or null for a model without labels. */
        public final String labelSize;
        public final int page;
        public final int templateKey;
        public final Map<String, String> texts;
        public final int byteCount;

        Job(Kind kind, PrinterInfo info, int width, int height, int page, int templateKey, Map<String, String> texts, int byteCount) {
            this.kind = kind;
            this.width = width;
            this.height = height;
            this.copies = info == null ? 1 : info.numberOfCopies;
            this.rotation = info == null ? null : info.rotation;
            this.autoCut = info != null && info.isAutoCut;
            this.halfCut = info != null && info.isHalfCut;
            this.cutAtEnd = info != null && info.isCutAtEnd;
            LabelParam label = info == null ? null : LabelParam.at(info.printerModel.name(), info.labelNameIndex);
            this.labelSize = label == null ? null : label.labelName;
            this.page = page;
            this.templateKey = templateKey;
            this.texts = texts == null ? Collections.<String, String>emptyMap() : Collections.unmodifiableMap(texts);
            this.byteCount = byteCount;
        }

        @Override
        public String toString() {
            String settings = String.format("copies=%d rotation=%s autoCut=%b halfCut=%b cutAtEnd=%b label=%s",
                    copies, rotation, autoCut, halfCut, cutAtEnd, labelSize);
            switch (kind) {
                case IMAGE: return String.format("IMAGE %dx%d %s", width, height, settings);
                case PDF: return String.format("PDF page %d %s", page, settings);
                case TEMPLATE: return String.format("TEMPLATE key %d texts=%s %s", templateKey, texts, settings);
                default: return String.format("BINARY %d bytes", byteCount);
            }
        }
    }

    private static volatile PrinterStatus lastResult = status(PrinterInfo.ErrorCode.ERROR_NONE);

    private PrinterInfo printerInfo = new PrinterInfo();
    /** Why the kept printer info was refused; null when it was taken. */
    private PrinterInfo.ErrorCode infoRefusal = null;
    private BluetoothAdapter bluetoothAdapter;
    private UsbManager usbManager;
    private Socket socket;
    private volatile boolean connected = false;
    private volatile boolean cancelled = false;
    private PtouchTemplateInfo template;
    private Map<String, String> templateTexts;

    /** The outcome of the last call of any Printer. */
    public static PrinterStatus getResult() { return lastResult; }

    /** The label sizes the model takes. */
    public static ArrayList<LabelParam> getLabelParamList(PrinterInfo.Model model) { return LabelParam.listFor(model.name()); }

    // Settings

    /** The info the printer keeps. */
    public PrinterInfo getPrinterInfo() { return printerInfo; }

    /**
     * Keeps the info. Values the printer can't take give false, with the reason in
     * getResult(), and every print answers with that reason until a valid info is set.
     */
    public boolean setPrinterInfo(PrinterInfo info) {
        if (info == null || info.printerModel == null || info.port == null) {
            fail(PrinterInfo.ErrorCode.ERROR_INVALID_PARAMETER, "The printer info, its model or its port is null.");
            return false;
        }
        printerInfo = info;
        infoRefusal = null;
        List<Map<CustomPaperInfo.ErrorParameter, CustomPaperInfo.ErrorDetail>> paperErrors =
                info.getCustomPaperInfo() == null ? Collections.emptyList() : info.getCustomPaperInfo().validate();
        String message = null;
        if (info.numberOfCopies < 1) {
            infoRefusal = PrinterInfo.ErrorCode.ERROR_INVALID_PARAMETER;
            message = String.format("The number of copies %d is less than 1.", info.numberOfCopies);
        } else if (!takesLabel(info.printerModel, info.labelNameIndex)) {
            infoRefusal = PrinterInfo.ErrorCode.ERROR_INVALID_PARAMETER;
            message = String.format("The %s does not take the label size at index %d.", info.printerModel, info.labelNameIndex);
        } else if (!paperErrors.isEmpty()) {
            infoRefusal = PrinterInfo.ErrorCode.ERROR_WRONG_CUSTOM_INFO;
            message = "The custom paper can't be printed on: " + describe(paperErrors);
        }
        if (infoRefusal != null) {
            fail(infoRefusal, message);
            return false;
        }
        succeed();
        return true;
    }

    private static boolean takesLabel(PrinterInfo.Model model, int labelNameIndex) {
        List<LabelParam> taken = LabelParam.listFor(model.name());
        // A model without a label table (RJ, TD, PJ, MW) ignores the index.
        return taken.isEmpty() || taken.contains(LabelParam.at(model.name(), labelNameIndex));
    }

    private static String describe(List<Map<CustomPaperInfo.ErrorParameter, CustomPaperInfo.ErrorDetail>> errors) {
        List<String> texts = new ArrayList<>();
        for (Map<CustomPaperInfo.ErrorParameter, CustomPaperInfo.ErrorDetail> error : errors) {
            for (Map.Entry<CustomPaperInfo.ErrorParameter, CustomPaperInfo.ErrorDetail> entry : error.entrySet()) {
                texts.add(PrinterInfo.StringForCustomPaperInfoErrorParameter(entry.getKey()) + " "
                        + PrinterInfo.StringForCustomPaperInfoErrorDetail(entry.getValue()));
            }
        }
        return String.join(", ", texts);
    }

    // Connection

    public void setBluetooth(BluetoothAdapter adapter) { bluetoothAdapter = adapter; }

    /** The context and the timeout are taken for the signature; the stand-in finds BLE printers at once. */
    public void setBluetoothLowEnergy(Context context, BluetoothAdapter adapter, long timeout) { bluetoothAdapter = adapter; }

    public UsbDevice getUsbDevice(UsbManager manager) {
        usbManager = manager;
        return UsbConnection.getUsbDevice(manager);
    }

    /**
     * Opens the channel to the printer for the info's port. Reading the bonded devices without
     * permission throws SecurityException, as on a phone.
     */
    public boolean startCommunication() {
        endCommunication();
        String where;
        switch (printerInfo.port) {
            case BLUETOOTH:
                where = "the Bluetooth address " + printerInfo.macAddress;
                connected = bluetoothAdapter != null && bluetoothAdapter.isEnabled() && isBonded(bluetoothAdapter.getBondedDevices(), printerInfo.macAddress);
                break;
            case BLE:
                where = "the BLE local name \"" + printerInfo.getLocalName() + "\"";
                connected = bluetoothAdapter != null && bluetoothAdapter.isEnabled()
                        && printerInfo.getLocalName() != null && !printerInfo.getLocalName().isEmpty();
                break;
            case USB:
                where = "USB";
                UsbDevice device = UsbConnection.getUsbDevice(usbManager);
                connected = device != null && usbManager.hasPermission(device);
                break;
            default:
                where = "the IP address " + printerInfo.ipAddress;
                connected = openSocket(printerInfo.ipAddress);
                break;
        }
        if (!connected) {
            fail(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR, "No printer answers at " + where + ".");
            return false;
        }
        succeed();
        return true;
    }

    private static boolean isBonded(Set<BluetoothDevice> bonded, String macAddress) {
        if (bonded == null || macAddress == null) return false;
        for (BluetoothDevice device : bonded) {
            if (macAddress.equalsIgnoreCase(device.getAddress())) return true;
        }
        return false;
    }

    private boolean openSocket(String ipAddress) {
        if (ipAddress == null || ipAddress.isEmpty()) return false;
        Socket candidate = new Socket();
        try {
            candidate.connect(new InetSocketAddress(ipAddress, Integer.getInteger("printer.net.port", 9100)), NET_CONNECT_TIMEOUT_MS);
            socket = candidate;
            return true;
        } catch (IOException | IllegalArgumentException e) {
            closeQuietly(candidate);
            return false;
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // Nothing is left to close.
        }
    }

    public boolean endCommunication() {
        if (socket != null) {
            closeQuietly(socket);
            socket = null;
        }
        connected = false;
        template = null;
        return true;
    }

    /** The running print, or the next one if none runs, ends with ERROR_CANCEL. */
    public void cancel() { cancelled = true; }

    // Printing

    public PrinterStatus printImage(Bitmap bitmap) {
        PrinterStatus refused = refusal(true, true);
        if (refused != null) return refused;
        return print(new Job(Job.Kind.IMAGE, printerInfo, bitmap.getWidth(), bitmap.getHeight(), 0, 0, null, 0));
    }

    public PrinterStatus printFile(String path) { return printFileList(Collections.singletonList(path)); }

    /** Decodes every image first: a missing or undecodable file prints nothing. */
    public PrinterStatus printFileList(List<String> paths) {
        List<int[]> sizes = new ArrayList<>();
        for (String path : paths) {
            if (path == null || !new File(path).isFile()) {
                return fail(PrinterInfo.ErrorCode.ERROR_FILE_NOT_FOUND, "The file \"" + path + "\" is not found.");
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return fail(PrinterInfo.ErrorCode.ERROR_FILE_NOT_SUPPORTED, "The file \"" + path + "\" is not an image.");
            }
            sizes.add(new int[] {bitmap.getWidth(), bitmap.getHeight()});
        }
        PrinterStatus refused = refusal(true, true);
        if (refused != null) return refused;
        List<Job> images = new ArrayList<>();
        for (int[] size : sizes) {
            images.add(new Job(Job.Kind.IMAGE, printerInfo, size[0], size[1], 0, 0, null, 0));
        }
        return print(images.toArray(new Job[0]));
    }

    /** The number of page objects in the PDF file; 0 for a missing file or one that is not a PDF. */
    public int getPDFFilePages(String path) {
        byte[] data = read(path);
        if (data == null) return 0;
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) return 0;
        int pages = 0;
        Matcher matcher = PDF_PAGE.matcher(text);
        while (matcher.find()) pages++;
        return pages;
    }

    /** Prints one page (1-based); index and total only tell the progress. */
    public PrinterStatus printPdfPage(String path, int page, int index, int total) {
        if (path == null || !new File(path).isFile()) {
            return fail(PrinterInfo.ErrorCode.ERROR_FILE_NOT_FOUND, "The file \"" + path + "\" is not found.");
        }
        int pages = getPDFFilePages(path);
        if (pages == 0) {
            return fail(PrinterInfo.ErrorCode.ERROR_FILE_NOT_SUPPORTED, "The file \"" + path + "\" is not a PDF file.");
        }
        if (page < 1 || page > pages) {
            return fail(PrinterInfo.ErrorCode.ERROR_INVALID_PARAMETER, String.format("The PDF file has no page %d (it has %d).", page, pages));
        }
        PrinterStatus refused = refusal(true, true);
        if (refused != null) return refused;
        return print(new Job(Job.Kind.PDF, printerInfo, 0, 0, page, 0, null, 0));
    }

    public PrinterStatus sendBinaryFile(String path) {
        byte[] data = read(path);
        if (data == null) {
            return fail(PrinterInfo.ErrorCode.ERROR_FILE_NOT_FOUND, "The file \"" + path + "\" is not found.");
        }
        return sendBinary(data);
    }

    /** The bytes go to the printer as they are; the printer info plays no part. */
    public PrinterStatus sendBinary(byte[] data) {
        if (data == null || data.length == 0) {
            return fail(PrinterInfo.ErrorCode.ERROR_INVALID_PARAMETER, "There is no data to send.");
        }
        PrinterStatus refused = refusal(false, false);
        if (refused != null) return refused;
        return print(new Job(Job.Kind.BINARY, null, 0, 0, 0, 0, null, data.length));
    }

    // Templates

    public boolean startPTTPrint(int key, String encoding) {
        template = null;
        if (!connected) {
            fail(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR, "The printer is not connected.");
            return false;
        }
        PtouchTemplateInfo stored = Device.templates.get(key);
        if (stored == null) {
            fail(PrinterInfo.ErrorCode.ERROR_TEMPLATE_NOT_FOUND, String.format("The printer holds no template with the key %d.", key));
            return false;
        }
        template = stored;
        templateTexts = new LinkedHashMap<>();
        succeed();
        return true;
    }

    /** False when no template is started, it has no such object or the charset can't encode the value. */
    public boolean replaceTextName(String value, String name, Charset charset) {
        if (template == null || !template.objectNames.contains(name) || !encodable(value, charset)) return false;
        templateTexts.put(name, value);
        return true;
    }

    /** The index counts the template's text objects from 0. */
    public boolean replaceTextIndex(String value, int index, Charset charset) {
        if (template == null || index < 0 || index >= template.objectNames.size() || !encodable(value, charset)) return false;
        templateTexts.put(template.objectNames.get(index), value);
        return true;
    }

    private static boolean encodable(String value, Charset charset) {
        return value != null && (charset == null || charset.newEncoder().canEncode(value));
    }

    public PrinterStatus flushPTTPrint() {
        PtouchTemplateInfo started = template;
        template = null;
        if (started == null) {
            return fail(PrinterInfo.ErrorCode.ERROR_TEMPLATE_NOT_FOUND, "No template was started.");
        }
        // The template carries its own label size, so the info's label is not checked.
        PrinterStatus refused = refusal(true, false);
        if (refused != null) return refused;
        return print(new Job(Job.Kind.TEMPLATE, printerInfo, 0, 0, 0, started.key, templateTexts, 0));
    }

    /**
     * Why the printer can't print now, or null when it can. settings: the kept info must be valid and
     * of the device's model; label: its label size must be the loaded tape's width.
     */
    private PrinterStatus refusal(boolean settings, boolean label) {
        if (!connected) {
            return fail(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR, "The printer is not connected.");
        }
        if (cancelled) {
            cancelled = false;
            return fail(PrinterInfo.ErrorCode.ERROR_CANCEL, "The print was cancelled.");
        }
        if (settings && infoRefusal != null) {
            return fail(infoRefusal, "The printer info was refused; set one the printer can take.");
        }
        if (settings && printerInfo.printerModel != Device.model) {
            return fail(PrinterInfo.ErrorCode.ERROR_NOT_SAME_MODEL,
                    String.format("The printer is a %s, not a %s.", Device.model, printerInfo.printerModel));
        }
        switch (Device.condition()) {
            case ERROR_COVER_OPEN: return fail(PrinterInfo.ErrorCode.ERROR_COVER_OPEN, "The printer's cover is open.");
            case ERROR_NO_MEDIA: return fail(PrinterInfo.ErrorCode.ERROR_NO_MEDIA, "No tape is loaded.");
            case ERROR_BATTERY_WEAK: return fail(PrinterInfo.ErrorCode.ERROR_BATTERY_WEAK, "The battery is too weak to print.");
            default: break;
        }
        if (settings && Device.cutterJammed && (printerInfo.isAutoCut || printerInfo.isHalfCut)) {
            return fail(PrinterInfo.ErrorCode.ERROR_CUTTER, "The cutter is jammed.");
        }
        Float tape = Device.tapeWidthMm;
        LabelParam size = label ? LabelParam.at(printerInfo.printerModel.name(), printerInfo.labelNameIndex) : null;
        if (size != null && tape != null && Math.abs(size.widthMm - tape) > 0.05f) {
            return fail(PrinterInfo.ErrorCode.ERROR_WRONG_LABEL,
                    String.format("The label size %s does not match the loaded %s mm tape.", size.labelName, tape));
        }
        return null;
    }

    /** Prints the jobs one after the other; a cancel while printing ends it with ERROR_CANCEL. */
    private PrinterStatus print(Job... toPrint) {
        for (Job job : toPrint) {
            if (!waitWhilePrinting(Math.max(job.copies, 1))) {
                cancelled = false;
                return fail(PrinterInfo.ErrorCode.ERROR_CANCEL, "The print was cancelled while printing.");
            }
            Device.jobs.add(job);
        }
        return succeed();
    }

    private boolean waitWhilePrinting(int pages) {
        long end = System.currentTimeMillis() + Device.printMillisPerPage * pages;
        while (!cancelled) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return true;
            try {
                Thread.sleep(Math.min(left, 10));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    // Status and information

    /** The device's status as JSON, or null when not connected. */
    public String getPrinterStatusV4() {
        if (!connected) {
            fail(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR, "The printer is not connected.");
            return null;
        }
        Float tape = Device.tapeWidthMm;
        Integer battery = Device.batteryChargeLevel;
        JSONObject json = new JSONObject();
        try {
            json.put("model", Device.model.name());
            json.put("errorCode", Device.condition().getID());
            json.put("mediaWidthMm", tape == null ? 0.0 : tape.doubleValue());
            json.put("coverOpen", Device.coverOpen);
            json.put("batteryChargeLevel", battery == null ? -1 : battery.intValue());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        succeed();
        return json.toString();
    }

    public Pair<RequestPrinterInfoResult, String> requestMainFirmVersion() { return request(Device.mainFirmVersion, true); }

    public Pair<RequestPrinterInfoResult, String> requestBluetoothFirmVersion() {
        return request(Device.bluetoothFirmVersion, Device.bluetoothFirmVersion != null);
    }

    public Pair<RequestPrinterInfoResult, String> requestMediaVersion() { return request(Device.mediaVersion, true); }

    public Pair<RequestPrinterInfoResult, String> requestSerialNumber() { return request(Device.serialNumber, true); }

    public Pair<RequestPrinterInfoResult, String> requestSystemReport() {
        Float tape = Device.tapeWidthMm;
        Integer battery = Device.batteryChargeLevel;
        String report = String.format("Model: %s\nSerial number: %s\nMain firmware: %s\nBluetooth firmware: %s\n"
                        + "Media version: %s\nTape: %s\nCover: %s\nBattery: %s\n",
                Device.model, Device.serialNumber, Device.mainFirmVersion, Device.bluetoothFirmVersion,
                Device.mediaVersion, tape == null ? "none" : tape + " mm", Device.coverOpen ? "open" : "closed",
                battery == null ? "none" : battery + " %");
        return request(report, true);
    }

    public Pair<RequestPrinterInfoResult, Integer> requestInternalModelFlag() { return request(Device.internalModelFlag, true); }

    public Pair<RequestPrinterInfoResult, BatteryInfo> requestBatteryInfo() {
        Integer battery = Device.batteryChargeLevel;
        return request(battery == null ? null : new BatteryInfo(battery), battery != null);
    }

    public Pair<RequestPrinterInfoResult, ArrayList<PtouchTemplateInfo>> requestTemplateInfoList() {
        return request(new ArrayList<>(Device.templates.values()), true);
    }

    public Pair<RequestPrinterInfoResult, ArrayList<PtouchDeviceDependedDataHeader>> requestPtouchDeviceDependedDataHeaderList() {
        return request(new ArrayList<>(Device.dataHeaders), true);
    }

    private <T> Pair<RequestPrinterInfoResult, T> request(T value, boolean supported) {
        if (!connected) {
            fail(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR, "The printer is not connected.");
            return new Pair<>(RequestPrinterInfoResult.CONNECTIONERROR, null);
        }
        succeed();
        if (!supported) {
            StackTraceElement at = new Throwable().getStackTrace()[1];
            Logging.sendLogWithLevel(Log.Level.Warning, String.format("The %s does not support %s.", Device.model, at.getMethodName()),
                    PrinterInfo.ErrorCode.ERROR_NONE.getID(), at.getFileName(), at.getLineNumber());
            return new Pair<>(RequestPrinterInfoResult.UNSUPPORT, null);
        }
        return new Pair<>(RequestPrinterInfoResult.SUCCESS, value);
    }

    // Utility

    private static byte[] read(String path) {
        if (path == null || !new File(path).isFile()) return null;
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private static PrinterStatus status(PrinterInfo.ErrorCode code) {
        PrinterStatus status = new PrinterStatus();
        status.errorCode = code;
        return status;
    }

    private static PrinterStatus succeed() {
        lastResult = status(PrinterInfo.ErrorCode.ERROR_NONE);
        return lastResult;
    }

    /** Sets the result and logs the failure with the driver's error ID, at the caller's line. */
    private static PrinterStatus fail(PrinterInfo.ErrorCode code, String message) {
        StackTraceElement at = new Throwable().getStackTrace()[1];
        Logging.sendLogWithLevel(Log.Level.Error, message, code.getID(), at.getFileName(), at.getLineNumber());
        lastResult = status(code);
        return lastResult;
    }
}
