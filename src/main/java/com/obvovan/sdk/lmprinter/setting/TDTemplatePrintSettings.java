/*
 * Carries the options for a TD template print: the fixed model, a copy count starting at 1 and a
 * peel flag starting off. Like RJTemplatePrintSettings, it implements ITemplatePrintSettings
 * directly, so none of the image options in PrintImageSettings apply to it.
 */
package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

/**
 * Template settings for the TD printers.
 */
public class TDTemplatePrintSettings implements ITemplatePrintSettings {

    private final PrinterModel printerModel;
    private int numCopies = 1;
    private boolean peelLabel = false;

    public TDTemplatePrintSettings(PrinterModel printerModel) {
        this.printerModel = printerModel;
    }

    @Override
    public PrinterModel getPrinterModel() {
        return printerModel;
    }

    @Override
    public int getNumCopies() {
        return numCopies;
    }

    public void setNumCopies(int numCopies) {
        this.numCopies = numCopies;
    }

    public boolean getPeelLabel() {
        return peelLabel;
    }

    public void setPeelLabel(boolean peelLabel) {
        this.peelLabel = peelLabel;
    }
}
