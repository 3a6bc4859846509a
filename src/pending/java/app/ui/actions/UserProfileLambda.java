package app.ui.actions;

import app.config.ConfigFactory;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

/**
 * Menu row for a point's user. $r8$classId 0 draws the show-profile item with the contact icon,
 * and any other value draws the send-message item with the email icon.
 */
public final class UserProfileLambda implements uk0.o_2 {
    public final int $r8$classId;
    public final g3.a1_2 $dialogState;
    public final Point $point;
    public final String $userName;

    public UserProfileLambda(String str, Point point, g3.a1_2 mutableState, int i) {
        this.$r8$classId = i;
        this.$userName = str;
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
        String str = this.$userName;
        switch (i) {
            case 0: {
                f2.c_2 scope = (f2.c_2) obj;
                g3.l_2 composer = (g3.l_2) obj2;
                int intValue = (Integer) obj3;
                scope.getClass();
                g3.i0_2 composerImpl = (g3.i0_2) composer;
                // False only when bit 0 is clear and bit 4 is set, e.g. 16. A false result from R
                // runs U() instead of building the row.
                if (composerImpl.R(intValue & 1, (intValue & 17) != 16)) {
                    AnnotatedText text = new AnnotatedText(R.string.show_user_profile, new AnnotatedText[0], 0L, 252);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_contact, 6, null);
                    // remembered click action, created again when its inputs change
                    boolean changed = composerImpl.g(str) | composerImpl.i(point);
                    Object action = composerImpl.O();
                    if (changed || action == empty) {
                        // Id 1 opens the profile page in UserProfileOpenAction and id 0 the
                        // message page, so the ids are crossed relative to this switch.
                        action = new UserProfileOpenAction(str, point, mutableState, 1);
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
                int i2 = (Integer) obj3;
                scope.getClass();
                g3.i0_2 composerImpl2 = (g3.i0_2) composer;
                if (composerImpl2.R(i2 & 1, (i2 & 17) != 16)) {
                    AnnotatedText text = new AnnotatedText(R.string.send_message, new AnnotatedText[0], 0L, 252);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_email, 6, null);
                    // Every captured input must be checked here. Otherwise an unchanged check with
                    // a non-empty slot reuses the old action with old values.
                    boolean changed = composerImpl2.g(str) | composerImpl2.i(point);
                    Object action = composerImpl2.O();
                    if (changed || action == empty) {
                        action = new UserProfileOpenAction(str, point, mutableState, 0);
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
