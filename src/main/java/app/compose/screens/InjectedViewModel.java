package app.compose.screens;

import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;
import app.dispatch3.AbstractPreference;

import kotlinx.coroutines.flow.StateFlow;

public final class InjectedViewModel extends EventViewModel {
    public final StateFlow state;

    public InjectedViewModel() {
        WikipediaLanguage.Companion.getClass();
        // state is set once, at construction, from observeChanges on WikipediaLanguage.setting.
        this.state = AbstractPreference.observeChanges(WikipediaLanguage.setting, ViewModelKt.getViewModelScope(this));
    }

    /**
     * Position of the selected language in WikipediaLanguage.entries (the stored value of the
     * setting).
     */
    @SuppressWarnings("unchecked")
    public final StateFlow<Integer> getSelection() {
        return (StateFlow<Integer>) this.state;
    }

    /**
     * Store the language at [index] as the selected one; the state follows the setting.
     */
    public final void select(int index) {
        AbstractPreference.setValueWithDefaults(WikipediaLanguage.setting, index, false, false, 14);
    }
}
