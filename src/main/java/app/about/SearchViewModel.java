/*
 * Backs the actions menu search. On construction, it groups the MENU_MORE actions into titled
 * MenuSections; search then filters those sections into a SearchResultsState pushed on stateFlow.
 * The state shown before a search is kept in currentState, so setQuery can put it back when the
 * field is cleared. A query saved under "query" in the SavedStateHandle is searched at once, so a
 * restored screen shows its results again.
 */
package app.about;

import app.actionlist.ActionListItem;
import app.actionlist.MainMenuAction;
import app.actionlist.MenuItemType;

import androidx.lifecycle.SavedStateHandle;

import app.dialog.EventViewModel;

import app.context.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;

import weltatra.android.locus.R;

import app.actions7.ActionRegistry;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SearchViewModel extends EventViewModel {
    /**
     * The state to restore when the search ends; null while no search is active and again after
     * restoring.
     */
    public UiState currentState;
    public final String query;
    public final MutableStateFlow stateFlow;
    public final ArrayList sections;

    public SearchViewModel(SavedStateHandle searchBackHandlerState) {
        super();
        searchBackHandlerState.getClass();
        this.query = (String) searchBackHandlerState.get("query");
        this.stateFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(EmailCredentials.INSTANCE);
        ArrayList allItems = ActionRegistry.e(MainMenuAction.MENU_MORE);
        ArrayList sections = new ArrayList();
        String noText = ResourceUtils.getStringRes(R.string._no_text);
        noText.getClass();
        MenuItemType headerType = MenuItemType.HEADER;
        // Placeholder header with the no-text name, so that items before the first real header are
        // grouped under it.
        ActionListItem item = new ActionListItem(headerType, 0L, noText, -1);
        ArrayList arrayList = new ArrayList();
        Iterator iterator = allItems.iterator();
        int icon;
        // Every header item starts a new section holding the items that follow it.
        while (true) {
            // icon is read at the top of each pass, so it holds the icon of the header the pending
            // items belong to, and it still does after the loop ends.
            icon = item.icon;
            if (!iterator.hasNext()) {
                break;
            }
            ActionListItem item2 = (ActionListItem) iterator.next();
            if (item2.type == headerType) {
                // A header followed directly by another header yields no section. For example, A,
                // x, y, B, C, z gives sections A [x, y] and C [z], and the placeholder is dropped.
                if (!arrayList.isEmpty()) {
                    sections.add(new MenuSection(new ResourceImage(icon, 6, null),
                            new AnnotatedText(item.name, null, 0L, 0L, null, 254), arrayList));
                }
                arrayList = new ArrayList();
                item = item2;
                continue;
            }
            arrayList.add(item2);
        }
        // Flushes the items after the last header, which the loop itself never closes.
        if (!arrayList.isEmpty()) {
            sections.add(new MenuSection(new ResourceImage(icon, 6, null),
                    new AnnotatedText(item.name, null, 0L, 0L, null, 254), arrayList));
        }
        this.sections = sections;
        String str = this.query;
        if (str != null) {
            search(str);
        }
    }

    public final void search(String query) {
        query.getClass();
        MutableStateFlow flow = this.stateFlow;
        // Only the first search in a run records the prior state; later searches see
        // SearchResultsState and leave currentState alone.
        if (!(flow.getValue() instanceof SearchResultsState)) {
            this.currentState = (UiState) flow.getValue();
        }
        ArrayList resultItems = new ArrayList();
        String trimmed = kotlin.text.StringsKt.trim((CharSequence) query).toString();
        // Queries shorter than two characters are searched as empty text.
        if (trimmed.length() < 2) {
            trimmed = null;
        }
        if (trimmed == null) {
            trimmed = "";
        }
        for (MenuSection menuSection : (ArrayList<MenuSection>) this.sections) {
            menuSection.getClass();
            ArrayList items = new ArrayList();
            Iterable sectionItems = menuSection.items;
            ArrayList sectionMatches = new ArrayList();
            for (Object obj : sectionItems) {
                ActionListItem item = (ActionListItem) obj;
                // Only ACTION items can match, so headers and other types never show up in results
                // by themselves.
                if (item.type == MenuItemType.ACTION && ActionMatcher.matches(item, trimmed)) {
                    sectionMatches.add(obj);
                }
            }
            items.addAll(sectionMatches);
            if (!items.isEmpty()) {
                String str = menuSection.title.getValue().getText();
                // A section with matches gets a SUB_HEADER carrying the section title in front of
                // them, so results read title then matches, section by section, in original order.
                items.add(0, new ActionListItem(MenuItemType.SUB_HEADER, 0L, str, -1));
            }
            resultItems.addAll(items);
        }
        // The stored query is the untrimmed input, not the text that was matched.
        this.stateFlow.setValue(new SearchResultsState(query, resultItems));
    }

    /**
     * The text of the search field: a text searches the sections (see search); an empty text
     * ends the search and shows again the state from before it (the sections overview when
     * there was none).
     */
    public final void setQuery(String query) {
        query.getClass();
        if (!kotlin.text.StringsKt.isBlank(query)) {
            search(query);
            return;
        }
        // Clearing the field while no results are shown leaves the state as it is.
        if (this.stateFlow.getValue() instanceof SearchResultsState) {
            UiState previous = this.currentState;
            this.stateFlow.setValue(previous != null ? previous : EmailCredentials.INSTANCE);
            this.currentState = null;
        }
    }
}
