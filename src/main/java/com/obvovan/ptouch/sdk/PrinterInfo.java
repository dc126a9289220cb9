/*
 * Bundles every driver setting as one mutable object of public fields with defaults, plus the
 * enums those fields take. Model reaches the label table through LabelParam using the constant's
 * own name, so the prefix of that name picks the label family. ErrorCode gives each driver outcome
 * a fixed number and maps a number back to its code. The two static helpers turn what
 * CustomPaperInfo.validate() reports into English text for messages.
 */
package com.obvovan.ptouch.sdk;

/**
 * The settings the driver prints with. The SDK layer writes them through TransferPrintSettings and
 * hands the whole object to the Printer with setPrinterInfo.
 */
public class PrinterInfo {

    /**
     * The same names as com.obvovan.sdk.lmprinter.PrinterModel, so a model maps by name.
     */
    public enum Model {
        /**
         * getLabelID goes by name(), so renaming a constant changes its labels: only PT_ and QL_
         * names find any, and names such as MW_260 or TD_4000 always get -1.
         */
        MW_140BT, MW_145BT, MW_260, PJ_522, PJ_523, PJ_520,
        PJ_560, PJ_562, PJ_563, PJ_622, PJ_623, PJ_662,
        PJ_663, RJ_4030, RJ_4040, RJ_3150, RJ_3050, QL_580N,
        QL_710W, QL_720NW, TD_2020, TD_2120N, TD_2130N, PT_E550W,
        PT_P750W, TD_4100N, TD_4000, PJ_762, PJ_763, PJ_773,
        PJ_722, PJ_723, PJ_763MFi, MW_145MFi, MW_260MFi, PT_P300BT,
        PT_E850TKW, PT_D800W, PT_P900W, PT_P950NW, RJ_4030Ai, PT_E800W,
        RJ_2030, RJ_2050, RJ_2140, RJ_2150, RJ_3050Ai, RJ_3150Ai,
        QL_800, QL_810W, QL_820NWB, QL_1100, QL_1110NWB, QL_1115NWB,
        PT_P710BT, PT_E500, RJ_4230B, RJ_4250WB, TD_4410D, TD_4420DN,
        TD_4510D, TD_4520DN, TD_4550DNWB, MW_170, MW_270, PT_P715eBT,
        PT_P910BT, RJ_3230B, RJ_3250WB, PT_D410, PT_D460BT, PT_D610BT,
        PJ_822, PJ_823, PJ_862, PJ_863, PJ_883, TD_2030A,
        TD_2125N, TD_2125NWB, TD_2135N, TD_2135NWB, PT_E310BT, PT_E510,
        PT_E560BT, PT_N25BT, TD_2310D_203, TD_2310D_300, TD_2320D_203, TD_2320D_300,
        TD_2320DF_203, TD_2320DF_300, TD_2320DSA_203, TD_2320DSA_300, TD_2350D_203, TD_2350D_300,
        TD_2350DF_203, TD_2350DF_300, TD_2350DSA_203, TD_2350DSA_300, TD_2350DFSA_203, TD_2350DFSA_300;

        /**
         * The id of the label at labelNameIndex in this model's family of the label table, or -1.
         */
        int getLabelID(int labelNameIndex) {
            // The index counts over the whole family table, not the model's listFor list:
            // PT_P300BT with index 6 still gives Width36mm's 263.
            return LabelParam.labelID(name(), labelNameIndex);
        }
    }

    public enum Port { NET, BLUETOOTH, BLE, USB }

    public enum Orientation { PORTRAIT, LANDSCAPE }

    public enum Rotation { ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270 }

    public enum PrintMode { ORIGINAL, FIT_TO_PAGE, FIT_TO_PAPER, SCALE }

    public enum Halftone { PATTERN_DITHER, ERROR_DIFFUSION, THRESHOLD }

    public enum Align { LEFT, CENTER, RIGHT }

    public enum VAlign { TOP, MIDDLE, BOTTOM }

    public enum PaperSize { CUSTOM, A4, A5, A6, A7, LETTER, LEGAL }

    public enum PjFeedMode { FIXED_PAGE, END_OF_PAGE, END_OF_PAGE_RETRACT, FREE }

    public enum PjPaperKind { ROLL, CUT_SHEET, PERFORATED_ROLL, PERFORATED_ROLL_RETRACT }

    public enum PjRollCase { OFF, ON, KEEP_SETTING }

    public enum PaperPosition { LEFT, CENTER, RIGHT }

    public enum PrintQuality { LOW_RESOLUTION, NORMAL, DOUBLE_SPEED, HIGH_RESOLUTION }

    /**
     * The driver's outcomes. The id is what logs carry and what JSON holds.
     */
    public enum ErrorCode {
        /**
         * Ids run 0 to 15 in declaration order; valueFromID relies on each one being unique.
         */
        ERROR_NONE(0),
        ERROR_COMMUNICATION_ERROR(1),
        ERROR_NO_MEDIA(2),
        ERROR_COVER_OPEN(3),
        ERROR_BATTERY_WEAK(4),
        ERROR_CUTTER(5),
        ERROR_WRONG_LABEL(6),
        ERROR_CANCEL(7),
        ERROR_FILE_NOT_FOUND(8),
        ERROR_FILE_NOT_SUPPORTED(9),
        ERROR_INVALID_PARAMETER(10),
        ERROR_WRONG_CUSTOM_INFO(11),
        ERROR_TEMPLATE_NOT_FOUND(12),
        ERROR_PORT_NOT_SUPPORTED(13),
        ERROR_NOT_SAME_MODEL(14),
        ERROR_INTERNAL_ERROR(15);

        private final int id;

        ErrorCode(int id) {
            this.id = id;
        }

        public int getID() {
            return id;
        }

        /**
         * An unknown id gives ERROR_INTERNAL_ERROR.
         */
        public static ErrorCode valueFromID(int id) {
            // A linear scan over values(), which builds a new array on each call.
            for (ErrorCode code : values()) {
                if (code.id == id) {
                    return code;
                }
            }
            // Any other id, such as -1 or 16, lands here, so it reads the same as a real internal
            // error.
            return ERROR_INTERNAL_ERROR;
        }
    }

    /**
     * A fresh object targets PT_E560BT over Bluetooth, with every address empty until set.
     */
    public Model printerModel = Model.PT_E560BT;
    public Port port = Port.BLUETOOTH;
    public String ipAddress = "";
    public String macAddress = "";
    /**
     * The only address kept private, behind getLocalName and setLocalName.
     */
    private String localName = "";

    public Orientation orientation = Orientation.PORTRAIT;
    public Rotation rotation = Rotation.ROTATE_0;
    public int numberOfCopies = 1;
    public PrintMode printMode = PrintMode.FIT_TO_PAGE;
    public float scaleValue = 1.0f;
    public Halftone halftone = Halftone.PATTERN_DITHER;
    public int thresholdingValue = 128;
    public Align align = Align.CENTER;
    public VAlign valign = VAlign.MIDDLE;
    public boolean skipStatusCheck = false;
    public boolean rawMode = false;
    public boolean mode9 = true;
    public PrintQuality printQuality = PrintQuality.NORMAL;
    public String workPath = "";

    public PaperSize paperSize = PaperSize.A4;
    public String customPaper = "";
    /**
     * Null until setCustomPaperInfo is called; nothing in this class runs validate() on it.
     */
    private CustomPaperInfo customPaperInfo = null;
    public int customPaperWidth = 0;
    public int customPaperLength = 0;
    /**
     * Index 0 is the first entry of the model's family table: Width3_5mm (id 257) for PT_ models,
     * RollW12 (id 513) for QL_ models.
     */
    public int labelNameIndex = 0;

    /**
     * Auto cut starts off while cut at end starts on, with one page per cut.
     */
    public boolean isAutoCut = false;
    public boolean isCutAtEnd = true;
    public int numberOfAutoCutPages = 1;
    public boolean isHalfCut = false;
    public boolean isSpecialTape = false;
    public boolean isCutMark = false;
    public boolean banishMargin = false;

    public boolean pjCarbon = false;
    public int pjDensity = 5;
    /**
     * PJ papers start as cut sheets fed in FIXED_PAGE mode at the CENTER position.
     */
    public PjFeedMode pjFeedMode = PjFeedMode.FIXED_PAGE;
    public int customFeed = 0;
    public int pjSpeed = 0;
    public PjPaperKind pjPaperKind = PjPaperKind.CUT_SHEET;
    public PaperPosition paperPosition = PaperPosition.CENTER;
    public PjRollCase rollPrinterCase = PjRollCase.KEEP_SETTING;
    public boolean dashLine = false;
    public int forceStretchPrintableArea = 0;

    public int rjDensity = 0;
    public boolean rotate180 = false;
    public boolean peelMode = false;
    public boolean customRecord = false;

    public int biColorRedEnhancement = 0;
    public int biColorGreenEnhancement = 0;
    public int biColorBlueEnhancement = 0;

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public CustomPaperInfo getCustomPaperInfo() {
        return customPaperInfo;
    }

    /**
     * Keeps the reference as given, so a later change to that CustomPaperInfo shows through here.
     */
    public void setCustomPaperInfo(CustomPaperInfo customPaperInfo) {
        this.customPaperInfo = customPaperInfo;
    }

    /**
     * The readable name of a custom paper value that validate() reports.
     */
    public static String StringForCustomPaperInfoErrorParameter(CustomPaperInfo.ErrorParameter parameter) {
        // Covers all nine parameters, so the default branch runs only for a constant added later;
        // a null parameter throws NullPointerException.
        switch (parameter) {
            case TAPE_WIDTH: return "tape width";
            case TAPE_LENGTH: return "tape length";
            case RIGHT_MARGIN: return "right margin";
            case LEFT_MARGIN: return "left margin";
            case TOP_MARGIN: return "top margin";
            case BOTTOM_MARGIN: return "bottom margin";
            case LABEL_PITCH: return "label pitch";
            case MARK_POSITION: return "mark position";
            case MARK_HEIGHT: return "mark height";
            default: return parameter.name();
        }
    }

    /**
     * The readable text of what validate() found wrong with a custom paper value.
     */
    public static String StringForCustomPaperInfoErrorDetail(CustomPaperInfo.ErrorDetail detail) {
        // The same pattern over the four details validate() can report.
        switch (detail) {
            case NOT_POSITIVE: return "must be greater than 0";
            case NEGATIVE: return "must not be negative";
            case NO_PRINTABLE_AREA: return "the margins leave nothing to print on";
            case OUTSIDE_LABEL: return "the mark does not fit in the label length";
            default: return detail.name();
        }
    }
}
