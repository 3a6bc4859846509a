/*
 * List adapter for the map items screen that turns each file or folder entry into a row. A row
 * shows an icon, name, description, modification date and size, plus a menu button and a
 * visibility toggle. Tapping a row makes its entry the view model's current item. The menu button
 * opens MapItemsPopupMenuListener, and the toggle is wired to ActionDispatcher. Rows are recycled,
 * so bindItem sets each tag, listener and visibility it uses again on every call.
 */
package app.geocaching.mapitems;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable;
import com.dradenia.locus.basic.features.mapItems.MapItemsActivity;

import app.ui4.ViewUtils;

import java.io.File;
import java.util.ArrayList;

import weltatra.android.locus.R;

import app.maps.internal.BaseViewHolder;
import app.listing.BaseListAdapter;
import app.context.ResourceUtils;
import app.context.FormatUtils;
import app.locus.util2.MapFileInfo;
import app.locus.util2.StringPrefMap;
import app.picker.PickerUtils;
import app.graphics.BadgeDrawer;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.graphics.IconFactory;
import app.graphics.ThemeColors;
import app.net2.HtmlUtils;
import app.connectivity.StringUtils;
import app.overlay.MapItem;
import app.data.DataFiles;
import entries.FileEntry;
import entries.FolderEntry;
import entries.ItemEntry;

public final class MapSourceAdapter extends BaseListAdapter implements View.OnClickListener {

    public final MapItemsActivity activity;

    public MapSourceAdapter(MapItemsActivity activity, ArrayList items) {
        super(activity, items);

        this.activity = activity;

        // add view to be sure item is shown over FAB
        View searchViewFooter = new Space(activity);
        // Height equals the FAB layout dimension and width fills the list, leaving just enough
        // room below the last row.
        searchViewFooter.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size)));
        addFooter(searchViewFooter);
    }

    @Override
    public final void onClick(View v) {
        // The tag is the entry that bindItem set, so a click always matches the row's current
        // binding, even after recycling.
        ItemEntry item = (ItemEntry) v.getTag();
        activity.getViewModel().setCurrentItem(item);
    }

    @Override
    public final void onBindItem(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, Object item, int position) {
        // The casts assume every item is an ItemEntry and every holder came from
        // onCreateItemHolder.
        bindItem((ItemEntry) item, (MapItemsViewHolder) holder);
    }

    @Override
    public final BaseViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The row is not attached to the parent here; the list attaches it itself.
        View view = inflater.inflate(R.layout.map_items_list_adapter_item, parent, false);
        MapItemsViewHolder holder = new MapItemsViewHolder(view);
        // get all data
        holder.containerLayout = view.findViewById(R.id.linear_layout_container);
        // set background
        ViewUtils.setBackgroundFromAttr(android.R.attr.selectableItemBackground, holder.containerLayout);
        holder.leftImage = view.findViewById(R.id.image_view_left);
        holder.topText = view.findViewById(R.id.text_view_top);
        holder.bottomText = view.findViewById(R.id.text_view_bottom);
        // Descriptions longer than two lines end in an ellipsis.
        holder.bottomText.setMaxLines(2);
        holder.bottomText.setEllipsize(TextUtils.TruncateAt.END);
        holder.image01 = view.findViewById(R.id.image_view_01);
        holder.text01 = view.findViewById(R.id.text_view_01);
        holder.image02 = view.findViewById(R.id.image_view_02);
        holder.text02 = view.findViewById(R.id.text_view_02);
        holder.menuButton = view.findViewById(R.id.image_button_menu);
        holder.visibilityCheckable = view.findViewById(R.id.checkable_image_button_visibility);

        return holder;
    }

    public final void bindItem(ItemEntry item, MapItemsViewHolder holder) {
        // Row text comes from the entry's info. The document supplies the date for every row and
        // the size for non-folder rows.
        MapFileInfo mfInfo = item.getInfo();
        androidx.documentfile.provider.DocumentFile document = item.file.document;

        // store variables just for readability
        View containerLayout = holder.containerLayout;
        ImageView leftImage = holder.leftImage;
        TextView topText = holder.topText;
        TextView text01 = holder.text01;
        TextView text02 = holder.text02;
        ImageButtonCheckable visibilityCheckable = holder.visibilityCheckable;
        ImageButton menuButton = holder.menuButton;

        // Tag and listener are set on every bind, because a recycled container still carries the
        // previous entry.
        containerLayout.setTag(item);
        containerLayout.setOnClickListener(this);

        // region Icon - item or map tile file
        if (StringUtils.isNotEmpty(mfInfo.icon)) {
            // request image
            // start loader; the loaded icon gets the folder badge through ContainerToggle
            RowIconLoader.load(mfInfo.icon, leftImage, new ContainerToggle(this, item));
        } else {
            // There is no icon path, so any pending load for this image view is cancelled before
            // the generated icon is set.
            RowIconLoader.cancel(leftImage);
            Bitmap bitmap;
            File file = new File(item.file.getPath2());

            // create file manager icon
            if (file.isDirectory()) {
                IconBuilder folderIcon = new IconBuilder();
                folderIcon.iconRes = R.drawable.ic_folder;
                folderIcon.options = DefaultOptions.DEFAULT;
                bitmap = folderIcon.build();
            } else {
                bitmap = PickerUtils.createFileTypeIcon(file.getName(), DefaultOptions.DEFAULT);
            }

            // add badge
            if (item instanceof FolderEntry) {
                // The badge shows the number of visible items. For example, 3 draws "3" onto the
                // icon, while 0 leaves the plain folder icon.
                int badge = ((FolderEntry) item).getVisibleItems().size();
                if (badge > 0) {
                    bitmap = BadgeDrawer.draw(new BadgeDrawer(Integer.toString(badge)), bitmap);
                }
            }

            // set icon
            leftImage.setImageBitmap(bitmap);
        }
        // endregion

        // region Top
        // set item name
        topText.setTypeface(Typeface.DEFAULT_BOLD);
        // The name is cast to StringPrefMap, so the info must hold that type.
        topText.setText(((StringPrefMap) mfInfo.name).getValue());
        // endregion

        // region Bottom
        // set item description
        holder.bottomText.setText(HtmlUtils.toSpannedDefault(mfInfo.getDescription()));
        // endregion

        // region Group - last modified
        IconBuilder timeIcon = IconFactory.create(R.drawable.ic_symbol_time);
        // Both group icons use the theme's secondary tint.
        timeIcon.tint = ThemeColors.SECONDARY;
        timeIcon.applyTo(holder.image01);
        // set text
        text01.setText(FormatUtils.formatDate(document.lastModified()));
        // endregion

        // region Group - size
        IconBuilder filesIcon = IconFactory.create(R.drawable.ic_content_files);
        filesIcon.tint = ThemeColors.SECONDARY;
        filesIcon.applyTo(holder.image02);
        // set text
        long fileSize;
        // Folders show the total from DirectorySizer, computed again on every bind. Other entries
        // use the document's own length.
        if (item instanceof FolderEntry) {
            fileSize = app.listeners2.DirectorySizer.directorySize(new File(item.file.getPath2()));
        } else {
            fileSize = document.length();
        }
        text02.setText(FormatUtils.formatBytesDefault(6, fileSize));
        // endregion

        // menu button depends on the item type
        boolean isCollection = item instanceof FolderEntry;
        // Folders get popup action 0 and files get action 1, matching the casts in
        // MapItemsPopupMenuListener. The folder check runs first, and other entry types get no
        // menu.
        if (isCollection) {
            menuButton.setVisibility(View.VISIBLE);
            IconFactory.create(R.drawable.ic_more_ver).applyTo(menuButton);
            menuButton.setOnClickListener(new MapItemsPopupMenuListener(this, item, 0));
        } else if (item instanceof FileEntry) {
            menuButton.setVisibility(View.VISIBLE);
            IconFactory.create(R.drawable.ic_more_ver).applyTo(menuButton);
            menuButton.setOnClickListener(new MapItemsPopupMenuListener(this, item, 1));
        } else {
            menuButton.setVisibility(View.GONE);
        }

        // manage item toggle
        if (item instanceof FileEntry) {
            File file = new File(item.file.getPath2());
            // A null result means the file's data is not loaded, which leaves the toggle
            // unchecked.
            MapItem airspaceItem = DataFiles.getContent(file);
            visibilityCheckable.setVisibility(View.VISIBLE);
            // set listener to null first so the row is not updated incorrectly
            visibilityCheckable.setOnCheckedChangeListener(null);
            visibilityCheckable.setChecked(airspaceItem != null);
            // The new listener gets this row's holder, the content loaded at bind time and the
            // file.
            visibilityCheckable.setOnCheckedChangeListener(new ActionDispatcher(this, item, holder, airspaceItem, file, 0));
        } else {
            // Non-file entries have no toggle.
            visibilityCheckable.setVisibility(View.GONE);
        }
    }
}
