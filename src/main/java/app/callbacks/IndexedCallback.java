package app.callbacks;

import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callbacks handed to helpers that call them with one value, chosen by case. The only case built
 * in this version:
 * <ul>
 * <li>29: the controller of the track panel's "add to database" (TrackMenuHandler, request 15013).
 * TrackScreenEditHelper.openElmeVio runs it on the editor's TrackMeta before the editor starts.</li>
 * </ul>
 */
public final class IndexedCallback implements Function1<Object, Unit> {

    public final int kind;

    public IndexedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object value) {
        switch (kind) {
            case 29: {
                // from its callers: the track is not stored yet, so the editor gets it as a new
                // track; a negative id means none (TrackMeta), which makes the editor title "save"
                // instead of "edit info".
                TrackScreenEditActivity.TrackMeta meta = (TrackScreenEditActivity.TrackMeta) value;
                meta.setTrackId(-1L);
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("IndexedCallback: case " + kind + " is not built");
        }
    }
}
