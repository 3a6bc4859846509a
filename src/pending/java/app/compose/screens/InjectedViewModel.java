package app.compose.screens;

import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;
import app.dispatch3.AbstractPreference;

import kotlinx.coroutines.flow.StateFlow;

public final class InjectedViewModel extends EventViewModel {
    public final StateFlow state;

    public InjectedViewModel() {
        SpeechPhrase.Companion.getClass();
        // state is set once, at construction, from observeChanges on SpeechPhrase.preference.
        this.state = AbstractPreference.observeChanges(SpeechPhrase.preference, ViewModelKt.getViewModelScope(this));
    }
}
