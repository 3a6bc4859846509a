package app.callbacks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView

import animation.AnimType

import app.graphics.ThemeColors

import app.context.Texts

import app.dispatch11.OptionsSectionLambda

import app.export2.SimpleExportPanel

import app.sync.services.VeloHeroSettings

import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator
import com.dradenia.locus.features.getLocation.GetLocationValue
import app.dataexport.ExportContent

import coroutines.CoroutineLauncher

import export.ExportSettings

import holders.ListItemHolder

import java.io.File

import app.listing.BaseListAdapter
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams

import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian

import weltatra.android.locus.R

import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.MessageType

import quickitems.ActionItems
import app.actions7.ActionListener

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener

import app.activity2.BaseActivity
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick

import app.dispatch17.SwitchAction

import tasks.PhotoDecodeTask

import threads.MainThread

import viewhelpers.ViewHelpers

/**
 * The built cases of the merged callback class OpcodeCallback (its first-commit file,
 * OpcodeCallbackUnbuiltCases.kt, holds every case as class OpcodeCallbackUnbuiltCases, out of the build). The opcode selects the case; each one does
 * what its building site in the start needs:
 * - 5: the search dialog's location result (IntentApiHelper), 20: the audio recording result
 *   (AttachmentActions), both fragment results;
 * - 19: "edit" of an uploaded Velo Hero workout (DispatchFunction), 24: decoding a huge
 *   calibration photo after the user agreed (OnBoardMapCalibrator), dialog buttons;
 * - 26: the action picker's row tap (ActionRegistry);
 * - 10: the end of the training-diary login (TrainingDiaryLoginTask, built by PageClickListener).
 * Cases 9, 14, 21 and 29 throw until their sites' classes are written.
 */
class OpcodeCallback(
    @JvmField val opcode: Int,
    @JvmField val payload1: Any?,
    @JvmField val payload2: Any?,
    @JvmField val payload3: Any?,
) : OnDialogButtonClick, FragmentResultListener, ItemClickListener,
    com.google.android.gms.tasks.Continuation<Any?, Any?> {

    constructor(opcode: Int, payload1: Any?, payload2: Any?, cmd: String?) : this(opcode, payload1, payload2, cmd as Any?)

    // DispatchFunction hands the workout id, the Velo Hero settings and the activity.
    constructor(cmd: String?, playerId: Any?, metaData: BaseActivity?) : this(
        19,
        playerId,
        metaData,
        cmd as Any?
    )

    /**
     * The login task's end (case 10): the export page is built again, so it shows the state of
     * the login that just ended. The result itself is read by the page from the stored session.
     */
    fun onTaskEnd(unused: Any?, result: Any?) {
        when (opcode) {
            10 -> {
                val page = payload1 as app.export2.ExportPanel
                page.obtainView(payload2 as ExportContent, payload3 as ExportSettings)
            }
            else -> throw IllegalStateException("case $opcode not written")
        }
    }

    /**
     * The stored result entry is cleared only after the callback has run.
     */
    override fun onFragmentResult(resultKey: String, result: Bundle) {
        when (opcode) {
            // A missing "get_location_value" array passes null to the callback.
            5 -> {
                val callback = payload1 as (Any?) -> Any?
                val listener = payload2 as FragmentActivity
                val documentId = payload3 as String
                val byteArray = result.getByteArray("get_location_value")
                val model = if (byteArray != null) {
                    Storable.read(GetLocationValue::class.java, DataReaderBigEndian(byteArray))
                } else {
                    null
                }
                callback.invoke(model)

                listener.supportFragmentManager.clearFragmentResult(documentId)
            }
            20 -> {
                val callback = payload1 as (Any?) -> Any?
                val listener = payload2 as FragmentActivity
                val documentId = payload3 as String
                callback.invoke(result.getBoolean("is_successful"))
                listener.supportFragmentManager.clearFragmentResult(documentId)
            }
            else -> throw IllegalStateException("case $opcode not written")
        }
    }

    override fun onClick(menu: AppDialog, itemId: Int): Boolean {
        when (opcode) {
            19 -> {
                val playerId = payload3 as String?
                val webViewSettings = payload1 as VeloHeroSettings
                val account = payload2 as BaseActivity

                val urlRed =
                    "https://app.velohero.com/workouts/edit/" + playerId + "?sso=" + webViewSettings.getSessionId()
                try {
                    account.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlRed)))
                } catch (e: ActivityNotFoundException) {
                    ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM).let {
                        it.text = urlRed
                        it.show(0L)
                    }
                }
                return true
            }
            24 -> {
                val frag = payload1 as OnBoardMapCalibrator
                val photoFile = payload2 as File
                val data = payload3 as OptionsSectionLambda

                // The calibrator is marked busy before the decode launches on its lifecycle
                // scope, as its own path for images within the limit does.
                frag.setLoadingState(true)

                CoroutineLauncher.launch(frag.lifecycle.coroutineScope, null, null, PhotoDecodeTask(data, photoFile, null, 5), 3)
                return true
            }
            else -> throw IllegalStateException("case $opcode not written")
        }
    }

    override fun onItemClick(adapter: ListItemAdapter, listItemParams: ListItemParams, position: Int) {
        val thisRef = payload1 as ActionListener
        val bindings = payload2 as Array<Pair<*, *>>
        val popUpWindows = payload3 as Array<AppDialog?>

        // The id goes through Int, so only its low 32 bits survive: 4,294,967,297 becomes 1.
        val id = listItemParams.id.toInt().toLong()
        // A duplicate is not added again. The warning is shown inline on the matching visible row
        // when one exists; otherwise it appears as a notice.
        if (thisRef.matchesId(id)) {
            val listView = bindings[0].second as RecyclerView
            val message = Texts.formatString(
                arrayOf<Any?>(listItemParams.title),
                R.string.item_X_already_exist
            )

            if (listView.adapter is ListItemAdapter) {
                val itemAdapter: BaseListAdapter = listView.adapter as ListItemAdapter
                val count = itemAdapter.itemCount
                for (i in 0 until count) {
                    if (itemAdapter.itemAt(i, true) == listItemParams) {
                        val child = listView.findViewHolderAt(i, false)
                        if (child is ListItemHolder) {
                            val info = child.itemLayout

                            val backgroundColor = ThemeColors.warningBackground()
                            info.setBottomExtraFullWidth()

                            val layout = info.extraContainer
                            View.inflate(info.context, R.layout.view_list_item_inner_info, layout)
                            ViewHelpers.setUpContainer(layout, null)

                            val findViewById: View =
                                layout.findViewById<FrameLayout>(R.id.frame_layout_info)

                            ViewHelpers.setWidth(-1, findViewById)
                            ViewHelpers.setHeight(-2, findViewById)
                            findViewById.setBackgroundColor(backgroundColor)
                            ViewHelpers.setUpContent(findViewById, null)

                            findViewById
                                .findViewById<ImageView>(R.id.image_view_info)
                                .setImageResource(R.drawable.ic_warning)
                            findViewById.findViewById<TextView>(R.id.text_view_info).text = message

                            ViewHelpers.show(findViewById, 0, AnimType.ALPHA)
                            info.setPadding(0, 0, 0, 0)
                            // The inline warning is handed to a delayed action after 3,000 ms, and
                            // the method returns so the notice below is not shown as well.
                            MainThread.postDelayed(
                                3000L,
                                SwitchAction(26, findViewById, info)
                            )
                            return
                        }
                    }
                }
            }
            ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM).let {
                it.text = message
                it.show(0L)
            }
            return
        }
        // The item is added first, then the first popup (if any) is closed.
        thisRef.add(ActionItems.fromId(id))
        popUpWindows[0]?.dismiss()
    }

    // Case 29: the remote-config stream connection (DispatchTask); its connector class stands
    // nowhere yet.
    override fun then(task: com.google.android.gms.tasks.Task<Any?>): Any? {
        throw IllegalStateException("case $opcode not written")
    }
}
