/*
 * Two-argument function that takes a composer and an int and draws part of a start screen through
 * StartScreenContent: classId 0 draws the header, and any other value draws the content. Each
 * branch passes fixed changed flags and returns Unit.
 */
package app.startscreen;

import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;

import app.library.compose.StartScreenContent;
import app.runtime.ComposeContext;
import runtime.ComposerUtils;
import app.values.Unit2;

import kotlin.jvm.functions.Function2;

public final class StartScreenCallback implements Function2 {
    public final int classId;
    public final StartScreenContent screenContent;
    public final StartScreen screen;

    public StartScreenCallback(StartScreenContent startScreenContent, StartScreen startScreen, int i, int classId) {
        this.classId = classId;
        this.screenContent = startScreenContent;
        this.screen = startScreen;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0:
                ComposeContext p0 = (ComposeContext) p1;
                ((Number) p2).intValue();
                // The changed flags come from fixed values, 1 here and 71 for the content, not
                // from p2.
                this.screenContent.header(this.screen, p0, ComposerUtils.updateChangedFlags(1));
                return Unit2.INSTANCE;
            default:
                ComposeContext p02 = (ComposeContext) p1;
                ((Number) p2).intValue();
                this.screenContent.content(this.screen, p02, ComposerUtils.updateChangedFlags(71));
                return Unit2.INSTANCE;
        }
    }
}
