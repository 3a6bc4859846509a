package app.support2

import android.view.ContentInfo
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.dialog.AppDialog
import app.icons.IconPackType
import app.icons.IconPickerAdapter
import app.icons.SourceIcon
import app.listing.ItemActionListener
import app.listing.ListItemParams
import app.sensor.SensorType
import kotlin.collections.Grouping
import app.listing.ListItemAdapter
import app.listing.ItemClickListener
import app.locus.background.Language
import settings.ApplyLanguageTask
import tasks.AppTasks
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * kind records which constructor built the wrapper, and target holds that role's object. Each
 * method casts target to its own type, so calling a method from another role throws
 * ClassCastException.
 */
open class ObjectWrapper : ItemClickListener, ItemActionListener, Grouping<Any?, Any?> {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(i: Int) {
        kind = i
    }

    constructor(kind: Int, unused: Any?, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun sourceIterator(): Iterator<Any?> {
        return (target as Iterable<*>).iterator()
    }

    /**
     * Kind 23 groups the sensor types by their stored id, so a count above one marks two entries
     * that would share one database id.
     */
    override fun keyOf(element: Any?): Any? {
        return (element as SensorType).id
    }

    /**
     * Kind 28: a tap on an icon of the GPS-device style set hands that icon, named by the row's
     * payload, to the picker's listener.
     */
    override fun onAction(iconPickerAdapter: IconPickerAdapter, item: ListItemParams) {
        val name = item.payload as String
        (target as (Any?) -> Any?).invoke(SourceIcon(IconPackType.GARMIN, name))
    }

    /**
     * A payload that is not a Language passes null to the task. The dialog is dismissed after
     * launch and skipped when null.
     */
    override fun onItemClick(list: ListItemAdapter, action: ListItemParams, type: Int) {
        val payload = action.payload
        val cat: Language? = if (payload is Language) payload else null
        val logCat: LogCategory = LogCategory.APP
        if (logCat.minLevel.priority <= 3) {
            val delegate: ILogger? = Logger.delegate
            (delegate ?: LoggerDefault.instance).debug(Logger.tag(logCat, null),
                "setAppLangFromUser($cat)", null)
        }
        AppTasks.launch(ApplyLanguageTask(cat, null, 1))
        val dialog: AppDialog? = (target as ObjectRef<Any?>).element as AppDialog?
        dialog?.dismiss()
    }

    override fun toString(): String {
        return when (kind) {
            29 -> "ContentInfoCompat{" + (target as ContentInfo) + "}"
            else -> super.toString()
        }
    }
}
