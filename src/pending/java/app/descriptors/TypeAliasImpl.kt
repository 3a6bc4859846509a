/*
 * Describes a type alias read from serialized metadata, keeping its proto, name resolver, type
 * table and version requirements for later lookups. The underlying, expanded and default types are
 * lateinit and only exist after initialize runs, so any getter called earlier throws
 * UninitializedPropertyAccessException. The expanded class descriptor and member scope are derived
 * from the expanded type's constructor. substitute returns this for an empty substitution.
 * Otherwise it builds a fresh instance from the same serialized data and initializes it with
 * substituted types.
 */
package app.descriptors

import app.reflect.annotations.Annotations
import app.reflect.core.ContainerDescriptor
import app.reflect.core.DeclarationDescriptor
import app.reflect.core.TypeParameterUtils
import app.reflect.core.Visibility
import app.reflect.descriptors.AbstractTypeAlias
import app.reflect.descriptors.AliasTypeConstructor
import app.reflect.descriptors.ClassDescriptor
import app.reflect.descriptors.TypeRefiner
import app.reflect.errors.ErrorKind
import app.reflect.errors.ErrorTypes
import app.reflect.metadata.NameResolver
import app.reflect.metadata.TypeTable
import app.reflect.metadata.VersionRequirementTable
import app.reflect.name.Name
import app.reflect.proto.Message
import app.reflect.protobuf.TypeAliasProto
import app.reflect.scopes.MemberScopes
import app.reflect.storage.StorageManager
import app.reflect.typesystem.SimpleType
import app.reflect.typesystem.TypeAttributes
import app.reflect.typesystem.TypeHelpers
import app.reflect.typesystem.TypeSubstitutor
import app.reflect.typesystem.TypeUtils
import app.reflect.typesystem.Variance

/**
 * The first five parameters go to the superclass. The rest are kept only to answer the
 * deserialized-descriptor getters and to build copies in substitute.
 */
class TypeAliasImpl(
    storageManager: StorageManager,
    container: ContainerDescriptor,
    annotations: Annotations?,
    name: Name?,
    visibility: Visibility,
    private val proto: TypeAliasProto,
    private val nameResolver: NameResolver,
    private val typeTable: TypeTable,
    private val versionRequirementTable: VersionRequirementTable,
    private val containerSource: ContainerSource?
) : AbstractTypeAlias(storageManager, container, annotations, name, visibility), DeserializedDescriptor {
    private lateinit var underlyingType: SimpleType
    private lateinit var expandedType: SimpleType
    /**
     * Left null until initialize fills it from the constructor parameters.
     */
    var list: List<*>? = null
    private lateinit var defaultTypeImpl: SimpleType

    override fun getNameResolver(): NameResolver = nameResolver

    override fun getTypeTable(): TypeTable = typeTable

    override fun getProto(): Message = proto

    override fun getContainerSource(): ContainerSource? = containerSource

    override fun getDefaultType(): SimpleType = defaultTypeImpl

    override fun getExpandedType(): SimpleType = expandedType

    override fun getUnderlyingType(): SimpleType = underlyingType

    /**
     * Returns null when the expanded type is an error type or its constructor's descriptor is not
     * a ClassDescriptor.
     */
    override fun getExpandedClassDescriptor(): ClassDescriptor? =
        if (TypeUtils.isError(getExpandedType())) null else getExpandedType().getConstructor().getDescriptor() as? ClassDescriptor

    /**
     * The expanded type must be assigned before getExpandedClassDescriptor is called, because that
     * call reads it.
     */
    fun initialize(
        x: List<*>?,
        stub: SimpleType,
        expansion: SimpleType
    ) {
        typeParameterList = x
        underlyingType = stub
        expandedType = expansion
        list = TypeParameterUtils.constructorParameters(this)
        val classDescriptor = getExpandedClassDescriptor()
        // With no class behind the alias, the default type gets an empty member scope.
        val unsubstitute = classDescriptor?.getMemberScope() ?: MemberScopes.EMPTY
        val refiner = TypeRefiner()
        // An error descriptor receives an error type labelled with this descriptor's string form
        // instead of a constructed type.
        defaultTypeImpl = if (ErrorTypes.isErrorDescriptor(this)) {
            ErrorTypes.createErrorType(ErrorKind.UNABLE_TO_SUBSTITUTE_TYPE, toString())
        } else {
            val constructor = getTypeConstructor()
            // Each alias constructor parameter gets its default projection, so the default type is
            // the alias applied to its own parameters.
            val arguments = TypeHelpers.defaultProjections((constructor as AliasTypeConstructor).parameters)
            TypeUtils.createSimpleType(TypeAttributes.EMPTY, constructor, arguments, false, unsubstitute, refiner)
        }
    }

    override fun substitute(
        substitutor: TypeSubstitutor
    ): DeclarationDescriptor {
        // An empty substitution changes nothing, so the same instance is returned and no copy is
        // made.
        if (substitutor.substitution.isEmpty()) {
            return this
        }
        val container = getContainer()
        val annotations = getAnnotations()
        val name = getName()
        val requirements = versionRequirementTable
        val source = containerSource
        val copy = TypeAliasImpl(
            storageManager,
            container,
            annotations,
            name,
            visibility,
            proto,
            nameResolver,
            typeTable,
            requirements,
            source
        )
        // Declared type parameters are reused as they are. Only the underlying and expanded types
        // are substituted, both in invariant position.
        val typeParameters = getDeclaredTypeParameters()

        copy.initialize(
            typeParameters,
            TypeUtils.toSimpleType(substitutor.substitute(getUnderlyingType(), Variance.INVARIANT)),
            TypeUtils.toSimpleType(substitutor.substitute(getExpandedType(), Variance.INVARIANT))
        )
        return copy
    }
}
