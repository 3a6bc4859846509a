package app.store.ui2

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle

import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.features.store.gui.StoreActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.dialog.BaseDialogFragment2
import app.dialog.DisplayMode
import app.event.AppEvent
import app.connectivity.StringUtils
import app.imagecache.BitmapLoader
import app.locus.util.AppHelpers
import app.graphics.BitmapHelper
import app.graphics.ThemeColors
import app.graphics.TintMode
import app.listing.ListItemParams

/**
 * Base fragment for store screens.
 */
abstract class StoreScreenFragment : BaseDialogFragment2() {

    companion object {

        /**
         * Builds a list item for a label. The payload is always the label, while the icon extra is
         * set only when iconUrl is non-empty and a bitmap loads.
         */
        fun createStoreLabel(label: StoreDataLabel, tint: Boolean): ListItemParams {
            return ListItemParams(label.labelId.toLong()).apply {
                title = label.name

                // prepare item information
                if (StringUtils.isNotEmpty(label.iconUrl)) {
                    // some icon defined
                    BitmapLoader.getBitmap2(-1, label.iconUrl)?.let {
                        // modify bitmap, tinted inner drawable
                        var bd: Drawable = AppHelpers.createBitmapDrawable(it, null)
                        // The icon is tinted to the theme icon color before it is drawn back to a
                        // bitmap. With tint true, it is also wrapped in a state drawable.
                        bd = AppHelpers.tintDrawable(bd, ThemeColors.iconColor)
                        bd.let { AppHelpers.drawToBitmap(it, null) }
                    }?.let {
                        // small extra check if bitmap was successfully tinted
                        extra = if (tint) BitmapHelper.createStateDrawable(it, TintMode.TINT) else it
                    }
                }

                // add payload
                payload = label
            }
        }
    }

    /**
     * Current store activity.
     */
    lateinit var act: StoreActivity

    /** The current store activity ([act]), under the name the store screens call. */
    fun getStoreActivity(): StoreActivity = act

    /** The current store activity ([act]), as the store screens call it. */
    fun storeActivity(): StoreActivity = act

    /** The current store activity ([act]), as the store screens read it in property form. */
    @get:JvmName("currentStoreActivity")
    val storeActivity: StoreActivity
        get() = act

    /** Opens the screens a store screen leads to (map, full collections) in [act]. */
    val fragmentHandler: StoreFragmentHandler
        get() = StoreFragmentHandler(act)

    override fun getDisplayStyleDefault(): DisplayMode {
        return DisplayMode.INLINE
    }


    // ##########################################
    // ########### BASE DIALOG METHODS ##########
    // ##########################################

    final override fun canShowDirectly(): Boolean {
        // Final, so no store screen can be shown directly.
        return false
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog? {
        // No dialog is created, and the fragment shows inline as set by the default display mode.
        return null
    }


    // ##########################################
    // ############ HELP PUBLIC METHODS #########
    // ##########################################

    /**
     * Finish store activity.
     */
    open fun finishStoreActivity() {
        // clear any overlays
        with(StoreActivity) { act.clearOverlayAndHideFab() }
    }


    /**
     * Called from [onAttach] once [act] is set and before the screen registers to the event bus:
     * a store screen that needs the store activity early (view models, arguments) prepares here.
     */
    protected open fun prepareFragment() {
    }

    /**
     * Called when this screen is on top of the store's back stack again (StoreActivity's back
     * stack listener); a screen whose content may have changed meanwhile refreshes itself.
     */
    open fun onFragmentVisible() {
    }

    // ##########################################
    // ############## FRAGMENT METHODS ##########
    // ##########################################

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // store activity and register to event bus
        act = context as StoreActivity
        prepareFragment()
        // Registration happens after prepareFragment and is paired with unregister in onDetach.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusEvent(e: AppEvent) {
        // Default subscriber: EventBus.register() refuses a class without a @Subscribe method.
    }
}
