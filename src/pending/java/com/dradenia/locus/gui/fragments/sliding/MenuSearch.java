/*
 * Builds the search menu as one list and dispatches clicks by item id. Fixed entries carry ids 0
 * to 2, 10 to 12 and 19 to 22. Title-only rows with id Long.MAX_VALUE split the list into groups.
 * Entries offered by other applications are collected through two broadcast intent lists and
 * renumbered from 30. Clicks reach the static onItemSelected through the LoadItemsRunnable
 * listener, which holds the same list. onItemSelected starts GetLocation, shows a GetStringDialog,
 * opens SearchScreen after a Pro check, or starts an external item's own Intent.
 */
package com.dradenia.locus.gui.fragments.sliding;

import static com.dradenia.locus.utils.ResourceUtils.rString;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradenia.locus.gui.activities.GetLocation;
import com.dradenia.locus.gui.fragments.DialogBuyLocusPro;
import com.dradenia.locus.intents.IntentUtils;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.ViewUtils;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionMan;
import weltatra.android.locus.core.gui.GetStringDialog;
import weltatra.android.locus.core.gui.SearchScreen;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.utils.BroadcastUtils;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.UsageTracker;

public class MenuSearch extends ASlidingFragment {

    public MenuSearch() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create list
        ArrayList<ListItem> li = new ArrayList<ListItem>();
        // Ids 0, 1 and 2 must match the branches in onItemSelected that start GetLocation.
        li.add(new ListItem(0, rString(R.string.address_place), rString(R.string.search_address_desc),
                R.drawable.ic_address_alt));
        li.add(new ListItem(1, rString(R.string.coordinates), rString(R.string.search_coordinates_desc),
                R.drawable.ic_coordinates_alt));
        // The contact entry exists only on tablets, so list positions shift; onItemSelected reads
        // the id, not the position, so dispatch is unaffected.
        if (DisplayUtils.isTablet()) {
            li.add(new ListItem(2, rString(R.string.contact), rString(R.string.search_contacts_desc),
                    R.drawable.ic_contact_alt));
        }

        // local search
        li.add(new ListItem(Long.MAX_VALUE, "  " + getString(R.string.search_local)));
        // Ids 10, 11 and 12 are the local searches handled in onItemSelected.
        li.add(new ListItem(10, rString(R.string.by_name), rString(R.string.by_name_desc), R.drawable.ic_search_name_alt));
        li.add(new ListItem(11, rString(R.string.search_full_text), rString(R.string.search_full_text_desc),
                R.drawable.ic_search_name_alt));
        li.add(new ListItem(12, rString(R.string.by_coordinates), rString(R.string.by_coordinates_desc),
                R.drawable.ic_search_coo_alt));

        // search by other applications
        ArrayList<ListItem> tli = BroadcastUtils.getIntentList("weltatra.android.locus.SEARCH_LIST",
                new ArrayList<ListItem>());
        // The group header is added only when at least one external entry was found.
        if (tli.size() > 0) {
            li.add(new ListItem(Long.MAX_VALUE, "  " + getString(R.string.co_apps)));
        }
        // External entries are renumbered by their order in the returned list, e.g. the third
        // becomes 32. None of ids 30 and up has its own branch, so they are dispatched through
        // their Intent data.
        for (int i = 0; i < tli.size(); i++) {
            ListItem li2 = tli.get(i);
            li2.setId(30 + i);
            // The cast assumes each returned item carries an Intent in data; it is configured with
            // false here and with true for the Locus API list below.
            IntentUtils.configureIntent((Intent) li2.data, false);
            li.add(li2);
        }

        // search by Locus API actions
        ArrayList<ListItem> alli = BroadcastUtils.getIntentList("locus.api.android.INTENT_ITEM_SEARCH_LIST",
                new ArrayList<ListItem>());
        // Same pattern as the list above, with ids again starting at 30.
        if (alli.size() > 0) {
            li.add(new ListItem(Long.MAX_VALUE, "  " + getString(R.string.co_apps)));
        }
        for (int i = 0; i < alli.size(); i++) {
            ListItem li2 = alli.get(i);
            li2.setId(30 + i);
            // These entries get a fixed subtitle marking them as functions from an external app.
            li2.setSubtitle(getString(R.string.function_from_external_app));
            IntentUtils.configureIntent((Intent) li2.data, true);
            li.add(li2);
        }

        // search other..
        li.add(new ListItem(Long.MAX_VALUE, "  " + getString(R.string.search_others)));
        // Ids 19 to 22 are online searches; each one passes the Pro check in onItemSelected before
        // it opens.
        li.add(new ListItem(19, DialogUtils.formatTitle(rString(R.string.search_wikipedia)),
                rString(R.string.search_wikipedia_desc), R.drawable.ic_search_wikipedia_alt));
        li.add(new ListItem(20, DialogUtils.formatTitle(rString(R.string.search_google_places)),
                rString(R.string.search_google_places_desc), R.drawable.ic_search_name_alt));
        li.add(new ListItem(21, DialogUtils.formatTitle(rString(R.string.search_geonames)),
                rString(R.string.search_geonames_desc), R.drawable.ic_search_name_alt));
        li.add(new ListItem(22, DialogUtils.formatTitle(rString(R.string.localized_photo)),
                rString(R.string.localized_photo_desc), R.drawable.ic_photo_alt));

        // create list view
        ListView view = DialogUtils.createListView(getActivity(), false, li);
        ViewUtils.applyScrollStyle(view);
        // The listener gets the same list li, so it can map a clicked row back to its ListItem.
        view.setOnItemClickListener(new LoadItemsRunnable(this, li));
        // The list is wrapped in a title bar with an extra button whose clicks go to
        // SearchClickListener.
        return wrapWithTitleAndButton(view, getString(R.string.search), R.drawable.ic_manual_alt,
                new SearchClickListener(this));
    }

    /**
     * Handle click on item of the search list.
     * @return false if the purchase dialog was shown instead of the function
     */
    static boolean onItemSelected(MenuSearch search, ListItem item) {
        // label names the chosen function for usage tracking. If an id matches no branch and data
        // is not an Intent, nothing starts but tracking still runs with a null label.
        String label = null;
        // Header ids truncate on the int cast: the low 32 bits of Long.MAX_VALUE are all ones, so
        // they become -1 and match no branch.
        int id = (int) item.getId();
        if (id == 0) {
            label = "address";
            // Ids 0, 1 and 2 all use request code 10109 and differ only in EXTRA_AUTORUN (10101,
            // 10103, 10102). The result handler therefore sees the same request code for all
            // three.
            Intent intent = new Intent(search.activity, GetLocation.class);
            intent.putExtra("EXTRA_AUTORUN", 10101);
            search.activity.startActivityForResult(intent, 10109);
        } else if (id == 1) {
            label = "coordinates";
            Intent intent = new Intent(search.activity, GetLocation.class);
            intent.putExtra("EXTRA_AUTORUN", 10103);
            search.activity.startActivityForResult(intent, 10109);
        } else if (id == 2) {
            label = "contact";
            Intent intent = new Intent(search.activity, GetLocation.class);
            intent.putExtra("EXTRA_AUTORUN", 10102);
            search.activity.startActivityForResult(intent, 10109);
        } else if (id == 10) {
            label = "POI by name";
            // The dialog is identified by 10201 and requires input; ids 10 and 11 share one
            // prefKey, so they share the stored value.
            GetStringDialog.Params params = new GetStringDialog.Params(10201);
            params.title = search.getString(R.string.by_name);
            params.iconRes = R.drawable.ic_search_name_alt;
            params.prefKey = "KEY_S_SEARCH_POI_LOCAL";
            params.hint = rString(R.string.name);
            params.required = true;
            GetStringDialog.show(search.activity, params);
        } else if (id == 11) {
            label = "POI by fulltext";
            GetStringDialog.Params params = new GetStringDialog.Params(10202);
            params.title = search.getString(R.string.search_full_text);
            params.iconRes = R.drawable.ic_search_name_alt;
            params.prefKey = "KEY_S_SEARCH_POI_LOCAL";
            params.hint = rString(R.string.name);
            params.required = true;
            GetStringDialog.show(search.activity, params);
        } else if (id == 12) {
            label = "POI by coordinates";
            // Unlike ids 0 to 2, this entry uses request code 10200 and a custom title instead of
            // an autorun extra.
            Intent intent = new Intent(search.activity, GetLocation.class);
            intent.putExtra("EXTRA_TITLE", search.activity.getString(R.string.by_coordinates));
            intent.putExtra("10107", false);
            search.activity.startActivityForResult(intent, 10200);
        } else if (id == 19) {
            label = "wikipedia";
            // When the purchase dialog is shown instead, the method returns false before starting
            // SearchScreen and before tracking.
            if (DialogBuyLocusPro.showIfNotPro(AppSettings2.getCurrentActivity(), "function", "wikipedia")) {
                return false;
            }
            Intent intent = new Intent(search.activity, SearchScreen.class);
            // The EXTRA_SEARCH_TYPE value picks the search inside SearchScreen: 30, 20, 10 or 0
            // for ids 19 to 22.
            intent.putExtra(SearchScreen.EXTRA_SEARCH_TYPE, 30);
            search.activity.startActivity(intent);
        } else if (id == 20) {
            label = "google places";
            if (DialogBuyLocusPro.showIfNotPro(AppSettings2.getCurrentActivity(), "function", "google places")) {
                return false;
            }
            Intent intent = new Intent(search.activity, SearchScreen.class);
            intent.putExtra(SearchScreen.EXTRA_SEARCH_TYPE, 20);
            search.activity.startActivity(intent);
        } else if (id == 21) {
            label = "geonames";
            if (DialogBuyLocusPro.showIfNotPro(AppSettings2.getCurrentActivity(), "function", "geonames")) {
                return false;
            }
            Intent intent = new Intent(search.activity, SearchScreen.class);
            intent.putExtra(SearchScreen.EXTRA_SEARCH_TYPE, 10);
            search.activity.startActivity(intent);
        } else if (id == 22) {
            label = "localized photos";
            if (DialogBuyLocusPro.showIfNotPro(AppSettings2.getCurrentActivity(), "function", "localized photos")) {
                return false;
            }
            Intent intent = new Intent(search.activity, SearchScreen.class);
            intent.putExtra(SearchScreen.EXTRA_SEARCH_TYPE, 0);
            search.activity.startActivity(intent);
        } else if (item.data instanceof Intent) {
            // item provided by external application
            Intent intent = (Intent) item.data;
            new StringBuilder("intent: ").append(intent.getPackage());
            // External items return here, before the tracking call, so they are not counted.
            search.activity.startActivity(intent);
            return true;
        }
        // Tracking is recorded under the title of action 10006, with label naming the branch
        // taken.
        UsageTracker.trackFunction(ActionMan.getAction(10006L).getTitle(), label);
        return true;
    }

    /**
     * Nothing needs refreshing when the panel is shown or hidden.
     */
    @Override
    protected final void onShow() {
    }

    @Override
    protected final void onHide() {
    }
}
