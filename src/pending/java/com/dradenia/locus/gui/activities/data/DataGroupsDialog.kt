/*
 * Shows the folders of a single type, taken from FolderRepositoryProvider, and lets the user add,
 * rename and delete them. show() stores the type in the arguments, and onAttach reads it back.
 * onCreateDialog inflates the layout and fills the list through rebuildList. Tapping an item opens
 * a popup menu. Add and rename collect a name through ActivityResults requests 12037 and 12038,
 * and the answer comes back in onActivityResult. renameGroupId carries the target group across
 * that round trip. A successful create or rename, and a confirmed delete, end in reloadAndNotify,
 * which rebuilds the list and tells the host activity through FolderHost.onFoldersChanged.
 */
package com.dradenia.locus.gui.activities.data

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.DialogFragmentEx.DisplayStyle
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import o.ActivityCallbacks
import o.ActivityResults
import o.ConfirmDialog
import o.MaterialDialog
import o.DeviceUtils
import o.FolderHost
import o.FolderNode
import o.FolderRepository
import o.FolderRepositoryProvider
import o.IconFactory
import o.ItemAdapter
import o.ListItem
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.Logger
import o.RecyclerBuilder
import com.dradenia.locus.settings.Prefs
import o.StringResolver
import o.ThemeColors
import o.Toaster
import o.ViewUtils
/**
 * Responsible for displaying list of data groups and allowing to CRUD them.
 */
class DataGroupsDialog : DialogFragmentEx() {

    companion object {

        /**
         * Entry point into dialog.
         */
        fun show(act: ActivityCallbacks, type: Int) {
            // The type goes into the arguments bundle under "type", so it is restored with the
            // fragment and read again in onAttach.
            DataGroupsDialog().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }.let { act.showDialog(it, "DIALOG_TAG_DATA_GROUPS") }
        }
    }

    // listener for changes in item groups
    private var listener: FolderHost? = null

    // group ID in rename action
    private var renameGroupId = 0L

    // main view for dialog
    private lateinit var mainView: View

    // loading switcher
    private lateinit var loadingSwitcher: LoadingSwitcher

    // single data type for this manager
    private var groupType: Int = 0

    // manager of groups for current type
    private val groupManager: FolderRepository<*>
        get() = FolderRepositoryProvider.get(groupType)

    // ******************************************
    // LIFECYCLE
    // ******************************************

    override fun getPreferredDisplayStyle(): DisplayStyle = if (DeviceUtils.isLargeScreen())
        /**
         * Large screens get a regular dialog. Other screens go fullscreen, and onCreateDialog
         * passes the fullscreen flag to the builder.
         */
        DisplayStyle.DEFAULT
    else DisplayStyle.FULLSCREEN

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // The cast throws if the host context does not implement FolderHost. reloadAndNotify later
        // dereferences listener with !!, so it relies on this assignment.
        listener = ctx as FolderHost

        // check arguments
        if (arguments == null) {
            // Without arguments the dialog is dismissed, and groupType keeps its default of 0.
            Logger.log("onAttach($ctx), cannot start dialog without arguments")
            dismissAllowingStateLoss()
            return
        }

        // load values
        groupType = requireArguments().getInt("type")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // mainView and loadingSwitcher must be set before rebuildList runs, because it looks up
        // the recycler and the FAB inside mainView.
        mainView = View.inflate(context, R.layout.view_loading_switcher_rv_fab, null)
        loadingSwitcher = LoadingSwitcher(R.id.frame_layout_container, mainView)

        // prepare base list
        rebuildList()

        // show dialog
        return MaterialDialog.AlertDialogBuilder(context, true)
                .setTitleAndIcon(R.string.groups, R.drawable.ic_add_group)
                .setCustomView(mainView)
                .setFullscreen(getDisplayStyle() == DisplayStyle.FULLSCREEN)
    }

    override fun onStart() {
        super.onStart()
        // Hands the dialog's window, which may be null, to the alwaysScreenOn preference each time
        // the dialog starts.
        Prefs.alwaysScreenOn.setWindowHighlight(dialog?.window)
    }

    /**
     * Rebuild list with items in current group manager.
     */
    private fun rebuildList() {
        // get all items
        val dataSet = groupManager.getGroups(true).toList()
        // With no groups, the info state and a FAB action are set on the switcher, and the method
        // returns before any recycler is built. Deleting the last group therefore lands here on
        // reload.
        if (dataSet.isEmpty()) {
            loadingSwitcher.showInfoState(
                    R.drawable.var_panel_info_empty_02,
                    AnnotatedText(StringResolver.getString(R.string.nothing_here_yet)),
                    AnnotatedText(StringResolver.getStringWithImage(R.string.tap_X_to_add_group, R.drawable.ic_add).toString())
            )
            loadingSwitcher.setFabAction(R.drawable.ic_add, View.OnClickListener {
                showAddDialog()
            })
            return
        }

        // build recycler
        RecyclerBuilder(requireContext()) {
            // Items are clickable, and a click opens the rename/delete menu with the item's id and
            // title.
            bindItems(dataSet, clickable = true)
            setItemActionCallbacks(object : ItemAdapter.ItemActionCallbacks {
                override fun onItemClick(item: ListItem, view: View) {
                    showItemMenu(view, item.id, item.title)
                }

                // Returning true consumes the long click without any action.
                override fun onItemLongClick(item: ListItem): Boolean {
                    return true
                }
            })
            useLinearLayout()
            useDividers()
            setFixedSize(true)
        }.attachTo(mainView, R.id.recycler_view)

        // prepare FAB
        val fab = (mainView.findViewById<FrameLayout>(R.id.frame_layout_container))
                .findViewById<FloatingActionButton>(R.id.fab)
        // The FAB is found inside the container frame and given the add icon tinted with the theme
        // accent color.
        IconFactory.create(R.drawable.ic_add)
                .tint(ThemeColors.instance.accentColor())
                .applyTo(fab)
        fab.setOnClickListener { showAddDialog() }
        ViewUtils.animateShow(fab)

        // show data
        loadingSwitcher.postLoadingVisibility(false)
    }

    // ******************************************
    // ACTIONS
    // ******************************************

    /**
     * Show action menu for selected item.
     */
    private fun showItemMenu(view: View, groupId: Long, groupName: CharSequence) {
        PopupMenuEx(requireActivity(), view).apply {
            // The ids 1 and 2 are the keys matched by the when block below: 1 renames and 2
            // deletes.
            addItem(1L, R.string.rename, R.drawable.ic_edit)
            addItem(2L, R.string.delete, R.drawable.ic_delete)
            setOnItemClick {
                when (it.id) {
                    1L -> showRenameDialog(groupId)
                    2L -> {
                        // The confirmation shows the group's name as its message. The group is
                        // deleted and the list reloaded only when the user confirms.
                        ConfirmDialog(requireContext(), ConfirmDialog.ButtonKind.DELETE)
                                .setMessage(groupName)
                                .setOnConfirm({ _, _, _ ->
                                    // delete group
                                    groupManager.delete(groupId)
                                    reloadAndNotify()
                                    return@setOnConfirm true
                                })
                                .show()
                    }
                }
                return@setOnItemClick true
            }
            showPopup()
        }
    }

    /**
     * These request codes are the ones issued by showAddDialog and showRenameDialog. When
     * extractResult yields null, nothing is created or renamed. A rename result only carries the
     * new name, so the group id comes from renameGroupId.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // add new group
            12037 -> {
                ActivityResults.extractResult(resultCode, data)?.also { newName ->
                    createGroup(newName)
                }
            }

            // rename existing group
            12038 -> {
                ActivityResults.extractResult(resultCode, data)?.also { newName ->
                    renameGroup(renameGroupId, newName)
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Show dialog for creating new group.
     */
    private fun showAddDialog() {
        // The request asks for a single-line name, with an empty starting value.
        ActivityResults.Request(12037).apply {
            title = StringResolver.getString(R.string.add_new_group)
            icon = R.drawable.ic_add_group
            longText = false
            hint = StringResolver.getString(R.string.name)
        }.also { ActivityResults.start(this, it) }
    }

    /**
     * Create new group with specified name.
     */
    private fun createGroup(name: String) {
        // create and store new group
        val newGroup = FolderNode {
            this.name = name
            type = 1
        }
        // The repository's return value is treated as a success when it is zero or greater. Only
        // then is the list reloaded and the host notified.
        if (groupManager.add(newGroup) >= 0L) {
            Toaster.showSuccess()
            reloadAndNotify()
        } else {
            Toaster.showError()
        }
    }

    /**
     * Show dialog for group rename.
     */
    private fun showRenameDialog(groupId: Long) {
        // The id is stored in a field because the rename answer arrives later in onActivityResult,
        // and that callback gets no group id.
        renameGroupId = groupId
        ActivityResults.Request(12038).apply {
            title = StringResolver.getString(R.string.rename)
            icon = R.drawable.ic_edit
            longText = false
            hint = StringResolver.getString(R.string.name)
            // The input is prefilled with the current name, or left empty if the id no longer
            // resolves.
            value = groupManager.findById(groupId)?.name ?: ""
        }.also { ActivityResults.start(this, it) }
    }

    /**
     * Rename specified group ID to new value.
     */
    private fun renameGroup(groupId: Long, newName: String) {
        // The !! throws if the group can no longer be found by the time the new name arrives. The
        // found object is renamed in place and then passed to update.
        groupManager.findById(groupId)!!.also {
            it.name = newName
            if (groupManager.update(it)) {
                Toaster.showSuccess()
                // After a successful update, the list is rebuilt and the host activity is told the
                // folders changed.
                reloadAndNotify()
            } else {
                Toaster.showError()
            }
        }
    }

    /**
     * Reload all data and notify objects, that group list was changed.
     */
    private fun reloadAndNotify() {
        // reload list
        rebuildList()

        // notify
        listener!!.onFoldersChanged()
    }
}
