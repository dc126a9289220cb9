package com.obvovan.sdk.lmprinter.setting;

/**
 * The paper size of a PJ printer: a standard size, or a custom one given in dots.
 */
public class PJPaperSize {

    public enum PaperSize { A4, A5, Letter, Legal, Custom }

    /**
     * A custom size in printer dots.
     */
    public static class CustomPaperSize {
        private final int widthDots;
        private final int lengthDots;

        public CustomPaperSize(int widthDots, int lengthDots) {
            this.widthDots = widthDots;
            this.lengthDots = lengthDots;
        }

        public int getWidthDots() {
            return widthDots;
        }

        public int getLengthDots() {
            return lengthDots;
        }
    }

    private final PaperSize paperSize;
    private final CustomPaperSize customPaperSize;

    private PJPaperSize(PaperSize paperSize, CustomPaperSize customPaperSize) {
        this.paperSize = paperSize;
        this.customPaperSize = customPaperSize;
    }

    /** A standard size; Custom needs newCustomPaperSize, since it has no dots here. */
    public static PJPaperSize newPaperSize(PaperSize paperSize) {
        return new PJPaperSize(paperSize, null);
    }

    public static PJPaperSize newCustomPaperSize(int widthDots, int lengthDots) {
        return new PJPaperSize(PaperSize.Custom, new CustomPaperSize(widthDots, lengthDots));
    }

    public PaperSize getPaperSize() {
        return paperSize;
    }

    /** Null unless the size is a custom one. */
    public CustomPaperSize getCustomPaperSize() {
        return customPaperSize;
    }
}
