/*
 * Accessibility service that ignores all events and interrupts and only exposes itself through the
 * static weak reference instance, set on connect and cleared on unbind.
 */
package com.dradenia.locus.utils.system;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

public final class AccessibilityServiceLockScreen extends AccessibilityService {

    public static WeakReference instance;

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();
        // Weak, so the static field does not keep the service alive; readers must handle both a
        // null field and a cleared reference.
        instance = new WeakReference(this);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }
}
