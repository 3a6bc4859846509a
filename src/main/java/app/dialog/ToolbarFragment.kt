/*
 * Builds a fragment whose content is a container with an optional top app bar, shown either in a
 * ToolbarDialog or directly in the fragment's container, depending on displayStyle. Both paths run
 * setupContent: the subclass builds the views in createContent, setupToolbar2 sets up the bar, and
 * for styles other than INLINE onViewCreated is called by hand. createDialog2 wraps the root in a
 * dialog, and onCreateView returns it only for INLINE. content is replaced on each setupContent
 * call and can't be read before the first one.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import svg.render.ContainerViews
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R
import app.storeitems.ContainerBuilder

/**
 * Specialized fragment for dialogs with a possibility to use Toolbar.
 */
abstract class ToolbarFragment : BaseDialogFragment2() {

    // lazily initialized variable, holding main content
    lateinit var content: ContainerViews
    /**
     * getTitle returns this empty default, so the toolbar stays hidden unless a subclass overrides
     * getTitle.
     */
    private val title: String = ""

    /**
     * Reached from BaseDialogFragment2.onCreateDialog only while showsDialog is true, so INLINE
     * content comes from onCreateView instead.
     */
    final override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        setupContent(savedInstanceState)
        val content = content
        val context = requireContext()
        val fullscreen = displayStyle == DisplayMode.FULLSCREEN
        val root = content.root as ViewGroup
        // FULLSCREEN picks the fullscreen dialog theme, which BaseDialogFragment2.onStart pairs
        // with edge-to-edge padding handling.
        val theme = if (fullscreen) {
            R.style.Theme_Dradenia_App_Dialog_Fullscreen
        } else {
            R.style.Theme_Dradenia_App_Dialog
        }
        val dialog = ToolbarDialog(context, theme)
        dialog.setCancelable(true)
        dialog.fragment = this
        dialog.setContentView(root)
        return dialog
    }

    private fun setupContent(savedInstanceState: Bundle?): ViewGroup {
        // store main container
        content = createContent(ContainerBuilder(requireContext()) { (it as ContainerBuilder).topBarMode = app.storeitems.TopBarMode.BASE })

        // setup toolbar if possible
        (content.toolbar as TopAppBarView?)?.let { toolbar ->
            setupToolbar2(toolbar)
        }

        // check display style
        if (displayStyle != DisplayMode.INLINE) {
            // In dialog mode onCreateView returns null, so the framework never calls
            // onViewCreated; for INLINE the framework calls it itself, and a call here would run
            // it twice.
            onViewCreated(content.root as ViewGroup, savedInstanceState)
        }

        return content.root as ViewGroup
    }

    /**
     * Method that must be used to initialize dialog content.
     */
    protected abstract fun createContent(parent: ContainerBuilder): ContainerViews

    /**
     * This method is called to setup Toolbar content.
     */
    open fun setupToolbar2(view: TopAppBarView) {
        // hide toolbar if title is not defined
        if (getTitle().isBlank()) {
            val category = LogCategory.CORE
            // Debug output is logged only when the category allows priority 3.
            if (category.minLevel.priority <= 3) {
                (Logger.logger ?: LoggerDefault).debug(
                    Logger.tag(category, null),
                    "setupToolbar($view), no `title` defined => no toolbar visible", null
                )
            }
            view.visibility = View.GONE
            return
        }

        // initialize toolbar
        view.setTitle(getTitle())
        // Each style gets a control that calls dismiss(): DEFAULT gets a cancel item with id 1400,
        // and FULLSCREEN and INLINE get a back arrow.
        when (displayStyle) {
            DisplayMode.DEFAULT -> {
                // Zero means no navigation icon, so the icon is set only for a real resource.
                if (getNavigationIconRes() != 0) {
                    view.setIcon(getNavigationIconRes())
                }

                // setup default icon action
                view.addItem(1400, R.string.cancel, R.drawable.ic_cancel) { dismiss() }
            }

            DisplayMode.FULLSCREEN -> {
                view.setIconBack { dismiss() }
            }

            DisplayMode.INLINE -> {
                view.setIconBack { dismiss() }
            }
        }
    }

    /**
     * The default of 0 leaves the DEFAULT-style toolbar without a navigation icon.
     */
    @DrawableRes
    open fun getNavigationIconRes(): Int {
        return 0
    }

    /**
     * A blank result hides the whole toolbar in setupToolbar2.
     */
    open fun getTitle(): CharSequence {
        return title
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only INLINE returns a view, so dialog styles attach no view to a container and show the
        // root only inside the dialog.
        if (displayStyle == DisplayMode.INLINE) {
            return setupContent(savedInstanceState)
        }

        return null
    }
}
