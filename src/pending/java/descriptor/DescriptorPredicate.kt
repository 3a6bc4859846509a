/*
 * Defines reusable lambdas that read types from callable descriptors, test declarations by
 * classifier, and register an enhancement for a Spliterator parameter.
 */
package descriptor

import app.descriptors2.CallableDescriptor
import builtins.jvm.BuiltinsFqNames
import markers.ClassLikeMarker
import metadata.utils.getClassId
import types.TypedDeclaration

/**
 * Throws NullPointerException when the callable has no receiver parameter.
 */
val RECEIVER_TYPE = { it: CallableDescriptor -> it.receiverParameter()!!.type }

val RETURN_TYPE = { it: CallableDescriptor -> it.returnType!! }

val IS_DESCRIPTOR = { it: TypedDeclaration ->
    it is ClassLikeMarker
}

/**
 * True only when a classifier exists and both its short name and its full class id equal the
 * matched name.
 */
val MATCHES_SIGNATURE = { it: TypedDeclaration ->
    val classifier = it.typeConstructor().classifier()
    classifier != null
            && classifier.name == BuiltinsFqNames.matchedFqName.unsafe.shortName()
            && getClassId(classifier) == BuiltinsFqNames.matchedFqName
}

val SPLITERATOR_ENHANCEMENT: (SignatureEnhancementBuilder) -> Unit = {
    it.parameter(
        "java/util/" + "Spliterator",
        arrayOf(QualifierDefaults.qualifiers, QualifierDefaults.qualifiers)
    )
}
