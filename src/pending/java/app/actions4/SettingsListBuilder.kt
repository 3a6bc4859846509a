/*
 * Provides one untyped function whose behaviour depends on an index fixed at construction. Each
 * case casts its argument to the type it expects, so passing the wrong type throws
 * ClassCastException. Cases 0 to 6 append settings entries to the caller's list in place. These
 * entries are a mix of string resource ids, preference objects, values and SettingsPage links, and
 * the order of the adds is the order of the list. The middle cases turn a value into a dropdown
 * label, a sort key or a display name, or set up a Bundle, a builder, an ErrorInfo or a surface.
 * Cases that return nothing explicitly end with Unit.
 */
package app.actions4

import android.content.Context
import android.os.Bundle
import androidx.camera.viewfinder.compose.internal.`ViewfinderEmbeddedExternalSurfaceKt$ViewfinderEmbeddedExternalSurface$1$1$1`
import androidx.camera.viewfinder.compose.internal.`ViewfinderExternalSurfaceKt$ViewfinderExternalSurface$1$1$1`
import app.actions3.buildPrefItems
import app.billing.google.PrefListBuilder
import app.browse.FolderPrefs
import app.compass.calibration.DeviceUtils
import app.context.ResourceUtils
import app.filemanager.RootMoveActions
import app.hotspot.DistanceUnit
import app.layout.compose.ErrorReporter
import app.location.SensorsManagerConstants
import app.navigation2.PresetItem
import app.prefs.AppPrefs
import app.storeitems.ContainerBuilder
import app.storeitems.ContentScope
import app.storeitems.InnerViewType
import app.storeitems.TopBarMode
import app.ui6.AnnotatedText
import app.ui6.DropdownItemParams
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.SettingsHeader
import com.dradenia.locus.settings.SettingsPage
import app.rating.h_2
import app.rating.o0_2
import app.rating.x0_2
import geocaching.GeocachingLivePrefs
import infopage.ErrorInfo
import app.input.i_2
import app.input.w_2
import drarino.DrariNoPrefs
import brisaria.BrisariaPrefs
import weltatra.android.locus.R
import n1.f_2

/**
 * Runs the body selected by [index]: fills settings lists, maps values to items or
 * configures the passed object.
 */
class SettingsListBuilderUnbuiltCases(private val index: Int) : (Any?) -> Any? {
    /**
     * Only cases with an explicit return give a value. Every other case, including the ones that
     * only cast, falls through to the shared Unit at the end.
     */
    override fun invoke(p1: Any?): Any? {
        when (index) {
            // Four pages with ids 21 to 24 and icon 0. Each has its own PrefListBuilder index.
            0 -> (p1 as MutableList<Any?>).apply {
                add(SettingsPage(21L, R.string.pref_map_menu_online_maps, 0, PrefListBuilder(16)))
                add(SettingsPage(22L, R.string.pref_map_menu_offline_maps, 0, PrefListBuilder(17)))
                add(SettingsPage(23L, R.string.pref_auxiliary_graphics, 0, PrefListBuilder(18)))
                add(SettingsPage(24L, R.string.pref_map_menu_advanced_features, 0, PrefListBuilder(19)))
            }
            1 -> (p1 as MutableList<Any?>).apply {
                add(R.string.points)
                add(Prefs.pointsDisplay)
                add(BrisariaPrefs.SHOW_PHOTOS_PREF)
                add(Prefs.pointsStyle)
                add(Prefs.pointsDetail)
                add(Prefs.pointsBehaviour)
                add(Prefs.pointsExtra)
                add(R.string.drarino)
                add(DrariNoPrefs.getDisplayPref())
                // For some preferences the list gets the .value of the holder, not the holder
                // itself. Callers therefore see both kinds of entry in one list.
                add(Prefs.drariNoSize.value)
                add(R.string.tracks)
                add(Prefs.tracksDisplay)
                add(Prefs.tracksStyle)
                add(Prefs.tracksDetail)
                add(Prefs.getRouteWarnings())
                add(AppPrefs.tracksToggle.value)
                add(Prefs.getTracksBehaviour())
                add(Prefs.tracksExtra.value)
                add(R.string.pref_global)
                add(Prefs.mapContentGlobal)
            }
            2 -> (p1 as MutableList<Any?>).apply {
                // Unlike the other list cases, this header and page are first passed through
                // buildPrefItems and then added with addAll, not added raw.
                addAll(
                    listOf(
                        SettingsHeader(ResourceUtils.getStringRes(R.string.pref_track_rec_profiles)),
                        SettingsPage(41L, R.string.track_rec_profile, R.drawable.ic_settings_track_rec, PrefListBuilder(20))
                    ).buildPrefItems()
                )
            }
            3 -> (p1 as MutableList<Any?>).apply {
                add(Prefs.getNavigationSource())
                add(AppPrefs.getNavigationPresets())
                add(Prefs.navigationVoice.value)
                add(Prefs.navigationDisplay)
                add(Prefs.navigationBehaviour)
                add(Prefs.navigationMode.value)
                // Page 52 is added before page 51, so list order does not follow id order.
                add(SettingsPage(52L, R.string.pref_cat_appearance, 0, PrefListBuilder(27)))
                add(SettingsPage(51L, R.string.pref_advanced_settings, 0, PrefListBuilder(28)))
            }
            4 -> (p1 as MutableList<Any?>).apply {
                add(R.string.points)
                add(AppPrefs.pointItemsToggle.value)
                add(Prefs.pointItemsMode)
                add(R.string.tracks)
                add(AppPrefs.trackItemsToggle.value)
                add(Prefs.trackItemsMode)
                add(Prefs.trackItemsStyle)
                add(Prefs.trackItemsDetail)
                add(SettingsPage(62L, R.string.pref_cat_appearance, 0, PrefListBuilder(25)))
                add(SettingsPage(61L, R.string.pref_advanced_settings, 0, PrefListBuilder(26)))
                add(R.string.pref_global)
                add(Prefs.itemsGlobalList.value)
            }
            5 -> (p1 as MutableList<Any?>).apply {
                add(R.string.pref_global)
                add(Prefs.geocachingDisplay)
                add(Prefs.geocachingStyle)
                add(Prefs.geocachingDetail)
                add(Prefs.geocachingBehaviour)
                add(Prefs.geocachingLayout)
                add(Prefs.geocachingExtra)
                add(R.string.geocaching_live)
                add(GeocachingLivePrefs.livePref)
                add(R.string.log_your_visit)
                add(AppPrefs.gcAlwaysLogOffline)
                add(AppPrefs.gcAfterLogAction.value)
                add("GC Vote")
                add(Prefs.gcVote)
                add(R.string.field_notes)
                add(AppPrefs.fieldNotesAction.value)
                add(AppPrefs.getGcPreFillDrafts())
                add(AppPrefs.fieldNotesText.value)
                add(R.string.point_screen)
                add(AppPrefs.gcQuickButton1.value)
                add(AppPrefs.gcQuickButton2.value)
                add(AppPrefs.gcQuickButton3.value)
            }
            6 -> (p1 as MutableList<Any?>).apply {
                add(R.string.pref_global)
                add(Prefs.locationDisplay)
                add(Prefs.locationBehaviour)
                add(SensorsManagerConstants.clickPref)
                add(R.string.sensor_orientation_title)
                add(Prefs.orientationMode)
                add(Prefs.orientationFilter)
                // The rotation sensor preference is only added when the device reports that
                // sensor, so the list length varies by device.
                if (DeviceUtils.findRotationSensor() != null) add(Prefs.orientationUseRotationSensor)
                add(R.string.notification_settings)
                add(Prefs.notificationShow)
                add(Prefs.notificationDetail)
                add(R.string.disable_location)
                add(Prefs.disableLocationEnabled)
                add(Prefs.disableLocationDelay)
                add(Prefs.disableLocationExtra)
                add(R.string.pref_advanced_settings)
                add(Prefs.locationAdvancedFilter)
                add(Prefs.locationAdvancedMode)
                add(Prefs.locationAdvancedDetail)
                add(Prefs.locationAdvancedList.value)
                add(Prefs.locationAdvancedExtra)
                add(Prefs.locationAdvancedOption)
            }
            // Case 7 labels a preset with its name.
            7 -> return DropdownItemParams(text = AnnotatedText((p1 as PresetItem).name))
            // Cases 8 and 9 are identical. The label is the second element of the pair, which must
            // be a String.
            8 -> return DropdownItemParams(text = AnnotatedText((p1 as Pair<*, *>).second as String))
            9 -> return DropdownItemParams(text = AnnotatedText((p1 as Pair<*, *>).second as String))
            // PIXELS maps to the pixels label and METERS to the meters label. Any other unit is
            // reported as unreachable and yields null.
            10 -> return when (p1 as DistanceUnit) {
                DistanceUnit.PIXELS -> DropdownItemParams(text = AnnotatedText(R.string.pixels))
                DistanceUnit.METERS -> DropdownItemParams(text = AnnotatedText(R.string.meters))
                else -> {
                    ErrorReporter.reportUnreachable()
                    return null
                }
            }
            // Folders are mapped in three ways. Cases 11, 16 and 18 give sortIndex as a Double,
            // cases 12 and 13 give the raw name, and cases 15, 17 and 19 give getNameForUi.
            11 -> return (p1 as Folder).sortIndex.toDouble()
            12 -> return (p1 as Folder).name
            13 -> return (p1 as Folder).name
            // Case 14 stores the Boolean through setValueWithDefaults and returns Unit.
            14 -> FolderPrefs.getLazyPref().setValueWithDefaults(p1 as Boolean)
            15 -> return (p1 as Folder).getNameForUi()
            16 -> return (p1 as Folder).sortIndex.toDouble()
            17 -> return (p1 as Folder).getNameForUi()
            18 -> return (p1 as Folder).sortIndex.toDouble()
            19 -> return (p1 as Folder).getNameForUi()
            // The builder is changed in place. Nothing is returned apart from the shared Unit.
            20 -> (p1 as ContainerBuilder).apply {
                screenType = ContentScope.SCREEN_NORMAL
                topBarMode = TopBarMode.BASE
                innerType = InnerViewType.FRAME_LAYOUT
                loadingEnabled = true
            }
            // Cases 21 and 22 each add one key to the caller's Bundle.
            21 -> (p1 as Bundle).putBoolean("restoreMoveRoot", true)
            22 -> (p1 as Bundle).putLong("nextPageId", 1L)
            23 -> (p1 as ErrorInfo).apply {
                imageRes = R.drawable.ill_page_merge_known
                message = ResourceUtils.getStringRes(R.string.file_manager_merge_from_info_01)
                // The error message is a format string filled with the application name from
                // RootMoveActions.
                errorMsg = ResourceUtils.getStringFormat(
                    arrayOf(RootMoveActions.getAppName()),
                    R.string.file_manager_merge_from_detect_dir_problem_X
                )
            }
            // Cases 24 and 25 create surface objects from a Context. Case 26 tears down a surface
            // of the type made by case 25.
            24 -> return `ViewfinderEmbeddedExternalSurfaceKt$ViewfinderEmbeddedExternalSurface$1$1$1`(p1 as Context)
            25 -> return `ViewfinderExternalSurfaceKt$ViewfinderExternalSurface$1$1$1`(p1 as Context)
            26 -> {
                val surface = p1 as `ViewfinderExternalSurfaceKt$ViewfinderExternalSurface$1$1$1`
                val state = surface.attachedState
                if (state != null) {
                    val holder = state.X
                    // release only once
                    if (holder != null && !holder.c) {
                        (holder.d as f_2).d()
                        holder.b.c()
                        // The flag is set only after both calls return, so a later call skips the
                        // release.
                        holder.c = true
                    }
                }
                // The state is cleared whether or not a release took place, including when it was
                // already null.
                surface.attachedState = null
            }
            27 -> {
                val list = p1 as List<*>
                // The first two elements of the list are each converted separately. Both false and
                // null count as absent and give null.
                val textValue = list[0]
                val text = if (textValue == false || textValue == null) null else o0_2.a.b.invoke(textValue) as h_2?
                val selectionValue = list[1]
                val selection = if (selectionValue == false || selectionValue == null) null else o0_2.p.b.invoke(selectionValue) as x0_2?
                return w_2(text!!, selection!!.a, null)
            }
            28 -> p1 as List<*>
            else -> p1 as i_2
        }
        // Shared result for every case that does not return earlier.
        return Unit
    }
}
