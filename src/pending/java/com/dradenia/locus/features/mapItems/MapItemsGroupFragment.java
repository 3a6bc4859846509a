/*
 * Shows the children of one map-items group as a scrollable list inside a MapItemsActivity, with a
 * path bar, an empty-state panel, a home button and an import button. The fragment stores only the
 * group's path in its arguments and resolves the group again through the host's manager on every
 * resume, then builds the path bar and either the info panel or the list. The nested
 * MapItemAdapter binds each child entry to an ItemViewHolder: it loads an icon with a count badge,
 * toggles whether a file's data is loaded, and offers popup menus to hide, import, center or
 * delete. The scroll state is saved through the group before a file pick and on pause, and each
 * deletion posts a ContentChanged event for the parent.
 */
package com.dradenia.locus.features.mapItems;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.core.gui.FragmentEx;
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx;
import com.dradenia.locus.core.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.List;

import app.ActionHandler;
import app.AppCore;
import app.ChangeTracker;
import app.ConfirmDialog;
import app.ContentFormatter;
import app.CountBadge;
import app.CustomDialog;
import app.DataImporter;
import app.EventDispatcher;
import app.FileBrowser;
import app.FileFilters;
import app.FileIcons;
import app.FilePicker;
import app.FilePickerRequest;
import app.FolderStats;
import o.IconFactory;
import app.IconLoader;
import app.IconSize;
import app.ListAdapterEx;
import app.ListHelpers;
import app.ListItemStyler;
import app.LoadedMapData;
import app.MapItemEntry;
import app.MapItemFile;
import app.MapItemGroup;
import app.MapItemsActivity;
import app.MapItemsEvents;
import app.MapItemsLoader;
import app.MapItemsManager;
import app.MapItemsStorage;
import app.MapLocation;
import app.MapLocations;
import app.MapScreen;
import app.MenuHelper;
import app.MessageHelper;
import app.PanelInfoView;
import app.PathBarHelper;
import app.PathFormatter;
import app.PathLabel;
import app.PopupItem;
import app.ScreenSource;
import app.StorageHelper;
import app.TextChecks;
import app.TextFormatter;
import app.graphics.ThemeColors;
import app.UnitFormatter;
import app.VisibilityToggleButton;

/**
 * The host is cast from the attaching context, so this fragment can only live in a
 * MapItemsActivity; group stays null until the first onResume that finds a view.
 */
public class MapItemsGroupFragment extends FragmentEx {

    private MapItemsActivity host;
    private RecyclerView recyclerView;
    private PanelInfoView panelInfo;

    // data
    private MapItemGroup group;

    /**
     * Only the path of the group's item is stored, under the key "group". onResume turns it back
     * into a group through the manager's findItem, so the manager must still know that path when
     * the fragment resumes.
     */
    public static MapItemsGroupFragment newInstance(MapItemGroup group) {
        MapItemsGroupFragment f = new MapItemsGroupFragment();
        Bundle args = new Bundle();
        args.putString("group", group.getItem().getPath());
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other kind of activity throws a ClassCastException here;
        // setHasOptionsMenu is what makes onCreateOptionsMenu run for this fragment.
        host = (MapItemsActivity) context;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_items_groups_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final View view = getView();
        if (view == null) {
            return;
        }
        // The group is looked up again on every resume, so the fragment always works with the
        // object the manager holds now for this path; the cast assumes that path resolves to a
        // MapItemGroup.
        group = (MapItemGroup) host.getManager().findItem(getArguments().getString("group"));
        host.setTitle(group.getGroup().getTitle().getValue());

        HorizontalScrollView horizontalScrollView = view.findViewById(R.id.horizontal_scroll_view_path);
        // Tapping a label selects the entry whose path matches the label id; a null label clears
        // the selection through selectItem(null).
        PathBarHelper pathHelper = new PathBarHelper(horizontalScrollView) {
            @Override
            public void onPathLabelSelected(PathLabel label) {
                if (label == null) {
                    ((MapItemsManager) host.getManager()).selectItem(null);
                } else {
                    MapItemEntry item = ((MapItemsManager) host.getManager()).findItem(label.getId());
                    ((MapItemsManager) host.getManager()).selectItem(item);
                }
            }
        };
        // The root and current labels both go through the same chain, File to storage path to
        // formatted text, so the two labels share one format.
        pathHelper.setRoot(PathFormatter.instance.format(StorageHelper.toStoragePath(
                new File(host.getManager().getRootFolder().getPath()))));
        File groupFile = new File(group.getItem().getPath());
        pathHelper.setCurrent(PathFormatter.instance.format(StorageHelper.toStoragePath(groupFile)),
                IconFactory.create(R.drawable.ic_active_items).drawable());

        boolean emptyFolder;
        // The stub inflates only on the first resume of an empty group. After inflation the stub
        // id no longer finds a view, so stub is null and panelInfo keeps the panel inflated
        // earlier.
        if (group.getChildCount() == 0) {
            emptyFolder = true;
            ViewStub stub = view.findViewById(R.id.view_stub_panel_info_map_items);
            if (stub != null) {
                panelInfo = (PanelInfoView) stub.inflate();
            }
            // A group with no parent gets the introduction text with an inline add icon. A nested
            // empty folder gets the folder-is-empty message, and emptyFolder is set back to false,
            // so the home button stays visible there.
            if (group.getParent() == null) {
                SpannableStringBuilder content = new SpannableStringBuilder();
                content.append(TextFormatter.getText(R.string.map_items_inner_desc1)).append("\n\n");
                content.append(TextFormatter.getTextWithIcon(R.string.tap_X_to_add_some, R.drawable.ic_add));
                panelInfo.setContent(
                        R.drawable.var_panel_info_empty_01,
                        TextFormatter.getText(R.string.nothing_here_yet),
                        content);
            } else {
                panelInfo.setContent(
                        R.drawable.var_panel_info_empty_01,
                        TextFormatter.getText(R.string.map_items_folder_is_empty),
                        TextFormatter.getTextWithIcon(R.string.map_items_folder_is_empty_desc, R.drawable.ic_add));
                emptyFolder = false;
            }
        } else {
            emptyFolder = false;
            // A non-empty group gets a vertical list of getChildren(true), and the group is handed
            // this recycler so it keeps a link to the list that shows its children.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            RecyclerView.Adapter adapter = new MapItemAdapter(host, group.getChildren(true));
            recyclerView.setAdapter(adapter);
            // attach list to the current group
            group.attachRecycler(recyclerView);
        }

        // prepare home button
        FloatingActionButton fabHome = view.findViewById(R.id.fab_home);
        fabHome.setOnClickListener(v -> onHomeClick(v));

        // prepare add button
        FloatingActionButton add = view.findViewById(R.id.floating_action_button_add);
        add.setImageResource(R.drawable.ic_add);
        add.setOnClickListener(v -> startImport(v));

        //--- set FAB HOME button visibility ---

        // decide on the visibility of home button
        if (emptyFolder) {
            fabHome.setVisibility(View.GONE);
        } else {
            fabHome.setVisibility(View.VISIBLE);
        }
    }

    // HANDLE HOME CLICK
    private static void onHomeClick(View v) {
        // Brings the map screen to the front; no group state is touched.
        MapScreen.instance.show();
    }

    // START IMPORT DATA
    private void startImport(View view) {
        // The scroll state is saved before the picker opens, while the list is still on screen.
        saveGroupState();

        // compile request
        FilePickerRequest request = new FilePickerRequest(12052, FilePicker.instance.getContext());
        request.setType(FileFilters.MAP_ITEMS);
        request.setCancelable(true);
        request.setTag("SK_IMPORT");

        // start activity
        FilePicker.instance.request(this, request);
    }

    @Override
    public void onPause() {
        super.onPause();
        saveGroupState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 12052: // handle on import
                // Any result that isValid rejects ends here; otherwise the picked data is imported
                // into the group this fragment shows.
                FilePicker.Result result = new FilePicker.Result(resultCode, intent);
                if (!result.isValid()) {
                    return;
                }

                host.getManager().importData(group, result.getData());
                break;
        }
    }

    /**
     * Adds four entries, with ids 101 to 104, which onOptionsItemSelected handles. The first two
     * pass 0 as their action flag, and the last two are never shown as actions.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // prepare basic info
        MenuHelper.addMenuItem(menu, host, 101, R.string.show_all, R.drawable.ic_add, 0);
        MenuHelper.addMenuItem(menu, host, 102, R.string.hide_all, R.drawable.ic_add, 0);
        MenuHelper.addMenuItem(menu, host, 103, R.string.open_in_file_browser, R.drawable.ic_content_files, MenuItem.SHOW_AS_ACTION_NEVER);
        MenuHelper.addMenuItem(menu, host, 104, R.string.remove_temp_map_items, R.drawable.ic_hide, MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // 101 shows the group's hidden items through the manager; 102 hides every item in
        // group.getItems() one at a time; 103 opens the group folder in the file browser; 104 runs
        // action 10017 with the data manager as its source screen. Any other id goes to the
        // superclass.
        switch (item.getItemId()) {
            case 101: {
                List<MapItemFile> hiddenItems = group.getHiddenItems();
                // An empty list only produces a message, and the manager is not called.
                if (hiddenItems.size() == 0) {
                    MessageHelper.instance.showMessage(R.string.nothing_to_display);
                } else {
                    ((MapItemsManager) host.getManager()).showItems(hiddenItems);
                }
                return true;
            }

            case 102: {
                List<MapItemFile> items = group.getItems();
                if (items.size() == 0) {
                    MessageHelper.instance.showMessage(R.string.nothing_to_remove);
                } else {
                    for (MapItemFile mapItem : items) {
                        MapItemsLoader.hide(mapItem.getItem());
                    }
                    // A redraw is needed so each row's visibility toggle shows the state after
                    // hiding.
                    refreshAdapter();
                }
                return true;
            }

            case 103: {
                FileBrowser.instance.openFolder((Context) host, new File(group.getItem().getPath()));
                return true;
            }

            case 104: {
                ActionHandler.instance.execute(10017L, host, null, ScreenSource.SCREEN_DATA_MANAGER);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // SAVE INFORMATION ABOUT GROUP CONTENT STATE
    private void saveGroupState() {
        // group is null before the first resume, and then there is nothing to save.
        if (group != null) {
            group.saveScrollState(recyclerView);
        }
    }

    private void refreshAdapter() {
        // An adapter exists only when the group had children at its last resume, so the
        // empty-state layout is skipped here.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Binds the child entries of a group to rows. The adapter is also the click listener for every
     * row container, and it recovers the entry from the view's tag, so one listener serves all
     * rows.
     */
    public static class MapItemAdapter extends ListAdapterEx<MapItemEntry, ItemViewHolder> implements View.OnClickListener {

        // link to parent host
        private final MapItemsActivity host;

        private MapItemAdapter(MapItemsActivity host, List<MapItemEntry> content) {
            super(host, content);
            this.host = host;
            // The list helper comes from ListHelpers for this host; its role depends on
            // ListAdapterEx.
            this.setHelper(ListHelpers.instance.create(host));
        }

        @Override
        public ItemViewHolder inflateItemView(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
            View view = inflater.inflate(R.layout.map_items_list_adapter_item, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void bindItem(ItemViewHolder holder, MapItemEntry item, int position) {
            fillItemView(item, holder);
        }

        /**
         * Rows are recycled, so every branch either sets a value and a listener or hides the view.
         * For example, a holder last used for a MapItemGroup and now bound to a MapItemFile gets
         * the item menu listener and a visible toggle, and no state is left from the folder.
         */
        private void fillItemView(final MapItemEntry item, ItemViewHolder holder) {
            final MapItemsStorage.ItemInfo group = item.getGroup();

            // set tag for click listener and start listen on click
            holder.container.setTag(item);
            holder.container.setOnClickListener(this);

            // (A) left image - icon if exists
            if (TextChecks.isNotEmpty(group.getImagePath())) {
                IconLoader.Request loader = IconLoader.createRequest(group.getImagePath(), holder.leftImage);
                // process loaded image with count badge
                loader.setProcessor((imageView, bitmap) -> applyCountBadge(item, imageView, bitmap));
                IconLoader.getInstance().load(loader, true);
            } else {
                File itemFile = new File(item.getItem().getPath());
                Bitmap image = addCountBadge(item, FileIcons.instance.getIcon(itemFile, IconSize.LIST_ITEM));
                holder.leftImage.setImageBitmap(image);
            }

            // (B) center labels
            // (a) center top text
            holder.topText.setTypeface(Typeface.DEFAULT_BOLD);
            holder.topText.setText(group.getTitle().getValue());
            // (b) center bottom text
            holder.bottomText.setText(ContentFormatter.instance.format(group.getDate()));

            // (C) right image & label 1
            IconFactory.create(R.drawable.ic_symbol_time)
                    .tint(ThemeColors.getAccentColor())
                    .into(holder.image01);
            // The time label comes from the item's last-modified value, and the time icon is
            // tinted with the theme accent color.
            holder.text01.setText(UnitFormatter.formatTime(item.getItem().getLastModified()));

            // (D) right image & label 2
            IconFactory.create(R.drawable.ic_content_files)
                    .tint(ThemeColors.getAccentColor())
                    .into(holder.image02);
            // A folder's size is computed by FolderStats over the directory on every bind, while a
            // file uses its own stored size; both are formatted with the same second argument, 0.
            boolean isFolder = item instanceof MapItemGroup;
            if (isFolder) {
                long size = FolderStats.instance.getSize(new File(item.getItem().getPath()));
                holder.text02.setText(UnitFormatter.formatSize(size, 0));
            } else {
                holder.text02.setText(UnitFormatter.formatSize(item.getItem().getSize(), 0));
            }

            // (E) right divider part
            if (item instanceof MapItemGroup) {
                // folder
                holder.menuButton.setVisibility(View.VISIBLE);
                IconFactory.create(R.drawable.ic_more_ver).into(holder.menuButton);
                holder.menuButton.setOnClickListener(v -> onGroupMenuClick(item, v));
            } else if (item instanceof MapItemFile) {
                // map item
                holder.menuButton.setVisibility(View.VISIBLE);
                IconFactory.create(R.drawable.ic_more_ver).into(holder.menuButton);
                holder.menuButton.setOnClickListener(v -> onItemMenuClick(item, v));
            } else {
                holder.menuButton.setVisibility(View.GONE);
            }
            // Only files get the visibility toggle. The loaded data is read once here and captured
            // by the listener, so a later toggle acts on the state as it was at bind time.
            if (item instanceof MapItemFile) {
                File itemFile = new File(item.getItem().getPath());
                LoadedMapData loadedData = MapItemsLoader.getLoadedData(itemFile);
                holder.visibilityCheck.setVisibility(View.VISIBLE);
                // The listener is cleared first, so that setChecked does not trigger a listener
                // left from an earlier bind and load or unload data by mistake.
                holder.visibilityCheck.setOnCheckedChangeListener(null);
                holder.visibilityCheck.setChecked(loadedData != null);
                holder.visibilityCheck.setOnCheckedChangeListener((checkButton, b) ->
                        setItemChecked(item, holder, loadedData, itemFile, checkButton, b));
            } else {
                holder.visibilityCheck.setVisibility(View.GONE);
            }
        }

        /**
         * Returns bitmap with added badge for group with count.
         */
        private Bitmap applyCountBadge(final MapItemEntry item, final ImageView imageView, final Bitmap originalBitmap) {
            // The image view is not used; the badge depends only on the entry and the bitmap.
            return addCountBadge(item, originalBitmap);
        }

        private void onGroupMenuClick(MapItemEntry item, View v) {
            showGroupMenu(v, (MapItemGroup) item);
        }

        private void onItemMenuClick(MapItemEntry item, View v) {
            showItemMenu(v, (MapItemFile) item);
        }

        private void rebindItem(MapItemEntry item, ItemViewHolder holder) {
            fillItemView(item, holder);
        }

        /**
         * The action depends on loadedData captured at bind, not on isChecked. If data was loaded,
         * it is unloaded and the row rebinds at once; otherwise loading starts with updateState as
         * its callback, so the row rebinds when loading finishes. Either way the rebind reads the
         * state again, so the next toggle sees it.
         */
        private void setItemChecked(final MapItemEntry item, final ItemViewHolder holder, final LoadedMapData loadedData, final File itemFile, final VisibilityToggleButton checkButton, final boolean isChecked) {
            // prepare listener that is able to refresh current state
            Runnable updateState = () -> rebindItem(item, holder);
            // unload loaded data, load the data otherwise
            if (loadedData != null) {
                MapItemsLoader.unload(itemFile);
                updateState.run();
            } else {
                MapItemsLoader.load(itemFile, false, updateState);
            }
        }

        /**
         * Try to add badge to a bitmap specifying number of items inside
         * this group (if it's group)
         * @param item map item
         * @param bitmap default bitmap
         */
        private Bitmap addCountBadge(MapItemEntry item, Bitmap bitmap) {
            // check if this is a group container
            if (item instanceof MapItemGroup) {
                int count = ((MapItemGroup) item).getVisibleCount();
                if (count > 0) {
                    CountBadge bitmapFactory = new CountBadge(Integer.toString(count));
                    bitmap = bitmapFactory.draw(bitmap);
                }
            }
            return bitmap;
        }

        @Override
        public void onClick(View v) {
            final MapItemEntry item = (MapItemEntry) v.getTag();
            openItem(item);
        }

        private void openItem(MapItemEntry item) {
            // Selection goes through the manager, which decides what opening the entry means.
            host.getManager().selectItem(item);
        }

        /**
         * Hide-all is enabled only when the group has at least one visible item; ids 0 and 1 match
         * the cases in onGroupMenuSelected.
         */
        private void showGroupMenu(View v, final MapItemGroup group) {
            PopupMenuEx popupMenu = new PopupMenuEx(host, v);
            popupMenu.addItem(0L, R.string.hide_all, R.drawable.ic_hide)
                    .setEnabled(group.getVisibleCount() > 0);
            popupMenu.addItem(1L, R.string.delete, R.drawable.ic_delete);
            popupMenu.setOnItemClick(menuItem -> onGroupMenuSelected(group, menuItem));
            popupMenu.showPopup();
        }

        /**
         * The method returns true for every id, including ids it does not handle.
         */
        private Boolean onGroupMenuSelected(MapItemGroup group, PopupItem menuItem) {
            switch ((int) menuItem.getId()) {
                // HIDE ALL MAP ITEMS
                case 0:
                    // Hides each item the group returns, then redraws all rows so the badges and
                    // toggles update.
                    for (MapItemFile mapItem : group.getItems()) {
                        MapItemsLoader.hide(mapItem.getItem());
                    }
                    notifyDataSetChanged();
                    break;

                case 1:
                    confirmDeleteGroup(group);
                    break;
            }
            return true;
        }

        /**
         * The center is computed once, when the menu opens, and passed to the handler. Center is
         * enabled only if the item has a location and that center is valid; Import is enabled only
         * if the path matches the IMPORTABLE filter.
         */
        private void showItemMenu(View v, final MapItemFile item) {
            // prepare basic info
            PopupMenuEx popupMenu = new PopupMenuEx(host, v);
            popupMenu.addItem(0L, R.string.details, R.drawable.ic_info);
            MapLocation center = MapLocations.getCenter(MapItemsLoader.getItemData(item.getItem()));
            popupMenu.addItem(1L, R.string.center_item, R.drawable.ic_center_to)
                    .setEnabled(item.hasLocation() && center.isValid());
            boolean isLoc = FileFilters.matches(item.getItem().getPath(), FileFilters.IMPORTABLE);
            popupMenu.addItem(2L, R.string.import_action, R.drawable.ic_import).setEnabled(isLoc);
            popupMenu.addItem(3L, R.string.delete, R.drawable.ic_delete);
            popupMenu.setOnItemClick(menuItem -> onItemMenuSelected(item, center, menuItem));
            popupMenu.showPopup();
        }

        private Boolean onItemMenuSelected(MapItemFile item, MapLocation center, PopupItem menuItem) {
            switch ((int) menuItem.getId()) {
                case 0: {
                    openItem(item);
                    break;
                }
                case 1: {
                    // center into map
                    AppCore.getMapModule().getMapView().setCenter(center);
                    // close window
                    MapScreen.instance.hide(host);
                    break;
                }

                // The item is hidden first, then its single path goes to DataImporter with an
                // empty string as the second argument.
                case 2: {
                    // hide this item
                    removeItem(item);
                    // import inside the app
                    DataImporter.instance.importFiles(host, "", new String[]{
                            item.getItem().getPath()
                    });
                    break;
                }

                case 3: {
                    confirmDeleteItem(item);
                    break;
                }
            }
            return true;
        }

        /**
         * Hides the item's data rather than deleting the file, and then rebinds every row.
         */
        private void removeItem(MapItemFile item) {
            // hide this item and refresh list
            MapItemsLoader.hide(item.getItem());
            notifyDataSetChanged();
        }

        // DELETE GROUP IN QUESTION
        private void confirmDeleteGroup(final MapItemGroup group) {
            if (group.getChildCount() > 0) {
                // directory is not empty so deleting is a bad idea
                new ConfirmDialog(host, ConfirmDialog.Type.INFO)
                        .setMessage(R.string.directory_is_not_empty)
                        .show();
                return;
            }

            // open dialog to confirm deleting
            new ConfirmDialog(host, ConfirmDialog.Type.DELETE)
                    .setConfirmText(group.getConfirmText())
                    .setCallback((dialog, view, which) -> onGroupLongClick(group, dialog, view, which))
                    .show();
        }

        /**
         * Runs as the confirm callback. It clears the stored info, marks the group removed with
         * the flag true, deletes its path, and then posts ContentChanged for the parent item so
         * listeners reload that level. The group must have a parent here.
         */
        private static boolean onGroupLongClick(MapItemGroup group, CustomDialog dialog, View view, int which) {
            // clean information about this group
            MapItemsStorage.instance.forget(group.getItem());
            ChangeTracker.instance.setRemoved(group.getItem(), true);
            AppCore.getDataModule().getFileManager().deleteFile(new File(group.getItem().getPath()));

            // post change about this tree
            MapItemsEvents.ContentChanged evt = new MapItemsEvents.ContentChanged(group.getParent().getItem());
            EventDispatcher.getDefault().post(evt);

            return true;
        }

        private void confirmDeleteItem(final MapItemFile item) {
            new ConfirmDialog(host, ConfirmDialog.Type.DELETE)
                    .setConfirmText(item.getConfirmText())
                    .setCallback((dialog, view, which) -> onItemLongClick(item, dialog, view, which))
                    .show();
        }

        /**
         * The item is hidden first, so its loaded data leaves the map before the file goes. Then
         * the same steps as for a group run, with the removed flag false, and the event names the
         * item's parent.
         */
        private boolean onItemLongClick(MapItemFile item, CustomDialog dialog, View view, int which) {
            removeItem(item);

            // clean information about this item
            MapItemsStorage.instance.forget(item.getItem());
            ChangeTracker.instance.setRemoved(item.getItem(), false);
            AppCore.getDataModule().getFileManager().deleteFile(new File(item.getItem().getPath()));

            // post change about this tree
            MapItemsEvents.ContentChanged evt = new MapItemsEvents.ContentChanged(item.getParent().getItem());
            EventDispatcher.getDefault().post(evt);

            return true;
        }
    }

    /**
     * Finds each row view once when the holder is created and applies the list item style to the
     * container; the adapter's fillItemView sets everything else on each bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;         // main holder of content
        ImageView leftImage;            // left image
        TextView topText;               // center top text
        TextView bottomText;            // center bottom text
        ImageView image01;              // time specific image
        TextView text01;                // time specific text
        ImageView image02;              // file related image
        TextView text02;                // file related text
        ImageButton menuButton;         // button for extra menu
        VisibilityToggleButton visibilityCheck;// visibility enabled

        ItemViewHolder(View view) {
            super(view);

            // find ID's
            container = view.findViewById(R.id.linear_layout_container);
            ListItemStyler.apply(container);
            leftImage = view.findViewById(R.id.image_view_left);
            topText = view.findViewById(R.id.text_view_top);
            bottomText = view.findViewById(R.id.text_view_bottom);
            // The bottom text is limited to three lines and ends with an ellipsis when cut off.
            bottomText.setMaxLines(3);
            bottomText.setEllipsize(TextUtils.TruncateAt.END);
            image01 = view.findViewById(R.id.image_view_01);
            text01 = view.findViewById(R.id.text_view_01);
            image02 = view.findViewById(R.id.image_view_02);
            text02 = view.findViewById(R.id.text_view_02);
            menuButton = view.findViewById(R.id.image_button_menu);
            visibilityCheck = view.findViewById(R.id.checkable_image_button_visibility);
        }
    }
}
