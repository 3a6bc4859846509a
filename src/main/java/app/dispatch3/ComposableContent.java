/*
 * Composable bodies packed into one Function2 of (Composer, changed flags), selected by kind, all
 * reading the single State held here. Kind 1 draws a microphone icon in a full-size Box and, while
 * the Boolean state is true, overlays a pulsing filled microphone. Kind 2 shows a recording hint
 * label picked by the same kind of Boolean. Kind 3 shows a delete or cross icon, and any other
 * kind shows the state's String as a label with a minimum size. Each branch returns Unit, and each
 * can skip its body when the composer allows it.
 */
package app.dispatch3;

import androidx.compose.foundation.layout.BoxKt;
import app.layout.compose.SizeModifiers;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.State;

import weltatra.android.locus.R;

import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.AvatarSize;
import app.ui6.AnnotatedText;
import app.ui6.MinSizeConstraint;
import app.ui6.ResourceImage;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.RepeatMode;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;


import androidx.compose.ui.draw.AlphaKt;

import androidx.compose.ui.unit.TextUnitKt;

import kotlin.jvm.functions.Function2;

public final class ComposableContent implements Function2 {
    /**
     * Picks the body in invoke; values 1 to 3 have their own branches and anything else falls to
     * the String label.
     */
    public final int kind;
    /**
     * Read inside the composition so that changes recompose the body; it holds a Boolean for kinds
     * 1 to 3 and a String for the default branch.
     */
    public final State state;

    public ComposableContent(int kind, State state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit = Unit2.INSTANCE;
        State state = this.state;

        switch (this.kind) {
            case 0:
                // kind 0 (the action button of a number state) is built by no site of this
                // program; it stands in ComposableContentUnbuiltCases
                throw new IllegalArgumentException("ComposableContent kind 0 is not built");
            case 1:
                {
                    Composer composer2 = (Composer) obj;
                    int changed = (Integer) obj2;
                    // Low two bits of changed equal to 2 mark the arguments as unchanged. For
                    // example, changed = 2 gives needsUpdate false and flags 0, which lets
                    // shouldExecute report that the body may be skipped.
                    boolean needsUpdate = (changed & 3) != 2;
                    int flags = changed & 1;

                    ComposerImpl composer = (ComposerImpl) composer2;
                    // When shouldExecute is false, skipToGroupEnd keeps what was composed before
                    // instead of running the body again.
                    if (ComposerUtils.shouldExecute(composer, flags, needsUpdate)) {
                        // Box node with the microphone icon; while recording a pulsing filled icon is drawn over it
                        Modifier modifier = SizeModifiers.FILL_MAX_SIZE;
                        MeasurePolicy composable = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
                        // Key hash, composition locals and the materialized modifier are captured
                        // before the node starts, then written into it below.
                        int keyHash = Long.hashCode(composer.getCompoundKeyHash());
                        androidx.compose.runtime.CompositionLocalMap contentRect = composer.getCurrentCompositionLocalMap();
                        Modifier right = ComposedModifierKt.materializeModifier(composer, modifier);
                        ComposeUiNode.Companion.getClass();
                        // A new layout node is created only while inserting; on recomposition the
                        // existing node is reused, and the setters below run in both cases.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(ComposeUiNode.Companion.getConstructor());
                        } else {
                            composer.useNode();
                        }

                        // Measure policy, locals, key hash and modifier are written onto the node,
                        // with the node assertion placed just before the modifier setter.
                        ComposerUtils.set(composer, composable, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set(composer, contentRect, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposerUtils.set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.applyNodeAssertion(composer);
                        ComposerUtils.set(composer, right, ComposeUiNode.Companion.getSetModifier());

                        ResourceImage itemView2 = new ResourceImage(R.drawable.ic_microphone, 6, null);
                        AvatarSize parent = AvatarSize.UNSPECIFIED;
                        // The outlined icon is emitted first, so the filled icon, when present, is
                        // stacked over it inside the same Box.
                        AvatarKt.AvatarImage(itemView2, parent, null, null, modifier, composer, 24624, 12);

                        // Flipping this Boolean switches between the two groups below on the next
                        // recomposition.
                        boolean filled = ((Boolean) state.getValue()).booleanValue();
                        if (filled) {
                            // The two branches use distinct replaceable group keys, so the
                            // remembered transition belongs only to the filled branch.
                            composer.startReplaceableGroup(-938952332);
                            // Alpha runs from 0 to 1 and back again on an infinite transition,
                            // making the filled icon pulse.
                            // The tween names its own easing (the default mask 2 covered only the delay, 0);
                            // the pulse runs on LinearEasing.
                            State alpha = androidx.compose.animation.core.InfiniteTransitionKt.animateFloat(
                                    androidx.compose.animation.core.InfiniteTransitionKt.rememberInfiniteTransition(null, composer, 0, 1), 0.0F, 1.0F,
                                    PulseAnimations.reversingSpec(1000, EasingKt.getLinearEasing()), null, composer, 4536, 8);

                            // Reading the animated value here makes every frame recompose this
                            // body with a new alpha between 0 and 1.
                            float rawValue = ((Number) alpha.getValue()).floatValue();

                            AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_microphone_filled, 6, null), parent, null, null, AlphaKt.alpha(modifier, rawValue),
                                    composer, 48, 12);

                            composer.endReplaceGroup();
                        } else {
                            // An empty group keeps the group structure parallel to the filled
                            // branch.
                            composer.startReplaceableGroup(-938038421);
                            composer.endReplaceGroup();
                        }

                        // Closes the node opened by startReusableNode; every path through the body
                        // must reach this call.
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 2:
                {
                    Composer composer3 = (Composer) obj;
                    int i4 = (Integer) obj2;

                    boolean needsUpdate = (i4 & 3) != 2;
                    int flags = i4 & 1;

                    ComposerImpl itemView = (ComposerImpl) composer3;
                    if (ComposerUtils.shouldExecute(itemView, flags, needsUpdate)) {
                        // true selects the hint to tap save to finish the recording, and false
                        // selects the hint to tap start to begin.
                        boolean recording = ((Boolean) state.getValue()).booleanValue();

                        int imageResId = recording ? R.string.tap_save_to_finish_audio_recording : R.string.tap_start_to_begin_audio_recording;

                        AnnotatedText[] subtitles = new AnnotatedText[0];
                        // The chosen string resource is wrapped with an empty array of nested
                        // AnnotatedText arguments.
                        AnnotatedText text = new AnnotatedText(imageResId, subtitles, 0L, 252);

                        ComponentsKt.StyledLabel(text, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                                null, null, false, null, itemView, 8, 0, 524286);
                    } else {
                        itemView.skipToGroupEnd();
                    }
                    return unit;
                }
            case 3:
                {
                    Composer composer2 = (Composer) obj;
                    int counterValue = (Integer) obj2;

                    boolean needsUpdate2 = (counterValue & 3) != 2;
                    int order = counterValue & 1;

                    ComposerImpl composerImpl = (ComposerImpl) composer2;
                    if (ComposerUtils.shouldExecute(composerImpl, order, needsUpdate2)) {
                        // true shows the delete-outline icon and false the cross icon; both are
                        // wrapped the same way.
                        int resId = ((Boolean) state.getValue()).booleanValue() ? R.drawable.ic_delete_outline : R.drawable.ic_cross_2;
                        ResourceImage resource = new ResourceImage(resId, 6, null);
                        AvatarKt.AvatarImage(resource, null, null, null, null, composerImpl, 0, 30);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    Composer boundComposable = (Composer) obj;
                    int counterValue2 = (Integer) obj2;

                    boolean needsUpdate = (counterValue2 & 3) != 2;
                    int flags = counterValue2 & 1;

                    ComposerImpl bindResources = (ComposerImpl) boundComposable;
                    if (ComposerUtils.shouldExecute(bindResources, flags, needsUpdate)) {
                        // The default branch expects a String state; any other value type throws
                        // ClassCastException here.
                        String text2 = (String) state.getValue();

                        AnnotatedText annotated = new AnnotatedText(text2, null, 0L, 0L, null, 254);
                        // The label gets a minimum size of 20 sp.
                        MinSizeConstraint separator = new MinSizeConstraint(TextUnitKt.getSp(20));

                        ComponentsKt.StyledLabel(annotated, 0L, separator, 0L, null, null, null, 0L, null, 0L, 2, false,
                                3, 0, null, null, false, null, bindResources, 8, 3120, 514042);
                    } else {
                        bindResources.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
