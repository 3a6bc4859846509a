/*
 * Lets the user enter a URL, checks it, passes it to RemoteContentModel.loadRemote, and shows the
 * fetch state in a loading switcher. A successful fetch hands its data to act.handleIntent. The
 * model is scoped to this fragment, while actModel is shared with the activity. The path bar's
 * "home" root and the back press both lead to act.openSource(-1). loadingSwitcher is set in
 * onCreateView, ateRemoteFile in onViewCreated, and ateRemoteFile is released in onDestroyView.
 */
package com.dradenia.locus.features.fileBrowser.pages

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.HorizontalScrollView
import com.dradenia.locus.core.R
import app.storeitems.ContainerBuilder as ContentGenerator
import o.EditTextUtils
import o.FetchResult
import o.IconFactory
import o.ListItem
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.Logger
import ui.path.PathItem as PathLabelItem
import app.measurement.PathLabelsView
import o.RemoteContentModel
import o.Scheduler
import o.SearchView
import o.StringResolver
import o.Toaster
import o.UrlValidator
import androidx.lifecycle.ViewModelProvider

class RemoteContentFragment : ABaseFragment() {

    private lateinit var model : RemoteContentModel

    private lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var ateRemoteFile : SearchView

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // The ViewModelProvider is keyed on this fragment, so the fetch state belongs to this page
        // and not to the activity.
        model = ViewModelProvider(this).get(RemoteContentModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // loadingEnabled must be true, or the non-null assertion on loadingSwitcher below would
        // fail.
        val generated = ContentGenerator(requireContext(), null).apply {
            innerType = app.storeitems.InnerViewType.LINEAR_LAYOUT
            loadingEnabled = true
        }.build(R.layout.file_browser_remote_fragment)

        loadingSwitcher = generated.loadingSwitcher!!

        return generated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val hsvLabels = view.findViewById<HorizontalScrollView>(R.id.horizontal_scroll_view_path)
        val pathLabel = object: PathLabelsView(hsvLabels) {
            override fun onEntrySelected(pathItem: PathLabelItem?) {
                Logger.log("onEntrySelected($pathItem)")

                // Only the root item, whose id is "home", reacts. The keyboard is hidden before
                // leaving the page.
                if(pathItem?.itemId == "home") {
                    Scheduler.instance.hideKeyboard(this@RemoteContentFragment.ateRemoteFile.editText)
                    act.openSource(-1)
                }

            }
        }
        // The id "home" must match the check in onEntrySelected.
        pathLabel.rootItem = PathLabelItem("home", "", arrayListOf<Any?>(), true)
        pathLabel.rootIcon = R.drawable.ic_grid
        pathLabel.setRootLabel(null, IconFactory.create(R.drawable.ic_remote_file).build())

        val autoCompleteView =
            view.findViewById<View>(R.id.auto_complete_text_view_remote_file) as AutoCompleteTextView

        ateRemoteFile = SearchView(autoCompleteView,"",
            Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,
            StringResolver.getString(R.string.url),
            "KEY_S_IMPORT_REMOTE_FILE",
            true
            )
        ateRemoteFile.mode = 0
        Scheduler.instance.showKeyboard(ateRemoteFile.editText)

        // The last remote URL is prefilled only on first creation, so text restored after
        // recreation is not overwritten.
        if(savedInstanceState==null) {
            actModel.sources.lastRemoteUrl?.let {
                ateRemoteFile.editText.setText(it)
            }
        }

        val buttonDisplayRemoteFile = view.findViewById<Button>(R.id.buttonDisplayRemoteFile)
        buttonDisplayRemoteFile.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // A null text does nothing. An invalid URL shows a toast and returns from onClick
                // before loadRemote is called.
                EditTextUtils.getText(ateRemoteFile.editText)?.let {
                    if(!UrlValidator.isValid(it)) {
                        Toaster.show(R.string.invalid_value)
                        return
                    }

                    model.loadRemote(it)
                }
            }
        })

        // Error shows its reason, or an empty text if the reason is null. Loading shows the
        // spinner. Pending changes nothing. Success passes the fetched data to the activity.
        model.fetchHelper.observe(this) {
            when(it) {
                is FetchResult.Error -> {
                    loadingSwitcher.showWarning(AnnotatedText((it.reason ?: "").toString()))
                }
                is FetchResult.Loading -> {
                    loadingSwitcher.showLoadingDefault(false)
                }
                is FetchResult.Pending -> {

                }
                is FetchResult.Success -> {
                    act.handleIntent(it.data)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The SearchView wraps this view's edit text, so it is released together with the view.
        ateRemoteFile.release()
    }

    override fun onItemSelected(id: Long) {
        // nop
    }

    override fun populateItems(items: MutableList<ListItem>) {
        // nop
    }

    /**
     * Back returns to source -1, the same target as the home label, and reports true.
     */
    override fun onBackPressed(): Boolean {
        act.openSource(-1)
        return true
    }

}
