package app.taskui;

import app.dashboard.ComposeContent;
import app.notification.ClickAction;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ImageElement;
import app.ui6.ResourceImage;
import app.ui6.VerticalPosition;

import app.layout.compose.h2_2;

import app.values.z_2;

import app.locus.core.r_2;

import g3.i0_2;
import g3.k2_2;
import g3.k_2;
import g3.l_2;

import j4.b0_2;

import java.util.List;

import weltatra.android.locus.R;

import layout.measure.w0_2;

import tasks.TaskItem;
import tasks.TaskState;

import lambda.function.n_2;

import app.dispatch17.e0_2;

import w3.i_2;
import w3.o_2;

import app.ui.helpers.u0;

/**
 * Unified composable lambda for task UI components.
 * <p>
 * The mode selects the element: 0 title label, 1 subtitle label, 2 icon with a state badge,
 * 3 pause button, 4 play button, any other value a refresh button.
 */
public final class TaskStatusComposable implements n_2 {

    public final TaskItem task;
    public final int mode;

    public TaskStatusComposable(TaskItem task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        l_2 composer;
        int flags;
        g3.d_2 Empty;
        TaskItem task;
        z_2 unit;
        switch (mode) {
            case 0: {
                composer = (l_2) p0;
                // p1 is cast to Integer, so a Long or any other Number throws ClassCastException.
                flags = (Integer) p1;
                unit = z_2.a;
                task = this.task;
                // True unless the low two bits are exactly binary 10. For example, flags 2 gives
                // false, while 0, 1 and 3 give true. The low bit goes to R alongside it.
                boolean z2 = (flags & 3) != 2;
                int i1 = flags & 1;
                if (((i0_2) composer).R(i1, z2)) {
                    // Only the title text is set and the rest are default arguments; the subtitle
                    // label below differs only in the text it reads.
                    ComponentsKt.StyledLabel(new AnnotatedText(task.title, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, ((i0_2) composer), 8, 0, 524286);
                } else {
                    ((i0_2) composer).U();
                }
                return unit;
            }
            case 1: {
                composer = (l_2) p0;
                flags = (Integer) p1;
                unit = z_2.a;
                task = this.task;
                boolean z2 = (flags & 3) != 2;
                int i1 = flags & 1;
                if (((i0_2) composer).R(i1, z2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(task.subtitle, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, ((i0_2) composer), 8, 0, 524286);
                } else {
                    ((i0_2) composer).U();
                }
                return unit;
            }
            case 2: {
                composer = (l_2) p0;
                flags = (Integer) p1;
                unit = z_2.a;
                task = this.task;
                boolean z2 = (flags & 3) != 2;
                int i1 = flags & 1;
                if (((i0_2) composer).R(i1, z2)) {
                    TaskState[] animatedDp = new TaskState[2];
                    animatedDp[0] = TaskState.WAITING;
                    animatedDp[1] = TaskState.RUNNING;
                    // Both state lists, this one and the one at 312, hold WAITING and RUNNING.
                    // Keep them equal so the padding target and the content shown by u0.d follow
                    // the same states.
                    List listOf = r_2.N(animatedDp);
                    TaskState state = task.state;
                    ResourceImage icon = task.icon;
                    boolean contains = listOf.contains(state);
                    // The target is 8 while the state is WAITING or RUNNING and 0 otherwise. The
                    // animated value sets the inner node's modifier at 314.
                    k2_2 animateDp = v1.d_2.a(contains ? 8.0F : 0.0F, null, ((i0_2) composer), 14);
                    i_2 center = w3.b_2.d;
                    w3.l_2 init = w3.l_2.b;
                    o_2 size = h2_2.m(init, 40.0F);
                    w0_2 measurePolicy = d2.n_2.c(center, false);
                    int hashCode = Long.hashCode(((i0_2) composer).T);
                    q3.i_2 currentCompositionLocalMap = ((i0_2) composer).m();
                    o_2 materialize = w3.a_2.c(((i0_2) composer), size);
                    ((i0_2) composer).f0();
                    // This constructor is reused for the inner node, which repeats the same setup
                    // sequence.
                    un.a_2 nodeConstructor = e0_2.o1;
                    if (((i0_2) composer).S) {
                        ((i0_2) composer).l(nodeConstructor);
                    } else {
                        ((i0_2) composer).p0();
                    }
                    g3.r_2.E(((i0_2) composer), measurePolicy, v4.e_2.e);
                    g3.r_2.E(((i0_2) composer), currentCompositionLocalMap, v4.e_2.d);
                    g3.r_2.E(((i0_2) composer), Integer.valueOf(hashCode), v4.e_2.f);
                    g3.r_2.z(((i0_2) composer));
                    g3.r_2.E(((i0_2) composer), materialize, v4.e_2.c);
                    boolean contains2 = r_2.N(new TaskState[]{TaskState.WAITING, TaskState.RUNNING}).contains(state);
                    u0.d(contains2, null, q3.e_2.e(1005431852, new ComposeContent(task, 1), ((i0_2) composer)), ((i0_2) composer), 384, 2);
                    // The animated value must be an s5.f_2, or this cast throws.
                    o_2 animatedModifier = d2.d_2.y(((s5.f_2) animateDp.getValue()).a, 2, init);
                    w0_2 measurePolicy3 = d2.n_2.c(w3.b_2.a, false);
                    int hashCode3 = Long.hashCode(((i0_2) composer).T);
                    q3.i_2 currentCompositionLocalMap3 = ((i0_2) composer).m();
                    o_2 materialize3 = w3.a_2.c(((i0_2) composer), animatedModifier);
                    ((i0_2) composer).f0();
                    if (((i0_2) composer).S) {
                        ((i0_2) composer).l(nodeConstructor);
                    } else {
                        ((i0_2) composer).p0();
                    }
                    g3.r_2.E(((i0_2) composer), measurePolicy3, v4.e_2.e);
                    g3.r_2.E(((i0_2) composer), currentCompositionLocalMap3, v4.e_2.d);
                    x7.d_2.w(hashCode3, ((i0_2) composer), v4.e_2.f, ((i0_2) composer));
                    g3.r_2.E(((i0_2) composer), materialize3, v4.e_2.c);
                    // Badges are chosen by ordinal, so reordering TaskState constants changes
                    // which badge each state gets. Ordinals 0 and 1 show no badge, 2 pause, 3 and
                    // 5 exclamation, and 4 check. Any other ordinal throws from b0_2.c.
                    switch (state.ordinal()) {
                        case 0:
                        case 1: {
                            ((i0_2) composer).b0(-975823758);
                            AvatarKt.AvatarImage(icon, null, null, null, null, ((i0_2) composer), 0, 30);
                            ((i0_2) composer).q(false);
                            break;
                        }
                        case 4: {
                            ((i0_2) composer).b0(-974365456);
                            // All badges are tinted through ThemeColorLambda variants, which
                            // return the same color; only their group keys differ.
                            AvatarKt.AvatarWithIcon(icon, new ImageElement(VerticalPosition.BOTTOM, new ResourceImage(R.drawable.ic_check_badge, 4, ThemeColorLambda.FOURTH_VARIANT)), null, null, null, ((i0_2) composer), 0, 28);
                            ((i0_2) composer).q(false);
                            break;
                        }
                        case 3:
                        case 5: {
                            ((i0_2) composer).b0(-974983286);
                            AvatarKt.AvatarWithIcon(icon, new ImageElement(VerticalPosition.BOTTOM, new ResourceImage(R.drawable.ic_exclamation_badge, 4, ThemeColorLambda.THIRD_VARIANT)), null, null, null, ((i0_2) composer), 0, 28);
                            ((i0_2) composer).q(false);
                            break;
                        }
                        case 2: {
                            ((i0_2) composer).b0(-975623312);
                            AvatarKt.AvatarWithIcon(icon, new ImageElement(VerticalPosition.BOTTOM, new ResourceImage(R.drawable.ic_pause_badge, 4, ThemeColorLambda.SECOND_VARIANT)), null, null, null, ((i0_2) composer), 0, 28);
                            ((i0_2) composer).q(false);
                            break;
                        }
                        default: {
                            throw b0_2.c(((i0_2) composer), 1908183695, false);
                        }
                    }
                    ((i0_2) composer).q(true);
                    ((i0_2) composer).q(true);
                } else {
                    ((i0_2) composer).U();
                }
                return unit;
            }
            case 3: {
                composer = (l_2) p0;
                flags = (Integer) p1;
                Empty = k_2.a;
                unit = z_2.a;
                task = this.task;
                boolean z2 = (flags & 3) != 2;
                int i2 = flags & 1;
                if (((i0_2) composer).R(i2, z2)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_pause, 6, null);
                    boolean changed = ((i0_2) composer).i(task);
                    Object rememberedValue = ((i0_2) composer).O();
                    // A new ClickAction is built and passed to m0 only when i(task) returns true
                    // or O() returns k_2.a. Otherwise the value from O() is reused unchanged.
                    if (changed || rememberedValue == Empty) {
                        // The ClickAction codes are 2 for pause, 3 for play and 4 for refresh.
                        // Apart from the icon, this int is all that differs between the three
                        // buttons.
                        rememberedValue = new ClickAction(task, 2);
                        ((i0_2) composer).m0(rememberedValue);
                    }
                    uk0.a_2 function0 = (uk0.a_2) rememberedValue;
                    ComponentsKt.showTitledContent(resourceImage, null, null, false, null, null, function0, ((i0_2) composer), 0, 62);
                } else {
                    ((i0_2) composer).U();
                }
                return unit;
            }
            case 4: {
                composer = (l_2) p0;
                flags = (Integer) p1;
                Empty = k_2.a;
                unit = z_2.a;
                task = this.task;
                boolean z3 = (flags & 3) != 2;
                flags = flags & 1;
                if (((i0_2) composer).R(flags, z3)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_play, 6, null);
                    boolean changed = ((i0_2) composer).i(task);
                    Object rememberedValue = ((i0_2) composer).O();
                    if (changed || rememberedValue == Empty) {
                        rememberedValue = new ClickAction(task, 3);
                        ((i0_2) composer).m0(rememberedValue);
                    }
                    uk0.a_2 function0 = (uk0.a_2) rememberedValue;
                    ComponentsKt.showTitledContent(resourceImage, null, null, false, null, null, function0, ((i0_2) composer), 0, 62);
                } else {
                    ((i0_2) composer).U();
                }
                return unit;
            }
            // Every mode other than 0 to 4 lands here, so an unknown mode renders a refresh button
            // instead of failing.
            default: {
                composer = (l_2) p0;
                flags = (Integer) p1;
                Empty = k_2.a;
                unit = z_2.a;
                task = this.task;
                boolean z4 = (flags & 3) != 2;
                flags = flags & 1;
                if (((i0_2) composer).R(flags, z4)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_refresh, 6, null);
                    boolean changed = ((i0_2) composer).i(task);
                    Object rememberedValue = ((i0_2) composer).O();
                    if (changed || rememberedValue == Empty) {
                        rememberedValue = new ClickAction(task, 4);
                        ((i0_2) composer).m0(rememberedValue);
                    }
                    uk0.a_2 function0 = (uk0.a_2) rememberedValue;
                    ComponentsKt.showTitledContent(resourceImage, null, null, false, null, null, function0, ((i0_2) composer), 0, 62);
                } else {
                    ((i0_2) composer).U();
                }
                return unit;
            }
        }
    }
}
