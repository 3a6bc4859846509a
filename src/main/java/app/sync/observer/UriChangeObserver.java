package app.sync.observer;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import app.values.Pair2;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * ContentObserver that forwards changed URIs together with the change kind derived
 * from the notification flags.
 */
public final class UriChangeObserver extends ContentObserver {

    public final ProducerScope sink;

    public UriChangeObserver(ProducerScope sink) {
        // With no Handler, notifications are not posted through a Looper.
        super(null);
        this.sink = sink;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri, int flags) {
        // Inserts and updates map to UPSERT, deletes to DELETE; other flag combinations are skipped.
        ChangeKind kind;
        // Insert or update wins over delete. For example, NOTIFY_UPDATE | NOTIFY_DELETE yields
        // UPSERT, and flags of 0 yield null.
        if ((flags & ContentResolver.NOTIFY_INSERT) == ContentResolver.NOTIFY_INSERT ||
            (flags & ContentResolver.NOTIFY_UPDATE) == ContentResolver.NOTIFY_UPDATE) {
            kind = ChangeKind.UPSERT;
        } else if ((flags & ContentResolver.NOTIFY_DELETE) == ContentResolver.NOTIFY_DELETE) {
            kind = ChangeKind.DELETE;
        } else {
            kind = null;
        }
        // A null URI or null kind sends nothing, but super is still called.
        if (uri != null && kind != null) app.waiter.ChannelSends.trySendFrom(sink, new Pair2(uri, kind));
        super.onChange(selfChange, uri, flags);
    }
}
