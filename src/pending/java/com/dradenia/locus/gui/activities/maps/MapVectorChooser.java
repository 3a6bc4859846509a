/*
 * Lists installed vector maps in the left pane of the dual-screen chooser and makes the picked one
 * the active vector map. getItems follows the same two modes as the personal list: 2001 groups
 * every vector map by its parent folder, and 2005 shows recently used and nearest maps. Each
 * sub-item carries its VectorMapInfo in tag, and the active one is the item whose absolute path
 * equals the selected vector path in settings. Choosing an item loads the map with the default
 * style and closes the activity, while showItemMenu hands menu choices to VectorMapMenuListener.
 */
package com.dradenia.locus.gui.activities.maps;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItem;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemRoot;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemSub;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenAdapter;
import com.dradenia.locus.settings.LanguageSettings;
import com.dradenia.locus.utils.DefaultBitmapProvider;

import java.util.ArrayList;
import java.util.Collections;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.maps.RecentMaps;
import weltatra.android.locus.core.maps.filemaps.FileMaps;
import weltatra.android.locus.core.maps.filemaps.VectorMapInfo;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.DrawableUtils;

/**
 * Map fragment for vector maps
 */
public class MapVectorChooser extends CustomDualActivity {

    @Override
    protected final ArrayList<DualAdapterItem> getItems() {
        ArrayList<DualAdapterItem> roots = new ArrayList<DualAdapterItem>();

        int mode = getMode();
        if (mode == 2001) {
            addVectorMaps(roots);
        } else if (mode == 2005) {
            addRecentAndNearbyVectorMaps(roots);
        }

        return roots;
    }

    /**
     * Groups maps by parent folder path, without merging or sorting children; only the roots are
     * sorted at the end. A root's title is built from the first map in that folder: name "Europe"
     * with sub-name "north_west" gives "EUROPE - NORTH WEST", and an empty name gives an empty
     * title.
     */
    private static void addVectorMaps(ArrayList<DualAdapterItem> roots) {
        // check for prepared vector maps
        ArrayList<VectorMapInfo> vectorMaps = FileMaps.getVectorMaps();
        if (vectorMaps.size() == 0) {
            return;
        }

        // get active vector map
        String actVector = AppContext.getSettings().getSelectedVectorPath();
        VectorMapInfo vInfo;

        // add store item into add list
        DualAdapterItemRoot rootMap;
        int vectorSize = vectorMaps.size();
        for (int i = 0; i < vectorSize; i++) {
            // get vector map info
            vInfo = vectorMaps.get(i);
            String groupTag = vInfo.file.getParent();

            // try to get adapter item
            rootMap = null;
            for (DualAdapterItem item : roots) {
                if (((DualAdapterItemRoot) item).getTag().equals(groupTag)) {
                    rootMap = (DualAdapterItemRoot) item;
                    break;
                }
            }

            // create new adapter item if none exists
            if (rootMap == null) {
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(vInfo.name)) {
                    sb.append(vInfo.name);
                    // add sub-name if exists
                    if (!TextUtils.isEmpty(vInfo.subName)) {
                        sb.append(" - ");
                        sb.append(vInfo.subName.replaceAll("_", " "));
                    }
                }
                String groupTitle = sb.toString().toUpperCase();
                Bitmap groupIcon = DefaultBitmapProvider.getDefaultBitmap();
                // The root's index is the index of the first map in that folder.
                rootMap = new DualAdapterItemRoot(groupTag, i, groupTitle, groupIcon);

                String groupDesc = "<font color=\"#0099cc\">" + vInfo.file.getParent() +
                        "</font>";
                rootMap.setRightText(groupDesc);
                roots.add(rootMap);
            }

            // add subitem with map info
            rootMap.getChildren().add(createVectorMapItem(vInfo, actVector));
        }

        Collections.sort(roots);
    }

    /**
     * Same shape as the personal version: maps whose recent paths cannot be resolved are skipped,
     * up to 6 are gathered, at most 5 are shown, and the nearest list shows at most 10. Roots
     * tagged "0" and "1" are added only when they have children.
     */
    private void addRecentAndNearbyVectorMaps(ArrayList<DualAdapterItem> roots) {

        // add last used maps
        ArrayList<VectorMapInfo> recentMaps = new ArrayList<VectorMapInfo>();
        {
            ArrayList<RecentMaps.RecentVectorItem> tmpMaps = RecentMaps.getInstance().getRecentVector();
            for (int i = 0; i < tmpMaps.size(); i++) {
                if (recentMaps.size() > 5) {
                    break;
                }
                VectorMapInfo map = FileMaps.findVectorByPath(tmpMaps.get(i).path);
                if (map != null) {
                    recentMaps.add(map);
                }
            }
        }
        DualAdapterItemRoot rootRecent = new DualAdapterItemRoot("0", 0,
                getString(R.string.last_used), null);
        rootRecent.setDisplayMode(DualAdapterItemRoot.DisplayMode.HEADER);
        rootRecent.hide();
        addLimitedVectorMaps(rootRecent, 5, recentMaps);
        if (rootRecent.getChildren().size() > 0) {
            roots.add(rootRecent);
        }

        // add nearest maps
        DualAdapterItemRoot rootNearest = new DualAdapterItemRoot("1", 1,
                getString(R.string.nearest_maps), null);
        rootNearest.setDisplayMode(DualAdapterItemRoot.DisplayMode.HEADER);
        rootNearest.hide();
        addLimitedVectorMaps(rootNearest, 10, FileMaps.getNearestVectorMaps());
        if (rootNearest.getChildren().size() > 0) {
            roots.add(rootNearest);
        }
    }

    /**
     * Adds the first maxCount maps in list order. The active path is read from settings whatever
     * the location state.
     */
    private static void addLimitedVectorMaps(DualAdapterItemRoot root,
            int maxCount, ArrayList<VectorMapInfo> maps) {
        // check if is any map in list
        if (maps.size() == 0) {
            return;
        }

        // get active vector map
        String actVector = AppContext.getSettings().getSelectedVectorPath();

        // parse all items
        for (int i = 0; i < maps.size() && i < maxCount; i++) {
            // get item and map
            DualAdapterItemSub item = createVectorMapItem(maps.get(i),
                    actVector);
            root.getChildren().add(item);
        }
    }

    /**
     * A title ending in " en" has those 3 characters removed, and the right text then shows the
     * bold name of language "en"; for example, "Alps en" becomes "Alps". The item is active only
     * when actVector is non-empty and equals the map's absolute path.
     */
    public static DualAdapterItemSub createVectorMapItem(VectorMapInfo vInfo,
            String actVector) {
        // initialization
        boolean inLanguageMode = false;
        String title = vInfo.title;

        // check if is single language vector map
        if (title.endsWith(" en")) {
            inLanguageMode = true;
            title = title.substring(0, title.length()-3);
        }

        // create item from data
        DualAdapterItemSub item = new DualAdapterItemSub(vInfo.file.getAbsolutePath(),
                0, title, null);
        item.tag = vInfo;
        item.setRightItem(DualAdapterItemSub.RightItem.MENU);
        item.setIcon(MapVectorChooser.getVectorMapIcon(vInfo));

        // if map is in language mode
        if (inLanguageMode) {
            item.setRightText(DialogUtils.formatBold(LanguageSettings.getLanguageName("en"), true));
        }

        // set active state
        boolean active = false;
        if (actVector != null && actVector.length() > 0) {
            if (actVector.equals(vInfo.file.getAbsolutePath())) {
                active = true;
            }
        }
        item.setActive(active);

        return item;
    }

    @Override
    protected final void onSubItemInfo(DualAdapterItemSub item) {

    }

    /**
     * Loads the map with the default style and moves the map center to vInfo.center only when
     * centerMap is set. It always returns true.
     */
    public static boolean selectVectorMap(VectorMapInfo vInfo, boolean centerMap) {
        // load current vector map
        AppContext.getSettings().loadVectorMap(vInfo, MapController.getDefaultStyle(), true);
        if (centerMap) {
            AppContext.getSettings().setMapCenter(vInfo.center, true);
        }
        return true;
    }

    @Override
    protected final boolean onSubItemSelected(DualAdapterItemSub item) {
        // Loads without re-centering, then closes the activity.
        selectVectorMap((VectorMapInfo)item.tag, false);
        activity.finish();
        return true;
    }

    @Override
    protected final Spanned getDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("&middot; ").append(getString(R.string.vector_maps_description3)).
                append("<br /><br />");
        sb.append("&middot; ").append(getString(R.string.vector_maps_description1)).
                append("<br /><br />");
        // The third bullet is formatted with a hyperlink, which Html.fromHtml turns into a link
        // span.
        sb.append("&middot; ").append(getString(R.string.vector_maps_description5, 
                "<a href=\"http://code.google.com/p/mapsforge/wiki/GettingStartedMapWriter\">" +
                        "http://code.google.com/p/mapsforge/wiki/GettingStartedMapWriter</a>"));

        return Html.fromHtml(sb.toString());
    }

    /**
     * Get icon for vector map type.
     * @param vInfo vector map info
     * @return icon for vector map
     */
    public static Bitmap getVectorMapIcon(VectorMapInfo vInfo) {
        return getIconForMapType(vInfo.type);
    }

    /**
     * Get vector map type icon for given type
     * @param type map type
     * @return map icon for type
     */
    public static Bitmap getIconForMapType(int type) {
        // Only types 2, 3 and 100 have icons; any other type gives null.
        if (type == 2) {
            return DrawableUtils.loadBitmap(R.drawable.ic_custom_map_vec_v2);
        } else if (type == 3) {
            return DrawableUtils.loadBitmap(R.drawable.ic_custom_map_vec_v3);
        } else if (type == 100) {
            return DrawableUtils.loadBitmap(R.drawable.ic_custom_map_img);
        }
        return null;
    }

    @Override
    protected final DualScreenAdapter createAdapter() {
        return new VectorMapAdapter(this);
    }

    /**
     * Does nothing for an item without a tag. Entry ids 0, 1 and 2 are always added, and
     * VectorMapMenuListener gets the item.
     */
    static void showItemMenu(MapVectorChooser chooser, View view, DualAdapterItemSub item) {
        if (item.tag == null) {
            return;
        }

        // prepare popup menu
        android.support.v7.internal.view.menu.t menu =
                new android.support.v7.internal.view.menu.t(chooser.activity, view, true);
        menu.a(0, 0, chooser.getString(R.string.details), R.drawable.ic_info);
        menu.a(1, 0, chooser.getString(R.string.center_map), R.drawable.ic_centre);
        menu.a(2, 0, chooser.getString(R.string.delete), R.drawable.ic_delete);
        menu.a(new VectorMapMenuListener(chooser, item));
        menu.b();
    }
}
