/*
 * A dialog fragment for managing live-tracking rooms: it inflates a view-based layout whose pages
 * sit in a fading ViewFlipper, wires the room edit form and the access-key field, and embeds a
 * Compose result panel fed by the messages flow. Creating the dialog also starts loading rooms
 * through RoomSelectionViewModel. When the view model holds an access key, the fragment consumes
 * it and starts joining that room. Pages change through showPage, and updateButtons then rebinds
 * the dialog buttons for the shown page, which needs the dialog to exist, since it casts it to
 * AppDialog.
 */
package app.livetracking.rooms

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.ViewFlipper
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.connectivity.StringUtils
import app.dialog.AppDialog
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dialog.content
import app.dialog.DialogSize
import app.listing.ListItemAdapter2
import app.mapoverlay.CheckedChangeListener
import app.settings.ui2.DismissListener
import app.storeitems.LoadingSwitcher
import input.EditTextWatcher
import app.ui.setFadeAnimation
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import app.compose.screens.ProviderLambda

class RoomsManagerFragment : BaseDialogFragment2() {

    /**
     * Scoped to this fragment, so it outlives configuration changes together with it.
     */
    val viewModel: RoomSelectionViewModel by viewModels()
    /**
     * Starts as the manager's title text; the Compose content collects it.
     */
    val messages = MutableStateFlow(AnnotatedText(R.string.live_tracking_rooms_manager))

    /**
     * The lateinit views here are assigned in createDialog2; reading them before that throws.
     */
    private lateinit var contentBinder: LoadingSwitcher
    private lateinit var mViewFlipper: ViewFlipper
    private lateinit var roomsContainer: RelativeLayout
    private lateinit var roomsList: RecyclerView
    private lateinit var manageForm: RoomEditForm
    private lateinit var accessKeyLayout: InputTextLayout

    /** The room form, as RoomEditListener's save action reads it. */
    val roomEditForm: RoomEditForm
        get() = manageForm

    /** The access-key field, as RoomEditListener's join action reads it. */
    val mItAccessKey: InputTextLayout
        get() = accessKeyLayout

    /** The loading block of the dialog's content, as its state adapter (RoomsStateAdapter) drives it. */
    val loadingSwitcher: LoadingSwitcher
        get() = contentBinder

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // check context
        val context = requireContext()

        // initialize view flipper
        val contentView = View.inflate(context, R.layout.live_tracking_rooms_manager, null)
        // Wraps the container by id inside contentView; every page view below is looked up in that
        // same container.
        contentBinder = LoadingSwitcher(R.id.relative_layout_container, contentView)
        val container = contentView.findViewById<RelativeLayout>(R.id.relative_layout_container)
        mViewFlipper = container.findViewById<ViewFlipper>(R.id.view_flipper).also {
            it.setFadeAnimation()
        }

        // initialize rooms list
        roomsContainer =
            container.findViewById<RelativeLayout>(R.id.view_group_show_rooms).also {
                roomsList = it.findViewById<RecyclerView>(R.id.recycler_view_rooms)
            }

        // initialize room form
        manageForm = RoomEditForm(this).also { form ->
            val manageView =
                container.findViewById<LinearLayout>(R.id.linear_layout_manage_room)
            form.itNameIcon =
                manageView.findViewById<InputTextLayoutWithIcon>(R.id.input_text_layout_name).also {
                    // The name counter uses bounds 3 and 20; the description below uses 0 and 500.
                    it.setCounter(3, 20, null)
                }
            form.itDesc =
                manageView.findViewById<InputTextLayout>(R.id.input_text_layout_description).also {
                    it.setCounter(0, 500, null)
                }
            form.spinnerChatMode =
                manageView.findViewById<Spinner>(R.id.spinner_chat_mode).also {
                    it.adapter = ListItemAdapter2(context, RoomEditForm.getChatModes())
                }
            manageView.findViewById<ImageButton>(R.id.image_button_chat_mode_info).also {
                // Chat-mode info uses HintClickListener on the form, while the snail-trail and
                // timeout info buttons use HintButtonClickListener on the button itself with
                // indexes 0 and 1.
                it.setOnClickListener(HintClickListener(form, 0))
            }
            form.spinnerSnailTrail =
                manageView.findViewById<Spinner>(R.id.spinner_snail_trail).also {
                    it.adapter = ListItemAdapter2(it.context, RoomEditForm.getSnailTrailItems())
                }
            manageView.findViewById<ImageButton>(R.id.image_button_snail_trail_info).also {
                it.setOnClickListener(HintButtonClickListener(it, 0))
            }
            form.spinnerUserTimeout =
                manageView.findViewById<Spinner>(R.id.spinner_user_timeout).also {
                    it.adapter = ListItemAdapter2(it.context, RoomEditForm.getUserTimeoutItems())
                }
            manageView.findViewById<ImageButton>(R.id.image_button_user_timeout_info).also {
                it.setOnClickListener(HintButtonClickListener(it, 1))
            }
            form.btnPassword =
                manageView.findViewById<Button>(R.id.btn_password).also {
                    it.setOnClickListener(HintClickListener(form, 1))
                }
            form.chckPassword =
                manageView.findViewById<CheckBox>(R.id.chck_password).also {
                    it.setOnCheckedChangeListener(CheckedChangeListener(form, 10))
                }
            // disable password button
            form.btnPassword.isEnabled = false
            // The form starts with the password button off and passwordChanged set, before the
            // checkbox listener (code 10) has run.
            form.passwordChanged = true
        }

        // initialize access key layout
        accessKeyLayout =
            contentView.findViewById<InputTextLayout>(R.id.input_text_access_key).apply {
                // Kept in a local so the watcher is given the same EditText it is attached to.
                val editText = editText
                editText.addTextChangedListener(EditTextWatcher(editText, 1))
            }

        // get dialog builder
        val builder = DialogBuilder(context, true).apply {
            // Redraws ResultLayout each time messages emits; collection pauses while the lifecycle
            // is below STARTED, and the success and error callbacks do nothing.
            content = {
                LocusTheme(this@RoomsManagerFragment) {
                    val uiState by messages.collectAsStateWithLifecycle()
                    ResultLayout(uiState, onSuccess = {}, onError = {})
                }
            }
            this.contentView = contentView
            contentStyle = ProviderLambda(ProviderLambda(this@RoomsManagerFragment, 21), 3)
            onDismissListener = DismissListener(this@RoomsManagerFragment, 5)
        }

        // load room data
        lifecycleScope.launch {
            // Runs in the same coroutine before loadRooms, so the loading state is set up before
            // rooms are requested.
            DataAdapter.initLoadingState(lifecycleScope)
            viewModel.loadRooms()
        }
        // load room for code
        val code = viewModel.accessKey
        // A key held by the view model is used once: it is cleared first, so rebuilding the dialog
        // with the same view model does not join again, then moved to pendingMessage.
        if (StringUtils.isNotEmpty(code)) {
            viewModel.accessKey = null
            viewModel.pendingMessage = code
            // The RoomEnter state is set before joinRoom is called, with null as its second
            // argument.
            viewModel.uiState.value = RoomEnter(code!!)
            viewModel.joinRoom(code, null)
        }

        // return created dialog
        return builder.create(DialogSize.MAX_WH)
    }

    /**
     * Check if given ID refer to currently active View child.
     */
    fun isViewFlipperChild(id: Int) = mViewFlipper.displayedChild == id

    /**
     * Update buttons according to last displayed page.
     */
    fun updateButtons() {
        // Page 1 is the room form: the positive button reads add for a new room and set otherwise,
        // both with RoomEditListener action 0. Page 2 binds the enter action 1.
        if (isViewFlipperChild(1)) {
            val dialog = dialog as AppDialog
            dialog.buttonsPanel.setButton(
                DialogInterface.BUTTON_POSITIVE,
                if (viewModel.isNewRoom()) R.string.add else R.string.set,
                RoomEditListener(this, 0)
            )
        } else if (isViewFlipperChild(2)) {
            val dialog = dialog as AppDialog
            dialog.buttonsPanel.setButton(
                DialogInterface.BUTTON_POSITIVE,
                R.string.live_tracking_room_enter,
                RoomEditListener(this, 1)
            )
        }
        // The negative button is rebound to cancel (action 2) on every call; on any other page the
        // positive button is left as it was.
        val dialog = dialog as AppDialog
        dialog.buttonsPanel.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            R.string.cancel,
            RoomEditListener(this, 2)
        )
    }

    /**
     * Show new page of Fragment.
     * @param id ID of page.
     */
    fun showPage(id: Int) {
        // Does nothing for the page already shown, and never calls updateButtons, so callers must
        // rebind the buttons themselves.
        if (isViewFlipperChild(id)) {
            return
        }
        mViewFlipper.displayedChild = id
    }

    /**
     * Analytics identity for this screen: a readable name and the class name, with the last two
     * fields null.
     */
    override fun getState(): AnalyticsParams =
        AnalyticsParams("Rooms manager", "RoomsManagerFragment", null, null)

}
