package com.obvovan.sdk.lmprinter.setting

/**
 * The issues one validation found, in the order the checks ran. Empty when the settings pass.
 */
class ValidatePrintSettingsReport {
    private val _issues = mutableListOf<ValidatePrintSettingsIssue>()

    val issues: List<ValidatePrintSettingsIssue>
        get() = _issues.toList()

    /**
     * A null issue (a code the dictionary lacks) is left out.
     */
    fun addIssue(issue: ValidatePrintSettingsIssue?) {
        issue?.let { _issues.add(it) }
    }
}
