/*
 * Two-argument lambda with two variants. Variant 0 is a subcompose measure policy: it measures up
 * to three dialog buttons, decides from the orientation whether to stack them, and lays out a
 * single content slot. Variant 1 composes a clickable list item for a point, with a headline,
 * supporting content and a remembered click action. The first five fields are positional slots
 * whose types depend on the variant.
 */
package app.ui6;

import runtime.ComposerUtils;
import app.ui.actions.ActionKeys;
import app.ui.actions.LegacyActionRunner;
import app.ui.actions.PointDetailViewModel;
import app.dialog.BaseDrawerActivity;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import java.util.Map;
import kotlin.collections.MapsKt;
import app.actions2.PlaceDetailContent;
import app.draw2.DependencyFactory;
import app.layout.compose.ErrorReporter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.coroutine3.MaterialThemeKt;
import items.ConfigFactory;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import androidx.compose.ui.layout.Measurable;
import layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import app.action.PlaceableLambda;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.settings2.SettingsSectionContent;
import androidx.compose.ui.Modifier;
import app.units2.ConstraintsUtils;
import app.values.Unit2;

import java.util.ArrayList;

public final class PointDialogLambda implements Function2 {
    public final int variant;
    public final Object orientation;
    public final Object positiveAction;
    public final Object negativeAction;
    public final Object neutralAction;
    public final Object modifier;
    /**
     * Passed to TabRowContent in variant 0 and to SettingsSectionContent in variant 1.
     */
    public final boolean negativeVisible;

    public PointDialogLambda(int i, Object obj, Object obj2, Object obj3, Object obj4, Object obj5, boolean z) {
        this.variant = i;
        this.orientation = obj;
        this.positiveAction = obj2;
        this.negativeAction = obj3;
        this.neutralAction = obj4;
        this.modifier = obj5;
        this.negativeVisible = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Object obj3 = this.modifier;
        Object obj4 = this.neutralAction;
        Object obj5 = this.negativeAction;
        Object obj6 = this.positiveAction;
        Object obj7 = this.orientation;
        boolean z = false;
        switch (i) {
            case 0:
                Orientation orientation = (Orientation) obj7;
                Function2 function2 = (Function2) obj6;
                Function2 function22 = (Function2) obj5;
                Function2 function23 = (Function2) obj4;
                Modifier modifier = (Modifier) obj3;
                MeasureScope measureScope = (MeasureScope) obj;
                ConstraintsUtils constraintsUtils = (ConstraintsUtils) obj2;
                measureScope.getClass();
                ComposeBlockFunction composeBlockFunction = new ComposeBlockFunction(function2, 0, (byte) 0);
                // Each button lambda is subcomposed under its own slot id and only the first
                // measurable is measured. An empty slot yields null, so that button is left out.
                Measurable measurable2 = (Measurable) CollectionsKt.firstOrNull(measureScope.subcompose("positive", ComposableLambdaFactory.instance(composeBlockFunction, true, -364319358)));
                Placeable positive = measurable2 != null ? runtime.MeasureCalls.measure(measurable2, constraintsUtils.value) : null;
                Measurable measurable22 = (Measurable) CollectionsKt.firstOrNull(measureScope.subcompose("negative", ComposableLambdaFactory.instance(new ComposeBlockFunction(function22, 1, (byte) 0), true, 1769660509)));
                Placeable negative = measurable22 != null ? runtime.MeasureCalls.measure(measurable22, constraintsUtils.value) : null;
                Measurable measurable23 = (Measurable) CollectionsKt.firstOrNull(measureScope.subcompose("neutral", ComposableLambdaFactory.instance(new ComposeBlockFunction(function23, 2, (byte) 0), true, -2130008976)));
                Placeable neutral = measurable23 != null ? runtime.MeasureCalls.measure(measurable23, constraintsUtils.value) : null;
                // Nulls are dropped while the order positive, negative, neutral is kept.
                ArrayList buttons = ArraysKt.filterNotNull(new Placeable[]{positive, negative, neutral});
                int spacing = measureScope.roundToPx(8.0f);
                // There is one gap fewer than there are buttons. With no buttons, -1 is clamped to
                // 0, so padding is only the 16 base.
                int size = buttons.size() - 1;
                if (size < 0) {
                    size = 0;
                }
                // For example, three buttons at density 1 give 16 + 8 * 2 = 32.
                int padding = measureScope.roundToPx(16.0f) + (spacing * size);
                int totalWidth = 0;
                for (Placeable placeable : (ArrayList<Placeable>) buttons) {
                    totalWidth += placeable.getWidth();
                }
                // For example, widths 100, 80 and 90 plus padding 32 give 302.
                int requiredWidth = totalWidth + padding;
                int ordinal = orientation.ordinal();
                boolean stacked;
                // Ordinal 0 keeps the buttons side by side, 1 always stacks them, and 2 stacks
                // them only when they overflow. Any other ordinal reports unreachable and returns
                // null.
                if (ordinal == 0) {
                    stacked = z;
                } else if (ordinal == 1) {
                    stacked = true;
                } else if (ordinal != 2) {
                    ErrorReporter.unreachable();
                    return null;
                } else {
                    // Stack the buttons only when they don't fit side by side.
                    stacked = requiredWidth > ConstraintsUtils.maxWidth(constraintsUtils.value);
                }
                // TabRowContent gets the stacking decision, widths, constraints, the three button
                // lambdas and their placeables. For example, requiredWidth 302 against a maximum
                // width of 280 gives stacked true.
                TabRowContent tabRowContent = new TabRowContent(stacked, requiredWidth, constraintsUtils, modifier, function2, function22, function23, padding, buttons, neutral, negative, positive, this.negativeVisible);
                // The Content slot must emit at least one measurable, or first throws
                // NoSuchElementException.
                Placeable content = runtime.MeasureCalls.measure((Measurable) CollectionsKt.first(measureScope.subcompose("Content", ComposableLambdaFactory.instance(tabRowContent, true, -1473560199))), constraintsUtils.value);
                // The layout takes exactly the content's measured size and has no alignment lines.
                return measureScope.layout(content.getWidth(), content.getHeight(), MapsKt.emptyMap(), new PlaceableLambda(content, 17));
            default:
                BaseDrawerActivity baseDrawerActivity = (BaseDrawerActivity) obj7;
                String str = (String) obj6;
                Point point = (Point) obj5;
                Location location = (Location) obj4;
                PointDetailViewModel viewModel = (PointDetailViewModel) obj3;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // A mask whose low two bits equal 2 may skip; any other mask always composes.
                boolean z2 = (intValue & 3) != 2 ? true : z;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, z2)) {
                    ComposableLambda composableLambda = ActionKeys.styleKey12;
                    ComposableLambda headline = ComposableLambdaFactory.rememberComposableLambda(668513186, new PlaceDetailContent(str, 13), composerImpl);
                    ComposableLambda composableLambda2 = ActionKeys.styleKey13;
                    // The supporting content gets the activity, point, location, view model and
                    // negativeVisible.
                    ComposableLambda supporting = ComposableLambdaFactory.rememberComposableLambda(902876453, new SettingsSectionContent(baseDrawerActivity, point, location, viewModel, this.negativeVisible), composerImpl);
                    // The click action is rebuilt only when the activity instance or the string
                    // changes.
                    boolean changed = composerImpl.changedInstance(baseDrawerActivity) | composerImpl.changed(str);
                    Object remembered = composerImpl.rememberedValue();
                    Object composerEmpty = Composer.Companion.getEmpty();
                    if (changed || remembered == composerEmpty) {
                        remembered = new LegacyActionRunner(baseDrawerActivity, str, 2);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    Function0 function0 = (Function0) remembered;
                    Object remembered2 = composerImpl.rememberedValue();
                    // With no key checked, DependencyFactory is created once and then reused.
                    if (remembered2 == composerEmpty) {
                        remembered2 = new DependencyFactory(15);
                        composerImpl.updateRememberedValue(remembered2);
                    }
                    // The clickable modifier uses the remembered click action and the remembered
                    // DependencyFactory.
                    ConfigFactory.listItem(composableLambda, headline, null, composableLambda2, supporting, false, 0.0f, 0.0f, null, null, false, false, MaterialThemeKt.clickable(Modifier.Companion, false, null, function0, (Function0) remembered2, 239), composerImpl, 27702, 0, 4068);
                } else {
                    // When inputs are unchanged, the list item is not composed again.
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
        }
    }
}
