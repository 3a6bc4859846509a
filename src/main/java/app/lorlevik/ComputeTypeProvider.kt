package app.lorlevik

import app.directions.ComputeTypeRegistry
import com.dradenia.locus.data.directions.sources.ComputeType

/**
 * The compute types of the LorleVik routing engine (source id 5): its default and saved types,
 * each naming the .brf profile it computes with, which is how shared planner links name them.
 */
class ComputeTypeProvider {

    val computeTypes: Array<ComputeType>
        get() = ComputeTypeRegistry.getComputer(5).allTypes
}
