package app.core3;

import app.folder.BackgroundTask;

import app.layout.compose.v1_2;

import app.values.z_2;

import app.searchpager.y_2;

import g3.i0_2;
import g3.r_2;

import lambda.function.n_2;

public final class CompositionLambda implements n_2 {
    public final int kind;
    public final ContactPickerFragment owner;
    public final y_2 source;
    public final v1_2 modifier;

    /**
     * This constructor selects kind 1. The four-argument constructor selects kind 0 and ignores i.
     */
    public CompositionLambda(ContactPickerFragment owner, y_2 source, v1_2 modifier) {
        kind = 1;
        this.owner = owner;
        this.source = source;
        this.modifier = modifier;
    }

    public CompositionLambda(ContactPickerFragment owner, y_2 source, v1_2 modifier, int i) {
        kind = 0;
        this.owner = owner;
        this.source = source;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        z_2 unit = z_2.a;
        v1_2 modifier = this.modifier;
        y_2 source = this.source;
        ContactPickerFragment owner = this.owner;
        g3.l_2 composer = (g3.l_2) o;
        Integer integer = (Integer) o1;
        switch (kind) {
            case 0:
                {
                    integer.getClass();
                    // Kind 0 forwards without checking the flags in integer. A null integer throws
                    // NullPointerException here.
                    owner.showResults(source, modifier, composer, r_2.G(1));
                    return unit;
                }
            default:
                {
                    int intValue = integer;
                    // Skips only when the low two bits equal 2. For example 2 and 6 skip, while 0,
                    // 1 and 3 compose.
                    boolean shouldCompose = (intValue & 3) != 2;
                    int dirty = intValue & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(dirty, shouldCompose)) {
                        owner.showResults(source, modifier, composerImpl, 0);
                        boolean changed = composerImpl.i(owner);
                        Object next = composerImpl.O();
                        // The task is rebuilt when owner changed or nothing is stored yet. It is
                        // then saved with m0 so later passes reuse it.
                        if (changed || next == g3.k_2.a) {
                            next = new BackgroundTask(owner, null, 2);
                            composerImpl.m0(next);
                        }
                        r_2.f(composerImpl, unit, (n_2) next);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
        }
    }
}
