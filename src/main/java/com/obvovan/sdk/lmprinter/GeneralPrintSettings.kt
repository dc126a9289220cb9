/*
 * Flattens one PrintSettings object into nullable, read-only properties, so later code can read
 * any setting without checking the class. A safe cast to each family type runs once at
 * construction, and every property is read from the matching cast at that time. Later changes to
 * the source's fields are therefore not seen, though object values are the same references. A null
 * can come from a failed cast or from a null source value, and nothing here tells the two apart.
 */
package com.obvovan.sdk.lmprinter

import com.obvovan.sdk.lmprinter.setting.CustomPaperSize
import com.obvovan.sdk.lmprinter.setting.MWPrintSettings
import com.obvovan.sdk.lmprinter.setting.PJPaperSize
import com.obvovan.sdk.lmprinter.setting.PJPrintSettings
import com.obvovan.sdk.lmprinter.setting.PTPrintSettings
import com.obvovan.sdk.lmprinter.setting.PrintImageSettings
import com.obvovan.sdk.lmprinter.setting.PrintSettings
import com.obvovan.sdk.lmprinter.setting.QLPrintSettings
import com.obvovan.sdk.lmprinter.setting.RJPrintSettings
import com.obvovan.sdk.lmprinter.setting.TDPrintSettings

/**
 * Every print setting of every family in one place, for the transfer to the driver and the
 * validation. A field is filled only from settings of its own family (its suffix names it); the
 * others stay null. The shared image settings are null for settings that are no
 * PrintImageSettings.
 */
class GeneralPrintSettings(printSettings: PrintSettings) {

    /**
     * as? yields null instead of throwing, so a class that is several of these types fills each
     * matching group.
     */
    private val image = printSettings as? PrintImageSettings
    private val pt = printSettings as? PTPrintSettings
    private val ql = printSettings as? QLPrintSettings
    private val pj = printSettings as? PJPrintSettings
    private val rj = printSettings as? RJPrintSettings
    private val mw = printSettings as? MWPrintSettings
    private val td = printSettings as? TDPrintSettings

    /**
     * The one property taken from every PrintSettings, without a cast.
     */
    val printerModel: PrinterModel? = printSettings.printerModel

    val printOrientation: PrintImageSettings.Orientation? = image?.printOrientation
    val imageRotation: PrintImageSettings.Rotation? = image?.imageRotation
    val numCopies: Int? = image?.numCopies
    val scaleMode: PrintImageSettings.ScaleMode? = image?.scaleMode
    val scaleValue: Float? = image?.scaleValue
    val halftone: PrintImageSettings.Halftone? = image?.halftone
    val halftoneThreshold: Int? = image?.halftoneThreshold
    val hAlignment: PrintImageSettings.HorizontalAlignment? = image?.hAlignment
    val vAlignment: PrintImageSettings.VerticalAlignment? = image?.vAlignment
    val skipStatusCheck: Boolean? = image?.skipStatusCheck
    val compress: PrintImageSettings.CompressMode? = image?.compress
    val printQuality: PrintImageSettings.PrintQuality? = image?.printQuality

    /**
     * For QLPrintSettings this whole PT group is null while the QL group carries values.
     */
    val labelSizePT: PTPrintSettings.LabelSize? = pt?.labelSize
    val autoCutPT: Boolean? = pt?.autoCut
    val cutPausePT: Boolean? = pt?.cutPause
    val chainPrintPT: Boolean? = pt?.chainPrint
    val autoCutForEachPageCountPT: Int? = pt?.autoCutForEachPageCount
    val specialTapePrintPT: Boolean? = pt?.specialTapePrint
    val halfCutPT: Boolean? = pt?.halfCut
    val resolutionPT: PrintImageSettings.Resolution? = pt?.resolution
    val cutmarkPrintPT: Boolean? = pt?.cutmarkPrint
    val forceVanishingMarginPT: Boolean? = pt?.forceVanishingMargin
    /**
     * Each family has its own workPath property, so a reader picks the one matching the family,
     * such as workPathQL for QL settings.
     */
    val workPathPT: String? = pt?.workPath

    val labelSizeQL: QLPrintSettings.LabelSize? = ql?.labelSize
    val autoCutQL: Boolean? = ql?.autoCut
    val cutAtEndQL: Boolean? = ql?.cutAtEnd
    val autoCutForEachPageCountQL: Int? = ql?.autoCutForEachPageCount
    /**
     * Resolution exists only in the PT and QL groups; the other families give no value for it.
     */
    val resolutionQL: PrintImageSettings.Resolution? = ql?.resolution
    val biColorRedEnhancementQL: Int? = ql?.biColorRedEnhancement
    val biColorGreenEnhancementQL: Int? = ql?.biColorGreenEnhancement
    val biColorBlueEnhancementQL: Int? = ql?.biColorBlueEnhancement
    val workPathQL: String? = ql?.workPath

    val paperSizePJ: PJPaperSize? = pj?.paperSize
    val paperTypePJ: PJPrintSettings.PaperType? = pj?.paperType
    val paperInsertionPositionPJ: PJPrintSettings.PaperInsertionPosition? = pj?.paperInsertionPosition
    val feedModePJ: PJPrintSettings.FeedMode? = pj?.feedMode
    val extraFeedDotsPJ: Int? = pj?.extraFeedDots
    val densityPJ: PJPrintSettings.Density? = pj?.density
    val rollCasePJ: PJPrintSettings.RollCase? = pj?.rollCase
    val printSpeedPJ: PJPrintSettings.PrintSpeed? = pj?.printSpeed
    val usingCarbonCopyPaperPJ: Boolean? = pj?.usingCarbonCopyPaper
    val printDashLinePJ: Boolean? = pj?.printDashLine
    val forceStretchPrintableAreaPJ: Int? = pj?.forceStretchPrintableArea
    val workPathPJ: String? = pj?.workPath

    /**
     * RJ and TD both carry a CustomPaperSize, each in its own property, so customPaperSizeTD stays
     * null for RJ settings.
     */
    val customPaperSizeRJ: CustomPaperSize? = rj?.customPaperSize
    val densityRJ: RJPrintSettings.Density? = rj?.density
    val rotate180degreesRJ: Boolean? = rj?.rotate180degrees
    val peelLabelRJ: Boolean? = rj?.peelLabel
    val workPathRJ: String? = rj?.workPath

    /**
     * MW settings give only a paper size and a work path.
     */
    val paperSizeMW: MWPrintSettings.PaperSize? = mw?.paperSize
    val workPathMW: String? = mw?.workPath

    val customPaperSizeTD: CustomPaperSize? = td?.customPaperSize
    val densityTD: TDPrintSettings.Density? = td?.density
    val peelLabelTD: Boolean? = td?.peelLabel
    /**
     * Auto cut appears in the PT, QL and TD groups and cut at end in QL and TD; each copy is
     * filled only for its own family.
     */
    val autoCutTD: Boolean? = td?.autoCut
    val cutAtEndTD: Boolean? = td?.cutAtEnd
    val autoCutForEachPageCountTD: Int? = td?.autoCutForEachPageCount
    val customRecordTD: Boolean? = td?.customRecord
    val workPathTD: String? = td?.workPath
}
