/*
 * Reacts to values pushed to a StorageRemoteFragment, with kind choosing the action. Kind 0 takes
 * a LoadingSwitcher and, after a ToastDuration.MEDIUM delay, runs ControllerAction kind 1, which
 * calls loadInitialEntry. Kind 1 takes each FileItem state. It refreshes the toolbar when loading
 * starts or stops, finishes the activity with a picker Intent on success, posts an error action on
 * failure and posts a deferred action while loading. The last loading flag is kept between calls,
 * so the same instance must see every state for the flip test to hold.
 */
package app.filebrowser2;

import app.ui.content.ActionDispatcher;

import android.content.Intent;

import kotlin.collections.ArraysKt;

import app.layout.compose.ErrorReporter;

import kotlin.jvm.functions.Function1;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.Unit;

import dispatch.DeferredAction;

import app.filebrowser.model.FileEntry;

import app.filebrowser.FileBrowserIntents;

import app.storeitems.LoadingSwitcher;

import app.resource.FileItem;
import app.resource.IdleState;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.resource.ResourceSuccess;

import kotlinx.coroutines.Job;

import app.toast.ToastDuration;

public final class ActivityEventHandler implements Function1 {
    public final int kind;
    public final StorageRemoteFragment owner;
    /**
     * Starts false, so the first ResourceLoading state triggers a toolbar refresh while a first
     * non-loading state does not.
     */
    private boolean lastLoading;

    public ActivityEventHandler(StorageRemoteFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        StorageRemoteFragment owner = this.owner;

        switch (kind) {
            case 0:
                LoadingSwitcher switcher = (LoadingSwitcher) obj;
                // Throws NullPointerException on a null value before anything is scheduled.
                switcher.getClass();
                ToastDuration duration = ToastDuration.MEDIUM;
                ControllerAction action = new ControllerAction(owner, 1);
                switcher.scheduleDelayed(duration, action);
                return Unit.INSTANCE;

            case 1:
                FileItem item = (FileItem) obj;
                item.getClass();
                boolean next = item instanceof ResourceLoading;
                // Refreshes only when the loading flag flips, so repeated loading states do not
                // redraw.
                // isLoading is computed by the fragment here; the last flag seen is kept in this handler.
                if (next != lastLoading) {
                    lastLoading = next;
                    owner.getFileBrowserActivity().attachToolbar(owner);
                }

                if (item instanceof IdleState) {
                } else if (item instanceof ResourceSuccess) {
                    ResourceSuccess success = (ResourceSuccess) item;
                    // The success payload is taken to be a FileEntry array; any other payload type
                    // fails here with ClassCastException.
                    FileEntry[] items = (FileEntry[]) success.item;
                    {
                        int defaultCode = owner.getDataSource();
                        // An empty array gives null here, so the Intent is built with a null name
                        // rather than failing.
                        FileEntry first = (FileEntry) ArraysKt.firstOrNull(items);
                        Intent picked;
                        String name = first != null ? first.title : null;
                        picked = FileBrowserIntents.createPickerIntent(defaultCode, name, items);
                        owner.getFileBrowserActivity().finishWithResult(picked);
                    }
                    return Unit.INSTANCE;
                } else if (item instanceof ResourceError) {
                    ActionDispatcher errorAction = new ActionDispatcher(item, 5);
                    owner.postAction(errorAction, false);
                    return Unit.INSTANCE;
                } else {
                    // no other state is expected here
                    if (!next) {
                        ErrorReporter.unmatchedBranch();
                        // Returning null instead of Unit marks the unmatched state; only an item
                        // that is not idle, success, error or loading gets here.
                        return null;
                    }

                    int kind2 = 28;

                    // Loading states land here and are posted together with the item and owner, so
                    // the fragment handles them outside this call.
                    DeferredAction loadingAction = new DeferredAction(kind2, item, owner);
                    owner.postAction(loadingAction, false);
                }
                return Unit.INSTANCE;

            default:
                // Only kinds 0 and 1 are built (StorageRemoteFragment); the first-commit body of
                // the other kinds stands in ActivityEventHandlerUnbuiltCases, out of the build.
                throw new IllegalArgumentException("ActivityEventHandler: kind " + kind + " is not built");
        }
    }
}
