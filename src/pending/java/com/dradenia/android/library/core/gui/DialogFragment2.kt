package com.dradenia.android.library.core.gui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MenuRes
import o.ActionBarHelper
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import o.DeviceUtils
import o.DialogBuilder
import o.Logger
import app.context.DisplayUtils as ScreenUtils

/**
 * Basic implementation of [DialogFragmentEx].
 */
abstract class DialogFragment2 : DialogFragmentEx() {

    /**
     * Displayed content.
     */
    lateinit var content: ContentView
        /**
         * Assigned only by createInlineView, so reading it before onCreateDialogEx or onCreateView
         * has run throws UninitializedPropertyAccessException.
         */
        private set

    /**
     * Title of the fragment.
     *
     * @return displayed title
     */
    open fun getTitle(): CharSequence = ""

    /**
     * Resource ID of optional toolbar menu.
     *
     * @return resource ID or `0`
     */
    @MenuRes
    open fun getToolbarMenuRes(): Int = 0

    // OVERRIDDEN METHODS

    final override fun createDialog(savedInstanceState: Bundle?): Dialog {
        // create content
        createInlineView(savedInstanceState)
        // create dialog to show
        return createDialog(content)
    }

    /**
     * Creates dialog from provided inline content.
     *
     * @param content content to show
     * @return created dialog
     */
    open fun createDialog(content: ContentView): Dialog =
        DialogBuilder.Builder(requireContext(), autoCancel = true) {
            // cache display mode to final property
            val isFullscreen = displayStyle == DisplayStyle.FULLSCREEN

            // set basic UI options
            setFullscreen(isFullscreen)
            setBackPressHandler(this@DialogFragment2)

            // set common content
            setContentView(content.root)
        }.build()

    /**
     * Only inline mode returns a view here; in other modes the same content is placed into the
     * dialog from onCreateDialogEx, and returning it here as well would attach it twice.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (displayStyle == DisplayStyle.INLINE) {
            createInlineView(savedInstanceState)
        } else {
            null
        }
    }

    /**
     * Create inline content.
     *
     * @param savedInstanceState stored state
     * @return inline view
     */
    private fun createInlineView(savedInstanceState: Bundle?): View {
        // create content generator
        val contentGenerator = ContentGenerator(requireContext(), null).apply {
            // define basic style
            topBarMode = app.storeitems.TopBarMode.BASE

            // define content width for fullscreen case
            if (displayStyle == DisplayStyle.FULLSCREEN) {
                // define content width - set full screen width for wide screen case only
                val isWide = DeviceUtils.isTablet() && ScreenUtils.isLandscape()
                // The wide width needs both a tablet and a wide screen, so a phone in landscape
                // keeps the normal width.
                screenType = app.storeitems.ContentScope.SCREEN_NORMAL
            }
        }

        // create content from abstract function
        content = createContent(contentGenerator, savedInstanceState)
        // The toolbar is optional, so setupToolbar2 runs only for content that provides one.
        content.toolbar?.let {
            setupToolbar2(it)
        }
        return content.root
    }

    /**
     * Create content to show.
     *
     * @param generator used content generator
     * @param savedInstanceState saved bundle
     * @return newly created content
     */
    abstract fun createContent(generator: ContentGenerator, savedInstanceState: Bundle?): ContentView

    /**
     * Setup inflated toolbar.
     */
    open fun setupToolbar2(toolbar: ActionBarHelper) {
        // check title
        if (getTitle().isBlank()) {
            // A blank title hides the whole toolbar and returns early, so no menu, back or close
            // listener is ever set.
            Logger.info("setupToolbar($toolbar), no `title` defined => no toolbar visible")
            toolbar.visibility = View.GONE
            return
        }

        // set basic properties for all display modes
        toolbar.title = getTitle()

        // define icon (and mostly back press behaviour) in general case
        when (displayStyle) {
            // Only this mode inflates a menu; a result of 0 means no menu.
            DisplayStyle.DEFAULT -> {
                // check toolbar menu
                if (getToolbarMenuRes() != 0) {
                    toolbar.inflateMenu(getToolbarMenuRes())
                }

                // set back button
                toolbar.setBackListener {
                    // The dialog stays open while isBackPressBlocked returns true, and the same
                    // rule applies to the close button in fullscreen.
                    if (!isBackPressBlocked()) {
                        dismiss()
                    }
                }
            }

            DisplayStyle.FULLSCREEN -> {
                toolbar.setCloseListener {
                    if (!isBackPressBlocked()) {
                        dismiss()
                    }
                }
            }

            // Inline content has no dialog of its own, so closing goes through the host activity's
            // back press, which does nothing when hostActivity is null.
            DisplayStyle.INLINE -> {
                toolbar.setCloseListener {
                    hostActivity?.onBackPressed()
                }
            }
        }
    }
}
