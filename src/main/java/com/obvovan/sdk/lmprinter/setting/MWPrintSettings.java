/*
 * Adds one setting, the paper size, to the shared image settings; it defaults to A7, and
 * convertPaperSizeMW maps it to the driver's size of the same name.
 */
package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

/**
 * Settings for the MW mobile page printers.
 */
public class MWPrintSettings extends PrintImageSettings {

    public enum PaperSize { A6, A7 }

    private PaperSize paperSize = PaperSize.A7;

    public MWPrintSettings(PrinterModel printerModel) {
        super(printerModel);
    }

    public PaperSize getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(PaperSize paperSize) {
        this.paperSize = paperSize;
    }
}
