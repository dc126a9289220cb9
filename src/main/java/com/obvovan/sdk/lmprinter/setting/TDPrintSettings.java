/*
 * Adds the TD options to the shared image settings: optional custom paper, an eleven-step density
 * centred on Neutral, and flags for peel, auto cut, cut at end and custom record, plus a per-page
 * cut count. Each is a plain field with a default and a getter/setter pair, and no setter checks
 * its value.
 */
package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

/**
 * Settings for the TD desktop label printers.
 */
public class TDPrintSettings extends PrintImageSettings {

    /** WeakLevel5 is the lightest, StrongLevel5 the darkest. */
    public enum Density {
        WeakLevel5, WeakLevel4, WeakLevel3, WeakLevel2, WeakLevel1,
        Neutral,
        StrongLevel1, StrongLevel2, StrongLevel3, StrongLevel4, StrongLevel5
    }

    /** Null: no custom paper is sent, and the driver keeps the one it has. */
    private CustomPaperSize customPaperSize = null;
    /**
     * Neutral is the sixth of the eleven constants, with five weaker ones before it and five
     * stronger ones after it.
     */
    private Density density = Density.Neutral;
    private boolean peelLabel = false;
    /**
     * Unlike QLPrintSettings, auto cut starts off here, while cut at end still starts on.
     */
    private boolean autoCut = false;
    private boolean cutAtEnd = true;
    /**
     * Starts at 1 and is stored as given, including 0 or negative values.
     */
    private int autoCutForEachPageCount = 1;
    private boolean customRecord = false;

    public TDPrintSettings(PrinterModel printerModel) {
        super(printerModel);
    }

    public CustomPaperSize getCustomPaperSize() {
        return customPaperSize;
    }

    public void setCustomPaperSize(CustomPaperSize customPaperSize) {
        this.customPaperSize = customPaperSize;
    }

    public Density getDensity() {
        return density;
    }

    public void setDensity(Density density) {
        this.density = density;
    }

    public boolean getPeelLabel() {
        return peelLabel;
    }

    public void setPeelLabel(boolean peelLabel) {
        this.peelLabel = peelLabel;
    }

    public boolean getAutoCut() {
        return autoCut;
    }

    public void setAutoCut(boolean autoCut) {
        this.autoCut = autoCut;
    }

    public boolean getCutAtEnd() {
        return cutAtEnd;
    }

    public void setCutAtEnd(boolean cutAtEnd) {
        this.cutAtEnd = cutAtEnd;
    }

    public int getAutoCutForEachPageCount() {
        return autoCutForEachPageCount;
    }

    public void setAutoCutForEachPageCount(int autoCutForEachPageCount) {
        this.autoCutForEachPageCount = autoCutForEachPageCount;
    }

    public boolean getCustomRecord() {
        return customRecord;
    }

    public void setCustomRecord(boolean customRecord) {
        this.customRecord = customRecord;
    }
}
