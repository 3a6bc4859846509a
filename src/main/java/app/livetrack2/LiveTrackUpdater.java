/*
 * Keeps live-tracking track geometry current. appendLocation trims a track's point list by age or
 * size and then appends the latest event location. stopAll, once the map state is initialized,
 * removes every entry in activeTracks along with its map item while holding this object's lock.
 * maxRoomTimeOf returns the highest room priority among recent ids that also appear in a history
 * list.
 */
package app.livetrack2;

import com.dradenia.locus.api.livetracking.client.LtEvent;
import com.dradenia.locus.api.livetracking.items.Room;
import com.dradenia.locus.api.livetracking.server.LtActiveUserState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Track;

import app.livetracking.rooms.RoomsHandler;
import app.locus.util2.LocusUtils;
import app.overlay.TrackItem;
import app.ui.helpers.AppHelpers;
import kotlin.ranges.RangesKt;
import kotlin.ranges.RangesKt;

/**
 * Updates track paths based on new tracking events.
 */
public final class LiveTrackUpdater
{
    public final HashMap<TrackId, Track> activeTracks = new HashMap<>();
    /**
     * Resolves to 41, because Math.round(41.16F) is 41 and that is above the floor of 2; in the
     * thinning branch of appendLocation it marks where the halved older part ends.
     */
    public final int maxTrackPoints = Math.max(Math.round(41.16F), 2);
    public volatile boolean stopping;

    /**
     * Pruning happens before the append and uses the same timestamp. Only the front of the list is
     * tested for age, so points are expected oldest first. Without a last event or location,
     * nothing changes and no pruning runs.
     */
    public final void appendLocation(TrackItem trackItem, LtActiveUserState userState, long timestamp)
    {
        LtEvent event = userState.lastEvent;
        if (event == null)
        {
            return;
        }
        Location location = event.location;
        if (location == null)
        {
            return;
        }
        Track track = trackItem.track;
        List<Location> points = track.G0;
        int pointsSize = points.size();
        // check if oldest point should be deleted
        if (pointsSize > 0)
        {
            if (AppHelpers.isLocationOlderThan(points.get(0), timestamp) || pointsSize >= 50)
            {
                List<Location> oldPoints = track.G0;
                ArrayList<Location> newPoints;
                // check if some points are old enough to be removed
                if (AppHelpers.isLocationOlderThan(oldPoints.get(0), timestamp))
                {
                    // unload old points, which are out of time period
                    int i = 0;
                    // Stops at the first point that is not too old; if every point is old, i
                    // equals the size and the new list is empty.
                    while (i < oldPoints.size() && AppHelpers.isLocationOlderThan(oldPoints.get(i), timestamp))
                    {
                        i++;
                    }
                    // create new points list from the remaining points
                    newPoints = new ArrayList<>(oldPoints.subList(i, oldPoints.size()));
                }
                // there are too many points, the older ones are thinned out
                else
                {
                    // index of the last point
                    int firstPoint = oldPoints.size() - 1;
                    // end of the older part that is thinned out
                    int lastOldPoint = Math.min(maxTrackPoints, firstPoint);
                    // keep every second of the older points
                    kotlin.ranges.IntProgression segment = RangesKt.step(RangesKt.until(0, lastOldPoint), 2);
                    // create new points list
                    newPoints = new ArrayList<>(50);

                    // Example: this branch runs only with at least 50 points. For 50 points,
                    // firstPoint is 49 and lastOldPoint is min(41, 49) = 41. The progression is 0,
                    // 2, …, 40, which keeps 21 points, and indexes 41 to 49 add 9 more, leaving 30
                    // before the new location.
                    int first = segment.getFirst();
                    int last = segment.getLast();
                    int step = segment.getStep();

                    // An empty progression fails this test and skips the loop; otherwise the loop
                    // exits when i equals last exactly.
                    if (step > 0 && first <= last || step < 0 && last <= first)
                    {
                        int i = first;
                        while (true)
                        {
                            newPoints.add(oldPoints.get(i));
                            if (i == last)
                            {
                                break;
                            }
                            i += step;
                        }
                    }
                    // append the rest of already newer points
                    int oldSize = oldPoints.size();
                    for (int ix = lastOldPoint; ix < oldSize; ix++)
                    {
                        newPoints.add(oldPoints.get(ix));
                    }
                }
                // apply new points
                track.G0 = newPoints;
            }
        }
        // append the new one
        if (timestamp > 0)
        {
            // Only a positive timestamp adds the point, but the pruning above has already run
            // either way.
            track.G0.add(location);
        }
    }

    public final void stopAll()
    {
        if (LocusUtils.isMapStateInitialized())
        {
            synchronized (this)
            {
                this.stopping = true;
                // Copies the keys into an array first so entries can be removed from activeTracks
                // without changing the key set while it is being iterated.
                TrackId[] trackIds = activeTracks.keySet().toArray(new TrackId[0]);
                for (TrackId trackId : trackIds)
                {
                    activeTracks.remove(trackId);
                    LocusUtils.getMapContent().getItemManager().removeItemByName(trackId.itemId);
                }
            }
        }
    }

    /**
     * For each recent id found in history, takes the matching room's priority cast to int and
     * keeps the largest. An id with no room counts as 0, and with no matches at all the result is
     * 0. Example: recent ids 3 and 7 with history [7], where room 7 has priority 12, gives 12.
     */
    public static int maxRoomTimeOf(LtActiveUserState activeState, List<Long> history)
    {
        List<Room> rooms = RoomsHandler.getInstance().getRoomsCopy();
        int maxRoomTime = 0;
        for (Integer roomId : activeState.recentItemIds)
        {
            for (Long track : history)
            {
                if (track.longValue() == roomId.intValue())
                {
                    Room room = null;
                    for (Room item : rooms)
                    {
                        if (item.roomId == roomId.intValue())
                        {
                            room = item;
                            break;
                        }
                    }
                    int roomTime = room != null ? (int) room.priority : 0;
                    maxRoomTime = Math.max(maxRoomTime, roomTime);
                    break;
                }
            }
        }
        return maxRoomTime;
    }
}
