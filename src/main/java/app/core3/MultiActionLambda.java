/*
 * One Function1 class that serves several callbacks, selected by kind. Most kinds take an Int
 * index, read that element from the payload list, and return whatever the callback gives for the
 * index and the element. Kind 14 instead receives a Throwable and unbinds the payload service
 * connection through the callback Context. Any kind without its own case falls to the default
 * branch, which expects a DashboardItemUpdater.
 */
package app.core3;

import android.content.Context;
import android.view.Choreographer;
import android.view.InputDevice;
import android.view.KeyEvent;

import app.about2.ComposableDispatcher;
import app.browse.ComposableContent;
import app.dashboard.items.DashboardItemUpdater;
import app.dispatch2.DispatchAction;
import app.sensor3.AdapterServiceConnection;
import app.ui.actions.DashboardContentLambda;


import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;






public final class MultiActionLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    /**
     * Its type depends on kind: a ContentLambda, ComposableContent, DashboardContentLambda,
     * ComposableDispatcher or DashboardItemUpdater, or a Context for kind 14.
     */
    public final Object callback;
    /**
     * This is a List indexed by the argument (an ArrayList for kind 6), or the
     * AdapterServiceConnection for kind 14.
     */
    public final Object payload;

    /**
     * Nothing here ties kind to the callback and payload types. A mismatch fails with
     * ClassCastException only when invoke runs.
     */
    public MultiActionLambda(int kind, Object callback, Object payload) {
        this.kind = kind;
        this.callback = callback;
        this.payload = payload;
    }


    @Override
    public final Object invoke(Object o) {
        int kind = this.kind;
        int i = 0;
        switch (kind) {
            case 0:
                {
                    // An index outside the list makes get throw IndexOutOfBoundsException. For
                    // example, index 3 on a three-element list fails.
                    int intValue = ((Number) o).intValue();
                    return ((app.attachment.ContentLambda) this.callback).invoke(intValue, ((List) this.payload).get(intValue));
                }
            case 1:
                {
                    int intValue = ((Number) o).intValue();
                    return ((app.attachment.ContentLambda) this.callback).invoke(intValue, ((List) this.payload).get(intValue));
                }
            case 2:
                {
                    int intValue = ((Number) o).intValue();
                    return ((app.attachment.ContentLambda) this.callback).invoke(intValue, ((List) this.payload).get(intValue));
                }
            case 6:
                {
                    int intValue = ((Number) o).intValue();
                    // The payload is cast to ArrayList here, so a list of another class fails with
                    // ClassCastException even if it holds the right elements.
                    return ((ComposableContent) this.callback).invoke(intValue, ((ArrayList) this.payload).get(intValue));
                }
            case 8:
                {
                    int intValue = ((Number) o).intValue();
                    return ((ComposableContent) this.callback).invoke(intValue, ((List) this.payload).get(intValue));
                }
            case 11:
                {
                    int intValue = ((Number) o).intValue();
                    return ((DashboardContentLambda) this.callback).invoke(intValue, ((List) this.payload).get(intValue));
                }
            case 12:
                {
                    int intValue = ((Number) o).intValue();
                    return ((DashboardContentLambda) this.callback).invoke(intValue, ((List) this.payload).get(intValue));
                }
            case 14:
                {
                    // The error is never inspected, so every cause leads to the same unbind.
                    Throwable error = (Throwable) o;
                    Context context = (Context) this.callback;
                    AdapterServiceConnection connection = (AdapterServiceConnection) this.payload;
                    // unbindService throws IllegalArgumentException for a connection that is not
                    // bound, for example on a second run. The catch turns that into a no-op that
                    // still returns Unit.
                    try {
                        context.unbindService(connection);
                    } catch (Throwable ignored) {}
                    return Unit.INSTANCE;
                }
            case 18:
                {
                    int intValue = ((Number) o).intValue();
                    return ((ComposableDispatcher) this.callback).invoke(intValue, ((List) this.payload).get(intValue));
                }
            case 19:
                {
                    int intValue = ((Number) o).intValue();
                    return ((ComposableDispatcher) this.callback).invoke(intValue, ((List) this.payload).get(intValue));
                }
            // Every kind without its own case, such as 3 or 20, ends here and must carry a
            // DashboardItemUpdater callback and a List payload.
            default:
                {
                    int intValue = ((Number) o).intValue();
                    return ((DashboardItemUpdater) this.callback).invoke(intValue, ((List) this.payload).get(intValue));
                }
        }
    }
}
