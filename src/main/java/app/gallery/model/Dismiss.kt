/*
 * Event naming by uuid the single gallery view model that should react.
 */
package app.gallery.model

data class Dismiss(
    val uuid: String
)
