/*
 * Shows and edits one live tracking profile, leaving the layout and the tracking start, stop and
 * validation logic to subclasses through abstract hooks. The profile is looked up by the
 * "itemName" argument when the fragment attaches. The view tree is built once by createContainer
 * and then cached, so later onCreateView calls reuse it. A floating button switches between a
 * start look and a stop look according to isTrackingItem, and is refreshed on resume and on room
 * state events from EventBus. The item is saved on start and on the home action, and the options
 * menu offers a data check and profile deletion.
 */
package com.dradenia.locus.basic.features.liveTracking.common.gui2

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.dradenia.android.library.core.gui.FragmentEx
import com.google.android.material.floatingactionbutton.FloatingActionButton

import weltatra.android.locus.R

import o.IconLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import o.ThemeColors
import o.IconFactory
import com.dradenia.android.library.core.gui.listTools.ListItemView
import o.ConfirmDialog
import o.ViewUtils
import o.LiveTrackingService
import o.LiveTrackingManager
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import o.Toaster
import o.WizardHost
import o.RoomsEvents
import o.TrackingItemHelper
import app.activity2.BaseActivity
import o.u4c0u1c0
import o.AppEvents
import app.error.ErrorInfo as ItemDataSource
import o.ItemDataSourceFormatter
import o.UserNotification
import o.AlternateTrackingHelper

import org.greenrobot.eventbus.ThreadMode

/**
 * Live tracking profile detail.
 */
abstract class LiveTrackingDetailV2Common : FragmentEx() {

    /**
     * Cached root view; non-null means the view was already built, and saveItem uses it to tell
     * whether there is anything to save.
     */
    private var container: ViewGroup? = null

    /**
     * Optional icon picker; when set, saveItem writes its icon path into the item.
     */
    protected var imageButton: ImageButton? = null
    protected fun setImageButton(imageButton: ImageButton?) {
        this.imageButton = imageButton
    }
    protected fun getImageButton(): ImageButton? {
        return this.imageButton
    }

    /**
     * Created in inflateView, so updateFabState must not run before the view is inflated.
     */
    private lateinit var fabStartStop: FloatingActionButton

    /**
     * Bound to the positive and negative notification preferences; set by initViews and
     * dereferenced with !! in updateNotifications.
     */
    private var notificationPositive: ListItemView? = null
    private var notificationNegative: ListItemView? = null

    /**
     * Assigned in onAttach, so reading it earlier throws an uninitialized property exception.
     */
    protected lateinit var item: LiveTrackingItem
    fun getItem(): LiveTrackingItem {
        return this.item
    }

    protected fun getHostActivity(): BaseActivity? {
        return activity as? BaseActivity
    }

    override fun onAttach(act: Context) {
        super.onAttach(act)
        val manager = LiveTrackingManager.getInstance()
        // requireArguments throws when the fragment has no arguments; the item is resolved by the
        // "itemName" string each time the fragment attaches.
        this.item = manager.getItem(
                requireArguments().getString("itemName"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflateView(inflater)
    }

    private fun inflateView(inflater: LayoutInflater): View {
        // Returns the same container on repeat calls, so the cached view, FAB and bindings are not
        // rebuilt.
        if (this.container != null) {
            return this.container!!
        }

        // create container
        this.container = createContainer(inflater)
        // Requires notificationPositive and notificationNegative to be set already, meaning
        // createContainer must have run initViews, otherwise the !! throws.
        updateNotifications()

        // add FAB button
        this.fabStartStop = ViewUtils.addFab(
                requireActivity(),
                this.container!!)

        return this.container!!
    }

    /**
     * Subclasses may override; the default shows the profile name in a disabled text view.
     */
    protected open fun bindTitleView(tvTitle: TextView) {
        tvTitle.text = getItem().getName()
        tvTitle.isEnabled = false
    }

    /**
     * Called on an inflated layout that must hold the advanced container, both notification items
     * and the last-location checkbox.
     */
    protected fun initViews(v: View) {
        // get container
        val llContainerAdvanced = v.findViewById<LinearLayout>(R.id.linear_layout_container_advanced)

        // initialize notifications
        notificationPositive = v.findViewById(R.id.liv_notification_positive)
        notificationNegative = v.findViewById(R.id.liv_notification_negative)
        updateNotifications()

        // add checkbox to show last send location
        val cbLast = llContainerAdvanced.findViewById<CheckBox>(R.id.checkbox_show_last_send_location)
        cbLast.isChecked = getItem().isShowLastLocation()
        // Writes the flag straight into the item on each toggle, without waiting for saveItem.
        cbLast.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean -> getItem().setShowLastLocation(isChecked) }
    }

    override fun onResume() {
        super.onResume()

        // update FAB
        updateFabState()
    }

    /**
     * Picks either the stop look (stop icon, stop color) or the start look each time it runs,
     * replacing the previous click listener.
     */
    private fun updateFabState() {
        if (isTrackingItem(getItem())) {
            // set stop icon
            IconFactory.create(R.drawable.ic_text_stop)
                    .setColor(ThemeColors.getIconColor())
                    .applyTo(fabStartStop)
            // In the tracking state the click is handed to the subclass with the current activity,
            // which is null if the fragment is detached.
            fabStartStop.setOnClickListener { startTracking(activity) }
            fabStartStop.backgroundTintList = ColorStateList.valueOf(
                    ThemeColors.getStopColor())
        } else {
            // set start icon
            IconFactory.create(com.dradenia.locus.core.R.drawable.ic_text_start)
                    .setColor(ThemeColors.getIconColor())
                    .applyTo(fabStartStop)
            fabStartStop.setOnClickListener {
                // Starting goes through saveItem(false). The service starts only when the subclass
                // reports tracking stopped, and that same result also triggers onItemSaved.
                if (saveItem(false)) {
                    LiveTrackingService.start(activity, this@LiveTrackingDetailV2Common.getItem(), false)
                }
            }
            fabStartStop.backgroundTintList = ColorStateList.valueOf(
                    ThemeColors.getStartColor())
        }
    }

    /**
     * Creates new preference wrappers for both notification types and binds them to the views; the
     * host must be a BaseActivity or the !! throws.
     */
    private fun updateNotifications() {
        // positive notification
        PrefNotifyLtSystem(getItem(), UserNotification.Type.POSITIVE)
                .bind(notificationPositive!!, getHostActivity()!!)

        // negative notification
        PrefNotifyLtSystem(getItem(), UserNotification.Type.NEGATIVE)
                .bind(notificationNegative!!, getHostActivity()!!)
    }

    override fun onStart() {
        // Registered before super.onStart and dropped in onStop, so events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this)
        // After registering, the item is saved with checkData true, which never triggers
        // onItemSaved.
        super.onStart()

        // save item on start
        saveItem(true)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns false without changes when the view was never built. Otherwise it stores the icon
     * path, or an empty string when there is no icon button, and returns the subclass's
     * tryStopTracking result. onItemSaved runs only when checkData is false and that result is
     * true. For example, saveItem(true) from onStart never calls it, while the start button's
     * saveItem(false) does.
     */
    fun saveItem(checkData: Boolean): Boolean {
        // check state
        if (container == null) {
            return false
        }

        // save icon
        val icon = imageButton?.let { IconLoader.getIconPath(it) } ?: ""
        getItem().setIcon(icon)

        val isTrackingStopped = tryStopTracking(checkData)

        // perform post-save action
        if (!checkData && isTrackingStopped) {
            onItemSaved(activity, getItem())
        }
        return isTrackingStopped
    }

    // abstract methods ----------------------------------------------------------------------------

    protected abstract fun createContainer(inflater: LayoutInflater): ViewGroup
    protected abstract fun isTrackingItem(item: LiveTrackingItem): Boolean
    protected abstract fun startTracking(context: Context?)
    protected abstract fun onItemSaved(context: Context?, item: LiveTrackingItem)
    protected abstract fun tryStopTracking(checkData: Boolean): Boolean
    /**
     * A null result means no valid source data, and the check menu then shows a toast instead of a
     * dialog.
     */
    protected abstract fun getValidData(): ItemDataSource?

    // option menu ---------------------------------------------------------------------------------

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_CHECK_DATA -> {
                // check source data
                val validData = getValidData()
                // Non-null data is formatted into an info dialog whose positive listener does
                // nothing beyond returning true.
                if (validData != null) {
                    ConfirmDialog(requireActivity(), ConfirmDialog.ButtonKind.INFO)
                            .setMessage(ItemDataSourceFormatter.format(validData))
                            .setOnPositiveListener(object : u4c0u1c0.ActionMenuListener {
                                override fun onActionSelected(dialog: u4c0u1c0?, view: View?, position: Int): Boolean {
                                    return true
                                }
                            })
                            .show()
                } else {
                    Toaster.show(R.string.no_valid_data)
                }
            }
            MENU_REMOVE -> {
                ConfirmDialog(requireActivity(), ConfirmDialog.ButtonKind.DELETE)
                        .setMessageRes(R.string.live_tracking_delete_profile)
                        .setOnPositiveListener(object : u4c0u1c0.ActionMenuListener {
                            override fun onActionSelected(dialog: u4c0u1c0?, view: View?, position: Int): Boolean {
                                // Active tracking for this item is stopped before the profile is
                                // removed from the manager by name, and a WizardHost host is then
                                // told of the removal.
                                applyItemAction()
                                LiveTrackingManager.getInstance().removeItem(getItem().getName())
                                val fragCom = getHostActivity()
                                if (fragCom is WizardHost) {
                                    fragCom.onItemRemoved()
                                }
                                return true
                            }
                        })
                        .show()
            }
            // Leaving through home saves with checkData true, so onItemSaved is not triggered.
            android.R.id.home -> {
                // save item
                saveItem(true)
            }
            else -> {
            }
        }
        // Every branch falls through to the super result, including the ids handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * For alternate-type items, an active alternate session is stopped and the method returns
     * without checking the regular helper. Otherwise regular tracking is stopped if it is active.
     */
    private fun applyItemAction() {
        if (getItem().isAlternateType()) {
            if (AlternateTrackingHelper.isActive(getItem())) {
                AlternateTrackingHelper.stop(requireContext())
                return
            }
        }
        if (TrackingItemHelper.isActive(getItem())) {
            TrackingItemHelper.stop(requireContext())
        }
    }

    // events --------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: RoomsEvents.StateChanged) {
        // reload FAB state
        updateFabState()
    }

    /**
     * Only changes to the live tracking notification preference cause a rebind; other preferences
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: AppEvents.PrefChanged) {
        // check if any user notification has been changed when change needs to be re-drawn
        if (e.getPref() is PrefNotifyLtSystem) {
            updateNotifications()
        }
    }

    companion object {

        /**
         * Menu item ids matched in onOptionsItemSelected; menu items are handled only if they are
         * created with these same values.
         */
        private val MENU_CHECK_DATA = 143
        private val MENU_REMOVE = 144
    }
}
