package app.text;

import app.context.ResourceUtils;

import weltatra.android.locus.R;

/**
 * Text of the warning shown when the app's data directory cannot be used (start test failed for
 * the storage path): names the directory so the user can check or change it.
 */
public final class PathMessage {

    private PathMessage() {
    }

    /**
     * Message for a data directory that could not be written; path is shown as given (an empty
     * path gives the message without a name).
     */
    public static CharSequence build(String path) {
        return ResourceUtils.getStringFormat(new Object[]{path == null ? "" : path}, R.string.problem_with_dir_read_only);
    }
}
