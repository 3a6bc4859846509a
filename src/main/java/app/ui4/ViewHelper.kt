package app.ui4

import activities.content.ContentViews
import kotlin.jvm.functions.Function0
import app.listing.ListItemAdapter2 as ItemsAdapter
import app.listing.ListItemParams as SpinnerItem
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.AbsSpinner
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsEndWidth
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.windowInsetsStartWidth
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import androidx.appcompat.app.ActionBar
import app.activity2.BaseActivity
import app.dialog.BaseFragment
import android.graphics.drawable.BitmapDrawable
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpTools
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.context.DisplayUtils as DisplayInfo
import app.context.IntentHelper as IntentUtils
import app.context.ResourceUtils
import darkmode.DarkModeSettings
import app.files2.FileUtils
import android.text.Html.ImageGetter
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import app.net2.HtmlUtils
import app.graphics.BadgeDrawer as BadgeBuilder
import app.graphics.BitmapHelper as DrawableFactory
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.graphics.IconSize
import ui.overlay.OverlayBitmapDrawable
import app.dispatch4.ComposeSwitchLambda as InsetsCallback
import java.io.File
import java.util.ArrayList
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import app.toast.ToastBuilder as Notice
import app.toast.ToastDuration as NoticeDuration
import app.toast.MessageType as NoticeType
import platform.AndroidVersion as SdkFlags
import prefs.Preferences
import androidx.swiperefreshlayout.widget.CircularProgressDrawable as ProgressDrawable
import androidx.appcompat.app.AppCompatActivity
import theme.AppTheme as ThemeLocals
import transitions.FragmentAnimations
import uiutils.UiUtils
import app.connectivity.StringUtils as UrlUtils
import app.ui4.ViewUtils
import app.context.AppContextHolder
import app.locus.intents.IntentApiHelper
import app.locus.util2.LocusUtils

object ViewHelper {

    /**
     * The room, in dp, that text of [size] sp takes with the user's font scale, read from [density]
     * or, when null, from the composition. From its callers (RadarStyle, CompassRose): the AR radar
     * and the compass rose add it to their fixed dp sizes for their text labels ("the scaled 32").
     */
    @androidx.compose.runtime.Composable
    @JvmStatic
    fun scaledSize(size: Int, density: Density?): Float {
        val current = density ?: LocalDensity.current
        return with(current) { size.sp.toDp().value }
    }

    // when set, view position hints are not shown
    @JvmField
    var suppressed = false

    // status bars, navigation bars, display cutout and caption bar
    @JvmField
    val insetTypes = intArrayOf(1, 2, 128, 4)

    /**
     * Remove fragments of given container ID
     * from activity.
     * @param containerId ID of container to remove
     */
    @JvmStatic
    fun removeFragments(activity: FragmentActivity, containerId: Int) {
        val defaultLogger = LoggerDefault.instance

        // pop backStack
        try {
            val popped = activity.getSupportFragmentManager().popBackStackImmediate(
                    containerId.toString(), 1)
            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 3) {
                (Logger.logger ?: defaultLogger).debug(Logger.tag(category, null),
                        "removeFragments($containerId), poped: $popped", null)
            }
        } catch (e: IllegalStateException) {
            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: defaultLogger).error(Logger.tag(category, null),
                        "removeFragments($containerId), removing is done when activity is no longer in foreground", e)
            }
        }

        // remove fragments
        for (fragment in getFragmentsByContainer(activity, containerId)) {
            val category = LogCategory.GENERAL
            if (category.minLevel.priority <= 3) {
                (Logger.logger ?: defaultLogger).debug(Logger.tag(category, null),
                        "removeFragment($fragment)", null)
            }
            val transaction: FragmentTransaction = activity.getSupportFragmentManager().beginTransaction()
            transaction.remove(fragment)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Replace container with given fragment.
     * @param fragment fragment to display
     * @param containerId ID of container to reuse
     * @param addToBackStack if default fragment animations should be used
     * @param switchContainerOnly if fragment should be added to back stack while keeping current fragments
     */
    @JvmStatic
    fun replaceFragment(
            activity: FragmentActivity,
            containerId: Int,
            fragment: Fragment,
            addToBackStack: Boolean = true,
            switchContainerOnly: Boolean = false) {

        // remove old containers
        if (!switchContainerOnly) {
            removeFragments(activity, containerId)
        }

        // add new fragment
        val transaction: FragmentTransaction = activity.getSupportFragmentManager().beginTransaction()
        if (addToBackStack) {
            FragmentAnimations.apply(transaction)
        }
        transaction.replace(containerId, fragment, null)
        if (switchContainerOnly) {
            transaction.addToBackStack(containerId.toString())
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * [replaceFragment] in the compiled default-argument form `replaceFragment(act, id, fragment,
     * mask)`: mask bit 8 takes the default addToBackStack and bit 16 the default
     * switchContainerOnly; a parameter whose bit is clear was passed as false.
     */
    @JvmStatic
    fun replaceFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment, defaultsMask: Int) {
        replaceFragment(activity, containerId, fragment, (defaultsMask and 8) != 0, false)
    }

    /**
     * Setup icon and actions of floating button.
     */
    @JvmStatic
    fun setupFloatingButton(
            button: FloatingActionButton,
            iconRes: Int,
            onClick: View.OnClickListener?,
            onLongClick: View.OnLongClickListener?) {
        ViewUtils.setBackgroundKeepPadding(button, null)
        val builder = IconBuilder()
        builder.iconRes = iconRes.takeIf { it != 0 } ?: R.drawable.var_empty
        builder.applyTo(button)
        button.setOnClickListener(onClick)
        if (onLongClick != null) {
            button.setOnLongClickListener(onLongClick)
            return
        }
        button.isLongClickable = false
    }

    /**
     * Apply given text with searching for and replacing special/custom tags.
     */
    @JvmStatic
    fun TextView.setFormattedText(any: Any) {
        normalizeAndApply(this, any, AppContextHolder.app.getImageGetter(), false)
    }

    /**
     * Apply given text with searching for and replacing special/custom tags.
     * @param tv target view where including text should be used
     * @param any object which should be displayed
     * @param inAppearance style used for formatting
     * @param nonDecorativeLinks enable clickable links if text contains any
     */
    @JvmStatic
    fun normalizeAndApply(tv: TextView, any: Any,
            inAppearance: ImageGetter, nonDecorativeLinks: Boolean) {

        // normalize text
        val normalized = ViewUtils.toDisplayText(any,
                inAppearance)
        tv.text = normalized

        // check for links
        tv.movementMethod = if (nonDecorativeLinks &&
                HtmlUtils.extractWords(normalized.toString()).isNotEmpty()) {
            LinkMovementMethod.getInstance()
        } else {
            null
        }

        // for spannable object especially seek for image drawables and update their target view
        if (normalized is Spanned) {
            val spans = normalized.getSpans(
                    0,
                    normalized.length,
                    ImageSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val drawable = span.drawable
                    if (drawable is OverlayBitmapDrawable) {
                        drawable.label = tv
                        tv.text = tv.text
                    }
                }
            }
        }
    }

    /**
     * Apply HTML text to view, asynchronously if view has a lifecycle owner.
     * @param view target text view.
     * @param text processing text object.
     * @param formatHtml optional formatting flag.
     * @param postExecute optional action after text is set.
     */
    @JvmStatic
    fun setTextAsync(
            view: TextView,
            text: String,
            formatHtml: Boolean? = null,
            postExecute: Function0<Unit>? = null) {

        // get lifecycle owner
        val lifecycleOwner = view.findViewTreeLifecycleOwner()
        if (lifecycleOwner != null) {
            lifecycleOwner.lifecycle.coroutineScope.launch {
                view.text = HtmlUtils.toSpannedDefault(text)
                postExecute?.invoke()
            }
            return
        }

        // without scope, we use normal way
        view.text = HtmlUtils.toSpannedDefault(text)
        postExecute?.invoke()
    }

    /**
     * [setTextAsync] in the default-argument call shape its section builders use
     * (`setTextAsync(tv, text, null, 10)`): bit 2 of [defaultsMask] leaves formatHtml at its
     * default; postExecute, which this shape cannot carry, stays at its default (none).
     */
    @JvmStatic
    fun setTextAsync(view: TextView, text: String, formatHtml: Boolean?, defaultsMask: Int) {
        setTextAsync(view, text, if (defaultsMask and 2 != 0) null else formatHtml, null)
    }

    /** [setTextAsync] in the same call shape, under the name ElevationCheckTask calls (its SRTM credits with links). */
    @JvmStatic
    fun setHtmlText(view: TextView, text: String, formatHtml: Boolean?, defaultsMask: Int) =
        setTextAsync(view, text, formatHtml, defaultsMask)

    /**
     * Apply new title to action bar. If title is <code>null</code>, empty text is set instead.
     * @param title title string
     */
    @JvmStatic
    fun setTitle(activity: AppCompatActivity, title: CharSequence?) {
        // obtain action bar
        val ab = activity.getSupportActionBar()
        if (ab == null) {
            com.dradenia.android.library.logger.Logger.logWarning(
                    "setTitle(), activity do not have action bar")
            return
        }

        // apply title
        val text = title ?: ""
        ab.setDisplayShowTitleEnabled(true)
        ab.setActionBarTitle(text)
    }

    /** [setTitle] under the name NortaRexActivity calls. */
    @JvmStatic
    fun setActivityTitle(activity: AppCompatActivity, title: CharSequence?) = setTitle(activity, title)

    @JvmStatic
    fun Toolbar.setToolbarTitle(title: CharSequence) {
        setTitle("  $title")
    }

    @JvmStatic
    fun ActionBar.setActionBarTitle(title: CharSequence) {
        setTitle("  $title")
    }

    @JvmStatic
    fun Context.createWebView(): WebView? = try {
        // create from inflater
        View.inflate(this, R.layout.layout_webview, null) as WebView
    } catch (e: Exception) {
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 6) {
            (Logger.logger ?: LoggerDefault.instance).error(Logger.tag(category, null),
                    "create($this)", e)
        }
        null
    }

    /**
     * Action-bar icon of a sort/display-mode menu item: [iconRes] sized for the action bar and
     * tinted like the other toolbar icons (no badge).
     */
    @JvmStatic
    fun createSortDrawable(context: Context, iconRes: Int): Drawable {
        val builder = IconBuilder()
        builder.iconRes = iconRes
        builder.size = IconSize.ACTION_BAR
        builder.tint = ResourceUtils.getThemeColor(context, R.attr.colorOnPrimaryContainer)
        return BitmapDrawable(context.resources, builder.build())
    }

    /**
     * Create sort drawable with badge.
     */
    @JvmStatic
    fun ActionBar.createSortDrawable(color: Int): Drawable {
        val context = this.getThemedContext()!!
        val builder = IconBuilder()
        builder.iconRes = R.drawable.ic_sort
        builder.size = IconSize.ACTION_BAR
        builder.tint = ResourceUtils.getThemeColor(context, R.attr.colorOnPrimaryContainer)
        val iv = builder.build()
        val badge = BadgeBuilder(color, null)
        badge.backgroundColor = ThemeColors.secondaryColor()
        return BitmapDrawable(context.resources, BadgeBuilder.draw(badge, iv))
    }

    /**
     * Setup default tool bar.
     * @param contentRes optional view to setup if provided
     */
    @JvmStatic
    fun BaseActivity.setupToolbar(contentRes: Int, title: CharSequence?): Toolbar? {
        if (contentRes != 0) {
            setContentView(contentRes)
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar_top)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            val actionBar = getSupportActionBar()
            val targetToolbar = findViewById<Toolbar>(R.id.toolbar_top)
            if (actionBar != null && targetToolbar != null) {
                // background of the theme
                val backgroundColor = (if (ResourceUtils.getBooleanRes(R.bool.isDarkMode, false)) {
                    AppContextHolder.app.getColorSchemes().dark
                } else {
                    AppContextHolder.app.getColorSchemes().light
                }).primary.let { Color(it.toULong()) }.toArgb()

                // setup title
                val context = actionBar.getThemedContext()!!
                val textColor = ResourceUtils.getThemeColor(context, R.attr.colorOnPrimaryContainer)
                if (title != null && title.isNotEmpty()) {
                    actionBar.setActionBarTitle(ViewUtils.toDisplayText(title, AppContextHolder.app.getImageGetter()))
                } else {
                    actionBar.setActionBarTitle("")
                }
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setDisplayShowHomeEnabled(true)
                val builder = IconBuilder()
                builder.iconRes = R.drawable.ic_arrow_complex_left
                builder.tint = textColor
                actionBar.setHomeAsUpIndicator(builder.buildDrawable())
                actionBar.setBackgroundDrawable(ColorDrawable(backgroundColor))
            } else {
                com.dradenia.android.library.logger.Logger.logWarning(
                        "setStyleNormal(), activity do not have correct views: $actionBar, $targetToolbar")
            }
            IntentApiHelper.addInsetsListener(toolbar, InsetsCallback(6, 0.toByte()))
        }

        return toolbar
    }

    /**
     * Limit height of the window to screen without system bars.
     */
    @JvmStatic
    fun Window.setMaxHeight(maxHeight: Int) {
        val context = context
        var topMargin = ResourceUtils.getDimenPixels(R.dimen.component_padding_double)
        var bottomMargin = ResourceUtils.getDimenPixels(R.dimen.component_padding_double)
        if (context is BaseActivity) {
            val insets = ViewCompat.getRootWindowInsets(context.window.decorView)!!
            topMargin = max(insets.getTopInset(*insetTypes),
                    ResourceUtils.getDimenPixels(R.dimen.component_padding_double))
            bottomMargin = max(insets.getBottomInset(*insetTypes),
                    ResourceUtils.getDimenPixels(R.dimen.component_padding_double))
        }
        val attributes = attributes
        attributes.height = min(DisplayInfo.screenHeight - topMargin - bottomMargin, maxHeight)
        this.attributes = attributes
    }

    /**
     * Limit height of the [window] to [maxHeight] and to the screen without system bars
     * ([setMaxHeight] for callers that hand the window in as the first argument).
     */
    @JvmStatic
    fun adjustWindowHeight(window: Window, maxHeight: Int) {
        window.setMaxHeight(maxHeight)
    }

    /**
     * Limit width of the window. Value lower or equal to 0 means no limit.
     */
    @JvmStatic
    fun Window.setMaxWidth(maxWidth: Int) {
        val screenSize = min(DisplayInfo.screenWidth, DisplayInfo.screenHeight)
        val limit = if (maxWidth <= 0) Int.MAX_VALUE else maxWidth
        val attributes = attributes
        val dialogWidth = DialogDimens.maxWidth
        attributes.width = if (screenSize < dialogWidth) min(screenSize, limit) else min(dialogWidth, limit)
        this.attributes = attributes
    }

    @JvmStatic
    fun Window.setDefaultWidth() {
        setMaxWidth(DialogDimens.maxWidth)
    }

    /**
     * Gives [window] the default dialog width ([setDefaultWidth]), as GetLocationFromMap sizes
     * its window when it is created.
     */
    @JvmStatic
    fun fitWindowWidth(window: Window) {
        window.setDefaultWidth()
    }

    @JvmStatic
    fun Window.setCompactWidth() {
        setMaxWidth(DisplayInfo.getDpPixels(400.0f).toInt())
    }

    /**
     * Show loading indicator on TextView.
     * @param enable true to add, false to remove
     */
    @JvmStatic
    fun TextView.setLoadingIndicator(
            enable: Boolean) {

        // get current drawable
        val currDrawable = (this.compoundDrawables[0] as? ProgressDrawable)

        // update state
        if (enable) {
            val newDrawable = currDrawable ?: DrawableFactory.createProgressDrawable(context,
                    intArrayOf(ThemeColors.primaryColor), DisplayInfo.getDpPixels(12.0f), 0).also { it.start() }
            this.setCompoundDrawables(newDrawable, this.compoundDrawables[1],
                    this.compoundDrawables[2], this.compoundDrawables[3])
        } else {
            if (currDrawable != null) {
                this.setCompoundDrawables(
                        null,
                        this.compoundDrawables[1],
                        this.compoundDrawables[2],
                        this.compoundDrawables[3]
                )
            }
        }
    }

    /**
     * Append text to text view.
     */
    @JvmStatic
    fun TextView.appendToText(text: String?) {
        val builder = SpannableStringBuilder()
        builder.append(this.text)
        if (length() > 0) {
            builder.append(", ")
        }
        builder.append(text)
        this.text = builder
    }

    /**
     * Setup spinner with connected model.
     * @param items items data array
     * @param selected selected item
     * @param listener listener for item selection
     * @return created model
     */
    @JvmStatic
    fun AbsSpinner.setupSpinner(
            items: Array<CharSequence>,
            selected: CharSequence? = null,
            listener: AdapterView.OnItemSelectedListener? = null): ItemsAdapter {

        val spinnerItems = items.mapIndexed { index, s ->
            SpinnerItem(index.toLong()).apply {
                setTitle(s)
            }
        }

        val spinnerModel = ItemsAdapter(this.context, spinnerItems)
        adapter = spinnerModel

        // in case of selected item - set it
        if (selected != null) {
            for (index in items.indices) {
                if (items[index].toString() == selected.toString()) {
                    setSelection(index)
                    break
                }
            }
        }

        // set listener to handle selection
        if (listener != null) {
            onItemSelectedListener = listener
        }

        // return model
        return spinnerModel
    }

    /**
     * Call this only for correct content of WebView.
     */
    @JvmStatic
    fun WebView.configureWebView() {
        // create basic settings
        settings.javaScriptEnabled = true
        settings.loadsImagesAutomatically = true
        settings.allowFileAccess = true
        settings.allowContentAccess = true
        @Suppress("DEPRECATION")
        settings.allowFileAccessFromFileURLs = false
        @Suppress("DEPRECATION")
        settings.allowUniversalAccessFromFileURLs = false
        settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        // basic support of dark theme
        enableDarkMode()
        webChromeClient = LoggingWebChromeClient()
    }

    /**
     * Load web content and setup handling of links.
     * @param showIndefiniteAction style used when wrapping data into HTML
     */
    @JvmStatic
    fun loadWebContent(
            context: Context,
            view: WebView,
            webData: String?,
            baseUrl: String?,
            showIndefiniteAction: Int) {

        // force correct object
        val wrapWebData: String = webData ?: ""
        val wrapBaseUrl: String = baseUrl ?: ""

        // create basic settings
        ViewUtils.setBackgroundKeepPadding(view, null)
        view.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        view.configureWebView()

        // link cover action
        view.webViewClient = AppUrlWebViewClient(context, wrapBaseUrl)

        // load HTML content
        view.loadHtml(wrapBaseUrl, HtmlUtils.toHtmlDocument(showIndefiniteAction, wrapWebData))
    }

    /**
     * Handle URL clicked in WebView.
     * @return <code>true</code> if URL was handled
     */
    @JvmStatic
    fun shouldOverrideUrlLoading(context: Context, url: String, baseUrl: String, loadInWebView: Boolean): Boolean {
        val defaultLogger = LoggerDefault.instance
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: defaultLogger).debug(Logger.tag(category, null),
                    "shouldOverrideUrlLoading($context, ${HttpTools.sanitizeUrl(url)}, $baseUrl)", null)
        }
        if (url.isNotEmpty()) {
            if (url.startsWith("external:")) {
                IntentUtils.viewUri(context, url.substring(9))
                return true
            }
            if (url.startsWith("image:")) {
                val imageUrl = url.substring(6)
                IntentUtils.viewUri(context, imageUrl)
                return true
            }
            if (url.startsWith("file://")) {
                // web URL prefixed by base URL
                val index = url.indexOf(baseUrl)
                if (index >= 0) {
                    val suppliedUrl = url.substring(baseUrl.length + index)
                    if (UrlUtils.isUrl(suppliedUrl)) {
                        if (category.minLevel.priority <= 3) {
                            (Logger.logger ?: defaultLogger).debug(Logger.tag(category, null),
                                    "shouldOverrideUrlLoading(), url '${HttpTools.sanitizeUrl(suppliedUrl)}' " +
                                            "incorrectly supplied as '${HttpTools.sanitizeUrl(url)}'", null)
                        }
                        IntentUtils.viewUri(context, suppliedUrl)
                        return true
                    }
                }

                // local file
                try {
                    if (category.minLevel.priority <= 3) {
                        (Logger.logger ?: defaultLogger).debug(Logger.tag(category, null),
                                "handleLocalFile($context, $url, $baseUrl)", null)
                    }
                    val path = url.substring(7)
                    if (FileUtils.isValidExistingPath(path)) {
                        if (category.minLevel.priority <= 3) {
                            (Logger.logger ?: defaultLogger).debug(Logger.tag(category, null),
                                    "  found absolute path: $path", null)
                        }
                        IntentUtils.viewFile(context, File(path), false)
                        return true
                    }
                    val environment = AppContextHolder.app
                    val dirs = ArrayList<File>()
                    val appDir = LocusUtils.getRootDirectory()
                    if (appDir != null) {
                        dirs.add(appDir)
                    }
                    for (dir in dirs) {
                        val file = File(dir, path)
                        if (file.exists()) {
                            val fileCategory = LogCategory.GENERAL
                            if (fileCategory.minLevel.priority <= 3) {
                                (Logger.logger ?: defaultLogger).debug(Logger.tag(fileCategory, null),
                                        "  found relative path (to app dir): $file", null)
                            }
                            IntentUtils.viewFile(context, file, false)
                            return true
                        }
                        val baseFile = File(dir.toString() + baseUrl, path)
                        if (baseFile.exists()) {
                            val fileCategory = LogCategory.GENERAL
                            if (fileCategory.minLevel.priority <= 3) {
                                (Logger.logger ?: defaultLogger).debug(Logger.tag(fileCategory, null),
                                        "  found relative path (to app dir, baseUrl): $baseFile", null)
                            }
                            IntentUtils.viewFile(context, baseFile, false)
                            return true
                        }
                    }
                    val baseDirFile = File(baseUrl.drop(7), path)
                    if (baseUrl.length >= 7 && baseDirFile.exists()) {
                        val fileCategory = LogCategory.GENERAL
                        if (fileCategory.minLevel.priority <= 3) {
                            (Logger.logger ?: defaultLogger).debug(Logger.tag(fileCategory, null),
                                    "  found absolute path (baseUrl): $baseDirFile", null)
                        }
                        IntentUtils.viewFile(context, baseDirFile, false)
                        return true
                    }

                    // file not found
                    val message = ResourceUtils.getStringFormat(arrayOf<Any>(path), R.string.problem_with_file_X)
                    val notice = Notice(NoticeType.WARNING, NoticeDuration.SHORT)
                    notice.text = message
                    notice.show(0L)
                    return true
                } catch (e: Exception) {
                    val errorCategory = LogCategory.GENERAL
                    if (errorCategory.minLevel.priority <= 6) {
                        (Logger.logger ?: defaultLogger).error(Logger.tag(errorCategory, null),
                                "handleLocalFile($context, $url, $baseUrl)", e)
                    }
                    return false
                }
            }

            val lowerUrl = url.lowercase(Locale.ROOT)
            if (lowerUrl.endsWith(".pdf")) {
                // PDF files
                try {
                    val intent = Intent("android.intent.action.VIEW")
                    val uri = Uri.parse(url)
                    intent.setDataAndType(uri, "application/pdf")
                    if (with(IntentUtils) { context.canHandleIntent(intent) }) {
                        context.startActivity(intent)
                        return true
                    }
                    val viewerUri = Uri.parse("http://docs.google.com/gview?embedded=true&url=$url")
                    intent.data = viewerUri
                    if (with(IntentUtils) { context.canHandleIntent(intent) }) {
                        context.startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    val errorCategory = LogCategory.GENERAL
                    if (errorCategory.minLevel.priority <= 6) {
                        (Logger.logger ?: defaultLogger).error(Logger.tag(errorCategory, null),
                                "handlePdfFiles($url)", e)
                    }
                }
            } else {
                val loadInternally = if (url.contains("www.wherigo.com/cartridge/")) false else loadInWebView
                if (url.contains("links.example")
                        || url.contains("https://store.example/store")) {
                    IntentUtils.viewUri(context, url, arrayOf(context.packageName))
                    return true
                }
                if (!loadInternally) {
                    IntentUtils.viewUri(context, url)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Report view position, so hint related to the view may be displayed.
     */
    @JvmStatic
    fun View.reportViewPosition(
            guideId: String,
            structTypeSlot: Int,
            backgroundOverWindow: Int) {
        if (!(Preferences.guide(guideId).get() as Boolean)) {
            return
        }

        // view has to be visible and window focused
        if (isShown && getGlobalVisibleRect(Rect()) && hasWindowFocus()) {
            // let's check on activity, if is really in foreground
            val act = UiUtils.findActivity(context, false)
            if (act != null && !act.isFinishing && !act.isDestroyed && !suppressed) {
                val arr = IntArray(2)
                ContentViews.getRoot(act).getLocationInWindow(arr)

                val values = IntArray(2)
                this.getLocationInWindow(values)

                // get exact coordinates
                val xPos = values[0] - arr[0]
                val yPos = values[1] - arr[1]
                val viewWidth = width
                val viewHeight = height
                UiUtils.showOverlay(act, null) {
                    ViewPositionHint(xPos, yPos, viewWidth, viewHeight,
                            structTypeSlot, backgroundOverWindow, guideId)
                }
            }
        }
    }

    @JvmStatic
    fun WebView.enableDarkMode() {
        // use dark mode of WebView only if app is in dark mode
        if (ResourceUtils.getBooleanRes(R.bool.isDarkMode, false)
                && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            if (SdkFlags.isApi33OrNewer) {
                DarkModeSettings.apply(settings)
                return
            }
            @Suppress("DEPRECATION")
            WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
            return
        }
    }

    /**
     * Add item to the options menu.
     * @param id positive unique ID of menu item
     * @param titleRes ID of menu item title resource
     * @param iconRes ID of menu item icon resource or 0 if no icon needed
     * @param showAsAction MenuItem.SHOW_AS_ACTION_... constants
     */
    @JvmStatic
    fun Menu.addMenuItem(
            activity: BaseActivity,
            id: Int,
            titleRes: Int?,
            iconRes: Int,
            showAsAction: Int) {
        addMenuItemWithIcon(activity, id, titleRes, iconRes, showAsAction)
    }

    @JvmStatic
    fun Menu.addMenuItemWithIcon(
            activity: BaseActivity,
            id: Int,
            title: Any?,
            iconRes: Int = 0,
            showAsAction: Int = 0): MenuItem {

        var iconContext: Context = activity
        val item = add(0, id, id, " ${ViewUtils.toDisplayTextDefault(title ?: "")}  ")
        if (iconRes != 0) {
            // prefer themed context of action bar
            val actionBar = activity.getSupportActionBar()
            if (actionBar != null) {
                val themedContext = actionBar.getThemedContext()
                if (themedContext != null) {
                    iconContext = themedContext
                }
            }
            val builder = IconBuilder()
            builder.iconRes = iconRes.takeIf { it != 0 } ?: R.drawable.var_empty
            builder.size = IconSize.ACTION_BAR
            builder.tint = ResourceUtils.getThemeColor(iconContext, R.attr.colorOnPrimaryContainer)
            item.icon = builder.buildDrawable()
        }
        item.setShowAsAction(showAsAction)
        return item
    }

    /**
     * [addMenuItemWithIcon] for callers that hand the menu in as the first argument.
     */
    @JvmStatic
    @JvmName("addMenuItemWithIconTo")
    fun addMenuItemWithIcon(
            menu: Menu,
            activity: BaseActivity,
            id: Int,
            title: Any?,
            iconRes: Int = 0,
            showAsAction: Int = 0): MenuItem {
        return menu.addMenuItemWithIcon(activity, id, title, iconRes, showAsAction)
    }

    /**
     * [addMenuItem] for Kotlin callers that hand the menu in as the first argument and keep the
     * added item (to set its icon afterwards).
     */
    @JvmStatic
    @JvmName("addMenuItemTo")
    fun addMenuItem(
            menu: Menu,
            activity: BaseActivity,
            id: Int,
            titleRes: Int?,
            iconRes: Int,
            showAsAction: Int): MenuItem {
        return menu.addMenuItemWithIcon(activity, id, titleRes, iconRes, showAsAction)
    }

    /**
     * [setupToolbar] for callers that hand the activity in as the first argument.
     */
    @JvmStatic
    @JvmName("setupToolbarOf")
    fun setupToolbar(activity: BaseActivity, contentRes: Int, title: CharSequence?): Toolbar? {
        return activity.setupToolbar(contentRes, title)
    }

    /**
     * [setToolbarTitle] for callers that hand the toolbar in as the first argument.
     */
    @JvmStatic
    @JvmName("setToolbarTitleOf")
    fun setToolbarTitle(toolbar: Toolbar, title: CharSequence) {
        toolbar.setToolbarTitle(title)
    }

    /**
     * [setFormattedText] for callers that hand the view in as the first argument.
     */
    @JvmStatic
    @JvmName("setFormattedTextOf")
    fun setFormattedText(view: TextView, any: Any) {
        view.setFormattedText(any)
    }

    /**
     * Add fragment to view hierarchy and keep old hierarchy.
     * @param fragment fragment to be added
     * @param containerId container ID for given activity.
     */
    @JvmStatic
    fun addFragment(
            activity: BaseActivity,
            containerId: Int,
            fragment: BaseFragment) {
        val transaction: FragmentTransaction = activity.getSupportFragmentManager().beginTransaction()
        FragmentAnimations.apply(transaction)
        transaction.add(containerId, fragment, null)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Get fragments placed in given container.
     */
    @JvmStatic
    fun getFragmentsByContainer(activity: FragmentActivity, containerId: Int): ArrayList<Fragment> {
        val result = ArrayList<Fragment>()
        val fragments: Iterable<Fragment> = activity.getSupportFragmentManager().fragments
        for (fragment in fragments) {
            if (fragment.id == containerId) {
                result.add(fragment)
            }
        }
        return result
    }

    /**
     * Insert text at current cursor position or replace selection. Append text if field has no focus.
     */
    @JvmStatic
    fun EditText.insertText(value: String) {
        if (selectionStart != -1 && isFocused) {
            if (selectionStart == selectionEnd) {
                getText().insert(selectionStart, value)
                return
            }
            getText().replace(min(selectionStart, selectionEnd),
                    max(selectionStart, selectionEnd), value, 0, value.length)
            return
        }
        getText().append(value)
    }

    /**
     * Register views placed next to the given group.
     */
    @JvmStatic
    fun registerSiblingViews(anchors: ViewAnchors, group: ViewGroup, firstViewId: Int, secondViewId: Int) {
        if (firstViewId != -1 && group.parent is ViewGroup) {
            val view = (group.parent as ViewGroup).findViewById<View>(firstViewId)
            if (view != null) {
                anchors.add(ViewAnchor(1, view))
            }
        }
        if (secondViewId != -1 && group.parent is ViewGroup) {
            val view = (group.parent as ViewGroup).findViewById<View>(secondViewId)
            if (view != null) {
                anchors.add(ViewAnchor(0, view))
            }
        }
    }

    /**
     * Load HTML based on base URI and data object.
     * @param baseUrl optional base URL
     * @param webData data to load
     */
    @JvmStatic
    fun WebView.loadHtml(baseUrl: String?, webData: String) {
        // normalize input data
        val wrapBaseUrl = baseUrl ?: ""

        // get correct data
        when {
            wrapBaseUrl.startsWith("file://") -> {
                loadDataWithBaseURL(wrapBaseUrl, webData, "text/html", "utf-8", null)
            }
            LocusUtils.getRootDirectory() != null -> {
                // prepare file target
                val targetPath = File(LocusUtils.getRootDirectory(), wrapBaseUrl).
                        absolutePath
                val separator = if (targetPath.startsWith("/")) "" else "/"
                val baseUrlPattern = "file://$separator$targetPath/"

                loadDataWithBaseURL(baseUrlPattern, webData, "text/html", "utf-8", null)
            }
            else -> {
                loadDataWithBaseURL(null, webData, "text/html", "utf-8", null)
            }
        }
    }

    /*
    WINDOW INSETS AND SYSTEM BARS
     */

    /**
     * Add colored views behind system bars.
     */
    @JvmStatic
    fun Window.applySystemBarColors(
            inset: WindowInsetsCompat,
            params: SystemBarsColors
    ) {
        val statusBarColor = params.statusBarColor
        val lightStatusBars = params.statusBarDarkIcons
        var bottomBarColor = params.gestureNavigationBarColor
        val navBarColor = params.bottomNavigationBarColor
        val lightNavBars = params.bottomNavigationBarDarkIcons
        val sideBarColor = params.sideNavigationBarColor
        val lightSideNavBars = params.sideNavigationBarDarkIcons

        // status bar
        decorView.findViewById<View>(R.id.status_bar)?.also { statusBar ->
            IntentApiHelper.setHeight(inset.getTopInset(1), statusBar)
            statusBar.setBackgroundColor(statusBarColor)
        } ?: run {
            val container = decorView as ViewGroup
            container.addView(View(context).apply {
                id = R.id.status_bar
                layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        inset.getTopInset(1),
                        Gravity.TOP
                )
                setBackgroundColor(statusBarColor)
            })
        }

        // left navigation bar
        decorView.findViewById<View>(R.id.left_navigation_bar)?.also { leftNav ->
            IntentApiHelper.setWidth(inset.getLeftInset(2), leftNav)
            if (statusBarColor == sideBarColor) {
                leftNav.translationY = inset.getTopInset(1).toFloat()
            }
            leftNav.setBackgroundColor(sideBarColor)
        } ?: run {
            val container = decorView as ViewGroup
            container.addView(View(context).apply {
                id = R.id.left_navigation_bar
                layoutParams = FrameLayout.LayoutParams(
                        inset.getLeftInset(2),
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.LEFT
                )
                if (statusBarColor == sideBarColor) {
                    translationY = inset.getTopInset(1).toFloat()
                }
                setBackgroundColor(sideBarColor)
            })
        }

        // right navigation bar
        decorView.findViewById<View>(R.id.right_navigation_bar)?.also { rightNav ->
            IntentApiHelper.setWidth(inset.getRightInset(2), rightNav)
            if (statusBarColor == sideBarColor) {
                rightNav.translationY = inset.getTopInset(1).toFloat()
            }
            rightNav.setBackgroundColor(sideBarColor)
        } ?: run {
            val container = decorView as ViewGroup
            container.addView(View(context).apply {
                id = R.id.right_navigation_bar
                layoutParams = FrameLayout.LayoutParams(
                        inset.getRightInset(2),
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.RIGHT
                )
                if (statusBarColor == sideBarColor) {
                    translationY = inset.getTopInset(1).toFloat()
                }
                setBackgroundColor(sideBarColor)
            })
        }

        // color for gestures is used only in gestures navigation mode
        val identifier = context.resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
        val mode = NavigationMode.entries.firstOrNull {
            it.ordinal == (if (identifier > 0) context.resources.getInteger(identifier) else 0)
        }
        if ((mode ?: NavigationMode.THREE_BUTTONS) != NavigationMode.GESTURES) {
            bottomBarColor = navBarColor
        }

        // bottom navigation bar
        decorView.findViewById<View>(R.id.bottom_navigation_bar)?.also { bottomNav ->
            IntentApiHelper.setHeight(inset.getBottomInset(2), bottomNav)
            bottomNav.setBackgroundColor(bottomBarColor)
        } ?: run {
            val container = decorView as ViewGroup
            container.addView(View(context).apply {
                id = R.id.bottom_navigation_bar
                layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        inset.getBottomInset(2),
                        Gravity.BOTTOM
                )
                setBackgroundColor(bottomBarColor)
            })
        }

        // update appearance of system bars
        val controller = WindowInsetsControllerCompat(this, decorView)
        controller.isAppearanceLightStatusBars = lightStatusBars
        val navInsets = inset.getInsets(2)
        controller.isAppearanceLightNavigationBars =
                if (navInsets.left + navInsets.right > 0) lightSideNavBars else lightNavBars
    }

    /**
     * Create colors of system bars based on current theme.
     */
    @JvmStatic
    fun createSystemBarStyle(): SystemBarsColors {
        val statusBarColor = (if (ResourceUtils.getBooleanRes(R.bool.isDarkMode, false)) {
            AppContextHolder.app.getColorSchemes().dark
        } else {
            AppContextHolder.app.getColorSchemes().light
        }).primary.let { Color(it.toULong()) }.toArgb()
        val lightStatusBars = (if (ResourceUtils.getBooleanRes(R.bool.isDarkMode, false)) {
            AppContextHolder.app.getColorSchemes().dark
        } else {
            AppContextHolder.app.getColorSchemes().light
        }).primary.let { Color(it.toULong()) }.luminance() > 0.5f
        val gestureNavBarColor = Color.Transparent.toArgb()
        val navBarColor = ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive)
        val sideNavBarColor = ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive)
        return SystemBarsColors(statusBarColor, lightStatusBars, gestureNavBarColor,
                navBarColor, false, sideNavBarColor, false)
    }

    /**
     * Create colors of system bars based on current composition theme.
     */
    @Composable
    @JvmStatic
    fun currentSystemBarStyle(): SystemBarsColors {
        val colors = ThemeLocals.LocalColors
        val statusBarColor = colors.current.primary.toArgb()
        val lightStatusBars = colors.current.primary.luminance() > 0.5f
        val gestureNavBarColor = colors.current.navigationBar.toArgb()
        val navBarColor = colors.current.navigationBar.toArgb()
        val lightNavBars = colors.current.navigationBar.luminance() > 0.5f
        val sideNavBarColor = ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive)
        return SystemBarsColors(statusBarColor, lightStatusBars, gestureNavBarColor,
                navBarColor, lightNavBars, sideNavBarColor, false)
    }

    /**
     * Get size of the insets on given side in dp.
     */
    @Composable
    @JvmStatic
    fun WindowInsetsSides.insetDp(insets: WindowInsets = WindowInsets.safeDrawing): Dp {
        val density = LocalDensity.current
        val layoutDirection = LocalLayoutDirection.current
        val px = if (this == WindowInsetsSides.Left) {
            insets.getLeft(density, layoutDirection)
        } else if (this == WindowInsetsSides.Top) {
            insets.getTop(density)
        } else if (this == WindowInsetsSides.Right) {
            insets.getRight(density, layoutDirection)
        } else if (this == WindowInsetsSides.Bottom) {
            insets.getBottom(density)
        } else if (this == WindowInsetsSides.Horizontal) {
            insets.getLeft(density, layoutDirection) + insets.getRight(density, layoutDirection)
        } else if (this == WindowInsetsSides.Vertical) {
            insets.getTop(density) + insets.getBottom(density)
        } else {
            0
        }
        return UiUtils.pxToDp(px)
    }

    /**
     * Flow of window insets of given window.
     */
    @JvmStatic
    fun insetsFlow(window: Window): Flow<WindowInsetsCompat> = callbackFlow {
        val decorView = window.decorView
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, insets ->
            trySend(insets)
            insets
        }
        awaitClose {
            ViewCompat.setOnApplyWindowInsetsListener(decorView, null)
        }
    }

    /**
     * Measure insets as padding values.
     */
    @Composable
    @JvmStatic
    fun insetsPaddingValues(insets: WindowInsets = WindowInsets.safeDrawing): PaddingValues {
        val startPx = remember { mutableIntStateOf(0) }
        val topPx = remember { mutableIntStateOf(0) }
        val endPx = remember { mutableIntStateOf(0) }
        val bottomPx = remember { mutableIntStateOf(0) }

        // measure start and top insets
        val startTopPolicy = remember {
            MeasurePolicy { measurables, constraints ->
                val placeables = measurables.map { it.measure(constraints) }
                startPx.intValue = placeables.maxOfOrNull { it.width } ?: 0
                topPx.intValue = placeables.maxOfOrNull { it.height } ?: 0
                layout(0, 0) {}
            }
        }
        Layout(
                content = {
                    Spacer(Modifier.windowInsetsStartWidth(insets).windowInsetsTopHeight(insets))
                },
                modifier = Modifier,
                measurePolicy = startTopPolicy)

        // measure end and bottom insets
        val endBottomPolicy = remember {
            MeasurePolicy { measurables, constraints ->
                val placeables = measurables.map { it.measure(constraints) }
                endPx.intValue = placeables.maxOfOrNull { it.width } ?: 0
                bottomPx.intValue = placeables.maxOfOrNull { it.height } ?: 0
                layout(0, 0) {}
            }
        }
        Layout(
                content = {
                    Spacer(Modifier.windowInsetsEndWidth(insets).windowInsetsBottomHeight(insets))
                },
                modifier = Modifier,
                measurePolicy = endBottomPolicy)

        return PaddingValues(UiUtils.pxToDp(startPx.intValue), UiUtils.pxToDp(topPx.intValue),
                UiUtils.pxToDp(endPx.intValue), UiUtils.pxToDp(bottomPx.intValue))
    }

    /**
     * Apply insets on given sides as padding.
     */
    @JvmStatic
    fun Modifier.insetsPadding(
            sides: WindowInsetsSides = WindowInsetsSides.Horizontal + WindowInsetsSides.Vertical,
            insets: WindowInsets? = null): Modifier {
        return composed {
            windowInsetsPadding((insets ?: WindowInsets.safeDrawing).only(sides))
        }
    }

    /**
     * Apply horizontal insets together with extra padding.
     */
    @JvmStatic
    fun Modifier.horizontalInsetsPadding(padding: ContentPadding): Modifier {
        return then(Modifier.insetsPadding(WindowInsetsSides.Horizontal).padding(padding.values))
    }

    /**
     * Dialog-width padding: on a space wider than [size]'s width (600 / 640 dp) the content gets
     * even horizontal padding so that it stands centred at that width; a narrower space is left as
     * it is.
     */
    @JvmStatic
    fun Modifier.dialogPadding(size: DialogSize): Modifier {
        return layout { measurable, constraints ->
            val maxWidth = size.width.dp.roundToPx()
            val side = if (constraints.hasBoundedWidth && constraints.maxWidth > maxWidth) {
                (constraints.maxWidth - maxWidth) / 2
            } else {
                0
            }
            val placeable = measurable.measure(constraints.offset(horizontal = -2 * side))
            layout(placeable.width + 2 * side, placeable.height) {
                placeable.placeRelative(side, 0)
            }
        }
    }

    /**
     * Remove insets on given side from the insets of given types.
     */
    @JvmStatic
    fun WindowInsetsCompat.removeInsets(side: WindowInsetsSides, vararg types: Int): WindowInsetsCompat {
        val builder = WindowInsetsCompat.Builder(this)
        for (type in types) {
            val current = getInsets(type)
            val updated = Insets.of(
                    if (side in listOf(WindowInsetsSides.Left, WindowInsetsSides.Horizontal)) 0 else current.left,
                    if (side in listOf(WindowInsetsSides.Top, WindowInsetsSides.Vertical)) 0 else current.top,
                    if (side in listOf(WindowInsetsSides.Right, WindowInsetsSides.Horizontal)) 0 else current.right,
                    if (side in listOf(WindowInsetsSides.Bottom, WindowInsetsSides.Vertical)) 0 else current.bottom)
            if (!SdkFlags.apiEqualOrGreaterThan30 && type == 128 && updated == Insets.NONE) {
                builder.setDisplayCutout(null)
            } else {
                builder.setInsets(type, updated)
            }
        }
        return builder.build()
    }

    /**
     * Java form of removeInsets: the side comes as the bit value of WindowInsetsSides (a value
     * class that Java cannot pass): Top 16, Bottom 32, Left 10, Right 5, Horizontal 15, Vertical 48.
     * The insets listeners call it for the insets left unconsumed after they took one side.
     */
    @JvmStatic
    fun applyInsets(insets: WindowInsetsCompat, side: Int, vararg types: Int): WindowInsetsCompat {
        val sides = when (side) {
            16 -> WindowInsetsSides.Top
            32 -> WindowInsetsSides.Bottom
            10 -> WindowInsetsSides.Left
            5 -> WindowInsetsSides.Right
            15 -> WindowInsetsSides.Horizontal
            48 -> WindowInsetsSides.Vertical
            else -> throw IllegalArgumentException("Unsupported insets side $side")
        }
        return insets.removeInsets(sides, *types)
    }

    @JvmStatic
    fun WindowInsetsCompat.getTotalInset(): Int = getBottomInset(*insetTypes)

    @JvmStatic
    fun WindowInsetsCompat.getBottomInset(vararg insets: Int): Int =
            getInset(WindowInsetsSides.Bottom, *insets)

    @JvmStatic
    fun WindowInsetsCompat.getLeftInset(vararg insets: Int): Int =
            getInset(WindowInsetsSides.Left, *insets)

    @JvmStatic
    fun WindowInsetsCompat.getRightInset(vararg insets: Int): Int =
            getInset(WindowInsetsSides.Right, *insets)

    @JvmStatic
    fun WindowInsetsCompat.getTopInset(vararg insets: Int): Int =
            getInset(WindowInsetsSides.Top, *insets)

    /**
     * Get inset on given side for given inset types. Display cutout is not combined with
     * navigation bars placed on the same side.
     */
    @JvmStatic
    fun WindowInsetsCompat.getInset(t: WindowInsetsSides, vararg insets: Int): Int {
        if (SdkFlags.apiEqualOrGreaterThan30) {
            if (t == WindowInsetsSides.Left) {
                return getInsets(insets.sum()).left
            }
            if (t == WindowInsetsSides.Top) {
                return getInsets(insets.sum()).top
            }
            if (t == WindowInsetsSides.Right) {
                return getInsets(insets.sum()).right
            }
            if (t == WindowInsetsSides.Bottom) {
                return getInsets(insets.sum()).bottom
            }
            util.ThrowHelpers.illegalState("Not supported")
            return 0
        }

        // side of display cutout
        val cutoutInsets = getInsets(128)
        val selected: WindowInsetsSides? = if (displayCutout != null) {
            if (cutoutInsets.left > 0) {
                WindowInsetsSides.Left
            } else if (cutoutInsets.top > 0) {
                WindowInsetsSides.Top
            } else if (cutoutInsets.right > 0) {
                WindowInsetsSides.Right
            } else if (cutoutInsets.bottom > 0) {
                WindowInsetsSides.Bottom
            } else {
                null
            }
        } else {
            null
        }

        val singleType: Int? = if (insets.size == 1) insets[0] else null
        if (singleType == null || singleType != 2
                || t !in listOf(WindowInsetsSides.Left, WindowInsetsSides.Right)
                || selected !in listOf(WindowInsetsSides.Left, WindowInsetsSides.Right)) {
            // without cutout, its inset type is ignored
            val types = if (selected == null && insets.contains(128)) {
                insets.filter { it != 128 }
            } else {
                insets.toList()
            }
            val paddingToApply = getInsets(types.sum())
            if (t == WindowInsetsSides.Left) {
                return paddingToApply.left
            }
            if (t == WindowInsetsSides.Top) {
                return paddingToApply.top
            }
            if (t == WindowInsetsSides.Right) {
                return paddingToApply.right
            }
            if (t == WindowInsetsSides.Bottom) {
                return paddingToApply.bottom
            }
            util.ThrowHelpers.illegalState("Not supported")
            return 0
        }

        // navigation bar on the side without the cutout
        val navInsets = getInsets(2)
        if (selected == null || t != selected) {
            if (t == WindowInsetsSides.Left) {
                return navInsets.left
            }
            if (t == WindowInsetsSides.Right) {
                return navInsets.right
            }
        }
        return 0
    }
}
