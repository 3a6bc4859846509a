/*
 * Two-argument callback whose kind, fixed at construction, picks one of many unrelated bodies.
 * These include Compose content that draws an icon or a label, inset handlers that set a bottom
 * padding and a map-layer result handler. Others are a layer comparator, list concatenators and
 * semantics merge rules that keep the first value, take the non-null one or throw. Callers must
 * pair each kind with the argument types its branch casts to, since a mismatch fails with
 * ClassCastException. Branches with nothing to give back return Unit.INSTANCE.
 */
package app.chart.track;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;

import app.actions2.UnaryActionDispatcher;
import app.dispatch2.MapUtils;
import addmaps.OfflineMapsFragment;
import app.map.layers.OnlineMapLayer;
import app.maps.MapDefaults;
import notifications.AppNotification;
import app.error.ErrorInfo;
import app.ui4.InsetsLayoutParams;
import app.ui4.ViewHelper;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import com.dradenia.locus.maps.sources.manager.MapSourceLayerInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

public final class ComposeSemanticsLambda implements Function2 {

    /** Selects which of the bodies below {@link #invoke} runs. */
    public final int kind;

    /**
     * Kinds without a case of their own, such as 4 or 7, reach the default body, which draws the
     * add-new-profile description label.
     */
    public ComposeSemanticsLambda(int i) {
        this.kind = i;
    }

    /**
     * Fixes kind 2, the online-layer result branch; the fragment argument is not kept.
     */
    public ComposeSemanticsLambda(OfflineMapsFragment host) {
        this.kind = 2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = 0;
        int i2 = 1;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                // The changed argument is false only when the low two bits equal 2: flags 2 give
                // false, while flags 0, 1 or 3 give true. Bit 0 is passed on separately.
                if ((intValue & 3) == 2) {
                    i2 = 0;
                }
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                // When shouldExecute returns false, nothing is drawn and skipToGroupEnd() is called
                // instead.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, i2 != 0)) {
                    // Draws the add icon as an avatar; TrackStatsItems wraps this kind as its
                    // chartItemSpec.
                    ResourceImage imageResource = new ResourceImage(R.drawable.ic_add, 6, null);
                    AvatarKt.AvatarImage(imageResource, null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                InsetsLayoutParams params = (InsetsLayoutParams) p1;
                // Sets only the bottom padding, taken from the bottom inset of
                // ViewHelper.insetTypes in the incoming window insets.
                params.bottomPadding = ViewHelper.getBottomInset((androidx.core.view.WindowInsetsCompat) p2, ViewHelper.insetTypes);
                return Unit.INSTANCE;
            }
            case 2: {
                ErrorInfo info = (ErrorInfo) p1;
                OnlineMapLayer layer = (OnlineMapLayer) p2;
                // On success the layer is enabled with the default map settings; otherwise the
                // error and the layer go to the shared map error handler.
                if (info.isOk()) {
                    MapUtils.setMapEnabled(layer, MapDefaults.getDefault(), true, new UnaryActionDispatcher(22));
                } else {
                    MapUtils.handleMapError(info, layer);
                }
                return Unit.INSTANCE;
            }
            case 3:
                ((InsetsLayoutParams) p1).bottomPadding = ViewHelper.getTotalInset((androidx.core.view.WindowInsetsCompat) p2);
                return Unit.INSTANCE;
            case 5: {
                ((Integer) p1).intValue();
                AppNotification message = (AppNotification) p2;
                return app.message.Message2Kt.getPayload(message);
            }
            case 6:
                // from its callers: LorleVikInitializer.handleResult reads the LorleVik service's answer
                // (a GeoJSON track, "trackFormat" json, turn commands in the "locus" format) through this
                // case, which app.lorlevik.RouteComputeBlock builds; the tracks are read as the offline router
                // reads its own (tools.AppHelpers.parseTracksWithWaypoints), with the LorleVik app's
                // turn commands (LorleVikActions).
                return tools.AppHelpers.INSTANCE.parseTracksWithWaypoints((String) p1, (app.location2.RouteRequest) p2,
                        (Function2) (command, exit) -> app.lorlevik.LorleVikActions.mapRteActionLorleVik((Integer) command, (Integer) exit));
            case 9: {
                // Three-way comparison of layer indices: 3 and 5 give -1, 5 and 5 give 0, and 7
                // and 5 give 1.
                int firstIndex = ((MapSourceLayerInfo) p1).getIndex();
                int secondIndex = ((MapSourceLayerInfo) p2).getIndex();
                if (firstIndex >= secondIndex) {
                    i = firstIndex > secondIndex ? 1 : 0;
                } else {
                    i = -1;
                }
                return Integer.valueOf(i);
            }
            case 10: {
                List first = (List) p1;
                // A null first list counts as empty, so null plus [a, b] yields a new list [a, b].
                return kotlin.collections.CollectionsKt.plus((java.util.Collection) (first != null ? first : kotlin.collections.CollectionsKt.emptyList()), (Iterable) p2);
            }
            case 11: {
                List list = (List) p1;
                List list2 = (List) p2;
                // A null first list returns the second list itself. Otherwise a fresh ArrayList
                // holds the first list's items followed by the second's, and neither input is
                // changed.
                if (list != null) {
                    ArrayList combined = new ArrayList<>(list);
                    combined.addAll(list2);
                    list2 = combined;
                }
                return list2;
            }
            // Merge rules that keep the first value: cases 12, 15, 16, 17, 19 and 24 return the
            // first argument cast to the property's type.
            case 12:
                return (Float) p1;
            case 13:
                // These properties refuse merging, so reaching case 13, 14 or 20 always throws.
                throw new IllegalStateException("merge function called on unmergeable property IsPopup. A popup should not be a child of a clickable/focusable node.");
            case 14:
                throw new IllegalStateException("merge function called on unmergeable property IsDialog. A dialog should not be a child of a clickable/focusable node.");
            case 15:
                return (androidx.compose.ui.semantics.Role) p1;
            case 16:
                return (String) p1;
            case 17:
                return (Unit) p1;
            case 18: {
                List list3 = (List) p1;
                List list4 = (List) p2;
                // Same combining rule as kind 11.
                if (list3 != null) {
                    ArrayList combined = new ArrayList<>(list3);
                    combined.addAll(list4);
                    list4 = combined;
                }
                return list4;
            }
            case 19:
                return (androidx.compose.ui.graphics.Shape) p1;
            case 20:
                throw new IllegalStateException("merge function called on unmergeable property PaneTitle.");
            case 24:
                return (Boolean) p1;
            case 26:
                // Returns the first argument unless it is null, and then the second, which may
                // itself be null.
                return p1 != null ? p1 : p2;
            case 28: {
                Composer composer2 = (Composer) p1;
                int intValue2 = ((Integer) p2).intValue();
                if ((intValue2 & 3) == 2) {
                    i2 = 0;
                }
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, i2 != 0)) {
                    // Draws the add-new-profile title with default styling; the default branch
                    // below draws its description the same way.
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.add_new_profile, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl2, 8, 0, 524286);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer3 = (Composer) p1;
                int intValue3 = ((Integer) p2).intValue();
                // Same test as in kind 0, written directly as a boolean.
                boolean changed = (intValue3 & 3) != 2;
                androidx.compose.runtime.ComposerImpl composerImpl3 = (androidx.compose.runtime.ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl3, intValue3 & 1, changed)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.add_new_profile_desc, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl3, 8, 0, 524286);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
