/*
 * Compose content for the navigation source preference with two behaviours chosen by constructor.
 * The two-argument constructor gives kind 0, which draws an icon button with the configure icon
 * whose click action, a MultiLambda over pref and host, is remembered and rebuilt when either
 * instance changes. The three-argument constructor gives kind 1, which draws the preference itself
 * through drawPreference.
 */
package app.settings.ui2;

import runtime.ComposerUtils;
import com.dradenia.locus.settings.dialogs.PrefNavigationSource;

import weltatra.android.locus.R;

import app.dispatch4.MultiLambda;
import app.dialog.BaseDrawerActivity;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import androidx.compose.runtime.ComposerImpl;

public final class NavigationSourceContent implements kotlin.jvm.functions.Function2 {

    public final int kind;
    public final PrefNavigationSource pref;
    public final BaseDrawerActivity host;

    /**
     * Ignores the changed flags passed in and always forwards updateChangedFlags(1).
     */
    private kotlin.Unit AppInToken(androidx.compose.runtime.Composer c) {
        pref.drawPreference(host, c, ComposerUtils.updateChangedFlags(1));
        return kotlin.Unit.INSTANCE;
    }

    public NavigationSourceContent(PrefNavigationSource prefNavigationSource, BaseDrawerActivity activityContext) {
        this.kind = 0;
        this.pref = prefNavigationSource;
        this.host = activityContext;
    }

    /**
     * The int argument is not stored; it only selects this overload and kind 1.
     */
    public NavigationSourceContent(PrefNavigationSource prefNavigationSource, BaseDrawerActivity activityContext, int i) {
        this.kind = 1;
        this.pref = prefNavigationSource;
        this.host = activityContext;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                return this._$2((androidx.compose.runtime.Composer) p0, (Integer) p1);
            default:
                return this.AppInToken((androidx.compose.runtime.Composer) p0);
        }
    }

    private kotlin.Unit _$2(androidx.compose.runtime.Composer c, int i) {
        ComposerImpl composer = (ComposerImpl) c;
        // Low two bits equal to 2 give false for the second argument; bit 0 is passed as the
        // first.
        if (ComposerUtils.shouldExecute(composer, 1 & i, (i & 3) != 2)) {
            ResourceImage resourceImage = new ResourceImage(
                    R.drawable.ic_configure,
                    6,
                    null);

            // Plain | is used instead of ||, so both i calls always run. The click action is
            // rebuilt when either call returns true or when rememberedValue returns the empty marker.
            boolean changed = composer.changedInstance(pref) | composer.changedInstance(host);

            Object obj3 = composer.rememberedValue();

            // On first composition the empty marker forces creation; later a new pref or host
            // instance replaces the remembered action, so a click does not act on an older pair.
            if (changed || obj3 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                obj3 = new MultiLambda(19, pref, host);
                composer.updateRememberedValue(obj3);
            }
            kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) obj3;
            // The remembered action becomes the click handler; the other parameters keep the
            // values given here.
            ComponentsKt.iconButton(resourceImage, null, null, false, null, null, onClick, composer, 0, 62);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
