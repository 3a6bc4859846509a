package com.dradenia.locus.basic.geocaching.gui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import weltatra.android.locus.R
import o.ActivityHolder
import o.AppBridge
import o.CacheCapability
import app.storeitems.ContainerBuilder as ContentGenerator
import o.MaterialDialog
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import org.greenrobot.eventbus.EventBus
import o.GcNotesModel
import app.storeitems.LoadingSwitcher
import app.activity2.BaseActivity
import o.DialogShower
import o.NotesEvent
import o.RequestState
import o.Scheduler
import o.StringResolver
import o.Toaster
import locus.api.objects.geoData.Point as Waypoint
import o.getTextOrNull
import o.gone
import o.hasText
import o.visible

/**
 * Helper dialog with functionality around Geocaching.com notes together with offline notes
 * from an Android device. It shows GC note, synced from website, and saves Android notes into
 * offline storage.
 *
 * If user has premium access, notes may also be uploaded directly to the website.
 */
class GcNotesDialog : AGcBaseDialog() {

    companion object {
        /**
         * Show dialog for given cache.
         */
        fun show(act: BaseActivity, pt: Waypoint) {
            // check if that waypoint supports required functionality
            if (!CacheCapability.isSupported(pt)) {
                Toaster.show(R.string.geocaches_do_not_support_this_function)
                return
            }
            DialogShower.show(act, create(GcNotesDialog::class.java, pt), "DIALOG_TAG_GEOCACHING_NOTES")
        }
    }

    // component with loading state
    private lateinit var loadingSwitcher: LoadingSwitcher

    // panel with dialog buttons
    private lateinit var bottomPanel: PanelButtons

    // field for offline notes edit
    private lateinit var etNotes: EditText

    // texts with GC note from online website
    private lateinit var tvOnline: TextView

    // action on online notes
    private lateinit var btnOnline: Button

    // model that loads and uploads online notes
    private lateinit var model: GcNotesModel

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // load model (or use existing one)
        model = ViewModelProvider(this).get(GcNotesModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // create root layout
        val contentGenerator = ContentGenerator(requireContext(), null).apply {
            loadingEnabled = true
            buttonsStyle = app.storeitems.PanelButtonsStyle.FLAT
        }
        val root = contentGenerator.build(R.layout.gc_notes_dialog)

        // store main component for loading
        loadingSwitcher = root.getLoadingSwitcher()!!

        // setup buttons
        bottomPanel = root.getButtonsPanel()!!
        setupBottomButtons()

        // store offline notes
        etNotes = root.findViewById<EditText>(R.id.edit_text_notes).also {
            it.setInputType(InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            it.hint = StringResolver.getString(R.string.notes)
            it.requestFocus()
            // A saved instance state wins over the waypoint, so edits survive recreation. An empty
            // saved value still clears the field and does not fall back to the stored waypoint
            // notes.
            savedInstanceState?.also { it2 ->
                // if there is saved instance state, read notes from there
                val text = it2.getString("notes")
                if (text.hasText()) {
                    it.setText(text)
                    // Put the cursor at the end of the restored text. A null text gives position
                    // 0.
                    it.setSelection(text?.length ?: 0)
                } else {
                    it.setText("")
                }
            } ?: kotlin.run {
                // saved instance state does not exists, load notes from waypoint
                getPt().getGcData()!!.also { wptExt ->
                    it.setText(wptExt.getNotes())
                    it.setSelection(it.text.toString().length)
                }
            }
        }

        // store text view and button for online notes
        tvOnline = root.findViewById(R.id.text_view_online)
        btnOnline = root.findViewById(R.id.btn_notes_online)

        // reaction to state change
        model.getUploadState().observe(this) {
            updateLoadingState()
        }
        // Render the current upload state once now, so a recreated dialog shows an upload already
        // in progress before any further change arrives.
        updateLoadingState()
        model.getOnlineNotes().observe(this) {
            updateOnlineNotesView()
        }

        // update online state based on model values
        updateOnlineNotesView()

        // create dialog
        return context.let { ctx ->
            val builder = MaterialDialog.Builder(ctx, true)
            builder.setTitle(StringResolver.getString(R.string.notes), R.drawable.ic_gc_note)
            builder.setView(root.root, true)
            builder.create()
        }
    }

    private fun setupBottomButtons() {
        bottomPanel.apply {
            this.setCloseAfter {
                // dismiss dialog
                this@GcNotesDialog.dismiss()
            }
            // The values -1, -3 and -2 match DialogInterface BUTTON_POSITIVE, BUTTON_NEUTRAL and
            // BUTTON_NEGATIVE. A true result lets the panel close the dialog; false keeps it open.
            this.setButton(-1, R.string.save) {
                // offline notes were approved
                sendNotesResult()
                true
            }
            this.setButton(-3, AppBridge.get().getString(com.dradenia.locus.core.R.string.upload_to_gc_com)) {
                // upload notes to geocaching.com

                // first check if user has premium member support
                if (!AppBridge.get().isPremium()) {
                    // Without premium the dialog is closed and premium is requested instead of
                    // uploading.
                    AppBridge.get().requestPremium("gc_save_upload_note", ActivityHolder.getCurrentActivity())
                    return@setButton true
                }

                // check if we have some notes to upload
                if (etNotes.getTextOrNull() != null) {
                    sendNotesResult()
                    model.uploadNotes(getPt().getGcData()!!.getCacheCode(), etNotes.text.toString())
                }

                // keep dialog opened
                false
            }
            this.setButton(-2, R.string.cancel) {
                true
            }
        }
    }

    /**
     * Update views based on current state of the notes upload.
     */
    private fun updateLoadingState() {
        val state = model.getUploadState().getValue()
        when (state.getStatus()) {
            RequestState.Status.EMPTY -> {
                loadingSwitcher.postLoadingVisibility(false)
                bottomPanel.visible()
            }

            RequestState.Status.LOADING -> {
                // A null loading text shows as an empty string.
                loadingSwitcher.showLoadingState(state.getData() ?: "", true)
                bottomPanel.gone()
            }

            RequestState.Status.SUCCESS -> {
                loadingSwitcher.showResult(state.getMessage()!!)
                bottomPanel.gone()

                // dismiss dialog after delay with status
                Scheduler.postDelayed(2_000L) {
                    dismissAllowingStateLoss()
                }
            }

            RequestState.Status.ERROR -> {
                loadingSwitcher.showResult(state.getMessage()!!)
                bottomPanel.gone()
            }
        }
    }

    /**
     * Update views based on current state of the online notes.
     */
    private fun updateOnlineNotesView() {
        model.getOnlineNotes().getValue().also { state ->
            when (state.getStatus()) {
                RequestState.Status.EMPTY -> {
                    // no notes have been loaded yet
                    tvOnline.text = StringResolver.getString(R.string.gc_notes_not_yet_loaded)
                    btnOnline.text = AppBridge.get().getString(com.dradenia.locus.core.R.string.load)
                    btnOnline.isEnabled = true

                    // force load for online notes
                    btnOnline.setOnClickListener {
                        // check premium access
                        if (!AppBridge.get().isPremium()) {
                            AppBridge.get().requestPremium("gc_save_upload_note", ActivityHolder.getCurrentActivity())
                            return@setOnClickListener
                        }

                        // send action to model
                        model.loadNotes(getPt().getGcData()!!.getCacheCode())
                    }
                }

                RequestState.Status.LOADING -> {
                    // online text is loading
                    btnOnline.text = StringResolver.getString(R.string.loading)
                    btnOnline.isEnabled = false
                }

                RequestState.Status.SUCCESS -> {
                    // Blank online notes count as none, and the button is disabled because there
                    // is nothing to copy.
                    state.getData()!!.takeIf { it.isNotBlank() }?.also {
                        tvOnline.text = it
                        btnOnline.isEnabled = true
                    } ?: kotlin.run {
                        tvOnline.text = StringResolver.getString(R.string.gc_notes_no_online_notes)
                        btnOnline.isEnabled = false
                    }
                    btnOnline.text = StringResolver.getString(R.string.gc_notes_use)

                    // action for online button
                    btnOnline.setOnClickListener {
                        // This overwrites the offline field, saves it and closes the dialog.
                        etNotes.setText(state.getData())
                        sendNotesResult()
                        dismiss()
                    }
                }

                RequestState.Status.ERROR -> {
                    // A missing error message falls back to a generic problem text.
                    tvOnline.text = model.getOnlineNotes().getValue().getMessage()?.getText()
                            ?: StringResolver.getString(R.string.unknown_problem)
                    btnOnline.text = StringResolver.getString(R.string.retry)
                    btnOnline.isEnabled = true
                    // Retry uses the same load call as the initial load. Unlike the initial load,
                    // it has no premium check here.
                    btnOnline.setOnClickListener {
                        model.loadNotes(getPt().getGcData()!!.getCacheCode())
                    }
                }
            }
        }
    }

    /**
     * Post event to save offline notes.
     */
    private fun sendNotesResult() {
        val text = etNotes.text.toString()
        // The note is saved under this waypoint's id. The event carries the raw field text, which
        // may be empty.
        EventBus.getDefault().post(NotesEvent.Save(getPt().getId(), text, false))
    }

    override fun onSaveInstanceState(saveInstanceState: Bundle) {
        // save content of notes
        saveInstanceState.putString("notes", etNotes.text.toString())
    }

    override fun isDismissable() = false
}
