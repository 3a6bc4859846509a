/*
 * Lets the user browse a remote storage source and download the chosen files. It stays registered
 * on the default EventBus from attach to destroy, and on each file event it either restarts
 * browsing or shows the message with a retry action. Choosing folders returns them at once as an
 * intent. Choosing files first asks for confirmation, then starts a download through the model.
 * The download result comes back through the fetchHelper observer set in onViewCreated, and
 * handleResult either delivers the entries or updates the loading switcher.
 */
package com.dradenia.locus.features.fileBrowser.pages

import android.content.Context
import android.os.Bundle
import android.view.View
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.core.R
import app.ActionDispatcher
import app.CustomDialog
import app.Events
import o.FetchResult
import o.ItemAdapter
import o.ListItem
import o.Logger
import app.StorageEntry
import o.Toaster
import o.StringResolver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StorageRemoteFragment : ADataFragment() {

    // CONFIG
    private val addDirectoryId = 1002L

    /**
     * Registration here is paired with unregister in onDestroy, so events arrive for the whole
     * fragment lifetime, not just while the view exists.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // observe data
        (model.fetchHelper).observe(viewLifecycleOwner) {
            handleResult(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun handleResult(result: FetchResult<Array<StorageEntry>>) {
        // Pending results change nothing on screen.
        when (result) {
            is FetchResult.Pending -> { }
            is FetchResult.Success -> {
                // The title comes from the first entry and is null when the data is empty.
                val title = result.data.firstOrNull()?.title
                val intent = ActionDispatcher.createIntent(dataSource, title, result.data)
                browserActivity.deliverResult(intent)
            }
            is FetchResult.Error -> {
                updateLoadingSwitcher {
                    setMessage(result.message)
                }
            }
            is FetchResult.Loading -> {
                updateLoadingSwitcher {
                    setLoading()
                }
            }
        }
    }

    override val itemBuilder: ItemAdapter.ItemActionCallbacks
        get() = object : ItemAdapter.ItemActionCallbacks {
            override fun canOpenMenu(item: ListItem): Boolean {
                val entry = item.data as? StorageEntry ?: return false
                // Only folders the browser model allows selecting get a menu; files never do.
                return entry.isFolder && browserModel.canSelect(entry)
            }

            override fun openMenu(item: ListItem, view: View) {
                val entry = item.data as? StorageEntry ?: return
                showEntryMenu(view, entry)
            }
        }

    private fun showEntryMenu(view: View, entry: StorageEntry) {
        PopupMenuEx(browserActivity, view).apply {
            if (browserModel.canSelect(entry)) {
                addItem(1L, R.string.select, R.drawable.ic_select_all)
            }

            setOnItemClick { menuItem ->
                when (menuItem.id) {
                    1L -> openEntry(entry)
                }
                true
            }
        }.showBottomSheet()
    }

    override fun onEntriesSelected(entries: Array<StorageEntry>) {
        // Expects at least one entry. The first entry's kind decides the path for the whole
        // selection: folders are delivered immediately, while files need a download confirmation.
        if (entries[0].isFolder) {
            val title = entries.firstOrNull()?.title
            val intent = ActionDispatcher.createIntent(dataSource, title, entries)
            browserActivity.deliverResult(intent)
        } else {
            // More than five files show only a count. Fewer show the files string and a colon,
            // then each title on its own tab-indented line; for example, three files give three
            // indented lines.
            val message = if (entries.size > 5) {
                StringResolver.getS(R.string.selected_X_files, entries.size)
            } else {
                StringBuilder()
                        .append(StringResolver.getS(R.string.files))
                        .append(":").apply {
                            entries.forEach {
                                append("\n")
                                        .append("\t")
                                        .append(it.title)
                            }
                        }.toString()
            }
            CustomDialog.AlertDialogBuilder(browserActivity, false).apply {
                setTitleAndMessage(StringResolver.getS(R.string.download_and_import_selected_files), message, false)
                setPositiveButton(R.string.download) { _, _, _ ->
                    (model).download(factory, entries)
                    true
                }
                setNegativeButton(R.string.cancel, CustomDialog.noAction)
                show()
            }
        }
    }

    override fun populateItems(items: MutableList<ListItem>) {
        // When the factory config does not allow browsing, no header items are added at all.
        if (!factory.getConfig().canBrowse()) {
            return
        }

        // add option to add new directory
        if (browserModel.settings.canAddDirectory) {
            items.add(ListItem(addDirectoryId) {
                setTitle(R.string.add_new_directory)
                setIcon(R.drawable.ic_folder_add)
            })
        }
    }

    override fun onItemSelected(id: Long) {
        when (id) {
            addDirectoryId -> showAddDirectoryDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Events.FileEvent) {
        Logger.log("onEvent($event)")

        // An available file restarts browsing from the initial location. Otherwise the event
        // message is shown together with an action that retries browseInitial, using a long toast
        // duration.
        if (event.file.isAvailable) {
            browseInitial()
        } else {
            updateLoadingSwitcher {
                setMessage(event.message)
            }
            updateLoadingSwitcher {
                showAction(Toaster.ToastDuration.LONG) {
                    browseInitial()
                }
            }
        }
    }

    companion object {

        fun createFragment(dataSourceId: Int): StorageRemoteFragment {
            return StorageRemoteFragment().apply {
                setDataSource(dataSourceId)
                // Remote pages always use an empty custom storage root.
                setCustomStorageRoot("")
            }
        }
    }
}
