/*
 * Draws the title bar of a StorageRootPage for its host screen inside a column scope. All three
 * variant branches do the same work. When ComposerUtils.shouldExecute allows it, they call
 * showTitleBar with the screen and the changed value 8; otherwise the composer skips to the group
 * end. The scope argument is not read, and every branch returns Unit2.INSTANCE.
 */
package app.library.compose;

import runtime.ComposerUtils;
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;

import androidx.compose.runtime.ComposerImpl;
import kotlin.jvm.functions.Function3;
import app.values.Unit2;

/**
 * Column content that renders the title bar of the {@link StorageRootPage}.
 */
public final class StartScreenColumnLambda implements Function3 {
    /**
     * Only picks a branch: variants 0, 1 and any other value produce the same output.
     */
    public final int variant;
    /**
     * Page whose title bar is drawn; it must be non-null, because every branch calls into it.
     */
    public final StorageRootPage content;
    public final StartScreen screen;

    public StartScreenColumnLambda(StorageRootPage storageRootPage, StartScreen startScreen, int variant) {
        this.variant = variant;
        this.content = storageRootPage;
        this.screen = startScreen;
    }

    @Override
    public final Object invoke(Object scopeObject, Object composerObject, Object changedObject) {
        Unit2 unit2 = Unit2.INSTANCE;
        StartScreen startScreen = this.screen;
        StorageRootPage storageRootPage = this.content;
        ComposerImpl composer = (ComposerImpl) composerObject;
        int changed = (Integer) changedObject;
        switch (this.variant) {
            case 0:
                // False is passed only when the 0x11 bits of changed equal 16; changed 16 takes
                // the skip path, and changed 17 or 0 draws the title bar.
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
                    int initialFlag = StartScreen.$stable;
                    storageRootPage.showTitleBar(startScreen, composer, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            case 1:
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
                    int initialFlag = StartScreen.$stable;
                    storageRootPage.showTitleBar(startScreen, composer, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            default:
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x11) != 16)) {
                    int initialFlag = StartScreen.$stable;
                    storageRootPage.showTitleBar(startScreen, composer, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
        }
        return unit2;
    }
}
