/*
 * Configures the ButtonsBarButton passed to invoke. It sets the button's title from a string
 * resource and its click handler to a TrackMenuHandler built on the shared TrackActionContext, and
 * kind picks which pair. Only kind 0 also sets whether the button is enabled.
 */
package app.dashboard.items;

import actions.TrackActionContext;
import app.storeitems.ButtonsBarButton;
import locus.api.objects.geoData.Track;
import weltatra.android.locus.R;
import pointer.PointerUtils;
import app.track4.TrackUtils;

public final class TrackMenuBuilder implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final TrackActionContext state;

    public TrackMenuBuilder(TrackActionContext actionContext, int i) {
        this.kind = i;
        this.state = actionContext;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        TrackActionContext actionContext = this.state;
        ButtonsBarButton item = (ButtonsBarButton) obj;
        // Handler kinds used: kind 0 gives 5, 1 gives 6, 2 gives 15, and any other kind gives 3.
        switch (this.kind) {
            case 0:
                item.title = PointerUtils.getButtonString(item, R.string.hide);
                item.onClick = new TrackMenuHandler(actionContext, 5);
                // actionContext.data is cast to Track, so this builder works only with a track
                // context; track.a is passed to isTrackOnMap unchanged.
                item.enabled = TrackUtils.isTrackOnMap(((Track) actionContext.data).a);
                return unit2;
            case 1:
                item.title = PointerUtils.getButtonString(item, R.string.edit_info);
                item.onClick = new TrackMenuHandler(actionContext, 6);
                return unit2;
            case 2:
                item.title = PointerUtils.getButtonString(item, R.string.create_copy);
                item.onClick = new TrackMenuHandler(actionContext, 15);
                return unit2;
            default:
                item.title = PointerUtils.getButtonString(item, R.string.modify_track);
                item.onClick = new TrackMenuHandler(actionContext, 3);
                return unit2;
        }
    }
}
