/*
 * Lists the user's own maps from AppContext.myMaps as a multi-choice list, with rows checked when
 * the map storage already holds the map. Checking a row enables the map, loading it first if
 * needed, and counts against a static usage limit; unchecking removes it from storage. Static
 * helpers select a stored map's points on the main map, delete a single entry from a stored map,
 * or run a CreateMapTask for a new map. AddNewMapFragment gathers name, description and visibility
 * and keeps them across recreation through its saved state. The usage counter is static, so it is
 * shared by every instance and only cleared by resetUsageCounter.
 */
package com.dradenia.locus.gui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dradenia.locus.features.myMaps.CreateMapTask;
import com.dradenia.locus.features.myMaps.MyMapEntry;
import com.dradenia.locus.features.myMaps.MyMapsManager;
import com.dradenia.locus.features.myMaps.MyMapsUtils;
import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.gui.fragments.DialogBuyLocusPro;
import com.dradenia.locus.settings.SettingsManager;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ManualLauncher;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.util.ArrayList;
import java.util.List;

import locus.api.objects.geoData.Track;
import locus.api.objects.extra.Waypoint;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.extension.RadioGroupHelper;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.maps.mapItems.MapCollection;
import weltatra.android.locus.core.maps.mapItems.MapItem;
import weltatra.android.locus.core.maps.mapItems.TrackMapItem;
import weltatra.android.locus.core.maps.mapItems.WaypointMapItem;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.Native;
import weltatra.android.locus.core.utils.StreamUtils;

public class MyMapsScreen extends CustomActivity {

    // number of maps enabled so far
    static int usageCount = 0;
    // maximal number of enabled maps
    static int usageLimit;

    //					+++ VIEWS +++
    ListView listView;

    static {
        // limited number of maps in not full-featured version
        if (Native.isFullFeatured(AppContext.context)) {
            // The static block runs once when the class loads; full-featured builds get no
            // practical limit, others may enable two maps.
            usageLimit = Integer.MAX_VALUE;
        } else {
            usageLimit = 2;
        }
    }

    public static void resetUsageCounter() {
        // Counting starts again from zero; nothing else in this class decrements usageCount.
        usageCount = 0;
    }

	//					+++ INIT +++
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // toolbar
        ActionBarHelper.setTitle(this, AppContext.myMaps.getDefaultTitle());
        setContentView(R.layout.ab_v7_screen_list_view);

        this.listView = (ListView) findViewById(R.id.list_view);
        // fillMapList needs listView, so it must be assigned first.
        fillMapList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the cases handled in onOptionsItemSelected; "add" goes in the
        // action bar when there is room, the manual always stays in the overflow.
        MenuItem item = menu.add(0, 1, 0, R.string.add).setIcon(R.drawable.ic_add);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

        item = menu.add(0, 2, 0, R.string.manual).setIcon(R.drawable.ic_manual);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_NEVER);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case 1:
                showDialogFragment(new AddNewMapFragment(), "DIALOG_TAG_ADD_NEW_MAP");
                break;
            case 2:
                ManualLauncher.launch(this, 21);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Each row shows the status in bold red HTML ahead of the description, with a null description
     * shown as nothing. Row keys are converted with MyMapsUtils.toItemKey, and that converted key
     * is what the storage is checked against.
     */
    final void fillMapList() {
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        ArrayList<MyMapEntry> mapList = AppContext.myMaps.maps;
        ArrayList<ListItem> listItems = new ArrayList<>();
        for (int i = 0; i < AppContext.myMaps.maps.size(); i++) {
            MyMapEntry item = AppContext.myMaps.maps.get(i);

            ListItem listItem = new ListItem(item.name, "<font color=\"red\"><b>" +
                    item.getStatusText() + "</b></font> " + ((item.description == null) ? "" :
                    item.description));
            listItem.key = MyMapsUtils.toItemKey(item.key);
            listItems.add(listItem);
        }

        ExtendedListAdapter adapter = new ExtendedListAdapter(this, listItems, listView);
        adapter.setSelection(0, false);

        listView.setAdapter(adapter);
        // Fast scrolling is turned on only for lists of more than 100 rows.
        listView.setFastScrollEnabled(listItems.size() > 100);
        listView.setItemsCanFocus(false);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Check states are set by position, which relies on listItems having the same order as
            // the adapter's rows.
            listView.setItemChecked(i, AppContext.getMapStorage().containsMap((String) listItems.get(i).key));
        }
        DialogUtils.setListClickListener(listView, new MapListClickListener(this, mapList, listItems));
    }

    /**
     * Example with usageLimit 2: the third check raises usageCount to 3, which is above 2, so the
     * buy dialog appears and the method returns without refreshing the map.
     */
    static void onMapCheckChanged(MyMapsScreen screen, String mapKey, boolean checked,
            boolean selectOnMap, boolean chooseMap) {
        if (!checked) {
            AppContext.getMapStorage().removeMap(mapKey);
        } else {
            // check limit of enabled maps
            if (++usageCount > usageLimit) {
                DialogBuyLocusPro.show(SettingsManager.getActivity(), "function", "my_maps_usage");
                return;
            }
            // For a map already in storage, chooseMap takes priority over selectOnMap; if neither
            // flag is set nothing further happens here.
            if (AppContext.getMapStorage().containsMap(mapKey)) {
                if (chooseMap) {
                    screen.chooseMap(mapKey);
                } else if (selectOnMap) {
                    selectMap(mapKey);
                    screen.finish();
                }
            } else {
                // A map not yet in storage is loaded asynchronously, and MapLoadedListener
                // receives the same flags to act once loading finishes.
                AppContext.myMaps.loadMap(screen, mapKey,
                        new MapLoadedListener(screen, chooseMap, mapKey, selectOnMap));
            }
        }
        // Reached after removal and after either enable path, but not when the limit stopped the
        // check.
        MapController.refresh();
    }

    static void showMapQuestion(MyMapsScreen screen, String question, MyMapEntry entry) {
        DialogUtils.showQuestion(screen, question, new MapQuestionListener(screen, entry));
    }

    static void reloadMap(MyMapsScreen screen, String mapKey) {
        AppContext.myMaps.loadMap(screen, mapKey, new MapReloadedListener(screen));
    }

    // PUBLIC STATIC ==================================================================================================

    public static void selectMap(String mapKey) {
        // select item on map
        MapCollection map = (MapCollection) AppContext.getMapStorage().getMapItem(mapKey);
        // Tracks add only their first and last points as unnamed waypoints, while waypoint items
        // add all their waypoints; the collected list replaces the current selection.
        if (map != null) {
            List<MapItem> items = map.getItems();
            ArrayList<Waypoint> selected = new ArrayList<>();
            for (MapItem item : items) {
                if (item instanceof TrackMapItem) {
                    Track track = ((TrackMapItem) item).getTrack();
                    selected.add(new Waypoint("", track.getPoint(0)));
                    selected.add(new Waypoint("", track.getPoint(track.getPoints().size() - 1)));
                } else if (item instanceof WaypointMapItem) {
                    Waypoint[] wps = ((WaypointMapItem) item).getWaypoints();
                    for (int i = 0; i < wps.length; i++) {
                        selected.add(wps[i]);
                    }
                }
            }
            AppContext.getMainManager().getSelection().setWaypoints(selected);
        } else {
            UtilsNotify.showDefault(R.string.map_cannot_be_selected);
        }
    }

    /**
     * Stops at the first match: an item whose key equals entryKey, a waypoint whose parameter 2
     * equals it, or a track whose parameter 2 equals it.
     */
    public static void deleteEntryFromMap(String mapKey, String entryKey) {
        // select item on map
        MapCollection map = (MapCollection) AppContext.getMapStorage().getMapItem(mapKey);
        if (map != null) {
            try {
                List<MapItem> items = map.getItems();
                for (MapItem item : items) {

                    // check name
                    String itemKey = item.getKey();
                    if (itemKey.equals(entryKey)) {
                        map.removeItem(entryKey);
                        return;
                    }

                    if (item instanceof WaypointMapItem) {
                        WaypointMapItem wpItem = (WaypointMapItem) item;
                        Waypoint[] wps = wpItem.getWaypoints();
                        for (int i = 0; i < wps.length; i++) {
                            Waypoint wp = wps[i];
                            String key = wp.getParameter(2);
                            if (key != null && key.equals(entryKey)) {
                                // Only the matching waypoint is removed; the waypoint item stays
                                // in the map with its other points.
                                wpItem.removeWaypoint(wp.id);
                                return;
                            }
                        }

                    } else if (item instanceof TrackMapItem) {
                        Track track = ((TrackMapItem) item).getTrack();
                        String key = track.getParameter(2);
                        if (key != null && key.equals(entryKey)) {
                            map.removeItem(itemKey);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e("MyMapsScreen", "deleteEntryFromMap(" + mapKey + ", " + entryKey + ")", e);
            } finally {
                // The finally block also runs after each early return and after a logged
                // exception, so storage is saved and the map refreshed in every case where the map
                // exists.
                AppContext.getMapStorage().save(true);
                MapController.refresh();
            }
        } else {
            UtilsNotify.showDefault(R.string.map_cannot_be_selected);
        }
    }

    /**
     * The first entry whose converted key equals mapId becomes selectedMap; the screen closes even
     * when none matches, leaving selectedMap as it was.
     */
    final void chooseMap(String mapId) {
        MyMapsManager manager = AppContext.myMaps;
        for (int i = 0; i < manager.maps.size(); i++) {
            MyMapEntry entry = manager.maps.get(i);
            if (MyMapsUtils.toItemKey(entry.key).equals(mapId)) {
                manager.selectedMap = entry;
                break;
            }
        }
        finish();
    }

    static void createNewMap(MyMapsScreen screen, String name, String description, boolean isPublic) {
        MyMapsManager manager = AppContext.myMaps;
        MapCreatedListener listener = new MapCreatedListener(screen);
        // The task runs through DialogUtils.executeTask, and MapCreatedListener gets the screen to
        // act on when the task reports back.
        DialogUtils.executeTask(screen, new CreateMapTask(manager, listener, name, description, isPublic));
    }

    // 					+++ METHODS - DIALOGS METHODS +++
    public static class AddNewMapFragment extends DialogFragmentEx {

        /**
         * Set in onAttach by casting the host activity, so this fragment can only be attached to a
         * MyMapsScreen.
         */
        MyMapsScreen parentScreen;
        EditText nameInput, descriptionInput;
        RadioGroupHelper visibilityGroup;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // save instance
            this.parentScreen = (MyMapsScreen) activity;
        }

        @Override
        public final Dialog createDialog(Bundle savedInstanceState) {
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(parentScreen, true);
            builder.setTitleWithIcon(R.string.add, R.drawable.ic_add_alt);
            builder.setCancelButton();
            builder.setPositiveButton(getString(R.string.ok), new PositiveClickListener(this));
            builder.setNegativeButton(getString(R.string.cancel), new NegativeClickListener(this));

            // prepare content
            View v = View.inflate(getActivity(), R.layout.layout_my_maps_add_new, null);
            nameInput = (EditText) v.findViewById(R.id.editTextName);
            descriptionInput = (EditText) v.findViewById(R.id.editTextDescription);
            // The visibility index follows the order buttons are added: 0 is public, 1 is
            // unlisted.
            visibilityGroup = new RadioGroupHelper();
            visibilityGroup.addButton((RadioButton) v.findViewById(R.id.radioButtonPublic));
            visibilityGroup.addButton((RadioButton) v.findViewById(R.id.radioButtonUnlisted));

            //  add last data
            if (savedInstanceState != null) {
                // The array layout matches onSaveInstanceState: index 0 is the name, 1 the
                // description, 2 the checked visibility index as text.
                String[] lastData = savedInstanceState.getStringArray("KEY_VALUES");

                // update view
                nameInput.setText(lastData[0]);
                descriptionInput.setText(lastData[1]);
                visibilityGroup.setCheckedIndex(StreamUtils.parseInt(lastData[2]));
            } else {
                // A fresh dialog starts with an empty name and public visibility.
                nameInput.setText("");
                visibilityGroup.setCheckedIndex(0);
            }

            // dialog settings
            builder.setCustomView(v, true);
            return builder.create();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putStringArray("KEY_VALUES", new String[]{nameInput.getText().toString(),
                            descriptionInput.getText().toString(),
                            String.valueOf(visibilityGroup.getCheckedIndex())
                    }
            );
        }
    }
}
