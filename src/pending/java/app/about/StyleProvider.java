package app.about;

import g3.i0_2;

import datastore.MessageFormatter;

/**
 * Supplies the tint for social icons. Every kind returns the same MessageFormatter color. Only the
 * number passed to b0 differs between kinds.
 */
public final class StyleProvider implements uk0.n_2 {
    public static final StyleProvider DEFAULT = new StyleProvider(0);
    public static final StyleProvider FACEBOOK = new StyleProvider(1);
    public static final StyleProvider YOUTUBE = new StyleProvider(2);
    public static final StyleProvider INSTAGRAM = new StyleProvider(3);
    public static final StyleProvider TWITTER = new StyleProvider(4);
    public static final StyleProvider LINKEDIN = new StyleProvider(5);
    public final int kind;

    public StyleProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object result;
        switch (this.kind) {
            case 0:
                g3.l_2 composer = (g3.l_2) obj;
                ((Number) obj2).intValue();
                ((i0_2) composer).b0(77370586);
                result = MessageFormatter.color((i0_2) composer, false, d4.t_2.k);
                break;
            case 1:
                g3.l_2 composer2 = (g3.l_2) obj;
                ((Number) obj2).intValue();
                ((i0_2) composer2).b0(288671736);
                result = MessageFormatter.color((i0_2) composer2, false, d4.t_2.k);
                break;
            case 2:
                g3.l_2 composer3 = (g3.l_2) obj;
                ((Number) obj2).intValue();
                ((i0_2) composer3).b0(-415191239);
                result = MessageFormatter.color((i0_2) composer3, false, d4.t_2.k);
                break;
            case 3:
                g3.l_2 composer4 = (g3.l_2) obj;
                ((Number) obj2).intValue();
                ((i0_2) composer4).b0(-1119054214);
                result = MessageFormatter.color((i0_2) composer4, false, d4.t_2.k);
                break;
            case 4:
                g3.l_2 composer5 = (g3.l_2) obj;
                ((Number) obj2).intValue();
                ((i0_2) composer5).b0(-1822917189);
                result = MessageFormatter.color((i0_2) composer5, false, d4.t_2.k);
                break;
            default:
                g3.l_2 composer6 = (g3.l_2) obj;
                ((Number) obj2).intValue();
                ((i0_2) composer6).b0(-2028044640);
                result = MessageFormatter.color((i0_2) composer6, false, d4.t_2.k);
                break;
        }
        return result;
    }
}
