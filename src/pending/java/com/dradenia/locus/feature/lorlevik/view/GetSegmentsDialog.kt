/*
 * Shows a dialog that lists available segment updates, lets the user pick some and starts
 * downloading the picked ones. show() puts an optional encoded area into the fragment arguments.
 * onAttach builds the view model from those arguments, onCreateDialog builds the content view, and
 * onStart connects the two by observing the model's state. showState turns each fetch result into
 * a panel, a spinner, an error or the list. showSegments builds checked rows, keeps a header total
 * in step with the selection, and passes the chosen items to a background task.
 */
package com.dradenia.locus.feature.lorlevik.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.feature.lorlevikHelper.R
import o.AppDialog
import o.Area
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import o.FetchResult
import o.GeoFilter
import o.GetSegmentsViewModel
import o.IconProvider
import app.context.FormatUtils as InputFields
import o.ListItem
import o.ListItemAdapter
import app.activity2.BaseActivity
import o.DialogShower
import o.RecyclerBuilder
import o.SegmentUpdate
import o.StringResolver
import o.TaskManager
import o.Toaster
import o.observeResult

/**
 * Both lateinit fields must be set before onStart runs: model is set in onAttach and content in
 * onCreateDialog, which both come earlier in the fragment lifecycle.
 */
class GetSegmentsDialog: DialogFragmentEx() {

    companion object {

        fun show(
            act: BaseActivity,
            area: Area? = null
        ) {
            // The arguments bundle is always set, but the "area" key is written only when an area
            // is passed, so without one the model receives an empty bundle.
            GetSegmentsDialog().apply {
                arguments = Bundle().apply {
                    area?.let {
                        putByteArray("area", GeoFilter.encode(area))
                    }
                }
            }.also {
                DialogShower.show(act, it, "DIALOG_TAG_UPDATE_SEGMENTS")
            }
        }
    }

    private lateinit var content: ContentView
    private lateinit var model: GetSegmentsViewModel

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // The factory passes the arguments, or an empty bundle if none are set, to the model.
        // Because the provider is scoped to this fragment, a recreated fragment gets back the same
        // model and its current state.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return GetSegmentsViewModel(arguments ?: Bundle()) as T
            }
        }).get(
            GetSegmentsViewModel::class.java
        ).also {
            model = it
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This must run before onStart, because showState reads content.switcher and
        // content.buttons.
        content = ContentGenerator(requireContext(), null).apply {
            // change styling
            loadingEnabled = true
            innerType = app.storeitems.InnerViewType.RECYCLER_VIEW
            buttonsStyle = app.storeitems.PanelButtonsStyle.PRIM_SEC
        }.build(0)
        return AppDialog.AlertDialogBuilder(requireContext(), true)
            .setTitleAndIcon(R.string.brh_check_dialog_title, R.drawable.ic_info)
            .setView(content.root)
            .create()
    }

    override fun onStart() {
        super.onStart()

        // A load starts only while the state is still Pending. Any other state is drawn straight
        // away, so restarting the dialog after a load shows the cached result without fetching
        // again.
        model.state.observeResult(this) {
            showState(it)
        }
        if (model.state.value is FetchResult.Pending) {
            model.load()
        } else {
            showState(model.state.value)
        }
    }

    /**
     * The when covers four result cases. Only Success reaches the list, and Pending draws a panel
     * whose positive button calls load again.
     */
    private fun showState(data: FetchResult<List<SegmentUpdate>>) {
        when (data) {
            is FetchResult.Pending -> {
                content.switcher!!.run {
                    showPanel(
                        iconResId = R.drawable.var_panel_info_empty_01,
                        text = "Empty"
                    )
                    buttons.apply {
                        setButton(DialogInterface.BUTTON_POSITIVE, R.string.app_name) {
                            model.load()
                            true
                        }
                        setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) {
                            dismiss()
                            true
                        }
                    }
                }
            }
            is FetchResult.Loading -> {
                content.switcher!!.showLoading()
            }
            is FetchResult.Success -> {
                showSegments(data.data)
            }
            is FetchResult.Error -> {
                content.switcher!!.showError(data.message)
            }
        }
    }

    private fun showSegments(items: List<SegmentUpdate>) {
        // check at least one item
        if (items.isEmpty()) {
            content.switcher!!.run {
                showPanel(
                    iconResId = R.drawable.var_panel_info_empty_01,
                    text = StringResolver.getString(R.string.brh_no_updates_available)
                )
                buttons.setButton(DialogInterface.BUTTON_POSITIVE, R.string.close) {
                    dismiss()
                    true
                }
            }
            return
        }

        // create items
        val icon = IconProvider.load("X.rd5")
        // Row ids are list positions, and every row starts checked. For example, three updates of
        // 10, 20 and 30 bytes first show 3 selected and 60 bytes, formatted.
        val listItems = items
            .mapIndexed { index, item ->
                ListItem(
                    id = index,
                    block = {
                        setTitle(item.name)
                        setSubtitle("${item.type}, ${InputFields.formatBytesDefault(item.size)}")
                        setIcon(icon)
                        setChecked(true)
                        setSelectable(true)
                        setData(item)
                    }
                )
            }

        // add recycler view data bind
        val header = View.inflate(requireContext(), R.layout.check_for_updates_header, null)
        val textView: TextView = header.findViewById(R.id.text_view_info)
        // The totals are recomputed from scratch on each call. It sums the size of every selected
        // row, reading the SegmentUpdate back from the data each row was given.
        fun updateStats() {
            val selected = listItems.filter { it.isSelected }
            var selectedSize = 0L
            selected.forEach {
                selectedSize += (it.data as SegmentUpdate).size
            }
            textView.text = StringResolver.getString(
                R.string.brh_updates_stats_X,
                selected.size.toString(),
                InputFields.formatBytesDefault(selectedSize)
            )
        }
        // Called once before the list is attached so the header is filled before any click.
        updateStats()
        RecyclerBuilder(requireContext()) {
            adapter(listItems.toMutableList())
                .setHeader(header)
            // Any tap on an item recalculates the header, so the count and size follow the checked
            // rows.
            setOnItemClickListener(object : ListItemAdapter.OnItemClickListener {
                override fun onItemClick(adapter: ListItemAdapter, item: ListItem, position: Int) {
                    updateStats()
                }
            })
            build()
        }.attachTo(content.recyclerView as RecyclerView)

        // set buttons
        content.buttons!!.apply {
            show()
            setButton(DialogInterface.BUTTON_POSITIVE, R.string.brh_download) {
                // The selection is read when the button is pressed. If nothing is picked, a toast
                // appears and the dialog stays open. Otherwise the download task is queued and the
                // dialog closes.
                val selectedItems = listItems
                    .filter { it.isSelected }
                    .map { it.data as SegmentUpdate }
                if (selectedItems.isEmpty()) {
                    Toaster.show(R.string.brh_no_segments_selected)
                } else {
                    TaskManager.getExecutor().execute(
                        ActionGetSegments.create(selectedItems), true
                    )
                    dismiss()
                }
                true
            }
            // The negative button only closes the dialog and starts nothing.
            setButton(DialogInterface.BUTTON_NEGATIVE, R.string.close) {
                dismiss()
                true
            }
        }

        // show content
        content.switcher?.showContent(true)
    }
}
