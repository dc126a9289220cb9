package com.obvovan.sdk.lmprinter.setting;

import com.obvovan.sdk.lmprinter.PrinterModel;

/**
 * Settings for the RJ mobile receipt and label printers.
 */
public class RJPrintSettings extends PrintImageSettings {

    /** WeakLevel5 is the lightest, StrongLevel5 the darkest. */
    public enum Density {
        WeakLevel5, WeakLevel4, WeakLevel3, WeakLevel2, WeakLevel1,
        Neutral,
        StrongLevel1, StrongLevel2, StrongLevel3, StrongLevel4, StrongLevel5
    }

    /** Null: no custom paper is sent, and the driver keeps the one it has. */
    private CustomPaperSize customPaperSize = null;
    private Density density = Density.Neutral;
    private boolean rotate180degrees = false;
    private boolean peelLabel = false;

    public RJPrintSettings(PrinterModel printerModel) {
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

    public boolean getRotate180degrees() {
        return rotate180degrees;
    }

    public void setRotate180degrees(boolean rotate180degrees) {
        this.rotate180degrees = rotate180degrees;
    }

    public boolean getPeelLabel() {
        return peelLabel;
    }

    public void setPeelLabel(boolean peelLabel) {
        this.peelLabel = peelLabel;
    }
}
