/*
 * Checks a print settings object for values, and combinations of values, that the printer would
 * reject or ignore, and records one issue per finding in a report, all without contacting a
 * printer. validate first copies the settings into a view whose fields are nullable. It then
 * builds default settings for the same model to compare against, and pushes the values into the
 * PrinterInfo of a fresh Printer so the SDK's label tables and custom paper checks can be used.
 * Each rule runs only when the field it starts from is set, and makeIssue turns every finding into
 * an issue by looking up a rank and message text by numeric code. Custom paper values are checked
 * last: a CustomPaperInfo is built from the transferred PrinterInfo, and each error it reports
 * becomes a code 36 issue.
 */
package com.obvovan.sdk.lmprinter.setting

import com.obvovan.ptouch.sdk.CustomPaperInfo
import com.obvovan.ptouch.sdk.Logging
import com.obvovan.ptouch.sdk.PaperKind
import com.obvovan.ptouch.sdk.Printer
import com.obvovan.ptouch.sdk.PrinterInfo
import com.obvovan.sdk.lmprinter.GeneralPrintSettings
import com.obvovan.sdk.lmprinter.Log
import com.obvovan.sdk.lmprinter.PrinterModel
import com.obvovan.sdk.lmprinter.TransferPrintSettings

/**
 * No instances can be made, so all work happens in the companion, whose validate is exposed as a
 * static method for Java callers.
 */
class ValidatePrintSettingsImpl private constructor() {

    companion object {
        /**
         * Turns an issue code into an issue. The dictionary yields a pair of a rank and a format
         * string, and up to three words fill the string's placeholders. Returns null when the
         * dictionary has no entry for the code, and callers hand that null to addIssue as it is.
         * With zero words, or more than three, the format string is used unfilled. Example: code 1
         * with a model word and a size word calls String.format(info.second, model, size).
         */
        private fun makeIssue(issueCode: Int,vararg descriptionWords : String): ValidatePrintSettingsIssue? {
            val info = ValidateDescriptionsDictionary.getErrorRankAndDescriptionMessage(issueCode) ?: return null

            val description =
                when {
                    // If a message has more placeholders than the words passed, String.format
                    // throws MissingFormatArgumentException, while extra words are ignored, so
                    // each message's placeholder count must match what its callers pass.
                    descriptionWords.count() == 1 ->
                        String.format(info.second, descriptionWords[0])

                    descriptionWords.count() == 2 ->
                        String.format(info.second, descriptionWords[0], descriptionWords[1])

                    descriptionWords.count() == 3 ->
                        String.format(info.second, descriptionWords[0], descriptionWords[1], descriptionWords[2])

                    else ->
                        info.second
                }
            return ValidatePrintSettingsIssue(info.first, description, issueCode)
        }

        /**
         * Reads the label id that matches labelNameIndex on the info's printer model.
         * getDeclaredMethod looks only at methods declared on the model's runtime class, so it
         * throws NoSuchMethodException if that class lacks getLabelID(int). setAccessible lifts
         * the visibility check, and invoke returns an Object that is cast to Int.
         */
        private fun getLabelInfoLabelId(printerInfo: PrinterInfo): Int {
            // getLabelID is not accessible from here, so it is called through reflection
            val method =  printerInfo.printerModel.javaClass.getDeclaredMethod("getLabelID", Int::class.javaPrimitiveType)
            method.setAccessible(true)
            // An exception thrown inside getLabelID arrives here wrapped in
            // InvocationTargetException.
            return method.invoke(printerInfo.printerModel,printerInfo.labelNameIndex) as Int
        }

        @Suppress("NAME_SHADOWING")
        @JvmStatic
        fun validate(printSettings: PrintSettings): ValidatePrintSettingsReport {

            val report = ValidatePrintSettingsReport()
            // Each rule below is gated on its leading field of this view being non-null, so
            // leaving a field unset skips the rules that start from it.
            val potentiallyIncompletePrintSettings = GeneralPrintSettings(printSettings)
            // Settings built for the same model with only constructor values, wrapped the same
            // way; the print quality rule compares against its printQuality.
            val defaultPrintSettings: GeneralPrintSettings = GeneralPrintSettings(defaultPrintSettings(printSettings))


            // The fresh Printer serves only as a holder: its PrinterInfo carries the transferred
            // values into the SDK's label table lookup and into the custom paper checks.
            val printer = Printer()
            val info = printer.printerInfo

            // Transfer the values from GeneralPrintSettings to printer.printerInfo
            TransferPrintSettings.transferSettings(potentiallyIncompletePrintSettings, info)
            // The filled info is assigned back, so later reads of printer.printerInfo see the
            // transferred model whether or not the getter handed out a copy.
            printer.printerInfo = info

            // printerModel & labelSizePT
            potentiallyIncompletePrintSettings.labelSizePT?.let { labelSizePT ->
                val labelParams = Printer.getLabelParamList(printer.printerInfo.printerModel)
                // The label id comes from the transferred info. The PT size is valid only if that
                // id is among the paper ids the SDK lists for the model; otherwise issue 1 names
                // the model and the size.
                val labelId = getLabelInfoLabelId(info)
                val ids = labelParams.map { it.paperID }
                if (!ids.contains(labelId)) {
                    val issue = makeIssue(1,
                        potentiallyIncompletePrintSettings.printerModel.toString(),
                        labelSizePT.toString())
                    report.addIssue(issue)
                }
            }
            // printerModel & labelSizeQL
            potentiallyIncompletePrintSettings.labelSizeQL?.let { labelSizeQL ->
                val labelParams = Printer.getLabelParamList(printer.printerInfo.printerModel)
                // Same check as for PT sizes, with labelId again read from the info that
                // TransferPrintSettings filled.
                val labelId = getLabelInfoLabelId(info)
                val ids = labelParams.map { it.paperID }
                if (!ids.contains(labelId)) {
                    val issue = makeIssue(1,
                        potentiallyIncompletePrintSettings.printerModel.toString(),
                        labelSizeQL.toString())
                    report.addIssue(issue)
                }
            }
            // halfTone & halfTone Threshold
            potentiallyIncompletePrintSettings.halftone?.let { halftone ->
                if (halftone == PrintImageSettings.Halftone.Threshold) {
                    // In Threshold mode a set threshold must lie in 32..224 inclusive. Example: 0
                    // gives code 3, 20 gives code 4 and 230 gives code 5, while 32, 128 and 224
                    // pass. Zero is tested first, so it gets its own code rather than the below-32
                    // one.
                    potentiallyIncompletePrintSettings.halftoneThreshold?.let { halftoneTh ->
                        if (halftoneTh == 0) {
                            val issue =  makeIssue(3)
                            report.addIssue(issue)
                        } else if (halftoneTh < 32) {
                            val issue =  makeIssue(4)
                            report.addIssue(issue)
                        } else if (halftoneTh > 224) {
                            val issue =  makeIssue(5)
                            report.addIssue(issue)
                        }
                    }
                }else{
                    // In any other halftone mode a threshold other than 128 adds code 28; 128
                    // passes, as does leaving the threshold unset.
                    potentiallyIncompletePrintSettings.halftoneThreshold?.let { halftoneThreshold ->
                        if (halftoneThreshold != 128) {
                            val issue = makeIssue(28)
                            report.addIssue(issue)
                        }
                    }
                }

            }
            // Number of copies to be printed
            potentiallyIncompletePrintSettings.numCopies?.let { numCopies ->
                if (numCopies <= 0) {
                    // A copy count of zero or less adds code 6; any positive count passes.
                    val issue = makeIssue(6)
                    report.addIssue(issue)
                }
            }

            // Scale mode
            potentiallyIncompletePrintSettings.scaleMode?.let { scaleMode ->
                if (scaleMode == PrintImageSettings.ScaleMode.ScaleValue) {
                    // In ScaleValue mode the value must be above zero: 0.0f or -1.5f add code 7,
                    // while 0.5f passes.
                    potentiallyIncompletePrintSettings.scaleValue?.let { scaleValue ->
                        if (scaleValue <= 0.0f) {
                            val issue = makeIssue(7)
                            report.addIssue(issue)
                        }
                    }
                } else {
                    // In other modes the value is truncated toward zero before the comparison. So
                    // 1.0f and 1.9f pass, while 0.5f (truncated to 0) and 2.0f (truncated to 2)
                    // add code 8.
                    potentiallyIncompletePrintSettings.scaleValue?.let { scaleValue ->
                        if (scaleValue.toInt() != 1) {
                            val issue = makeIssue(8)
                            report.addIssue(issue)
                        }
                    }
                }
            }


            // Resolution/print quality combinations PTPrintSettings
            potentiallyIncompletePrintSettings.printQuality?.let { quality ->

                potentiallyIncompletePrintSettings.resolutionPT?.let { resolution ->
                    if (containDefaultPrintQualityValue(quality, defaultPrintSettings, resolution)) {
                        // Code 18 is added when the quality differs from the model's default and
                        // the PT resolution is not Normal.
                        val issue = makeIssue(18)
                        report.addIssue(issue)
                    }
                }
                // Resolution/print quality combinations QLPrintsettings
                potentiallyIncompletePrintSettings.resolutionQL?.let { resolution ->
                    if (containDefaultPrintQualityValue(quality, defaultPrintSettings, resolution)) {
                        // Same rule for the QL resolution; if both resolutions are set and both
                        // fail, code 18 is added twice.
                        val issue = makeIssue(18)
                        report.addIssue(issue)
                    }
                }
            }

           // Chain print and auto cut
            potentiallyIncompletePrintSettings.chainPrintPT?.let { chainPrintPT ->
                potentiallyIncompletePrintSettings.autoCutPT?.let { autoCutPT ->
                    if (chainPrintPT && autoCutPT) {
                        // Chain printing together with auto cut adds code 21; leaving either flag
                        // unset or false passes.
                        val issue = makeIssue(21)
                        report.addIssue(issue)
                    }
                }
            }

            // Special tape and auto cut / half cut
            potentiallyIncompletePrintSettings.specialTapePrintPT?.let { specialTapePrintPT ->

                potentiallyIncompletePrintSettings.autoCutPT?.let { autoCutPT ->
                    if (specialTapePrintPT && autoCutPT) {
                        // Special tape printing with auto cut adds code 22, and with half cut adds
                        // code 23; both codes can be added for the same settings.
                        val issue = makeIssue(22)
                        report.addIssue(issue)
                    }
                }
                potentiallyIncompletePrintSettings.halfCutPT?.let { halfCutPT ->
                    if (specialTapePrintPT && halfCutPT) {
                        val issue = makeIssue(23)
                        report.addIssue(issue)
                    }
                }
            }

            // Custom paper must be given by file on these models
            potentiallyIncompletePrintSettings.customPaperSizeRJ?.let { customPaperSizeRJ ->

                if(shouldSetCustomPaperBinaryFile(potentiallyIncompletePrintSettings.printerModel) && customPaperSizeRJ.getPaperKind() != CustomPaperSize.PaperKind.ByFile){
                    // For models in the binary-file list, RJ custom paper must be of kind ByFile;
                    // any other kind adds code 33.
                    val issue = makeIssue(33)
                    report.addIssue(issue)
                }
            }
            potentiallyIncompletePrintSettings.customPaperSizeTD?.let { customPaperSizeTD ->
                if(shouldSetCustomPaperBinaryFile(potentiallyIncompletePrintSettings.printerModel) && customPaperSizeTD.getPaperKind() != CustomPaperSize.PaperKind.ByFile){
                    // Same rule for TD custom paper, using the same model list.
                    val issue = makeIssue(33)
                    report.addIssue(issue)
                }
            }

            //printSpeedPJ
            potentiallyIncompletePrintSettings.printSpeedPJ?.let { printSpeedPJ ->
                if (printSpeedPJ == PJPrintSettings.PrintSpeed.Speed_1_1inchPerSec) {
                    // Each of these four inch-per-second speeds adds code 30, naming the given
                    // speed together with the named speed passed next to it. The checks are
                    // separate ifs, but one value matches at most one of them.
                    val issue = makeIssue(30, printSpeedPJ.toString(), PJPrintSettings.PrintSpeed.LowSpeed.toString())
                    report.addIssue(issue)
                }
                if (printSpeedPJ == PJPrintSettings.PrintSpeed.Speed_1_6inchPerSec) {
                    val issue = makeIssue(30, printSpeedPJ.toString(), PJPrintSettings.PrintSpeed.MediumLowSpeed.toString())
                    report.addIssue(issue)
                }
                if (printSpeedPJ == PJPrintSettings.PrintSpeed.Speed_1_9inchPerSec) {
                    val issue = makeIssue(30, printSpeedPJ.toString(), PJPrintSettings.PrintSpeed.MediumHighSpeed.toString())
                    report.addIssue(issue)
                }
                if (printSpeedPJ == PJPrintSettings.PrintSpeed.Speed_2_5inchPerSec) {
                    val issue = makeIssue(30, printSpeedPJ.toString(), PJPrintSettings.PrintSpeed.HighSpeed.toString())
                    report.addIssue(issue)
                }
            }
            //forceStretchPrintableAreaPJ
            potentiallyIncompletePrintSettings.forceStretchPrintableAreaPJ?.let { forceStretchPrintableAreaPJ ->
                if (forceStretchPrintableAreaPJ < 0) {
                    // Only zero passes: a negative stretch adds code 31, and a positive one adds
                    // code 32.
                    val issue = makeIssue(31)
                    report.addIssue(issue)
                } else if (forceStretchPrintableAreaPJ > 0) {
                    val issue = makeIssue(32)
                    report.addIssue(issue)
                }
            }

            //feedModePJ
            potentiallyIncompletePrintSettings.feedModePJ?.let { feedModePJ ->
                if(feedModePJ == PJPrintSettings.FeedMode.EndOfPageRetract){
                    // EndOfPageRetract needs PerforatedRoll paper; any other paper type, or no
                    // paper type set at all, adds code 34.
                    if(potentiallyIncompletePrintSettings.paperTypePJ != PJPrintSettings.PaperType.PerforatedRoll){
                        val issue = makeIssue(34)
                        report.addIssue(issue)
                    }
                }
            }

            // HS labels on PT models with a high or low resolution
            potentiallyIncompletePrintSettings.labelSizePT?.let { labelSizePT ->
                if (labelSizePT.isHSLabel()) {
                    // Code 35 needs all three conditions: an HS label, a model in the first group
                    // of isUsedPTModelLabel, and a High or Low PT resolution. A Normal resolution
                    // passes. The issue's three words are the model, the resolution and the label
                    // size.
                    potentiallyIncompletePrintSettings.printerModel?.let { printerModel ->
                        if (printerModel.isUsedPTModelLabel()) {
                            potentiallyIncompletePrintSettings.resolutionPT?.let { resolutionPT ->
                                if (resolutionPT == PrintImageSettings.Resolution.High || resolutionPT == PrintImageSettings.Resolution.Low) {
                                    val issue = makeIssue(
                                        35, potentiallyIncompletePrintSettings.printerModel.toString(), resolutionPT.toString(), potentiallyIncompletePrintSettings.labelSizePT.toString())
                                    report.addIssue(issue)

                                }
                            }
                        }
                    }
                }
            }

            // Custom paper values are checked from the transferred info, not from the settings
            // object. If both RJ and TD sizes are set, the check runs twice and adds each error
            // twice.
            if (potentiallyIncompletePrintSettings.customPaperSizeRJ != null) {
                validateCustomPaperInfo(info, report)
            }

            if (potentiallyIncompletePrintSettings.customPaperSizeTD != null) {
                validateCustomPaperInfo(info, report)
            }
            return report
        }

        /**
         * True when quality differs from the default settings' printQuality and the resolution is
         * anything but Normal. Example: a non-default quality with High resolution gives true; the
         * same quality with Normal gives false, and so does the default quality at any resolution.
         */
        private fun containDefaultPrintQualityValue(quality: PrintImageSettings.PrintQuality?, defaultPrintSettings: GeneralPrintSettings, resolution: PrintImageSettings.Resolution): Boolean =
            quality != defaultPrintSettings.printQuality && resolution != PrintImageSettings.Resolution.Normal


        /**
         * Lists the RJ and TD models whose custom paper must come from a file. A null model falls
         * to the else branch, so null and every unlisted model give false.
         */
        private fun shouldSetCustomPaperBinaryFile(printerModel: PrinterModel?): Boolean {
            return when (printerModel) {
                PrinterModel.RJ_2030,
                PrinterModel.RJ_2050,
                PrinterModel.RJ_2140,
                PrinterModel.RJ_2150,
                PrinterModel.RJ_3050,
                PrinterModel.RJ_3150,
                PrinterModel.RJ_3050Ai,
                PrinterModel.RJ_3150Ai,
                PrinterModel.TD_2020,
                PrinterModel.TD_2120N,
                PrinterModel.TD_2130N,
                PrinterModel.TD_2030A,
                PrinterModel.TD_2125N,
                PrinterModel.TD_2135N,
                PrinterModel.TD_2125NWB,
                PrinterModel.TD_2135NWB,
                -> true

                else -> {
                    false
                }
            }
        }

        /**
         * Rebuilds the custom paper from the info's customPaperInfo and reports each error it
         * finds. Nothing is reported when there is no custom paper info or no paper kind.
         */
        private fun validateCustomPaperInfo(
            printerInfo: PrinterInfo,
            outputReport: ValidatePrintSettingsReport
        ){
            if(printerInfo.customPaperInfo == null || printerInfo.customPaperInfo.paperKind == null) return
                val printerModel = printerInfo.printerModel
                val paperKind = printerInfo.customPaperInfo.paperKind
                val tapeWidth = printerInfo.customPaperInfo.tapeWidth
                val tapeLength  = printerInfo.customPaperInfo.tapeLength
                val rightMargin  = printerInfo.customPaperInfo.rightMargin
                val leftMargin  = printerInfo.customPaperInfo.leftMargin
                val topMargin  = printerInfo.customPaperInfo.topMargin
                val bottomMargin  = printerInfo.customPaperInfo.bottomMargin
                val labelPitch  = printerInfo.customPaperInfo.labelPitch
                val markPosition  = printerInfo.customPaperInfo.markPosition
                val markHeight  = printerInfo.customPaperInfo.markHeight
                val unit = printerInfo.customPaperInfo.unit

                // All fields are read up front and passed on, and getCustomPaperInfo picks which
                // of them each paper kind uses.
                val input = getCustomPaperInfo(printerModel,paperKind,tapeWidth,tapeLength,rightMargin, leftMargin, topMargin, bottomMargin, labelPitch, markPosition, markHeight, unit)
                // validate returns a collection of maps from error parameter to error detail, and
                // every entry of every map becomes one issue.
                val errors = input.validate()
                for(error in errors){
                    for(entry in error.entries){
                        val parameterStr = PrinterInfo.StringForCustomPaperInfoErrorParameter(entry.key)
                        val errorStr = PrinterInfo.StringForCustomPaperInfoErrorDetail(entry.value)
                        val message = "The following error occurred in custom paper : ( %s , %s )"
                        // These issues are built directly rather than through makeIssue. They
                        // always carry rank Error and code 36, and the message names the parameter
                        // and the detail as strings from PrinterInfo.
                        val issue = ValidatePrintSettingsIssue(
                            ValidatePrintSettingsIssue.Rank.Error,
                            String.format(message, parameterStr, errorStr),
                            36,
                        )
                        outputReport.addIssue(issue)
                    }
                }
        }

        /**
         * Builds the custom paper for the given kind. Die-cut paper uses the length plus the gap
         * passed as label pitch, and marked roll uses the length plus the mark offset and height.
         * Plain roll uses only the width and the right, left and top margins, so the other values
         * are dropped for that kind.
         */
        private fun getCustomPaperInfo(
            printerModel: PrinterInfo.Model,
            paperKind: PaperKind,
            width: Float,
            length: Float,
            rightMargin: Float,
            leftMargin: Float,
            topMargin: Float,
            bottomMargin: Float,
            gapLength: Float,
            markVerticalOffset: Float,
            markHeight: Float,
            unit: com.obvovan.ptouch.sdk.Unit
        ): CustomPaperInfo {
            return when (paperKind) {
                PaperKind.DIE_CUT   -> CustomPaperInfo.newCustomDieCutPaper(printerModel, unit, width, length, rightMargin, leftMargin, topMargin, bottomMargin, gapLength)
                PaperKind.MARKED_ROLL -> CustomPaperInfo.newCustomMarkRollPaper(printerModel, unit, width, length, rightMargin, leftMargin, topMargin, bottomMargin, markVerticalOffset, markHeight)
                PaperKind.ROLL -> CustomPaperInfo.newCustomRollPaper(printerModel, unit, width, rightMargin, leftMargin, topMargin)
            }
        }

        /**
         * Installs a new global logging tagged with whereCause, whose transform returns each entry
         * unchanged. It then registers a callback that appends every log it is handed to allLogs,
         * so the caller's list grows with each log passed to that callback.
         */
        private fun setNewGlobalLogging(whereCause: String, allLogs: MutableList<Log>) {
            Logging.setNewGlobalLogging(whereCause) {
                it
            }
            Logging.addCallback() {
                allLogs.add(it)
            }
        }


        /**
         * True for the ten HS widths, false for the standard widths and FL_21x45mm. The when has
         * no else branch, so adding a LabelSize constant breaks compilation until that constant is
         * sorted into one of the two groups.
         */
        private fun PTPrintSettings.LabelSize.isHSLabel(): Boolean {
            return when (this) {

                PTPrintSettings.LabelSize.WidthHS_5_8mm,
                PTPrintSettings.LabelSize.WidthHS_8_8mm,
                PTPrintSettings.LabelSize.WidthHS_11_7mm,
                PTPrintSettings.LabelSize.WidthHS_17_7mm,
                PTPrintSettings.LabelSize.WidthHS_23_6mm,
                PTPrintSettings.LabelSize.WidthHS_5_2mm,
                PTPrintSettings.LabelSize.WidthHS_9_0mm,
                PTPrintSettings.LabelSize.WidthHS_11_2mm,
                PTPrintSettings.LabelSize.WidthHS_21_0mm,
                PTPrintSettings.LabelSize.WidthHS_31_0mm,
                -> true

                PTPrintSettings.LabelSize.Width3_5mm,
                PTPrintSettings.LabelSize.Width6mm,
                PTPrintSettings.LabelSize.Width9mm,
                PTPrintSettings.LabelSize.Width12mm,
                PTPrintSettings.LabelSize.Width18mm,
                PTPrintSettings.LabelSize.Width24mm,
                PTPrintSettings.LabelSize.Width36mm,
                PTPrintSettings.LabelSize.WidthFL_21x45mm,
                -> false
            }
        }

        /**
         * True only for the models in the first group, and each other model is listed explicitly
         * as false. Because there is no else branch, a new PrinterModel constant must be added to
         * one group before this compiles.
         */
        private fun PrinterModel.isUsedPTModelLabel(): Boolean {
            return when (this) {
                PrinterModel.PT_E550W,
                PrinterModel.PT_P750W,
                PrinterModel.PT_P300BT,
                PrinterModel.PT_E850TKW,
                PrinterModel.PT_D800W,
                PrinterModel.PT_P900W,
                PrinterModel.PT_P950NW,
                PrinterModel.PT_E800W,
                PrinterModel.PT_P710BT,
                PrinterModel.PT_E500,
                PrinterModel.PT_P715eBT,
                PrinterModel.PT_P910BT,
                PrinterModel.PT_D410,
                PrinterModel.PT_D460BT,
                PrinterModel.PT_D610BT,
                PrinterModel.PT_E310BT,
                PrinterModel.PT_E510,
                PrinterModel.PT_E560BT,
                -> true

                PrinterModel.RJ_2030,
                PrinterModel.RJ_2050,
                PrinterModel.RJ_2140,
                PrinterModel.RJ_2150,
                PrinterModel.RJ_3050,
                PrinterModel.RJ_3150,
                PrinterModel.RJ_3050Ai,
                PrinterModel.RJ_3150Ai,
                PrinterModel.TD_2020,
                PrinterModel.TD_2120N,
                PrinterModel.TD_2130N,
                PrinterModel.TD_2030A,
                PrinterModel.TD_2125N,
                PrinterModel.TD_2135N,
                PrinterModel.TD_2125NWB,
                PrinterModel.TD_2135NWB,
                PrinterModel.MW_140BT,
                PrinterModel.MW_145BT,
                PrinterModel.MW_260,
                PrinterModel.PJ_522,
                PrinterModel.PJ_523,
                PrinterModel.PJ_520,
                PrinterModel.PJ_560,
                PrinterModel.PJ_562,
                PrinterModel.PJ_563,
                PrinterModel.PJ_622,
                PrinterModel.PJ_623,
                PrinterModel.PJ_662,
                PrinterModel.PJ_663,
                PrinterModel.RJ_4030,
                PrinterModel.RJ_4040,
                PrinterModel.QL_580N,
                PrinterModel.QL_710W,
                PrinterModel.QL_720NW,
                PrinterModel.TD_4100N,
                PrinterModel.TD_4000,
                PrinterModel.PJ_762,
                PrinterModel.PJ_763,
                PrinterModel.PJ_773,
                PrinterModel.PJ_722,
                PrinterModel.PJ_723,
                PrinterModel.PJ_763MFi,
                PrinterModel.MW_145MFi,
                PrinterModel.MW_260MFi,
                PrinterModel.RJ_4030Ai,
                PrinterModel.QL_800,
                PrinterModel.QL_810W,
                PrinterModel.QL_820NWB,
                PrinterModel.QL_1100,
                PrinterModel.QL_1110NWB,
                PrinterModel.QL_1115NWB,
                PrinterModel.RJ_4230B,
                PrinterModel.RJ_4250WB,
                PrinterModel.TD_4410D,
                PrinterModel.TD_4420DN,
                PrinterModel.TD_4510D,
                PrinterModel.TD_4520DN,
                PrinterModel.TD_4550DNWB,
                PrinterModel.MW_170,
                PrinterModel.MW_270,
                PrinterModel.RJ_3230B,
                PrinterModel.RJ_3250WB,
                PrinterModel.PJ_822,
                PrinterModel.PJ_823,
                PrinterModel.PJ_862,
                PrinterModel.PJ_863,
                PrinterModel.PJ_883,
                PrinterModel.PT_N25BT,
                PrinterModel.TD_2310D_203,
                PrinterModel.TD_2310D_300,
                PrinterModel.TD_2320D_203,
                PrinterModel.TD_2320D_300,
                PrinterModel.TD_2320DF_203,
                PrinterModel.TD_2320DF_300,
                PrinterModel.TD_2320DSA_203,
                PrinterModel.TD_2320DSA_300,
                PrinterModel.TD_2350D_203,
                PrinterModel.TD_2350D_300,
                PrinterModel.TD_2350DF_203,
                PrinterModel.TD_2350DF_300,
                PrinterModel.TD_2350DSA_203,
                PrinterModel.TD_2350DSA_300,
                PrinterModel.TD_2350DFSA_203,
                PrinterModel.TD_2350DFSA_300,
                -> false
            }
        }

        /**
         * Builds a settings object of the same subtype for the same model using only its
         * constructor, so its fields hold that subtype's defaults. Any other subtype falls back to
         * PT settings built for MW_140BT.
         */
        private fun defaultPrintSettings(printSettings: PrintSettings): PrintSettings {
            return when (printSettings) {
                is PTPrintSettings -> PTPrintSettings(printSettings.printerModel)
                is PJPrintSettings -> PJPrintSettings(printSettings.printerModel)
                is QLPrintSettings -> QLPrintSettings(printSettings.printerModel)
                is RJPrintSettings -> RJPrintSettings(printSettings.printerModel)
                is MWPrintSettings -> MWPrintSettings(printSettings.printerModel)
                is TDPrintSettings -> TDPrintSettings(printSettings.printerModel)
                else ->   PTPrintSettings(PrinterModel.MW_140BT)
            }
        }
    }
}
