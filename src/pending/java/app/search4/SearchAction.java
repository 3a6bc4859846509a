package app.search4;

import com.dradenia.android.library.androidCore.settings.values.PrefString;

import app.values.z_2;

import app.locus.core.q_2;

import lambda.function.a_2;

/**
 * kind 0 runs a search for text. Every other kind stores into whatWordsPref what Y0 derives from
 * the current suggestions and text.
 */
public final class SearchAction implements a_2 {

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
        z_2 unit = z_2.a;
        ElneViaViewModel elneViaViewModel = this.viewModel;
        switch (kind) {
            case 0:
                elneViaViewModel.searchWords(text);
                return unit;
            default:
                elneViaViewModel.getClass();
                String query = text;
                // A null text fails here with NullPointerException before the preference is
                // touched.
                query.getClass();
                PrefString prefString = elneViaViewModel.whatWordsPref;
                PrefString.setValue(prefString, q_2.Y0((Iterable) elneViaViewModel.suggestions.a.getValue(), query));
                return unit;
        }
    }
}
