package app.descriptors2

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.jvm.internal.PropertyReference1Impl

/** Reference to the outer class ID property of a class ID. */
object OuterClassIdProperty : PropertyReference1Impl(
    ClassId::class.java,
    "outerClassId",
    "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;",
    0
) {
    /**
     * Receiver must be a ClassId; any other type makes the cast throw.
     */
    override fun get(receiver: Any?): Any? = (receiver as ClassId).outerClassId
}
