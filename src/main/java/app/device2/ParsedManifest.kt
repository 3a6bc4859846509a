/*
 * Record of a parsed manifest: id, label, API version and device types.
 */
package app.device2

import app.ui6.AnnotatedText

data class ParsedManifest(
    val id: String,
    val displayName: AnnotatedText,
    val apiVersion: Int,
    val deviceTypes: MutableList<ScreenState>,
)
