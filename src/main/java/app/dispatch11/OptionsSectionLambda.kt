/*
 * Holds a numeric kind and three untyped slots whose meaning is fixed by the constructor that
 * fills them, so each method works only on the kinds whose slots it casts. Kind 29 wraps a toolbar
 * and maps menu item ids to actions, kind 28 drives a number stepper's text and edit views, kind
 * 24 keeps a chat message being composed, kind 15 edits a training event's notifications, and kind
 * 2 reacts to store label clicks. onImageLoaded reads a calibrator, a file and a previous bitmap
 * from the slots, and toString describes a JSON setup for kind 7. A method called on a holder of
 * another kind fails with a ClassCastException.
 */
package app.dispatch11

import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Bundle
import android.os.LocaleList
import android.os.PersistableBundle
import android.text.InputType
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Surface
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.IconCompat
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity
import com.dradenia.locus.basic.features.elbeDor.TrainingEvent
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnValue
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessagingService
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.ArrayDeque
import java.util.LinkedList
import java.util.TreeMap
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.Adler32
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import androidx.collection.SparseArrayCompat as IntActionMap
import widgets.EditorActionHandler

/**
 * All three slots are public and mutable, so a caller may overwrite them after construction; every
 * method below reads them again on each call rather than caching them.
 */
class OptionsSectionLambda(
    @JvmField var kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
    @JvmField var tertiary: Any?
) : app.listing.ItemClickListener, app.listing.ItemCheckListener {

    constructor(kind: Int) : this(kind, null, null, null) {
        // Kinds 11 and 16 start with fresh collections. Any other kind, such as 7, gets four
        // spaces, "type" and POLYMORPHIC, which are the values toString prints into the indent,
        // discriminator and mode fields for kind 7.
        when (kind) {
            11 -> {
                primary = ArrayList<Any?>()
                secondary = ArrayList<Any?>()
            }
            16 -> {
                primary = WeakHashMap<Any?, Any?>()
                secondary = WeakHashMap<Any?, Any?>()
                tertiary = WeakHashMap<Any?, Any?>()
            }
            else -> {
                primary = "    "
                secondary = "type"
                tertiary = json4.TypeInclusion.POLYMORPHIC
            }
        }
    }

    // Stores the values rotated: the third argument goes first.
    constructor(kind: Int, first: Any?, second: Any?, third: Any?, rotated: Boolean) : this(kind, third, first, second)

    /**
     * Kind 29: primary keeps the context, secondary the toolbar found in the view, and tertiary an
     * empty map from menu item id to action that setupToolbarMenuItem fills.
     */
    constructor(context: Context?, view: View) : this(29, context, null, null) {
        val toolbar = view.findViewById<View>(R.id.toolbar_top) as Toolbar
        secondary = toolbar
        // Starts with an empty title; setTitle replaces it later.
        with(app.ui4.ViewHelper) { toolbar.setToolbarTitle("") }
        tertiary = IntActionMap<(View) -> Any?>(0)
        toolbar.setOnMenuItemClickListener(app.dispatch12.DispatchListener(this, 17))
        app.locus.intents.IntentApiHelper.addInsetsListener(toolbar, app.dispatch4.ComposeSwitchLambda(6, 0.toByte()))
    }

    /**
     * Builds the kind 29 holder on the activity's root content view, which must contain
     * R.id.toolbar_top or the cast in the delegated constructor fails.
     */
    constructor(activity: app.activity2.BaseActivity) : this(activity, activities.content.ContentViews.getRoot(activity))

    /**
     * Kind 21: preferences in primary, a new empty string queue in secondary and the executor in
     * tertiary.
     */
    constructor(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor) : this(
        21,
        preferences,
        ArrayDeque<String>(),
        executor
    )

    /**
     * Kind 24: primary is the item container, and resetMessage fills secondary and tertiary with
     * an empty message.
     */
    constructor(layout: LinearLayout) : this(24, layout, null, null) {
        resetMessage()
    }

    /**
     * Kind 15: tertiary starts empty and is kept index for index with the event's notifications,
     * which removeNotification relies on.
     */
    constructor(activity: ElbeDorActivity?, training: TrainingEvent?, layout: LinearLayout?) : this(
        15,
        activity,
        training,
        null
    ) {
        tertiary = ArrayList<Any?>()
    }

    constructor(clazz: Class<*>?, responses: Collection<*>?) : this(5, clazz, responses, null) {
        tertiary = ArrayList<Any?>()
    }

    constructor(clazz: Class<*>?, responses: Map<*, *>?) : this(6, clazz, responses, null) {
        tertiary = ArrayList<Any?>()
    }

    constructor(`in`: ArrayList<*>?) : this(9, null, null, `in`)

    constructor(
        handled: Ref.BooleanRef?,
        items: MutableList<*>?,
        labelsView: app.store.ui2.StoreFragment?,
        recyclerView: RecyclerView?
    ) : this(2, handled, items, recyclerView)

    /**
     * Kind 28: primary is the shown value text, secondary the edit field, tertiary the stepper
     * that formatValue reads.
     */
    constructor(input: app.storeitems.NumberStepperView) : this(28, null, null, input) {
        val root = input.root
        val textView = root.findViewById<View>(R.id.text_view_size) as TextView
        primary = textView
        val editText: TextView = root.findViewById<View>(R.id.edit_text_size) as EditText
        secondary = editText
        // The text view starts visible and the edit field hidden, so the value is shown read-only
        // until editing begins.
        app.locus.intents.IntentApiHelper.showViewWithCallback(textView, null)
        app.locus.intents.IntentApiHelper.hideViewWithCallback(editText, null)
        // Only DECIMAL allows a decimal point; other value types keep the field's existing input
        // type.
        if (input.valueType == app.storeitems.NumberFormatType.DECIMAL) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        editText.setOnEditorActionListener(EditorActionHandler(this, 2))
        editText.addTextChangedListener(app.storeitems.InputTextWatcher(input, this))
    }

    /**
     * Kind 29 only. An iconRes of 0 falls back to R.drawable.var_empty, so the toolbar always gets
     * a drawable; a null listener leaves the icon with no click handler.
     */
    fun setNavigationIcon(iconRes: Int, listener: View.OnClickListener?) {
        val toolbar = secondary as Toolbar
        val iconBuilder = app.graphics.IconBuilder()
        iconBuilder.iconRes = -1
        var integer: Int? = iconRes
        var drawable: ColorDrawable? = null
        if (iconRes == 0) {
            integer = null
        }
        iconBuilder.iconRes = integer ?: R.drawable.var_empty
        val background: Drawable? = toolbar.background
        if (background is ColorDrawable) {
            drawable = background
        }
        // The tint depends on the toolbar background: a plain colour equal to the highlight colour
        // gets colorOnAccent, and any other background, including one that is not a ColorDrawable,
        // gets the theme's colorOnPrimaryContainer.
        iconBuilder.tint = if (drawable != null && drawable.color == app.graphics.ThemeColors.highlightColor) app.graphics.ThemeColors.colorOnAccent
        else app.context.ResourceUtils.getThemeColor(toolbar.context, R.attr.colorOnPrimaryContainer)
        toolbar.navigationIcon = iconBuilder.buildDrawable()
        toolbar.setNavigationOnClickListener(listener)
    }

    fun setValueText(text: String) {
        (primary as TextView).text = text
    }

    /**
     * Kind 29: resolves the string resource first, then sets it as the toolbar title.
     */
    fun setTitle(titleRes: Int) {
        val title = app.context.ResourceUtils.getStringRes(titleRes)
        with(app.ui4.ViewHelper) { (secondary as Toolbar).setToolbarTitle(title) }
    }

    /**
     * The store label filter (ActionClickListener kind 7) sets this holder as its list's check
     * listener: a checked label is handled as a click on it.
     */
    override fun onItemCheck(listItemAdapter: app.listing.ListItemAdapter, item: app.listing.ListItemParams, position: Int) {
        onItemClick(listItemAdapter, item, position)
    }

    /**
     * Kind 2. The handled flag is set before the check, so clicking any label marks the event
     * handled even when nothing else happens.
     */
    override fun onItemClick(list: app.listing.ListItemAdapter, item: app.listing.ListItemParams, position: Int) {
        (primary as Ref.BooleanRef).element = true
        val items = secondary as ArrayList<app.listing.ListItemParams>
        val tag = items[position].payload
        // Only labels whose category code is 1 refresh the category states; for example, a label
        // with code 2 returns here with the flag already true.
        if ((tag as StoreDataLabel).getCategoryCode() != 1) {
            return
        }
        app.store.ui2.StoreFragment.updateCategoryStates(tertiary as RecyclerView, items)
    }

    /**
     * Kind 28: the stepper's value type ordinal picks the format. Ordinal 0 truncates toward zero,
     * so 3.7 gives "3"; ordinal 2 formats with no decimals and appends " %".
     */
    fun formatValue(value: Double): String {
        val ordinal = (tertiary as app.storeitems.NumberStepperView).valueType.ordinal
        return when (ordinal) {
            0 -> {
                value.toInt().toString()
            }
            1 -> {
                app.context.FormatUtils.formatDecimalEnglish(1, 1, value)
            }
            2 -> {
                com.dradenia.locus.utils.FormatUtils.formatDouble(value, 0) + " %"
            }
            else -> {
                // Any ordinal beyond 2 throws, so adding a value type requires a new branch here.
                throw NoWhenBranchMatchedException()
            }
        }
    }

    fun getValueText(): String {
        return (primary as TextView).text.toString()
    }

    /**
     * Expects the calibrator in primary, the image file in secondary and the bitmap shown before
     * in tertiary. The load counts as a success only when both bitmaps are present.
     */
    fun onImageLoaded(bitmap: Bitmap?, bitmap1: Bitmap?) {
        val file = secondary as File?
        val calibrator = primary as OnBoardMapCalibrator
        calibrator.setLoadingState(false)
        if (bitmap != null && bitmap1 != null) {
            // On success the file must be set, as !! throws otherwise, and the first bitmap
            // becomes the calibrator's photo.
            calibrator.sessionPath = file!!.absolutePath
            calibrator.photoBitmap = bitmap
        } else {
            // A partial result is discarded: whichever bitmap did arrive is recycled and the
            // session is cleared.
            bitmap?.recycle()
            bitmap1?.recycle()
            calibrator.sessionPath = null
            calibrator.photoBitmap = null
            // The warning appears only when a file was given, so a load without a file fails
            // without a message.
            if (file != null) {
                val message = app.context.ResourceUtils.getStringRes(R.string.problem_with_loading_image)
                val notice = app.toast.ToastBuilder(app.toast.MessageType.WARNING, app.toast.ToastDuration.SHORT)
                notice.text = message
                notice.show(0L)
            }
        }
        val current = calibrator.photoBitmap
        val view = calibrator.photoView
        if (current != null) {
            // The view shows the second bitmap while the calibrator stores the first, and adding
            // calibration points is enabled only while a photo is held.
            view!!.setImageBitmap(bitmap1)
            calibrator.btnAddCalPoint.isEnabled = true
        } else {
            view!!.setImageBitmap(null)
            calibrator.btnAddCalPoint.isEnabled = false
        }
        val previous = tertiary as Bitmap?
        if (previous != null && previous !== calibrator.photoBitmap) {
            previous.recycle()
        }
        calibrator.updateUi(true)
    }

    override fun toString(): String {
        return when (kind) {
            7 -> {
                "JsonConfiguration(encodeDefaults=false, ignoreUnknownKeys=false, isLenient=false, allowStructuredMapKeys=false, prettyPrint=false, explicitNulls=true, prettyPrintIndent='" +
                        (primary as String) +
                        "', coerceInputValues=false, useArrayPolymorphism=false, classDiscriminator='" +
                        (secondary as String) +
                        "', allowSpecialFloatingPointValues=false, useAlternativeNames=true, namingStrategy=null, decodeEnumsCaseInsensitive=false, allowTrailingComma=false, allowComments=false, classDiscriminatorMode=" +
                        (tertiary as json4.TypeInclusion) +
                        ")"
            }
            else -> {
                // Every kind other than 7 uses the default object description.
                super.toString()
            }
        }
    }

    /**
     * The text part is stored in secondary and is also the first and only entry of the new list,
     * and hasTextOnly depends on that shared reference. Any earlier message content is replaced,
     * not cleared.
     */
    fun resetMessage() {
        val textPart = chat.content.ChatTextContent(chat.content.ItemType.TEXT)
        textPart.text = ""
        secondary = textPart
        val list = ArrayList<chat.content.LtItem>()
        list.add(secondary as chat.content.ChatTextContent)
        tertiary = chat.content.LtMessageList(list)
    }

    /**
     * Kind 24 (the chat composer built on the send container): the text part set by resetMessage.
     */
    val textPart: chat.content.ChatTextContent
        get() = secondary as chat.content.ChatTextContent

    /**
     * Kind 24: the live message content, the text part first and then the added items.
     */
    val messageContent: chat.content.LtMessageList
        get() = tertiary as chat.content.LtMessageList

    /**
     * Kind 24: the container that shows the views of the added items.
     */
    val container: LinearLayout
        get() = primary as LinearLayout

    /**
     * Kind 24: true while the content holds nothing but the text part.
     */
    fun hasTextOnly(): Boolean {
        // Compares by identity, so only the exact text part created by resetMessage counts; an
        // empty list also returns true.
        return messageContent.items.all { it === secondary }
    }

    /**
     * Kind 24: removes the added items' views from the container. The content keeps its items, so
     * a caller can still serialise them afterwards; a new composer restores both.
     */
    fun clearExtraItems() {
        // Only the views go; messageContent is untouched.
        container.removeAllViews()
    }

    /**
     * Kind 24: [container], under the name the chat's send and remove actions use.
     */
    val contentContainer: LinearLayout
        get() = container

    /**
     * Kind 24: true when there is nothing to send: the text part is empty and no item was added.
     */
    fun isEmpty(): Boolean {
        // For example, a message with one added item is not empty even when the text is blank.
        return hasTextOnly() && textPart.text.isEmpty()
    }

    /**
     * Kind 24: starts a new, empty message (see [resetMessage]). A caller that sends the current
     * content takes [messageContent] first; the item views are left to the caller.
     */
    fun reset() {
        // Replaces the text part and the content list, but the container keeps any item views.
        resetMessage()
    }

    /**
     * Kind 15. The value must be in the event's list: indexOf returns -1 otherwise, and removeAt
     * then throws before either list changes.
     */
    fun removeNotification(value: EventNotifyOnValue) {
        val event = secondary as TrainingEvent
        val index = event.notifications.indexOf(value)
        // The same index is removed from tertiary so the two lists stay aligned, and the activity
        // is refreshed afterwards.
        event.notifications.removeAt(index)
        (tertiary as ArrayList<*>).removeAt(index)
        (primary as ElbeDorActivity).refreshView()
    }

    companion object {
        @JvmField
        var instance: OptionsSectionLambda? = null

        @JvmStatic
        fun setupToolbarMenuItem(
            holder: OptionsSectionLambda,
            itemId: Int,
            toolbarItemNameRes: Int,
            iconRes: Int,
            onAction: (View) -> Any?
        ) {
            // The holder must be kind 29, as its secondary is cast to the toolbar and its tertiary
            // to the action map.
            val toolbar = holder.secondary as Toolbar
            // A name resource of 0 gives an empty title, so the item can show only its icon.
            val title: String = if (toolbarItemNameRes == 0) "" else app.context.ResourceUtils.getStringRes(toolbarItemNameRes)
            val iconBuilder = app.graphics.IconBuilder()
            iconBuilder.iconRes = -1
            var integer: Int? = iconRes
            var drawable: ColorDrawable? = null
            if (iconRes == 0) {
                integer = null
            }
            // Icon choice and tint follow the same rules as setNavigationIcon, with the menu icon
            // style added.
            iconBuilder.iconRes = integer ?: R.drawable.var_empty
            iconBuilder.style = app.graphics.DefaultOptions.MENU_ICON
            val background: Drawable? = toolbar.background
            if (background is ColorDrawable) {
                drawable = background
            }
            iconBuilder.tint = if (drawable != null && drawable.color == app.graphics.ThemeColors.highlightColor) app.graphics.ThemeColors.colorOnAccent
            else app.context.ResourceUtils.getThemeColor(toolbar.context, R.attr.colorOnPrimaryContainer)
            val icon = iconBuilder.buildDrawable()
            // The item id is used as both the item id and its order, so items appear sorted by id.
            // The value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS.
            toolbar.menu.add(0, itemId, itemId, title).setIcon(icon).setShowAsAction(2)
            (holder.tertiary as IntActionMap<(View) -> Any?>).put(itemId, onAction)
        }

    }
}
