package app.attachment;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.saveable.SaverScope;

import app.locus.core.AppHelpers;
import app.coroutines.layout.LayoutState;

/**
 * The default case of the first commit's ContentLambda: a saver of a layout's state (its children
 * and whether it is vertical). No site builds a ContentLambda outside 0 to 28 (the built ids are
 * 0 to 17, 20, 25 and 26), and app.coroutines.layout.LayoutState is declared nowhere. Out of the
 * build, lines unchanged.
 */
final class ContentLambdaUnbuiltCases {
    public final int classId;

    ContentLambdaUnbuiltCases(int classId) {
        this.classId = classId;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (classId) {
            // Any classId outside 0 to 28 ends here, so an unknown id saves layout state instead
            // of failing.
            default: {
                SaverScope saverScope = (SaverScope) obj;
                LayoutState layoutState = (LayoutState) obj2;
                // Saves the layout's children paired with a flag that is true only when the
                // orientation is Vertical.
                return AppHelpers.pairListOf(layoutState.layoutNode.getChildren(), (Orientation) ((MutableState) layoutState.orientationFlow).getValue() == Orientation.Vertical);
            }
        }
    }
}
