/*
 * Receives an activity result and hands photos to LogGeocacheActivity, with mode selecting how the
 * result is read. Mode 0 expects a Boolean and, when true, takes the photo path from the model's
 * comment; any other mode turns each returned content provider item into a file path.
 */
package app.geocache4

import app.picker.ContentProviderItem
import app.files2.FileTypes
import app.util7.AppUtils
import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity
import androidx.activity.result.ActivityResultCallback

class LogResultHandler(
		private val activity: LogGeocacheActivity,
		private val mode: Int
): ActivityResultCallback<Any?> {

	override fun onActivityResult(result: Any?) {
		when (mode) {
			0 -> {
				val taken = result as Boolean
				FileTypes.registerListener()
				if (taken) {
					val path = activity.model.comment
					// The path must already be in the model's comment before the launch; true
					// marks it as a taken photo, while picked files pass false.
					activity.addTakenPhoto(path, true)
				}
			}
			else -> {
				val items = result as Array<ContentProviderItem>?
				FileTypes.registerListener()
				items?.forEach { item ->
					AppUtils.getFileFromContentProvider(activity, item.uri, null)?.let {
						// Items that do not resolve to a file are skipped.
						activity.addTakenPhoto(it.absolutePath!!, false)
					}
				}
			}
		}
	}
}
