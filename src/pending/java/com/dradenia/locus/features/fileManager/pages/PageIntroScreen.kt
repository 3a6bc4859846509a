/*
 * Builds the file manager's intro page as a card list of storage actions, each item carrying a
 * Runnable that one shared click listener runs. loadItems builds the list from TransferState,
 * FeatureSets, StoragePermission and a ClipboardState obtained by reflection, then attaches a new
 * RecyclerBuilder to the fragment's RecyclerView. The fragment registers with EventBus in onAttach
 * and unregisters in ɹ. While it is registered, an ActivityResultEvent with request code 11014
 * rebuilds the list; the permission hint's button uses the same code.
 */
package com.dradenia.locus.features.fileManager.pages

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.dradenia.locus.core.R

import o.AppEvents
import o.ClipboardState
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import o.FeatureSets
import o.ItemAdapter
import o.ListItem
import app.activity2.BaseActivity
import o.LogCategory
import o.LogLevel
import o.Logger
import o.ReflectionUtils
import o.RecyclerBuilder
import o.StoragePermission
import o.StorageActions
import o.TransferState
import o.StringResolver
import o.Version

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PageIntroScreen : APageBase() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here lets onEvent receive activity results while the fragment is attached.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment's root view is returned to the caller.
        // loadItems casts that root to RecyclerView, so the layout's root element must remain a
        // RecyclerView or the cast throws.
        return inflater.inflate(R.layout.view_recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is built only after the view exists, because loadItems reads the fragment's
        // view to attach the adapter.
        loadItems()
    }

    /**
     * Each call starts from an empty list and attaches a freshly built adapter. A second call,
     * such as the one from onEvent, therefore replaces the shown items rather than appending to
     * them.
     */
    private fun loadItems() {
        val list = mutableListOf<ListItem>()

        // set root directory
        list += ListItem.header(R.string.file_manager_set_root_dir_title)
        // While a transfer is active, this item replaces the set-root item. The debug transfer
        // group further down is hidden in the same case.
        if (TransferState.isActive) {
            // transfer is currently active, let user finish that instead
            list += ListItem(0L) {
                setIcon(R.drawable.ic_warning)
                title = StringResolver.getS(R.string.file_manager_app_data_transfer)
                setDescription(R.string.file_manager_app_data_transfer_desc)
                setOnClick(Runnable {
                    // Both this cast and the one in the debug items throw ClassCastException
                    // unless the host activity is a BaseActivity.
                    StorageActions.transferData(requireActivity() as BaseActivity)
                    requireActivity().finish()
                })
            }
        } else {
            // no transfer running, offer to set root directory
            list += ListItem(0L) {
                setIcon(R.drawable.ic_home_outline)
                setTitle(R.string.file_manager_set_root_dir)
                // The app name from Version fills the X placeholder in the description string.
                description =
                    StringResolver.getS(R.string.file_manager_set_root_dir_desc_X, Version.getAppName())
                setOnClick(Runnable {
                    StorageActions.setRootDir(requireActivity())
                })
            }
        }

        // move to custom location
        list += ListItem.header(R.string.file_manager_move_custom_title)
        list += ListItem(0L) {
            setIcon(R.drawable.ic_content_files)
            setTitle(R.string.file_manager_move_custom)
            setDescription(R.string.file_manager_move_custom_desc)
            setOnClick(Runnable {
                StorageActions.moveCustom(requireActivity())
            })
        }

        // check available options
        if (FeatureSets.isDebugMode && !TransferState.isActive) {
            // start data transfer, not available when other process is active
            list += ListItem.header(R.string.file_manager_app_data_transfer)

            // These two items, and the optional alternative-app item, appear only when debug mode
            // is on and no transfer is active.
            list += ListItem(0L) {
                setIcon(R.drawable.ic_content_files)
                setTitle(R.string.file_manager_merge_from)
                setDescription(R.string.file_manager_merge_from_desc)
                setOnClick(Runnable {
                    StorageActions.mergeFrom(
                        requireActivity(),
                        reason = "",
                        deleteSource = true,
                        fromA11 = true
                    )
                })
            }
            list += ListItem(0L) {
                setIcon(R.drawable.ic_content_files)
                setTitle(R.string.file_manager_move_root_to)
                setDescription(R.string.file_manager_move_root_to_desc)
                setOnClick(Runnable {
                    StorageActions.moveRootTo(requireActivity())
                })
            }
            // isBlank also rejects whitespace-only names, so the alternative-app merge item needs
            // a package name with at least one visible character.
            if (!TransferState.altPackage().isBlank()) {
                list += ListItem(0L) {
                    setIcon(R.drawable.ic_content_files)
                    title = StringResolver.getS(
                        R.string.file_manager_merge_alt_app_X,
                        TransferState.getAlternativeAppName()
                    )
                    description = StringResolver.getS(
                        R.string.file_manager_merge_alt_app_desc_X,
                        TransferState.getAlternativeAppName()
                    )
                    setOnClick(Runnable {
                        StorageActions.mergeAltApp(requireActivity())
                    })
                }
            }
        }

        // show debug actions
        // state holder is resolved through reflection, real cause of a failed call is rethrown
        val holder = (ReflectionUtils.loadClass(4, 23, '\uc669') as Class<*>)
            .getField("\u03b9").get(null)
        // Only the method lookup and invoke sit inside the try. A failure while loading the class
        // or reading the field propagates unchanged.
        val clipboard = try {
            (ReflectionUtils.loadClass(4, 23, '\uc669') as Class<*>)
                .getMethod("\u0131").invoke(holder) as ClipboardState
        } catch (e: Throwable) {
            // Reflective invoke wraps exceptions thrown by the target. Rethrowing the cause
            // exposes that exception, and falling back to e keeps errors that have no cause.
            throw e.cause ?: e
        }
        // The clipboard lookup above runs on every build, even outside debug mode, but these
        // entries need both the clipboard to be available and debug mode to be on.
        if (clipboard.isAvailable && FeatureSets.isDebugMode) {
            list += ListItem.header("DEBUG")

            list += ListItem(0L) {
                setIcon(R.drawable.ic_info)
                setTitle("Show 'INFO_SUCCESS_restart.png'")
                setOnClick(Runnable {
                    StorageActions.showRestartInfo(requireActivity())
                })
            }
            list += ListItem(0L) {
                setIcon(R.drawable.ic_info)
                setTitle("Show 'INFO_SUCCESS_exit.png'")
                setOnClick(Runnable {
                    requireActivity().ɼ()
                })
            }
            list += ListItem(0L) {
                setIcon(R.drawable.ic_info)
                setTitle("Show 'PAGE_INFO_A11_OFFER_MERGE_OLD'")
                setOnClick(Runnable {
                    // A fixed legacy path is passed as the old location, and the activity is
                    // finished right after the call, as in the transfer item.
                    StorageActions.mergeOldLocation(
                        requireActivity() as BaseActivity,
                        "/sdcard/Locus"
                    )
                    requireActivity().finish()
                })
            }
            list += ListItem(0L) {
                setIcon(R.drawable.ic_info)
                setTitle("Show 'PAGE_FORCE_MOVE_ROOT_INFO'")
                setOnClick(Runnable {
                    // This triggers the same action as the transfer-in-progress item at the top,
                    // but here it is reachable without an active transfer.
                    StorageActions.transferData(requireActivity() as BaseActivity)
                    requireActivity().finish()
                })
            }
        }

        // build view
        val recyclerView = view as RecyclerView
        RecyclerBuilder(requireContext()) {
            // Multiline mode lets long descriptions such as the merge texts wrap instead of being
            // cut off.
            val adapter = createAdapter(list) { setMultiline(enabled = true) }
            setLayout(ItemAdapter.Layout.CARDS)
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // Only items whose action is a Runnable are run. Every item built above passes
                    // one to setOnClick; anything else falls through to the warning.
                    if (item.action is Runnable) {
                        (item.action as Runnable).run()
                    } else {
                        // log at warning level when the category allows it
                        val category = LogCategory.CORE
                        val tag = Logger.getTag(-1)
                        // The warning is logged only when the category's minimum level has a
                        // priority at or below WARN's. A category set above WARN stays silent.
                        if (category.minLevel.priority <= LogLevel.WARN.priority) {
                            Logger.logW(
                                category.prefix + tag,
                                "itemOnClick, unknown item: $item",
                                arrayOf<Any>(),
                                null
                            )
                        }
                    }
                }
            })

            // add warning about missing permission
            if (FeatureSets.isDebugMode && !StoragePermission
                    .isGranted && !StoragePermission.isDenied
            ) {
                // The hint is shown only in debug mode while the permission is neither granted nor
                // denied, meaning it has not yet been decided. It is added to the adapter as an
                // extra view rather than as a ListItem.
                val cont = LinearLayout(ɍ())
                ColoredHintView.create(cont) {
                    setTextSec(StringResolver.getS(
                        R.string.file_manager_storage_manager_info_X,
                        Version.getAppName()
                    ))
                    setButton(R.string.grant_permission) {
                        // Request code 11014 is the value onEvent checks, so the result of this
                        // request reloads the page.
                        StoragePermission
                            .requestPermission(requireActivity() as BaseActivity, 11014)
                    }
                }
                adapter.addView(cont)
            }
        }.attachTo(recyclerView)
    }

    override fun ɹ() {
        super.ɹ()
        // Unregistering after the superclass call stops onEvent from receiving results once this
        // step has run.
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("NewApi")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvents.ActivityResultEvent) {
        // log at debug level when the category allows it
        val category = LogCategory.FILE_MANAGER
        val tag = Logger.getTag(-1)
        // The debug line is logged only when the category's minimum level priority does not exceed
        // DEBUG's.
        if (category.minLevel.priority <= LogLevel.DEBUG.priority) {
            Logger.logD(category.prefix + tag, "onEvent($event)", arrayOf<Any>(), null)
        }
        // Results carrying any other request code are logged but do not rebuild the list.
        if (event.requestCode == 11014) {
            loadItems()
        }
    }

    override fun ɪ() {
        super.ɪ()
        // The host activity's title is set after the superclass step, so this value replaces
        // whatever that step set.
        requireActivity().setTitle(R.string.file_manager)
    }
}
