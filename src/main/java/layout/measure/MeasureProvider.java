package layout.measure;

import java.util.Map;

import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;

import kotlin.jvm.functions.Function1;

/**
 * Measure scope that can create the result of a measure pass.
 */
public interface MeasureProvider extends MeasureScope {

    /**
     * Creates the result of the measure pass.
     *
     * @param width the width of the layout
     * @param height the height of the layout
     * @param alignmentLines the alignment lines for the layout and their values
     * @param rulers the rulers block, may be null
     * @param placementBlock the block where children will be positioned
     */
    MeasureResult createResultWithPlacer(int width, int height, Map alignmentLines, Function1 rulers, Function1 placementBlock) ;

    /**
     * Creates the result of the measure pass without rulers.
     */
    default MeasureResult createResult(int width, int height, Map alignmentLines, Function1 placementBlock) {
        // Passes null for rulers, so every createResultWithPlacer implementation must accept null
        // rulers. Width, height, alignmentLines and placementBlock are forwarded unchanged.
        return createResultWithPlacer(
                width,
                height,
                alignmentLines,
                null,
                placementBlock
        );
    }
}
