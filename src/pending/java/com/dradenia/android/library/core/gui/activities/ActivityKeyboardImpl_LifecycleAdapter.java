/*
 * Delivers one lifecycle event to the wrapped ActivityKeyboardImpl. Only a dispatch with onAny
 * false and event ON_DESTROY reaches it, calling target.onDestroy(); every other combination
 * returns without calling anything.
 */
package com.dradenia.android.library.core.gui.activities;

import o.MsgFormat$Companion;
import o.Protocol$Companion$ENTRIES$1$1;
import o.getProtocol;
import o.onEventLog;

public class ActivityKeyboardImpl_LifecycleAdapter implements onEventLog {

    final ActivityKeyboardImpl target;

    ActivityKeyboardImpl_LifecycleAdapter(ActivityKeyboardImpl target) {
        this.target = target;
    }

    @Override
    public void IconCompatParcelizer(getProtocol source, MsgFormat$Companion.CustomActionResultReceiver event, boolean onAny, Protocol$Companion$ENTRIES$1$1 logger) {
        // A null logger lets the call through unchecked; otherwise
        // RemoteActionCompatParcelizer("onDestroy", 1) must return true.
        int hasLogger = logger != null ? 1 : 0;
        if(!onAny) {
            if(event == MsgFormat$Companion.CustomActionResultReceiver.ON_DESTROY) {
                if(hasLogger == 0 || logger.RemoteActionCompatParcelizer("onDestroy", 1)) {
                    this.target.onDestroy();
                    return;
                }

                return;
            }

            return;
        }

        return;
    }
}
