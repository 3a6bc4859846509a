package build

import android.os.Build

/**
 * The device and the Android release that the app runs on, in one line. The memory print
 * (app.picker.BackgroundWorker step 18) writes it into its header beside the app's version name.
 */
object BuildInfo {

	/** For example "Google Pixel 7, Android 14 (API 34)". */
	@JvmStatic
	fun getSummary(): String =
		"${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
}
