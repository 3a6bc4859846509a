package app.content;

import androidx.camera.viewfinder.compose.internal.ExternalSurfaceView;
import app.util3.v_2;
import ui.semantics.x_2;
import app.lazylist.n_2;
import y5.d0_2;
import app.livetracking.rooms.RoomsManagerFragment;
import app.units2.l_2;
import app.dispatch13.FragmentClickAction;

/**
 * Types of {@link ConfigBlock} that no site in the program builds (only type 0, DebugToolsScreen's
 * crash-upload row, is built): copies of library internals under shrunk names (1: the Compose
 * pager's page-up/down semantics actions, 2: a y5 reference scope, 3: CameraX viewfinder's
 * external-surface setup) and the rooms list of RoomsManagerFragment (4 and above, with its
 * constructor), whose app.dispatch13.FragmentClickAction is declared nowhere. Moved here
 * unchanged; this file stays out of the build.
 */
final class ConfigBlockLibraryCopies {
    public final int type = 1;

    /**
     * Rooms list variant (type 4): the items go in first and the fragment in second.
     */
    public ConfigBlock(ArrayList arrayList, boolean z, RoomsManagerFragment roomsManagerFragment) {
        this.type = 4;
        this.first = arrayList;
        this.flag = z;
        this.second = roomsManagerFragment;
    }

    public final Object invoke(Object obj) {
        switch (i) {
            case 1:
                androidx.compose.foundation.pager.PagerState lazyState = (androidx.compose.foundation.pager.PagerState) obj3;
                CoroutineScope coroutineScope = (CoroutineScope) obj2;
                androidx.compose.ui.semantics.SemanticsPropertyReceiver semanticsReceiver = (androidx.compose.ui.semantics.SemanticsPropertyReceiver) obj;
                // The flag decides which pair of semantics keys gets actions: true registers modes
                // 0 and 1, false registers modes 2 and 3.
                if (z) {
                    n_2 scrollAction = new n_2(lazyState, coroutineScope, 0);
                    v_2[] properties = x_2.a;
                    semanticsReceiver.set(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getPageUp(), new androidx.compose.ui.semantics.AccessibilityAction(null, scrollAction));
                    n_2 scrollAction2 = new n_2(lazyState, coroutineScope, 1);
                    semanticsReceiver.set(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getPageDown(), new androidx.compose.ui.semantics.AccessibilityAction(null, scrollAction2));
                } else {
                    n_2 scrollAction3 = new n_2(lazyState, coroutineScope, 2);
                    v_2[] properties2 = x_2.a;
                    semanticsReceiver.set(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getPageLeft(), new androidx.compose.ui.semantics.AccessibilityAction(null, scrollAction3));
                    n_2 scrollAction4 = new n_2(lazyState, coroutineScope, 3);
                    semanticsReceiver.set(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getPageRight(), new androidx.compose.ui.semantics.AccessibilityAction(null, scrollAction4));
                }
                return unit;
            case 2:
                // first is wrapped in a one-element array so both references go through the same
                // call. Each gets a handler bound to the flag with its own mode.
                y5.c_2[] refs = {(y5.c_2) obj3};
                y5.c_2 ref = (y5.c_2) obj2;
                d0_2 scope = (d0_2) obj;
                scope.getClass();
                scope.a(refs, new SettingsActionHandler(z, 1));
                scope.a(new y5.c_2[]{ref}, new SettingsActionHandler(z, 2));
                return unit;
            case 3:
                l1.e_2 surfaceHolderCallback = (l1.e_2) obj3;
                Function1 function1 = (Function1) obj2;
                ExternalSurfaceView viewfinderExternalSurfaceKt$ViewfinderExternalSurface$1$1$1 = (ExternalSurfaceView) obj;
                // Attaches only when the surface holds a different callback. Repeat calls with the
                // same one neither reassign nor invoke function1 again.
                if (viewfinderExternalSurfaceKt$ViewfinderExternalSurface$1$1$1.getAttachedState() != surfaceHolderCallback) {
                    surfaceHolderCallback.f = viewfinderExternalSurfaceKt$ViewfinderExternalSurface$1$1$1;
                    viewfinderExternalSurfaceKt$ViewfinderExternalSurface$1$1$1.setAttachedState(surfaceHolderCallback);
                    function1.invoke(surfaceHolderCallback);
                }
                if (!l_2.b(0L, 0L)) {
                    viewfinderExternalSurfaceKt$ViewfinderExternalSurface$1$1$1.getHolder().setFixedSize(0, 0);
                } else {
                    viewfinderExternalSurfaceKt$ViewfinderExternalSurface$1$1$1.getHolder().setSizeFromLayout();
                }
                // -1 is PixelFormat.OPAQUE and -3 is PixelFormat.TRANSLUCENT, so the flag true
                // requests an opaque surface.
                viewfinderExternalSurfaceKt$ViewfinderExternalSurface$1$1$1.getHolder().setFormat(z ? -1 : -3);
                viewfinderExternalSurfaceKt$ViewfinderExternalSurface$1$1$1.setSecure(false);
                return unit;
            default:
                ArrayList arrayList = (ArrayList) obj3;
                RoomsManagerFragment roomsManagerFragment = (RoomsManagerFragment) obj2;
                ListBuilder listBuilder = (ListBuilder) obj;
                listBuilder.getClass();
                // Copies the list, so later changes to the caller's ArrayList do not reach the
                // builder.
                ListBuilder.createAdapter$default(listBuilder, new ArrayList<>(arrayList), 0, null, 6);
                listBuilder.applyCardPadding();
                listBuilder.useListIconDivider();
                listBuilder.fabSpacing = true;
                listBuilder.menuProvider = new FragmentCallback(roomsManagerFragment, 29);
                // A click listener is set only when the flag is true.
                if (z) {
                    listBuilder.clickListener = new FragmentClickAction(roomsManagerFragment, 22);
                }
                return unit;
        }
    }
}
