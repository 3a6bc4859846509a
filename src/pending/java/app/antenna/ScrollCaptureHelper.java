/*
 * Picks one scrollable semantics node in a Compose view and hands the platform a
 * ScrollCaptureTarget for it. captureScroll collects candidates from a snapshot of the semantics
 * tree, sorts them and takes the last one. It then passes AntennaParams, built from that node, its
 * viewport, a scope made from the coroutine context, this helper and the view, as the capture
 * callback. If no candidate is found, consumer is never called.
 */
package app.antenna;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ScrollCaptureTarget;

import androidx.compose.ui.platform.AndroidComposeView;

import app.actions2.UnaryActionDispatcher;

import app.cache.pages.Directories;

import app.dispatch5.DeviceUtils;

import static java.lang.Math.round;

import app.geometry2.Rect2;

import app.maps.model.BoundsComparator;

import app.queue.ActionItem;

import app.ui.helpers.AuthUser;

import androidx.compose.ui.unit.IntRect;

import androidx.compose.ui.graphics.RectHelper_androidKt;

import layout.measure.LayoutUtils;

import tasks.ScopeFactory;

import ui.semantics.AutofillSemantics;

import java.util.Arrays;
import java.util.function.Consumer;

public final class ScrollCaptureHelper {

    public final androidx.compose.runtime.MutableState isScrollCapturing = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());

    public final void captureScroll(AndroidComposeView androidComposeView, AutofillSemantics autofillSemantics, kotlin.coroutines.CoroutineContext coroutineContext, final Consumer<ScrollCaptureTarget> consumer) {
        // Candidates go into a list backed by an array of 16 slots; the tree walk's callback is
        // bound to its add method.
        Directories candidates = new Directories(new ScrollCaptureCandidate[16]);
        AuthUser.traverseSemanticsTree(autofillSemantics.createSnapshot(), 0, new EmailCredentials(1, 8, Directories.class, candidates, "add", "add(Ljava/lang/Object;)Z"));

        final BoundsComparator block = DeviceUtils.requireAnyOf(new UnaryActionDispatcher(28), new UnaryActionDispatcher(29));
        // Only the first size slots are sorted, since the rest of the backing array can be empty.
        Arrays.sort(candidates.items, 0, candidates.size, block);

        // the last candidate after sorting is the preferred one
        int size = candidates.size;
        ScrollCaptureCandidate candidate = (ScrollCaptureCandidate) (size == 0 ? null : candidates.items[size - 1]);

        if (candidate == null) {
            return;
        }
        IntRect bounds = candidate.viewportBoundsInWindow;
        ActionItem actionItem = ScopeFactory.createScope(coroutineContext);
        AntennaParams params = new AntennaParams(candidate.node, bounds, actionItem, this, androidComposeView);
        Rect2 rect2 = LayoutUtils.findRoot(candidate.coordinates).getBoundsOf(candidate.coordinates, true);
        // getTopLeft packs x into the high 32 bits and y into the low 32; x 10, y 20 unpack at the
        // Point below as (10, 20).
        long offset = bounds.getTopLeft();
        Rect rect = RectHelper_androidKt.toAndroidRect(new IntRect(round(rect2.left), round(rect2.top), round(rect2.right), round(rect2.bottom)));
        Point point = new Point((int) (offset >> 32), (int) (offset & 0xffffffffL));
        ScrollCaptureTarget target = new ScrollCaptureTarget(androidComposeView, rect, point, params);
        target.setScrollBounds(RectHelper_androidKt.toAndroidRect(bounds));

        consumer.accept(target);
    }

}
