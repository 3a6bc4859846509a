package app.search4;

import androidx.lifecycle.a1_2;

import app.dialog.EventViewModel;
import app.fragment.SuspendInvoker;
import app.poi.BackupCoroutine;
import app.search.SearchParams;
import app.elnevia.ElneViaParser;

import co0.d_2;
import co0.e_2;

import com.dradenia.android.library.androidCore.settings.values.PrefString;

import d9.a_2;

import app.locus.core.x_2;

import un0.e0_2;
import un0.p0_2;

import xn0.f1_2;
import xn0.s1_2;
import xn0.s_2;
import xn0.v1_2;

public final class ElneViaViewModel extends EventViewModel {

    public final PrefString whatWordsPref;

    public final v1_2 isLoading;

    public final f1_2 suggestions;

    public final v1_2 selectedLanguage;

    public ElneViaViewModel(SearchParams params) {
        super();
        this.whatWordsPref = new PrefString("KEY_S_SEARCH_ELNEVIA_ATV", "");
        this.isLoading = s_2.c(Boolean.FALSE);
        // suggestions is derived from whatWordsPref's value flow and is tied to the scope from
        // a1_2.k.
        this.suggestions = s_2.B(new SuspendInvoker(9, whatWordsPref.valueFlow, this), a1_2.k(this), new s1_2(0L, Long.MAX_VALUE), x_2.a);
        this.selectedLanguage = s_2.c(null);
        // With startImmediately, the query is searched as soon as the model is built.
        if (params.startImmediately) {
            searchWords(params.getQuery());
        }
    }

    /**
     * Text that does not split into three words is ignored, and no coroutine starts. Null text
     * throws NullPointerException.
     */
    public final void searchWords(String text) {
        text.getClass();
        String[] words = ElneViaParser.splitWords(text);
        if (words != null) {
            a_2 scope = a1_2.k(this);
            // reading the dispatchers holder initializes it before the IO dispatcher is used
            e_2 defaultDispatcher = p0_2.a;
            e0_2.v(scope, d_2.c, null, new BackupCoroutine(this, words, text, null, 1), 2);
        }
    }
}
