/*
 * Shows a dialog for editing a geocache's local notes next to its online notes. The state lives in
 * NoteUploadViewModel: localNotes, externalNotes and two progress values. createDialog2 builds the
 * views, fills the editor from the model, and subscribes listeners 3 and 4 to the progress values
 * so that updateNotesState and updateOnlineNotes re-render on each change. Each of these is also
 * called once directly. The model must exist, from onAttach, before createDialog2 or
 * onSaveInstanceState runs.
 */
package app.geocache5

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import app.ui4.AnalyticsParams
import app.ui4.ThreadUtils
import app.form.launchWithLifecycle
import app.dialog.DialogBuilder
import app.cache.dialog.LambdaDispatcher
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import resources.getStringRes
import app.settings.AppSettings
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.dratatra.FragmentViewModelFactory
import app.views.hideViewWithCallback as hideAnimated
import app.views.showViewWithCallback as showAnimated

class GcNotesFragment : GeocachePointFragment() {

    /**
     * These views are assigned in createDialog2, so calling the update methods before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var etNotes: EditText
    lateinit var tvOnline: TextView
    lateinit var panelBtnsExternal: PanelButtons
    lateinit var bottomPanel: PanelButtons
    lateinit var model: NoteUploadViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent's onAttach runs first and throws when the arguments give no point with
        // geocaching data, so a model is only created for a valid point. A model scoped to this
        // fragment outlives configuration changes.
        model = ViewModelProvider(
            this,
            FragmentViewModelFactory(this, 7)
        )[NoteUploadViewModel::class.java]
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The typed text is kept in the model with both flags false rather than in the bundle, and
        // the rebuilt dialog restores it from localNotes below.
        model.setNotes(etNotes.text.toString(), false, false)
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        val root = ContainerBuilder(
            requireContext(),
            LambdaDispatcher(6)
        ).build(R.layout.gc_notes_dialog)
        loadingSwitcher = root.loading
        bottomPanel = root.bottom

        bottomPanel.closeAfter = { true }
        bottomPanel.setButton(
            -2,
            R.string.close,
            LambdaDispatcher(8)
        )

        etNotes = root.findViewById<EditText>(R.id.edit_text_notes).apply {
            // Combines sentence capitalisation with multi-line input in a plain text field.
            inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE
            hint = getStringRes(R.string.notes)
            requestFocus()
        }
        root.findViewById<PanelButtons>(R.id.panel_button_notes_local).apply {
            // The local Save (id 1) and Upload (id 2) buttons leave closing to the listener; only
            // id 0 dismisses the dialog itself.
            closeAfter = { false }
            setButton(-1, R.string.save, GcNotesClickListener(this@GcNotesFragment, 1))
            setButton(-3, AppSettings.instance.getString(R.string.upload_to_gc_com), GcNotesClickListener(this@GcNotesFragment, 2))
        }
        tvOnline = root.findViewById(R.id.text_view_online)
        panelBtnsExternal = root.findViewById(R.id.panel_button_notes_external)

        // restore old saved state
        etNotes.setText(model.localNotes)
        // This puts the cursor after the last character, because the text was just set to the same
        // localNotes string.
        etNotes.setSelection(model.localNotes.length)

        // The direct calls after each subscription render the current value, whether or not the
        // observer fires for it.
        model.localProgress.launchWithLifecycle(this, GcNotesClickListener(this, 3))
        updateNotesState()
        model.externalProgress.launchWithLifecycle(this, GcNotesClickListener(this, 4))
        updateOnlineNotes()

        val builder = DialogBuilder(requireContext(), true).apply {
            setTitle(R.string.notes, R.drawable.ic_gc_note)
            contentView = root.root
            fullHeight = true
        }
        return builder.create(builder.size)
    }

    override fun canShowDirectly() = false

    fun updateNotesState() {
        when (val progress = model.localProgress.value) {
            is IdleState -> {
                // Only the idle state shows the bottom panel; every other state hides it while a
                // result or progress is displayed.
                loadingSwitcher.postLoadingVisibility(false)
                bottomPanel.showAnimated(null)
            }

            is ResourceSuccess -> {
                // The success item is cast to String, and a non-String item throws
                // ClassCastException.
                loadingSwitcher.showSuccess(AnnotatedText(progress.item as String))
                bottomPanel.hideAnimated(null)
                // close the notes after a successful update
                ThreadUtils.runOnMainThreadDelayed(2000L) {
                    dismiss()
                }
            }

            is ResourceError -> {
                loadingSwitcher.showResult(progress.info)
                bottomPanel.hideAnimated(null)
            }

            is ResourceLoading -> {
                loadingSwitcher.showLoadingState(
                    progress.message ?: "",
                    true
                )
                bottomPanel.hideAnimated(null)
            }
        }
    }

    /**
     * The Use button (id 0) copies the online notes into the local notes and closes the dialog. It
     * is enabled only when isDataValid, meaning the online text is non-blank.
     */
    fun updateUseButton(isDataValid: Boolean) {
        panelBtnsExternal.apply {
            setButton(
                -3,
                R.string.gc_notes_use,
                GcNotesClickListener(this@GcNotesFragment, 0)
            )
            setButtonState(-3, isDataValid, 0)
        }
    }

    fun updateOnlineNotes() {
        when (val state = model.externalProgress.value) {
            is IdleState -> {
                // ifBlank maps "" or "   " to null. Then the placeholder is shown and
                // updateUseButton gets false, which disables Use.
                val data = model.externalNotes.ifBlank { null }
                if (data != null)
                    tvOnline.text = data
                else
                    tvOnline.text = getStringRes(R.string.gc_notes_not_yet_loaded)
                panelBtnsExternal.apply {
                    // The panel is cleared on every state change, so only the buttons set in the
                    // current branch remain.
                    hideAllButtons()
                    setButton(
                        -1,
                        AppSettings.instance.getString(R.string.load),
                        GcNotesClickListener(this@GcNotesFragment, 5)
                    )
                }
                // This runs after hideAllButtons, so the Use button is re-added next to Load.
                updateUseButton(isDataValid = data != null)
            }

            is ResourceSuccess -> {
                // Differs from the idle branch only in its placeholder text and in using listener
                // id 6 instead of 5.
                val data = model.externalNotes.ifBlank { null }
                if (data != null)
                    tvOnline.text = data
                else
                    tvOnline.text = getStringRes(R.string.gc_notes_no_online_notes)
                panelBtnsExternal.apply {
                    hideAllButtons()
                    setButton(
                        -1,
                        AppSettings.instance.getString(R.string.load),
                        GcNotesClickListener(this@GcNotesFragment, 6)
                    )
                }
                updateUseButton(isDataValid = data != null)
            }

            is ResourceError -> {
                // The error branch sets no Use button, so after hideAllButtons only Retry (id 7)
                // is shown.
                tvOnline.text = state.info.message
                panelBtnsExternal.apply {
                    hideAllButtons()
                    setButton(
                        -1,
                        R.string.retry,
                        GcNotesClickListener(this@GcNotesFragment, 7)
                    )
                    // Retry is always enabled.
                    setButtonState(-1, true, 0)
                }
            }

            is ResourceLoading -> {
                tvOnline.text = getStringRes(R.string.loading)
                panelBtnsExternal.apply {
                    hideAllButtons()
                    // While loading, the panel holds a single button labelled with the loading
                    // text.
                    setButton(
                        -1,
                        R.string.loading,
                        LambdaDispatcher(7)
                    )
                }
            }
        }
    }

    /**
     * Identifies this dialog for analytics.
     */
    override fun getState() = AnalyticsParams(
        "GC notes",
        "GcNotesFragment",
        null,
        null
    )
}
