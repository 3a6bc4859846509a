/*
 * Keeps two duplicate-check modes for point import: one for regular points and one for points that
 * can show geocaching data. It lets the user pick them in a dialog and answers duplicate queries
 * during import. loadSettings first moves an old boolean setting into both modes, then reads each
 * mode back as an enum ordinal. checkDuplicates picks a mode from the point type, narrows a
 * whole-database search to one folder when GC data can be created, and asks the waypoint table for
 * a matching id. The dialog's two spinners show different subsets of the modes, and the
 * regular-point spinner never offers WHOLE_DB.
 */
package com.dradenia.locus.settings.values

import app.dispatch6.ActivityContext
import android.os.Bundle
import android.view.View
import android.widget.Spinner
import app.locus.background.PaidStorage
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import app.context.ResourceUtils
import app.db2.WaypointTable
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.layout.compose.ErrorReporter
import app.geo.intent.PointUtils
import app.listing.ListItemParams
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import app.dispatch3.PrefDialogFragment
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents
import settingsui.DuplicateCheckMode as CheckDuplicatesMode
import app.settings.ui2.Deadline
import app.settings.ui2.DismissListener
import app.searchpager.SwitchLambda as DuplicatesSummary
import app.ui4.AnalyticsParams

/**
 * Preference that handles checking for an earlier import of the same point.
 */
class PrefCheckForDuplicates : PrefCustom(
    R.string.pref_misc_import_check_duplicates,
    R.string.pref_misc_import_check_duplicates_desc,
    "KEY_DIA_CHECK_FOR_DUPLICATES",
    Unit,
    null
) {
    /**
     * Preference mode for regular point duplicates.
     */
    @JvmField
    var basicMode = CheckDuplicatesMode.DISABLED

    /**
     * Preference mode for Geocaching points.
     */
    @JvmField
    var gcMode = CheckDuplicatesMode.DISABLED

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createDialog(activity: ActivityContext): PrefDialogFragment<PrefCheckForDuplicates> {
        return PrefFragment()
    }

    override fun loadSettings(p: PaidStorage) {
        // The old key held one boolean for both point types. True maps both modes to SINGLE_FOLDER
        // and false maps both to DISABLED. The key is then removed, so this runs only once. Saving
        // right away writes the new integer keys, so the reads below return the moved values.
        val legacyKey = "KEY_B_MISC_IMPORT_CHECK_DUPLICATES"
        if (p.contains(legacyKey)) {
            val checkDuplicates = p.getPref(true, legacyKey)
            basicMode = if (checkDuplicates) CheckDuplicatesMode.SINGLE_FOLDER else CheckDuplicatesMode.DISABLED
            gcMode = if (checkDuplicates) CheckDuplicatesMode.SINGLE_FOLDER else CheckDuplicatesMode.DISABLED
            p.remove(legacyKey)
            saveSettings(p)
        }

        // The stored integer is an ordinal written by saveSettings, and 1 is used when the key is
        // missing. It must be a valid index into the mode entries, or the lookup throws.
        val basicModeIndex = p.getPref(1, "KEY_I_IMPORT_CHECK_DUPLICATES_POINT_BASIC")
        basicMode = CheckDuplicatesMode.entries[basicModeIndex]

        val gcModeIndex = p.getPref(1, "KEY_I_IMPORT_CHECK_DUPLICATES_POINT_GC")
        gcMode = CheckDuplicatesMode.entries[gcModeIndex]
    }

    override fun saveSettings(p: PaidStorage) {
        p.putPref(basicMode.ordinal, "KEY_I_IMPORT_CHECK_DUPLICATES_POINT_BASIC")
        p.putPref(gcMode.ordinal, "KEY_I_IMPORT_CHECK_DUPLICATES_POINT_GC")
    }

    /**
     * Check whether a given point was already imported.
     */
    fun checkDuplicates(
        pointTable: WaypointTable?,
        point: Point?,
        folderId: Long,
        canCreateGcData: Boolean
    ): Deadline? {
        // With no table or no point, the result is the same as DISABLED: id -1 and a false flag.
        if (pointTable == null || point == null) {
            return Deadline(-1L, false)
        }

        // Figure out the mode to use.
        val defaultMode = if (PointUtils.canShowGeocaching(point)) gcMode else basicMode
        // Example: a point that can show geocaching data, with gcMode WHOLE_DB and canCreateGcData
        // true, gets SINGLE_FOLDER. Only folderId is then searched.
        val mode = if (canCreateGcData && defaultMode == CheckDuplicatesMode.WHOLE_DB) {
            // If GC data can be created, the check is restricted to a single folder.
            CheckDuplicatesMode.SINGLE_FOLDER
        } else {
            defaultMode
        }

        return when (mode) {
            CheckDuplicatesMode.DISABLED -> {
                Deadline(-1L, false)
            }

            CheckDuplicatesMode.SINGLE_FOLDER -> {
                // Only the target folder is searched, and the flag is false.
                Deadline(pointTable.findPointId(folderId, point), false)
            }

            CheckDuplicatesMode.WHOLE_DB -> {
                // Passes -1L in place of folderId. This is the only branch that sets the flag to
                // true.
                Deadline(pointTable.findPointId(-1L, point), true)
            }

            else -> {
                // Any other mode is reported and gives null. Callers must therefore handle null
                // apart from the -1 "not checked" result.
                ErrorReporter.reportUnexpected()
                null
            }
        }
    }

    override fun defaultSummary(): AnnotatedText {
        return RichTextComponents.buildRichText(DuplicatesSummary(this, 3))
    }

    class PrefFragment : PrefDialogFragment<PrefCheckForDuplicates>() {
        override fun buildDialog(
            savedInstanceState: Bundle?,
            pref: PrefCustom
        ): AppDialog {
            // The dialog only works for this preference type, so a different pref would fail this
            // cast.
            val p = pref as PrefCheckForDuplicates
            val view = View.inflate(context, R.layout.pref_check_for_duplicates, null)

            // Regular points can choose only DISABLED or SINGLE_FOLDER.
            val spinner1 = view.findViewById<Spinner>(R.id.spinner_basic_points)
            setupSpinner(
                spinner1,
                DuplicatesFirstAccessor(p),
                CheckDuplicatesMode.DISABLED,
                CheckDuplicatesMode.SINGLE_FOLDER
            )

            // Only the geocache spinner offers WHOLE_DB.
            val spinner2 = view.findViewById<Spinner>(R.id.spinner_geocaches)
            setupSpinner(
                spinner2,
                DuplicatesSecondAccessor(p),
                CheckDuplicatesMode.DISABLED,
                CheckDuplicatesMode.SINGLE_FOLDER,
                CheckDuplicatesMode.WHOLE_DB
            )

            val builder = DialogBuilder(requireContext(), true)
            builder.dialogSize = DialogSize.MIDDLE
            builder.setTitle(p.titleRes, R.drawable.ic_settings_geocaching)
            builder.contentView = view
            builder.fullHeight = true
            builder.onDismissListener = DismissListener(this, 0)

            return builder.create(builder.dialogSize)
        }

        /**
         * Builds one list item per given mode, in the order given, and stores the mode as the
         * payload. An unknown mode is reported and the method returns before any adapter is set,
         * so the spinner is left untouched.
         */
        fun setupSpinner(spinner: Spinner, accessor: EnumAccessor, vararg modes: CheckDuplicatesMode) {
            val itemList = ArrayList<ListItemParams>()
            for (mode in modes) {
                val item = ListItemParams(0L).apply {
                    payload = mode
                }
                when (mode) {
                    CheckDuplicatesMode.DISABLED -> {
                        item.title = ResourceUtils.getStringRes(R.string.disabled)
                    }

                    CheckDuplicatesMode.SINGLE_FOLDER -> {
                        item.title = R.string.check_duplicates_single_folder
                        item.subtitle = R.string.check_duplicates_single_folder_desc
                    }

                    CheckDuplicatesMode.WHOLE_DB -> {
                        item.title = R.string.check_duplicates_whole_db_gc
                        item.subtitle = R.string.check_duplicates_whole_db_gc_desc
                    }

                    else -> {
                        ErrorReporter.reportUnexpected()
                        return
                    }
                }
                itemList.add(item)
            }

            // The listener gets the same item list the adapter shows, so a selected position
            // matches its item.
            spinner.adapter = MultilineListAdapter(requireContext(), itemList)
            spinner.onItemSelectedListener = SpinnerItemListener(itemList, accessor, this)
            // Uses the stored mode's ordinal as the list position. This only points at the right
            // item when the modes were passed in enum order starting from the first entry.
            spinner.setSelection(accessor.ordinal)
        }

        override fun getState(): AnalyticsParams {
            return AnalyticsParams("Check POI duplicates", "PrefCheckForDuplicates.PrefFragment", null, null)
        }
    }
}
