/*
 * Composable slot content for the owning UserProfileFragment, chosen by kind. Kind 0 is row
 * content that draws the fragment's logout button. Any other kind is column content that draws a
 * full-screen top bar with an empty title and a close icon that dismisses the fragment. Both
 * branches use the same skip check and return Unit.
 */
package app.profile;

import runtime.ComposerUtils;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.ColumnScope;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import refs.MethodReference;

import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import widgets.TopBars;

public final class OwnerComposable implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final UserProfileFragment owner;

    public OwnerComposable(UserProfileFragment userProfileFragment, int i) {
        this.kind = i;
        this.owner = userProfileFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        UserProfileFragment userProfileFragment = this.owner;
        switch (i) {
            case 0:
                {
                    RowScope scope = (RowScope) obj;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                    int changed = (Integer) obj3;
                    // getClass() throws NullPointerException on a null scope.
                    scope.getClass();
                    // False only when the bits under 0x11 read exactly 16, that is bit 4 set and
                    // the force bit clear. For example, changed = 16 gives false and changed = 17
                    // gives true.
                    boolean shouldUpdate = (changed & 0x11) != 16;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, changed & 1, shouldUpdate)) {
                        userProfileFragment.renderLogoutButton(composerImpl, 0);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    ColumnScope columnScope = (ColumnScope) obj;
                    androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj2;
                    int changed2 = (Integer) obj3;
                    columnScope.getClass();
                    boolean shouldUpdate2 = (changed2 & 0x11) != 16;
                    ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                    if (ComposerUtils.shouldExecute(composerImpl2, changed2 & 1, shouldUpdate2)) {
                        // createDefaults runs before the top bar is built, on every execution of
                        // this branch.
                        userProfileFragment.createDefaults(composerImpl2);
                        FullScreenMode mode = FullScreenMode.FULLSCREEN;
                        // The top bar gets an empty title.
                        AnnotatedText title = new AnnotatedText("", null, 0L, 0L, null, 254);
                        ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                        // The dismiss reference is cached and rebuilt only when a different
                        // fragment instance arrives or the slot is empty. This way the bar gets
                        // the same callback object across recompositions for one fragment.
                        boolean ownerChanged = composerImpl2.changedInstance(userProfileFragment);
                        Object object = composerImpl2.rememberedValue();
                        if (ownerChanged || object == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            MethodReference dismissReference = new MethodReference(0, userProfileFragment,
                                    UserProfileFragment.class, "dismiss", "dismiss()V", 0, 28);
                            composerImpl2.updateRememberedValue(dismissReference);
                            object = dismissReference;
                        }
                        // The cached object is cast through bl0.g_2 to Function0 and given to
                        // TopBars.topBar as the close action.
                        TopBars.topBar(mode, title, closeIcon, (kotlin.jvm.functions.Function0) (bl0.g_2) object, null, 0L, 0L, null,
                                composerImpl2, 64, 240);
                    } else {
                        composerImpl2.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
