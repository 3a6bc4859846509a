package app.filter.ui;

import datastore.MessageFormatter;
import g3.i0_2;

/**
 * The six constants cover every variant. The branches differ only in the constant passed to b0.
 */
public final class ScaffoldLambda implements uk0.n_2 {
    public static final ScaffoldLambda LAMBDA_0 = new ScaffoldLambda(0);
    public static final ScaffoldLambda LAMBDA_1 = new ScaffoldLambda(1);
    public static final ScaffoldLambda LAMBDA_2 = new ScaffoldLambda(2);
    public static final ScaffoldLambda LAMBDA_3 = new ScaffoldLambda(3);
    public static final ScaffoldLambda LAMBDA_4 = new ScaffoldLambda(4);
    public static final ScaffoldLambda LAMBDA_5 = new ScaffoldLambda(5);
    public final int variant;

    public ScaffoldLambda(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                g3.l_2 composer = (g3.l_2) composerArg;
                ((Number) changedArg).intValue();
                i0_2 composerImpl = (i0_2) composer;
                // Each branch passes its own distinct constant to b0, then makes the same endGroup
                // call with false and d4.t_2.k.
                composerImpl.b0(-854493399);
                return MessageFormatter.endGroup(composerImpl, false, d4.t_2.k);
            case 1:
                g3.l_2 composer2 = (g3.l_2) composerArg;
                ((Number) changedArg).intValue();
                i0_2 composerImpl2 = (i0_2) composer2;
                composerImpl2.b0(-1307976570);
                return MessageFormatter.endGroup(composerImpl2, false, d4.t_2.k);
            case 2:
                g3.l_2 composer3 = (g3.l_2) composerArg;
                ((Number) changedArg).intValue();
                i0_2 composerImpl3 = (i0_2) composer3;
                composerImpl3.b0(-66265951);
                return MessageFormatter.endGroup(composerImpl3, false, d4.t_2.k);
            case 3:
                g3.l_2 composer4 = (g3.l_2) composerArg;
                ((Number) changedArg).intValue();
                i0_2 composerImpl4 = (i0_2) composer4;
                composerImpl4.b0(488630488);
                return MessageFormatter.endGroup(composerImpl4, false, d4.t_2.k);
            case 4:
                g3.l_2 composer5 = (g3.l_2) composerArg;
                ((Number) changedArg).intValue();
                i0_2 composerImpl5 = (i0_2) composer5;
                composerImpl5.b0(-1955162381);
                return MessageFormatter.endGroup(composerImpl5, false, d4.t_2.k);
            // Variant 5 and any unlisted value land here.
            default:
                g3.l_2 composer6 = (g3.l_2) composerArg;
                ((Number) changedArg).intValue();
                i0_2 composerImpl6 = (i0_2) composer6;
                composerImpl6.b0(668043498);
                return MessageFormatter.endGroup(composerImpl6, false, d4.t_2.k);
        }
    }
}
