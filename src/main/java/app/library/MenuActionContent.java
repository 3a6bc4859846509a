/*
 * Composable lambda that draws the library activity's Switch for a captured boolean, or skips its
 * group when the composer lets it. The selector fixed at construction picks one of three branches.
 * All three run the same steps, so the selector does not change what is drawn.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

public final class MenuActionContent implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    public final MyLibraryActivity f$0;
    public final boolean f$1;

    public MenuActionContent(MyLibraryActivity myLibraryActivity, boolean z, int i) {
        this.$r8$classId = i;
        this.f$0 = myLibraryActivity;
        this.f$1 = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        boolean z = this.f$1;
        MyLibraryActivity myLibraryActivity = this.f$0;
        switch (i) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // shouldCompose is false only when the low two flag bits equal 2. Example: flags 6
                // (binary 110) give 2, so the body may be skipped; flags 7 give 3, so it must run.
                boolean shouldCompose = (intValue & 3) != 2;
                // Bit 0 of the flags goes to shouldExecute as the force value alongside
                // shouldCompose; its answer alone decides between drawing and skipping.
                int force = intValue & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, force, shouldCompose)) {
                    UUID uuid = MyLibraryActivity.folderUuid;
                    // Passes 0 as the changed flags, so Switch gets no information about which of
                    // its parameters changed.
                    myLibraryActivity.Switch(z, composerImpl, 0);
                } else {
                    // When the body is not run, skipToGroupEnd moves the composer past this group
                    // so the composition stays in step with the previous one.
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = ((Number) obj2).intValue();
                boolean shouldCompose = (intValue & 3) != 2;
                int force = intValue & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, force, shouldCompose)) {
                    UUID uuid = MyLibraryActivity.folderUuid;
                    myLibraryActivity.Switch(z, composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = ((Number) obj2).intValue();
                boolean shouldCompose = (intValue & 3) != 2;
                int force = intValue & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, force, shouldCompose)) {
                    UUID uuid = MyLibraryActivity.folderUuid;
                    myLibraryActivity.Switch(z, composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
        }
    }
}
