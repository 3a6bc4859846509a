/*
 * Adapts two composable calls to a two-argument function, with the case set by whichever
 * constructor ran. Each constructor copies its arguments into the shared fields target, options,
 * key, token and flags, whose meaning depends on the case. invoke reads them back, casts them, and
 * passes its first argument as the Composer to either a settings-content call or a count-badge
 * call. The second argument is never read.
 */
package app.actions2;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.resource.ResourceLoading;
import app.ui.Modifier2;
import app.ui6.ComponentsKt;
import com.dradenia.locus.settings.SettingsPage;
import kotlin.jvm.functions.Function2;
import app.values.Unit2;

public final class BinaryActionDispatcher implements Function2 {
    public final int caseIndex;

    public final int flags;
    public final long token;
    public final long key;
    public final Object target;
    public final Object options;

    public BinaryActionDispatcher(
            MapContentFragment closure,
            long key,
            SettingsPage[] options2,
            long closureKey,
            int flags2) {
        // Case 0 stores the fragment as target and the settings pages as options.
        this.caseIndex = 0;
        this.target = closure;
        this.key = key;
        this.options = options2;
        this.token = closureKey;
        this.flags = flags2;

    }
    public BinaryActionDispatcher(
            ResourceLoading owner,
            long index,
            long count,
            int badgeDisplay,
            Modifier2 modifier,
            int unused
    ) {
        // Case 1 maps index to key, count to token and the badge display value to flags; the last
        // parameter is not stored.
        this.caseIndex = 1;

        this.target = owner;
        this.key = index;
        this.token = count;
        this.flags = badgeDisplay;
        this.options = modifier;
    }



    @Override
    public final Object invoke(Object p1, Object p2) {
        int caseIndex = this.caseIndex;
        Unit2 unit = Unit2.INSTANCE;
        Object options = this.options;
        Object target = this.target;
        switch (caseIndex) {
            case 0: {
                MapContentFragment p = (MapContentFragment) target;
                SettingsPage[] o = (SettingsPage[]) options;
                // ORs 1 into the stored flags before converting them to the changed flags for this
                // call.
                app.animation3.SettingsContent(key, o, token, (Composer) p1,(int) ComposerUtils.updateChangedFlags(flags| 1));
                return unit;
            }
            default: {
                ResourceLoading p = (ResourceLoading) target;
                Modifier2 modifier = (Modifier2) options;
                // Passes a fixed 1 for changed flags instead of deriving it from flags, which here
                // already travels as the badge display argument.
                ComponentsKt.showCountBadge(
                        p,
                        key,
                        token,
                        flags,
                        modifier,
                        (Composer) p1,
                        (int) ComposerUtils.updateChangedFlags(1)
                );
                return unit;
            }


        }



    }
}
