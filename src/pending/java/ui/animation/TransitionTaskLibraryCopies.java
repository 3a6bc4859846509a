package ui.animation;

import android.graphics.Rect;
import android.view.View;

import app.values.Unit2;

import layout.measure.NodeCoordinates;
import app.geometry2.Rect2;
import hosts.ViewHost;
import rects.RectFactory;
import rounding.RoundingHelpers;
import sizes.AppHelpers;
import state.ComposeState;
import state.GeoPointState;
import state.MutableValueState;

/**
 * Kind 4 of {@link TransitionTask}: a copy of a Material3 internal (the exposed dropdown menu's
 * height update: the free space above or below the anchor within the window's visible frame, less
 * a margin). Nothing in the program builds this kind, so it stays out of the build here, its lines
 * unchanged.
 */
public final class TransitionTaskLibraryCopies {
    public final Object target;
    public final Object dataA;
    public final Object dataB;
    public final int visibility;
    public final int kind;

    public TransitionTaskLibraryCopies(ViewHost host, int margin, MutableValueState coordinatesState, GeoPointState spaceState) {
        kind = 4;
        target = host;
        visibility = margin;
        dataA = coordinatesState;
        dataB = spaceState;
    }

    public final Object invoke() {
        {
            final ViewHost host = (ViewHost)target;
            ComposeState coordinatesState = (MutableValueState)dataA;
            GeoPointState spaceState = (GeoPointState)dataB;

            // The visible display frame is the part of the window not covered by system windows.
            View view = host.view;
            Rect frame = new Rect();
            view.getWindowVisibleDisplayFrame(frame);
            int top = frame.top;
            int bottom = frame.bottom;
            NodeCoordinates coordinates = (NodeCoordinates)coordinatesState.getValue();
            Rect2 bounds;

            // Null or detached coordinates give an empty rect, so the node is measured as
            // Rect2.ZERO.
            if (coordinates != null && coordinates.isAttached()) {
                bounds = RectFactory.fromOffsetAndSize(coordinates.windowToRoot(0L), AppHelpers.swapFloatBits(coordinates.getPackedSize()));
            } else {
                bounds = Rect2.ZERO;
            }

            // The margin shrinks the usable frame at both ends.
            int minTop = top + visibility;
            int maxBottom = bottom - visibility;
            int space;
            // the free space above or below the node, or the whole frame when the node is outside it
            if (!(bounds.top > bottom) && !(bounds.bottom < top)) {
                // The larger gap wins. A frame from 0 to 1000 with margin 20 and a node from 300
                // to 500 gives max(280, 480), which is 480.
                space = RoundingHelpers.roundFloatToInt(Math.max(bounds.top - minTop, maxBottom - bounds.bottom));
            } else {
                space = maxBottom - minTop;
            }

            // Negative space is reported as 0.
            spaceState.setIntValue(Math.max(space, 0));
            return Unit2.INSTANCE;
        }
    }
}
