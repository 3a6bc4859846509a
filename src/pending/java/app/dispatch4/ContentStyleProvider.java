package app.dispatch4;

import g3.i0_2;
import g3.l_2;

/**
 * Five shared instances cover modes 0 to 4, and any larger mode uses the default branch. The
 * branches differ only in the b0 key and all return x7.d_2.l(composer, false, d4.t_2.k).
 */
public final class ContentStyleProvider implements uk0.n_2 {
    public static final ContentStyleProvider instance0 = new ContentStyleProvider(0);
    public static final ContentStyleProvider instance1 = new ContentStyleProvider(1);
    public static final ContentStyleProvider instance2 = new ContentStyleProvider(2);
    public static final ContentStyleProvider instance3 = new ContentStyleProvider(3);
    public static final ContentStyleProvider instance4 = new ContentStyleProvider(4);
    public final int mode;

    public ContentStyleProvider(int n) {
        this.mode = n;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        switch (this.mode) {

            case 0: {

                l_2 composerArg = (l_2) obj;

                ((Number) obj2).intValue();
                i0_2 composer = (i0_2) composerArg;
                composer.b0(1433839021);
                return x7.d_2.l(composer, false, d4.t_2.k);
            }
            case 1: {

                l_2 composer2 = (l_2) obj;

                ((Number) obj2).intValue();
                i0_2 composer3 = (i0_2) composer2;
                composer3.b0(488895740);
                return x7.d_2.l(composer3, false, d4.t_2.k);
            }
            case 2: {

                l_2 composer4 = (l_2) obj;

                ((Number) obj2).intValue();
                i0_2 composer5 = (i0_2) composer4;
                composer5.b0(-1805773083);
                return x7.d_2.l(composer5, false, d4.t_2.k);
            }
            case 3: {

                l_2 composer6 = (l_2) obj;

                ((Number) obj2).intValue();
                i0_2 composer7 = (i0_2) composer6;
                composer7.b0(352477257);
                return x7.d_2.l(composer7, false, d4.t_2.k);
            }
            default: {

                l_2 composer8 = (l_2) obj;

                ((Number) obj2).intValue();
                i0_2 composer9 = (i0_2) composer8;
                composer9.b0(708056078);
                return x7.d_2.l(composer9, false, d4.t_2.k);
            }
        }
    }
}
