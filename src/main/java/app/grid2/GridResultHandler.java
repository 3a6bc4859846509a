/*
 * One two-argument callback whose behaviour is picked by kind. Kind 0 maps a grid span scope to a
 * GridItemSpan through the callback, and kind 1 forwards its first argument. Kind 2 decodes a
 * fragment result bundle into a GetStringResult, and any other kind reacts to the outcome of a
 * map-layer action. All kinds but 0 return Unit; kind 0 returns what the callback gives back.
 */
package app.grid2;

import android.os.Bundle;

import app.dialog.BaseDrawerActivity;
import app.locus.util2.LocusUtils;
import app.error.ErrorInfo;
import locus.api.utils.DataReaderBigEndian;
import app.dispatch2.MapUtils;
import app.storage.ObjectFactory;
import locus.api.objects.Storable;
import app.tasks3.ActionResult;

import com.dradenia.locus.gui.screens.getString.GetStringResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.map.layers.OnlineMapLayer;

public final class GridResultHandler implements Function2 {
    /**
     * Selects the branch in invoke; every value other than 0, 1 and 2 takes the map-layer branch.
     */
    public final int kind;
    public final Function1 callback;

    public GridResultHandler(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    /**
     * Fixes kind to 3, so invoke always runs the map-layer branch for this instance.
     */
    public GridResultHandler(BaseDrawerActivity activityContext, Function1 function1) {
        this.kind = 3;
        this.callback = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        Function1 function1 = this.callback;
        Storable objDeserialize = null;
        switch (this.kind) {
            case 0:
                // Kind 0: the second argument must be a Number, but only the scope is handed to
                // the callback.
                androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope geocacheLogsScreen = (androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope) obj;
                ((Number) obj2).intValue();
                return (GridItemSpan) function1.invoke(geocacheLogsScreen);
            case 1:
                function1.invoke(obj);
                return unit;
            case 2:
                String requestKey = (String) obj;
                Bundle bundle = (Bundle) obj2;
                // Kind 2: both arguments must be non-null, since getClass throws
                // NullPointerException on null.
                requestKey.getClass();
                bundle.getClass();
                // A missing "result" entry leaves objDeserialize null, so the callback then
                // receives null rather than a result.
                byte[] byteArray = bundle.getByteArray("result");
                if (byteArray != null) {
                    // The bytes are read big-endian and rebuilt as a GetStringResult by the object
                    // factory.
                    DataReaderBigEndian objectReader = new DataReaderBigEndian(byteArray);
                    Storable.Companion.getClass();
                    objDeserialize = ObjectFactory.deserialize(GetStringResult.class, objectReader);
                }
                function1.invoke(objDeserialize);
                return unit;
            default:
                ErrorInfo errorInfo = (ErrorInfo) obj;
                OnlineMapLayer onlineMapLayer = (OnlineMapLayer) obj2;
                // A null error info throws here, before any map check runs.
                errorInfo.getClass();
                // When isOk() is true, the callback gets RETURN_TO_MAP only if the layer's map
                // is available; otherwise handleMapError runs and the callback is not called.
                if (errorInfo.isOk()) {
                    MapUtils mapUtils = MapUtils.INSTANCE;
                    onlineMapLayer.getClass();
                    if (LocusUtils.getMapContent().isMapAvailable(onlineMapLayer.mapId, true)) {
                        function1.invoke(ActionResult.RETURN_TO_MAP);
                    }
                } else {
                    MapUtils.handleMapError(errorInfo, onlineMapLayer);
                }
                return unit;
        }
    }
}
