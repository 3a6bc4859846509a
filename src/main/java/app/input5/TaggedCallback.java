package app.input5;

import app.actionlist.TrackActions;
import app.dialog.BaseDrawerActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.listing.ItemClickListener;
import app.listing.ListItemAdapter;
import app.listing.ListItemParams;
import app.locus.util2.LocusUtils;
import app.popup.PopupMenuHelper;
import app.chart.track.TrackWaypointsFragment;
import java.util.List;
import locus.api.objects.geoData.Point;

/**
 * The click on a row of a list that a popup menu or a dialog shows (kind 11: {@link PopupMenuHelper}'s
 * menu rows, target the helper and extra the dismiss call; kind 8: a track's waypoints list, target
 * the points and extra the fragment). Its other roles, copies of library internals, stand in
 * TaggedCallbackLibraryCopies.
 */
public class TaggedCallback implements ItemClickListener {
  public final int kind;
  public Object target;
  public Object extra;

  public TaggedCallback(Object first, Object second, boolean bool, int id) {
    this.kind = id;
    target = first;
    extra = second;

  }

  @Override
  public void onItemClick(ListItemAdapter viewType, ListItemParams itemParams, int position) {
    switch (kind) {
      case 8:
        // position indexes directly into target, so an out-of-range position throws.
        final List list = (List<Point>)this.target;
        Point point = (Point)list.get(position);
        TrackActions dataStore = LocusUtils.getDataStore();
        TrackWaypointsFragment waypointsFragment = ((TrackWaypointsFragment) extra);
        TrackActions.openPoint$default(dataStore, (BaseDrawerActivity) waypointsFragment.requireActivity(), point, 12);
        // The fragment is dismissed only after the point has been opened.
        waypointsFragment.dismiss();
        break;
      default:
        Function0 callback = (Function0)extra;
        PopupMenuHelper helper = (PopupMenuHelper)target;
        
        // A handler registered for the item id takes precedence over host. callback runs only when
        // the chosen handler returns true.
        Function1 customClick = (Function1)helper.callbacks.get(itemParams.itemId);

        if (customClick != null) {
          if ((Boolean)customClick.invoke(itemParams)) {
            callback.invoke();
          }
        } else {
          Function1 host = helper.host;
          if (host != null && (Boolean)host.invoke(itemParams)) callback.invoke();
        }
    }
  }
}
