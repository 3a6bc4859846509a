/*
 * Holds one category name in one language, keyed by numeric ids.
 */
package app.dto

data class CategoryTranslationDTO(
    val categoryId: Int,
    val languageId: Int,
    val categoryNameLang: String,
)
