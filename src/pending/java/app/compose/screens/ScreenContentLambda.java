/*
 * Replays a call to the screen's LanguageItem with the id, phrase, key and mask captured at
 * construction. The mask is passed with bit 1 set, through ComposerUtils.updateChangedFlags.
 */
package app.compose.screens;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final WikipediaLanguageSelectionFragment screen;
    public final SpeechPhrase params;
    public final int id;
    public final int key;
    public final int mask;

    public ScreenContentLambda(WikipediaLanguageSelectionFragment wikipediaLanguageSelectionFragment, int i, SpeechPhrase speechPhrase, int i2, int i3) {
        this.screen = wikipediaLanguageSelectionFragment;
        this.id = i;
        this.params = speechPhrase;
        this.key = i2;
        this.mask = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // For example, mask 4 is passed on as updateChangedFlags(5).
        this.screen.LanguageItem(this.id, this.params, this.key, composer, ComposerUtils.updateChangedFlags(this.mask | 1));
        return Unit.INSTANCE;
    }
}
