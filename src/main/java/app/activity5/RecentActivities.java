/*
 * Keeps the ids of up to five recently chosen activities in one PrefString and builds the chooser
 * list from them. The list starts with a recently used section when any exist, followed by fixed
 * category sections that together list all 39 registered ids. saveRecentActivity reads the stored
 * ids, moves the chosen activity to the front and writes back the first five. Because
 * loadRecentActivities splits on ';', whatever PrefString.saveList writes must split the same way.
 */
package app.activity5;

import android.content.Context;

import com.dradenia.android.library.androidCore.settings.values.PrefString;

import app.compass.calibration.DeviceUtils;

import app.dialog.AppDialog;
import app.dialog.DialogBuilder;

import app.values.LazyValue;

import app.locus.core.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;

import weltatra.android.locus.R;

import app.dispatch19.LambdaDispatcher;

import app.listing.ListItemParams;

import app.layout.compose.ErrorReporter;



import app.util5.ConvertUtils;
import kotlin.collections.CollectionsKt;

public abstract class RecentActivities {
    public static final PrefString recentActivitiesPref = new PrefString("KEY_S_RECENTLY_USED_ACTIVITIES", "");

    public static ArrayList loadRecentActivities() {
        ArrayList dst = new ArrayList();
        Iterator it = recentActivitiesPref.splitTrimmed(";").iterator();
        while (it.hasNext()) {
            Activity2 activity = ActivityRegistry.getActivity2(ConvertUtils.parseInt(0, (String) it.next()));
            // Ids that fail to resolve come back from getActivity2 as entry 0, so dropping id 0
            // removes both unknown ids and the no_activity entry.
            if (activity.id == 0) {
                activity = null;
            }
            if (activity != null) {
                dst.add(activity);
            }
        }
        return dst;
    }

    public static void saveRecentActivity(Activity2 activity) {
        if (activity.id == 0) {
            return;
        }
        // remove relies on Activity2 equality; getActivity2 hands out the registered instance for
        // each id and Activity2 defines no equals, so identity matches. For example, stored ids
        // 19, 15, 20 become 15, 19, 20 when 15 is chosen, and takeFirst(..., 5) drops the oldest
        // once a sixth distinct id is added.
        ArrayList all = loadRecentActivities();
        ArrayList reordered = new ArrayList(all);
        reordered.remove(activity);
        reordered.add(0, activity);
        // Keep only the five most recently used activities
        Iterable top = CollectionUtils.takeFirst(reordered, 5);
        ArrayList strings = new ArrayList(CollectionsKt.collectionSizeOrDefault(top, 10));
        Iterator it = top.iterator();
        while (it.hasNext()) {
            strings.add(String.valueOf(((Activity2) it.next()).id));
        }
        PrefString.saveList(recentActivitiesPref, strings);
    }

    /**
     * An id in the recent list appears twice: once under the recently used header and again in its
     * category. Headers come from DeviceUtils.textMessage and items from toActivityItem, so an id
     * missing from the registry would show as the no_activity item.
     */
    public static ArrayList<ListItemParams> getRecentActivities() {
        ArrayList result = new ArrayList();
        ArrayList recents = loadRecentActivities();
        if (recents.isEmpty()) {
            recents = null;
        }
        if (recents != null) {
            kotlin.Lazy holder1 = ListItemParams.emptyText;
            result.add(DeviceUtils.textMessage(R.string.recently_used));
            Iterator it = recents.iterator();
            while (it.hasNext()) {
                result.add(toActivityItem(((Activity2) it.next()).id));
            }
        }
        kotlin.Lazy holder2 = ListItemParams.emptyText;
        result.add(DeviceUtils.textMessage(R.string.activities_land));
        // Category order is fixed here; a newly registered activity appears in the chooser only if
        // its id is added to one of these sections.
        result.add(toActivityItem(19));
        result.add(toActivityItem(25));
        result.add(toActivityItem(15));
        result.add(toActivityItem(18));
        result.add(toActivityItem(20));
        result.add(toActivityItem(22));
        result.add(toActivityItem(33));
        result.add(toActivityItem(34));
        result.add(toActivityItem(31));
        result.add(toActivityItem(21));
        result.add(toActivityItem(17));
        result.add(toActivityItem(41));
        result.add(DeviceUtils.textMessage(R.string.activities_winter));
        result.add(toActivityItem(3));
        result.add(toActivityItem(1));
        result.add(toActivityItem(2));
        result.add(toActivityItem(36));
        result.add(toActivityItem(9));
        result.add(DeviceUtils.textMessage(R.string.activities_water));
        result.add(toActivityItem(4));
        result.add(toActivityItem(6));
        result.add(toActivityItem(5));
        result.add(toActivityItem(35));
        result.add(toActivityItem(7));
        result.add(toActivityItem(26));
        result.add(DeviceUtils.textMessage(R.string.activities_various));
        result.add(toActivityItem(23));
        result.add(toActivityItem(24));
        result.add(toActivityItem(32));
        result.add(toActivityItem(38));
        result.add(toActivityItem(30));
        result.add(DeviceUtils.textMessage(R.string.transportation));
        result.add(toActivityItem(12));
        result.add(toActivityItem(29));
        result.add(toActivityItem(13));
        result.add(toActivityItem(40));
        result.add(toActivityItem(39));
        result.add(toActivityItem(37));
        result.add(toActivityItem(14));
        result.add(toActivityItem(16));
        result.add(toActivityItem(28));
        result.add(toActivityItem(27));
        result.add(DeviceUtils.textMessage(R.string.various));
        result.add(toActivityItem(0));
        return result;
    }
    public static void showActivityChooser(Context context, ActivityListener listener) {
        // getClass() makes a null context fail here, before the dialog is built.
        context.getClass();
        DialogBuilder dialog = new DialogBuilder(context, true);
        dialog.setTitle(R.string.choose_activity, null);
        app.dialog.OnDialogButtonClick config = AppDialog.CLOSE;
        ArrayList params = getRecentActivities();
        // The listener goes to the dialog wrapped as LambdaDispatcher(listener, 23), and the items
        // are passed as a fresh copy.
        AppDialog.showListDialog(dialog, new ArrayList<>(params), new LambdaDispatcher(listener, 23));
    }
    public static ListItemParams toActivityItem(int id) {
        Activity2 activity = ActivityRegistry.getActivity2(id);
        // The item is keyed by the resolved activity's id, not the requested one, so an unknown id
        // gives an item for entry 0; title and extra hold the name and icon resource ids, and
        // payload holds the activity.
        ListItemParams model = new ListItemParams(activity.id);
        model.title = activity.nameRes;
        model.extra = activity.iconRes;
        model.payload = activity;
        return model;
    }

    /**
     * Same lookup and fallback as toActivityItem, but builds an app.list.ListItemParams with the
     * activity wrapped in LambdaDispatcher(activity, 22).
     */
    public static app.list.ListItemParams createActivityModel(int id) {
        Activity2 activity = ActivityRegistry.getActivity2(id);
        return new app.list.ListItemParams(activity.id, new LambdaDispatcher(activity, 22));
    }
}
