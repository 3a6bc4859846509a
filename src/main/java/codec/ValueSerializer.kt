package codec

import kotlinx.serialization.KSerializer

/** A kotlinx.serialization serializer of any value type (the type the app's generic helpers pass around). */
typealias ValueSerializer = KSerializer<Any?>
