package wrappers

import codec.ValueSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

/** Wraps [serializer] so that it also writes and reads null (kotlinx.serialization's own nullable wrapper). */
@Suppress("UNCHECKED_CAST")
fun NullableSerializer(serializer: ValueSerializer): ValueSerializer =
    (serializer as KSerializer<Any>).nullable as ValueSerializer
