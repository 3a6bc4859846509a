/*
 * Copies text to the system clipboard with an optional confirmation toast, and reads text back
 * from it. copyWithToast supplies the standard copied message to copyToClipboard2, whose toast
 * carries a share action for the same text through CopyTextAction. Failures while copying are
 * logged and reported with a generic unsuccessful toast instead of being thrown. getText and
 * getClipText read the primary clip through the application context, so they need no activity, and
 * they return an empty string rather than null when nothing usable is found.
 */
package app.locus.util2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;

import app.connectivity.StringUtils;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.locus.util2.ClipboardFlowsKt;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import weltatra.android.locus.R;

public final class ClipboardHelper {

    /**
     * Built once, when the class is first loaded, from ClipboardFlowsKt.
     */
    public static final kotlinx.coroutines.flow.Flow clipLogger = ClipboardFlowsKt.clipboardTextFlow();

    public static void copyToClipboard2(Activity activity, CharSequence text, String message) {
        try {
            // get ClipboardHelper manager and copy data to it
            ClipData clip = ClipData.newPlainText("text", text);
            // Any exception from here on, including a failed cast of the service, is caught below,
            // so callers never see it.
            Object systemService = activity.getSystemService("clipboard");
            ((ClipboardManager) systemService).setPrimaryClip(clip);
            // An empty message copies silently; only a non-empty one shows a toast.
            if (StringUtils.isNotEmpty(message)) {
                MessageType messageType = MessageType.INFO;
                ToastDuration toastDuration = ToastDuration.MEDIUM;
                ToastBuilder builder = new ToastBuilder(messageType, toastDuration, null, 4);
                builder.context = activity;
                builder.text = message;
                builder.setActionIcon(R.drawable.ic_share);
                // Kind 0 makes the toast action share this same text with the activity passed to
                // the handler.
                builder.actionHandler = new CopyTextAction(0, text);
                builder.show(0L);
            }
        } catch (Exception e) {
            LogCategory logCategory = LogCategory.CORE;
            // Error logging runs only when the category's minimum priority is 6 or lower; a null
            // Logger.INSTANCE falls back to LoggerDefault.
            if (logCategory.minPriority.getValue() <= 6) {
                ILogger iLogger = Logger.INSTANCE;
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.error(Logger.buildTag(logCategory, null), new StringBuilder().append("copyToClipboard(").append(activity).append(", ").append(text).append(")").toString(), e);
            }
            Toaster.INSTANCE.showUnsuccessful();
        }
    }

    public static void copyWithToast(Activity activity, CharSequence text) {
        String message = ResourceUtils.getStringRes(R.string.text_copied_to_clipboard);
        copyToClipboard2(activity, text, message);
    }

    /**
     * {@link #getClipText()} under the name WaypointEditFragment uses: the clipboard text, empty
     * when there is none.
     */
    public static CharSequence getText() {
        return getClipText();
    }

    /**
     * Get text from system clipboard.
     *
     * @return text content of clipboard. If clipboard is empty or content
     *         cannot be "understood", empty text is returned.
     */
    public static CharSequence getClipText() {
        // get clipboard and clip object
        Object systemService = AppContextHolder.getApp().getSystemService("clipboard");
        ClipboardManager cm = (ClipboardManager) systemService;
        ClipData clipTemp = cm.getPrimaryClip();

        LogCategory logCategory = LogCategory.CORE;
        // The same gate at debug level 3, logging the raw clip before it is checked.
        if (logCategory.minPriority.getValue() <= 3) {
            ILogger iLogger = Logger.INSTANCE;
            if (iLogger == null) {
                iLogger = LoggerDefault.INSTANCE;
            }
            iLogger.debug(Logger.buildTag(logCategory, null), new StringBuilder().append("getClipData(), clip: ").append(clipTemp).toString(), null);
        }

        // check that content is not empty
        ClipData clip = null;
        // No clip, or a clip with zero items, leaves clip null, so the loop is skipped and empty
        // text is returned.
        if (clipTemp != null && clipTemp.getItemCount() != 0) {
            clip = clipTemp;
        }
        if (clip != null) {
            // The first item with non-empty text wins; for example, items whose texts are null and
            // then "abc" return "abc".
            for (int i = 0; i < clip.getItemCount(); i++) {
                CharSequence temp = clip.getItemAt(i).getText();
                if (temp != null && temp.length() > 0) {
                    // return founded text
                    return temp;
                }
            }
        }

        // empty text
        return "";
    }

}
