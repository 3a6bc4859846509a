/*
 * Re-runs one StorageRootPage composable for the host screen, chosen by variant, with changed
 * flags built by ComposerUtils.updateChangedFlags. Variant 0 calls Content with
 * updateChangedFlags(1). Variants 1 to 3 call the storage list, title bar and storage permission
 * sections with updateChangedFlags(9), and any other variant calls the root directory problem
 * section with the same flags. Each branch returns Unit2.INSTANCE.
 */
package app.library.compose;

import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function2;
import app.values.Unit2;

/**
 * Recomposition callback that re-invokes one of the {@link StorageRootPage} sections.
 */
public final class StartScreenSectionLambda implements Function2 {
    public final int variant;
    public final StorageRootPage content;
    public final StartScreen screen;

    public StartScreenSectionLambda(StorageRootPage storageRootPage, StartScreen startScreen, int flags, int variant) {
        this.variant = variant;
        this.content = storageRootPage;
        this.screen = startScreen;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Unit2 unit2 = Unit2.INSTANCE;
        StartScreen startScreen = this.screen;
        StorageRootPage storageRootPage = this.content;
        // Only the composer is cast here, because the changed argument is not used; each branch
        // builds its own flags instead.
        Composer composer = (Composer) composerObject;
        switch (this.variant) {
            case 0:
                storageRootPage.Content(startScreen, composer, ComposerUtils.updateChangedFlags(1));
                break;
            case 1:
                storageRootPage.showStorageList(startScreen, composer, ComposerUtils.updateChangedFlags(9));
                break;
            case 2:
                storageRootPage.showTitleBar(startScreen, composer, ComposerUtils.updateChangedFlags(9));
                break;
            case 3:
                storageRootPage.showStoragePermission(startScreen, composer, ComposerUtils.updateChangedFlags(9));
                break;
            default:
                // Any variant above 3 reaches the root directory problem section.
                storageRootPage.showRootDirProblem(startScreen, composer, ComposerUtils.updateChangedFlags(9));
                break;
        }
        return unit2;
    }
}
