package app.camera4

// Cases of SuspendAction that R8 merged in from library code (Compose foundation's fling handling
// and Glance's layout-configuration store) and that nothing in the program builds; kept out of the
// build.

import geometry.PackedFloat
import gestures.FlingController
import gestures.FlingTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.util.packFloats

@Suppress("UNCHECKED_CAST")
private fun libraryCases(caseIndex: Int, firstArg: Any?, secondArg: Any?): Any? {
        when (caseIndex) {
            4 -> {
                val scope = firstArg as CoroutineScope
                val flingController = secondArg as FlingController
                // Both axes are offered Float.MAX_VALUE packed into one value. Each axis with a
                // nonzero consumed amount starts its own task, so x and y run independently. An
                // axis that consumed zero starts nothing.
                val consumed = flingController.scrollLogic.consume(packFloats(Float.MAX_VALUE, Float.MAX_VALUE))
                if (PackedFloat.x(consumed) != 0.0f) {
                    scope.launch(block = FlingTask(flingController, consumed, null, 2))
                }
                if (PackedFloat.y(consumed) != 0.0f) {
                    scope.launch(block = FlingTask(flingController, consumed, null, 3))
                }
                return Unit
            }
            20 -> {
                val config = firstArg as m8.e_2
                val builder = config.b(5) as androidx.glance.appwidget.protobuf.o_2
                if (builder.a != config) {
                    builder.d()
                    androidx.glance.appwidget.protobuf.o_2.e(builder.b, config)
                }
                val layoutConfiguration = secondArg as k8.w0_2
                val configBuilder: androidx.glance.appwidget.protobuf.o_2 = builder as m8.d_2
                val nextIndex = (configBuilder.b as m8.e_2).o()
                configBuilder.d()
                (configBuilder.b as m8.e_2).q(nextIndex)
                configBuilder.d()
                (configBuilder.b as m8.e_2).l()
                for (entry in layoutConfiguration.b.entries) {
                    val layout = entry.key as androidx.glance.appwidget.proto.LayoutProto.LayoutNode
                    val index = (entry.value as Number).toInt()
                    // only layouts that are still in use are stored
                    if (layoutConfiguration.e.contains(index)) {
                        val definition = m8.g_2.m()
                        definition.d()
                        (definition.b as m8.g_2).n(layout)
                        definition.d()
                        (definition.b as m8.g_2).o(index)
                        configBuilder.d()
                        (configBuilder.b as m8.e_2).k(definition.a() as m8.g_2)
                    }
                }
                return configBuilder.a()
            }
        }
        return Unit
}
