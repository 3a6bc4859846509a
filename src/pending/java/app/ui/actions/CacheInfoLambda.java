package app.ui.actions;

import app.config.ConfigFactory;
import app.dialog.BaseDrawerActivity;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

/**
 * Menu row for a point. $r8$classId 0 draws the cache-code item and any other value draws the
 * basic-info item. Both use the clipboard icon.
 */
public final class CacheInfoLambda implements uk0.o_2 {
    public final int $r8$classId;
    public final BaseDrawerActivity $context;
    public final g3.a1_2 $dialogState;
    public final Point $point;

    public CacheInfoLambda(BaseDrawerActivity baseDrawerActivity, Point point, g3.a1_2 mutableState, int i) {
        this.$r8$classId = i;
        this.$context = baseDrawerActivity;
        this.$point = point;
        this.$dialogState = mutableState;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        int i = this.$r8$classId;
        ek0.z_2 unit = ek0.z_2.a;
        g3.d_2 empty = g3.k_2.a;
        w3.l_2 modifier = w3.l_2.b;
        g3.a1_2 mutableState = this.$dialogState;
        Point point = this.$point;
        BaseDrawerActivity baseDrawerActivity = this.$context;
        switch (i) {
            case 0: {
                f2.c_2 scope = (f2.c_2) obj;
                g3.l_2 composer = (g3.l_2) obj2;
                int flags = (Integer) obj3;
                scope.getClass();
                g3.i0_2 composerImpl = (g3.i0_2) composer;
                // The second argument is false only when bit 0 of flags is clear and bit 4 is set,
                // e.g. flags 16. When R returns false, U() runs instead of building the row.
                if (composerImpl.R(flags & 1, (flags & 17) != 16)) {
                    AnnotatedText text = new AnnotatedText(R.string.cache_code, new AnnotatedText[0], 0L, 252);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_clipboard, 6, null);
                    // remembered click action, created again when its inputs change
                    boolean changed = composerImpl.i(baseDrawerActivity) | composerImpl.i(point);
                    Object action = composerImpl.O();
                    if (changed || action == empty) {
                        // Id 1 is correct here. In CopyCodeAction id 1 copies the cache code and
                        // id 0 the basic info, so the ids are crossed relative to this switch.
                        action = new CopyCodeAction(baseDrawerActivity, point, mutableState, 1);
                        composerImpl.m0(action);
                    }
                    ConfigFactory.MenuItem(null, text, null, icon, null, null, false, false, x1.l_2.m(modifier, false, null, (uk0.a_2) action, 15), composerImpl, 64, 245);
                } else {
                    composerImpl.U();
                }
                return unit;
            }
            default: {
                f2.c_2 scope = (f2.c_2) obj;
                g3.l_2 composer = (g3.l_2) obj2;
                int flags = (Integer) obj3;
                scope.getClass();
                g3.i0_2 composerImpl2 = (g3.i0_2) composer;
                if (composerImpl2.R(flags & 1, (flags & 17) != 16)) {
                    AnnotatedText text = new AnnotatedText(R.string.basic_info, new AnnotatedText[0], 0L, 252);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_clipboard, 6, null);
                    boolean changed = composerImpl2.i(baseDrawerActivity) | composerImpl2.i(point);
                    Object action = composerImpl2.O();
                    if (changed || action == empty) {
                        // Id 0 selects the basic-info copy in CopyCodeAction.
                        action = new CopyCodeAction(baseDrawerActivity, point, mutableState, 0);
                        composerImpl2.m0(action);
                    }
                    ConfigFactory.MenuItem(null, text, null, icon, null, null, false, false, x1.l_2.m(modifier, false, null, (uk0.a_2) action, 15), composerImpl2, 64, 245);
                } else {
                    composerImpl2.U();
                }
                return unit;
            }
        }
    }
}
