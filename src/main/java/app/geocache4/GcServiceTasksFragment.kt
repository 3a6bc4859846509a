/*
 * Runs a field-note publishing task held in a FieldNotePublisher view model and shows each state
 * it emits inside a dialog. onAttach builds the model from the fragment arguments and cancels at
 * once when mode 1 or 2 has no selected field notes. createDialog2 builds the scroll container,
 * loading switcher and button panel. onStart subscribes once to model.progress, and onTaskChanged
 * maps idle, success, error and loading states onto that switcher and panel. Each close path posts
 * an OnTaskResult carrying model.requestCode on the default EventBus, and onTaskChanged needs the
 * views that createDialog2 assigns.
 */
package app.geocache4

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.greenrobot.eventbus.EventBus as EventDispatcher
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.androidCore.ui.views.ScrollViewEx
import com.dradenia.android.library.geocaching.view.model.GcaTrackableLogType
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.event.OnTaskResult
import app.form.launchWithLifecycle as launchAndCollect
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import svg.render.scrollContainer
import locus.api.android.features.geocaching.fieldNotes.TrackableLog
import weltatra.android.locus.R
import resources.getFormat
import resources.text
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents.buildRichText
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import trackables.collectCheckedLogs
import trackables.populateLogViews
import app.ui4.AnalyticsParams
import app.ui4.DialogBuilder as DialogBuilder2
import app.dialog.OnDialogButtonClick
import app.ui4.DialogType
import app.ui4.ViewUtils
import app.views.unbindViews2

class GcServiceTasksFragment : BaseDialogFragment2() {

    /**
     * Obtained through ViewModelProvider, so it is kept in the fragment's ViewModelStore and
     * survives configuration changes together with its publishing state.
     */
    lateinit var model: FieldNotePublisher

    /**
     * This field and the next two are assigned only in createDialog2, so any earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingSwitcher: LoadingSwitcher

    lateinit var svContainer: ScrollViewEx

    lateinit var buttons: PanelButtons

    /**
     * Guards against subscribing again each time onStart runs, which would deliver every state to
     * onTaskChanged more than once and repeat side effects such as startPublishing.
     */
    private var progressCollected = false

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("GC service tasks", "GcServiceTasksFragment", null, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // initialize view model
        val factory = object : ViewModelProvider.Factory {
            // The cast is unchecked because modelClass is ignored; it holds only while this
            // factory is asked for FieldNotePublisher alone.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FieldNotePublisher(arguments) as T
            }
        }
        model = ViewModelProvider(this, factory)[FieldNotePublisher::class]

        // check values, modes 1 and 2 need some selected field notes
        if ((model.mode == 1 || model.mode == 2) &&
                model.fieldNotes.size == 0) {
            // inform and leave
            ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
                text = R.string.no_selected_data.text
            }.show(0L)

            // cancel dialog
            postResultAndClose()
        }
    }

    override fun onStart() {
        super.onStart()

        // collect task data
        if (!progressCollected) {
            // Collection is tied to this fragment's lifecycle, and each emitted FileItem is passed
            // to onTaskChanged.
            model.progress.launchAndCollect(this) {
                onTaskChanged(it)
            }
            progressCollected = true
        }
    }

    /**
     * The container is built with an empty content block; its scroll view later receives the
     * trackable list, and the dialog's own button panel is kept for onTaskChanged.
     */
    override fun createDialog2(instance: Bundle?): Dialog {
        // build UI
        val container = ContainerBuilder(requireContext()) { }
            .build(0)
        svContainer = container.scrollContainer
        loadingSwitcher = container.loadingSwitcher

        // create final dialog
        val dialog = DialogBuilder(requireContext(), false).apply {
            setTitle(
                R.string.geocaching_tools,
                R.drawable.ic_log
            )
            setFullContent(container.container)
        }.create(false)
        buttons = dialog.buttonsPanel

        // return ready item
        return dialog
    }

    /**
     * Send cancelled result back to caller and close dialog.
     */
    fun postResultAndClose() {
        // The request code lets the caller match this cancel result to its request. The dialog
        // then closes without executing anything or reopening a previous dialog. The
        // empty-selection check and every cancel, close and discard button end here.
        EventDispatcher.getDefault().post(
            OnTaskResult(model.requestCode, Activity.RESULT_CANCELED, null)
        )
        this.closeDialog(execute = false, showPreviousDialog = false)
    }

    private fun onTaskChanged(data: FileItem) {
        Logger.d("onTaskChanged($data)")

        // switch to proper state
        buttons.hideAllButtons()
        when (data) {
            is IdleState -> {
                // start default action
                if (arguments?.getBoolean("execute", false) == true) {
                    model.startPublishing()
                    return
                }

                // check state, mode 1 uploads field notes
                when (model.mode) {
                    1 -> {
                        // resolve string parameters
                        val textRes = if (model.promote) {
                            R.string.gc_upload_logs_X
                        } else {
                            R.string.gc_upload_drafts_X
                        }
                        loadingSwitcher.showInfoState(
                            R.drawable.ill_info_all_done,
                            AnnotatedText(""),
                            AnnotatedText(
                                textRes,
                                AnnotatedText(model.fieldNotes.size.toString())
                            )
                        )

                        // show log buttons
                        buttons.apply {
                            setButton(DialogInterface.BUTTON_POSITIVE, R.string.log) {
                                model.startPublishing()
                                false
                            }
                            setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) {
                                postResultAndClose()
                                false
                            }
                        }
                    }
                    else -> {
                        // In the idle state any mode other than 1 gets only this fixed text and no
                        // buttons.
                        loadingSwitcher.showSuccess(
                            AnnotatedText("T:Err, not ready for this")
                        )
                    }
                }
            }

            is ResourceSuccess -> {
                // check mode, mode 2 logs trackables
                if (model.mode == 2 &&
                        data.item == 4) {
                    // check if there are trackables in inventory
                    if (model.trackables?.isEmpty() == true) {
                        // show info
                        loadingSwitcher.showWarning(
                            AnnotatedText(R.string.no_trackables_in_inventory)
                        )
                        buttons.apply {
                            setButton(DialogInterface.BUTTON_POSITIVE, R.string.close) {
                                postResultAndClose()
                                false
                            }
                        }

                        // we're ready, just return
                        return
                    }

                    // create list of logged trackable items
                    val llList = requireContext()
                        .let(ViewUtils::createLinearLayout).apply {
                            this.orientation = LinearLayout.VERTICAL
                        }
                    populateLogViews(
                        requireActivity(),
                        llList,
                        model.trackables!!
                            .map {
                                TrackableLog().apply {
                                    // set log type
                                    this.f = GcaTrackableLogType.VISITED.gcApiId

                                    // fill other params
                                    this.a = it.referenceCode
                                    this.b = it.name
                                    this.c = it.iconUrl
                                }
                            },
                        false
                    )

                    // show list view to user
                    svContainer.unbindViews2(false)
                    svContainer.addView(llList)

                    // update lower buttons
                    buttons.apply {
                        setButton(DialogInterface.BUTTON_POSITIVE, R.string.log_trackable) {
                            // log all items
                            val tList = mutableListOf<TrackableLog>()
                            // Checked rows are turned into logs once per field note, using that
                            // note's b and e values. Example: 2 checked trackables and 3 notes
                            // give 6 logs.
                            for (fn in model.fieldNotes) {
                                // get existing list view
                                val llList = svContainer
                                    .getChildAt(0) as ViewGroup

                                // generate logs and add them to global result
                                val aList = collectCheckedLogs(llList, true, fn.b, fn.e)
                                tList.addAll(aList)
                            }

                            // check if there is something to log
                            if (tList.size == 0) {
                                DialogBuilder2(requireContext(), DialogType.INFO, null).apply {
                                    setMessage(R.string.no_trackable_logs_to_create)
                                }.postPositiveAction()
                            } else {
                                // show info dialog with ability to stop log
                                DialogBuilder2(requireContext(), DialogType.QUESTION, null).apply {
                                    // Dividing restores the per-note count, so 6 logs over 3 notes
                                    // show "2" and "3". fieldNotes cannot be empty here, because a
                                    // non-empty tList needs at least one loop pass.
                                    val i = tList.size / model.fieldNotes.size
                                    message = arrayOf<Any>(i.toString(), model.fieldNotes.size.toString())
                                        .getFormat(R.string.log_trackables_visited_X)
                                    positiveTextRes = R.string.log
                                    // Confirming hands every collected log to
                                    // queryPublishOfflineLogs without loading templates or passing
                                    // offline logs.
                                    positiveListener = OnDialogButtonClick { _, _ ->
                                        // continue with logging
                                        GeocachingUtils.queryPublishOfflineLogs(
                                            activity = requireActivity(),
                                            loadTemplates = false,
                                            trackableLogs = tList,
                                            offlineLogs = null
                                        )
                                        true
                                    }
                                }.postPositiveAction()
                            }
                            false
                        }
                        setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) {
                            postResultAndClose()
                            false
                        }
                    }

                    // hide progress state
                    loadingSwitcher.postLoadingVisibility(false)
                } else {
                    // show message to user that everything is ok
                    Toaster.showShort(R.string.process_successful)

                    // say back that job is done
                    EventDispatcher.getDefault().post(
                        OnTaskResult(model.requestCode, Activity.RESULT_OK, null)
                    )

                    // close dialog
                    this.closeDialog(execute = false, showPreviousDialog = false)
                }
            }

            is ResourceError -> {
                // check log object
                val err = data.item
                // A TrackableLog as the error item shows its extended error message and offers
                // retry, cancel or discard. Retry restarts publishing on the same model.
                if (err is TrackableLog) {
                    // show error result
                    loadingSwitcher.showWarning(buildRichText {
                        getErrorLogMessage(extendInfo = true, log = err)
                    })

                    // update buttons
                    buttons.apply {
                        setButton(DialogInterface.BUTTON_POSITIVE, R.string.retry) {
                            // try again
                            model.startPublishing()
                            false
                        }
                        setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) {
                            // just send result and close dialog
                            postResultAndClose()
                            false
                        }
                        setButton(DialogInterface.BUTTON_NEUTRAL, R.string.trackable_log_discard) {
                            // discard the log, send result and close dialog
                            GeocachingUtils.deleteDraftFromCache(tl = err, removeFromDb = false)
                            postResultAndClose()
                            false
                        }
                    }
                } else {
                    // show warning state
                    loadingSwitcher.showResult(data.info)

                    // show close button
                    buttons.apply {
                        setButton(DialogInterface.BUTTON_POSITIVE, R.string.close) {
                            postResultAndClose()
                            false
                        }
                    }

                    // show warning to user
                    ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM).apply {
                        text = R.string.field_notes_stored_offline.text
                    }.show(0L)
                }
            }

            is ResourceLoading -> {
                // The loading text comes from the item's toString when an item is present,
                // otherwise from the default loading string.
                loadingSwitcher.showLoadingState(
                    data.item?.toString() ?: R.string.loading.text,
                    true
                )
            }
        }
    }
}
