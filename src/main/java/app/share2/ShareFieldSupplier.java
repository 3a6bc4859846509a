/*
 * Zero-argument action that picks one piece of share text by variant and appends it through
 * ShareTextMessageFragment. Variant 0 appends altitude, fetching it asynchronously first when the
 * location lacks it. Variants 1 and 2 append the geohash and Google Maps links from the view
 * model, and 3 appends the point's geo description. Any other value appends the address of the
 * view model's center point.
 */
package app.share2;

import app.util7.AppUtils;
import androidx.compose.runtime.State;
import app.dialog.BaseDrawerActivity;
import app.geocode.AddressLookup;
import app.map.util.LocusUtils;
import app.values.Unit2;
import java.util.ArrayList;
import kotlin.jvm.functions.Function0;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

public final class ShareFieldSupplier implements Function0 {
    public final int variant;
    public final State onResult;
    public final ShareTextMessageFragment owner;
    public final Function0 callback;

    public ShareFieldSupplier(ShareTextMessageFragment shareTextMessageFragment, Function0 function0, State composeState, int i) {
        this.variant = i;
        this.owner = shareTextMessageFragment;
        this.callback = function0;
        this.onResult = composeState;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        int i = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        State composeState = this.onResult;
        Function0 callback = this.callback;
        ShareTextMessageFragment owner = this.owner;
        switch (i) {
            case 0:
                Location location = owner.createViewModel().point.G0;
                // When d() is null, AppUtils.fillAltitude is asked to fill a one-element list and
                // ShareResultCallback appends the result later, so nothing is appended during this
                // call.
                if (location.d() == null) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(location);
                    AppUtils.fillAltitude((BaseDrawerActivity) owner.getActivityContext(), arrayList, new ShareResultCallback(composeState, location, owner, callback));
                    break;
                } else {
                    // The location already has its value, so the altitude is appended at once.
                    ShareTextMessageFragment.appendAltitude(composeState, location, owner, callback);
                    return unit;
                }
            case 1:
                ShareTextMessageFragment.appendLocationText(owner, callback, composeState, owner.createViewModel().geohashLink());
                return unit;
            case 2:
                ShareTextMessageFragment.appendLocationText(owner, callback, composeState, owner.createViewModel().googleMapsLink());
                return unit;
            case 3:
                ShareTextMessageFragment.appendLocationText(owner, callback, composeState, LocusUtils.getGeoDescription(owner.createViewModel().point));
                return unit;
            default:
                Point point = owner.createViewModel().centerPoint;
                // centerPoint can be null because its address lookup may find nothing; getClass()
                // then throws instead of formatting an address.
                point.getClass();
                ShareTextMessageFragment.appendLocationText(owner, callback, composeState, AddressLookup.formatAddressLines(0, ",", point, false));
                return unit;
        }
        return unit;
    }
}
