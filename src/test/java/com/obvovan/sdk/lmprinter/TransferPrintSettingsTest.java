/*
 * Checks that TransferPrintSettings copies each settings family's values into a PrinterInfo. The
 * helper wraps the settings in GeneralPrintSettings and fills a fresh PrinterInfo. Template
 * settings instead go straight through Companion.transferTemplateSettings. The assertions pin how
 * the values map: label sizes by their index into LabelParam's table, speeds and densities as
 * ints, and custom paper either as values or as a file path.
 */
package com.obvovan.sdk.lmprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obvovan.ptouch.sdk.LabelParam;
import com.obvovan.ptouch.sdk.PrinterInfo;
import com.obvovan.sdk.lmprinter.setting.CustomPaperSize;
import com.obvovan.sdk.lmprinter.setting.MWPrintSettings;
import com.obvovan.sdk.lmprinter.setting.PJPaperSize;
import com.obvovan.sdk.lmprinter.setting.PJPrintSettings;
import com.obvovan.sdk.lmprinter.setting.PTPrintSettings;
import com.obvovan.sdk.lmprinter.setting.PrintImageSettings;
import com.obvovan.sdk.lmprinter.setting.PrintSettings;
import com.obvovan.sdk.lmprinter.setting.QLPrintSettings;
import com.obvovan.sdk.lmprinter.setting.RJPrintSettings;
import com.obvovan.sdk.lmprinter.setting.RJTemplatePrintSettings;
import com.obvovan.sdk.lmprinter.setting.TDPrintSettings;
import com.obvovan.sdk.lmprinter.setting.TDTemplatePrintSettings;
import org.junit.Test;

public class TransferPrintSettingsTest {

    /**
     * Each call starts from a new PrinterInfo, so any field the transfer does not set keeps
     * PrinterInfo's default.
     */
    private static PrinterInfo transfer(PrintSettings settings) {
        PrinterInfo info = new PrinterInfo();
        TransferPrintSettings.transferSettings(new GeneralPrintSettings(settings), info);
        return info;
    }

    @Test
    public void mainActivitySettingsReachThePrinterInfoWhole() {
        // As MainActivity sets them for the PT-E560BT.
        PTPrintSettings settings = new PTPrintSettings(PrinterModel.PT_E560BT);
        settings.setWorkPath("/data/files");
        settings.setLabelSize(PTPrintSettings.LabelSize.Width24mm);
        settings.setImageRotation(PrintImageSettings.Rotation.Rotate90);
        settings.setAutoCut(true);
        settings.setHalfCut(true);
        settings.setCutPause(false);
        settings.setSpecialTapePrint(false);
        settings.setChainPrint(false);

        PrinterInfo info = new PrinterInfo();
        // Presetting isCutAtEnd to false means a later true can only have come from the transfer.
        info.isCutAtEnd = false;
        TransferPrintSettings.transferSettings(new GeneralPrintSettings(settings), info);

        assertEquals(PrinterInfo.Model.PT_E560BT, info.printerModel);
        // labelNameIndex indexes the model's label table, and LabelParam.at maps it back to a
        // name, so the index must hit the Width24mm entry of that model.
        assertEquals("Width24mm", LabelParam.at("PT_E560BT", info.labelNameIndex).labelName);
        assertEquals(PrinterInfo.Rotation.ROTATE_90, info.rotation);
        assertTrue(info.isAutoCut);
        assertTrue(info.isHalfCut);
        assertTrue(info.isCutAtEnd);
        assertFalse(info.isSpecialTape);
        assertEquals("/data/files", info.workPath);
        // The settings never set the copies, so this 1 comes through the transfer from the
        // settings' default.
        assertEquals(1, info.numberOfCopies);
    }

    @Test
    public void aMissingSharedSettingThrows() {
        PTPrintSettings settings = new PTPrintSettings(PrinterModel.PT_E560BT);
        // The setter takes the null; the IllegalArgumentException comes only from the transfer.
        settings.setScaleMode(null);
        assertThrows(IllegalArgumentException.class, () -> transfer(settings));
    }

    @Test
    public void settingsOfEveryFamilyTransfer() {
        QLPrintSettings ql = new QLPrintSettings(PrinterModel.QL_820NWB);
        ql.setLabelSize(QLPrintSettings.LabelSize.DieCutW29H90);
        ql.setResolution(PrintImageSettings.Resolution.High);
        PrinterInfo info = transfer(ql);
        assertEquals("DieCutW29H90", LabelParam.at("QL_820NWB", info.labelNameIndex).labelName);
        assertEquals(PrinterInfo.PrintQuality.HIGH_RESOLUTION, info.printQuality);

        PJPrintSettings pj = new PJPrintSettings(PrinterModel.PJ_763);
        // A custom size of 2400 by 3300 gives PaperSize.CUSTOM with the width copied; the height
        // is not checked.
        pj.setPaperSize(PJPaperSize.newCustomPaperSize(2400, 3300));
        pj.setPrintSpeed(PJPrintSettings.PrintSpeed.LowSpeed);
        pj.setDensity(PJPrintSettings.Density.StrongLevel5);
        info = transfer(pj);
        assertEquals(PrinterInfo.PaperSize.CUSTOM, info.paperSize);
        assertEquals(2400, info.customPaperWidth);
        // The enums arrive as plain ints: LowSpeed as 3 and StrongLevel5 as 10.
        assertEquals(3, info.pjSpeed);
        assertEquals(10, info.pjDensity);

        RJPrintSettings rj = new RJPrintSettings(PrinterModel.RJ_4030);
        // A paper size given by values fills getCustomPaperInfo; the TD case below, given by file,
        // fills customPaper instead and leaves getCustomPaperInfo null.
        rj.setCustomPaperSize(CustomPaperSize.newRollPaperSize(58f, 1f, 1f, 2f, CustomPaperSize.Unit.Mm));
        rj.setDensity(RJPrintSettings.Density.WeakLevel2);
        info = transfer(rj);
        assertEquals(58f, info.getCustomPaperInfo().tapeWidth, 0f);
        assertEquals("", info.customPaper);
        // WeakLevel2 arrives as -2.
        assertEquals(-2, info.rjDensity);

        MWPrintSettings mw = new MWPrintSettings(PrinterModel.MW_260);
        mw.setPaperSize(MWPrintSettings.PaperSize.A6);
        assertEquals(PrinterInfo.PaperSize.A6, transfer(mw).paperSize);

        TDPrintSettings td = new TDPrintSettings(PrinterModel.TD_2120N);
        td.setCustomPaperSize(CustomPaperSize.newFile("/data/td.bin"));
        // With CompressMode.None, rawMode comes out true and mode9 false.
        td.setCompress(PrintImageSettings.CompressMode.None);
        info = transfer(td);
        assertEquals("/data/td.bin", info.customPaper);
        assertNull(info.getCustomPaperInfo());
        assertTrue(info.rawMode);
        assertFalse(info.mode9);

        RJTemplatePrintSettings rjTemplate = new RJTemplatePrintSettings(PrinterModel.RJ_4250WB);
        rjTemplate.setPeelLabel(true);
        rjTemplate.setNumCopies(3);
        info = new PrinterInfo();
        // Template settings skip GeneralPrintSettings; Java reaches the Kotlin function through
        // Companion, and model, copies and peel mode are copied.
        TransferPrintSettings.Companion.transferTemplateSettings(rjTemplate, info);
        assertEquals(PrinterInfo.Model.RJ_4250WB, info.printerModel);
        assertEquals(3, info.numberOfCopies);
        assertTrue(info.peelMode);

        TDTemplatePrintSettings tdTemplate = new TDTemplatePrintSettings(PrinterModel.TD_4550DNWB);
        tdTemplate.setPeelLabel(true);
        info = new PrinterInfo();
        TransferPrintSettings.Companion.transferTemplateSettings(tdTemplate, info);
        assertTrue(info.peelMode);
        assertEquals(PrinterInfo.Model.TD_4550DNWB, info.printerModel);
    }
}
