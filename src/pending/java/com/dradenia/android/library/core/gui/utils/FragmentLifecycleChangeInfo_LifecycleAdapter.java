/*
 * Passes only the catch-all dispatch to FragmentLifecycleChangeInfo.onAny(). Source and event are
 * never read, so every event delivered with onAny true reaches the target.
 */
package com.dradenia.android.library.core.gui.utils;

import o.MsgFormat$Companion;
import o.Protocol$Companion$ENTRIES$1$1;
import o.getProtocol;
import o.onEventLog;

public class FragmentLifecycleChangeInfo_LifecycleAdapter implements onEventLog {

    final FragmentLifecycleChangeInfo target;

    FragmentLifecycleChangeInfo_LifecycleAdapter(FragmentLifecycleChangeInfo target) {
        this.target = target;
    }

    @Override
    public void IconCompatParcelizer(getProtocol source, MsgFormat$Companion.CustomActionResultReceiver event, boolean onAny, Protocol$Companion$ENTRIES$1$1 logger) {
        int hasLogger = logger != null ? 1 : 0;
        // A non-null logger skips the call when its check for "onAny" with 1 returns false; a null
        // logger never blocks it.
        if(onAny && (hasLogger == 0 || logger.RemoteActionCompatParcelizer("onAny", 1))) {
            this.target.onAny();
        }
    }
}
