package app.ui6;

import android.content.Context;

import app.descriptors.SwitchFunction;

public final class StatefulContentLambda implements uk0.o_2 {
    public final int flags;
    public final Object arg2;
    public final Object arg1;
    public final Object arg3;
    public final boolean enabled;

    public StatefulContentLambda(int i, Object obj, Object obj2, Object obj3, boolean enabled) {
        this.flags = i;
        this.enabled = enabled;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
    }

    /**
     * A flags value of 0 wraps the modifier with a value-change handler over arg1 and arg2. Any
     * other flags value wraps it with a click handler over arg1, arg2 and arg3. When enabled is
     * false the modifier comes back unchanged.
     */
    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        int i = this.flags;
        g3.d_2 empty = g3.k_2.a;
        boolean enabled = this.enabled;
        Object obj4 = this.arg1;
        Object obj5 = this.arg2;
        Object obj6 = this.arg3;
        switch (i) {
            case 0: {
                w3.o_2 modifier = (w3.o_2) obj;
                g3.l_2 composer = (g3.l_2) obj2;
                ((Number) obj3).intValue();
                l5.w_2 textValue = (l5.w_2) obj5;
                uk0.k_2 onValueChange = (uk0.k_2) obj4;
                modifier.getClass();
                g3.i0_2 composerImpl = (g3.i0_2) composer;
                // Each path keeps the b0 calls and the q(false) calls equal in number: three each
                // when enabled, two when not. A new branch must keep that balance.
                composerImpl.b0(37490165);
                if (enabled) {
                    composerImpl.b0(1668310748);
                    composerImpl.b0(-1010816663);
                    // The cached handler is rebuilt only when onValueChange or textValue changed,
                    // or when O() yields the empty marker. Otherwise the stored one is reused.
                    boolean z = composerImpl.g(onValueChange) | composerImpl.g(textValue);
                    Object obj7 = composerImpl.O();
                    if (z || obj7 == empty) {
                        g3.a1_2 state = (g3.a1_2) obj6;
                        Object value = new androidx.lifecycle.n1_2(3, onValueChange, textValue, state);
                        composerImpl.m0(value);
                        obj7 = value;
                    }
                    modifier = b4.d_2.s(modifier, (uk0.k_2) obj7);
                    composerImpl.q(false);
                } else {
                    composerImpl.b0(1668311161);
                }
                composerImpl.q(false);
                composerImpl.q(false);
                return modifier;
            }
            default: {
                w3.o_2 modifier = (w3.o_2) obj;
                g3.l_2 composer = (g3.l_2) obj2;
                ((Number) obj3).intValue();
                uk0.a_2 onClick = (uk0.a_2) obj6;
                Context context = (Context) obj5;
                Message2 capturedColors = (Message2) obj4;
                modifier.getClass();
                g3.i0_2 composerImpl = (g3.i0_2) composer;
                composerImpl.b0(37490165);
                if (enabled) {
                    composerImpl.b0(1668310748);
                    composerImpl.b0(-1750754742);
                    // Here the stored click action is replaced when capturedColors, context or
                    // onClick changed.
                    boolean z = composerImpl.i(capturedColors) | composerImpl.i(context) | composerImpl.g(onClick);
                    Object obj7 = composerImpl.O();
                    if (z || obj7 == empty) {
                        SwitchFunction clickAction = new SwitchFunction(6, capturedColors, context, onClick);
                        composerImpl.m0(clickAction);
                        obj7 = clickAction;
                    }
                    modifier = x1.l_2.m(modifier, false, null, (uk0.a_2) obj7, 15);
                    composerImpl.q(false);
                } else {
                    composerImpl.b0(1668311161);
                }
                composerImpl.q(false);
                composerImpl.q(false);
                return modifier;
            }
        }
    }
}
