/*
 * Fills the shared ButtonsBar with the action buttons for one track each time it is invoked. A
 * TrackActionContext built from the track, activity and callback is handed to the button handlers.
 * An optional button becomes null when its condition fails, so addMenuItem receives null for that
 * action. After filling the bar it sets how many buttons show, capped at five, and shows the bar.
 */
package app.dashboard.items;

import actions.TrackActionContext;
import app.dialog.BaseDrawerActivity;
import app.storeitems.ButtonsBarButton;
import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar;
import app.context.ResourceUtils;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import app.map.util.LocusUtils;
import weltatra.android.locus.R;
import app.store.items.ItemRegistry;
import strings.StringUtils;
import app.track4.TrackUtils2;
import app.locus.intents.IntentApiHelper;

public final class TrackButtonsBuilder implements kotlin.jvm.functions.Function0 {
    /**
     * Only the constructor shown sets kind, and it sets 0; invoke throws for any other value.
     */
    public final int kind;
    public final Object this_file;
    public final Object this_modifier;
    public final Object this_file2;
    public final Object this_variant;

    /**
     * The field names do not match their contents: this_file holds the holder, this_modifier the
     * track, this_variant the activity and this_file2 the callback.
     */
    public TrackButtonsBuilder(ButtonsBarHolder buttonsBarHolder, Track track, BaseDrawerActivity baseDrawerActivity, kotlin.jvm.functions.Function0 function0) {
        this.kind = 0;
        this.this_file = buttonsBarHolder;
        this.this_modifier = track;
        this.this_variant = baseDrawerActivity;
        this.this_file2 = function0;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        Object obj = this.this_file2;
        Object obj2 = this.this_variant;
        Object obj3 = this.this_modifier;
        Object obj4 = this.this_file;
        switch (kind) {
            case 0:
                ButtonsBarHolder buttonsBarHolder = (ButtonsBarHolder) obj4;
                Track track = (Track) obj3;
                TrackActionContext actionContext = new TrackActionContext(track, (BaseDrawerActivity) obj2, (kotlin.jvm.functions.Function0) obj);
                ButtonsBar buttonsBar = buttonsBarHolder.buttonsBar;
                // Cleared before the items are added again, so each invoke starts from an empty
                // set of items.
                buttonsBar.clear();
                ButtonsBar buttonsBar2 = buttonsBar;
                // Added only when track.Z is false and getGeoDataByte returns 51.
                buttonsBar2.addMenuItem(track.Z || LocusUtils.getGeoDataByte(track) != 51 ? null : new ButtonsBarButton(1360L, R.drawable.ic_add, -1, new TrackMenuHandler(actionContext, 0)));
                Point nextWaypoint = TrackUtils2.getNextWaypoint(track);
                // Exists only when the track has a next waypoint, which the handler captures
                // together with the context.
                buttonsBar2.addMenuItem(nextWaypoint == null ? null : new ButtonsBarButton(1349L, R.drawable.ic_point_info, -1, new app.coroutines7.CompositeLambda(17, nextWaypoint, actionContext)));
                // Needs guiding or navigation allowed by the boolean resources (each defaults to
                // true) and a track that is not the current one; the drawable id also serves as
                // the item id here.
                buttonsBar2.addMenuItem((ResourceUtils.getBooleanRes(R.bool.param_allow_guiding_track, true) || ResourceUtils.getBooleanRes(R.bool.param_allow_navigation, true)) && !TrackUtils2.isCurrentTrack(track) ? new ButtonsBarButton(R.drawable.ic_directions_fork, R.drawable.ic_directions_fork, -1, new MenuInitializer(actionContext, buttonsBarHolder)) : null);
                buttonsBar2.addMenuItem(new ButtonsBarButton(1326L, R.drawable.ic_share, -1, new MenuInitializer(buttonsBarHolder, actionContext, 1)));
                buttonsBar2.addMenuItem(track.Z || !TrackUtils2.isSyncable(track, true) ? null : new ButtonsBarButton(1316L, R.drawable.ic_edit, -1, new TrackMenuBuilder(actionContext, 1)));
                // This button and the next one share the same three conditions: track.Z false, and
                // the track neither recorded nor current.
                buttonsBar2.addMenuItem(!track.Z && !TrackUtils2.isRecordedTrack(track) && !TrackUtils2.isCurrentTrack(track) ? new ButtonsBarButton(1317L, R.drawable.ic_path_add_new, -1, new TrackMenuHandler(actionContext, 10)) : null);
                buttonsBar2.addMenuItem(!track.Z && !TrackUtils2.isRecordedTrack(track) && !TrackUtils2.isCurrentTrack(track) ? new ButtonsBarButton(1320L, R.drawable.ic_edit_track_on_map, -1, new TrackMenuBuilder(actionContext, 3)) : null);
                buttonsBar2.addMenuItem(new ButtonsBarButton(1324L, R.drawable.ic_export, -1, new TrackMenuHandler(actionContext, 2)));
                buttonsBar2.addMenuItem(new ButtonsBarButton(1312L, R.drawable.ic_tools, R.drawable.ic_arrow_simple_right, new MenuInitializer(buttonsBarHolder, actionContext, 0)));
                buttonsBar2.addMenuItem(TrackUtils2.isRecordedTrack(track) || track.Z ? null : new ButtonsBarButton(1322L, R.drawable.ic_copy, -1, new TrackMenuBuilder(actionContext, 2)));
                // Hide is left out only for a temporary or current track whose track.b(14) is
                // non-empty; otherwise it is added.
                buttonsBar2.addMenuItem((StringUtils.isNullOrEmpty(track.b(14)) || !TrackUtils2.isTemporaryTrack(track) && !TrackUtils2.isCurrentTrack(track)) ? new ButtonsBarButton(1328L, R.drawable.ic_hide, -1, new TrackMenuBuilder(actionContext, 0)) : null);
                buttonsBar2.addMenuItem(!TrackUtils2.isSyncable(track, true) ? null : new ButtonsBarButton(1329L, R.drawable.ic_delete, -1, new TrackMenuHandler(actionContext, 1)));
                // Depends on global state in ItemRegistry, not on the track.
                buttonsBar2.addMenuItem(!ItemRegistry.getBasicItem().isActive() ? null : new ButtonsBarButton(1315L, R.drawable.ic_photo_declined, -1, new MenuInitializer(buttonsBarHolder, actionContext, 2)));
                // Count = (bar width − minimum button width) / minimum button width, capped at 5;
                // e.g. 600 px with a 100 px minimum gives 5, 400 px gives 3, and a width of 0
                // gives −1.
                buttonsBar2.setButtons(Math.min((buttonsBar.getWidth() - ResourceUtils.getDimenPixels(R.dimen.toolbar_button_min_width)) / ResourceUtils.getDimenPixels(R.dimen.toolbar_button_min_width), 5));
                IntentApiHelper.showViewWithCallback(buttonsBar2, null);
                return unit2;
            default:
                // Kind 1 (it stores a density and two flow states into a chart animation state)
                // stands in TrackButtonsBuilderUnresolved, out of the build: no site builds it.
                throw new IllegalStateException("kind " + kind + " not written");
        }
    }
}
