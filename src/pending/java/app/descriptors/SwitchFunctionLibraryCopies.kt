package app.descriptors

import com.google.android.gms.internal.ads.ea0_2
import app.reflect.components.StorageHolder
import app.reflect.jvm.ReflectClassType
import app.reflect.model.Member
import app.reflect.name.QualifiedName
import app.reflect.proto.ExtensionRegistry
import app.reflect.proto.MessageParser
import app.reflect.resolve.ResolutionContext
import app.reflect.storage.LazyValue
import app.reflect.storage.StorageManager
import app.reflect.util.ReflectionErrors
import java.io.ByteArrayInputStream
import kotlin.jvm.internal.Ref.ObjectRef as b0_2

/**
 * Kotlin reflection internals that the first commit merges into [SwitchFunction] (kinds 0 to 2: a
 * protobuf message read with the deserialization context's extension registry, a lazily resolved
 * member, the generic form of a Java supertype). Nothing in the program builds these kinds; they
 * stay here, out of the build, with their lines unchanged.
 */
internal abstract class SwitchFunctionLibraryCopies(val kind: Int, val first: Any, val second: Any, val third: Any?) {

    fun invoke(): Any? =
        when (kind)  {
            // The extension registry comes from the context's components, not from the parser.
            0 -> (first as MessageParser).parseFrom(
                second as ByteArrayInputStream,
                ((third as DeserializationContext).components.value as ea0_2).p as ExtensionRegistry
            )
            1 -> {
                val resolution = first as ResolutionContext
                val member = second as Member
                val ref = third as b0_2<*>
                val storageManager = (resolution.components.storage as StorageHolder).storageManager as StorageManager
                // The invoker is only wrapped here; nothing is resolved until the lazy value is
                // read.
                LazyValue(storageManager, DispatchingInvoker(resolution, member, ref))
            }
            2 -> {
                val type = first as ReflectClassType
                val supertype = second as Class<*>
                val classifier = third as QualifiedName
                val jClass = type.jClass
                // This compares Class objects by equality, so only the direct superclass matches
                // here.
                if (jClass.superclass == supertype) {
                    jClass.genericSuperclass
                } else {
                    // The supertype may be one of the implemented interfaces instead.
                    val index = jClass.interfaces.indexOf(supertype)
                    if (index >= 0) {
                        // Java reflection returns genericInterfaces in the same order as
                        // interfaces, so the same index selects the generic form.
                        jClass.genericInterfaces[index]
                    } else {
                        // When the supertype is neither the superclass nor an interface, the
                        // mismatch is reported and null is returned, so callers must accept null.
                        ReflectionErrors.report("No superclass of ", type, " in Java reflection for ", classifier)
                        null
                    }
                }
            }
            else -> null
        }
}
