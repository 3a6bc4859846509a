/*
 * Supplies two composable bodies for SetupDirectionsProfileFragment, picked by index: 0 draws the
 * hints switch, and any other value draws an add-new header through
 * RichTextComponents.showRangeSlider. Both take the Composer from the second argument and the
 * changed flags from the third, and skip to the group end when ComposerUtils.shouldExecute
 * declines.
 */
package app.routeplanner.ui;

import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import weltatra.android.locus.R;

public final class AddNewItemLambda implements kotlin.jvm.functions.Function3 {

    public final int index;
    public final SetupDirectionsProfileFragment owner;

    public AddNewItemLambda(SetupDirectionsProfileFragment settingsFragment, int i) {
        this.index = i;
        this.owner = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int index = this.index;
        Unit unit = Unit.INSTANCE;
        SetupDirectionsProfileFragment settingsFragment = this.owner;
        switch (index) {
            case 0: {
                Composer r4 = (Composer) obj2;
                int intValue = (Integer) obj3;
                // False only when bit 0 is clear and bit 4 is set: flags 16 give false, while 17
                // or 0 give true. Bit 0 is handed to shouldExecute separately.
                boolean z = (intValue & 17) != 16;
                ComposerImpl r42 = (ComposerImpl) r4;
                if (ComposerUtils.shouldExecute(r42, intValue & 1, z)) {
                    settingsFragment.showHintsSwitch(r42, 0);
                } else {
                    r42.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer r5 = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                boolean z2 = (intValue2 & 17) != 16;
                ComposerImpl r52 = (ComposerImpl) r5;
                if (ComposerUtils.shouldExecute(r52, intValue2 & 1, z2)) {
                    // createDefaults runs in the same pass before the header is drawn. The header
                    // title is built from the add_new string resource with an empty array of
                    // nested texts.
                    settingsFragment.createDefaults(r52);
                    RichTextComponents.showRangeSlider(FullScreenMode.DEFAULT,
                            new AnnotatedText(R.string.add_new, new AnnotatedText[0], 0L, 252), null, null, null,
                            0L, 0L, null, r52, 64, 252);
                } else {
                    r52.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
