/*
 * Builds the track recording profile settings that sit outside one preference class: the hardware
 * device autostart dialog, the live tracking and training event autostart lists, and the auto
 * pause mode string. Every setting is keyed by the profile id in strings of the form
 * KEY_S_TRACK_REC_<id>_..., read from or written to PaidStorage.prim. The device dialog does not
 * save anything itself. Its TrackRecAutoStartListener saves the checked ids when the dialog is
 * dismissed, so both sides must use the same key string.
 */
@file:JvmName("TrackRecPrefs")

package app.actions3

import app.actions7.ActionRegistry2
import android.graphics.drawable.Drawable
import app.context.AppContextHolder
import app.ui4.ViewUtils
import app.graphics.BitmapHelper
import app.graphics.IconBuilder
import app.icons.IconLoader
import livetracking.LiveTracking
import weltatra.android.locus.R
import app.locus.util2.LocusUtils
import app.settings.AppSettings
import app.locus.background.PaidStorage
import app.ui6.AnnotatedText
import app.track5.TrackRecordProfile
import app.screen.TrainingManager
import app.values.LazyValue

/**
 * Text list styles, fetched from ConfigManager only when value is first read.
 */
val listStyle = LazyValue { app.listing.ConfigManager.getConfigForListAsText() }
val listStyleSmall = LazyValue { app.listing.ConfigManager.getConfigForListAsTextSmall() }

/**
 * The audio-coach (training manager) preference of track recording, built on first use
 * (ConfigSupplier 3: its value follows the limit of action 10303). The profile settings read it
 * before they build their rows, so the track recording preference holders are set up first.
 */
@JvmField
val trainingManagerPref: Lazy<Any?> = lazy(app.locus.ui.ConfigSupplier(id = 3))

/**
 * Build track record HW device autostart selection.
 */
fun bindHwDevicesPref(
        profile: TrackRecordProfile,
        onComplete: () -> Unit
) {
    // Needs a current activity; the !! throws if none is set.
    val ctx = AppContextHolder.currentActivity!!
    AppSettings.runAction("track_record_hw_devices", ctx) {
        val items = DeviceHelper.getDeviceItems(ctx)
        // With no device items the dialog is not shown, and a short toast reports that no
        // compatible device was found.
        if (items.isNotEmpty()) {
            val listener = TrackRecAutoStartListener(
                    items,
                    profile,
                    onComplete
            )

            // Saved ids pre-check the matching items, so the dialog opens with the last selection;
            // saved ids of devices no longer listed are ignored.
            val selectedIds = LocusUtils.getArray(PaidStorage.prim,
                    "KEY_S_TRACK_REC_${profile.id}_HW_DEVICE_AUTOSTART_V2")

            items.forEach { item ->
                if (selectedIds.contains(item.itemId)) {
                    item.checked = true
                }
            }

            val lp = ListParams(
                    items,
                    listStyle.value,
                    ListParamsAppearance.SINGLE_SELECT_WO_ACTIONS
            ).also {
                it.allItemsUncheckable = true
            }
            // The listener is attached here, so the selection is saved only when the dialog is
            // dismissed, not on each click.
            ListDialog(ctx)
                    .setTitle(R.string.track_rec_hw_device_question)
                    .setListOfItems(lp)
                    .setOnDismissListener(listener)
                    .build()
        } else {
            AppHelperUi.showToastShort(ctx, R.string.no_compatible_device_found)
        }
    }
}

/**
 * Build track record live tracking autostart pref.
 */
fun buildLiveTrackingAutoStartPref(profile: TrackRecordProfile): ListPreferenceWithIcon {
    val def = LiveTracking.getInstance()
    val entryValues: MutableList<AnnotatedText> = ArrayList()
    val entryAliases: MutableList<String> = ArrayList()
    val itemIds: MutableList<Any> = ArrayList()
    val icons: MutableList<Drawable> = ArrayList()

    // Index 0 is always the disabled entry with an empty alias, and each live tracking item
    // follows in def.items order, so entry i+1 matches def.items[i].
    entryValues.add(AnnotatedText(R.string.disabled))
    entryAliases.add("")
    itemIds.add("")
    icons.add(IconBuilder().also { it.iconSmallId = R.drawable.ic_cross }.buildDrawable())
    for (i in def.items.indices) {
        val liveTracking = def.items[i]
        val liItem = liveTracking.createListItem(false)
        entryValues.add(AnnotatedText(ViewUtils.toDisplayTextDefault(liItem.title).toString()))
        // The item's name is the stored alias, so the preference keeps a name rather than a list
        // position.
        entryAliases.add(def.items[i].name)
        itemIds.add(ViewUtils.toDisplayTextDefault(liItem.subtitle))
        icons.add(BitmapHelper.getAsDrawable(R.drawable.var_empty_48, liItem.extra)!!)
    }
    val pref = object : ListPreferenceWithIcon(icons, entryValues, entryAliases,
            "KEY_S_TRACK_REC_${profile.id}_LIVE_TRACKING_AUTOSTART") {}
    // Both autostart prefs use the formatter of action 10303; the !! throws if that action is not
    // registered.
    pref.setFormatter(ActionRegistry2.getAction(10303L)!!.formatter)
    return pref
}

/**
 * Build track record training event autostart pref.
 */
fun buildTrainingAutoStartPref(profile: TrackRecordProfile): ListPreferenceWithIcon {
    val events = TrainingManager.getInstance().events
    val entryValues: MutableList<AnnotatedText> = ArrayList()
    val entryAliases: MutableList<String> = ArrayList()
    val icons: MutableList<Drawable> = ArrayList()

    entryValues.add(AnnotatedText(R.string.disabled))
    // The disabled entry stores "-1" and each event stores its createdAt value as text, so the
    // saved choice picks an event by creation time rather than by list position.
    entryAliases.add((-1L).toString())
    icons.add(IconBuilder().also {
        it.iconSmallId = R.drawable.ic_cross
    }.buildDrawable())

    events.forEach { event ->
        entryValues.add(AnnotatedText(event.name!!))
        entryAliases.add(event.createdAt.toString())
        IconLoader.getIconDefault(event.icon).also { bmp -> icons.add(BitmapHelper.getAsDrawable(0, bmp)!!) }
    }

    val pref = object : ListPreferenceWithIcon(icons, entryValues, entryAliases,
            "KEY_S_TRACK_REC_${profile.id}_TRAINING_EVENT_AUTOSTART") {}
    pref.setFormatter(ActionRegistry2.getAction(10303L)!!.formatter)
    return pref
}

/**
 * Merges two boolean flags into one mode string. It returns "2" when auto pause is on, whatever
 * the moving only flag says, else "1" for moving only, else "0"; for example auto pause false with
 * moving only true gives "1".
 */
fun getAutoPauseMode(profile: TrackRecordProfile): String {
    val id = profile.id
    val prefs: PaidStorage = PaidStorage.prim
    val autoPauseBool: Boolean = prefs.getPref(
            false,
            "KEY_B_TRACK_REC_${id}_AUTO_PAUSE"
    ) as Boolean
    if (autoPauseBool) {
        return "2"
    }

    // check if recording is set as moving only
    val movingBool: Boolean = PaidStorage.prim.getPref(
            false,
            "KEY_B_TRACK_REC_${id}_MOVING_ONLY"
    ) as Boolean
    return if (movingBool) {
        "1"
    } else {
        "0"
    }
}
