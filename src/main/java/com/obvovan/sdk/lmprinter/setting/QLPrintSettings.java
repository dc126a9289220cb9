/*
 * Adds the QL options to the shared image settings: a label size from a fixed list of roll and
 * die-cut sizes, cutting options, a resolution and three bi-colour enhancement values. Each field
 * starts with a default and has a plain getter and setter. Nothing here checks that the model
 * given to the constructor takes the chosen size or resolution; checks 1 and 35 of
 * ValidateDescriptionsDictionary word those mismatches.
 */
package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

/**
 * Settings for the QL label printers.
 */
public class QLPrintSettings extends PrintImageSettings {

    /**
     * The QL roll and die-cut sizes, by the names of the QL family in LabelParam.
     */
    public enum LabelSize {
        RollW12,
        RollW29,
        RollW38,
        RollW50,
        RollW54,
        RollW62,
        RollW102,
        DieCutW17H54,
        DieCutW29H90,
        DieCutW38H90,
        DieCutW62H29,
        DieCutW62H100,
        DieCutW102H51,
        DieCutW102H152,
    }

    /**
     * A roll default, so no die-cut size is chosen unless the caller picks one.
     */
    private LabelSize labelSize = LabelSize.RollW62;
    /**
     * Auto cut and cut at end both start on, and the per-page count starts at 1. The setter
     * accepts 0 or a negative count without complaint.
     */
    private boolean autoCut = true;
    private boolean cutAtEnd = true;
    private int autoCutForEachPageCount = 1;
    /**
     * Normal is the one resolution at which, per check 18, the inherited print quality is read, so
     * the default Best quality counts unless Low or High is chosen.
     */
    private Resolution resolution = Resolution.Normal;
    /**
     * The three enhancement levels start at 0 and are stored unchecked as plain ints.
     */
    private int biColorRedEnhancement = 0;
    private int biColorGreenEnhancement = 0;
    private int biColorBlueEnhancement = 0;

    public QLPrintSettings(PrinterModel printerModel) {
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

    public Resolution getResolution() {
        return resolution;
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public int getBiColorRedEnhancement() {
        return biColorRedEnhancement;
    }

    public void setBiColorRedEnhancement(int biColorRedEnhancement) {
        this.biColorRedEnhancement = biColorRedEnhancement;
    }

    public int getBiColorGreenEnhancement() {
        return biColorGreenEnhancement;
    }

    public void setBiColorGreenEnhancement(int biColorGreenEnhancement) {
        this.biColorGreenEnhancement = biColorGreenEnhancement;
    }

    public int getBiColorBlueEnhancement() {
        return biColorBlueEnhancement;
    }

    public void setBiColorBlueEnhancement(int biColorBlueEnhancement) {
        this.biColorBlueEnhancement = biColorBlueEnhancement;
    }
}
