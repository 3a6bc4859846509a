/*
 * Pairs a language code with a resource string as an immutable value.
 */
package article

data class Article(val langCode: String, val resource: String)
