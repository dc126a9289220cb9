/*
 * Holds the image options that QLPrintSettings, RJPrintSettings and TDPrintSettings inherit: a
 * printer model fixed at construction plus mutable fields, each with a plain getter and setter.
 * The class is abstract, so a caller creates a family subclass, which hands its model up through
 * the protected constructor. No setter checks or clamps its argument, so out-of-range or null
 * values stay stored until something reads them, such as the checks whose messages
 * ValidateDescriptionsDictionary holds.
 */
package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

/**
 * The image settings every printer family shares. Each starts with a default, since the transfer
 * to the driver throws on a null one; the defaults are the values ValidatePrintSettingsImpl
 * measures against (threshold 128, scale value 1, Best quality).
 */
public abstract class PrintImageSettings implements PrintSettings {

    public enum Orientation { Portrait, Landscape }

    public enum Rotation { Rotate0, Rotate90, Rotate180, Rotate270 }

    public enum ScaleMode { ActualSize, FitPageAspect, FitPaperAspect, ScaleValue }

    public enum Halftone { PatternDither, ErrorDiffusion, Threshold }

    public enum HorizontalAlignment { Left, Center, Right }

    public enum VerticalAlignment { Top, Center, Bottom }

    public enum CompressMode { None, Tiff, Mode9 }

    public enum PrintQuality { Best, Fast }

    /** Only PT and QL settings hold a resolution. */
    public enum Resolution { Low, Normal, High }

    /**
     * Set once by the constructor and returned by getPrinterModel, which is the only method
     * PrintSettings requires.
     */
    private final PrinterModel printerModel;
    private Orientation printOrientation = Orientation.Portrait;
    private Rotation imageRotation = Rotation.Rotate0;
    /**
     * Checks worded by code 6 of ValidateDescriptionsDictionary need 1 or more, but the setter
     * stores 0 or a negative count as it is; PrinterDriverTest expects a print with 0 copies to
     * fail with PrintSettingsError.
     */
    private int numCopies = 1;
    private ScaleMode scaleMode = ScaleMode.FitPageAspect;
    /**
     * Per check 8, this value only counts with ScaleMode.ScaleValue. The default mode is
     * FitPageAspect, so 1.0 has no effect until the mode changes, and with ScaleValue check 7
     * needs it above 0.
     */
    private float scaleValue = 1.0f;
    private Halftone halftone = Halftone.PatternDither;
    /**
     * Checks 3 to 5 split the bad values into 0, below 32 and above 224. The default of 128 lies
     * inside 32 to 224, and per check 28 it is read only when halftone is Threshold, not the
     * default PatternDither.
     */
    private int halftoneThreshold = 128;
    private HorizontalAlignment hAlignment = HorizontalAlignment.Center;
    private VerticalAlignment vAlignment = VerticalAlignment.Center;
    private boolean skipStatusCheck = false;
    private CompressMode compress = CompressMode.Mode9;
    private PrintQuality printQuality = PrintQuality.Best;
    private String workPath = "";

    /**
     * Protected, so only subclasses call it; the model is stored without a null check.
     */
    protected PrintImageSettings(PrinterModel printerModel) {
        this.printerModel = printerModel;
    }

    @Override
    public PrinterModel getPrinterModel() {
        return printerModel;
    }

    public Orientation getPrintOrientation() {
        return printOrientation;
    }

    public void setPrintOrientation(Orientation printOrientation) {
        this.printOrientation = printOrientation;
    }

    public Rotation getImageRotation() {
        return imageRotation;
    }

    public void setImageRotation(Rotation imageRotation) {
        this.imageRotation = imageRotation;
    }

    public int getNumCopies() {
        return numCopies;
    }

    public void setNumCopies(int numCopies) {
        this.numCopies = numCopies;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public float getScaleValue() {
        return scaleValue;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public Halftone getHalftone() {
        return halftone;
    }

    public void setHalftone(Halftone halftone) {
        this.halftone = halftone;
    }

    public int getHalftoneThreshold() {
        return halftoneThreshold;
    }

    public void setHalftoneThreshold(int halftoneThreshold) {
        this.halftoneThreshold = halftoneThreshold;
    }

    public HorizontalAlignment getHAlignment() {
        return hAlignment;
    }

    public void setHAlignment(HorizontalAlignment hAlignment) {
        this.hAlignment = hAlignment;
    }

    public VerticalAlignment getVAlignment() {
        return vAlignment;
    }

    public void setVAlignment(VerticalAlignment vAlignment) {
        this.vAlignment = vAlignment;
    }

    public boolean getSkipStatusCheck() {
        return skipStatusCheck;
    }

    public void setSkipStatusCheck(boolean skipStatusCheck) {
        this.skipStatusCheck = skipStatusCheck;
    }

    public CompressMode getCompress() {
        return compress;
    }

    public void setCompress(CompressMode compress) {
        this.compress = compress;
    }

    public PrintQuality getPrintQuality() {
        return printQuality;
    }

    public void setPrintQuality(PrintQuality printQuality) {
        this.printQuality = printQuality;
    }

    public String getWorkPath() {
        return workPath;
    }

    public void setWorkPath(String workPath) {
        this.workPath = workPath;
    }
}
