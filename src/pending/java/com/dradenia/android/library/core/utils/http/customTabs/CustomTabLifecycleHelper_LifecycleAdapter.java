/*
 * Maps three events to CustomTabLifecycleHelper calls: ON_RESUME calls bindCustomTabsService(),
 * ON_PAUSE calls unbindCustomTabsService(), and ON_DESTROY calls removeReferences(). Each branch
 * returns after its match, so one dispatch calls at most one target method. The catch-all pass
 * (onAny true) and every other event do nothing.
 */
package com.dradenia.android.library.core.utils.http.customTabs;

import o.MsgFormat$Companion;
import o.Protocol$Companion$ENTRIES$1$1;
import o.getProtocol;
import o.onEventLog;

public class CustomTabLifecycleHelper_LifecycleAdapter implements onEventLog {

    final CustomTabLifecycleHelper target;

    CustomTabLifecycleHelper_LifecycleAdapter(CustomTabLifecycleHelper target) {
        this.target = target;
    }

    @Override
    public void IconCompatParcelizer(getProtocol source, MsgFormat$Companion.CustomActionResultReceiver event, boolean onAny, Protocol$Companion$ENTRIES$1$1 logger) {
        // When logger is non-null, each call also needs RemoteActionCompatParcelizer to return
        // true for that method's name with 1.
        int hasLogger = logger != null ? 1 : 0;
        if(!onAny) {
            if(event == MsgFormat$Companion.CustomActionResultReceiver.ON_PAUSE) {
                if(hasLogger == 0 || logger.RemoteActionCompatParcelizer("unbindCustomTabsService", 1)) {
                    this.target.unbindCustomTabsService();
                    return;
                }

                return;
            }

            // A pause followed by a resume therefore calls unbindCustomTabsService() and then
            // bindCustomTabsService() on the same target.
            if(event == MsgFormat$Companion.CustomActionResultReceiver.ON_RESUME) {
                if(hasLogger == 0 || logger.RemoteActionCompatParcelizer("bindCustomTabsService", 1)) {
                    this.target.bindCustomTabsService();
                    return;
                }

                return;
            }

            // ON_DESTROY makes no unbind call here; it only calls removeReferences().
            if(event == MsgFormat$Companion.CustomActionResultReceiver.ON_DESTROY) {
                if(hasLogger == 0 || logger.RemoteActionCompatParcelizer("removeReferences", 1)) {
                    this.target.removeReferences();
                    return;
                }

                return;
            }

            return;
        }

        return;
    }
}
