package app.compass;

import app.image.ThumbnailParams;

import com.dradenia.locus.features.skyplotScreen.CompassView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Size of the compass images that CompassView rasterises when its size changes: kind 0 the light
 * dial, kind 1 the dark dial, kind 2 the arrow to the target. CompassView draws each bitmap from
 * (-dialRadius, -dialRadius) around the dial's center, so each is as wide as the dial.
 */
public final class CompassCallback implements Function1<Object, Object> {
    public final CompassView view;
    public final int kind;

    public CompassCallback(CompassView view, int kind) {
        if (kind < 0 || kind > 2) {
            throw new IllegalArgumentException("CompassCallback kind " + kind + " is not built");
        }
        this.view = view;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object params) {
        ((ThumbnailParams) params).size = 2f * view.dialRadius;
        return Unit.INSTANCE;
    }
}
