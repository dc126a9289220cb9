/*
 * Maps each numeric check code to a rank and a message template, and looks codes up with a single
 * map read. The codes are sparse (there is no entry for 2, for 9 to 17 and others), so an absent
 * code returns null instead of throwing. Error entries describe settings that block a print, and
 * Warning entries describe a setting that is ignored or has a side effect.
 */
package com.obvovan.sdk.lmprinter.setting

import com.obvovan.sdk.lmprinter.setting.ValidatePrintSettingsIssue.Rank

/**
 * The rank and message template of each check of ValidatePrintSettingsImpl. A template has as many
 * %s as its check passes words.
 */
object ValidateDescriptionsDictionary {

    /**
     * Built once as a read-only map. Only 1, 30 and 35 have %s slots (two, two and three), filled
     * in the order the line comments above them give; the rest are fixed text. mapOf keeps the
     * last value if a key repeats, so each code must appear once.
     */
    private val descriptions: Map<Int, Pair<Rank, String>> = mapOf(
        // model, label size
        1 to Pair(Rank.Error, "%s does not take the label size %s."),
        3 to Pair(Rank.Error, "The halftone threshold is 0. Set a value from 32 to 224."),
        4 to Pair(Rank.Error, "The halftone threshold is below 32. Set a value from 32 to 224."),
        5 to Pair(Rank.Error, "The halftone threshold is above 224. Set a value from 32 to 224."),
        6 to Pair(Rank.Error, "The number of copies must be 1 or more."),
        7 to Pair(Rank.Error, "With the scale mode ScaleValue, the scale value must be greater than 0."),
        8 to Pair(Rank.Warning, "The scale value is used only with the scale mode ScaleValue, so it is ignored."),
        18 to Pair(Rank.Warning, "The print quality is used only with Normal resolution, so with Low or High resolution it is ignored."),
        21 to Pair(Rank.Warning, "Chain print is on together with auto cut, so the last label is not cut."),
        22 to Pair(Rank.Warning, "Special tape is not auto cut, so auto cut is ignored."),
        23 to Pair(Rank.Warning, "Special tape is not half cut, so half cut is ignored."),
        28 to Pair(Rank.Warning, "The halftone threshold is used only with the halftone Threshold, so it is ignored."),
        // the given speed, the speed it equals
        30 to Pair(Rank.Warning, "The print speed %s is the same speed as %s."),
        31 to Pair(Rank.Error, "forceStretchPrintableArea is negative. It must be 0 or more."),
        32 to Pair(Rank.Warning, "forceStretchPrintableArea is greater than 0, so the image is stretched past the printable area and its edges may not print."),
        33 to Pair(Rank.Error, "This printer model takes custom paper only from a paper bin file."),
        34 to Pair(Rank.Error, "The feed mode EndOfPageRetract needs the paper type PerforatedRoll."),
        // model, resolution, label size
        35 to Pair(Rank.Error, "%s cannot print with %s resolution on the label size %s."),
    )

    /**
     * Null for a code that no check raises.
     */
    fun getErrorRankAndDescriptionMessage(code: Int): Pair<Rank, String>? = descriptions[code]
}
