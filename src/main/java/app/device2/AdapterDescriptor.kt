/*
 * Data record for an adapter: identity, API version, package and component, label, optional icon
 * and its device-type descriptors.
 */
package app.device2

import android.content.ComponentName
import app.ui6.AnnotatedText
import app.ui6.ContentHolder

data class AdapterDescriptor(
    val id: String,
    val apiVersion: Int,
    val packageName: String,
    val componentName: ComponentName,
    val displayName: AnnotatedText,
    val icon: ContentHolder?,
    val deviceTypes: MutableList<ScreenState>,
)
