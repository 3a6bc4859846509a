package app.dialog

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.dradenia.android.library.core.gui.CoreActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.coroutineScope
import app.bars.SystemBarsAction
import app.context.AppContextHolder
import app.context.BrowserRegistry
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.event.PrefChangeEvent
import app.event.RecreateEvent
import app.flows.DisabledStateTransform
import app.screen.ContentViews
import app.holder.AppUtils
import app.insets.EdgeOffsetListener
import app.keyboard.KeyboardAware
import app.keyboard.KeyboardVisibilityObserver
import androidx.compose.foundation.layout.WindowInsetsSides
import app.locus.intents.IntentApiHelper
import app.style.SystemBarStyleAction
import app.graphics.ThemeColors
import app.ui4.SystemBarsColors
import app.ui4.EnabledProvider
import app.ui4.StateProvider
import app.ui4.ViewHelper
import app.ui4.ViewLifecycleEvent
import app.ui4.ViewUtils
import app.locus.background.BoolPrefs
import com.dradenia.android.library.androidCore.ui.views.DrawerLayoutEx
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import androidx.core.view.ViewGroupCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.ViewCompat
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base activity with support for a side drawer panel.
 */
abstract class BaseDrawerActivity : CoreActivity(), KeyboardAware, StateProvider {

    override val logTag = "CoreActivity"

    // callback called for back press operation
    private var backPressedCallback: DrawerBackPressCallback? = null

    // observer attached to lifecycle and global layout of content
    val lifecycleObserver = KeyboardVisibilityObserver()

    // drawer and content area are initialized only if there is a side
    // menu in activity
    @JvmField var drawerLayout: DrawerLayoutEx? = null
    @JvmField var drawerContent: FrameLayout? = null

    // main content beside the drawer (the drawer layout's first child), which the side menu's
    // listener enables only while the drawer is idle; set by initializeSidePanel
    @JvmField var mainView: View? = null

    // content of activity has changed, activity was most likely recreated
    protected var contentChanged = false

    // handler bound to the main looper
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    // current lifecycle state
    private var lifecyclePosition: ViewLifecycleEvent = ViewLifecycleEvent.ON_EMPTY

    /**
     * The lifecycle state this screen reached last (ON_DESTROY once it is destroyed), for callers
     * that must not show anything on a dead screen.
     */
    val lifecycleEvent: ViewLifecycleEvent
        get() = lifecyclePosition

    /**
     * Get information if we reached lifecycle resume state.
     */
    @get:JvmName("isScreenResumed")
    val isResumed
        get() = lifecyclePosition == ViewLifecycleEvent.ON_RESUME ||
                lifecyclePosition == ViewLifecycleEvent.ON_PAUSE

    /**
     * Get drawer gravity. This method may be overridden by other activities.
     * */
    open val drawerGravity: Int
        get() = Gravity.RIGHT

    /**
     * super.onCreate is not called here directly; initSetup calls it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // restore last fragment state if required
        if (savedInstanceState != null && savedInstanceState.getBoolean("clearFragments", false)) {
            // Runs before initSetup, which calls super.onCreate and restores fragments from this
            // bundle. When the previous instance went through recreate(), clearFragments was saved
            // as true, and dropping the saved fragment state makes the new instance start without
            // the old fragments.
            savedInstanceState.remove("android:support:fragments")
        }

        // initialize activity
        initSetup(savedInstanceState)

        // correctly check theme for activity
        ThemeColors.initialize()

        // initialize action bar
        try {
            if (supportActionBar != null) {
                // Failures in the action bar setup are only logged, so creation continues.
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            }
        } catch (e: Exception) {
            Logger.logWarning(e, "onCreate()")
        }

        // update state
        lifecyclePosition = ViewLifecycleEvent.ON_CREATE

        // resize content when keyboard is shown
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // register to EventBus
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()

        // update state
        lifecyclePosition = ViewLifecycleEvent.ON_PAUSE
    }

    override fun onResume() {
        onResumeInternal()

        // update state
        lifecyclePosition = ViewLifecycleEvent.ON_RESUME

        // make current
        val curActivity = AppContextHolder.currentScreen
        if (curActivity == null || curActivity == this) {
            AppContextHolder.setCurrentActivity2(this)
        } else {
            // A paused, stopped or started screen is replaced by this one. In any other state, for
            // example resumed, the other screen stays current.
            val state = curActivity.lifecyclePosition
            when {
                state == ViewLifecycleEvent.ON_PAUSE || state == ViewLifecycleEvent.ON_STOP -> {
                    AppContextHolder.setCurrentActivity2(this)
                }
                state == ViewLifecycleEvent.ON_START -> {
                    AppContextHolder.setCurrentActivity2(this)
                }
            }
        }

        // ensure correct state of content
        if (isDrawerReady) {
            // Replays the slide offset (1 for open, 0 for closed) so the drawer listener matches
            // the drawer after resume. The first child, or null when there are none, is passed as
            // the drawer view.
            val isDrawerOpen = isDrawerOpen()

            // call slider to initial state
            drawerLayout!!.drawerListener.onDrawerSlide(
                (if (drawerLayout!!.childCount == 0)
                    null else drawerLayout!!.getChildAt(0)) ?: return,
                if (isDrawerOpen) 1f else 0f
            )
        }
    }

    override fun onStart() {
        super.onStart()

        // update state
        lifecyclePosition = ViewLifecycleEvent.ON_START

        // check flag for run over lock screen
        AppUtils.setShowOverLockScreen(this, BoolPrefs.getBoolPref().value as Boolean)
    }

    override fun onStop() {
        super.onStop()

        // update state
        lifecyclePosition = ViewLifecycleEvent.ON_STOP

        // check if we can close activity
        if (AppContextHolder.currentScreen == this) {
            // Cleared only while this activity is still current, so a screen that already took
            // over is not reset.
            AppContextHolder.setCurrentActivity2(null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            // If the super call throws, clearFragments is never written and the next onCreate
            // keeps the saved fragments.
            super.onSaveInstanceState(outState)
            // save information if content of activity has been cleared
            // prior to lifecycle recreation
            outState.putBoolean("clearFragments", contentChanged)
        } catch (e: java.lang.Exception) {
            Logger.logError(e, "onSaveInstanceState($outState)")
        }
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        // Display metrics are re-read on configuration change as well as on create and every
        // resume.
        super.onConfigurationChanged(newConfig)

        // update metrics
        DisplayUtils.initDisplayMetrics(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // update state
        lifecyclePosition = ViewLifecycleEvent.ON_DESTROY

        // unregister from EventBus
        EventBus.getDefault().unregister(this)

        // unbind all view instances
        val v = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        // Unbinds the first child of the content view after super.onDestroy and after EventBus
        // unregistration.
        ViewUtils.unbindViews(v, true)

        // remove last valid activity from app holder
        val category = LogCategory.CORE
        // The debug message is built only when the category's minimum level passes this check.
        if (category.minLevel.priority <= 3) {
            val logger: ILogger = com.dradenia.kmp.logger.Logger.instance ?: LoggerDefault
            val tag = com.dradenia.kmp.logger.Logger.tag(category, null)
            val remove = AppContextHolder.lastActivity == this
            logger.debug(tag, "removeLastValidActivity($this), remove: $remove", null)
        }
        // Same rule: a newer last valid activity is left in place.
        if (AppContextHolder.lastActivity == this) {
            AppContextHolder.lastActivity = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(ev: RecreateEvent) {
        Objects.toString(ev)
        toString()
        // Goes through the overridden recreate, so saved fragments are dropped on the next create.
        if (ev.isRecreate) {
            recreate()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(ev: PrefChangeEvent) {
        when {

            // this preference requires recreation of the activity
            ev.pref === BoolPrefs.firstBoolPref.value -> {
                ev.toString()
                toString()
                // Same path: recreation drops saved fragments.
                recreate()
            }

            // keep flag for run over lock screen in sync
            ev.pref === BoolPrefs.getBoolPref() -> {
                // Re-reads the preference so the lock-screen flag follows a change without
                // recreation.
                AppUtils.setShowOverLockScreen(this, BoolPrefs.getBoolPref().value as Boolean)
            }

        }
    }

    final override fun startActivityForResult(intent: Intent, requestCode: Int) {
        try {
            // Tags the intent with this activity's class name; a null intent is passed on
            // untouched. Start failures go to the shared handler instead of crashing.
            intent?.putExtra("activityId", this.javaClass.simpleName)
            super.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            BrowserRegistry.helper.handleActivityError(this, intent, requestCode, e)
        }
    }

    final override fun recreate() {
        // Set before super.recreate so that onSaveInstanceState, run during recreation, writes
        // clearFragments as true.
        contentChanged = true
        super.recreate()
    }

    final override fun onUserInteraction() {
        super.onUserInteraction()
        app.locus.util2.ScreenTurnOffTimer.getInstance().resetTimer()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While the drawer is ready, the menu key is consumed on both down and up. Only the up
        // event toggles the drawer.
        if (event.keyCode == KeyEvent.KEYCODE_MENU && isDrawerReady) {
            if (event.action == KeyEvent.ACTION_UP) {
                if (isDrawerOpen()) {
                    closeDrawerIfOpen()
                } else {
                    openDrawer()
                }
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Initialize side panel for current activity.
     */
    fun initializeSidePanel() {
        // get drawer layout instance
        drawerLayout = findViewById(R.id.drawer_layout)

        // get content area instance of drawer
        drawerContent = findViewById(R.id.drawer_layout_content)

        // main content: DrawerLayout takes its first child as the content under the drawer
        mainView = drawerLayout!!.getChildAt(0)

        // set drawer shadow
        drawerLayout!!.setDrawerShadow(R.drawable.drawer_shadow, Gravity.LEFT)

        // set correct color for content
        drawerContent!!.setBackgroundColor(
            ResourceUtils.getThemeColor(android.R.attr.colorBackground)
        )

        drawerContent!!.requestLayout()

        // listen to drawer changes
        drawerLayout!!.addDrawerListener(DrawerStateListener(this, 0))

        // check if view is already attached to window, because we need access
        // to root window insets
        val content = drawerContent!!
        // Root window insets exist only once attached. Otherwise the width is applied later by the
        // attach listener.
        if (content.isAttachedToWindow) {
            // get insets of parent root
            val contentInsets = ViewCompat.getRootWindowInsets(content)
            if (contentInsets != null) {
                // set correct width for side custom margins
                var customWidth = ResourceUtils.getDimenPixels(R.dimen.side_menu_size)

                // get correct insets
                val insetTypes = ViewHelper.insetTypes
                // Only the inset on the drawer's own side is added, e.g. a 300 px menu with a 48
                // px right inset gives 348 px. Other gravities add nothing.
                when (drawerGravity) {
                    Gravity.RIGHT -> customWidth += with(ViewHelper) { contentInsets.getRightInset(*insetTypes) }
                    Gravity.LEFT -> customWidth += with(ViewHelper) { contentInsets.getLeftInset(*insetTypes) }
                }

                // apply custom menu width
                IntentApiHelper.setWidth(customWidth, content)
            }
        } else {
            // add listener for attaching content to window
            content.addOnAttachStateChangeListener(
                SidePanelAttachListener(content, content, this)
            )
        }

        // apply edge offset based on drawer side
        val borderValue = when (drawerGravity) {
            Gravity.LEFT -> WindowInsetsSides.Right
            Gravity.RIGHT -> WindowInsetsSides.Left
            else -> null
        }
        // Gravities other than LEFT and RIGHT get no insets listener.
        if (borderValue != null) {
            IntentApiHelper.addInsetsListener(content, EdgeOffsetListener(borderValue, 19))
        }
    }

    /**
     * Called with a new drawer state; no action by default.
     */
    open fun onDrawerStateChanged(newState: Int) {}

    /**
     * Overlay of the screen's menu bar (a message with its close action), null while none is
     * shown; a screen without such an overlay has none.
     */
    open fun createSideMenuFlow(): Flow<app.error.ErrorInfo?> = flowOf(null)

    /**
     * Close fragment that should be already available.
     */
    fun refreshFragmentByTag(tag: String) {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        when {
            // An unknown tag gives null and matches no branch, so nothing happens.
            fragment is androidx.fragment.app.DialogFragment -> {
                fragment.dismiss()
            }

            fragment is BaseViewModelFragment<*> -> {
                fragment.requestClose()
            }
        }
    }

    /**
     * Closes all instances of fragments present in system that are shown over the content.
     */
    fun updateFragments() {
        // Fragments other than BaseViewModelFragment and BaseDialogFragment2 are left alone.
        supportFragmentManager.fragments.forEach { f ->
            when (f) {
                is BaseViewModelFragment<*> -> f.requestClose()
                is BaseDialogFragment2 -> {
                    if (f.displayStyle in listOf(
                            DisplayMode.DEFAULT,
                            DisplayMode.FULLSCREEN
                        )
                    ) {
                        f.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Check if drawer is instantiated with all elements.
     */
    val isDrawerReady: Boolean
        get() = drawerLayout != null && drawerContent != null

    /**
     * Get information about open drawer state.
     *
     * @return `True` if drawer is open, otherwise `false`
     */
    fun isDrawerOpen(): Boolean =
        isDrawerReady && drawerLayout?.let {
            // False when the layout has no drawer for drawerGravity.
            it.isDrawerOpen(drawerGravity)
        } == true

    /**
     * Close drawer if it is open and drawer instance is ready.
     */
    fun closeDrawerIfOpen() {
        if (isDrawerReady && isDrawerOpen()) {
            // Posted through runOnUiThread so it can be called from any thread; on the main thread
            // it runs at once.
            runOnUiThread {
                drawerLayout?.closeDrawers()
            }
        }
    }

    /**
     * Open drawer side panel.
     */
    fun openDrawer() {
        // Does nothing until initializeSidePanel has found both views.
        if (isDrawerReady) {
            drawerLayout!!.apply {
                val gravity = drawerGravity
                // open drawer
                // Unlike isDrawerOpen, which returns false, a layout without a drawer for
                // drawerGravity makes this throw ("No drawer view found with gravity ...").
                openDrawer(gravity)
            }
        }
    }

    /**
     * Replace content of drawer by new content and open the drawer.
     */
    open fun showSidePanel(
        fragmentClass: Class<*>,
        arguments: Bundle?,
        forceNewInstance: Boolean
    ) {
        showSidePanel(fragmentClass, arguments, forceNewInstance, true)
    }

    /**
     * Replace content of drawer by new content.
     *
     * @param fragmentClass
     * content to replace
     * @param arguments
     * optional arguments
     * @param forceNewInstance
     * if we want to replace all existing instances and just create completely new content
     * @param openDrawer
     * if drawer should be open or not.
     */
    fun showSidePanel(
        fragmentClass: Class<*>,
        arguments: Bundle?,
        forceNewInstance: Boolean,
        openDrawer: Boolean
    ) {
        // initializeSidePanel must have run first; otherwise the call is only logged.
        if (!isDrawerReady) {
            Logger.logWarning("showSidePanel($fragmentClass), menu not ready, call 'initializeSidePanel()' in onCreate()")
            return
        }

        // The class needs a public no-argument constructor. Any failure here, including a missing
        // drawer when opening, closes the drawer and is logged.
        try {
            // instantiate fragment
            val newInstance = fragmentClass.newInstance() as Fragment
            arguments?.apply {
                newInstance.arguments = this
            }

            // show correct fragment
            ViewHelper.replaceFragment(
                this,
                drawerContent!!.id,
                newInstance,
                isDrawerOpen(),
                forceNewInstance
            )

            // open drawer
            if (openDrawer && !isDrawerOpen()) {
                // Opened after the replace, so replaceFragment received the drawer state from
                // before opening.
                openDrawer()
            }
        } catch (e: Exception) {
            // close drawer if needed
            closeDrawerIfOpen()

            Logger.logError(e, "setDrawerContent()")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // navigation actions
            android.R.id.home -> {
                // navigate up to the main system parent
                navigateUp()
                return true
            }
        }

        // when no item has been selected
        return super.onOptionsItemSelected(item)
    }

    /**
     * Navigate on one level up.
     */
    fun navigateUp() {
        // close keyboard first
        ViewUtils.hideKeyboardFromActivity(this)

        // default back if no fragment handled the action
        if (handleBackPress2(NavigationSource.TOOLBAR) == false) {
            // Default back runs only when no fragment, side panel or dialog handled the press.
            performDefaultBack2()
        }
    }

    /**
     * Implementation of default back operation.
     */
    fun performDefaultBack2() {

        // get back press callback
        val cb = backPressedCallback ?: return

        // disable callback and execute default back
        cb.isEnabled = false
        try {
            onBackPressedDispatcher.onBackPressed()
        } catch (e: IllegalStateException) {
            val category = LogCategory.CORE
            if (category.minLevel.priority <= 6) {
                val logger: ILogger = com.dradenia.kmp.logger.Logger.instance ?: LoggerDefault
                logger.error(com.dradenia.kmp.logger.Logger.tag(category, null), "performDefaultBack()", e)
            }
        } finally {
            cb.isEnabled = true
        }
    }

    /**
     * Handles back press in the side panel when it is available. With drawer open, pops its
     * back stack or closes the drawer. With drawer closed, clears its back stack.
     *
     * @return `true` if back press was handled by the side panel, otherwise `false`
     */
    open fun tryCloseSidePanel(): Boolean {
        return if (isDrawerReady) {
            if (isDrawerOpen()) {
                // With the drawer open the press is always consumed: by a back-stack pop if there
                // is one, otherwise by closing the drawer.
                if (supportFragmentManager.popBackStackImmediate()) {
                    true
                } else {
                    closeDrawerIfOpen()
                    true
                }
            } else {
                // With the drawer closed, entries named by the drawer content id are popped
                // inclusively. The false result lets the back press go on to other handlers.
                supportFragmentManager.popBackStack(
                    drawerContent!!.id.toString(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                false
            }
        } else {
            false
        }
    }

    /**
     * This is where super.onCreate runs, so onCreate must call this exactly once and before
     * anything that needs the created activity.
     */
    fun initSetup(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // set lifecycle observer
        lifecycleObserver.apply {
            act = this@BaseDrawerActivity
            // The observer watches both the lifecycle and global layouts of the content view.
            lifecycle.addObserver(this)
        }
        ContentViews.getContentView(this).viewTreeObserver
            .addOnGlobalLayoutListener(lifecycleObserver)

        // correctly set full screen flags
        IntentApiHelper.enableEdgeToEdge(window)

        // get content view instance
        val ca2 = findViewById<View>(android.R.id.content)

        // dispatch insets for system bars on older versions of Android
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Before Android R, the content view dispatches insets through this listener, also
            // kept under a view tag.
            // (androidx.core 1.16: sets the compat dispatch listener, keeps it under
            // R.id.tag_compat_insets_dispatch and marks the dispatch as installed)
            ViewGroupCompat.installCompatInsetsDispatch(ca2!!)
        }

        // controller of system bars of the window
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // react on changes of the limited input state
        systemBarsHiddenFlow()
            .onEach(SystemBarsAction(controller, null, 2))
            .launchIn(lifecycle.coroutineScope)

        // combine limited input state with system bars style
        combine(
            systemBarsHiddenFlow().transformLatest(DisabledStateTransform(null, this, 1)),
            createSystemBarStyle(),
            SystemBarStyleAction(this, null, 1)
        ).launchIn(lifecycle.coroutineScope)

        // initialize metrics
        DisplayUtils.initDisplayMetrics(this)

        // register all back action callbacks
        DrawerBackPressCallback(this).also { cb ->
            onBackPressedDispatcher.addCallback(
                this@BaseDrawerActivity,
                cb
            )
            // Stored for performDefaultBack2, which does nothing until this is set.
            backPressedCallback = cb
        }
    }

    /**
     * Get flow that returns [Boolean] state value in case of some limited user input action
     * is provided.
     */
    open fun createDisabledFlow(): Flow<Boolean> {
        return flowOf(false)
    }

    /**
     * Screen mode of the screen: true while it runs without system bars (the editing screens
     * follow the immersive-mode setting). None by default.
     */
    open fun getScreenModeFlow(): Flow<Boolean> {
        return flowOf(false)
    }

    /**
     * The system bars are hidden while input is limited or the screen mode asks for it.
     */
    private fun systemBarsHiddenFlow(): Flow<Boolean> =
        combine(createDisabledFlow(), getScreenModeFlow()) { disabled, screenMode -> disabled || screenMode }

    /**
     * Visual style for system bars.
     */
    open fun createSystemBarStyle(): Flow<SystemBarsColors?> {
        return flowOf(ViewHelper.createSystemBarStyle())
    }

    fun onResumeInternal() {
        // onResume does not call super.onResume itself; it comes from here, so onResume must keep
        // calling this.
        super.onResume()

        // recheck dimensions
        DisplayUtils.initDisplayMetrics(this)
    }

    /**
     * Handle back press option on all fragments that are available for this activity.
     *
     * @param navigationSource navigation source
     * @return `true` if back press was handled, `false` otherwise
     */
    open fun handleBackPress2(navigationSource: NavigationSource): Boolean {
        // check if some instance wants to deal with back press
        supportFragmentManager.fragments.forEach {
            // Order matters: an enabled EnabledProvider fragment consumes the press before the
            // side panel or any dialog is checked.
            if (it is EnabledProvider && it.isEnabled) {
                return true
            }
        }

        // check if side panel handles the back press
        if (tryCloseSidePanel()) {
            return true
        }

        // close first dialog fragment that is not inline
        supportFragmentManager.fragments.forEach {
            if (it is androidx.fragment.app.DialogFragment) {
                // Only the first non-inline dialog is closed per press; inline BaseDialogFragment2
                // dialogs are skipped.
                if (it !is BaseDialogFragment2 || it.displayStyle != DisplayMode.INLINE) {
                    it.dismiss()
                    return true
                }
            }
        }

        // in any other cases, back press has not been handled
        return false
    }

}
