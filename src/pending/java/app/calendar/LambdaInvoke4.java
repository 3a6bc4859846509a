package app.calendar;

import app.actionlist.TrackActions;
import app.auth4.LocusWorldUser;
import app.coroutines.layout.CardUtils;
import app.dialog.BaseDrawerActivity;
import app.notify.ActionDispatcher;
import app.notify.DeferredAction;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ImageElement;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.ui6.VerticalPosition;
import app.layout.compose.b2_2;
import app.layout.compose.d2_2;
import app.layout.compose.h2_2;
import locus.api.objects.geocaching.GeocachingLog;
import weltatra.android.locus.R;
import theme.ColorScheme;
import theme.ThemeSelector;

/**
 * Two-argument callback; label picks the branch. The constructors fix the label at 3, take it as
 * given, or fix it at 0.
 */
public final class LambdaInvoke4 implements uk0.n_2 {

    public final int label;
    public final long index;
    public final Object options;

    public LambdaInvoke4(long index, w3.o_2 modifier) {
        this.label = 3;
        this.index = index;
        this.options = modifier;
    }

    public LambdaInvoke4(Object options, long index, int label) {
        this.label = label;
        this.options = options;
        this.index = index;
    }

    /**
     * flags is not kept; this constructor always selects label 0.
     */
    public LambdaInvoke4(long index, uk0.n_2 content, int flags) {
        this.label = 0;
        this.index = index;
        this.options = content;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.label) {
            case 0: {
                uk0.n_2 content = (uk0.n_2) this.options;
                g3.l_2 composer = (g3.l_2) first;
                ((Integer) second).getClass();
                SettingsRenderer.renderContent(this.index, content, composer, g3.r_2.G(1));
                return ek0.z_2.a;
            }
            case 1: {
                TrackActions trackActions = (TrackActions) this.options;
                BaseDrawerActivity drawerActivity = (BaseDrawerActivity) first;
                LocusWorldUser locusWorldUser = (LocusWorldUser) second;
                // Both arguments must be non-null, or this throws before the track is opened.
                drawerActivity.getClass();
                locusWorldUser.getClass();
                trackActions.openTrack(drawerActivity, this.index);
                return ek0.z_2.a;
            }
            case 2: {
                GeocachingLog geocachingLog = (GeocachingLog) this.options;
                g3.l_2 composer = (g3.l_2) first;
                int flags = (Integer) second;
                // Work may be skipped only when the two low bits of flags are exactly 2. R makes
                // the final call.
                boolean shouldExecute = (flags & 3) != 2;
                int skipFlag = flags & 1;
                g3.i0_2 composerImpl = (g3.i0_2) composer;
                if (composerImpl.R(skipFlag, shouldExecute)) {
                    d2_2 measurePolicy = b2_2.a(d2.d_2.c, w3.b_2.E0, composerImpl, 0);
                    int hashCode = Long.hashCode(composerImpl.T);
                    q3.i_2 localMap = composerImpl.m();
                    w3.o_2 modifier = w3.a_2.c(composerImpl, w3.l_2.b);
                    v4.f_2.u0.getClass();
                    composerImpl.f0();
                    if (composerImpl.S) {
                        composerImpl.l(v4.e0_2.o1);
                    } else {
                        composerImpl.p0();
                    }
                    g3.r_2.E(composerImpl, measurePolicy, v4.e_2.e);
                    g3.r_2.E(composerImpl, localMap, v4.e_2.d);
                    g3.r_2.E(composerImpl, hashCode, v4.e_2.f);
                    g3.r_2.z(composerImpl);
                    g3.r_2.E(composerImpl, modifier, v4.e_2.c);
                    String logText = geocachingLog.d;
                    k5.s_2 textWeight = k5.s_2.X;
                    long color = this.index;
                    ComponentsKt.StyledLabel(new AnnotatedText(logText, null, color, 0L, textWeight, 234), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, null, false, new d2.k1_2(1.0F, true), composerImpl, 8, 0, 262142);
                    long textColor = ((ColorScheme) composerImpl.k(ThemeSelector.local)).text.value;
                    // The builder is remade only when the log or the text colour changed, or
                    // nothing was remembered yet. Otherwise the remembered one is reused.
                    boolean changed = composerImpl.i(geocachingLog) | composerImpl.f(textColor);
                    Object builder = composerImpl.O();
                    if (changed || builder == g3.k_2.a) {
                        builder = new ActionDispatcher(geocachingLog, textColor, 4);
                        composerImpl.m0(builder);
                    }
                    ComponentsKt.StyledLabel(RichTextComponents.buildRichText((uk0.k_2) builder), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, null, false, null, composerImpl, 8, 0, 524286);
                    // Every path here that called f0 ends with q(true).
                    composerImpl.q(true);
                } else {
                    composerImpl.U();
                }

                return ek0.z_2.a;
            }
            case 3: {
                w3.o_2 modifier = (w3.o_2) this.options;
                g3.l_2 composer = (g3.l_2) first;
                int flags = (Integer) second;
                boolean shouldExecute = (flags & 3) != 2;
                int skipFlag = flags & 1;
                g3.i0_2 composerImpl = (g3.i0_2) composer;
                if (composerImpl.R(skipFlag, shouldExecute)) {
                    // Only this exact index value takes the unsized branch. Any other value is
                    // split into width and height for h2_2.k.
                    if (this.index != 9205357640488583168L) {
                        // Each branch opens a group with its own b0 key and closes it with
                        // q(false). Keys must stay distinct.
                        composerImpl.b0(-1244013944);
                        w3.o_2 sizedModifier = h2_2.k(modifier, s5.h_2.b(this.index), s5.h_2.a(this.index), 0.0F, 0.0F, 12);
                        t4.w0_2 measurePolicy = d2.n_2.c(w3.b_2.b, false);
                        int hashCode = Long.hashCode(composerImpl.T);
                        q3.i_2 localMap = composerImpl.m();
                        w3.o_2 materialized = w3.a_2.c(composerImpl, sizedModifier);
                        v4.f_2.u0.getClass();
                        composerImpl.f0();
                        if (composerImpl.S) {
                            composerImpl.l(v4.e0_2.o1);
                        } else {
                            composerImpl.p0();
                        }
                        g3.r_2.E(composerImpl, measurePolicy, v4.e_2.e);
                        g3.r_2.E(composerImpl, localMap, v4.e_2.d);
                        g3.r_2.E(composerImpl, hashCode, v4.e_2.f);
                        g3.r_2.z(composerImpl);
                        g3.r_2.E(composerImpl, materialized, v4.e_2.c);
                        CardUtils.card(null, composerImpl, 0, 1);
                        // q(true) closes the node started by f0, then q(false) closes the b0
                        // group.
                        composerImpl.q(true);
                        composerImpl.q(false);
                    } else {
                        composerImpl.b0(-1243644858);
                        CardUtils.card(modifier, composerImpl, 0, 0);
                        composerImpl.q(false);
                    }
                } else {
                    composerImpl.U();
                }

                return ek0.z_2.a;
            }
            default: {
                BaseDrawerActivity drawerActivity = (BaseDrawerActivity) this.options;
                g3.l_2 composer = (g3.l_2) first;
                int flags = (Integer) second;
                boolean shouldExecute = (flags & 3) != 2;
                int skipFlag = flags & 1;
                g3.i0_2 composerImpl = (g3.i0_2) composer;
                if (composerImpl.R(skipFlag, shouldExecute)) {
                    ResourceImage commentIcon = new ResourceImage(R.drawable.ic_comment, 6, null);
                    VerticalPosition position = VerticalPosition.BOTTOM;
                    ResourceImage icon = new ResourceImage(R.drawable.ic_add, 6, null);
                    ImageElement action = new ImageElement(position, icon);
                    // onClick is remade when the activity or index changed, so the deferred action
                    // never holds a stale pair.
                    boolean changed = composerImpl.i(drawerActivity) | composerImpl.f(this.index);
                    Object onClick = composerImpl.O();
                    if (changed || onClick == g3.k_2.a) {
                        onClick = new DeferredAction(drawerActivity, this.index, 9);
                        composerImpl.m0(onClick);
                    }

                    ComponentsKt.showTitledContent(commentIcon, action, null, false, null, null, (uk0.a_2) onClick, composerImpl, 0, 60);
                } else {
                    composerImpl.U();
                }

                return ek0.z_2.a;
            }
        }
    }

}
