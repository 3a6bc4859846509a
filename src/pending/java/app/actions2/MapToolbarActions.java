package app.actions2;

import runtime.ComposerUtils;

/**
 * Dispatches on kind. 0 lays out a row holding the tab strip, 1 to 8 draw the first to eighth tab,
 * and every other value, negatives included, draws the ninth.
 */
public final class MapToolbarActions implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final MapContentFragment viewModel;

    public MapToolbarActions(MapContentFragment mapContentFragment, int i11) {
        this.kind = i11;
        this.viewModel = mapContentFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MapContentFragment mapContentFragment = this.viewModel;
        // These casts run before the switch, so every kind needs an f2.c_2, or null, as its first
        // argument, even the kinds that never use it.
        f2.c_2 scope = (f2.c_2) obj;
        androidx.compose.runtime.ComposerImpl composer = (androidx.compose.runtime.ComposerImpl) obj2;
        int intValue = (Integer) obj3;
        switch (this.kind) {
            case 0:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    // emits the row layout node inline
                    d2.w_2 rowPolicy = d2.v_2.a(d2.d_2.e, w3.b_2.H0, composer, 0);
                    int hashCode = Long.hashCode(composer.getCompoundKeyHash());
                    q3.i_2 locals = composer.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifier = w3.a_2.c(composer, w3.l_2.b);
                    // f0 is paired with q(true) after TabRowContent. S picks l or p0, and the E
                    // calls run between f0 and q(true).
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(v4.e0_2.o1);
                    } else {
                        composer.useNode();
                    }
                    ComposerUtils.set(composer, rowPolicy, v4.e_2.e);
                    ComposerUtils.set(composer, locals, v4.e_2.d);
                    ComposerUtils.set(composer, hashCode, v4.e_2.f);
                    ComposerUtils.applyNodeAssertion(composer);
                    ComposerUtils.set(composer, modifier, v4.e_2.c);
                    // TabRowContent is called only after the E calls, so it runs inside the row
                    // opened above.
                    mapContentFragment.TabRowContent(composer, 6);
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 1:
                // The tab kinds use the same bit check as kind 0: intValue 16 skips to U, while 17
                // or 0 draws the tab.
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.FirstTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 2:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.SecondTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 3:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.ThirdTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 4:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.FourthTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 5:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.FifthTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 6:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.SixthTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 7:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.SeventhTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 8:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.EighthTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            default:
                if (ComposerUtils.shouldExecute(composer, intValue & 1, (intValue & 17) != 16)) {
                    mapContentFragment.NinthTabContent(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
        }
    }
}
