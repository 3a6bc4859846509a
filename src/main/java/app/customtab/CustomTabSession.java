package app.customtab;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.error.ErrorInfo;
import app.locus.util2.BooleanCallback;
import app.resource.Callback2;

/**
 * STAND-IN for the store's validity check of a paid (store) map item. The store server that would
 * confirm that the user may still use the item's file is not served here, so this stand-in always
 * answers "not valid" (unpaid) through the callback: it refuses every map, makes no key and lets
 * nothing pass the check. The README names it among the stand-ins.
 *
 * It also serves as the holder that carries a request's values into the user fetch
 * (ItemSerializer.checkValidity) and a coroutine's captured object (ZoomSuspendLambda reads
 * {@link #extra}).
 */
public final class CustomTabSession implements Callback2 {
    /** The object that made the request (ItemSerializer). */
    public Object target;

    /** The item whose file is checked (MapFileInfo), or another captured object. */
    public Object extra;

    /** The file that is checked (StorageFile). */
    public Object options;

    /** Whether the check was forced. */
    public boolean active;

    /** Receives the answer of the check. */
    public BooleanCallback extras;

    public CustomTabSession() {
    }

    @Override
    public final void onSuccess(Object result) {
        // The store can't be asked: the item is refused whatever the user is.
        refuse("store check not available, item refused");
    }

    @Override
    public final void onFailed(ErrorInfo error) {
        refuse("user not loaded (" + error + "), item refused");
    }

    private void refuse(String reason) {
        LogCategory category = LogCategory.CORE;
        if (category.minPriority.getValue() <= 5) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(category, null),
                    "checkValidity(" + options + "), " + reason, null);
        }
        if (extras != null) {
            extras.onResult(false);
        }
    }
}
