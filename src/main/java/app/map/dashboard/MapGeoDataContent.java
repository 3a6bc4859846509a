/*
 * Composable callback with four arguments that renders the map's content inside a stored BoxScope
 * for a selected track (type 0) or point (any other type). Both branches cast the arguments and
 * throw NullPointerException when the item or the padding is null. They then call map.Content with
 * the box, the padding and the masked change flags. The geo item itself is only checked, never
 * passed on.
 */
package app.map.dashboard;

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import kotlin.jvm.functions.Function4;

public final class MapGeoDataContent implements Function4 {

    /**
     * Chooses the cast applied to the first argument: 0 expects a Track, and any other value a
     * Point. A mismatch throws ClassCastException.
     */
    public final int type;
    public final MainActivityMap map;
    public final BoxScope layout;

    public MapGeoDataContent(MainActivityMap mainActivityMap, BoxScope boxScope, int type) {
        this.type = type;
        map = mainActivityMap;
        layout = boxScope;
    }

    @Override
    public final Object invoke(Object item, Object scope, Object composerObject, Object flags) {
        Unit unit = Unit.INSTANCE;
        switch (type) {
            case 0: {
                Track track = (Track) item;
                PaddingValues composeSettingsScope = (PaddingValues) scope;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
                int intValue = (Integer) flags;
                track.getClass();
                composeSettingsScope.getClass();
                // Mask 112 is binary 1110000, so only bits 4 to 6 of the flags reach Content. For
                // example, flags 0x7F become 0x70.
                map.Content(layout, composeSettingsScope, composer, intValue & 112);
                return unit;
            }
            default: {
                Point point = (Point) item;
                PaddingValues composeSettingsScope = (PaddingValues) scope;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
                int intValue = (Integer) flags;
                point.getClass();
                composeSettingsScope.getClass();
                // Same call as the track branch; only the type of the checked item differs.
                map.Content(layout, composeSettingsScope, composer, intValue & 112);
                return unit;
            }
        }
    }
}
