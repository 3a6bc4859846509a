/*
 * Lets the user type a remote file URL into an autocomplete input whose suggestions are kept as
 * history, shows a path bar above it, and forwards the display button and model events to action
 * handlers. onAttach creates the RemoteFileHandler model first, onCreateView builds the loading
 * container and binding, and onViewCreated then wires the views and subscribes to model.events, so
 * this order must hold. When the fragment stops, the typed URL is added to the history, and up to
 * 100 entries are written newest first as one semicolon-separated preference string under the
 * input's key.
 */
package app.filebrowser2

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.HorizontalScrollView
import androidx.lifecycle.ViewModelProvider
import app.actions.ActionClickListener
import app.connectivity.StringUtils
import app.context.ResourceUtils
import app.form.CoroutineLaunchers
import app.geocaching.mapitems.EntrySelectedListener
import app.graphics.IconBuilder
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import app.bravalio.ActionLambda
import app.storeitems.AutoCompleteHistory
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.ui.content.ActionDispatcher
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import weltatra.android.locus.R
import ui.path.PathItem
import kotlin.math.max

class RemoteFileFragment : BaseFileBrowserFragment() {

    /**
     * Main ViewModel presenting current fragment.
     */
    lateinit var model: RemoteFileHandler

    /**
     * Set in onCreateView from the built container, so it is only usable after that callback has
     * run.
     */
    lateinit var binding: LoadingSwitcher

    /**
     * Main input for remote file.
     */
    internal lateinit var ateRemoteFile: AutoCompleteHistory

    /**
     * Depends on onAttach having already set model, because model.events is read at the end of
     * this method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pathLabelsView = view.findViewById<HorizontalScrollView>(R.id.horizontal_scroll_view_path)
        EntrySelectedListener(pathLabelsView, this).apply {

            // check if we support root located items (many sources)
            if (actModel.params.allowedSources.size > 1) {
                // The "home" root item with a grid icon is only set when more than one source is
                // allowed, for example two sources; with a single source no root item is set here.
                rootItem = PathItem("home", "", arrayListOf<Any?>(), true)
                rootIcon = R.drawable.ic_grid
            }

            // set regular root icon
            val icon = IconBuilder().apply {
                iconRes = R.drawable.ic_remote_file
            }.build()
            setRootLabel(null, icon)
        }

        // prepare autocomplete text views
        //////////////////////////////////

        val autoCompleteViewRemoteFile = view.findViewById<AutoCompleteTextView>(R.id.auto_complete_text_view_remote_file)
        // The preference key given here is the same prefKey that onStop reads back to store the
        // history, so both places share one history.
        ateRemoteFile = AutoCompleteHistory(autoCompleteViewRemoteFile,
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI,
                ResourceUtils.getStringRes(R.string.url), "KEY_S_IMPORT_REMOTE_FILE")
        autoCompleteViewRemoteFile.threshold = 0

        ViewUtils.preselectText(ateRemoteFile.view)
        // The prefill is applied only on first creation, so text that was restored after a
        // configuration change is not overwritten by remoteFilePrefill.
        if (savedInstanceState == null) {
            val remoteUrl = actModel.params.remoteFilePrefill
            if (remoteUrl != null) {
                ateRemoteFile.view.setText(remoteUrl)
            }
        }

        // set listener
        view.findViewById<Button>(R.id.buttonDisplayRemoteFile).also {
            it.setOnClickListener(ActionClickListener(this, 21))
        }

        // observe for loading entry events
        CoroutineLaunchers.launchWithLifecycle(model.events, this.viewLifecycleOwner,
            ActionDispatcher(this, 3))
    }

    override fun getState(): AnalyticsParams = AnalyticsParams("Remote content",
            "RemoteContentFragment",
            null,
            null
    )

    /**
     * Runs before onCreateView and onViewCreated, which is why model can be read in onViewCreated
     * without a check.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // init main ViewModel
        //////////////////////

        model = ViewModelProvider(this)[RemoteFileHandler::class]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // inflate root view container
        val loadingBuilder = ContainerBuilder(requireContext(), ActionLambda(28))
        val rootContainer = loadingBuilder.build(R.layout.file_browser_remote_fragment)
        // The cast requires the container built from this layout to hold a LoadingSwitcher; any
        // other switcher type throws here.
        binding = rootContainer.switcher as LoadingSwitcher
        return rootContainer.view as ViewGroup
    }

    override fun onStop() {
        super.onStop()

        // store entered remote URL into history of the input
        val items = ateRemoteFile.items
        val prefKey = ateRemoteFile.prefKey
        // A blank key skips saving completely, so nothing is written when the input has no history
        // key.
        if (StringUtils.isNotBlank(prefKey)) {
            val url = ateRemoteFile.view.text.toString()
            if (!TextUtils.isEmpty(url)) {
                // A URL that is already a suggestion is not appended again, which keeps duplicates
                // out of the stored history.
                if (!ateRemoteFile.containsSuggestion(url)) {
                    items.add(ListItemParams(0L).apply { title = url })
                }
                val itemsStore = StringBuilder()
                val itemIndexMax = items.size - 1
                // Only the last 100 items are kept, newest first: with 130 items i runs from 129
                // down to 30, and with 5 items it runs from 4 down to 0.
                val itemIndexMin = max((items.size - 100), 0)
                for (i in itemIndexMax downTo itemIndexMin) {
                    val item = ViewUtils.toDisplayTextDefault(items[i].title)
                    // Empty display texts are skipped, so each stored entry ends with ";", for
                    // example two items a and b give "b;a;".
                    if (item.isNotEmpty()) {
                        itemsStore.append(item).append(";")
                    }
                }
                PaidStorage.prim.putPref(itemsStore.toString(), prefKey)
            }
        }
    }

    /**
     * Returning true marks the back press as handled after the parent file browser has been asked
     * to navigate up.
     */
    override fun onBackPressed(): Boolean {

        // we need to push back navigation to parent fragment. In that case file browser.
        fileBrowserActivity.navigateUp()
        return true
    }
}
