/*
 * A Function3 that runs one of two unrelated bodies, chosen by switchIndex, which each constructor
 * fixes. Case 0 composes a full-size box holding a fixed-width hint bubble. The bubble is shown
 * only while the activity's selectionMode state equals 1 and SpeechPhrase.check rejects the list
 * in the holder state. The other case draws a rounded-rectangle outline into a PathHolder, with an
 * optional triangular arrow on the top or bottom edge. The arrow's edge depends on which alignment
 * constant the holder equals, and offset shifts the arrow sideways. The shared fields context,
 * holder and offset change type and meaning between the two cases.
 */
package routeplanner;

import android.graphics.Path;
import android.graphics.RectF;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import app.geometry2.Size2;
import graphics.PathBuilder;
import graphics.PathHolder;
import helpers.AppHelpers;
import layout.BoxMeasurePolicies;
import androidx.compose.foundation.layout.PaddingValues;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import measure.LayoutPolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.MutableState;
import ui.Alignment2;
import ui.AlignmentConstants;
import ui.ColorSpec;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import app.units2.Density;
import androidx.compose.ui.unit.LayoutDirection;
import app.values.Unit2;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.RichTextComponents;

import java.util.List;

import weltatra.android.locus.R;

public final class BubbleShapeContent implements Function3 {
    public final int switchIndex;
    public final Object context;
    public final float offset;
    public final Object holder;

    /**
     * Selects case 0. The activity supplies the selection-mode flow and the remembered action. The
     * MutableState's list goes to SpeechPhrase.check. offset is a pixel value that invoke turns
     * into dp padding.
     */
    public BubbleShapeContent(RoutePlannerActivity context, float offset, MutableState holder) {
        this.switchIndex = 0;
        this.context = context;
        this.offset = offset;
        this.holder = holder;
    }

    /**
     * Selects the shape case. holder is compared with SPAN_CENTER and SPAN_END to place the arrow,
     * and offset is added to the arrow's x positions in the same pixel space as the size.
     */
    public BubbleShapeContent(Density context, ColorSpec holder, float offset) {
        this.switchIndex = 1;
        this.context = context;
        this.holder = holder;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        int caseIndex = this.switchIndex;
        Unit2 unit = Unit2.INSTANCE;
        float offset = this.offset;
        Object holderObj = this.holder;
        Object contextObj = this.context;
        switch (caseIndex) {
            case 0:
                { // start-point hint popup
                    RoutePlannerActivity activity = (RoutePlannerActivity) contextObj;
                    State holderState = (MutableState) holderObj;
                    PaddingValues settingsScope = (PaddingValues) scope;
                    Composer composerRef = (Composer) composer;
                    int flags = (Integer) changed;
                    int defaultFlags = RoutePlannerActivity.$stable;
                    // The bare getClass() calls act only as null checks: a null argument throws
                    // NullPointerException before any work is done.
                    settingsScope.getClass();
                    // The body runs unless bits 0x11 of the changed flags equal 16; bit 0 also
                    // goes to shouldExecute. When that call refuses, skipToGroupEnd keeps the
                    // earlier output of this group.
                    boolean valid = (flags & 0x11) != 16;
                    int groupKey = flags & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composerRef;
                    if (ComposerUtils.shouldExecute(composerImpl, groupKey, valid)) {
                        // Reading selectionMode through a collected State means that a new
                        // emission recomposes this lambda and re-evaluates the visibility test
                        // below.
                        State pointState = ComposerUtils.collectAsState(activity.getViewModel().selectionMode, composerImpl, 0, 1);
                        Alignment2 alignment = AlignmentConstants.POPUP_ALIGNMENT;
                        // The pixel offset is converted to dp with the current composer's density
                        // and passed as the fourth side value of the padding on the full-size box.
                        Modifier modifier = ComposeTheme.paddingSides(SizeModifiers.FILL_MAX_SIZE, 0.0F, 0.0F, 0.0F, AppHelpers.pxFloatToDp(offset, composerImpl), 7);
                        LayoutPolicy measurePolicy = BoxMeasurePolicies.boxMeasurePolicy(alignment, false);
                        int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                        androidx.compose.runtime.CompositionLocalMap persistentMap = composerImpl.getCurrentCompositionLocalMap();
                        Modifier composed = ComposedModifierKt.materializeModifier(composerImpl, modifier);
                        ComposeUiNode.Companion.getClass();
                        // A layout node is emitted in a fixed order: it is created on first
                        // insertion or reused otherwise, then its measure policy, composition
                        // locals, key hash and modifier are set, and endNode below closes it. The
                        // bubble is composed between these steps so that it becomes the node's
                        // child.
                        composerImpl.startReusableNode();
                        if (composerImpl.getInserting()) {
                            composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
                        } else {
                            composerImpl.useNode();
                        }
                        ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set(composerImpl, persistentMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposerUtils.set(composerImpl, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.applyNodeAssertion(composerImpl);
                        ComposerUtils.set(composerImpl, composed, ComposeUiNode.Companion.getSetModifier());
                        Modifier sized = SizeModifiers.width(Modifier.Companion, 192.0F);
                        // The action lambda is rebuilt only when a different activity instance
                        // arrives or the slot is still empty. Otherwise the same instance is
                        // reused across recompositions.
                        boolean changedActivity = composerImpl.changedInstance(activity);
                        Object colorLambda = composerImpl.rememberedValue();
                        if (changedActivity || colorLambda == Composer.Companion.getEmpty()) {
                            colorLambda = new ColorUtils(activity, 2);
                            composerImpl.updateRememberedValue(colorLambda);
                        }
                        Function0 action = (Function0) colorLambda;
                        // Example: if selectionMode holds 1 and the list check returns false, the
                        // third argument is true. If the value is null, is 2, or the check passes,
                        // it is false.
                        Integer value = (Integer) pointState.getValue();
                        // The title, body and button texts come from the hint,
                        // select_the_start_by_tapping_on_the_map and next string resources, with
                        // no format arguments.
                        ComponentsKt.Spacer(composerImpl,
                                RichTextComponents.showTextWithDefaults(sized, action, value != null && value.intValue() == 1 && !SpeechPhrase.check((List) holderState.getValue()),
                                new AnnotatedText(R.string.hint, new AnnotatedText[0], 0L, 252),
                                new AnnotatedText(R.string.select_the_start_by_tapping_on_the_map, new AnnotatedText[0], 0L, 252), null,
                                new AnnotatedText(R.string.next, new AnnotatedText[0], 0L, 252), composerImpl, 16814086, 54, 432));
                        composerImpl.endNode();
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                { // bubble path shape drawing
                    // Shape case: the outline is built clockwise from the left edge. Corners use
                    // radius2, while radius sets the arrow's depth and half-width. Both come from
                    // density.dpToPx(8).
                    Density density = (Density) contextObj;
                    ColorSpec holderSpec = (ColorSpec) holderObj;
                    PathBuilder pathBuilder = (PathBuilder) scope;
                    Size2 size = (Size2) composer;
                    LayoutDirection drawScope = (LayoutDirection) changed;
                    pathBuilder.getClass();
                    drawScope.getClass();
                    float radius = density.dpToPx(8.0F);
                    float radius2 = density.dpToPx(8.0F);
                    ColorSpec spanCenter = AlignmentConstants.SPAN_CENTER;
                    float leftOffset;
                    // Only a top arrow needs space above the body. leftOffset is used as the y of
                    // the body's top edge: radius when the arrow is on top, 0 otherwise.
                    if (holderSpec.equals(spanCenter)) {
                        leftOffset = radius;
                    } else {
                        leftOffset = 0.0F;
                    }
                    ColorSpec spanEnd = AlignmentConstants.SPAN_END;
                    float bottomY;
                    // Size2 packs the width as float bits in the high 32 bits and the height in
                    // the low 32 bits. A bottom arrow lifts the body's bottom edge by radius.
                    // Example: if dpToPx(8) gives 16 and the height is 100, bottomY is 84 with
                    // SPAN_END and 100 otherwise.
                    if (holderSpec.equals(spanEnd)) {
                        bottomY = Float.intBitsToFloat((int) (size.packedValue & 0xffffffffL)) - radius;
                    } else {
                        bottomY = Float.intBitsToFloat((int) (size.packedValue & 0xffffffffL));
                    }
                    float innerBottom = bottomY - radius2;
                    PathHolder pathHolder = (PathHolder) pathBuilder;
                    Path path = pathHolder.path;
                    // The path starts on the left edge one corner radius above the bottom, then
                    // runs up to one radius below the top edge.
                    pathHolder.moveTo(0.0F, innerBottom);
                    pathHolder.lineTo(0.0F, leftOffset + radius2);
                    float diameter = 2.0F * radius2;
                    float arcRight = diameter + 0.0F;
                    float arcBottom = leftOffset + diameter;
                    // One RectF stored on the holder is allocated lazily and reused for all four
                    // corners. arcTo reads its bounds at call time, so overwriting it for the next
                    // corner does not alter arcs already added.
                    RectF cornerRect = pathHolder.rect;
                    if (cornerRect == null) {
                        cornerRect = new RectF();
                        pathHolder.rect = cornerRect;
                    }
                    cornerRect.set(0.0F, leftOffset, arcRight, arcBottom);
                    RectF arcRect = pathHolder.rect;
                    arcRect.getClass();
                    // The top-left quarter arc sweeps from 180° through 90°. With forceMoveTo
                    // false, arcTo joins the current point to the arc start with a straight line.
                    path.arcTo(arcRect, 180.0F, 90.0F, false);
                    if (holderSpec.equals(spanCenter)) {
                        int widthBits = (int) (size.packedValue >> 32);
                        // Example: width 200, offset 0, radius 16, leftOffset 16. The arrow's base
                        // runs from x 84 to x 116 at y 16, and its tip is at (100, 0). A positive
                        // offset moves all three points right.
                        pathHolder.lineTo(Float.intBitsToFloat(widthBits) / 2.0F - radius + offset, leftOffset);
                        pathHolder.lineTo(Float.intBitsToFloat(widthBits) / 2.0F + offset, 0.0F);
                        pathHolder.lineTo(Float.intBitsToFloat(widthBits) / 2.0F + radius + offset, leftOffset);
                    }
                    long packed = size.packedValue;
                    int widthBits = (int) (packed >> 32);
                    // The top edge runs to one radius short of the right side, and the top-right
                    // arc (270° to 360°) turns down onto the right edge.
                    pathHolder.lineTo(Float.intBitsToFloat(widthBits) - radius2, leftOffset);
                    float arcLeft = Float.intBitsToFloat(widthBits) - diameter;
                    float widthValue = Float.intBitsToFloat(widthBits);
                    RectF cornerRect2 = pathHolder.rect;
                    if (cornerRect2 == null) {
                        cornerRect2 = new RectF();
                        pathHolder.rect = cornerRect2;
                    }
                    cornerRect2.set(arcLeft, leftOffset, widthValue, arcBottom);
                    RectF arcRect2 = pathHolder.rect;
                    arcRect2.getClass();
                    path.arcTo(arcRect2, 270.0F, 90.0F, false);
                    pathHolder.lineTo(Float.intBitsToFloat(widthBits), innerBottom);
                    // The bottom arrow mirrors the top one. It is drawn right to left with its tip
                    // at the full height, reusing the packed value read above.
                    if (holderSpec.equals(spanEnd)) {
                        pathHolder.lineTo(Float.intBitsToFloat(widthBits) / 2.0F + radius + offset, bottomY);
                        pathHolder.lineTo(Float.intBitsToFloat(widthBits) / 2.0F + offset, Float.intBitsToFloat((int) (packed & 0xffffffffL)));
                        pathHolder.lineTo(Float.intBitsToFloat(widthBits) / 2.0F - radius + offset, bottomY);
                    }
                    float arcLeft2 = Float.intBitsToFloat(widthBits) - diameter;
                    // The two bottom corners sit in the strip ending at bottomY, so they stay
                    // above a bottom arrow's base.
                    float arcTop = bottomY - diameter;
                    float widthValue2 = Float.intBitsToFloat(widthBits);
                    RectF cornerRect3 = pathHolder.rect;
                    if (cornerRect3 == null) {
                        cornerRect3 = new RectF();
                        pathHolder.rect = cornerRect3;
                    }
                    cornerRect3.set(arcLeft2, arcTop, widthValue2, bottomY);
                    RectF arcRect3 = pathHolder.rect;
                    arcRect3.getClass();
                    path.arcTo(arcRect3, 0.0F, 90.0F, false);
                    RectF cornerRect4 = pathHolder.rect;
                    if (cornerRect4 == null) {
                        cornerRect4 = new RectF();
                        pathHolder.rect = cornerRect4;
                    }
                    cornerRect4.set(0.0F, arcTop, arcRight, bottomY);
                    RectF arcRect4 = pathHolder.rect;
                    arcRect4.getClass();
                    // The last arc (90° to 180°) ends at (0, innerBottom), the starting point. The
                    // contour is not closed with close().
                    path.arcTo(arcRect4, 90.0F, 90.0F, false);
                    return unit;
                }
        }
    }
}
