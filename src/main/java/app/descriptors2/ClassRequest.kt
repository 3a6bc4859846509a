/*
 * Key that pairs a ClassId with a list of type parameters, so two requests built from equal values
 * are equal and hash alike as map or set keys.
 */
package app.descriptors2

import kotlin.reflect.jvm.internal.impl.name.ClassId

class ClassRequest(
    val classId: ClassId,
    val typeParameters: List<*>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ClassRequest &&
                classId == other.classId &&
                typeParameters == other.typeParameters
    }

    override fun hashCode(): Int {
        var result = classId.hashCode()
        // Combines both fields with multiplier 31, using the same fields that equals compares.
        result = 31 * result + typeParameters.hashCode()
        return result
    }

    override fun toString(): String = buildString {
        append("ClassRequest(classId=")
        append(classId)
        append(", typeParametersCount=")
        append(typeParameters)
        append(')')
    }
}
