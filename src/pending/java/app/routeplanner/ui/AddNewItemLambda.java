package app.routeplanner.ui;

import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;

import app.values.z_2;

import g3.i0_2;
import g3.l_2;

import weltatra.android.locus.R;

/**
 * Index 0 renders the hints switch, and any other index renders a header with the add_new text.
 */
public final class AddNewItemLambda implements uk0.o_2 {

    public final int index;
    public final SetupDirectionsProfileFragment owner;

    public AddNewItemLambda(SetupDirectionsProfileFragment settingsFragment, int i) {
        this.index = i;
        this.owner = settingsFragment;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        int i = this.index;
        z_2 unit = z_2.a;
        SetupDirectionsProfileFragment settingsFragment = this.owner;
        switch (i) {
            case 0: {
                l_2 r4 = (l_2) obj2;
                int intValue = (Integer) obj3;
                // Same check as the other bodies: z is false only when bit 4 of the Integer is set
                // and bit 0 is clear.
                boolean z = (intValue & 17) != 16;
                i0_2 r42 = (i0_2) r4;
                if (r42.R(intValue & 1, z)) {
                    settingsFragment.showHintsSwitch(r42, 0);
                } else {
                    r42.U();
                }
                return unit;
            }
            default: {
                l_2 r5 = (l_2) obj2;
                int intValue2 = (Integer) obj3;
                boolean z2 = (intValue2 & 17) != 16;
                i0_2 r52 = (i0_2) r5;
                if (r52.R(intValue2 & 1, z2)) {
                    // createDefaults runs before the header on every pass that takes this branch.
                    settingsFragment.createDefaults(r52);
                    RichTextComponents.showRangeSlider(FullScreenMode.DEFAULT,
                            new AnnotatedText(R.string.add_new, new AnnotatedText[0], 0L, 252), null, null, null,
                            0L, 0L, null, r52, 64, 252);
                } else {
                    r52.U();
                }
                return unit;
            }
        }
    }
}
