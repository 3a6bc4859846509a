package app.dispatch5

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * Value helpers for building the argument array of a reflective call with default arguments.
 */
object ValueHelper {

    /**
     * True when [type] names an inline (value) class; such a parameter gets no placeholder default.
     */
    @JvmStatic
    fun isInlineClassType(type: KType): Boolean =
        (type.classifier as? KClass<*>)?.isValue == true

    /**
     * The placeholder for an optional parameter of the JVM [type]: the zero value of a primitive
     * type, null for any other type (its real default is picked by the default-argument mask).
     */
    @JvmStatic
    fun defaultPrimitiveValue(type: Type): Any? {
        if (type !is Class<*> || !type.isPrimitive) {
            return null
        }
        return when (type) {
            java.lang.Boolean.TYPE -> false
            java.lang.Character.TYPE -> 0.toChar()
            java.lang.Byte.TYPE -> 0.toByte()
            java.lang.Short.TYPE -> 0.toShort()
            java.lang.Integer.TYPE -> 0
            java.lang.Float.TYPE -> 0f
            java.lang.Long.TYPE -> 0L
            java.lang.Double.TYPE -> 0.0
            java.lang.Void.TYPE -> throw IllegalStateException("Parameter with void type is illegal")
            else -> throw UnsupportedOperationException("Unknown primitive: $type")
        }
    }
}
