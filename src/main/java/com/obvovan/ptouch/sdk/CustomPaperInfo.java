package com.obvovan.ptouch.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A paper the printer has no built-in size for: a roll, a die-cut label roll or a roll with marks.
 * Every length is in the given unit. For a die-cut paper, labelPitch is the gap between two labels.
 */
public class CustomPaperInfo {

    /** The value an error is about. */
    public enum ErrorParameter {
        TAPE_WIDTH,
        TAPE_LENGTH,
        RIGHT_MARGIN,
        LEFT_MARGIN,
        TOP_MARGIN,
        BOTTOM_MARGIN,
        LABEL_PITCH,
        MARK_POSITION,
        MARK_HEIGHT
    }

    /** What is wrong with it. */
    public enum ErrorDetail {
        NOT_POSITIVE,
        NEGATIVE,
        NO_PRINTABLE_AREA,
        OUTSIDE_LABEL
    }

    public PaperKind paperKind;
    public Unit unit;
    public float tapeWidth;
    public float tapeLength;
    public float rightMargin;
    public float leftMargin;
    public float topMargin;
    public float bottomMargin;
    public float labelPitch;
    public float markPosition;
    public float markHeight;

    private CustomPaperInfo(PaperKind paperKind, Unit unit, float tapeWidth, float tapeLength, float rightMargin, float leftMargin, float topMargin, float bottomMargin) {
        this.paperKind = paperKind;
        this.unit = unit;
        this.tapeWidth = tapeWidth;
        this.tapeLength = tapeLength;
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    /**
     * The model is taken for the signature the callers use; the paper's own values decide validate().
     */
    public static CustomPaperInfo newCustomRollPaper(PrinterInfo.Model model, Unit unit, float width, float rightMargin, float leftMargin, float topMargin) {
        return new CustomPaperInfo(PaperKind.ROLL, unit, width, 0f, rightMargin, leftMargin, topMargin, 0f);
    }

    public static CustomPaperInfo newCustomDieCutPaper(PrinterInfo.Model model, Unit unit, float width, float length, float rightMargin, float leftMargin, float topMargin, float bottomMargin, float labelPitch) {
        CustomPaperInfo info = new CustomPaperInfo(PaperKind.DIE_CUT, unit, width, length, rightMargin, leftMargin, topMargin, bottomMargin);
        info.labelPitch = labelPitch;
        return info;
    }

    public static CustomPaperInfo newCustomMarkRollPaper(PrinterInfo.Model model, Unit unit, float width, float length, float rightMargin, float leftMargin, float topMargin, float bottomMargin, float markPosition, float markHeight) {
        CustomPaperInfo info = new CustomPaperInfo(PaperKind.MARKED_ROLL, unit, width, length, rightMargin, leftMargin, topMargin, bottomMargin);
        info.markPosition = markPosition;
        info.markHeight = markHeight;
        return info;
    }

    /**
     * One {parameter: detail} entry per value that can't be printed; empty when the paper is fine.
     * A roll has no length, bottom margin, pitch or mark, so only die-cut and marked papers check
     * those.
     */
    public List<Map<ErrorParameter, ErrorDetail>> validate() {
        List<Map<ErrorParameter, ErrorDetail>> errors = new ArrayList<>();
        boolean hasLength = paperKind != PaperKind.ROLL;

        if (tapeWidth <= 0) {
            add(errors, ErrorParameter.TAPE_WIDTH, ErrorDetail.NOT_POSITIVE);
        }
        if (hasLength && tapeLength <= 0) {
            add(errors, ErrorParameter.TAPE_LENGTH, ErrorDetail.NOT_POSITIVE);
        }
        if (rightMargin < 0) {
            add(errors, ErrorParameter.RIGHT_MARGIN, ErrorDetail.NEGATIVE);
        }
        if (leftMargin < 0) {
            add(errors, ErrorParameter.LEFT_MARGIN, ErrorDetail.NEGATIVE);
        }
        if (topMargin < 0) {
            add(errors, ErrorParameter.TOP_MARGIN, ErrorDetail.NEGATIVE);
        }
        if (hasLength && bottomMargin < 0) {
            add(errors, ErrorParameter.BOTTOM_MARGIN, ErrorDetail.NEGATIVE);
        }
        // The side margins must leave some width to print on; checked only for a usable width.
        if (tapeWidth > 0 && leftMargin + rightMargin >= tapeWidth) {
            add(errors, ErrorParameter.LEFT_MARGIN, ErrorDetail.NO_PRINTABLE_AREA);
        }
        if (hasLength && tapeLength > 0 && topMargin + bottomMargin >= tapeLength) {
            add(errors, ErrorParameter.TOP_MARGIN, ErrorDetail.NO_PRINTABLE_AREA);
        }
        // Die-cut labels are found by the gap between them, so there must be one.
        if (paperKind == PaperKind.DIE_CUT && labelPitch <= 0) {
            add(errors, ErrorParameter.LABEL_PITCH, ErrorDetail.NOT_POSITIVE);
        }
        if (paperKind == PaperKind.MARKED_ROLL) {
            if (markHeight <= 0) {
                add(errors, ErrorParameter.MARK_HEIGHT, ErrorDetail.NOT_POSITIVE);
            }
            if (markPosition < 0) {
                add(errors, ErrorParameter.MARK_POSITION, ErrorDetail.NEGATIVE);
            } else if (tapeLength > 0 && markPosition + Math.max(markHeight, 0f) > tapeLength) {
                add(errors, ErrorParameter.MARK_POSITION, ErrorDetail.OUTSIDE_LABEL);
            }
        }
        return errors;
    }

    private static void add(List<Map<ErrorParameter, ErrorDetail>> errors, ErrorParameter parameter, ErrorDetail detail) {
        errors.add(Collections.singletonMap(parameter, detail));
    }
}
