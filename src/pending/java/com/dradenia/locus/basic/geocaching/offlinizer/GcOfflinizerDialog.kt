/*
 * Shows a confirmation dialog for downloading geocache data for offline use, for either a list of
 * waypoint IDs or one waypoint. The companion functions pack the target into a Bundle and show the
 * fragment through DialogRouter. onAttach reads that Bundle back into waypointIds or waypoint and
 * sets cacheCount. onCreateDialog builds three option checkboxes and restores them from
 * AppSettings. Its positive button starts GcOfflinizerService, opens the info dialog and saves the
 * options.
 */
package com.dradenia.locus.basic.geocaching.offlinizer

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout

import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.basic.geocaching.api.data.GcUser

import java.util.Arrays

import weltatra.android.locus.R

import app.locus.background.PaidStorage as AppSettings
import app.CoreDialog
import app.CustomActivity
import app.DialogRouter
import app.GcAccount
import app.GcOfflinizerService
import app.LocusActivity
import o.Logger
import o.Scheduler
import app.StringResolver
import o.Toaster
import locus.api.objects.geoData.Point as Waypoint

internal class GcOfflinizerDialog : DialogFragmentEx() {

	// count of caches to process
	private var cacheCount: Int = 0
	// waypoint to process
	private var waypoint: Waypoint? = null
	// ID's of waypoints to process
	private var waypointIds: LongArray? = null
	// host activity for dialog
	private var act: CustomActivity? = null

	override fun onAttach(ctx: Context) {
		super.onAttach(ctx)
		// The host context is cast to CustomActivity, which is used later to inflate views and
		// show dialogs.
		act = ctx as CustomActivity?

		// check parameters
		if (arguments?.containsKey("waypoint") != true) {
			arguments?.let {
				if (it.containsKey("waypoints")) {
					waypointIds = requireArguments().getLongArray("waypoints")
					cacheCount = waypointIds?.size ?: 0
				}
			}
		} else {
			// Any exception while rebuilding the waypoint is dropped, so cacheCount stays 0.
			try {
				waypoint = Waypoint()
				waypoint!!.fromByteArray(requireArguments().getByteArray("waypoint")!!)
				cacheCount = 1
			} catch (e: Exception) {}
		}
	}

	/**
	 * Get dialog that should be displayed.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// create content view
		val ll = View.inflate(act,
				R.layout.layout_dialog_gc_offlinizer_start, null) as LinearLayout
		val chbLiveApi = ll.findViewById<View>(R.id.checkbox_live_api) as CheckBox
		val chbSkipDownloaded = ll.findViewById<View>(R.id.checkbox_skip_downloaded) as CheckBox
		val chbOnlySpoilers = ll.findViewById<View>(R.id.checkbox_only_spoilers) as CheckBox

		// set listeners
		chbOnlySpoilers.isEnabled = false
		// "Only spoilers" is enabled only while the live API box is checked and GcAccount.user is
		// known.
		chbLiveApi.setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				// With no user loaded, the box is unchecked and disabled while the user is loaded
				// on a background thread. The result is posted back through Scheduler and applied
				// only if the dialog is still showing.
				if (GcAccount.user == null) {
					// disable checkbox until user data are loaded
					chbLiveApi.isChecked = false
					chbLiveApi.isEnabled = false

					// load user data (in background)
					Thread(Runnable {
						val response = GcAccount.getApi().loadUser().execute()

						Scheduler.post {
							// get dialog
							val dlg = dialog
							if (dlg != null && dlg.isShowing) {
								// enable checkbox again
								chbLiveApi.isEnabled = true

								// check for errors
								if (response.isSuccessful) {
									// Re-checking the box runs this listener again, now with a
									// user set, which enables the spoilers box.
									GcAccount.user = response.data as GcUser?

									// mark checkbox as checked
									act?.runOnUiThread { chbLiveApi.isChecked = true }
								} else {
									Toaster.show(GcAccount.getErrorMessage(response))
								}
							}
						}
					}).start()
				} else {
					// enabled
					chbOnlySpoilers.isEnabled = true
				}
			} else {
				// disable checkbox for spoilers
				chbOnlySpoilers.isEnabled = false
			}
		}

		// set valus from settings
		chbLiveApi.isChecked = false
		// The listener is already attached, so checking the box here also enables the spoilers
		// box. The stored live API choice is restored only when a user is already loaded.
		if (AppSettings.prim.getValue(false, "KEY_B_GC_OFFLINIZER_USE_LIVE_API")
				&& GcAccount.user != null) {
			chbLiveApi.isChecked = true
			// The spoilers preference is restored only together with the live API option.
			chbOnlySpoilers.isChecked = AppSettings.prim.getValue(false, "KEY_B_GC_OFFLINIZER_ONLY")
		}
		chbSkipDownloaded.isChecked = AppSettings.prim.getValue(false, "KEY_B_GC_OFFLINIZER_SKIP_DOWNLOADED")

		// create basic dialog
		val builder = CoreDialog.Builder(act, true)
		builder.setTitle(R.string.geocache_offlinizer, R.drawable.ic_gc_offlinizer)
		// The count is wrapped in bold tags before it is put into the message.
		builder.setMessage(StringResolver.format(com.dradenia.locus.core.R.string.gc_offlinizer_download_for_X_caches, "<b>$cacheCount</b>"))
		builder.setPositiveButton(R.string.download) { _, _, _ ->
			if (waypointIds != null) {
				GcOfflinizerService.startForCaches(requireActivity(), waypointIds,
						chbLiveApi.isChecked, chbSkipDownloaded.isChecked, chbOnlySpoilers.isChecked)
			} else if (waypoint != null) {
				GcOfflinizerService.startForWaypoint(requireActivity(), waypoint!!,
						chbLiveApi.isChecked, chbSkipDownloaded.isChecked, chbOnlySpoilers.isChecked)
			} else {
				Toaster.showError(-1, "", Exception())
				return@setPositiveButton false
			}

			// show info dialog
			act?.showDialog(GcOfflinizerInfo(), "DIALOG_TAG_GC_OFFLINIZER_INFO")

			// save last state
			AppSettings.prim.putPref(chbLiveApi.isChecked, "KEY_B_GC_OFFLINIZER_USE_LIVE_API")
			AppSettings.prim.putPref(chbSkipDownloaded.isChecked, "KEY_B_GC_OFFLINIZER_SKIP_DOWNLOADED")
			AppSettings.prim.putPref(chbOnlySpoilers.isChecked, "KEY_B_GC_OFFLINIZER_ONLY")

			true
		}
		builder.setNegativeButton(R.string.cancel, CoreDialog.CANCEL_ACTION)
		builder.setCustomView(ll)
		return builder.create()
	}

	companion object {

		/**
		 * Show info dialog if offlinizer is already running.
		 */
		internal fun showInfo(act: LocusActivity): Boolean {
			// Returns true only when the service is running and the info dialog was shown.
			return if (GcOfflinizerService.isRunning()) {
				act.showDialog(GcOfflinizerInfo(), "DIALOG_TAG_GC_OFFLINIZER_INFO")
				true
			} else {
				false
			}
		}

		internal fun showForCaches(act: LocusActivity, ids: LongArray?) {
			// check parameters
			if (ids == null || ids.isEmpty()) {
				Logger.log("show($act, ${Arrays.toString(ids)}), incorrect parameter")
				return
			}

			val args = Bundle()
			args.putLongArray("waypoints", ids)

			showFragment(act, args)
		}

		internal fun showForWaypoint(act: LocusActivity, wpt: Waypoint?) {
			if (wpt == null) {
				Logger.log("show($act, ${(null as Waypoint?)}), incorrect parameters")
				return
			}

			val args = Bundle()
			// The waypoint is passed as bytes, and onAttach rebuilds it with fromByteArray.
			args.putByteArray("waypoint", wpt.toByteArray())

			showFragment(act, args)
		}

		private fun showFragment(act: LocusActivity?, bundle: Bundle) {
			if (act == null) {
				Logger.log("show(null, $bundle), incorrect context")
				return
			}

			// The route key goes to DialogRouter, and the lambda creates and shows the fragment
			// with the prepared arguments.
			DialogRouter.shared().showDialogFragment("geocaching_offlinizer", act) {
				val df = GcOfflinizerDialog()
				df.arguments = bundle
				act.showDialog(df, "DIALOG_TAG_GC_OFFLINIZER")
			}
		}
	}
}
