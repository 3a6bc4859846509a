package trackables

import android.app.Activity
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import com.dradenia.android.library.geocaching.view.model.GcaTrackableLogType
import locus.api.android.features.geocaching.fieldNotes.TrackableLog

/**
 * Rows of trackables to log: one row per trackable, a check box with its name (checked: the
 * trackable is logged) and a spinner of its log type ([GcaTrackableLogType]). The row keeps its
 * trackable log as its tag.
 */

/**
 * Adds a row for each of [logs] into [container]. Each spinner starts at the log's type (f), the
 * first type when it is none of them. [forLog]: the rows show logs already chosen for the log
 * being written, so they start checked; otherwise (a list to choose from) they start unchecked.
 */
fun populateLogViews(
    activity: Activity,
    container: LinearLayout,
    logs: List<TrackableLog>,
    forLog: Boolean,
) {
    val types = GcaTrackableLogType.entries
    val labels = types.map { activity.getString(it.label) }
    for (log in logs) {
        val row = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            tag = log
        }
        val check = CheckBox(activity).apply {
            text = log.b
            isChecked = forLog
        }
        row.addView(
            check,
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        )
        val spinner = Spinner(activity).apply {
            adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, labels)
            setSelection(types.indexOfFirst { it.gcApiId == log.f }.coerceAtLeast(0))
        }
        row.addView(
            spinner,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        container.addView(row)
    }
}

/**
 * New trackable logs of the rows in [container] for the geocache [cacheCode] (Z): the trackable
 * (code, name, icon) of each row and the type its spinner shows. [validOnly]: only the checked
 * rows; otherwise every row. [time] is the time of the field note the logs go with; the stored
 * trackable log has no time of its own, so it is not kept.
 */
@Suppress("UNUSED_PARAMETER")
fun collectCheckedLogs(
    container: ViewGroup,
    validOnly: Boolean,
    cacheCode: String,
    time: Long,
): List<TrackableLog> {
    val types = GcaTrackableLogType.entries
    val result = ArrayList<TrackableLog>()
    for (i in 0 until container.childCount) {
        val row = container.getChildAt(i) as? ViewGroup ?: continue
        val source = row.tag as? TrackableLog ?: continue
        val check = row.getChildAt(0) as CheckBox
        val spinner = row.getChildAt(1) as Spinner
        if (validOnly && !check.isChecked) {
            continue
        }
        val type = types.getOrNull(spinner.selectedItemPosition) ?: continue
        result.add(TrackableLog().apply {
            a = source.a
            b = source.b
            c = source.c
            f = type.gcApiId
            Z = cacheCode
        })
    }
    return result
}

/**
 * Sets all rows in [container] (see [populateLogViews]) to [type]: checked with that type, or
 * unchecked (nothing logged) when [type] is null.
 */
fun updateLogSpinners(container: ViewGroup, type: GcaTrackableLogType?) {
    val types = GcaTrackableLogType.entries
    for (i in 0 until container.childCount) {
        val row = container.getChildAt(i) as? ViewGroup ?: continue
        if (row.tag !is TrackableLog) {
            continue
        }
        (row.getChildAt(0) as CheckBox).isChecked = type != null
        if (type != null) {
            (row.getChildAt(1) as Spinner).setSelection(types.indexOf(type))
        }
    }
}

/**
 * The same rows under the names the log screen calls.
 */
object TrackableViews {

    /** See [populateLogViews]. */
    @JvmStatic
    fun addTrackableViews(
        activity: Activity,
        container: LinearLayout,
        logs: List<TrackableLog>,
        forLog: Boolean,
    ) = populateLogViews(activity, container, logs, forLog)

    /** See [collectCheckedLogs]. */
    @JvmStatic
    fun getSelectedTrackables(
        container: ViewGroup,
        validOnly: Boolean,
        cacheCode: String,
        time: Long,
    ): List<TrackableLog> = collectCheckedLogs(container, validOnly, cacheCode, time)
}
