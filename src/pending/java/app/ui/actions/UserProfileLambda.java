/*
 * Compose content lambdas for the two user rows of a point's menu, called with a scope, a Composer
 * and changed flags. $r8$classId 0 draws a show_user_profile row with the contact icon whose click
 * runs UserProfileOpenAction with id 1, which opens the profile page. Any other value draws a
 * send_message row with the email icon whose click runs id 0, which opens the email page. Both
 * rows pass the shared dialog state, so either click closes the dialog.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import app.config.ConfigFactory;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

public final class UserProfileLambda implements kotlin.jvm.functions.Function3 {
    public final int $r8$classId;
    public final androidx.compose.runtime.MutableState $dialogState;
    public final Point $point;
    public final String $userName;

    public UserProfileLambda(String str, Point point, androidx.compose.runtime.MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$userName = str;
        this.$point = point;
        this.$dialogState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
        androidx.compose.runtime.MutableState mutableState = this.$dialogState;
        Point point = this.$point;
        String str = this.$userName;
        switch (i) {
            case 0: {
                f2.c_2 scope = (f2.c_2) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                int intValue = (Integer) obj3;
                // getClass() only null-checks the scope, which is not otherwise used.
                scope.getClass();
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                // Bit 0 is passed alone, and the second test is false only when flags & 17 equals
                // 16; for example, 16 gives false while 0 or 17 gives true.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 17) != 16)) {
                    AnnotatedText text = new AnnotatedText(R.string.show_user_profile, new AnnotatedText[0], 0L, 252);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_contact, 6, null);
                    // remembered click action, created again when its inputs change
                    boolean changed = composerImpl.changed(str) | composerImpl.changedInstance(point);
                    Object action = composerImpl.rememberedValue();
                    // The name uses changed, which compares by equality, while the point uses
                    // changedInstance, which compares by identity. So an equal but new name string
                    // keeps the remembered action.
                    if (changed || action == empty) {
                        // Id 1 selects the profile URL, matching the show_user_profile label.
                        action = new UserProfileOpenAction(str, point, mutableState, 1);
                        composerImpl.updateRememberedValue(action);
                    }
                    // The text and icon are rebuilt on each composition; only the click action
                    // survives between compositions.
                    ConfigFactory.MenuItem(null, text, null, icon, null, null, false, false, foundation.ModifierExtensions.clickable(modifier, false, null, (kotlin.jvm.functions.Function0) action, 15), composerImpl, 64, 245);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                f2.c_2 scope = (f2.c_2) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                int i2 = (Integer) obj3;
                scope.getClass();
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl2, i2 & 1, (i2 & 17) != 16)) {
                    AnnotatedText text = new AnnotatedText(R.string.send_message, new AnnotatedText[0], 0L, 252);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_email, 6, null);
                    boolean changed = composerImpl2.changed(str) | composerImpl2.changedInstance(point);
                    Object action = composerImpl2.rememberedValue();
                    if (changed || action == empty) {
                        // Id 0 selects the email URL for the send_message row.
                        action = new UserProfileOpenAction(str, point, mutableState, 0);
                        composerImpl2.updateRememberedValue(action);
                    }
                    ConfigFactory.MenuItem(null, text, null, icon, null, null, false, false, foundation.ModifierExtensions.clickable(modifier, false, null, (kotlin.jvm.functions.Function0) action, 15), composerImpl2, 64, 245);
                } else {
                    // Skipping remembers nothing new and keeps the row from the last composition.
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
