package app.library;

import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import app.track6.GeocachePointItem;

/**
 * Mode 0 draws renderGeocacheSummary and any other value draws renderGeocacheDetails; both get the
 * same item, sort mode and modifier.
 */
public final class SortModeContent implements uk0.n_2 {
    public final int mode;
    public final MyLibraryActivity activity;
    public final GeocachePointItem item;
    public final SortMode sortMode;
    public final w3.o_2 modifier;

    public /* synthetic */ SortModeContent(MyLibraryActivity myLibraryActivity, GeocachePointItem geocachePointItem, SortMode sortMode, w3.o_2 modifier, int flags, int mode) {
        this.mode = mode;
        this.activity = myLibraryActivity;
        this.item = geocachePointItem;
        this.sortMode = sortMode;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                g3.l_2 composer = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                UUID uuid = MyLibraryActivity.LIBRARY_UUID;
                this.activity.renderGeocacheSummary(this.item, this.sortMode, this.modifier, composer, g3.r_2.G(9));
                break;
            default:
                g3.l_2 composer2 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                UUID uuid2 = MyLibraryActivity.LIBRARY_UUID;
                this.activity.renderGeocacheDetails(this.item, this.sortMode, this.modifier, composer2, g3.r_2.G(393));
                break;
        }
        return ek0.z_2.a;
    }
}
