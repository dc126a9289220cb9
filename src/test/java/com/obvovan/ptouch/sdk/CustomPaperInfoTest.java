/*
 * Checks that CustomPaperInfo.validate reports each bad value of a custom paper, for roll, die-cut
 * and mark-roll paper, as a list of maps, one parameter-to-detail pair per map, in a fixed order.
 * A valid die-cut paper gives an empty list.
 */
package com.obvovan.ptouch.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomPaperInfoTest {

    private static final PrinterInfo.Model RJ = PrinterInfo.Model.RJ_4250WB;

    /**
     * Flattens the result into "PARAMETER:DETAIL" strings. It asserts that each map holds exactly
     * one entry, so the order of the list is the order of the findings.
     */
    private static List<String> errors(CustomPaperInfo paper) {
        List<String> texts = new ArrayList<>();
        for (Map<CustomPaperInfo.ErrorParameter, CustomPaperInfo.ErrorDetail> error : paper.validate()) {
            assertEquals(1, error.size());
            for (Map.Entry<CustomPaperInfo.ErrorParameter, CustomPaperInfo.ErrorDetail> entry : error.entrySet()) {
                texts.add(entry.getKey() + ":" + entry.getValue());
            }
        }
        return texts;
    }

    @Test
    public void validateNamesEachValueThatCanNotBePrinted() {
        // The baseline: sound values for an RJ die-cut paper yield no finding at all.
        assertTrue(errors(CustomPaperInfo.newCustomDieCutPaper(RJ, Unit.MM, 50, 30, 1, 1, 1, 1, 3)).isEmpty());

        // Findings are not cut off at the first one: a zero width and a negative margin are both
        // reported, in that order.
        assertEquals(List.of("TAPE_WIDTH:NOT_POSITIVE", "LEFT_MARGIN:NEGATIVE"),
                errors(CustomPaperInfo.newCustomRollPaper(RJ, Unit.MM, 0, 1, -1, 0)));
        // A margin can be valid on its own yet leave no printable area; that is reported per
        // margin, before the bad label pitch.
        assertEquals(List.of("LEFT_MARGIN:NO_PRINTABLE_AREA", "TOP_MARGIN:NO_PRINTABLE_AREA", "LABEL_PITCH:NOT_POSITIVE"),
                errors(CustomPaperInfo.newCustomDieCutPaper(RJ, Unit.INCH, 2, 1, 1, 1, 0.5f, 0.5f, 0)));
        assertEquals(List.of("MARK_POSITION:OUTSIDE_LABEL"),
                errors(CustomPaperInfo.newCustomMarkRollPaper(RJ, Unit.MM, 50, 30, 1, 1, 1, 1, 28, 5)));
    }
}
