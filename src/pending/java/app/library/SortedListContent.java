package app.library;

import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.android.library.dbData.domain.model.UiListStyle;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import g3.k2_2;

import app.track6.TrackItem;

import java.util.UUID;

import app.ui8.ka_2;

/**
 * Composable body picked by class id. Id 0 wraps the content in a container and re-enters this
 * class with id 1, which draws the track items in the current list style.
 */
public final class SortedListContent implements uk0.n_2 {
    public final int $r8$classId;
    public final MyLibraryActivity activity;
    public final TrackItem track;
    public final SortMode $sortMode;
    public final k2_2 $listStyle;

    public SortedListContent(MyLibraryActivity $activity, TrackItem $track, SortMode $sortMode, k2_2 $listStyle, int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.activity = $activity;
        this.track = $track;
        this.$sortMode = $sortMode;
        this.$listStyle = $listStyle;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int classId = this.$r8$classId;
        ek0.z_2 unit = ek0.z_2.a;
        boolean z = false;
        switch (classId) {
            case 0:
                {
                    g3.l_2 $noName_0 = (g3.l_2) p1;
                    int i2 = (Integer) p2;
                    UUID uuid = MyLibraryActivity.folderUuid;
                    // shouldRun is false only when the two low bits are exactly 2: i2 6 gives
                    // false, while i2 3 gives true. Bit 0 goes separately to R as force.
                    boolean shouldRun = (i2 & 3) != 2 ? true : z;
                    int force = i2 & 1;
                    g3.i0_2 composer = (g3.i0_2) $noName_0;
                    if (composer.R(force, shouldRun)) {
                        zc.a_2.f(((ka_2) composer.k(le.a_2.c)).k, ((le.c_2) composer.k(le.a_2.a)).m, false,
                                q3.e_2.e(1145393375, new SortedListContent(this.activity, track, this.$sortMode, $listStyle, 1), composer), composer, 3072, 4);
                    } else {
                        composer.U();
                    }
                    return unit;
                }
            default:
                {
                    g3.l_2 $noName_0 = (g3.l_2) p1;
                    int i2 = (Integer) p2;
                    UUID uuid = MyLibraryActivity.folderUuid;
                    boolean shouldRun = (i2 & 3) != 2;
                    int force = i2 & 1;
                    g3.i0_2 composer = (g3.i0_2) $noName_0;
                    if (composer.R(force, shouldRun)) {
                        UiListStyle uiListStyle = (UiListStyle) $listStyle.getValue();
                        // The list style ordinal is mapped through j1_2's table. Only mapped
                        // values 1 and 2 draw anything; any other value throws what j4.b0_2.c
                        // returns.
                        int styleIndex = j1_2.$SwitchMap$ot$l_2[uiListStyle.ordinal()];
                        MyLibraryActivity activity = this.activity;
                        TrackItem trackItem = track;
                        SortMode sortMode = this.$sortMode;
                        switch (styleIndex) {
                            case 1:
                                // Each style branch opens with b0 and closes with q(false) before
                                // break, keeping the calls balanced.
                                composer.b0(-1101040333);
                                activity.TrackItemsPrimaryStyle(trackItem, sortMode, null, composer, 8);
                                composer.q(false);
                                break;
                            case 2:
                                composer.b0(-1100787125);
                                // Only the secondary style gets a modifier, built from w3.l_2.b
                                // with 8.0F as the second value. The primary style passes null.
                                activity.TrackItemsSecondaryStyle(trackItem, sortMode, d2.d_2.F(w3.l_2.b, 0.0F, 8.0F, 0.0F, 0.0F, 13), composer, 392);
                                composer.q(false);
                                break;
                            default:
                                throw j4.b0_2.c(composer, 1211406922, false);
                        }
                    } else {
                        composer.U();
                    }
                    return unit;
                }
        }
    }
}
