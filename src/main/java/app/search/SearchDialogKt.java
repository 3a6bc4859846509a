/*
 * Builds a search fragment from search parameters plus an optional request key, then shows it
 * under a unique random tag.
 */
package app.search;

import android.os.Bundle;

import java.util.UUID;

import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;

public final class SearchDialogKt {
    public static void showSearchDialog(BaseDrawerActivity activity, String requestKey, SearchParams searchParams, int i) {
        // Bits 2 and 4 of i force the defaults; for example, i = 6 discards both passed values and
        // uses no request key and new SearchParams().
        if ((i & 2) != 0) {
            requestKey = null;
        }

        if ((i & 4) != 0) {
            searchParams = new SearchParams();
        }

        SearchFragment searchDialog = new SearchFragment();
        Bundle bundle = searchParams.toBundle();
        if (requestKey != null) {
            bundle.putString("request_key", requestKey);
        }

        searchDialog.setArguments(bundle);
        GeocachingUtils.showFragment(activity, searchDialog, "SearchDialog_" + UUID.randomUUID());
    }
}
