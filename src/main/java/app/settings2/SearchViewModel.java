/*
 * Backs the settings search: the category tree is loaded once from the data store's repository,
 * the typed query is mirrored into queryFlow, and queries of two or more characters launch a
 * background search whose outcome lands in results. collectMatches flattens the tree into
 * breadcrumb headers and matching settings.
 */
package app.settings2;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.SavedStateHandle;

import app.dialog.EventViewModel;

import app.context.ResourceUtils;
import app.form.UiStateHolder;
import app.dispatch.SuspendDispatchLambda;
import app.layout.compose.ErrorReporter;
import app.locus.util2.LocusUtils;
import app.resource.FileItem;
import app.resource.ResourceSuccess;

import com.dradenia.locus.settings.SettingItem;
import com.dradenia.locus.settings.SettingsPage;
import com.dradenia.locus.settings.SettingsHeader;
import com.dradenia.locus.settings.SettingsItem;

import java.util.ArrayList;


import kotlinx.coroutines.flow.MutableStateFlow;

public final class SearchViewModel extends EventViewModel {
    public final SettingsPage[] categories;
    public final UiStateHolder results;
    public final MutableStateFlow queryFlow;

    public SearchViewModel(SavedStateHandle savedStateHandle) {
        this.categories = LocusUtils.getDataStore().getRepository().categories();
        this.results = new UiStateHolder();
        this.queryFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow("");
        // A "query" value in the saved state is applied at start; when it is absent, "" is used
        // and results are only reset. queryFlow and results must already be assigned here, since
        // updateQuery writes to both.
        String query = (String) savedStateHandle.get("query");
        updateQuery(query != null ? query : "");
    }

    // Adds every matching setting of the category tree to the list, each group preceded by a header with its path.
    public static void collectMatches(String query, ArrayList list, CharSequence[] parents, SettingsPage category) {
        kotlin.jvm.internal.SpreadBuilder spread = new kotlin.jvm.internal.SpreadBuilder(2);
        spread.addSpread(parents);
        String stringRes = ResourceUtils.getStringRes(category.level);
        stringRes.getClass();
        spread.add(stringRes);
        // For example, parents [Maps] and title Offline give path [Maps, Offline] and breadcrumb
        // "Maps > Offline"; the limit of -1 never truncates.
        CharSequence[] path = (CharSequence[]) spread.toArray(new CharSequence[spread.size()]);
        String breadcrumb = kotlin.collections.ArraysKt.joinToString(path, " > ", "", "", -1, "...", null);
        // A pending heading is emitted only before the first matching setting after it, then
        // cleared, so headings with no matches are dropped; a blank query matches every setting.
        String header = breadcrumb;
        for (SettingsItem item : category.children) {
            if (item instanceof SettingsHeader) {
                StringBuilder sb = new StringBuilder();
                sb.append(breadcrumb).append(" > ").append((Object) ((SettingsHeader) item).title);
                header = sb.toString();
            } else if (item instanceof SettingItem) {
                if (!kotlin.text.StringsKt.isBlank(query)) {
                    SettingItem setting = (SettingItem) item;
                    if (!setting.matches(query)) {
                        continue;
                    }
                }
                if (header != null) {
                    list.add(new SettingsHeader(header));
                    header = null;
                }
                list.add(item);
            } else if (item instanceof SettingsPage) {
                // path becomes the parents, so sub-page breadcrumbs extend this one, and all
                // matches go into the one shared list in tree order.
                collectMatches(query, list, path, (SettingsPage) item);
            } else {
                // Any other item type ends this page's walk, while the caller's own loop goes on.
                ErrorReporter.report();
                return;
            }
        }
    }

    public final void updateQuery(String query) {
        query.getClass();
        MutableStateFlow mutableStateFlow = queryFlow;
        mutableStateFlow.getClass();
        mutableStateFlow.setValue(query);
        // Queries under two characters, for example "a", reset results and launch nothing, while
        // "ab" starts a search.
        if (query.length() < 2) {
            results.reset();
            return;
        }
        FileItem fileItem = results.getValue();
        ResourceSuccess resourceSuccess = fileItem instanceof ResourceSuccess ? (ResourceSuccess) fileItem : null;
        // When the previous result was a success, its items are passed to the loading state;
        // otherwise null is passed.
        UiStateHolder.showLoading$default(results, 0, null, null, resourceSuccess != null ? (SettingsItem[]) resourceSuccess.item : null, 7);
        kotlinx.coroutines.CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        kotlinx.coroutines.CoroutineDispatcher dispatchers = kotlinx.coroutines.Dispatchers.getDefault();
        // Runs on Dispatchers.IO in viewModelScope, so it is cancelled when the view model is
        // cleared.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SuspendDispatchLambda(this, query, null, 19));
    }
}
