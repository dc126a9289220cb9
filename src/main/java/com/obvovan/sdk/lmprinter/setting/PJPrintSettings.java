/*
 * Adds the PJ-only settings to the shared image settings, each a private field with a plain getter
 * and a setter that stores what it is given without checking. The defaults give a standard A4 cut
 * sheet inserted at the centre, FixedPage feed, neutral density and high speed. The PJ functions
 * of the Kotlin mapping turn these values into driver values, density by ordinal and the other
 * enums branch by branch.
 */
package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

/**
 * Settings for the PJ full-page mobile printers.
 */
public class PJPrintSettings extends PrintImageSettings {

    /** WeakLevel5 is the lightest, StrongLevel5 the darkest. */
    public enum Density {
        /**
         * convertDensityPJ sends the ordinal, so this order is the driver's scale: WeakLevel5 is
         * 0, Neutral 5 and StrongLevel2 7; inserting or moving a constant changes what is sent.
         */
        WeakLevel5, WeakLevel4, WeakLevel3, WeakLevel2, WeakLevel1,
        Neutral,
        StrongLevel1, StrongLevel2, StrongLevel3, StrongLevel4, StrongLevel5
    }

    public enum FeedMode { FixedPage, EndOfPage, EndOfPageRetract, Free }

    /**
     * The four speeds given in inches per second are the same speeds as the four named ones:
     * 1.1 is LowSpeed, 1.6 MediumLowSpeed, 1.9 MediumHighSpeed and 2.5 HighSpeed.
     */
    public enum PrintSpeed {
        /**
         * convertPrintSpeedPJ maps each constant in its own branch, so reordering these does not
         * change the driver values.
         */
        HighSpeed, MediumHighSpeed, MediumLowSpeed, LowSpeed,
        Speed_2_5inchPerSec, Speed_1_9inchPerSec, Speed_1_6inchPerSec, Speed_1_1inchPerSec
    }

    public enum PaperType { Roll, CutSheet, PerforatedRoll, PerforatedRollRetract }

    public enum PaperInsertionPosition { Left, Center, Right }

    public enum RollCase { Off, On, KeepPrinterSetting }

    /**
     * A standard size built without custom dots, so getCustomPaperSize on this default returns
     * null.
     */
    private PJPaperSize paperSize = PJPaperSize.newPaperSize(PJPaperSize.PaperSize.A4);
    private PaperType paperType = PaperType.CutSheet;
    private PaperInsertionPosition paperInsertionPosition = PaperInsertionPosition.Center;
    private FeedMode feedMode = FeedMode.FixedPage;
    /**
     * No range is checked here; any int, negative ones included, is stored.
     */
    private int extraFeedDots = 0;
    /**
     * Neutral makes convertDensityPJ send 5.
     */
    private Density density = Density.Neutral;
    private RollCase rollCase = RollCase.KeepPrinterSetting;
    /**
     * HighSpeed makes convertPrintSpeedPJ send 0, the fastest.
     */
    private PrintSpeed printSpeed = PrintSpeed.HighSpeed;
    private boolean usingCarbonCopyPaper = false;
    private boolean printDashLine = false;
    private int forceStretchPrintableArea = 0;

    public PJPrintSettings(PrinterModel printerModel) {
        super(printerModel);
    }

    public PJPaperSize getPaperSize() {
        return paperSize;
    }

    /**
     * Takes a whole PJPaperSize, so a Custom size always arrives together with its dots.
     */
    public void setPaperSize(PJPaperSize paperSize) {
        this.paperSize = paperSize;
    }

    public PaperType getPaperType() {
        return paperType;
    }

    public void setPaperType(PaperType paperType) {
        this.paperType = paperType;
    }

    public PaperInsertionPosition getPaperInsertionPosition() {
        return paperInsertionPosition;
    }

    public void setPaperInsertionPosition(PaperInsertionPosition paperInsertionPosition) {
        this.paperInsertionPosition = paperInsertionPosition;
    }

    public FeedMode getFeedMode() {
        return feedMode;
    }

    public void setFeedMode(FeedMode feedMode) {
        this.feedMode = feedMode;
    }

    public int getExtraFeedDots() {
        return extraFeedDots;
    }

    public void setExtraFeedDots(int extraFeedDots) {
        this.extraFeedDots = extraFeedDots;
    }

    public Density getDensity() {
        return density;
    }

    public void setDensity(Density density) {
        this.density = density;
    }

    public RollCase getRollCase() {
        return rollCase;
    }

    public void setRollCase(RollCase rollCase) {
        this.rollCase = rollCase;
    }

    public PrintSpeed getPrintSpeed() {
        return printSpeed;
    }

    public void setPrintSpeed(PrintSpeed printSpeed) {
        this.printSpeed = printSpeed;
    }

    public boolean getUsingCarbonCopyPaper() {
        return usingCarbonCopyPaper;
    }

    public void setUsingCarbonCopyPaper(boolean usingCarbonCopyPaper) {
        this.usingCarbonCopyPaper = usingCarbonCopyPaper;
    }

    public boolean getPrintDashLine() {
        return printDashLine;
    }

    public void setPrintDashLine(boolean printDashLine) {
        this.printDashLine = printDashLine;
    }

    /** In dots; 0 keeps the printable area as it is. */
    public int getForceStretchPrintableArea() {
        return forceStretchPrintableArea;
    }

    public void setForceStretchPrintableArea(int forceStretchPrintableArea) {
        this.forceStretchPrintableArea = forceStretchPrintableArea;
    }
}
