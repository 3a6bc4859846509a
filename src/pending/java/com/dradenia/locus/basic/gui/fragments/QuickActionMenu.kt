/*
 * Shows a dialog holding a grid of action buttons, some of them user-editable and remembered in a
 * config file, plus extra navigation controls while navigation is running. createContent builds an
 * ActionPanel and places its view in a frame layout, and ButtonPanel then calls back into
 * loadDefinitions3, createButton, editDefinition and saveDefinitions. Definitions with negative
 * IDs are fixed controls: the close button, a navigation header and three navigation commands,
 * none of which are edited or saved. Positive IDs resolve to registry actions and are stored in
 * order, so the eight editable slots around the close button persist between uses.
 */
package com.dradenia.locus.basic.gui.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dradenia.android.library.core.gui.DialogFragment2
import com.dradenia.locus.basic.features.guidance.gui.NavigationMenuBottomSheet
import java.io.File
import o.Action
import app.actions7.ActionRegistry2 as ActionRegistry
import o.AppContext
import o.ButtonPanel
import app.activity2.ListItem as ButtonDef
import o.Callback
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import o.MaterialDialog
import o.DefinitionReader
import o.DefinitionStore
import o.DefinitionWriter
import o.DialogUtils
import o.FileUsage
import app.dialog.BaseDrawerActivity as HostActivity
import app.activity2.BaseActivity
import o.Logger
import app.actions5.ActionSource as MenuId
import o.PanelAction
import o.StringResolver
import o.ViewUtils
class QuickActionMenu : DialogFragment2() {

    // quick action menu config file
    private val configFileName = "data/config/quick_action_menu.lb"

    // specific IDs within button panel
    private val closeId = -2L
    /**
     * These negative IDs only select the navigation buttons in createButton; because they are
     * below zero, they stay out of the saved file and cannot be edited.
     */
    private val recalculateId = -10L
    private val nearestId = -11L
    private val endNavigationId = -12L

    // button panel
    private lateinit var panel: ButtonPanel

    /**
     * A new File is built on every read by plainly concatenating the base directory and the
     * relative name, with no separator inserted between them.
     */
    private val createConfigFile: File
        get() {
            return File("${FileUsage.baseDir}$configFileName")
        }

    override fun createDialog(content: ContentView): Dialog {
        return MaterialDialog.Builder(context, true)
            .setView(content.getRootView(), true)
            .create()
    }

    override fun createContent(gen: ContentGenerator, savedInstanceState: Bundle?): ContentView {
        // create content
        gen.innerType = app.storeitems.InnerViewType.FRAME_LAYOUT
        val cv = gen.build(0)

        // create panel with content
        val ctx = requireActivity()
        // panel is lateinit and onStart reads it, so this assignment has to happen before the
        // dialog starts.
        panel = ActionPanel(ctx)
        val rootView = cv.getContainerView() as FrameLayout
        rootView.addView(panel.getPanelView())

        return cv
    }

    override fun onStart() {
        super.onStart()

        // Only the close button is looked up here, through its grid_button_view child; if that
        // view is not found, nothing happens.
        panel.findButton(closeId, weltatra.android.locus.R.id.grid_button_view)?.let { btnView ->
            ViewUtils.init(btnView)
        }
    }

    private inner class ActionPanel(ctx: Context) : ButtonPanel(
        ctx,
        // button size is obtained by a reflective call
        (try {
            /**
             * The Float returned by the reflective call is truncated by toInt to give the button
             * size. Any failure, including one wrapped by invoke, is rethrown with its cause
             * unwrapped, so constructing the panel fails with the underlying error.
             */
            Class.forName("o.\u0408\u04cf")
                .getMethod("\u0399", java.lang.Float.TYPE)
                .invoke(null, 96.0f) as Float
        } catch (e: Throwable) {
            throw e.cause ?: e
        }).toInt(),
        3,
        false
    ) {

        override fun loadDefinitions3(): List<ButtonDef> {
            // The default layout has eight action IDs, with the close button at index 4 of the
            // nine entries.
            val defs = ArrayList<ButtonDef>()

            // define default list
            defs.add(ButtonDef(10052, ""))
            defs.add(ButtonDef(10024, ""))
            defs.add(ButtonDef(10023, ""))
            defs.add(ButtonDef(10058, ""))
            defs.add(ButtonDef(closeId, ""))
            defs.add(ButtonDef(10059, ""))
            defs.add(ButtonDef(10014, ""))
            defs.add(ButtonDef(10008, ""))
            defs.add(ButtonDef(10028, ""))

            // add items depending on running navigation
            val contentGuiding = AppContext.getGuidingContent()
            // While navigation runs, a header and the three navigation commands are appended after
            // the nine default entries, so the stored slot indices 0 to 8 are unaffected.
            if (contentGuiding.isNavigating) {
                defs.add(ButtonDef(-Long.MAX_VALUE, StringResolver.getString(weltatra.android.locus.R.string.navigation)))
                defs.add(ButtonDef(recalculateId, ""))
                defs.add(ButtonDef(nearestId, ""))
                defs.add(ButtonDef(endNavigationId, ""))
            }

            // load saved configuration
            val fileData = DefinitionStore.read(createConfigFile)
            // If there is no saved file, or the file is empty, the defaults are returned
            // unchanged.
            if (fileData == null || fileData.size == 0) {
                return defs
            }

            // read data actions
            try {
                val dr: DefinitionReader = DefinitionReader(fileData)
                // Reads eight IDs into slots 0 to 3 and 5 to 8, so i = 3 lands at index 3, i = 4
                // at index 5 and i = 7 at index 8. If reading fails partway, the slots already
                // replaced keep their new IDs and the rest keep their defaults, because the
                // exception is only logged.
                for (i in 0..7) {
                    // skip the close button slot
                    defs[if (i < 4) i else i + 1] = ButtonDef(dr.readId(), "")
                }
            } catch (e: Exception) {
                Logger.e(e, "loadDefinitions()")
            }

            return defs
        }

        // Only IDs above zero are written, in list order. That drops the close button, the header
        // and the navigation entries, leaving the slot IDs in the order that loadDefinitions3
        // reads them back into the positions around close.
        override fun saveDefinitions(defs: List<ButtonDef>) {
            val dw = DefinitionWriter()
            defs
                .filter { it.time > 0L }
                .forEach { dw.writeId(it.time) }

            // save definition file
            DefinitionStore.write(dw.toByteArray(), createConfigFile)
        }

        override fun editDefinition(btn: View, pDef: ButtonDef) {
            // Fixed controls with negative IDs open no picker.
            if (pDef.time < 0L) {
                return
            }

            DialogUtils.show(
                activity as HostActivity,
                PanelAction.PanelActionId.MODIFY_FUNCTIONS_PANEL,
                object : DialogUtils.DialogListener {
                    override fun onActionPicked(newAction: Action): Boolean {
                        // The picked action's ID replaces this button's definition in place.
                        replaceDefinition(pDef, ButtonDef(newAction.id, ""))
                        return true
                    }
                    // Returns true when any current definition already carries that id.
                    override fun isIdUsed(id: Long) = definitions.any { it.time == id }
                })
        }

        override fun createButton(pDef: ButtonDef, parent: LinearLayout): View {
            val view = when (pDef.time) {
                closeId -> {
                    newButton(parent, "", weltatra.android.locus.R.drawable.ic_cross).apply {
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                dismiss()
                            }
                        })
                    }
                }

                // recalculate current route
                recalculateId -> {
                    ButtonPanel.newActionButton(
                        parent,
                        StringResolver.getString(com.dradenia.locus.core.R.string.recalculate),
                        NavigationMenuBottomSheet.getIcon(0)
                    ).apply {
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // The numeric argument matches the icon index used just above: 0
                                // here, and 5 and 3 in the next two buttons. The dialog is
                                // dismissed right away, and the completion callback uses
                                // dismissAllowingStateLoss, which does not throw if the fragment's
                                // state has already been saved by the time it runs.
                                NavigationMenuBottomSheet.performAction(activity as HostActivity, object : Callback() {
                                    override fun onComplete() {
                                        dismissAllowingStateLoss()
                                    }
                                }, 0)
                                dismiss()
                            }
                        })
                    }
                }

                // switch to nearest navigation point
                nearestId -> {
                    ButtonPanel.newActionButton(
                        parent,
                        StringResolver.getString(weltatra.android.locus.R.string.nearest_point),
                        NavigationMenuBottomSheet.getIcon(5)
                    ).apply {
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                NavigationMenuBottomSheet.performAction(activity as HostActivity, object : Callback() {
                                    override fun onComplete() {
                                        dismissAllowingStateLoss()
                                    }
                                }, 5)
                                dismiss()
                            }
                        })
                    }
                }

                // end current navigation
                endNavigationId -> {
                    ButtonPanel.newActionButton(
                        parent,
                        StringResolver.getString(com.dradenia.locus.core.R.string.end_navigation),
                        NavigationMenuBottomSheet.getIcon(3)
                    ).apply {
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                NavigationMenuBottomSheet.performAction(activity as HostActivity, object : Callback() {
                                    override fun onComplete() {
                                        dismissAllowingStateLoss()
                                    }
                                }, 3)
                                dismiss()
                            }
                        })
                    }
                }

                else -> {
                    // get action for current definition ID
                    // if no action exists for pDef.id, action 10024 is used as default
                    val a = ActionRegistry.getAction(pDef.time)
                        ?: ActionRegistry.getAction(10024L)!!

                    // create button panel
                    a.let {
                        // The title and icon come from the resolved action, so a definition with
                        // an unregistered ID shows action 10024 and performs that action on click.
                        newButton(parent, it.title, it.icon).apply {
                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    a.perform(activity as BaseActivity, v, MenuId.UNTRACKABLE)
                                    dismiss()
                                }
                            })
                        }
                    }
                }
            }
            return view
        }
    }
}
