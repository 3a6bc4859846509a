/*
 * Serves as one of three content observers, picked by the constructor, which fixes kind and
 * target. Kind 0 forwards each changed non-null URI into a producer channel, paired with a null
 * change kind; kind 1 requeries a held cursor, also on its own notifications; kind 2 sends a unit
 * value to a listener on each URI change.
 */
package app.sync.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.values.Pair2;

import app.values.Unit2;

import app.ui.bridge.CursorHolder;

import app.waiter.CursorListener;
import kotlinx.coroutines.channels.ProducerScope;

import app.cursor.CursorState;

public final class CursorObserver extends ContentObserver {

    public final Object target;
    public final int kind;

    public CursorObserver(ProducerScope observerOwner) {
        super(null);
        this.kind = 0;
        this.target = observerOwner;
    }

    public CursorObserver(CursorHolder cursorHolder) {
        // The no-argument Handler binds to the constructing thread's looper, so change callbacks
        // for the cursor run there.
        super(new Handler());
        this.kind = 1;
        this.target = cursorHolder;
    }

    public CursorObserver(CursorListener cursorListener, Handler handler) {
        super(handler);
        this.kind = 2;
        this.target = cursorListener;
    }

    @Override
    public boolean deliverSelfNotifications() {
        switch (this.kind) {
            case 1:
                return true;
        }
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        switch (this.kind) {
            case 1: {
                CursorState cursorState = (CursorHolder) this.target;
                // Requeries only while auto-requery is on and the cursor is open, storing whether
                // the requery succeeded in dataValid.
                if (cursorState.autoRequery && cursorState.cursor != null && !cursorState.cursor.isClosed()) {
                    cursorState.dataValid = cursorState.cursor.requery();
                    return;
                }
                return;
            }
            default:
                super.onChange(selfChange);
                return;
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        switch (this.kind) {
            case 0: {
                // Null URIs are skipped, but the base handler still runs.
                if (uri != null) {
                    app.waiter.ChannelSends.trySendFrom((ProducerScope) this.target, new Pair2(uri, null));
                }
                super.onChange(selfChange, uri);
                return;
            }
            case 2: {
                ((CursorListener) this.target).send(Unit2.INSTANCE);
                return;
            }
            default:
                super.onChange(selfChange, uri);
                return;
        }
    }
}
