/*
 * Completes a pending screen-flash clear while holding a private lock.
 * completePendingScreenFlashClear forwards to the wrapped instance, which is of the same type,
 * only when pendingClear is set. awaitLock lets another thread wait until that step has finished.
 */
package app.camera.usecase;

import app.listeners2.Utils;

public final class ScreenFlashWrapper {
    public final ScreenFlashWrapper screenFlash;
    public boolean pendingClear;
    public final Object lock;

    public ScreenFlashWrapper(ScreenFlashWrapper screenFlash) {
        this.lock = new Object();
        this.screenFlash = screenFlash;
    }

    public final void completePendingScreenFlashClear() {
        ScreenFlashWrapper wrapped;
        synchronized(this.lock) {
            boolean pending = this.pendingClear;
            if(pending) {
                wrapped = this.screenFlash;
                if(wrapped != null) {
                    wrapped.completePendingScreenFlashClear();
                }
                else {
                    Utils.logError("ScreenFlashWrapper", "completePendingScreenFlashClear: screenFlash is null!");
                }
            }
            else {
                Utils.logWarn("ScreenFlashWrapper", "completePendingScreenFlashClear: none pending!");
            }
            // Cleared in every branch, including when the wrapped instance is null, so one pending
            // clear is completed or reported at most once.
            this.pendingClear = false;
        }
    }

    // Blocks until no other thread holds the lock.
    public final void awaitLock() {
        synchronized(this.lock) {
        }
    }
}
