/*
 * Adds the PT-only settings to the shared image settings, as private fields with plain getters and
 * setters that store values without checking them. convertLabelSizePT turns the label size into an
 * index of the label table by looking up the constant's name. convertPrintQualityAndResolution
 * combines the resolution with the print quality.
 */
package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

/**
 * Settings for the PT tape printers.
 */
public class PTPrintSettings extends PrintImageSettings {

    /**
     * The PT tape and label sizes, by the names of the PT family in LabelParam.
     */
    public enum LabelSize {
        /**
         * Each constant's name is the lookup key in the label table, so renaming one changes the
         * index it finds; e.g. Width24mm is looked up as "Width24mm".
         */
        Width3_5mm,
        Width6mm,
        Width9mm,
        Width12mm,
        Width18mm,
        Width24mm,
        Width36mm,
        WidthHS_5_8mm,
        WidthHS_8_8mm,
        WidthHS_11_7mm,
        WidthHS_17_7mm,
        WidthHS_23_6mm,
        WidthHS_5_2mm,
        WidthHS_9_0mm,
        WidthHS_11_2mm,
        WidthHS_21_0mm,
        WidthHS_31_0mm,
        WidthFL_21x45mm,
    }

    private LabelSize labelSize = LabelSize.Width24mm;
    /**
     * Auto cut is on by default, while cut pause, chain print and half cut start off.
     */
    private boolean autoCut = true;
    private boolean cutPause = false;
    private boolean chainPrint = false;
    /**
     * 1 by default; nothing here rejects a count of 0 or below.
     */
    private int autoCutForEachPageCount = 1;
    private boolean specialTapePrint = false;
    private boolean halfCut = false;
    /**
     * Normal leaves the choice to the print quality; Low or High would override it in
     * convertPrintQualityAndResolution.
     */
    private Resolution resolution = Resolution.Normal;
    private boolean cutmarkPrint = false;
    private boolean forceVanishingMargin = false;

    public PTPrintSettings(PrinterModel printerModel) {
        super(printerModel);
    }

    public LabelSize getLabelSize() {
        return labelSize;
    }

    public void setLabelSize(LabelSize labelSize) {
        this.labelSize = labelSize;
    }

    public boolean getAutoCut() {
        return autoCut;
    }

    public void setAutoCut(boolean autoCut) {
        this.autoCut = autoCut;
    }

    public boolean getCutPause() {
        return cutPause;
    }

    public void setCutPause(boolean cutPause) {
        this.cutPause = cutPause;
    }

    public boolean getChainPrint() {
        return chainPrint;
    }

    public void setChainPrint(boolean chainPrint) {
        this.chainPrint = chainPrint;
    }

    public int getAutoCutForEachPageCount() {
        return autoCutForEachPageCount;
    }

    public void setAutoCutForEachPageCount(int autoCutForEachPageCount) {
        this.autoCutForEachPageCount = autoCutForEachPageCount;
    }

    public boolean getSpecialTapePrint() {
        return specialTapePrint;
    }

    public void setSpecialTapePrint(boolean specialTapePrint) {
        this.specialTapePrint = specialTapePrint;
    }

    public boolean getHalfCut() {
        return halfCut;
    }

    public void setHalfCut(boolean halfCut) {
        this.halfCut = halfCut;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public boolean getCutmarkPrint() {
        return cutmarkPrint;
    }

    public void setCutmarkPrint(boolean cutmarkPrint) {
        this.cutmarkPrint = cutmarkPrint;
    }

    public boolean getForceVanishingMargin() {
        return forceVanishingMargin;
    }

    public void setForceVanishingMargin(boolean forceVanishingMargin) {
        this.forceVanishingMargin = forceVanishingMargin;
    }
}
