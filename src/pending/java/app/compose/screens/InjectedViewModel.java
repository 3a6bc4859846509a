package app.compose.screens;

import androidx.lifecycle.a1_2;

import app.dialog.EventViewModel;
import app.dispatch3.AbstractPreference;

import xn0.f1_2;

public final class InjectedViewModel extends EventViewModel {
    public final f1_2 state;

    public InjectedViewModel() {
        SpeechPhrase.Companion.getClass();
        // state is set once, at construction, from observeChanges on SpeechPhrase.preference.
        this.state = AbstractPreference.observeChanges(SpeechPhrase.preference, a1_2.k(this));
    }
}
