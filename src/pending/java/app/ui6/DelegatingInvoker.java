/*
 * A single Function2 class that replays one of three composable calls, chosen by the flag each
 * constructor fixes. Flag 0 calls ComponentsKt.HighlightedBanner, 1 calls
 * LocationSettingsFragment.SourceOptionRow, and 2 calls z2.w8_2.a. The three Object fields hold
 * different types for each kind, and invoke casts them back according to flag, so a field must
 * only be read through the arm that matches its constructor.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class DelegatingInvoker implements kotlin.jvm.functions.Function2 {
    public final int changedBits;
    /**
     * flag selects the invoke arm; the default arm handles 2, which is the only other value any
     * constructor sets.
     */
    public final int flag;
    /**
     * first holds a MapSource, the fragment, or the slider state depending on flag; second and
     * third likewise change type from kind to kind.
     */
    public final Object first;
    public final boolean flag1;
    public final Object second;
    public final boolean flag2;
    public final Object third;

    /**
     * changedBits takes the last argument, i3, which reaches HighlightedBanner unchanged as its
     * final argument.
     */
    public DelegatingInvoker(MapSource source, boolean z, kotlin.jvm.functions.Function1 function1, boolean z2, androidx.compose.ui.Modifier modifier, int i, int i3) {
        this.flag = 0;
        this.first = source;
        this.flag1 = z;
        this.second = function1;
        this.flag2 = z2;
        this.third = modifier;
        this.changedBits = i3;
    }

    public DelegatingInvoker(LocationSettingsFragment locationSettingsFragment, sh.calvin.reorderable.ReorderableCollectionItemScope scrollRequest, boolean z, SourceOption sourceOption, boolean z2, int i) {
        this.flag = 1;
        this.first = locationSettingsFragment;
        this.second = scrollRequest;
        this.flag1 = z;
        this.third = sourceOption;
        this.flag2 = z2;
        this.changedBits = i;
    }

    public DelegatingInvoker(boolean z, kotlin.jvm.functions.Function1 function1, androidx.compose.ui.Modifier modifier, boolean z2, z2.v8_2 sliderState, int i) {
        this.flag = 2;
        this.flag1 = z;
        this.second = function1;
        this.third = modifier;
        this.flag2 = z2;
        this.first = sliderState;
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.flag;
        int i3 = this.changedBits;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object obj3 = this.first;
        Object obj5 = this.third;
        Object obj4 = this.second;
        switch (i) {
            case 0:
                MapSource source = (MapSource) obj3;
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) obj4;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) obj5;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // This arm passes the fixed value 9 through updateChangedFlags in place of the
                // stored bits; the stored bits go in unmodified as the last argument.
                int i5 = ComposerUtils.updateChangedFlags(9);
                ComponentsKt.HighlightedBanner(source, this.flag1, function1, this.flag2, modifier, composer, i5, i3);
                return unit;
            case 1:
                LocationSettingsFragment locationSettingsFragment = (LocationSettingsFragment) obj3;
                sh.calvin.reorderable.ReorderableCollectionItemScope request = (sh.calvin.reorderable.ReorderableCollectionItemScope) obj4;
                SourceOption provider = (SourceOption) obj5;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // The other two arms set bit 0 on the stored bits before conversion, so a stored 4
                // becomes 5.
                int i7 = ComposerUtils.updateChangedFlags(i3 | 1);
                locationSettingsFragment.SourceOptionRow(request, this.flag1, provider, this.flag2, composer2, i7);
                return unit;
            default:
                kotlin.jvm.functions.Function1 updateListener = (kotlin.jvm.functions.Function1) obj4;
                androidx.compose.ui.Modifier modifier2 = (androidx.compose.ui.Modifier) obj5;
                // Here first holds the slider state, as set by the third constructor.
                z2.v8_2 sliderState = (z2.v8_2) obj3;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int i9 = ComposerUtils.updateChangedFlags(i3 | 1);
                z2.w8_2.a(this.flag1, updateListener, modifier2, this.flag2, sliderState, composer3, i9);
                return unit;
        }
    }
}
