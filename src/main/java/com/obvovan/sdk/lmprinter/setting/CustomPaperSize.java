/*
 * Holds one custom paper description and can only be built through the four static factories,
 * since the constructor is private. Each factory fixes the kind and writes just the fields that
 * kind uses, the three value factories through setValues, so the other fields keep their 0
 * defaults. No setters exist, so a size does not change once its factory returns.
 * convertCustomPaperSize reads these getters and, by the kind, builds the driver's custom paper or
 * returns null for a file.
 */
package com.obvovan.sdk.lmprinter.setting;

/**
 * A custom paper of an RJ or TD printer: given by its values (roll, die-cut or mark roll), or by
 * a paper bin file. The values are in the given unit; the ones a kind does not use stay 0.
 */
public class CustomPaperSize {

    public enum PaperKind { Roll, DieCut, MarkRoll, ByFile }

    public enum Unit { Inch, Mm }

    /**
     * Final, unlike the other fields, because the factory that was called fixes the kind.
     */
    private final PaperKind paperKind;
    /**
     * Stays Mm for a file-based size, since newFile never calls setValues.
     */
    private Unit unit = Unit.Mm;
    private String paperBinFilePath = null;
    private float width = 0;
    private float length = 0;
    private float rightMargin = 0;
    private float leftMargin = 0;
    private float topMargin = 0;
    private float bottomMargin = 0;
    private float gapLength = 0;
    private float markVerticalOffset = 0;
    private float markLength = 0;

    private CustomPaperSize(PaperKind paperKind) {
        this.paperKind = paperKind;
    }

    public static CustomPaperSize newRollPaperSize(float width, float rightMargin, float leftMargin, float topMargin, Unit unit) {
        CustomPaperSize size = new CustomPaperSize(PaperKind.Roll);
        // Roll paper has no length or bottom margin, so both are passed as 0; e.g.
        // newRollPaperSize(58, 3, 2, 1, Mm) leaves width 58, right 3, left 2, top 1, and length
        // and bottom 0.
        size.setValues(unit, width, 0, rightMargin, leftMargin, topMargin, 0);
        return size;
    }

    /** gapLength is the distance from one label to the next. */
    public static CustomPaperSize newDieCutPaperSize(float width, float length, float rightMargin, float leftMargin, float topMargin, float bottomMargin, float gapLength, Unit unit) {
        CustomPaperSize size = new CustomPaperSize(PaperKind.DieCut);
        size.setValues(unit, width, length, rightMargin, leftMargin, topMargin, bottomMargin);
        // Set after setValues, which has no gap parameter; only die-cut paper ever gets a non-zero
        // gap.
        size.gapLength = gapLength;
        return size;
    }

    public static CustomPaperSize newMarkRollPaperSize(float width, float length, float rightMargin, float leftMargin, float topMargin, float bottomMargin, float markVerticalOffset, float markLength, Unit unit) {
        CustomPaperSize size = new CustomPaperSize(PaperKind.MarkRoll);
        size.setValues(unit, width, length, rightMargin, leftMargin, topMargin, bottomMargin);
        // Only mark roll paper sets these two fields; its gap length stays 0.
        size.markVerticalOffset = markVerticalOffset;
        size.markLength = markLength;
        return size;
    }

    public static CustomPaperSize newFile(String paperBinFilePath) {
        CustomPaperSize size = new CustomPaperSize(PaperKind.ByFile);
        // The unit stays Mm and every dimension stays 0; the file alone describes this paper.
        size.paperBinFilePath = paperBinFilePath;
        return size;
    }

    /**
     * Shared by the three value factories; it takes the right margin before the left, so callers
     * must keep that order, since a swap of two floats would still compile.
     */
    private void setValues(Unit unit, float width, float length, float rightMargin, float leftMargin, float topMargin, float bottomMargin) {
        this.unit = unit;
        this.width = width;
        this.length = length;
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    public PaperKind getPaperKind() {
        return paperKind;
    }

    public Unit getUnit() {
        return unit;
    }

    /** Null unless the paper is given by file. */
    public String getPaperBinFilePath() {
        return paperBinFilePath;
    }

    public float getWidth() {
        return width;
    }

    public float getLength() {
        return length;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public float getBottomMargin() {
        return bottomMargin;
    }

    public float getGapLength() {
        return gapLength;
    }

    public float getMarkVerticalOffset() {
        return markVerticalOffset;
    }

    public float getMarkLength() {
        return markLength;
    }
}
