/*
 * Keeps a snapshot-observable list of composable entries and renders them in insertion order.
 * addEntry$default combines the caller's content, the host, an optional lambda and a callback into
 * an EntryContentLambda, turns it into a composable lambda and appends it. RenderEntries invokes
 * each stored entry with the given colours inside a restart group. Because items is a
 * SnapshotStateList, entries added later are seen by compositions that read the list.
 */
package ui.contextmenu;

import runtime.ComposerUtils;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;

import ui.compose.EntryContentLambda;
import ui.compose.HostRestartLambda;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class OverlayHost {
    public final SnapshotStateList items = new SnapshotStateList<>();

    public static void addEntry$default(OverlayHost overlayHost, Function2 content, androidx.compose.runtime.internal.ComposableLambda composableLambda, kotlin.jvm.functions.Function0 function0, int mask) {
        // Bit 3 of mask (value 8) discards the passed lambda and stores null in its place; no
        // other bit of mask is read here.
        androidx.compose.runtime.internal.ComposableLambda entryLambda = (mask & 8) != 0 ? null : composableLambda;
        SnapshotStateList snapshotStateList = overlayHost.items;
        EntryContentLambda entryContent = new EntryContentLambda(content, overlayHost, entryLambda, function0);
        snapshotStateList.add(app.persistent3.ComposableLambdaFactory.instance(entryContent, true, -1789283891));
    }

    public final void RenderEntries(ContextMenuColors colors, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-798501095);
        // colors fills bits 1 to 3 and this instance bits 4 to 6, and the composer's answers are
        // ORed into changed. With both unchanged, dirty is 2|16 = 18, which the 0x13 mask keeps at
        // 18, so the body may be skipped.
        int dirty = (composerImpl.changed(colors) ? 4 : 2) | changed | (composerImpl.changed(this) ? 32 : 16);
        int index = 0;
        // render only when something changed or the group cannot be skipped
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x13) != 18)) {
            SnapshotStateList items = this.items;
            int size = items.size();
            // The loop runs up to the size read before it starts. Each entry receives colors and
            // only the colors slot of dirty.
            for (; index < size; index++) {
                ((Function3) items.get(index)).invoke(colors, composerImpl, dirty & 0xe);
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        // The HostRestartLambda registered for recomposition receives this host, colors and the
        // original changed value.
        if (scope != null) {
            scope.updateScope(new HostRestartLambda(this, colors, changed, 2));
        }
    }
}
