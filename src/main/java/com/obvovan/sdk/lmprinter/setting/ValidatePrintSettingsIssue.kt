package com.obvovan.sdk.lmprinter.setting

/**
 * One finding of ValidatePrintSettingsImpl: Error for settings that cannot print, Warning for
 * settings that print other than asked. code is the number of the check.
 */
class ValidatePrintSettingsIssue(
    val rank: Rank,
    val description: String,
    val code: Int
) {
    enum class Rank {
        Error,
        Warning
    }
}
