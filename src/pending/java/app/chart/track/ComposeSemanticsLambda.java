package app.chart.track;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;

import app.lorlevik.LorleVikActions;
import app.lorlevik.RouteProfileSettings;
import app.lorlevik.TurnActionMapper;
import app.callbacks.CallbackLambda;
import app.dispatch2.MapUtils;
import app.entries.EntryKey;
import app.host.MapLayerHost;
import app.map.layers.OnlineMapLayer;
import app.maps.MapDefaults;
import app.merge.Mergeable;
import app.messages.Message2;
import app.error.ErrorInfo;
import app.routing.RouteParser;
import app.text.TextProvider;
import app.ui4.InsetsLayoutParams;
import app.ui4.ViewHelper;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.vehicle.VehicleProfile;

import com.dradenia.locus.maps.sources.manager.MapSourceLayerInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

/**
 * One class holds many small two-argument bodies; the kind given at construction picks the body,
 * and each body casts its arguments to the types it expects. Wrong types fail with
 * ClassCastException.
 */
public final class ComposeSemanticsLambda implements Function2 {

    /** Selects which of the bodies below {@link #invoke} runs. */
    public final int kind;

    public ComposeSemanticsLambda(int i) {
        this.kind = i;
    }

    /**
     * The host argument is not stored; this constructor only selects case 2.
     */
    public ComposeSemanticsLambda(MapLayerHost host) {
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
                // Flags whose low two bits equal 2 give false as the second argument to R; any
                // other value gives true.
                if ((intValue & 3) == 2) {
                    i2 = 0;
                }
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                // When R returns false, nothing is drawn and U is called instead.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, i2 != 0)) {
                    ResourceImage imageResource = new ResourceImage(R.drawable.ic_add, 6, null);
                    AvatarKt.AvatarImage(imageResource, null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                InsetsLayoutParams params = (InsetsLayoutParams) p1;
                // Only the bottom padding is changed; the other padding fields keep their values.
                params.bottomPadding = ViewHelper.getBottomInset((androidx.core.view.WindowInsetsCompat) p2, ViewHelper.insetTypes);
                return Unit.INSTANCE;
            }
            case 2: {
                ErrorInfo info = (ErrorInfo) p1;
                OnlineMapLayer layer = (OnlineMapLayer) p2;
                // On success the layer is enabled with the default map settings. On failure the
                // error and the layer go to the error handler, and the layer is not enabled.
                if (info.isOk()) {
                    MapUtils.setMapEnabled(layer, MapDefaults.getDefault(), true, new CallbackLambda(25));
                } else {
                    MapUtils.handleMapError(info, layer);
                }
                return Unit.INSTANCE;
            }
            case 3:
                ((InsetsLayoutParams) p1).bottomPadding = ViewHelper.getTotalInset((androidx.core.view.WindowInsetsCompat) p2);
                return Unit.INSTANCE;
            case 4: {
                Mergeable first = (Mergeable) p1;
                Mergeable second = (Mergeable) p2;
                return first.merge(second);
            }
            case 5: {
                ((Integer) p1).intValue();
                Message2 message = (Message2) p2;
                return message.payload;
            }
            case 6:
                // The mapper names a method taking two ints and returning a PointRteAction, which
                // the parser uses for turn actions.
                return RouteParser.parse((String) p1, (VehicleProfile) p2,
                        new TurnActionMapper(2, RouteProfileSettings.profileSetup, LorleVikActions.class, "mapRteActionLorleVik",
                        "mapRteActionLorleVik(II)Llocus/api/objects/extra/PointRteAction;", 0, 0));
            case 7:
                // This compares identity, not equals, so two equal but separate keys give false.
                return Boolean.valueOf((EntryKey) p1 == (EntryKey) p2);
            case 8: {
                androidx.compose.runtime.saveable.SaverScope scope = (androidx.compose.runtime.saveable.SaverScope) p1;
                Object[] values = new Object[2];
                b3.k1_2 value = (b3.k1_2) p2;
                values[0] = value.a;
                values[1] = value.b;
                return kotlin.collections.CollectionsKt.listOf(values);
            }
            case 9: {
                int firstIndex = ((MapSourceLayerInfo) p1).getIndex();
                int secondIndex = ((MapSourceLayerInfo) p2).getIndex();
                // Sorts by layer index in ascending order: -1 when the first is lower, 0 when
                // equal, 1 when higher.
                if (firstIndex >= secondIndex) {
                    i = firstIndex > secondIndex ? 1 : 0;
                } else {
                    i = -1;
                }
                return Integer.valueOf(i);
            }
            case 10: {
                List first = (List) p1;
                return kotlin.collections.CollectionsKt.plus((java.util.Collection) (first != null ? first : kotlin.collections.CollectionsKt.emptyList()), (Iterable) p2);
            }
            case 11: {
                List list = (List) p1;
                List list2 = (List) p2;
                // A null first list returns the second list itself, not a copy. Otherwise a new
                // list holds the first list's items followed by the second's, and neither input is
                // changed. The second list must not be null when the first is not.
                if (list != null) {
                    ArrayList combined = new ArrayList<>(list);
                    combined.addAll(list2);
                    list2 = combined;
                }
                return list2;
            }
            case 12:
                // Cases 12, 15, 16, 17, 19 and 24 keep the first value and ignore the second.
                return (Float) p1;
            case 13:
                // Cases 13, 14 and 20 always throw, so these properties can never be merged.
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
            case 21: {
                // Cases 21 to 23 cast the parent value only to check its type; the child value is
                // always returned.
                x3.k_2 parentSemantics = (x3.k_2) p2;
                return (x3.k_2) p1;
            }
            case 22: {
                x3.c_2 parentSemantics2 = (x3.c_2) p2;
                return (x3.c_2) p1;
            }
            case 23: {
                x3.e_2 parentSemantics3 = (x3.e_2) p2;
                return (x3.e_2) p1;
            }
            case 24:
                return (Boolean) p1;
            case 25:
                // Returns null in every case; b is called only when at least one argument is
                // non-null.
                if (p1 != null || p2 != null) {
                    org.sqlite.core.d_2.b();
                }
                return null;
            case 26:
                // The first value wins unless it is null.
                return p1 != null ? p1 : p2;
            case 27: {
                // Compares two nodes by a float property, a missing value counts as 0.
                d5.r_2 firstNode = (d5.r_2) p1;
                d5.r_2 secondNode = (d5.r_2) p2;
                Object zero = 0.0F;
                d5.n_2 firstConfig = firstNode.d;
                d5.y_2 key = d5.v_2.u;
                Object firstValue = firstConfig.a.g(key);
                float floatValue = ((Number) (firstValue == null ? zero : firstValue)).floatValue();
                Object secondValue = secondNode.d.a.g(key);
                // Float.compare sorts ascending and places NaN after every number.
                return Float.compare(floatValue, ((Number) (secondValue != null ? secondValue : zero)).floatValue());
            }
            case 28: {
                Composer composer2 = (Composer) p1;
                int intValue2 = ((Integer) p2).intValue();
                if ((intValue2 & 3) == 2) {
                    i2 = 0;
                }
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, i2 != 0)) {
                    ComponentsKt.StyledLabel(TextProvider.INSTANCE.getText(R.string.add_new_profile), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl2, 8, 0, 524286);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer3 = (Composer) p1;
                int intValue3 = ((Integer) p2).intValue();
                // Uses the same flag rule as case 0, stored in a named boolean.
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
