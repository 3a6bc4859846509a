/*
 * Keeps two duplicate-handling modes, one for plain points and one for geocaches, and stores each
 * in the primary preference section as an enum ordinal. An older boolean key is migrated into both
 * modes. The dialog edits each mode through a spinner whose listener receives this preference
 * object. The summary and resolveDuplicate then read the same two fields. resolveDuplicate picks
 * the mode by point type, may narrow it, and turns it into a database lookup plus a flag saying
 * whether the whole database was searched.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import android.view.View
import android.widget.Spinner
import com.dradenia.android.library.core.settings.values.PrefCustom
import database.GeoDatabase
import dialogbuilder.PrefDialog
import dialogbuilder.PrefDialogBuilder
import dialogbuilder.PrefDialogButtons
import settingsui.DuplicateCheckMode
import geocache.GeocacheUtils
import importer.DuplicateResult
import listtools.DuplicateItem
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import prefs.PrefFragmentBase
import androidx.fragment.app.FragmentActivity
import settingsstore.PreferenceSection
import app.ui4.AnalyticsParams as ScreenInfo
import app.context.ResourceUtils
import java.util.ArrayList

/**
 * The PrefCustom value is Unit; the real state is the two mode fields below, which loadSettings
 * and saveSettings handle.
 */
class PrefCheckForDuplicates : PrefCustom(
        R.string.pref_misc_import_check_duplicates,
        R.string.pref_misc_import_check_duplicates_desc,
        "KEY_DIA_CHECK_FOR_DUPLICATES",
        Unit,
        null) {

    /** What to do with duplicates for POI (basic) points. */
    var basicPointMode = DuplicateCheckMode.DISABLED

    /** What to do with duplicates of geocaches. */
    var geocacheMode = DuplicateCheckMode.DISABLED

    init {
        // load stored values
        initialize(PreferenceSection.prim)
    }

    /**
     * Migration runs first, so a converted old value is saved under the new keys before the reads
     * at the end of this method. Example: old key true gives SINGLE_FOLDER for both modes, is
     * written as that ordinal and is then read back.
     */
    override fun loadSettings(settings: PreferenceSection) {
        // handle migration of old boolean value
        if (settings.isContainingKey("KEY_B_MISC_IMPORT_CHECK_DUPLICATES")) {
            val importCheckDuplicates = settings.getValue(true, "KEY_B_MISC_IMPORT_CHECK_DUPLICATES")
            basicPointMode = when (importCheckDuplicates) {
                true -> DuplicateCheckMode.SINGLE_FOLDER
                else -> DuplicateCheckMode.DISABLED
            }
            geocacheMode = basicPointMode

            // remove old key
            settings.removeKey("KEY_B_MISC_IMPORT_CHECK_DUPLICATES")
            // Without this save, the reads below would find no new keys and fall back to the
            // default, losing a migrated DISABLED.
            saveSettings(settings)
        }

        // fill modes
        val defaultValue = DuplicateCheckMode.SINGLE_FOLDER.ordinal
        // The stored int is used as an index into values(), so it must be a valid ordinal. When
        // the key is missing, the mode is SINGLE_FOLDER.
        basicPointMode = DuplicateCheckMode.values()[settings.getValue(defaultValue,
                "KEY_I_IMPORT_CHECK_DUPLICATES_POINT_BASIC")]
        geocacheMode = DuplicateCheckMode.values()[settings.getValue(defaultValue,
                "KEY_I_IMPORT_CHECK_DUPLICATES_POINT_GC")]
    }

    /**
     * Modes are stored by ordinal, so reordering DuplicateCheckMode changes what the stored
     * numbers mean.
     */
    override fun saveSettings(settings: PreferenceSection) {
        settings.putValue(basicPointMode.ordinal, "KEY_I_IMPORT_CHECK_DUPLICATES_POINT_BASIC")
        settings.putValue(geocacheMode.ordinal, "KEY_I_IMPORT_CHECK_DUPLICATES_POINT_GC")
    }

    /**
     * Lists the point types whose mode is not DISABLED. Both enabled gives the point string, a
     * comma, then the geocache string. Both disabled gives an empty summary.
     */
    override fun getSummary(): CharSequence {
        // create basic data
        val summary = StringBuilder()

        // add depending on type
        if (basicPointMode != DuplicateCheckMode.DISABLED) {
            summary.append(ResourceUtils.getStringRes(R.string.point))
        }
        if (geocacheMode != DuplicateCheckMode.DISABLED) {
            // The separator is added only when the point label is already there.
            if (!summary.isEmpty()) summary.append(", ")
            summary.append(ResourceUtils.getStringRes(R.string.geocache))
        }
        return summary
    }

    override fun createDialog(activity: FragmentActivity): PrefFragmentBase<PrefCheckForDuplicates> = PrefFragment()

    class PrefFragment : PrefFragmentBase<PrefCheckForDuplicates>() {

        override fun createView(savedInstanceState: Bundle?, customSetting: PrefCustom): PrefDialog {
            // remember custom preference
            val preference = customSetting as PrefCheckForDuplicates

            // inflate data
            val view = View.inflate(context, R.layout.pref_check_for_duplicates, null)
            // Plain points are offered only DISABLED and SINGLE_FOLDER. The geocache spinner below
            // also offers WHOLE_DB.
            view.findViewById<Spinner>(R.id.spinner_basic_points)!!.apply {
                setupSpinner(this, BasicSpinnerListener(preference),
                        DuplicateCheckMode.DISABLED, DuplicateCheckMode.SINGLE_FOLDER)
            }

            view.findViewById<Spinner>(R.id.spinner_geocaches)!!.apply {
                setupSpinner(this, GeocacheSpinnerListener(preference),
                        DuplicateCheckMode.DISABLED, DuplicateCheckMode.SINGLE_FOLDER,
                        DuplicateCheckMode.WHOLE_DB)
            }

            // create dialog
            val builder = PrefDialogBuilder(requireContext(), true)
            builder.buttons = PrefDialogButtons.MIDDLE
            builder.setTitle(customSetting.titleId, R.drawable.ic_settings_geocaching)
            builder.contentView = view
            builder.trackChanges = true
            builder.resultCallback = { }
            return builder.build(builder.buttons)
        }

        // Items are built in vararg order, so spinner positions match the order of modes. The
        // listener supplies the start position through getSelectionIndex.
        fun setupSpinner(spinner: Spinner, listener: DuplicateSpinnerCallback, vararg modes: DuplicateCheckMode) {
            // prepare available values
            val items = ArrayList<DuplicateItem>()
            modes.forEach { mode ->
                items.add(DuplicateItem(0L).apply {
                    data = mode
                    when (mode) {
                        DuplicateCheckMode.DISABLED -> title = ResourceUtils.getStringRes(R.string.disabled)
                        DuplicateCheckMode.SINGLE_FOLDER -> {
                            title = R.string.check_duplicates_single_folder
                            description = R.string.check_duplicates_single_folder_desc
                        }
                        DuplicateCheckMode.WHOLE_DB -> {
                            title = R.string.check_duplicates_whole_db_gc
                            description = R.string.check_duplicates_whole_db_gc_desc
                        }
                    }
                })
            }

            // setup context for spinner adapter
            spinner.adapter = DuplicateSpinnerAdapter(requireContext(), items)
            // The selection listener gets the same item list, so a selected position maps back to
            // its mode.
            spinner.onItemSelectedListener = DuplicateItemSelectedListener(items, listener, this)
            spinner.setSelection(listener.getSelectionIndex())
        }

        override fun getState(): ScreenInfo {
            return ScreenInfo("Check POI duplicates", "PrefCheckForDuplicates.PrefFragment", null)
        }
    }

    /**
     * Check duplicities for given parameters.
     * @param database Database where to search duplicate.
     * @param point Point that is meant to be added.
     * @param fId Target folder identification.
     * @param isOriginalSingleFolder If true, a whole database check is reduced to a single folder
     * search.
     */
    fun resolveDuplicate(database: GeoDatabase?, point: Point?, fId: Long, isOriginalSingleFolder: Boolean): DuplicateResult {
        // handle missing information
        if (database == null || point == null) {
            // With no database or no point, the result is -1 with false, the same as the DISABLED
            // branch.
            return DuplicateResult(-1, false)
        }

        // get corresponding mode
        var mode = when {
            // Geocaches use geocacheMode; every other point uses basicPointMode.
            GeocacheUtils.isGeocache(point) -> geocacheMode
            else -> basicPointMode
        }

        // check if original search was single folder
        if (isOriginalSingleFolder && mode == DuplicateCheckMode.WHOLE_DB) {
            // Only WHOLE_DB is narrowed. DISABLED and SINGLE_FOLDER stay unchanged.
            mode = DuplicateCheckMode.SINGLE_FOLDER
        }

        // SINGLE_FOLDER searches folder fId with flag false. WHOLE_DB passes -1 as folder and
        // flags true. Example: a geocache set to WHOLE_DB with isOriginalSingleFolder true becomes
        // getPoint(fId, point) with false.
        return when (mode) {
            DuplicateCheckMode.DISABLED -> DuplicateResult(-1, false)
            DuplicateCheckMode.SINGLE_FOLDER -> DuplicateResult(database.getPoint(fId, point), false)
            DuplicateCheckMode.WHOLE_DB -> DuplicateResult(database.getPoint(-1, point), true)
        }
    }
}
