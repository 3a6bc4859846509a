/*
 * Holds a point's position and title plus raw geocache bytes, which getGeocachingData decodes on
 * first use and then keeps in geocache. Decoding happens only while geocache is null and
 * geocacheData is present. cacheCode and fallbackTime must therefore be set before the first call,
 * because later changes to them do not reach the cached object.
 */
package app.track6;

import com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData;

import app.locus.util.AppHelpers;

import java.util.UUID;

import locus.api.objects.styles.GeoDataStyle;

public final class GeocachePointItem
    extends ItemContainer {

    public final double longitude;
    public final String title;
    public final double latitude;
    /** Name of the point's icon (its own, or its folder's when it has none); written by WaypointTable.getItemsSimple2. */
    public String iconName;
    public GeoDataStyle style;
    public GeocachingSimpleData geocache;
    public String cacheCode;
    /**
     * Encoded form read by getGeocachingData; left in place after decoding.
     */
    public byte[] geocacheData;
    public long modifiedTime;
    public long fallbackTime;

    public GeocachePointItem(long timestamp, @org.jetbrains.annotations.NotNull UUID uuid, @org.jetbrains.annotations.NotNull String name, @org.jetbrains.annotations.NotNull String title, double latitude, double longitude) {
        super(timestamp, uuid, name);

        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final GeocachingSimpleData getGeocachingData() {
        // If decoding returns null, geocache stays null and the next call tries again. With no
        // bytes, the method returns whatever geocache already holds, which may be null.
        if (this.geocache == null && this.geocacheData != null) {
            GeocachingSimpleData simpleData = AppHelpers.createGcSimpleData(this.geocacheData);
            if (simpleData != null) {
                simpleData.code = this.cacheCode;
                // Only a hidden date of exactly 0 is replaced by fallbackTime; any other value,
                // such as 1500, is kept.
                if (simpleData.hiddenDate == 0L) {
                    simpleData.hiddenDate = this.fallbackTime;
                }
                this.geocache = simpleData;
            }
        }
        return this.geocache;
    }

    /** Same as {@link #getGeocachingData()}. */
    public final GeocachingSimpleData getGeocache() {
        return getGeocachingData();
    }
}
