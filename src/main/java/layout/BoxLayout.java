package layout;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/**
 * The measure policy of a Box layout node (content aligned by {@code alignment}), from Compose's
 * own Box: the shared cached policy for the common alignments, a new one otherwise. Kotlin callers
 * that emit the Box node by hand can't reach Compose's function, so it's offered here.
 */
public final class BoxLayout {

    private BoxLayout() {
    }

    public static MeasurePolicy measurePolicy(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }
}
