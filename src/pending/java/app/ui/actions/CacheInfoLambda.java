/*
 * Compose content lambdas for the two copy rows of a point's menu, called with a scope, a Composer
 * and changed flags. $r8$classId 0 draws a cache_code row whose click runs CopyCodeAction with id
 * 1, which copies the cache code. Any other value draws a basic_info row whose click runs
 * CopyCodeAction with id 0, which copies the basic info. Both rows use the clipboard icon and pass
 * the shared dialog state, so a click on either row closes the dialog.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import app.config.ConfigFactory;
import app.dialog.BaseDrawerActivity;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

public final class CacheInfoLambda implements kotlin.jvm.functions.Function3 {
    public final int $r8$classId;
    public final BaseDrawerActivity $context;
    public final androidx.compose.runtime.MutableState $dialogState;
    public final Point $point;

    public CacheInfoLambda(BaseDrawerActivity baseDrawerActivity, Point point, androidx.compose.runtime.MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$context = baseDrawerActivity;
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
        BaseDrawerActivity baseDrawerActivity = this.$context;
        switch (i) {
            case 0: {
                f2.c_2 scope = (f2.c_2) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                int flags = (Integer) obj3;
                // getClass() only null-checks the scope, which the row does not otherwise use.
                scope.getClass();
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                // Bit 0 is passed alone, and the second test is false only when flags & 17 equals
                // 16; for example, flags 16 gives false while 0 or 17 gives true.
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 17) != 16)) {
                    AnnotatedText text = new AnnotatedText(R.string.cache_code, new AnnotatedText[0], 0L, 252);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_clipboard, 6, null);
                    // remembered click action, created again when its inputs change
                    boolean changed = composerImpl.changedInstance(baseDrawerActivity) | composerImpl.changedInstance(point);
                    Object action = composerImpl.rememberedValue();
                    // action == empty covers the first composition, when nothing is remembered
                    // yet. changed covers a new activity or point instance, so the click never
                    // acts on stale ones.
                    if (changed || action == empty) {
                        // Id 1 selects the cache-code branch of CopyCodeAction, matching the
                        // cache_code label; the ids are crossed relative to this lambda's own.
                        action = new CopyCodeAction(baseDrawerActivity, point, mutableState, 1);
                        composerImpl.updateRememberedValue(action);
                    }
                    // The text and icon are rebuilt on each composition; only the click action is
                    // kept across compositions.
                    ConfigFactory.MenuItem(null, text, null, icon, null, null, false, false, foundation.ModifierExtensions.clickable(modifier, false, null, (kotlin.jvm.functions.Function0) action, 15), composerImpl, 64, 245);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                f2.c_2 scope = (f2.c_2) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                int flags = (Integer) obj3;
                scope.getClass();
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl2, flags & 1, (flags & 17) != 16)) {
                    AnnotatedText text = new AnnotatedText(R.string.basic_info, new AnnotatedText[0], 0L, 252);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_clipboard, 6, null);
                    boolean changed = composerImpl2.changedInstance(baseDrawerActivity) | composerImpl2.changedInstance(point);
                    Object action = composerImpl2.rememberedValue();
                    if (changed || action == empty) {
                        // Id 0 selects the basic-info branch, the reverse of the row above.
                        action = new CopyCodeAction(baseDrawerActivity, point, mutableState, 0);
                        composerImpl2.updateRememberedValue(action);
                    }
                    ConfigFactory.MenuItem(null, text, null, icon, null, null, false, false, foundation.ModifierExtensions.clickable(modifier, false, null, (kotlin.jvm.functions.Function0) action, 15), composerImpl2, 64, 245);
                } else {
                    // When skipping, no new action is remembered and the last row stays as it was.
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
