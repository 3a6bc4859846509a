package app.compose.screens;

import app.values.z_2;

import g3.l_2;
import g3.r_2;

import lambda.function.n_2;

/**
 * Replays one LanguageItem call with the captured arguments. obj2 must be an Integer but its value
 * is unused.
 */
public final class ScreenContentLambda implements n_2 {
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
        l_2 composer = (l_2) obj;
        ((Integer) obj2).getClass();
        // Bit 0 of mask is always set before the value goes through r_2.G.
        this.screen.LanguageItem(this.id, this.params, this.key, composer, r_2.G(this.mask | 1));
        return z_2.a;
    }
}
