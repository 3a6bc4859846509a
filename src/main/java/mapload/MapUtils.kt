package mapload

import android.app.Activity
import app.map.action.MapContent
import app.map.layers.OnlineMapLayer

/**
 * The online map [layer] set as the base map of [mapContent] (the shared map content when null),
 * or the default map where it is refused and the content has no map left:
 * [app.dispatch2.MapUtils.setMapEnabledOrDefault] for the callers of this package (the car app's
 * map choice).
 */
fun setMapEnabledOrDefault(
    activity: Activity?,
    layer: OnlineMapLayer,
    mapContent: MapContent?,
    onDone: ((Boolean) -> Any?)?,
    defaults: Int,
) {
    app.dispatch2.MapUtils.setMapEnabledOrDefault(activity, layer, mapContent, onDone, defaults)
}
