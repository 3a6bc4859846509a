/*
 * Zero-argument action tied to an ElneViaViewModel and one query string. Kind 0 runs searchWords
 * with the query. Any other kind removes the query from the current suggestions and saves the
 * remaining list to whatWordsPref.
 */
package app.search4;

import com.dradenia.android.library.androidCore.settings.values.PrefString;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

public final class SearchAction implements Function0 {

    public final int kind;

    public final ElneViaViewModel viewModel;

    public final String text;

    public SearchAction(ElneViaViewModel elneViaViewModel, String query, int id) {
        kind = id;
        viewModel = elneViaViewModel;
        text = query;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ElneViaViewModel elneViaViewModel = this.viewModel;
        switch (kind) {
            case 0:
                elneViaViewModel.searchWords(text);
                return unit;
            default:
                elneViaViewModel.getClass();
                String query = text;
                query.getClass();
                PrefString prefString = elneViaViewModel.whatWordsPref;
                // minus drops the first element equal to the query, and the saved list reaches
                // suggestions again through the preference's data flow.
                PrefString.saveList(prefString, CollectionsKt.minus((Iterable) elneViaViewModel.suggestions.getValue(), query));
                return unit;
        }
    }
}
