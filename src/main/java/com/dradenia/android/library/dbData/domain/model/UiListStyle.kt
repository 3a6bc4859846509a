package com.dradenia.android.library.dbData.domain.model

/**
 * Controller specifying how to display list, either show just basic info,
 * or whole entity with all additional information.
 */
enum class UiListStyle {
    /**
     * Declared first, so SLIM has ordinal 0 and FULL ordinal 1.
     */
    SLIM,
    FULL
}
