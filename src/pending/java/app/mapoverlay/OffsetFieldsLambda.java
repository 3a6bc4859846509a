package app.mapoverlay;

import app.ui6.AnnotatedText;
import app.ui6.RichTextComponents;

import app.layout.compose.v_2;
import app.layout.compose.w_2;

import app.values.z_2;

import g3.a1_2;
import g3.i0_2;
import g3.k2_2;

import weltatra.android.locus.R;

import app.context.ResourceUtils;

import app.settings.ValueSetter;

import app.compose5.y_2;

import app.ui.content.CallbackMutableState;

import app.dispatch17.e0_2;

/**
 * Draws the east and north offset text fields, both enabled from enabledState. Variant 0 and the
 * default differ only in the ValueSetter codes they pass: 3 and 4 versus 1 and 2.
 */
public final class OffsetFieldsLambda implements uk0.o_2 {
    public final int variant;
    public final a1_2 eastState;
    public final CallbackMutableState enabledState;
    public final a1_2 northState;

    /**
     * East and north arrive as CallbackMutableState but are kept only as a1_2, so only a1_2
     * members are used on them.
     */
    public OffsetFieldsLambda(CallbackMutableState eastState, CallbackMutableState enabledState, CallbackMutableState northState, int variant) {
        this.variant = variant;
        this.eastState = eastState;
        this.enabledState = enabledState;
        this.northState = northState;
    }

    @Override
    public final Object i(Object o, Object o1, Object o2) {
        int variant = this.variant;
        z_2 unit = z_2.a;
        tt.b_2 setModifier = v4.e_2.c;
        tt.b_2 setCompositeKeyHash = v4.e_2.f;
        tt.b_2 setCompositionLocals = v4.e_2.d;
        tt.b_2 setMeasurePolicy = v4.e_2.e;
        un.a_2 nodeConstructor = e0_2.o1;
        w3.l_2 modifierCompanion = w3.l_2.b;
        g3.d_2 empty = g3.k_2.a;
        a1_2 northState = this.northState;
        CallbackMutableState enabledState = this.enabledState;
        a1_2 eastState = this.eastState;
        switch (variant) {
            case 0:
                {
                    k2_2 enabled = enabledState.state;
                    y_2 scope = (y_2) o;
                    g3.l_2 composer = (g3.l_2) o1;
                    int changed = (Integer) o2;
                    scope.getClass();
                    // Same bit test as the other branches. Changed 16 skips the body; 0 or 17 runs
                    // it.
                    boolean shouldRun = (changed & 0x11) != 16;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(changed & 1, shouldRun)) {
                        w_2 measurePolicy = v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl, 0);
                        // Long.hashCode folds the long as (int)(T ^ (T >>> 32)). For example, T =
                        // 0x1_00000002 gives 3.
                        int keyHash = Long.hashCode(composerImpl.T);
                        q3.i_2 localMap = composerImpl.m();
                        w3.o_2 modifier = w3.a_2.c(composerImpl, modifierCompanion);
                        v4.f_2.u0.getClass();
                        composerImpl.f0();
                        if (composerImpl.S) {
                            composerImpl.l(nodeConstructor);
                        } else {
                            composerImpl.p0();
                        }
                        // Order after the node branch: measure policy, composition locals, key
                        // hash, then g3.r_2.z, then the modifier.
                        g3.r_2.E(composerImpl, measurePolicy, setMeasurePolicy);
                        g3.r_2.E(composerImpl, localMap, setCompositionLocals);
                        g3.r_2.E(composerImpl, keyHash, setCompositeKeyHash);
                        g3.r_2.z(composerImpl);
                        g3.r_2.E(composerImpl, modifier, setModifier);
                        // The label is the offset string followed by the meters string in
                        // parentheses.
                        AnnotatedText eastLabel = new AnnotatedText(q4.c_2.j(ResourceUtils.getString(R.string.offset_east), " (", ResourceUtils.getString(R.string.meters),
                                ")"), null, 0L, 0L, null, 254);
                        String eastText = (String) eastState.getValue();
                        // The east setter is rebuilt only when the east state check reports true
                        // or the slot holds the g3.k_2.a marker. Otherwise the stored one is
                        // reused.
                        boolean eastChanged = composerImpl.g(eastState);
                        Object eastSetter = composerImpl.O();
                        if (eastChanged || eastSetter == empty) {
                            eastSetter = new ValueSetter(3, eastState);
                            composerImpl.m0(eastSetter);
                        }
                        // The enabled value is cast to Boolean, so enabledState must hold a
                        // Boolean or this throws.
                        RichTextComponents.showTextInputField(eastLabel, eastText, (uk0.k_2) eastSetter, (Boolean) enabled.getValue(), false, null, null, null, null, null,
                                null, null, null, false, false, false, null, null, null, composerImpl, 8, 0, 1048560);
                        AnnotatedText northLabel = new AnnotatedText(q4.c_2.j(ResourceUtils.getString(R.string.offset_north), " (", ResourceUtils.getString(R.string.meters),
                                ")"), null, 0L, 0L, null, 254);
                        String northText = (String) northState.getValue();
                        boolean northChanged = composerImpl.g(northState);
                        Object northSetter = composerImpl.O();
                        if (northChanged || northSetter == empty) {
                            northSetter = new ValueSetter(4, northState);
                            composerImpl.m0(northSetter);
                        }
                        RichTextComponents.showTextInputField(northLabel, northText, (uk0.k_2) northSetter, (Boolean) enabled.getValue(), false, null, null, null, null, null,
                                null, null, null, false, false, false, null, null, null, composerImpl, 8, 0, 1048560);
                        composerImpl.q(true);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            // Same layout as case 0, except east uses ValueSetter 1 and north uses ValueSetter 2.
            default:
                {
                    k2_2 enabled = enabledState.state;
                    y_2 scope = (y_2) o;
                    g3.l_2 composer = (g3.l_2) o1;
                    int changed = (Integer) o2;
                    scope.getClass();
                    boolean shouldRun = (changed & 0x11) != 16;
                    int forced = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forced, shouldRun)) {
                        w_2 measurePolicy = v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl, 0);
                        int keyHash = Long.hashCode(composerImpl.T);
                        q3.i_2 localMap = composerImpl.m();
                        w3.o_2 modifier = w3.a_2.c(composerImpl, modifierCompanion);
                        v4.f_2.u0.getClass();
                        composerImpl.f0();
                        if (composerImpl.S) {
                            composerImpl.l(nodeConstructor);
                        } else {
                            composerImpl.p0();
                        }
                        g3.r_2.E(composerImpl, measurePolicy, setMeasurePolicy);
                        g3.r_2.E(composerImpl, localMap, setCompositionLocals);
                        g3.r_2.E(composerImpl, keyHash, setCompositeKeyHash);
                        g3.r_2.z(composerImpl);
                        g3.r_2.E(composerImpl, modifier, setModifier);
                        AnnotatedText eastLabel = new AnnotatedText(q4.c_2.j(ResourceUtils.getString(R.string.offset_east), " (", ResourceUtils.getString(R.string.meters),
                                ")"), null, 0L, 0L, null, 254);
                        String eastText = (String) eastState.getValue();
                        boolean eastChanged = composerImpl.g(eastState);
                        Object eastSetter = composerImpl.O();
                        if (eastChanged || eastSetter == empty) {
                            eastSetter = new ValueSetter(1, eastState);
                            composerImpl.m0(eastSetter);
                        }
                        RichTextComponents.showTextInputField(eastLabel, eastText, (uk0.k_2) eastSetter, (Boolean) enabled.getValue(), false, null, null, null, null, null,
                                null, null, null, false, false, false, null, null, null, composerImpl, 8, 0, 1048560);
                        AnnotatedText northLabel = new AnnotatedText(q4.c_2.j(ResourceUtils.getString(R.string.offset_north), " (", ResourceUtils.getString(R.string.meters),
                                ")"), null, 0L, 0L, null, 254);
                        String northText = (String) northState.getValue();
                        boolean northChanged = composerImpl.g(northState);
                        Object northSetter = composerImpl.O();
                        if (northChanged || northSetter == empty) {
                            northSetter = new ValueSetter(2, northState);
                            composerImpl.m0(northSetter);
                        }
                        RichTextComponents.showTextInputField(northLabel, northText, (uk0.k_2) northSetter, (Boolean) enabled.getValue(), false, null, null, null, null, null,
                                null, null, null, false, false, false, null, null, null, composerImpl, 8, 0, 1048560);
                        composerImpl.q(true);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
        }
    }
}
