/*
 * Turns lifecycle events into calls on ApplicationObserver: ON_RESUME calls onEnterForeground()
 * and ON_STOP calls onEnterBackground(). Every other event, including ON_START and ON_PAUSE, and
 * the catch-all pass with onAny true, returns without a call.
 */
package com.dradenia.android.library.core.utils.lifecycle;

import o.MsgFormat$Companion;
import o.Protocol$Companion$ENTRIES$1$1;
import o.getProtocol;
import o.onEventLog;

public class ApplicationObserver_LifecycleAdapter implements onEventLog {

    final ApplicationObserver observer;

    ApplicationObserver_LifecycleAdapter(ApplicationObserver observer) {
        this.observer = observer;
    }

    @Override
    public void IconCompatParcelizer(getProtocol source, MsgFormat$Companion.CustomActionResultReceiver event, boolean onAny, Protocol$Companion$ENTRIES$1$1 logger) {
        // A null logger means no check; otherwise the logger is asked with the method name and 1
        // before the observer is invoked.
        int hasLogger = logger != null ? 1 : 0;
        if(!onAny) {
            if(event == MsgFormat$Companion.CustomActionResultReceiver.ON_RESUME) {
                if(hasLogger == 0 || logger.RemoteActionCompatParcelizer("onEnterForeground", 1)) {
                    this.observer.onEnterForeground();
                    return;
                }

                return;
            }

            // The background call is tied to ON_STOP, not ON_PAUSE, so a pause that is not
            // followed by a stop calls nothing.
            if(event == MsgFormat$Companion.CustomActionResultReceiver.ON_STOP) {
                if(hasLogger == 0 || logger.RemoteActionCompatParcelizer("onEnterBackground", 1)) {
                    this.observer.onEnterBackground();
                    return;
                }

                return;
            }

            return;
        }

        return;
    }
}
