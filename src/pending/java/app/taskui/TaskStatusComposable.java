/*
 * Draws one part of a task row with Jetpack Compose, using the fields of a single TaskItem and the
 * branch chosen by mode. Each branch casts p0 to the composer and p1 to the Integer change flags.
 * It then asks ComposerUtils.shouldExecute whether to emit content or to call skipToGroupEnd, and
 * it always returns Unit. The label branches show the title or the subtitle. The icon branch
 * builds two nested layout nodes and draws an avatar whose badge depends on the task state. The
 * button branches draw icon buttons whose click handler is a ClickAction remembered for this task.
 */
package app.taskui;

import runtime.ComposerUtils;
import app.dashboard.ComposeContent;
import app.notification.ClickAction;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ImageElement;
import app.ui6.ResourceImage;
import app.ui6.VerticalPosition;

import app.layout.compose.SizeModifiers;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;

import j4.SharedCode;

import java.util.List;

import weltatra.android.locus.R;

import androidx.compose.ui.layout.MeasurePolicy;

import tasks.TaskItem;
import app.size.TaskState;

import kotlin.jvm.functions.Function2;

import androidx.compose.ui.node.ComposeUiNode;

import w3.i_2;
import androidx.compose.ui.Modifier;

import app.ui.helpers.u0;

/**
 * Unified composable lambda for task UI components.
 * <p>
 * The mode selects the element: 0 title label, 1 subtitle label, 2 icon with a state badge,
 * 3 pause button, 4 play button, any other value a refresh button.
 */
public final class TaskStatusComposable implements Function2 {

    /**
     * Source of every displayed value and the key for the remembered click handlers. Passing a
     * different TaskItem instance makes changedInstance true, which rebuilds the ClickAction.
     */
    public final TaskItem task;
    /**
     * Values 0 to 4 have their own branches. Any other value, negatives included, falls to the
     * default branch and draws the refresh button.
     */
    public final int mode;

    public TaskStatusComposable(TaskItem task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    /**
     * Every branch tests the flags the same way. (flags & 3) != 2 is false only when the low two
     * bits equal 2: flags 2 gives false, and flags 0, 1 or 3 gives true. That result and flags & 1
     * go to shouldExecute, and when it returns false the whole group is skipped.
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        // These locals are declared once and reassigned inside each branch, so nothing carries
        // over from one call to the next.
        Composer composer;
        int flags;
        g3.d_2 Empty;
        TaskItem task;
        Unit unit;
        switch (mode) {
            case 0: {
                composer = (Composer) p0;
                flags = (Integer) p1;
                unit = Unit.INSTANCE;
                task = this.task;
                boolean z2 = (flags & 3) != 2;
                int i1 = flags & 1;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), i1, z2)) {
                    // Only the title text and the composer vary here. Every other StyledLabel
                    // argument is passed as a fixed literal.
                    ComponentsKt.StyledLabel(new AnnotatedText(task.title, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, ((ComposerImpl) composer), 8, 0, 524286);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                composer = (Composer) p0;
                flags = (Integer) p1;
                unit = Unit.INSTANCE;
                task = this.task;
                boolean z2 = (flags & 3) != 2;
                int i1 = flags & 1;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), i1, z2)) {
                    // Same as the title branch except that it reads task.subtitle, so the two
                    // labels differ only in their text.
                    ComponentsKt.StyledLabel(new AnnotatedText(task.subtitle, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, ((ComposerImpl) composer), 8, 0, 524286);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                composer = (Composer) p0;
                flags = (Integer) p1;
                unit = Unit.INSTANCE;
                task = this.task;
                boolean z2 = (flags & 3) != 2;
                int i1 = flags & 1;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), i1, z2)) {
                    // WAITING and RUNNING are the two states this branch treats as active. The
                    // same pair is checked again further down to get the flag passed to u0.d.
                    TaskState[] animatedDp = new TaskState[2];
                    animatedDp[0] = TaskState.WAITING;
                    animatedDp[1] = TaskState.RUNNING;
                    List listOf = CollectionsKt.listOf(animatedDp);
                    TaskState state = task.state;
                    ResourceImage icon = task.icon;
                    boolean contains = listOf.contains(state);
                    // The value handed over is 8.0F for an active state and 0.0F otherwise. The
                    // returned State is read later to build the inner box's modifier, so a change
                    // of state switches that target between the two values.
                    State animateDp = v1.d_2.a(contains ? 8.0F : 0.0F, null, ((ComposerImpl) composer), 14);
                    i_2 center = androidx.compose.ui.Alignment.Companion.getCenterStart();
                    androidx.compose.ui.Modifier init = androidx.compose.ui.Modifier.Companion;
                    Modifier size = SizeModifiers.size(init, 40.0F);
                    MeasurePolicy measurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(center, false);
                    // The key hash, the composition-local map and the materialized modifier are
                    // captured before startReusableNode, because the setters below write each of
                    // them into the outer node.
                    int hashCode = Long.hashCode(((ComposerImpl) composer).getCompoundKeyHash());
                    q3.i_2 currentCompositionLocalMap = ((ComposerImpl) composer).getCurrentCompositionLocalMap();
                    Modifier materialize = androidx.compose.ui.ComposedModifierKt.materializeModifier(((ComposerImpl) composer), size);
                    ((ComposerImpl) composer).startReusableNode();
                    un.a_2 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                    // On the first composition a node is created from the constructor. On later
                    // compositions the existing node is reused, so the setters only update the
                    // values that changed.
                    if (((ComposerImpl) composer).getInserting()) {
                        ((ComposerImpl) composer).createNode(nodeConstructor);
                    } else {
                        ((ComposerImpl) composer).useNode();
                    }
                    ComposerUtils.set(((ComposerImpl) composer), measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(((ComposerImpl) composer), currentCompositionLocalMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(((ComposerImpl) composer), Integer.valueOf(hashCode), androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(((ComposerImpl) composer));
                    ComposerUtils.set(((ComposerImpl) composer), materialize, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    boolean contains2 = CollectionsKt.listOf(new TaskState[]{TaskState.WAITING, TaskState.RUNNING}).contains(state);
                    u0.d(contains2, null, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1005431852, true, new ComposeContent(task, 1), ((ComposerImpl) composer), 54), ((ComposerImpl) composer), 384, 2);
                    // The inner box's modifier comes from the current value of animateDp, so this
                    // node follows the active or inactive target chosen above.
                    Modifier animatedModifier = d2.d_2.y(((s5.f_2) animateDp.getValue()).a, 2, init);
                    MeasurePolicy measurePolicy3 = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
                    int hashCode3 = Long.hashCode(((ComposerImpl) composer).getCompoundKeyHash());
                    q3.i_2 currentCompositionLocalMap3 = ((ComposerImpl) composer).getCurrentCompositionLocalMap();
                    Modifier materialize3 = androidx.compose.ui.ComposedModifierKt.materializeModifier(((ComposerImpl) composer), animatedModifier);
                    ((ComposerImpl) composer).startReusableNode();
                    // The inner node uses the same constructor and stays open while the badge is
                    // emitted. The two endNode calls close the inner node first, then the outer
                    // one.
                    if (((ComposerImpl) composer).getInserting()) {
                        ((ComposerImpl) composer).createNode(nodeConstructor);
                    } else {
                        ((ComposerImpl) composer).useNode();
                    }
                    ComposerUtils.set(((ComposerImpl) composer), measurePolicy3, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(((ComposerImpl) composer), currentCompositionLocalMap3, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    runtime.ComposerUtils.set(((ComposerImpl) composer), hashCode3, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.set(((ComposerImpl) composer), materialize3, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // Badges are chosen by ordinal, so reordering TaskState constants changes
                    // which badge each state gets. Ordinals 0 and 1 show no badge, 2 pause, 3 and
                    // 5 exclamation, and 4 check. Any other ordinal throws from SharedCode.noWhenBranchMatched.
                    switch (state.ordinal()) {
                        case 0:
                        // Each badge case opens its own replace-group key. A change of state
                        // therefore swaps the avatar's group instead of matching it against slots
                        // written by another case.
                        case 1: {
                            ((ComposerImpl) composer).startReplaceGroup(-975823758);
                            AvatarKt.AvatarImage(icon, null, null, null, null, ((ComposerImpl) composer), 0, 30);
                            ((ComposerImpl) composer).endReplaceGroup();
                            break;
                        }
                        case 4: {
                            ((ComposerImpl) composer).startReplaceGroup(-974365456);
                            // Check badge placed at the bottom, built from ic_check_badge with
                            // ThemeColorLambda.FOURTH_VARIANT as its third argument.
                            AvatarKt.AvatarWithIcon(icon, new ImageElement(VerticalPosition.BOTTOM, new ResourceImage(R.drawable.ic_check_badge, 4, ThemeColorLambda.FOURTH_VARIANT)), null, null, null, ((ComposerImpl) composer), 0, 28);
                            ((ComposerImpl) composer).endReplaceGroup();
                            break;
                        }
                        case 3:
                        case 5: {
                            ((ComposerImpl) composer).startReplaceGroup(-974983286);
                            // Exclamation badge shared by ordinals 3 and 5, built with
                            // ThemeColorLambda.THIRD_VARIANT.
                            AvatarKt.AvatarWithIcon(icon, new ImageElement(VerticalPosition.BOTTOM, new ResourceImage(R.drawable.ic_exclamation_badge, 4, ThemeColorLambda.THIRD_VARIANT)), null, null, null, ((ComposerImpl) composer), 0, 28);
                            ((ComposerImpl) composer).endReplaceGroup();
                            break;
                        }
                        case 2: {
                            ((ComposerImpl) composer).startReplaceGroup(-975623312);
                            // Pause badge, built with ThemeColorLambda.SECOND_VARIANT.
                            AvatarKt.AvatarWithIcon(icon, new ImageElement(VerticalPosition.BOTTOM, new ResourceImage(R.drawable.ic_pause_badge, 4, ThemeColorLambda.SECOND_VARIANT)), null, null, null, ((ComposerImpl) composer), 0, 28);
                            ((ComposerImpl) composer).endReplaceGroup();
                            break;
                        }
                        default: {
                            throw SharedCode.noWhenBranchMatched(((ComposerImpl) composer), 1908183695, false);
                        }
                    }
                    ((ComposerImpl) composer).endNode();
                    ((ComposerImpl) composer).endNode();
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                composer = (Composer) p0;
                flags = (Integer) p1;
                // Empty is the composer's marker for a slot that holds no remembered value yet.
                Empty = Composer.Companion.getEmpty();
                unit = Unit.INSTANCE;
                task = this.task;
                boolean z2 = (flags & 3) != 2;
                int i2 = flags & 1;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), i2, z2)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_pause, 6, null);
                    boolean changed = ((ComposerImpl) composer).changedInstance(task);
                    Object rememberedValue = ((ComposerImpl) composer).rememberedValue();
                    // The handler is rebuilt on first composition or when a different task
                    // instance arrives. Otherwise the remembered ClickAction is reused, so the
                    // button keeps the same handler object across recompositions.
                    if (changed || rememberedValue == Empty) {
                        // ClickAction with mode 2 is stored for the pause button. It is then cast
                        // to Function0 and given to iconButton as its click handler.
                        rememberedValue = new ClickAction(task, 2);
                        ((ComposerImpl) composer).updateRememberedValue(rememberedValue);
                    }
                    kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) rememberedValue;
                    ComponentsKt.iconButton(resourceImage, null, null, false, null, null, function0, ((ComposerImpl) composer), 0, 62);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                composer = (Composer) p0;
                flags = (Integer) p1;
                Empty = Composer.Companion.getEmpty();
                unit = Unit.INSTANCE;
                task = this.task;
                boolean z3 = (flags & 3) != 2;
                flags = flags & 1;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags, z3)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_play, 6, null);
                    boolean changed = ((ComposerImpl) composer).changedInstance(task);
                    Object rememberedValue = ((ComposerImpl) composer).rememberedValue();
                    if (changed || rememberedValue == Empty) {
                        // Same remember pattern as the pause button, with ClickAction mode 3 and
                        // the play icon.
                        rememberedValue = new ClickAction(task, 3);
                        ((ComposerImpl) composer).updateRememberedValue(rememberedValue);
                    }
                    kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) rememberedValue;
                    ComponentsKt.iconButton(resourceImage, null, null, false, null, null, function0, ((ComposerImpl) composer), 0, 62);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return unit;
            }
            default: {
                composer = (Composer) p0;
                flags = (Integer) p1;
                Empty = Composer.Companion.getEmpty();
                unit = Unit.INSTANCE;
                task = this.task;
                boolean z4 = (flags & 3) != 2;
                flags = flags & 1;
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), flags, z4)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_refresh, 6, null);
                    boolean changed = ((ComposerImpl) composer).changedInstance(task);
                    Object rememberedValue = ((ComposerImpl) composer).rememberedValue();
                    if (changed || rememberedValue == Empty) {
                        // ClickAction mode 4 goes with the refresh icon. This branch also serves
                        // every mode value that has no branch of its own.
                        rememberedValue = new ClickAction(task, 4);
                        ((ComposerImpl) composer).updateRememberedValue(rememberedValue);
                    }
                    kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) rememberedValue;
                    ComponentsKt.iconButton(resourceImage, null, null, false, null, null, function0, ((ComposerImpl) composer), 0, 62);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
