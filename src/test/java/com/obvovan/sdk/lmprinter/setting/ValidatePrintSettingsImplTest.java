/*
 * Runs ValidatePrintSettingsImpl.validate on settings objects and compares the issue codes it
 * returns in order. Defaults of each family must give no issue. Every other case changes one or
 * two settings from the defaults to make a known code, and checks the rank or description where
 * they matter. The helpers either collect all codes or insist on exactly one issue.
 */
package com.obvovan.sdk.lmprinter.setting;

import static org.junit.Assert.assertEquals;

import com.obvovan.sdk.lmprinter.PrinterModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ValidatePrintSettingsImplTest {

    /**
     * Keeps the issues' order, so a comparison with List.of checks both which codes appear and
     * their order.
     */
    private static List<Integer> codes(PrintSettings settings) {
        List<Integer> codes = new ArrayList<>();
        for (ValidatePrintSettingsIssue issue : ValidatePrintSettingsImpl.validate(settings).getIssues()) {
            codes.add(issue.getCode());
        }
        return codes;
    }

    /**
     * Fails the test unless validation gives exactly one issue.
     */
    private static ValidatePrintSettingsIssue onlyIssue(PrintSettings settings) {
        List<ValidatePrintSettingsIssue> issues = ValidatePrintSettingsImpl.validate(settings).getIssues();
        assertEquals(1, issues.size());
        return issues.get(0);
    }

    private static PTPrintSettings pt() {
        return new PTPrintSettings(PrinterModel.PT_E560BT);
    }

    @Test
    public void defaultSettingsOfEveryFamilyPass() {
        assertEquals(List.of(), codes(pt()));
        assertEquals(List.of(), codes(new QLPrintSettings(PrinterModel.QL_820NWB)));
        assertEquals(List.of(), codes(new PJPrintSettings(PrinterModel.PJ_763)));
        assertEquals(List.of(), codes(new RJPrintSettings(PrinterModel.RJ_3050)));
        assertEquals(List.of(), codes(new MWPrintSettings(PrinterModel.MW_260)));
        assertEquals(List.of(), codes(new TDPrintSettings(PrinterModel.TD_2120N)));
    }

    @Test
    public void aLabelSizeTheModelDoesNotTake() {
        PTPrintSettings settings = pt();
        // This label size does not fit the model, giving code 1 as an Error whose description
        // names both enum constants.
        settings.setLabelSize(PTPrintSettings.LabelSize.Width36mm);
        ValidatePrintSettingsIssue issue = onlyIssue(settings);
        assertEquals(1, issue.getCode());
        assertEquals(ValidatePrintSettingsIssue.Rank.Error, issue.getRank());
        assertEquals("PT_E560BT does not take the label size Width36mm.", issue.getDescription());

        QLPrintSettings ql = new QLPrintSettings(PrinterModel.QL_820NWB);
        ql.setLabelSize(QLPrintSettings.LabelSize.RollW102);
        assertEquals(List.of(1), codes(ql));
    }

    @Test
    public void halftoneThreshold() {
        PTPrintSettings settings = pt();
        settings.setHalftone(PrintImageSettings.Halftone.Threshold);
        // Threshold 0 gives 3 and 31 gives 4, so zero has its own code; 225 gives 5, and since 32
        // and 224 pass, the accepted range is 32 to 224 inclusive.
        int[][] thresholdAndCode = {{0, 3}, {31, 4}, {225, 5}};
        // The same settings object is reused, and each pass overwrites the threshold, so only the
        // current value is checked.
        for (int[] pair : thresholdAndCode) {
            settings.setHalftoneThreshold(pair[0]);
            assertEquals(List.of(pair[1]), codes(settings));
        }
        settings.setHalftoneThreshold(32);
        assertEquals(List.of(), codes(settings));
        settings.setHalftoneThreshold(224);
        assertEquals(List.of(), codes(settings));

        settings.setHalftone(PrintImageSettings.Halftone.ErrorDiffusion);
        // 100 lies inside 32 to 224, so the Warning 28 comes from pairing a threshold with
        // ErrorDiffusion, not from the range.
        settings.setHalftoneThreshold(100);
        assertEquals(ValidatePrintSettingsIssue.Rank.Warning, onlyIssue(settings).getRank());
        assertEquals(List.of(28), codes(settings));
    }

    @Test
    public void copiesAndScale() {
        PTPrintSettings settings = pt();
        settings.setNumCopies(0);
        assertEquals(List.of(6), codes(settings));

        // A fresh object, so the copies issue above does not carry over.
        settings = pt();
        settings.setScaleMode(PrintImageSettings.ScaleMode.ScaleValue);
        // A scale value of 0 in ScaleValue mode gives 7; a non-zero value of 0.9 under
        // FitPaperAspect gives 8.
        settings.setScaleValue(0f);
        assertEquals(List.of(7), codes(settings));
        settings.setScaleMode(PrintImageSettings.ScaleMode.FitPaperAspect);
        settings.setScaleValue(0.9f);
        assertEquals(List.of(8), codes(settings));
    }

    @Test
    public void aQualityTheResolutionOverrides() {
        PTPrintSettings settings = pt();
        // Fast quality passes at the default resolution; setting a resolution then gives 18, with
        // High on the PT settings and Low on the QL settings.
        settings.setPrintQuality(PrintImageSettings.PrintQuality.Fast);
        assertEquals(List.of(), codes(settings));
        settings.setResolution(PrintImageSettings.Resolution.High);
        assertEquals(List.of(18), codes(settings));

        QLPrintSettings ql = new QLPrintSettings(PrinterModel.QL_820NWB);
        ql.setPrintQuality(PrintImageSettings.PrintQuality.Fast);
        ql.setResolution(PrintImageSettings.Resolution.Low);
        assertEquals(List.of(18), codes(ql));
    }

    @Test
    public void cutsThatConflict() {
        PTPrintSettings settings = pt();
        settings.setAutoCut(true);
        // Auto cut with chain print gives 21.
        settings.setChainPrint(true);
        assertEquals(List.of(21), codes(settings));

        settings = pt();
        // Auto cut, half cut and special tape together give two issues, 22 before 23.
        settings.setAutoCut(true);
        settings.setHalfCut(true);
        settings.setSpecialTapePrint(true);
        assertEquals(List.of(22, 23), codes(settings));
    }

    @Test
    public void hsLabelWithHighOrLowResolution() {
        PTPrintSettings settings = pt();
        // This label passes at the default resolution but gives 35 at Low resolution.
        settings.setLabelSize(PTPrintSettings.LabelSize.WidthHS_11_7mm);
        assertEquals(List.of(), codes(settings));
        settings.setResolution(PrintImageSettings.Resolution.Low);
        assertEquals("PT_E560BT cannot print with Low resolution on the label size WidthHS_11_7mm.",
                onlyIssue(settings).getDescription());
        // onlyIssue validates again, and must again find this single issue.
        assertEquals(35, onlyIssue(settings).getCode());
    }

    @Test
    public void pjSpeedStretchAndFeedMode() {
        PJPrintSettings settings = new PJPrintSettings(PrinterModel.PJ_763);
        // This speed counts as a duplicate of MediumHighSpeed and is reported as 30.
        settings.setPrintSpeed(PJPrintSettings.PrintSpeed.Speed_1_9inchPerSec);
        ValidatePrintSettingsIssue issue = onlyIssue(settings);
        assertEquals(30, issue.getCode());
        assertEquals("The print speed Speed_1_9inchPerSec is the same speed as MediumHighSpeed.", issue.getDescription());

        settings = new PJPrintSettings(PrinterModel.PJ_763);
        // The default passes, -1 gives 31 and 1 gives 32.
        settings.setForceStretchPrintableArea(-1);
        assertEquals(List.of(31), codes(settings));
        settings.setForceStretchPrintableArea(1);
        assertEquals(List.of(32), codes(settings));

        settings = new PJPrintSettings(PrinterModel.PJ_763);
        // EndOfPageRetract gives 34 with the default paper type, and PerforatedRoll clears it.
        settings.setFeedMode(PJPrintSettings.FeedMode.EndOfPageRetract);
        assertEquals(List.of(34), codes(settings));
        settings.setPaperType(PJPrintSettings.PaperType.PerforatedRoll);
        assertEquals(List.of(), codes(settings));
    }

    @Test
    public void customPaper() {
        // These models take custom paper only by file.
        RJPrintSettings rj = new RJPrintSettings(PrinterModel.RJ_3050);
        // A roll size given by values gives 33 on this model, while the same model accepts a file.
        rj.setCustomPaperSize(CustomPaperSize.newRollPaperSize(58f, 1f, 1f, 2f, CustomPaperSize.Unit.Mm));
        assertEquals(List.of(33), codes(rj));
        rj.setCustomPaperSize(CustomPaperSize.newFile("/data/rj.bin"));
        assertEquals(List.of(), codes(rj));
        TDPrintSettings td = new TDPrintSettings(PrinterModel.TD_2020);
        td.setCustomPaperSize(CustomPaperSize.newRollPaperSize(58f, 1f, 1f, 2f, CustomPaperSize.Unit.Mm));
        assertEquals(List.of(33), codes(td));

        // Values the custom paper cannot print with: a die-cut label without a gap, a mark of no height.
        rj = new RJPrintSettings(PrinterModel.RJ_4030);
        // Both the die-cut RJ settings and the mark-roll TD settings give 36.
        rj.setCustomPaperSize(CustomPaperSize.newDieCutPaperSize(50f, 30f, 1f, 1f, 1f, 1f, 0f, CustomPaperSize.Unit.Mm));
        assertEquals(List.of(36), codes(rj));
        td = new TDPrintSettings(PrinterModel.TD_4550DNWB);
        td.setCustomPaperSize(CustomPaperSize.newMarkRollPaperSize(2f, 1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.5f, 0f, CustomPaperSize.Unit.Inch));
        assertEquals(List.of(36), codes(td));
    }
}
