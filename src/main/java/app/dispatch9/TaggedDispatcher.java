package app.dispatch9;

import app.context.ResourceUtils;
import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.attachments.detail.AttachmentDetailFragment;
import app.filemanager2.BaseFileManagerFragment;
import app.locus.rootdir.RootDir;
import app.locus.util2.LocusUtils;
import app.toast.ToastDuration;
import app.toast.Toaster;

import android.widget.CheckBox;

import kotlin.jvm.internal.Ref;

import weltatra.android.locus.R;

/**
 * Dialog button action chosen by its tag and built with the values of its site:
 * - 7 (root directory, file manager page): the Select button of the file manager's "set root
 *   directory" question (FileManagerCallback kind 0). The chosen directory becomes the app's root
 *   directory without moving any data; the app then has to be restarted, which the file manager
 *   offers as after a move. A directory that can't be used (a storage root, not writable) leaves
 *   the root as it was and says so.
 * - 3 (attachment detail, its "also delete the file" check box): the Delete button of the attachment
 *   detail's delete question (AttachmentClickListener). The detail sends its result with
 *   deleted_file, which the attachments panel (MultiCallback kind 8) takes as the removal of the
 *   attachment, with its file too when the box was ticked; then the detail closes.
 */
public final class TaggedDispatcher implements OnDialogButtonClick {
    public final int tag;
    public final Object first;
    public final Object second;

    public TaggedDispatcher(int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean onClick(AppDialog dialog, int which) {
        switch (tag) {
            case 7: {
                RootDir rootDir = (RootDir) first;
                BaseFileManagerFragment fragment = (BaseFileManagerFragment) second;
                if (LocusUtils.setRootDirectory2(rootDir.dir)) {
                    fragment.getFileManagerActivity().showMoveSuccessRestart(true);
                } else {
                    Toaster.show(ResourceUtils.getStringFormat(new Object[]{rootDir.path},
                            R.string.problem_with_dir_read_only), ToastDuration.MEDIUM);
                }
                return true;
            }
            case 3: {
                AttachmentDetailFragment fragment = (AttachmentDetailFragment) first;
                // from its caller: the box is held only when the choice was offered; an unshown or
                // unticked box keeps the file
                CheckBox deleteFile = (CheckBox) ((Ref.ObjectRef) second).element;
                boolean alsoFile = deleteFile != null && deleteFile.isShown() && deleteFile.isChecked();
                fragment.sendResult(null, alsoFile);
                fragment.dismiss();
                return true;
            }
            default:
                throw new IllegalArgumentException("TaggedDispatcher: tag " + tag + " is not built");
        }
    }
}
