/*
 * Copies printer-independent print settings onto the SDK's mutable PrinterInfo, passing enum-like
 * values through conversion helpers before writing them into the matching PrinterInfo fields.
 * transferSettings first requires a fixed set of common values and throws IllegalArgumentException
 * through raiseException when any of them is null. It then applies each optional, model-specific
 * value only when that value is present. Several settings feed the same PrinterInfo field, so the
 * order of the blocks decides which one ends up stored. transferTemplateSettings does a much
 * smaller copy for template printing, and transferCustomPaperInfo is shared by the RJ and TD
 * custom paper branches.
 */
package com.obvovan.sdk.lmprinter

import com.obvovan.ptouch.sdk.PrinterInfo
import com.obvovan.sdk.lmprinter.setting.CustomPaperSize
import com.obvovan.sdk.lmprinter.setting.ITemplatePrintSettings
import com.obvovan.sdk.lmprinter.setting.RJTemplatePrintSettings
import com.obvovan.sdk.lmprinter.setting.TDTemplatePrintSettings

/**
 * No instance state; all functions live in the companion object, and only transferSettings is
 * marked JvmStatic.
 */
class TransferPrintSettings {
    companion object {

        /**
         * Mutates printerInfo in place and returns nothing. The twelve required values, from
         * printerModel to compress, are checked one at a time as they are written, so a null
         * partway through throws after the earlier fields were already written to printerInfo.
         * Optional values that are null leave the existing PrinterInfo field untouched.
         */
        @Throws(IllegalArgumentException::class)
        @JvmStatic
        fun transferSettings(settings: GeneralPrintSettings, printerInfo: PrinterInfo) {
            val printerModel = settings.printerModel ?: raiseException()
            printerInfo.printerModel = convertPrinterModel(printerModel)
            // also returns its non-null receiver, so the elvis branch runs only when the setting
            // itself is null; the same pattern is used for each required value down to compress.
            settings.printOrientation?.also {
                printerInfo.orientation = convertOrientation(it)
            } ?: raiseException()
            settings.imageRotation?.also {
                printerInfo.rotation = convertRotation(it)
            } ?: raiseException()
            settings.numCopies?.also {
                printerInfo.numberOfCopies = it
            } ?: raiseException()
            settings.scaleMode?.also {
                printerInfo.printMode = convertScaleMode(it)
            } ?: raiseException()
            settings.scaleValue?.also {
                printerInfo.scaleValue = it
            } ?: raiseException()
            settings.halftone?.also {
                printerInfo.halftone = convertHalftone(it)
            } ?: raiseException()
            settings.halftoneThreshold?.also {
                printerInfo.thresholdingValue = it
            } ?: raiseException()
            settings.hAlignment?.also {
                printerInfo.align = convertHorizontalAlignment(it)
            } ?: raiseException()
            settings.vAlignment?.also {
                printerInfo.valign = convertVerticalAlignment(it)
            } ?: raiseException()
            settings.skipStatusCheck?.also {
                printerInfo.skipStatusCheck = it
            } ?: raiseException()
            settings.compress?.also {
                printerInfo.rawMode = convertCompressModeToRawMode(it)
            } ?: raiseException()


            // Optional settings start here. PJ paper size is applied after MW, so when both are
            // set the PJ conversion ends up in paperSize.
            settings.paperSizeMW?.also {
                printerInfo.paperSize = convertPaperSizeMW(it)
            }

            settings.paperSizePJ?.also {
                printerInfo.paperSize = convertPaperSizePJ(it)
            }

            // RJ and TD custom sizes both go through transferCustomPaperInfo; when both are
            // present the TD call runs second and its values replace the RJ ones.
            settings.customPaperSizeRJ?.also {
                transferCustomPaperInfo(printerModel, it, printerInfo)
            }

            settings.customPaperSizeTD?.also {
                transferCustomPaperInfo(printerModel, it, printerInfo)
            }

            settings.labelSizePT?.also {
                printerInfo.labelNameIndex = convertLabelSizePT(it)
            }

            // Reads the model name back from printerInfo, which depends on printerModel having
            // been written at the top of the function; a QL label size also overrides a PT one.
            settings.labelSizeQL?.also {
                printerInfo.labelNameIndex = convertLabelSizeQL(it, printerInfo.printerModel.name)
            }

            settings.usingCarbonCopyPaperPJ?.also {
                printerInfo.pjCarbon = it
            }

            settings.densityPJ?.also {
                printerInfo.pjDensity = convertDensityPJ(it)
            }

            settings.densityRJ?.also {
                printerInfo.rjDensity = convertDensityRJ(it)
            }

            // TD density writes the same rjDensity field as RJ density, so TD wins when both are
            // set.
            settings.densityTD?.also {
                printerInfo.rjDensity = convertDensityTD(it)
            }

            settings.feedModePJ?.also {
                printerInfo.pjFeedMode = convertFeedModePJ(it)
            }

            settings.extraFeedDotsPJ?.also {
                printerInfo.customFeed = it
            }

            settings.printSpeedPJ?.also {
                printerInfo.pjSpeed = convertPrintSpeedPJ(it)
            }

            settings.paperInsertionPositionPJ?.also {
                printerInfo.paperPosition = convertPaperPosition(it)
            }

            // If width and length are fractional, toInt truncates them, e.g. 62.7 becomes 62.
            settings.customPaperSizeRJ?.also {
                printerInfo.customPaperWidth = it.width.toInt()
                printerInfo.customPaperLength = it.length.toInt()
            }

            // Runs after the RJ block, so dot sizes from a PJ custom paper size replace the RJ
            // width and length; a PJ paper size without a custom size leaves them as they were.
            settings.paperSizePJ?.also {
                if (it.customPaperSize != null) {
                    printerInfo.customPaperWidth = it.customPaperSize.widthDots
                    printerInfo.customPaperLength = it.customPaperSize.lengthDots
                }
            }

            settings.rollCasePJ?.also {
                printerInfo.rollPrinterCase = convertRollCasePJ(it)
            }

            settings.densityRJ?.also {
                printerInfo.rjDensity = convertDensityRJ(it)
            }

            settings.densityTD?.also {
                printerInfo.rjDensity = convertDensityTD(it)
            }

            settings.rotate180degreesRJ?.also {
                printerInfo.rotate180 = it
            }

            settings.peelLabelRJ?.also {
                printerInfo.peelMode = it
            }

            // The TD peel setting runs after the RJ one and wins when both are set.
            settings.peelLabelTD?.also {
                printerInfo.peelMode = it
            }

            // isAutoCut follows the last non-null value among PT, QL and TD.
            settings.autoCutPT?.also {
                printerInfo.isAutoCut = it
            }

            settings.autoCutQL?.also {
                printerInfo.isAutoCut = it
            }

            settings.autoCutTD?.also {
                printerInfo.isAutoCut = it
            }

            // ORs into whatever the auto cut blocks left: cutPausePT true forces isAutoCut to
            // true, while false keeps the earlier value, e.g. autoCutPT false plus cutPausePT true
            // gives true.
            settings.cutPausePT?.also {
                printerInfo.isAutoCut = printerInfo.isAutoCut || it
            }

            // A non-null chainPrintPT sets isCutAtEnd to its negation (true gives false). The run
            // block is reached only when chainPrintPT is null, so in that case the QL and TD
            // cut-at-end values are ignored.
            settings.chainPrintPT?.also {
                printerInfo.isCutAtEnd = !it
            } ?: kotlin.run {
                settings.cutAtEndQL?.also {
                    printerInfo.isCutAtEnd = it
                }

                // Inside the run block TD is applied after QL and wins when both are set.
                settings.cutAtEndTD?.also {
                    printerInfo.isCutAtEnd = it
                }
            }

            // The page count per cut follows the last non-null value among PT, QL and TD.
            settings.autoCutForEachPageCountPT?.also {
                printerInfo.numberOfAutoCutPages = it
            }

            settings.autoCutForEachPageCountQL?.also {
                printerInfo.numberOfAutoCutPages = it
            }

            settings.autoCutForEachPageCountTD?.also {
                printerInfo.numberOfAutoCutPages = it
            }

            settings.specialTapePrintPT?.also {
                printerInfo.isSpecialTape = it
            }

            settings.halfCutPT?.also {
                printerInfo.isHalfCut = it
            }

            // compress was already required above, so this always writes mode9 from the same value
            // that set rawMode.
            settings.compress?.also {
                printerInfo.mode9 = convertCompressModeToMode9(it)
            }

            // Quality is written only when printQuality is set. PT resolution takes priority over
            // QL, and with neither the quality is converted alone. A resolution without a quality
            // is ignored.
            settings.printQuality?.also { printQuality ->
                val resPT = settings.resolutionPT
                val resQL = settings.resolutionQL

                if (resPT != null) {
                    printerInfo.printQuality = convertPrintQualityAndResolution(printQuality, resPT)
                } else if (resQL != null) {
                    printerInfo.printQuality = convertPrintQualityAndResolution(printQuality, resQL)
                } else {
                    printerInfo.printQuality = convertPrintQuality(printQuality)
                }
            }

            settings.printDashLinePJ?.also {
                printerInfo.dashLine = it
            }

            settings.cutmarkPrintPT?.also {
                printerInfo.isCutMark = it
            }


            // The work path ends as the last non-null value among MW, PJ, PT, QL, RJ and TD, in
            // that order.
            settings.workPathMW?.also {
                printerInfo.workPath = it
            }

            settings.workPathPJ?.also {
                printerInfo.workPath = it
            }

            settings.workPathPT?.also {
                printerInfo.workPath = it
            }

            settings.workPathQL?.also {
                printerInfo.workPath = it
            }

            settings.workPathRJ?.also {
                printerInfo.workPath = it
            }

            settings.workPathTD?.also {
                printerInfo.workPath = it
            }

            settings.paperTypePJ?.also {
                printerInfo.pjPaperKind = convertPaperTypePJ(it)
            }

            settings.forceVanishingMarginPT?.also {
                printerInfo.banishMargin = it
            }

            settings.forceStretchPrintableAreaPJ?.also {
                printerInfo.forceStretchPrintableArea = it
            }

            settings.biColorRedEnhancementQL?.also {
                printerInfo.biColorRedEnhancement = it
            }

            settings.biColorGreenEnhancementQL?.also {
                printerInfo.biColorGreenEnhancement = it
            }

            settings.biColorBlueEnhancementQL?.also {
                printerInfo.biColorBlueEnhancement = it
            }

            settings.customRecordTD?.also {
                printerInfo.customRecord = it
            }
        }

        /**
         * Fills printerInfo from a custom paper size in one of two ways. A non-empty bin file path
         * is stored in customPaper and the paper info is set to null. Otherwise, including for an
         * empty path, convertCustomPaperSize builds the info from the size and model, and
         * customPaper is set to the empty string.
         */
        private fun transferCustomPaperInfo(
                printerModel: PrinterModel,
                customPaperSize: CustomPaperSize,
                printerInfo: PrinterInfo
        ) {
            if (customPaperSize.paperBinFilePath != null
                    && customPaperSize.paperBinFilePath.isNotEmpty()) {
                printerInfo.customPaper = customPaperSize.paperBinFilePath
                printerInfo.setCustomPaperInfo(null)
            } else {
                printerInfo.setCustomPaperInfo(convertCustomPaperSize(customPaperSize, printerModel))
                printerInfo.customPaper = ""
            }
        }

        /**
         * Template variant: only printerModel is required, and a null one throws
         * IllegalArgumentException. numCopies is copied directly, and peelMode is set only for RJ
         * or TD template settings; all other PrinterInfo fields stay untouched.
         */
        fun transferTemplateSettings(settings: ITemplatePrintSettings, printerInfo: PrinterInfo) {
            val printerModel = settings.printerModel ?: raiseException()
            printerInfo.printerModel = convertPrinterModel(printerModel)
            printerInfo.numberOfCopies = settings.numCopies

            if (settings is RJTemplatePrintSettings) {
                printerInfo.peelMode = settings.peelLabel
            }

            if(settings is TDTemplatePrintSettings) {
                printerInfo.peelMode = settings.peelLabel
            }
        }

        /**
         * Typed Nothing so it can sit on the right of an elvis and give the left side a non-null
         * type; the exception carries no message.
         */
        private fun raiseException(): Nothing = throw IllegalArgumentException()
    }
}
