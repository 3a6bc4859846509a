/*
 * Snapshot-backed state for a bounds transition between a source and a target, with tags derived
 * from one name. Visibility starts on the source, progress at 0, time at 0 and alpha at 1. The
 * four packed offset and layer values start at -1.
 */
package layout.measure;

import app.state.FloatStateHolder;
import app.state.LongStateHolder;
import androidx.compose.runtime.MutableState;

public final class SharedBoundsState {
    public final MutableState sourceVisible = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.TRUE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState targetVisible = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final FloatStateHolder progress = androidx.compose.runtime.e_2.a(0.0f);
    public final LongStateHolder animationTime = androidx.compose.runtime.e_2.c(0L);
    public final FloatStateHolder alpha = androidx.compose.runtime.e_2.a(1.0f);
    public final GeocacheLogsScreen sourceTag;
    public final GeocacheLogsScreen targetTag;
    public long sourceOffset;
    public long targetOffset;
    public long sourceLayer;
    public long targetLayer;

    public SharedBoundsState(String name) {
        // The tags are the name plus " source" and " target", so "card" gives "card source" and
        // "card target".
        String sourceName = name.concat(" source");
        sourceTag = new GeocacheLogsScreen(sourceName);
        String targetName = name.concat(" target");
        targetTag = new GeocacheLogsScreen(targetName);
        sourceOffset = -1L;
        targetOffset = -1L;
        sourceLayer = -1L;
        targetLayer = -1L;
    }
}
