package app.dashboard;

import datastore.MessageFormatter;

import g3.i0_2;

import lambda.function.n_2;

/**
 * Each kind passes its own fixed constant to b0 and then returns the same MessageFormatter.l
 * result for seed. Only that constant differs, and kinds outside 0 to 6 use the default one.
 */
public final class ThemeContent implements n_2 {
    public final int kind;
    public final long seed;

    public ThemeContent(final long seed, final int kind) {
        super();
        this.kind = kind;
        this.seed = seed;
    }

    public final Object invoke(Object composer, final Object o) {
        switch (this.kind) {
            case 0: {
                ((i0_2)composer).b0(-1445858130);
                return MessageFormatter.l((i0_2)composer, false, this.seed);
            }
            case 1: {
                ((i0_2)composer).b0(614064367);
                return MessageFormatter.l((i0_2)composer, false, this.seed);
            }
            case 2: {
                ((i0_2)composer).b0(791821432);
                return MessageFormatter.l((i0_2)composer, false, this.seed);
            }
            case 3: {
                ((i0_2)composer).b0(319737404);
                return MessageFormatter.l((i0_2)composer, false, this.seed);
            }
            case 4: {
                ((i0_2)composer).b0(-1869426113);
                return MessageFormatter.l((i0_2)composer, false, this.seed);
            }
            case 5: {
                ((i0_2)composer).b0(-1950400996);
                return MessageFormatter.l((i0_2)composer, false, this.seed);
            }
            case 6: {
                ((i0_2)composer).b0(294263521);
                return MessageFormatter.l((i0_2)composer, false, this.seed);
            }
            default: {
                ((i0_2)composer).b0(-1102549750);
                return MessageFormatter.l((i0_2)composer, false, this.seed);
            }
        }
    }
}
