package app.ui6;

import ui.units.UnitFormatter;

public final class ClearTextEffect extends kk0.j_2 implements uk0.n_2 {

    public final UnitFormatter formatter;

    public final double decimals;

    public final g3.a1_2 textState;

    public final g3.a1_2 visibleState;

    public ClearTextEffect(UnitFormatter unitFormatter, double value, g3.a1_2 fontWeight, g3.a1_2 visible, ik0.c_2 continuation) {
        super(2, continuation);
        this.formatter = unitFormatter;
        this.decimals = value;
        this.textState = fontWeight;
        this.visibleState = visible;
    }

    @Override
    public final ik0.c_2 create(Object influence, ik0.c_2 continuation) {
        return new ClearTextEffect(formatter, decimals, textState, visibleState, continuation);
    }

    @Override
    public final Object invoke(Object influence, Object continuation) {
        // Throws ClassCastException unless influence is a un0.c0_2 and continuation an ik0.c_2.
        ClearTextEffect influence2 = (ClearTextEffect) create((un0.c0_2) influence, (ik0.c_2) continuation);
        ek0.z_2 influence3 = ek0.z_2.a;
        // Runs the body at once on the fresh copy. Its return value is dropped, and ek0.z_2.a is
        // returned.
        influence2.invokeSuspend(influence3);
        return influence3;
    }

    @Override
    public final Object invokeSuspend(Object p) {
        sg0.a2_2.P(p);
        // textState is read as a Boolean, so a null value throws on unboxing. Only when it is
        // false does visibleState receive the formatted string.
        if (!(Boolean) this.textState.getValue()) {
            UnitFormatter formatter = this.formatter;
            String state = formatter.formatWith(formatter.getDisplayUnitType(), this.decimals, false, " ");
            this.visibleState.setValue(state);
        }
        return ek0.z_2.a;
    }
}
