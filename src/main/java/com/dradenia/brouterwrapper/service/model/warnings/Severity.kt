package com.dradenia.brouterwrapper.service.model.warnings

/**
 * Defaults rise with severity: LOW 15, MEDIUM 50, HIGH 85, all within 0 to 100.
 */
enum class Severity(
    /**
     * Each severity has its own default value.
     * In this case it is simply just value between 0 and 100.
     */
    val default: Int,
) {
    LOW(15),
    MEDIUM(50),
    HIGH(85)
}
