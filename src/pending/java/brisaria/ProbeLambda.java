package brisaria;

import app.rating.ColorFormat;

import datastore.MessageFormatter;

import g3.i0_2;
import g3.l_2;

import lambda.function.n_2;

/**
 * Two fixed variants that differ only in the key passed to b0 before probing with DEFAULT colour
 * format.
 */
public final class ProbeLambda implements n_2 {

    public static final ProbeLambda FIRST = new ProbeLambda(0);

    public static final ProbeLambda SECOND = new ProbeLambda(1);

    public final int variant;

    public ProbeLambda(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj2 must be a Number, or the cast throws, even though its value is never used.
        switch (this.variant) {
            case 0:
                l_2 composer = (l_2) obj;
                ((Number) obj2).intValue();
                i0_2 composerImpl = (i0_2) composer;
                composerImpl.b0(1210471851);
                return MessageFormatter.probe(composerImpl, false, ColorFormat.DEFAULT);
            default:
                l_2 composer2 = (l_2) obj;
                ((Number) obj2).intValue();
                i0_2 composerImpl2 = (i0_2) composer2;
                composerImpl2.b0(751091079);
                return MessageFormatter.probe(composerImpl2, false, ColorFormat.DEFAULT);
        }
    }
}
