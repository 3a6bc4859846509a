/*
 * Maps a fixed integer id to one action on a GcNotesFragment and its NoteUploadViewModel. The
 * fragment creates one instance per button or observer: ids 0–2 and 5–7 are button handlers, while
 * 3 and 4 are registered on the progress values and only re-render the fragment. Ids 2, 5 and 6
 * show the premium dialog instead of acting when premium is inactive. Button ids return a Boolean,
 * and ids 3 and 4 return whatever the update methods return.
 */
package app.geocache5

import app.locus.util2.LocusUtils
import app.settings.AppSettings

class GcNotesClickListener(
    private val fragment: GcNotesFragment,
    private val id: Int
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        return when (id) {
            0 -> {
                // take over the online notes as local notes
                fragment.model.localNotes = fragment.model.externalNotes
                // The online text has already replaced the local text, so the saved value is the
                // online notes.
                fragment.model.saveNotes2()
                fragment.dismiss()
                false
            }

            1 -> {
                fragment.model.setNotes(fragment.etNotes.text.toString(), true, false)
                true
            }

            2 -> {
                // Without premium this branch returns true and nothing is saved.
                if (!AppSettings.isPremiumActive()) {
                    AppSettings.showPremiumDialog(fragment.requireActivity(), "gc_save_upload_note")
                    true
                } else {
                    // Saving with the upload flag happens only when LocusUtils.getText returns
                    // non-null for the field, and false is returned either way.
                    if (LocusUtils.getText(fragment.etNotes, true) != null)
                        fragment.model.setNotes(fragment.etNotes.text.toString(), true, true)
                    false
                }
            }

            3 -> {
                fragment.updateNotesState()
            }

            4 -> {
                fragment.updateOnlineNotes()
            }

            5 -> {
                if (!AppSettings.isPremiumActive())
                    AppSettings.showPremiumDialog(fragment.requireActivity(), "gc_save_upload_note")
                else
                    fragment.model.uploadExternal()
                false
            }

            6 -> {
                if (!AppSettings.isPremiumActive())
                    AppSettings.showPremiumDialog(fragment.requireActivity(), "gc_save_upload_note")
                else
                    fragment.model.uploadExternal()
                false
            }

            else -> {
                // Reached by id 7, the retry button, and by any other id; this branch has no
                // premium check.
                fragment.model.uploadExternal()
                false
            }
        }
    }

}
