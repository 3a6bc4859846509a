/*
 * Shows a checklist dialog of one routing engine's parameters and saves which ones are on. The
 * engine comes from EngineRegistry by the integer id that show() puts in the arguments; onAttach
 * resolves it before onCreateDialog builds one checkable item per parameter. Pressing the positive
 * button writes each item's checked state into AppSettings under the engine's parameter key. It
 * then asks the dialog tagged "DIALOG_TAG_SETTINGS", if it is a SettingsDialog, to set up its
 * source listener again, or logs a warning when there is no host activity.
 */
package com.dradenia.locus.basic.features.directions.lorlevik

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.utils.exceptions.InvalidParameterException
import com.dradenia.locus.core.R
import common.AppSettings
import common.BRouterEngine
import o.DialogShower
import common.EngineRegistry
import androidx.fragment.app.FragmentActivity as HostActivity2
import o.ListItem
import app.dialog.BaseDrawerActivity as LocusActivity
import o.LogCategory
import o.LogLevel
import o.Logger
import o.MaterialDialog
import common.ProfileNames
import o.RecyclerBuilder
class ActiveProfilesFragment : DialogFragmentEx() {

    // instance of source
    private lateinit var source: BRouterEngine


    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // read engine ID
        val sId = arguments?.getInt("source") ?: -1

        // get correct instance of source
        val tmpSource = EngineRegistry.getEngine(sId)
        // Any other result, null included, throws here, so source is always a BRouterEngine once
        // attach succeeds.
        if (tmpSource !is BRouterEngine) {
            throw InvalidParameterException("Incorrect source engine: $tmpSource")
        } else {
            source = tmpSource
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // create list with items
        val list = ArrayList<ListItem>()
        // Items are added in paramIds order, so list[i] belongs to paramIds[i], and the save loop
        // depends on that match.
        source.paramIds.forEach { paramId ->
            list.add(createItem(paramId))
        }

        // prepare recycler object
        val builder = RecyclerBuilder(requireActivity())
        builder.setItems(list)
        builder.build()
        val adapterR = builder.recyclerView

        val ab = MaterialDialog.AlertDialogBuilder(activity, true)
        ab.setTitle(R.string.lorlevik_active_profiles)
        ab.setView(adapterR, false)
        ab.setPositiveButton(weltatra.android.locus.R.string.set, object: MaterialDialog.ActionMenuListener {
            override fun onAction(materialDialog: MaterialDialog?, view: View?, i: Int): Boolean {
                // store new states
                for (index in 0 until source.paramIds.size) {
                    // Each item carries the checked state the user toggled in the recycler view.
                    val item = list[index]
                    AppSettings.get().set(source.getParamKey(source.paramIds[index]), item.isChecked)
                }

                // ask dialog if it was parent
                (activity as LocusActivity?)?.also {
                    // get reference to dialog
                    DialogShower.findDialog(it as HostActivity2, "DIALOG_TAG_SETTINGS")?.let { dialog ->
                        // call refresh
                        (dialog as? SettingsDialog)?.setupSourceListener()
                    }
                } ?: run {
                    // log warning if allowed for category
                    val category = LogCategory.ROUTE_COMPUTE
                    val tag = Logger.getTag(-1)
                    val e: Throwable? = null
                    // The warning is written only when the category's level priority is at or
                    // below the WARN priority.
                    if (category.level.priority <= LogLevel.WARN.priority) {
                        Logger.warn(category.prefix + tag,
                                "displayMenuTools(${view}), ActiveProfilesFragment.createDialog(), unable to get valid dialog",
                                arrayOf<Any>(), e)
                    }
                }
                return true
            }
        })

        // return object
        return ab.build(MaterialDialog.DialogSize.MIDDLE)
    }

    private fun createItem(paramId: Int): ListItem {
        return ListItem(paramId).apply {
            title = "${ProfileNames.getName(paramId)} - ${source.getDescription(paramId)}"
            icon = ProfileNames.getIcon(paramId)
            isEnabled = true
            val appSettings = AppSettings.get()
            // A stored value wins; without one, the engine's own isParamEnabled result is the
            // initial state.
            isChecked = appSettings.getBoolean(source.getParamKey(paramId), source.isParamEnabled(paramId))
        }
    }

    companion object {


        /**
         * The source argument is the engine id that onAttach looks up again in EngineRegistry.
         */
        fun show(act: LocusActivity, source: Int) {
            val fragment = ActiveProfilesFragment()
            val bundle = Bundle().apply {
                putInt("source", source)
            }
            fragment.arguments = bundle
            DialogShower.show(fragment, act as HostActivity2, "DIALOG_TAG_ACTIVE_TYPES")
        }
    }
}
