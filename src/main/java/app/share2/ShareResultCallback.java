/*
 * Completion callback for an altitude fill. On success it appends the captured location's altitude
 * through ShareTextMessageFragment.appendAltitude; on failure it does nothing, so no text is
 * added.
 */
package app.share2;

import androidx.compose.runtime.State;
import callbacks.ConfigFactory;
import kotlin.jvm.functions.Function0;
import locus.api.objects.extra.Location;

/**
 * Holds the same state, owner and callback that the altitude branch of ShareFieldSupplier had, so
 * the later append targets the same field.
 */
public final class ShareResultCallback extends ConfigFactory {
    public final Location location;
    public final ShareTextMessageFragment owner;
    public final Function0 callback;
    public final State onResult;

    public ShareResultCallback(State composeState, Location location, ShareTextMessageFragment shareTextMessageFragment, Function0 function0) {
        this.location = location;
        this.owner = shareTextMessageFragment;
        this.callback = function0;
        this.onResult = composeState;
    }

    @Override // app.config.ConfigFactory
    public final void onResult(boolean z) {
        if (z) {
            ShareTextMessageFragment.appendAltitude(this.onResult, this.location, this.owner, this.callback);
        }
    }
}
