/*
 * Configures the notification for a lost GNSS fix, adding a repeat interval in seconds to the
 * common flag and sound/vibration item. loadValue reads the interval after the base load.
 * saveValue writes the flag and item through saveSettings before storing the interval.
 * FixLostFragment inflates its layout and turns repeatSec into repeat option views with
 * toRepeatViews. applyView reads them back with toRepeatSec, so createView must run before
 * applyView.
 */
package com.dradenia.locus.settings.dialogs.soundVibrateNotify

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.events.SoundVibrateNotifyFragment
import app.ui4.AnalyticsParams as InfoViewItem
import weltatra.android.locus.R
import app.descriptor.NotifySettings as SoundVibrateNotifyItem
import app.feedback.NotificationHelper as SoundVibrateNotifyStateItem
import app.locus.background.PaidStorage as PreferenceSection
import app.context.ResourceUtils

/**
 * Settings item for notification about lost GNSS fix.
 */
class PrefNotifyGnssFixLost : APrefSoundVibrateNotify(
		 key = ResourceUtils.getStringRes(R.string.KEY_B_GPS_NOTIFY_FIX_LOST_ENABLED),
		 defaultEnabled = false,
		 titleRes = R.string.notify_gps_lost_fix,
		 summaryRes = R.string.notify_gps_lost_fix_desc) {

	init {
		setSection(PreferenceSection.prim)
	}

	/**
	 * Time in seconds which define how often we repeat lost fix notification.
	 */
	private var repeatSec: Int = 0

	override fun createFragment(): SoundVibrateNotifyFragment<*> {
		return FixLostFragment()
	}

	override fun createItem(settingsEx: PreferenceSection): SoundVibrateNotifyItem {
		return SoundVibrateNotifyItem(settingsEx, "GPS_FIX_LOST")
	}

	/**
	 * Falls back to 0 seconds when nothing is stored under the literal repeat key.
	 */
	override fun loadValue(settingsEx: PreferenceSection, defValue: Boolean) {
		super.loadValue(settingsEx, defValue)

		// repeat settings
		repeatSec = settingsEx.getValue(0, "KEY_I_GPS_SOUND_LOST_FIX_REPEAT_SEC")
	}

	/**
	 * Base flag and item are written first, then the interval, under the same literal key that
	 * loadValue reads.
	 */
	override fun saveValue(settingsEx: PreferenceSection) {
		// save base settings
		saveSettings(settingsEx)

		// save repeat timing
		settingsEx.putPref(repeatSec, "KEY_I_GPS_SOUND_LOST_FIX_REPEAT_SEC")
	}

	class FixLostFragment : SoundVibrateNotifyFragment<PrefNotifyGnssFixLost>() {

		/**
		 * View with options for repeat.
		 */
		private var repeatViews: Array<View>? = null

		override val title: CharSequence = ResourceUtils.getStringRes(R.string.notify_gps_lost_fix)

		override val iconRes: Int = R.drawable.ic_notify_gps_fix_lost

		override val stateItem: SoundVibrateNotifyStateItem = SoundVibrateNotifyStateItem()

		override fun getState(): InfoViewItem {
			return InfoViewItem("Position lost notification",
					"PrefNotifyGnssFixLost.SoundVibrateNotifyFragment", null)
		}

		/**
		 * repeatViews keeps what toRepeatViews returned for this layout, so applyView can read the
		 * user's choice back later.
		 */
		override fun createView(inflater: LayoutInflater, llContent: LinearLayout, pref: PrefNotifyGnssFixLost) : View? {
			// inflate view
			val viewRet = inflater.inflate(R.layout.pref_notify_gps_fix_lost, llContent, false)

			// set data
			repeatViews = pref.repeatSec.toRepeatViews(viewRet)
			return viewRet
		}

		/**
		 * Always accepts. If createView never ran, repeatViews is still null and toRepeatSec
		 * receives null.
		 */
		override fun applyView(pref: PrefNotifyGnssFixLost): Boolean {
			pref.repeatSec = repeatViews.toRepeatSec()
			return true
		}
	}
}
