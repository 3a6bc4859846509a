package app.compose;

import com.dradenia.android.library.androidCore.ui.views.PanelInfoView;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import app.values.z_2;

import g3.i0_2;
import g3.r_2;

import labels.LabelViews;

import lambdas.LabelLambda;

import weltatra.android.locus.R;

/**
 * Renders one label, picked by the kind fixed at construction. Kinds 0 to 28 each have their own
 * case. Any other value goes to the default, which calls PlainLabel instead of StyledLabel. Most
 * cases are identical apart from the local's name, so a change to one StyledLabel call usually has
 * to be repeated in the others.
 */
public final class PanelContent implements uk0.n_2 {
    public final int kind;
    public final AnnotatedText info;

    public PanelContent(AnnotatedText annotatedText, int i, int kind) {
        this.info = annotatedText; this.kind = kind;
    }
    /**
     * The argument order is the reverse of the constructor above: kind comes first here and the
     * text second.
     */
    public PanelContent(int i, AnnotatedText annotatedText) {
        this.kind = i; this.info = annotatedText;
    }

    /**
     * Except in kind 11 and the default, obj must be a g3.l_2 that is also an i0_2, and changed
     * must be a non-null Integer. Otherwise the casts throw ClassCastException or the unboxing
     * throws NullPointerException. Every path returns the same z_2.a, so callers get nothing from
     * the return value.
     */
    @Override
    public final Object invoke(Object obj, Object changed) {
        boolean fallback = false;
        int modifierMaybeLocalMapView = this.kind;
        AnnotatedText annotatedText = this.info;
        z_2 unit = z_2.a;
        switch (modifierMaybeLocalMapView) {
            case 0: {
                i0_2 composerImpl = (i0_2) ((g3.l_2) obj);
                // The first argument is bit 0 of changed. The second is true unless the low two
                // bits equal 2. For changed = 6, 6 & 3 = 2 gives false with bit 0 = 0. For changed
                // = 7, 7 & 3 = 3 gives true with bit 0 = 1. The label is drawn only when R returns
                // true, and U runs otherwise. Every StyledLabel case below repeats this exact
                // test.
                if (composerImpl.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.U();
                }
                return unit;
            }
            case 1: {
                i0_2 composerImpl = (i0_2) ((g3.l_2) obj);
                if (composerImpl.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.U();
                }
                return unit;
            }
            // This case has no braces, so the composerImpl declared here stays in scope for every
            // later case. That is why the later locals are named composerImpl2, composerImpl3 and
            // so on. Reusing the name composerImpl below this point would not compile.
            case 2:
                i0_2 composerImpl = (i0_2) ((g3.l_2) obj);
                // A null text changes two arguments: the text is replaced and the fifth argument
                // becomes LabelLambda(1) instead of null. The final int here is 524270, which is
                // 16 less than the 524286 used in the other cases, and it stays 524270 even when
                // the text is non-null.
                if (composerImpl.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    // without a label, fall back to the current folder's name
                    ComponentsKt.StyledLabel(annotatedText == null ? new AnnotatedText(R.string.this_folder, new AnnotatedText[0], 0, 252) : annotatedText, 0L, null, 0L, annotatedText == null ? new LabelLambda(1) : null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524270);
                } else {
                    composerImpl.U();
                }
                return unit;
            case 3:
                i0_2 composerImpl2 = (i0_2) ((g3.l_2) obj);
                if (composerImpl2.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl2, 8, 0, 524286);
                } else {
                    composerImpl2.U();
                }
                return unit;
            case 4:
                i0_2 composerImpl3 = (i0_2) ((g3.l_2) obj);
                if (composerImpl3.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl3, 8, 0, 524286);
                } else {
                    composerImpl3.U();
                }
                return unit;
            case 5:
                i0_2 composerImpl4 = (i0_2) ((g3.l_2) obj);
                if (composerImpl4.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl4, 8, 0, 524286);
                } else {
                    composerImpl4.U();
                }
                return unit;
            case 6:
                i0_2 composerImpl5 = (i0_2) ((g3.l_2) obj);
                if (composerImpl5.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl5, 8, 0, 524286);
                } else {
                    composerImpl5.U();
                }
                return unit;
            case 7:
                i0_2 composerImpl6 = (i0_2) ((g3.l_2) obj);
                int stability = PanelInfoView.stability;
                if (composerImpl6.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl6, 8, 0, 524286);
                } else {
                    composerImpl6.U();
                }
                return unit;
            case 8:
                i0_2 composerImpl7 = (i0_2) ((g3.l_2) obj);
                int stability2 = PanelInfoView.stability;
                if (composerImpl7.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl7, 8, 0, 524286);
                } else {
                    composerImpl7.U();
                }
                return unit;
            case 9:
                g3.l_2 composer = (g3.l_2) obj;
                i0_2 composerImpl8 = (i0_2) composer;
                if (composerImpl8.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    // Unlike the plain cases, a null text draws nothing here instead of being
                    // passed to StyledLabel. The two branches call b0 with keys one apart,
                    // -626941863 and -626941864. Both then reach the single q(false) after the if,
                    // so each b0 is matched by exactly one q(false) whichever branch runs.
                    if (annotatedText != null) {
                        composerImpl8.b0(-626941863);
                        ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl8, 8, 0, 524286);
                    } else {
                        composerImpl8.b0(-626941864);
                    }
                    composerImpl8.q(false);
                } else {
                    composerImpl8.U();
                }
                return unit;
            case 10:
                i0_2 composerImpl9 = (i0_2) ((g3.l_2) obj);
                if (composerImpl9.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    // Same null handling and b0/q(false) pairing as kind 9, with its own pair of
                    // keys one apart.
                    if (annotatedText != null) {
                        composerImpl9.b0(-1051997384);
                        ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl9, 8, 0, 524286);
                    } else {
                        composerImpl9.b0(-1051997385);
                    }
                    composerImpl9.q(false);
                } else {
                    composerImpl9.U();
                }
                return unit;
            case 11:
                // Kind 11 never reads changed and never casts obj to i0_2. It hands the composer
                // straight to LabelViews.Label and passes a null text through unchanged.
                LabelViews.Label(r_2.G(9), (g3.l_2) obj, annotatedText);
                return unit;
            case 12:
                i0_2 composerImpl10 = (i0_2) ((g3.l_2) obj);
                if (composerImpl10.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl10, 8, 0, 524286);
                } else {
                    composerImpl10.U();
                }
                return unit;
            case 13:
                i0_2 composerImpl11 = (i0_2) ((g3.l_2) obj);
                if (composerImpl11.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl11, 8, 0, 524286);
                } else {
                    composerImpl11.U();
                }
                return unit;
            case 14:
                i0_2 composerImpl12 = (i0_2) ((g3.l_2) obj);
                if (composerImpl12.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl12, 8, 0, 524286);
                } else {
                    composerImpl12.U();
                }
                return unit;
            case 15:
                i0_2 composerImpl13 = (i0_2) ((g3.l_2) obj);
                if (composerImpl13.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl13, 8, 0, 524286);
                } else {
                    composerImpl13.U();
                }
                return unit;
            case 16:
                i0_2 composerImpl14 = (i0_2) ((g3.l_2) obj);
                if (composerImpl14.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl14, 8, 0, 524286);
                } else {
                    composerImpl14.U();
                }
                return unit;
            case 17:
                i0_2 composerImpl15 = (i0_2) ((g3.l_2) obj);
                if (composerImpl15.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl15, 8, 0, 524286);
                } else {
                    composerImpl15.U();
                }
                return unit;
            case 18:
                i0_2 composerImpl16 = (i0_2) ((g3.l_2) obj);
                if (composerImpl16.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl16, 8, 0, 524286);
                } else {
                    composerImpl16.U();
                }
                return unit;
            case 19:
                i0_2 composerImpl17 = (i0_2) ((g3.l_2) obj);
                if (composerImpl17.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl17, 8, 0, 524286);
                } else {
                    composerImpl17.U();
                }
                return unit;
            case 20:
                i0_2 composerImpl18 = (i0_2) ((g3.l_2) obj);
                if (composerImpl18.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl18, 8, 0, 524286);
                } else {
                    composerImpl18.U();
                }
                return unit;
            case 21:
                i0_2 composerImpl19 = (i0_2) ((g3.l_2) obj);
                if (composerImpl19.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl19, 8, 0, 524286);
                } else {
                    composerImpl19.U();
                }
                return unit;
            case 22:
                i0_2 composerImpl20 = (i0_2) ((g3.l_2) obj);
                if (composerImpl20.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl20, 8, 0, 524286);
                } else {
                    composerImpl20.U();
                }
                return unit;
            case 23:
                i0_2 composerImpl21 = (i0_2) ((g3.l_2) obj);
                if (composerImpl21.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl21, 8, 0, 524286);
                } else {
                    composerImpl21.U();
                }
                return unit;
            case 24:
                i0_2 composerImpl22 = (i0_2) ((g3.l_2) obj);
                if (composerImpl22.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl22, 8, 0, 524286);
                } else {
                    composerImpl22.U();
                }
                return unit;
            case 25:
                i0_2 composerImpl23 = (i0_2) ((g3.l_2) obj);
                if (composerImpl23.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl23, 8, 0, 524286);
                } else {
                    composerImpl23.U();
                }
                return unit;
            case 26:
                i0_2 composerImpl24 = (i0_2) ((g3.l_2) obj);
                if (composerImpl24.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl24, 8, 0, 524286);
                } else {
                    composerImpl24.U();
                }
                return unit;
            case 27:
                i0_2 composerImpl25 = (i0_2) ((g3.l_2) obj);
                if (composerImpl25.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl25, 8, 0, 524286);
                } else {
                    composerImpl25.U();
                }
                return unit;
            case 28:
                i0_2 composerImpl26 = (i0_2) ((g3.l_2) obj);
                if (composerImpl26.R(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl26, 8, 0, 524286);
                } else {
                    composerImpl26.U();
                }
                return unit;
            // Any kind outside 0 to 28, including negative values, ends up here. Like kind 11, it
            // skips the changed-bit test and passes the composer as given.
            default:
                ComponentsKt.PlainLabel(r_2.G(9), (g3.l_2) obj, annotatedText);
                return unit;
        }
    }
}
