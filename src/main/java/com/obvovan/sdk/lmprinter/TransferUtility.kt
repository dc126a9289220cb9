/*
 * Translates the SDK's print-setting values into the types and numbers that the driver's
 * PrinterInfo and CustomPaperInfo take, one function per setting, each with no state. Most are
 * when expressions over enums, so adding a constant to a source enum stops compilation until a
 * branch is added here. The functions that go by name or ordinal instead (model, PT and QL label
 * size, density) change their output without warning when constants are renamed or reordered.
 * convertCustomPaperSize builds on convertPrinterModel and convertUnit, and
 * convertPrintQualityAndResolution builds on convertPrintQuality.
 */
package com.obvovan.sdk.lmprinter

import com.obvovan.ptouch.sdk.CustomPaperInfo
import com.obvovan.ptouch.sdk.LabelParam
import com.obvovan.ptouch.sdk.PrinterInfo
import com.obvovan.sdk.lmprinter.setting.CustomPaperSize
import com.obvovan.sdk.lmprinter.setting.MWPrintSettings
import com.obvovan.sdk.lmprinter.setting.PJPaperSize
import com.obvovan.sdk.lmprinter.setting.PJPrintSettings
import com.obvovan.sdk.lmprinter.setting.PTPrintSettings
import com.obvovan.sdk.lmprinter.setting.PrintImageSettings
import com.obvovan.sdk.lmprinter.setting.QLPrintSettings
import com.obvovan.sdk.lmprinter.setting.RJPrintSettings
import com.obvovan.sdk.lmprinter.setting.TDPrintSettings

// Maps the values of the print settings onto what the driver's PrinterInfo holds.

/**
 * Both enums carry the same names.
 */
fun convertPrinterModel(printerModel: PrinterModel): PrinterInfo.Model =
    PrinterInfo.Model.valueOf(printerModel.name)

fun convertOrientation(orientation: PrintImageSettings.Orientation): PrinterInfo.Orientation =
    when (orientation) {
        PrintImageSettings.Orientation.Portrait -> PrinterInfo.Orientation.PORTRAIT
        PrintImageSettings.Orientation.Landscape -> PrinterInfo.Orientation.LANDSCAPE
    }

fun convertRotation(rotation: PrintImageSettings.Rotation): PrinterInfo.Rotation =
    when (rotation) {
        PrintImageSettings.Rotation.Rotate0 -> PrinterInfo.Rotation.ROTATE_0
        PrintImageSettings.Rotation.Rotate90 -> PrinterInfo.Rotation.ROTATE_90
        PrintImageSettings.Rotation.Rotate180 -> PrinterInfo.Rotation.ROTATE_180
        PrintImageSettings.Rotation.Rotate270 -> PrinterInfo.Rotation.ROTATE_270
    }

fun convertScaleMode(scaleMode: PrintImageSettings.ScaleMode): PrinterInfo.PrintMode =
    when (scaleMode) {
        PrintImageSettings.ScaleMode.ActualSize -> PrinterInfo.PrintMode.ORIGINAL
        PrintImageSettings.ScaleMode.FitPageAspect -> PrinterInfo.PrintMode.FIT_TO_PAGE
        PrintImageSettings.ScaleMode.FitPaperAspect -> PrinterInfo.PrintMode.FIT_TO_PAPER
        PrintImageSettings.ScaleMode.ScaleValue -> PrinterInfo.PrintMode.SCALE
    }

fun convertHalftone(halftone: PrintImageSettings.Halftone): PrinterInfo.Halftone =
    when (halftone) {
        PrintImageSettings.Halftone.PatternDither -> PrinterInfo.Halftone.PATTERN_DITHER
        PrintImageSettings.Halftone.ErrorDiffusion -> PrinterInfo.Halftone.ERROR_DIFFUSION
        PrintImageSettings.Halftone.Threshold -> PrinterInfo.Halftone.THRESHOLD
    }

fun convertHorizontalAlignment(alignment: PrintImageSettings.HorizontalAlignment): PrinterInfo.Align =
    when (alignment) {
        PrintImageSettings.HorizontalAlignment.Left -> PrinterInfo.Align.LEFT
        PrintImageSettings.HorizontalAlignment.Center -> PrinterInfo.Align.CENTER
        PrintImageSettings.HorizontalAlignment.Right -> PrinterInfo.Align.RIGHT
    }

fun convertVerticalAlignment(alignment: PrintImageSettings.VerticalAlignment): PrinterInfo.VAlign =
    when (alignment) {
        PrintImageSettings.VerticalAlignment.Top -> PrinterInfo.VAlign.TOP
        // The SDK's Center becomes the driver's MIDDLE; this is the one alignment whose names
        // differ.
        PrintImageSettings.VerticalAlignment.Center -> PrinterInfo.VAlign.MIDDLE
        PrintImageSettings.VerticalAlignment.Bottom -> PrinterInfo.VAlign.BOTTOM
    }

/**
 * Raw mode sends the image uncompressed.
 */
fun convertCompressModeToRawMode(compress: PrintImageSettings.CompressMode): Boolean =
    compress == PrintImageSettings.CompressMode.None

/**
 * None and Mode9 each turn on one flag; any other mode leaves both this flag and raw mode false,
 * e.g. Mode9 gives raw false and mode 9 true.
 */
fun convertCompressModeToMode9(compress: PrintImageSettings.CompressMode): Boolean =
    compress == PrintImageSettings.CompressMode.Mode9

fun convertPaperSizeMW(paperSize: MWPrintSettings.PaperSize): PrinterInfo.PaperSize =
    when (paperSize) {
        MWPrintSettings.PaperSize.A6 -> PrinterInfo.PaperSize.A6
        MWPrintSettings.PaperSize.A7 -> PrinterInfo.PaperSize.A7
    }

/**
 * Only the kind of size. The dots of a custom size go to customPaperWidth and customPaperLength.
 */
fun convertPaperSizePJ(paperSize: PJPaperSize): PrinterInfo.PaperSize =
    when (paperSize.paperSize) {
        PJPaperSize.PaperSize.A4 -> PrinterInfo.PaperSize.A4
        PJPaperSize.PaperSize.A5 -> PrinterInfo.PaperSize.A5
        PJPaperSize.PaperSize.Letter -> PrinterInfo.PaperSize.LETTER
        PJPaperSize.PaperSize.Legal -> PrinterInfo.PaperSize.LEGAL
        // Custom carries no dots in this result; they sit in getCustomPaperSize, which is null for
        // the four standard sizes.
        PJPaperSize.PaperSize.Custom -> PrinterInfo.PaperSize.CUSTOM
    }

/**
 * The driver's custom paper for a size given by its values. A size given by file has none: its
 * file goes to customPaper instead.
 */
fun convertCustomPaperSize(size: CustomPaperSize, printerModel: PrinterModel): CustomPaperInfo? {
    // valueOf throws IllegalArgumentException when the driver has no model of the same name, so
    // the call fails before any paper is built.
    val model = convertPrinterModel(printerModel)
    val unit = convertUnit(size.unit)
    return when (size.paperKind) {
        // Roll paper has no length, bottom margin or gap, so those zeros are not passed; the right
        // margin comes before the left here, as in the CustomPaperSize factories, and a swap would
        // still compile since both are floats.
        CustomPaperSize.PaperKind.Roll -> CustomPaperInfo.newCustomRollPaper(
            model, unit, size.width, size.rightMargin, size.leftMargin, size.topMargin)
        CustomPaperSize.PaperKind.DieCut -> CustomPaperInfo.newCustomDieCutPaper(
            model, unit, size.width, size.length, size.rightMargin, size.leftMargin,
            size.topMargin, size.bottomMargin, size.gapLength)
        // Mark roll paper passes the mark's vertical offset and length where die-cut paper passes
        // the gap.
        CustomPaperSize.PaperKind.MarkRoll -> CustomPaperInfo.newCustomMarkRollPaper(
            model, unit, size.width, size.length, size.rightMargin, size.leftMargin,
            size.topMargin, size.bottomMargin, size.markVerticalOffset, size.markLength)
        // Null tells the caller to use the paper bin file instead, and the nullable return type
        // makes every caller handle that case.
        CustomPaperSize.PaperKind.ByFile -> null
    }
}

private fun convertUnit(unit: CustomPaperSize.Unit): com.obvovan.ptouch.sdk.Unit =
    when (unit) {
        CustomPaperSize.Unit.Inch -> com.obvovan.ptouch.sdk.Unit.INCH
        CustomPaperSize.Unit.Mm -> com.obvovan.ptouch.sdk.Unit.MM
    }

/**
 * The index of the size in the PT family of the label table. Every PT model shares that family,
 * and LabelParam picks the family by the "PT_" prefix of the model name.
 */
fun convertLabelSizePT(labelSize: PTPrintSettings.LabelSize): Int =
    LabelParam.indexOf("PT_", labelSize.name)

/**
 * The index of the size in the family of the named model, -1 when the model is no QL.
 */
fun convertLabelSizeQL(labelSize: QLPrintSettings.LabelSize, modelName: String): Int =
    LabelParam.indexOf(modelName, labelSize.name)

/**
 * PJ density runs 0 (WeakLevel5) to 10 (StrongLevel5), 5 being neutral.
 */
fun convertDensityPJ(density: PJPrintSettings.Density): Int = density.ordinal

/**
 * RJ and TD density run -5 (WeakLevel5) to 5 (StrongLevel5), 0 being neutral.
 */
fun convertDensityRJ(density: RJPrintSettings.Density): Int =
    density.ordinal - RJPrintSettings.Density.Neutral.ordinal

/**
 * Same arithmetic as RJ: the ordinal minus Neutral's ordinal, so a constant two places after
 * Neutral gives 2 and one two places before gives -2; inserting or moving a constant shifts every
 * value sent.
 */
fun convertDensityTD(density: TDPrintSettings.Density): Int =
    density.ordinal - TDPrintSettings.Density.Neutral.ordinal

fun convertFeedModePJ(feedMode: PJPrintSettings.FeedMode): PrinterInfo.PjFeedMode =
    when (feedMode) {
        PJPrintSettings.FeedMode.FixedPage -> PrinterInfo.PjFeedMode.FIXED_PAGE
        PJPrintSettings.FeedMode.EndOfPage -> PrinterInfo.PjFeedMode.END_OF_PAGE
        PJPrintSettings.FeedMode.EndOfPageRetract -> PrinterInfo.PjFeedMode.END_OF_PAGE_RETRACT
        PJPrintSettings.FeedMode.Free -> PrinterInfo.PjFeedMode.FREE
    }

/**
 * The driver's speed: 0 is the fastest (2.5 inch/s), 3 the slowest (1.1 inch/s).
 */
fun convertPrintSpeedPJ(printSpeed: PJPrintSettings.PrintSpeed): Int =
    when (printSpeed) {
        // Each named speed shares a branch with its inch-per-second twin, so both spellings reach
        // the same driver value; e.g. Speed_1_9inchPerSec gives 1, just like MediumHighSpeed,
        // whatever the enum order.
        PJPrintSettings.PrintSpeed.HighSpeed,
        PJPrintSettings.PrintSpeed.Speed_2_5inchPerSec -> 0
        PJPrintSettings.PrintSpeed.MediumHighSpeed,
        PJPrintSettings.PrintSpeed.Speed_1_9inchPerSec -> 1
        PJPrintSettings.PrintSpeed.MediumLowSpeed,
        PJPrintSettings.PrintSpeed.Speed_1_6inchPerSec -> 2
        PJPrintSettings.PrintSpeed.LowSpeed,
        PJPrintSettings.PrintSpeed.Speed_1_1inchPerSec -> 3
    }

fun convertPaperPosition(position: PJPrintSettings.PaperInsertionPosition): PrinterInfo.PaperPosition =
    when (position) {
        PJPrintSettings.PaperInsertionPosition.Left -> PrinterInfo.PaperPosition.LEFT
        PJPrintSettings.PaperInsertionPosition.Center -> PrinterInfo.PaperPosition.CENTER
        PJPrintSettings.PaperInsertionPosition.Right -> PrinterInfo.PaperPosition.RIGHT
    }

fun convertRollCasePJ(rollCase: PJPrintSettings.RollCase): PrinterInfo.PjRollCase =
    when (rollCase) {
        PJPrintSettings.RollCase.Off -> PrinterInfo.PjRollCase.OFF
        PJPrintSettings.RollCase.On -> PrinterInfo.PjRollCase.ON
        PJPrintSettings.RollCase.KeepPrinterSetting -> PrinterInfo.PjRollCase.KEEP_SETTING
    }

fun convertPaperTypePJ(paperType: PJPrintSettings.PaperType): PrinterInfo.PjPaperKind =
    when (paperType) {
        PJPrintSettings.PaperType.Roll -> PrinterInfo.PjPaperKind.ROLL
        PJPrintSettings.PaperType.CutSheet -> PrinterInfo.PjPaperKind.CUT_SHEET
        PJPrintSettings.PaperType.PerforatedRoll -> PrinterInfo.PjPaperKind.PERFORATED_ROLL
        PJPrintSettings.PaperType.PerforatedRollRetract -> PrinterInfo.PjPaperKind.PERFORATED_ROLL_RETRACT
    }

fun convertPrintQuality(quality: PrintImageSettings.PrintQuality): PrinterInfo.PrintQuality =
    when (quality) {
        // Best maps to the driver's NORMAL quality and Fast to DOUBLE_SPEED.
        PrintImageSettings.PrintQuality.Best -> PrinterInfo.PrintQuality.NORMAL
        PrintImageSettings.PrintQuality.Fast -> PrinterInfo.PrintQuality.DOUBLE_SPEED
    }

/**
 * A Low or High resolution decides alone; only Normal resolution leaves the choice to the quality.
 */
fun convertPrintQualityAndResolution(
    quality: PrintImageSettings.PrintQuality,
    resolution: PrintImageSettings.Resolution
): PrinterInfo.PrintQuality =
    when (resolution) {
        PrintImageSettings.Resolution.Low -> PrinterInfo.PrintQuality.LOW_RESOLUTION
        PrintImageSettings.Resolution.High -> PrinterInfo.PrintQuality.HIGH_RESOLUTION
        // Only here does quality matter: Fast with High gives HIGH_RESOLUTION and Fast is dropped,
        // while Fast with Normal gives DOUBLE_SPEED.
        PrintImageSettings.Resolution.Normal -> convertPrintQuality(quality)
    }
