package app.hint

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import addmaps.BackgroundTask
import app.activity2.BaseActivity
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dispatch14.ActionDispatcher
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.progress.TaskContext
import weltatra.android.locus.R

/**
 * Fragment with list of applications to select
 */
class PickAppFragment : BaseDialogFragment2() {

    lateinit var act: BaseActivity
    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var recyclerView: RecyclerView

    private var loading = false

    /**
     * True while only launcher apps are listed: the mode [loadApps] last set (true at first, then
     * inverted by the title action). The app loader (addmaps.BackgroundTask) takes it when it
     * starts and shows its result only while the mode is unchanged.
     */
    val appsOnly: Boolean
        get() = loading

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {

        // build container
        val containerViews = ContainerBuilder(requireActivity(), ActionDispatcher(7))
            .build(0)

        // save result
        this.loadingSwitcher = containerViews.loadingSwitcher
        this.recyclerView = containerViews.content as RecyclerView

        // load data
        loadApps(true)

        // build dialog
        val title = arguments?.getCharSequence("title")?.takeIf {
            // A blank title argument falls back to the default string, the same as a missing one.
            !it.isBlank()
        } ?: ResourceUtils.getStringRes(R.string.choose_application)
        val builder = DialogBuilder(act, true)
        builder.setTitle(AnnotatedText(title.toString()), R.drawable.ic_panel_functions)
        if (arguments?.getBoolean("allowClassSelection") == true) {
            // Each tap reloads with the loading flag inverted, so repeated taps alternate between
            // the two load modes.
            builder.setTitleAction(R.drawable.ic_invert) { loadApps(!loading) }
        }
        builder.contentView = containerViews.root
        builder.fullHeight = true
        return builder.create(builder.style)
    }

    // load data
    fun loadApps(useLoading: Boolean) {
        // reset loading
        loading = useLoading

        // The loading state is shown before the background load starts.
        loadingSwitcher.showLoadingDefault(false)
        TaskContext(BackgroundTask(this), null).start()
    }

    override fun getState(): AnalyticsParams
        = AnalyticsParams(
            screenName = "Pick app",
            screenClass = "PickAppFragment"
        )

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Must run before createDialog2, which passes act to DialogBuilder; the cast fails if the
        // host activity is not a BaseActivity.
        act = context as BaseActivity
    }
}
