/*
 * Backs a three-word search. The queries are kept in a string preference and exposed as
 * suggestions, and each search runs off the main thread. searchWords splits the text with
 * ElneViaParser; only when that yields three words does it launch an ActionItem job on the IO
 * dispatcher in the view-model scope, and any other text is ignored. isLoading starts false, while
 * selectedLanguage and errorState start null.
 */
package app.search4;

import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;
import app.fragment.SuspendInvoker;
import app.poi.ActionItem;
import app.search.SearchParams;
import app.elnevia.ElneViaParser;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import com.dradenia.android.library.androidCore.settings.values.PrefString;

import kotlinx.coroutines.CoroutineScope;

import kotlin.collections.EmptyList;


import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ElneViaViewModel extends EventViewModel {

    public final PrefString whatWordsPref;

    public final MutableStateFlow isLoading;

    public final StateFlow suggestions;

    public final MutableStateFlow selectedLanguage;

    /** The last failure of a search (an ErrorInfo), null while none. */
    public final MutableStateFlow errorState;

    public ElneViaViewModel(SearchParams params) {
        super();
        this.whatWordsPref = new PrefString("KEY_S_SEARCH_ELNEVIA_ATV", "");
        this.isLoading = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);
        // suggestions comes from the preference's data flow through SuspendInvoker and starts as
        // an empty list. WhileSubscribed(0, Long.MAX_VALUE) stops the upstream as soon as the last
        // collector leaves, but keeps the last value.
        this.suggestions = kotlinx.coroutines.flow.FlowKt.stateIn(new SuspendInvoker(9, whatWordsPref.dataFlow, this), ViewModelKt.getViewModelScope(this), kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), EmptyList.INSTANCE);
        this.selectedLanguage = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        this.errorState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        // With startImmediately set, the search runs from the constructor after every flow has
        // been assigned.
        if (params.startImmediately) {
            searchWords(params.getQuery());
        }
    }

    public final void searchWords(String text) {
        // A null text throws here.
        text.getClass();
        String[] words = ElneViaParser.splitWords(text);
        if (words != null) {
            CoroutineScope scope = ViewModelKt.getViewModelScope(this);
            // reading the dispatchers holder initializes it before the IO dispatcher is used
            CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
            kotlinx.coroutines.BuildersKt.launch(scope, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ActionItem(this, words, text, null, 1));
        }
    }
}
