/*
 * Shows a dialog that configures one LorlevikSource, chosen by the integer id in the "source"
 * argument and checked in onAttach. onCreateDialog inflates the layout and builds a
 * DirectionsView. Each time the DirectionsView reports a selected type, addSourceItem appends a
 * row with a profile spinner, a list of parameter checkboxes and, in advanced mode, a free-text
 * field. Spinner and text edits are written straight to AppSettings under keys taken from the
 * source and type, and addParamCheckboxes builds checkboxes from a fresh ParamState. Dismissing
 * the dialog releases the DirectionsView and posts a SourceEvents.Changed event.
 */
package com.dradenia.locus.basic.features.directions.lorlevik

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.android.library.core.utils.exceptions.InvalidParameterException
import com.dradenia.locus.core.R

import java.io.File

import o.AppSettings
import o.LorlevikSettings
import o.LorlevikSource
import o.DefinitionStore
import o.DirectionsView
import o.EngineRegistry
import org.greenrobot.eventbus.EventBus
import o.FileUsage
import o.Flags
import o.ActivityHolder
import o.ListItem
import app.activity2.BaseActivity
import o.DialogShower
import o.MaterialDialog
import o.ParamState
import o.ProfileFiles
import o.RoutingEngine
import o.SourceEvents
import o.ListItemSpinnerAdapter
import app.files2.FileUtils
import o.ViewUtils
class SettingsDialog : DialogFragmentEx() {

    companion object {
        /**
         * Stores the engine id as the "source" argument, which onAttach and the popup menu both
         * read back, and shows the dialog under the tag DIALOG_TAG_SETTINGS.
         */
        fun show(act: BaseActivity, source: Int) {
            SettingsDialog().apply {
                arguments = Bundle().apply {
                    putInt("source", source)
                }
            }.also {
                DialogShower.show(act, it, "DIALOG_TAG_SETTINGS")
            }
        }
    }


    /**
     * Assigned in onCreateDialog. setupSourceListener and the text watcher both use it, so neither
     * may run before that assignment.
     */
    private lateinit var directionsView: DirectionsView
    private lateinit var source: LorlevikSource


    /**
     * Root of the inflated dialog layout, set in onCreateDialog. The listeners read it with !!, so
     * it must be set before any of them runs.
     */
    private var mView: View? = null


    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // A missing "source" argument becomes -1. Any engine that is not a LorlevikSource fails
        // here, so every later use of source may assume the LorleVik type.
        val source = EngineRegistry.getEngine(arguments?.getInt("source") ?: -1)
        if (source is LorlevikSource) {
            this.source = source
        } else {
            throw InvalidParameterException("Incorrect source engine: $source")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mView = View.inflate(requireContext(), R.layout.pref_navigation_source_lorlevik, null)

        // On each selected type, the listener disables the whole params container and then appends
        // a new row. On a source change, setupSourceListener's traversal is what enables the views
        // again.
        directionsView = DirectionsView(
            directionsView = mView!!.findViewById(weltatra.android.locus.R.id.directions_view_main),
            initialSource = Int.MIN_VALUE,
            listener = object : DirectionsView.Listener {
                override fun onSourceSelected(source: RoutingEngine, type: Int) {
                    mView!!.findViewById<LinearLayout>(R.id.linear_layout_directions_params).apply {
                        // disable / enable views inside
                        ViewUtils.instance.setEnabled(this, false)

                        addSourceItem(type, this)
                    }
                }

                override fun onSourceUnselected(source: RoutingEngine, type: Int) {
                }
            }
        ).also { directionsView ->
            directionsView.setDisplayMode(0)
        }
        // Must come after the directionsView assignment above, because it reads that lateinit
        // field.
        setupSourceListener()

        return MaterialDialog.AlertDialogBuilder(activity, true).apply {
            setTitle(source.title, weltatra.android.locus.R.drawable.ic_directions)
            addMenu(weltatra.android.locus.R.drawable.ic_tools, object : MaterialDialog.ActionMenuListener {
                override fun onAction(dialog: MaterialDialog, itemView: View, index: Int): Boolean {
                    showPopupMenu(itemView)
                    return false
                }
            })
            setCustomView(mView, true)
            // Releases the DirectionsView when the dialog closes; onDismiss below also posts the
            // change event.
            setOnDismissListener {
                directionsView.release()
            }
        }.build()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // notify that source changed
        SourceEvents.Changed(source).also {
            // Posted on every dismissal, whether or not any setting changed.
            EventBus.getDefault().post(it)
        }
    }

    fun setupSourceListener() {
        // EnableViewCallback sets isEnabled = true on each view the traversal passes to it. This
        // undoes the setEnabled(false) calls made in onSourceSelected and addParamCheckboxes.
        directionsView.setOnSourceChanged { navSource ->
            // disable / enable views inside
            ViewUtils.instance.traverse(
                mView!!, EnableViewCallback()
            )
        }
    }

    private fun addSourceItem(type: Int, layout: LinearLayout) {
        // Inflating with layout as the root attaches the item and returns layout itself, so the
        // new row is fetched as its last child.
        View.inflate(layout.context, R.layout.pref_navigation_source_lorlevik_item, layout)
        val mainView = layout.getChildAt(layout.childCount - 1)

        // prepare state object
        val state = ParamState(type, source)

        // get app setting key
        val paramKey = source.getProfileKey(type)

        // add spinner with found profiles
        val items = mutableListOf<ListItem>()
        // Keeps internal profiles only if the name ends in .brf, tagged with the plain String
        // name. External entries below are tagged with a File instead, and that tag type decides
        // how a selection is compared and stored.
        ProfileFiles.list(source.profilesDir)
            .filter { it.endsWith(".brf") }
            .forEach { file ->
                ListItem(0L).apply {
                    title = normalizeName(file)
                    tag = file
                }.also {
                    items.add(it)
                }
            }

        // add external profiles
        val externalProfiles = LorlevikSettings
            .listFiles(File(FileUsage.getRootDir(), "router/profiles2/"))
        // Headers are added only when external profiles exist: one at index 0 above the internal
        // entries, and one after them, followed by the external files.
        if (externalProfiles.isNotEmpty()) {
            items.add(0, ListItem.header(R.string.lorlevik_profiles_internal))
            items.add(ListItem.header(R.string.lorlevik_profiles_external))
            externalProfiles.forEach {
                items.add(ListItem(0L).apply {
                    title = FileUtils.generateNameFromFile(it)
                    tag = it
                })
            }
        }

        // pre-select some value
        var spinnerSelection = if (items[0].isHeader) 1 else 0
        for (i in items.indices) {
            val item = items[i]
            val tag = item.tag
            if (when (tag) {
                    is String -> tag == state.selectedProfile
                    is File -> tag.absolutePath == state.selectedProfile
                    else -> false
                }
            ) {
                spinnerSelection = i
                break
            }
        }

        // setup spinner listener
        val spinnerListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val selectedItem = items[position]
                // Converts the tag to the same string form the pre-selection loop compares
                // against. Any other tag type becomes an empty string.
                val profileName = selectedItem.tag.let { tag ->
                    when (tag) {
                        is String -> tag
                        is File -> tag.absolutePath
                        else -> ""
                    }
                }
                // Writes and saves only when the stored profile differs, so selecting the entry
                // that is already stored changes nothing.
                if (AppSettings.get().getString(paramKey, "") != profileName) {
                    AppSettings.get().setString(paramKey, profileName)
                    // reload state object for new settings
                    ParamState(type, source).save()
                }

                // Builds the checkboxes from a new ParamState so they reflect the profile setting
                // that was just written.
                addParamCheckboxes(ParamState(type, source), mainView)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // do nothing
            }
        }

        val spinner = mainView.findViewById<Spinner>(R.id.spinner_type)
        val editText = mainView.findViewById<EditText>(weltatra.android.locus.R.id.edit_text_name)

        // add views and initiate params
        addParamCheckboxes(state, mainView)
        if (LorlevikSettings.isAdvanced()) {
            spinner.adapter = ListItemSpinnerAdapter(ActivityHolder.getCurrentActivity(), items)
            spinner.setSelection(spinnerSelection)
            spinner.onItemSelectedListener = spinnerListener

            editText.setText(source.getProfileValue(type))
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // do nothing
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // do nothing
                }

                override fun afterTextChanged(s: Editable) {
                    // Each edit stores the full text under the key from getParamId and refreshes
                    // the DirectionsView.
                    AppSettings.get().setString(source.getParamId(type), s.toString())
                    directionsView.refresh()
                }
            })
        }

        // show or hide advanced settings
        mainView.findViewById<LinearLayout>(weltatra.android.locus.R.id.linear_layout_container_advanced).apply {
            if (LorlevikSettings.isAdvanced()) {
                ViewUtils.show(this)
            } else {
                ViewUtils.hide(this)
            }
        }
    }

    private fun addParamCheckboxes(state: ParamState, view: View) {
        val inflater = LayoutInflater.from(requireContext())

        // Mutable holder that lets the loop record whether any option was shown; it is also handed
        // to each ParamCheckListener.
        val visibleParam = Flags.Holder()
        visibleParam.visible = false

        val paramsLayout = view.findViewById<LinearLayout>(R.id.linear_layout_container_params).apply {
            // disable / enable views inside
            ViewUtils.instance.setEnabled(this, false)
        }

        LorlevikSettings.getParams().forEach { option ->
            if (state.isApplicable(option)) {
                inflater.inflate(R.layout.pref_navigation_source_lorlevik_param, paramsLayout)

                // Relies on the param layout adding exactly two children, a CheckBox and then a
                // TextView, so after inflating they are the second-last and last children.
                paramsLayout.getChildAt(paramsLayout.childCount - 2).also { checkBox ->
                    val box = checkBox as CheckBox
                    box.text = option.label
                    box.isChecked = state.isChecked(option)
                    box.setOnCheckedChangeListener(
                        ParamCheckListener(
                            option = option,
                            state = state,
                            inflater = inflater,
                            layout = paramsLayout,
                            flags = visibleParam
                        )
                    )
                }
                paramsLayout.getChildAt(paramsLayout.childCount - 1).also { descView ->
                    (descView as TextView).text = option.description
                }

                visibleParam.visible = true
            }
        }

        // don't forget to show/hide extra parameters
        view.findViewById<View>(R.id.subheader_routing_extra_parameters).apply {
            // The subheader is visible only if at least one option was applicable; with none it
            // stays hidden.
            ViewUtils.setVisible(this, visibleParam.visible)
        }
    }

    private fun showPopupMenu(view: View) {
        PopupMenuEx(
            context = ActivityHolder.getCurrentActivity(),
            anchor = view
        ).apply {
            // active profiles
            addItem(
                actionId = 0,
                title = R.string.lorlevik_active_profiles
            )

            // enable advanced settings
            addItem(
                actionId = 1,
                title = R.string.pref_advanced_settings
            ).apply {
                isCheckable = true
                isChecked = LorlevikSettings.isAdvanced()
            }

            // Items are matched by the actionId given above, read back through item.type.
            setOnItemClick { item ->
                when (item.type.toInt()) {
                    0 -> {
                        // Reads the engine id from the arguments again. requireArguments throws if
                        // there are none, but show always sets them.
                        ActiveProfilesFragment.show(activity as BaseActivity, requireArguments().getInt("source"))
                    }
                    1 -> {
                        LorlevikSettings.setSelectedProfile(item.valueString)
                        setupSourceListener()
                    }
                }

                true
            }
        }.also {
            it.showPopup()
        }
    }

    /**
     * Internal profile file names are cleaned and then normalized by DefinitionStore to form the
     * spinner title.
     */
    private fun normalizeName(str: String): String {
        val name = DefinitionStore.clean(str)
        return DefinitionStore.normalize(name)
    }
}
