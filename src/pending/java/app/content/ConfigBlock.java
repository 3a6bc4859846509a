package app.content;

import androidx.camera.viewfinder.compose.internal.ExternalSurfaceView;

import app.remote.SettingsActionHandler;

import app.util3.v_2;

import ui.semantics.x_2;

import kotlin.Unit;

import app.lazylist.n_2;

import kotlinx.coroutines.CoroutineScope;

import y5.d0_2;

import kotlin.jvm.functions.Function1;

import app.listing.ListBuilder;

import app.livetracking.rooms.RoomsManagerFragment;

import app.units2.l_2;

import app.dispatch13.FragmentClickAction;

import app.callbacks.FragmentCallback;

import app.ui6.AnnotatedText;

import app.dialog.BaseDrawerActivity;

import app.list.ListItemParams;

import weltatra.android.locus.R;

import java.util.ArrayList;

/**
 * One function class for several builders. The type picks the branch and how first, second and
 * flag are read: 0 is the crash upload row, 1 scroll semantics, 2 settings actions, 3 viewfinder
 * surface setup, and 4 or above the rooms list.
 */
public final class ConfigBlock implements Function1 {
    public final int type;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public ConfigBlock(Object obj, Object obj2, boolean z, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.flag = z;
    }

    /**
     * Rooms list variant (type 4): the items go in first and the fragment in second.
     */
    public ConfigBlock(ArrayList arrayList, boolean z, RoomsManagerFragment roomsManagerFragment) {
        this.type = 4;
        this.first = arrayList;
        this.flag = z;
        this.second = roomsManagerFragment;
    }

    /**
     * Same fields as the first constructor, with the flag given first.
     */
    public ConfigBlock(boolean z, Object obj, Object obj2, int i) {
        this.type = i;
        this.flag = z;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.type;
        Unit unit = Unit.INSTANCE;
        Object obj2 = this.second;
        boolean z = this.flag;
        Object obj3 = this.first;
        switch (i) {
            case 0:
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) obj3;
                BaseDrawerActivity baseDrawerActivity = (BaseDrawerActivity) obj2;
                ListItemParams listItemParams = (ListItemParams) obj;
                // getClass() acts as a null check on the row parameters.
                listItemParams.getClass();
                listItemParams.subtitle = new AnnotatedText(R.string.crash_report_btn_upload, new AnnotatedText[0], 0L, 252);
                // In DebugToolsScreen the flag is Play Services availability. It picks the
                // description and hides the row when false.
                listItemParams.description = new AnnotatedText(z
                        ? "Sends logs + memory snapshot directly. Generates a reference ID to share via help desk."
                        : "Unavailable on this device \u2014 Google Play Services not installed", null, 0L, 0L,
                        null, 254);
                listItemParams.visible = z;
                listItemParams.payload = new TaskAction2(function0, baseDrawerActivity, 0);
                return unit;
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
