/*
 * Builds four rounded-corner shapes per instance through CornerShapes: three uniform ones with 4,
 * 8 and 16, and one mixed shape from 16, 16 and 0.
 */
package theme;

import androidx.compose.foundation.shape.RoundedCornerShape;
import ui.shape2.CornerShapes;

public final class SizeTokens {

    public final RoundedCornerShape small;
    public final RoundedCornerShape medium;
    public final RoundedCornerShape large;

    public final RoundedCornerShape iconPadding;

    public SizeTokens() {
        small = CornerShapes.uniform(4.0F);
        medium = CornerShapes.uniform(8.0F);
        large = CornerShapes.uniform(16.0F);

        iconPadding = CornerShapes.createMixed(16.0F, 16.0F, 0.0F);
    }
}
