package ui.contextmenu;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import g3.i0_2;
import g3.k1_2;
import g3.l_2;

import ui.compose.EntryContentLambda;
import ui.compose.HostRestartLambda;

import lambda.function.n_2;
import lambda.function.o_2;

/**
 * Entries live in a snapshot state list, so adding one is observed by the composition that reads
 * it in RenderEntries.
 */
public final class OverlayHost {
    public final SnapshotStateList items = new SnapshotStateList<>();

    /**
     * Mask bit 8 means no composable lambda was given, and null is used in its place.
     */
    public static void addEntry$default(OverlayHost overlayHost, n_2 content, q3.d_2 composableLambda, uk0.a_2 function0, int mask) {
        q3.d_2 entryLambda = (mask & 8) != 0 ? null : composableLambda;
        SnapshotStateList snapshotStateList = overlayHost.items;
        EntryContentLambda entryContent = new EntryContentLambda(content, overlayHost, entryLambda, function0);
        snapshotStateList.add(new q3.d_2(entryContent, true, -1789283891));
    }

    public final void RenderEntries(ContextMenuColors colors, l_2 composer, int changed) {
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.d0(-798501095);
        // colors sets 4 or 2 and this host sets 32 or 16. The caller's changed bits are merged in.
        int dirty = (composerImpl.g(colors) ? 4 : 2) | changed | (composerImpl.g(this) ? 32 : 16);
        int index = 0;
        // render only when something changed or the group cannot be skipped
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            SnapshotStateList items = this.items;
            int size = items.size();
            // Entries render in insertion order, each receiving only the colors bits (dirty &
            // 0xe).
            for (; index < size; index++) {
                ((o_2) items.get(index)).i(colors, composerImpl, dirty & 0xe);
            }
        } else {
            composerImpl.U();
        }
        // The restart lambda keeps the original changed value, not the computed dirty flags.
        k1_2 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new HostRestartLambda(this, colors, changed, 2);
        }
    }
}
