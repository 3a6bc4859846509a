/*
 * Base fragment for editing one live tracking item. onAttach looks the item up by the name in the
 * arguments. onCreateView builds the content once through the subclass's createContentView, caches
 * it and adds the start/stop button. onResume and FabRefreshEvent redraw that button according to
 * isRunning. The fragment receives EventBus events only between onStart and onStop, and onStop
 * saves the item. saveItem copies the icon from the icon button's tag, calls the subclass's
 * saveFields, and calls applySettings only for a save with z false that succeeded.
 */
package app.livetracking3

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import app.dialog.BaseDrawerActivity
import app.dialog.LifecycleFragment
import callbacks.ViewCallback
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.features.liveTracking.common.gui2.PrefNotifyLtSystem
import com.google.android.material.floatingactionbutton.FloatingActionButton
import confirm.ConfirmAction
import app.dialog.AppDialog
import events.FabRefreshEvent
import app.icons.SourceIcon
import app.locus.intents.IntentApiHelper
import app.mapoverlay.CheckedChangeListener
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.event.PrefChangeEvent as PrefChangedEvent
import geometry.model.LiveTrackingStore
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.toast.Toaster
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils
import app.error.ErrorInfo

abstract class LiveTrackingDetailFragment : LifecycleFragment() {
    /**
     * Assigned in onAttach, so any access before attach throws.
     */
    lateinit var item: LiveTrackingItem
    /**
     * Null until onCreateView first runs. saveItem treats null as nothing to save and returns
     * false.
     */
    var contentView: ViewGroup? = null
    var iconButton: ImageButton? = null
    lateinit var mFabStartStop: FloatingActionButton
    var notifyPositiveView: ListItemView? = null
    var notifyNegativeView: ListItemView? = null

    abstract fun createContentView(layoutInflater: LayoutInflater): ViewGroup

    /**
     * Null when the host activity is not a BaseDrawerActivity. updateNotifications dereferences it
     * with !!.
     */
    val parentHost: BaseDrawerActivity?
        get() = if (activity is BaseDrawerActivity) activity as BaseDrawerActivity else null

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        val liveTrackingStore = LiveTrackingStore.getLiveTracking()
        checkNotNull(arguments) { "getArguments() call returned null!" }
        // The arguments must exist and their itemName must name an item in the store. Otherwise
        // checkNotNull or !! throws.
        item = liveTrackingStore.findItemByName(requireArguments().getString(KEY_ITEM_NAME))!!
    }

    final override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    final override fun onStop() {
        // Unregistered before saving, so no refresh event reaches the fragment during the save.
        // Saving with z true stores the fields without calling applySettings.
        EventBus.getDefault().unregister(this)
        super.onStop()
        saveItem(true)
    }

    abstract val validData: ErrorInfo?

    final override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // LiveTrackingChooserV2Activity adds these two actions under the menu ids 143 ("result of
        // last request", info icon) and 144 (delete) and forwards them here.
        val itemId = when (menuItem.itemId) {
            143 -> R.id.action_live_tracking_data
            144 -> R.id.action_live_tracking_delete
            else -> menuItem.itemId
        }
        // After the mapping, the info action, the delete action and home are handled, and any
        // other id is ignored.
        if (itemId != R.id.action_live_tracking_data) {
            if (itemId != R.id.action_live_tracking_delete) {
                if (itemId == android.R.id.home) {
                    saveItem(true)
                }
            } else {
                val dialogBuilder = DialogBuilder(requireActivity(), DialogType.DELETE, null)
                dialogBuilder.setMessage(R.string.live_tracking_delete_profile)
                dialogBuilder.positiveListener = ConfirmAction(this, 10)
                DialogBuilder.show(dialogBuilder)
            }
        } else {
            // Null means no result is available, and a short toast is shown instead of the dialog.
            val errorInfo = validData
            if (errorInfo != null) {
                val dialogBuilder = DialogBuilder(requireActivity(), DialogType.INFO, null)
                dialogBuilder.message = ErrorInfo.buildMessage(errorInfo)
                dialogBuilder.positiveListener = AppDialog.CLOSE
                DialogBuilder.show(dialogBuilder)
            } else {
                Toaster.showShort(R.string.no_valid_data)
            }
        }
        // Returns false for every id, including the ones handled above.
        return false
    }

    abstract fun isRunning(item: LiveTrackingItem): Boolean

    abstract fun requestSetup(context: Context)

    /**
     * Binds notification preference 1 to the positive row and 2 to the negative row. Both views
     * and parentHost must be non-null, so this needs bindViews to have run and a
     * BaseDrawerActivity host.
     */
    fun updateNotifications() {
        PrefNotifyLtSystem(item, 1).bindListItem(notifyPositiveView!!, parentHost!!)
        PrefNotifyLtSystem(item, 2).bindListItem(notifyNegativeView!!, parentHost!!)
    }

    fun updateFab() {
        // A running item gets a stop icon, stop colour and listener code 0. Otherwise it gets a
        // start icon, action colour and code 1.
        if (isRunning(item)) {
            val iconBuilder = IconBuilder()
            iconBuilder.iconRes = R.drawable.ic_text_stop
            iconBuilder.tintColor = ThemeColors.onActionColor
            iconBuilder.applyTo(mFabStartStop)
            mFabStartStop.setOnClickListener(FabClickListener(this, 0))
            mFabStartStop.contentDescription = getString(R.string.stop)
            mFabStartStop.backgroundTintList = ColorStateList.valueOf(ThemeColors.stopColor())
            return
        }
        val iconBuilder = IconBuilder()
        iconBuilder.iconRes = R.drawable.ic_text_start
        iconBuilder.tintColor = ThemeColors.onActionColor
        iconBuilder.applyTo(mFabStartStop)
        mFabStartStop.setOnClickListener(FabClickListener(this, 1))
        mFabStartStop.contentDescription = getString(R.string.start)
        mFabStartStop.backgroundTintList = ColorStateList.valueOf(ThemeColors.actionColor())
    }

    final override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // A later call returns the cached view, so createContentView runs once per fragment
        // instance and edits already made stay in the views.
        contentView?.let { return it }
        contentView = createContentView(layoutInflater)
        // Runs again after bindViews, which the subclass is expected to call inside
        // createContentView, because the notification views must be set by now.
        updateNotifications()
        // Assigned here before onResume's updateFab, which needs this lateinit button.
        mFabStartStop = ViewUtils.addFloatingButton(requireActivity(), contentView!!, null)
        IntentApiHelper.addInsetsListener(contentView!!, ViewCallback(14))
        return contentView!!
    }

    final override fun onResume() {
        super.onResume()
        updateFab()
    }

    /**
     * Must be called from createContentView. It stores the two notification rows that
     * updateNotifications dereferences, and it shows item.sendEnabled in the "show last sent
     * location" checkbox.
     */
    fun bindViews(viewGroup: ViewGroup) {
        val linearLayout = viewGroup.findViewById<LinearLayout>(R.id.linear_layout_container_advanced)
        notifyPositiveView = viewGroup.findViewById(R.id.liv_notification_positive)
        notifyNegativeView = viewGroup.findViewById(R.id.liv_notification_negative)
        updateNotifications()
        val checkBox = linearLayout.findViewById<CheckBox>(R.id.checkbox_show_last_send_location)
        checkBox.isChecked = item.sendEnabled
        checkBox.setOnCheckedChangeListener(CheckedChangeListener(this, 12))
    }

    abstract fun applySettings(item: LiveTrackingItem)

    /**
     * An icon tag that is missing, not a SourceIcon, or has a null iconName stores an empty icon
     * path. With z true, as in onStop and home, the method only stores the fields. With z false it
     * also calls applySettings, but only when saveFields returned true.
     */
    fun saveItem(z: Boolean): Boolean {
        if (contentView == null) {
            return false
        }
        val liveTrackingItem = item
        val imageButton = iconButton
        var iconPath = ""
        if (imageButton != null) {
            val sourceIcon = imageButton.tag as? SourceIcon
            if (sourceIcon != null) {
                val fileName: String? = sourceIcon.iconName
                if (fileName != null) {
                    iconPath = fileName
                }
            }
        }
        liveTrackingItem.iconPath = iconPath
        val saveFields = saveFields(z)
        if (!z && saveFields) {
            applySettings(item)
        }
        return saveFields
    }

    abstract fun saveFields(z: Boolean): Boolean

    /**
     * Delivered on the main thread, because it touches the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fabRefreshEvent: FabRefreshEvent) {
        updateFab()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(prefChangedEvent: PrefChangedEvent) {
        // Only changes to the notification preferences refresh the two notification rows.
        if (prefChangedEvent.pref is PrefNotifyLtSystem) {
            updateNotifications()
        }
    }

    companion object {
        private const val KEY_ITEM_NAME = "itemName"
    }
}
