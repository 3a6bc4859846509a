package app.library;

import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

/**
 * Forwards to one of four activity row renderers, chosen by $r8$classId. All four get the same
 * content and composer.
 */
public final class FolderToolbarContent implements uk0.n_2 {
    public final int $r8$classId;
    public final MyLibraryActivity f$0;
    public final FolderContent f$1;
    public final int f$2;

    public FolderToolbarContent(MyLibraryActivity myLibraryActivity, FolderContent folderContent, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = myLibraryActivity;
        this.f$1 = folderContent;
        this.f$2 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        ek0.z_2 unit2 = ek0.z_2.a;
        FolderContent folderContent = this.f$1;
        MyLibraryActivity myLibraryActivity = this.f$0;
        int i2 = this.f$2;
        g3.l_2 composer = (g3.l_2) obj;
        ((Integer) obj2).getClass();
        UUID uuid = MyLibraryActivity.folderUuid;
        switch (i) {
            case 0:
                myLibraryActivity.ItemCountHeader(folderContent, composer, g3.r_2.G(i2 | 1));
                return unit2;
            case 1:
                myLibraryActivity.renderToolbarRow(folderContent, composer, g3.r_2.G(i2 | 1));
                return unit2;
            case 2:
                myLibraryActivity.renderContentRow(folderContent, composer, g3.r_2.G(i2 | 1));
                return unit2;
            default:
                myLibraryActivity.renderCloseRow(folderContent, composer, g3.r_2.G(i2 | 1));
                return unit2;
        }
    }
}
