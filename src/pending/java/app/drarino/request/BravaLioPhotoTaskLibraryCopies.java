package app.drarino.request;

/**
 * BravaLioPhotoTask's cases 6 and 7, moved here lines unchanged: copies of library internals
 * (case 6 Compose foundation's bring-into-view node resuming its queued requests, case 7
 * Material3's bottom-sheet expand on a drag-handle click) under obfuscated names. No site in the
 * program builds these cases (the sites build 0 to 3 and 8), so they stay out of the build.
 */
final class BravaLioPhotoTaskLibraryCopies {
    public final Object target = null;
    public final Object item = null;
    public final Object callback = null;

    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (0) {
            // --- 6 -----------------------------------------------------------
            case 6: {
                z1.b0_2 contentNode = (z1.b0_2) this.target;
                z1.y3_2 animationState = (z1.y3_2) this.item;
                z1.x_2 spec = (z1.x_2) this.callback;
                h2.p_2 requests = contentNode.O0;
                // Resume and remove queued requests from the end while the check passes.
                while (true) {
                    h3.e_2 vector = requests.a;
                    int size = vector.c;
                    // An empty queue ends the loop.
                    if (size == 0) {
                        break;
                    }
                    if (size == 0) {
                        util.ThrowHelpers.noSuchElement("MutableVector is empty.");
                        return null;
                    }
                    // Entries are taken from the end of the queue, so this is the index of the
                    // last one.
                    size--;

                    androidx.compose.ui.geometry.Rect calculateAdjustedBounds = (androidx.compose.ui.geometry.Rect) ((z1.a0_2) vector.a[size]).a.invoke();
                    // An entry with no bounds counts as passing, so it is resumed and dropped
                    // without a check.
                    boolean isScrolled = calculateAdjustedBounds == null
                            ? true
                            : z1.b0_2.V0(contentNode, calculateAdjustedBounds, 0L, 0L, 3);

                    // The first entry that fails stops the loop. It stays queued together with
                    // every entry before it.
                    if (!isScrolled) {
                        break;
                    }

                    h3.e_2 lastVector = requests.a;
                    ((z1.a0_2) lastVector.k(lastVector.c - 1)).b.resumeWith(unit);
                }

                // P0 is cleared only when N0 yields bounds that pass the same check.
                if (contentNode.P0) {
                    androidx.compose.ui.geometry.Rect calculateAdjustedBounds = (androidx.compose.ui.geometry.Rect) contentNode.N0.invoke();
                    if (calculateAdjustedBounds != null && z1.b0_2.V0(contentNode, calculateAdjustedBounds, 0L, 0L, 3)) {
                        contentNode.P0 = false;
                    }
                }
                // This runs on every call, whether or not the loop removed anything.
                animationState.e = contentNode.T0(spec, 0L);
                return unit;
            }

            // --- 7 -----------------------------------------------------------
            case 7: {
                z2.u7 bottomSheetState = (z2.u7) this.target;
                kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.item;
                z2.u7 bottomSheetState2 = (z2.u7) this.callback;
                // The coroutine starts only when the state's function returns true for Expanded.
                boolean canExpand = ((Boolean) ((kotlin.jvm.functions.Function1) bottomSheetState.e.d)
                        .invoke(z2.v7_2.Expanded))
                        .booleanValue();
                if (canExpand) {
                    kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RoutePoller(bottomSheetState2, null, 13));
                }
                // Returns true whether or not the coroutine was launched.
                return Boolean.TRUE;
            }

        }
        return null;
    }
}
