package app.locus.intents

import annotations.AnnotationArgumentVisitor
import annotations.AnnotationVisitorHost
import builtins.BuiltinNames
import entities.TypeParameterModel
import errors.Errors
import jvmtypes.JvmPrimitives
import literals.ClassLiteral
import mapping.TypeMapper
import memberscopes.ChainedScope
import memberscopes.EmptyScope
import memberscopes.MemberScope
import memberscopes.WrappedScope
import model.StarProjection
import model.TypeModel
import names.ClassIdentity
import names.QualifiedName
import names.SimpleName
import names.UnsafeQualifiedName
import ordering.NaturalOrder
import ordering.SortedIterable
import reflection.ReflectClassIds
import reflectsrc.AnnotationSource
import reflectsrc.SupportedTypes
import scopes.ScopeOwner
import shared.listOfNonEmpty
import shared.toTypeProjection
import typefactory.TypeFactory
import typeops.TypeOps
import typesystem.SimpleTypeModel
import typesystem.TypeRefiners
import typesystem.TypeSystemContext
import java.util.SortedSet
import extras.ExtraUtils
import java.util.Objects

// Library-internal code that was merged into IntentApiHelper (kotlin-reflect / Kotlin compiler type
// and annotation internals: upper-bound type building, class literals, annotation argument visiting,
// chained member scopes, top-level names; Guava's sorted-collection comparator check). No project
// file calls it, and it reads internal members of those libraries (kotlin-reflect is not on the class
// path), so it cannot be compiled outside them. Kept here, unchanged, out of the build.
object IntentApiHelperLibraryCopies {

        // Replaces every type argument with its parameter's first upper bound, recursively, and
        // returns a flexible type whose other end has star arguments. For List<String> whose
        // parameter is bounded by Any?, the result ranges from List<Any?> to List<*>.
        @JvmStatic
        fun buildTypeWithUpperBounds(type: TypeModel, containingType: TypeModel): TypeModel {
            val simpleType = TypeOps.unwrap(TypeOps.refine(type, TypeRefiners.DEFAULT)) as TypeModel
            val arguments = simpleType.getArguments()
            // A type without arguments is returned refined and unwrapped, unchanged otherwise.
            if (arguments.isEmpty()) {
                return simpleType
            }
            val marker = simpleType as SimpleTypeModel
            val context = TypeSystemContext
            val constructor = context.typeConstructor(marker)
            val parameterCount = context.parametersCount(constructor)
            val parameters = ArrayList<TypeParameterModel>(parameterCount)
            for (index in 0 until parameterCount) {
                parameters.add(context.getParameter(constructor, index) as TypeParameterModel)
            }
            // Parameter and argument counts must match. Otherwise an error naming the containing
            // type is thrown.
            if (parameters.size != arguments.size) {
                throw IllegalStateException(
                    "Error inside type '$containingType'. '$simpleType' params (${parameters.size}) vs args (" +
                        "${arguments.size}) mismatch."
                )
            }
            val projections = parameters.map { parameter ->
                val upperBound = (parameter.getUpperBounds().firstOrNull() as TypeModel?)
                    ?: Errors.illegalState(
                        "Error inside type '", containingType, "'. Parameter '", parameter,
                        "' has no upper bounds. There must always be at least the default 'Any?' upper bound"
                    )
                // The bound goes through the same replacement, so generic bounds nested inside it
                // are replaced too.
                toTypeProjection(buildTypeWithUpperBounds(upperBound, containingType))
            }
            val classifier = simpleType.getClassifier()
                ?: Errors.illegalState(
                    "Error inside type '", containingType, "'. The current type '", simpleType, "' is not denotable"
                )
            val boundedType = TypeFactory.simpleType(classifier, projections, simpleType.getAttributes())
            val size = parameters.size
            val starArguments = ArrayList<StarProjection>(size)
            for (index in 0 until size) {
                starArguments.add(StarProjection.DEFAULT)
            }
            return ExtraUtils.createFlexibleType(
                boundedType,
                TypeFactory.simpleType(classifier, starArguments, simpleType.getAttributes()),
                true
            )
        }

        @JvmStatic
        fun topLevelName(name: SimpleName): QualifiedName {
            // The simple name becomes a qualified name directly under the root.
            return QualifiedName(
                UnsafeQualifiedName(Objects.requireNonNull(name.asString()), QualifiedName.ROOT.unsafe, name)
            )
        }

        @JvmStatic
        fun hasSameComparator(comparator: Comparator<*>, elements: Collection<*>): Boolean {
            val actual: Comparator<*>
            if (elements is SortedSet<*>) {
                // A sorted set without a comparator uses natural order, so it matches
                // NaturalOrder.INSTANCE. A collection that is neither a sorted set nor a
                // SortedIterable never matches.
                actual = elements.comparator() ?: NaturalOrder.INSTANCE
            } else {
                if (elements !is SortedIterable<*>) {
                    return false
                }
                actual = elements.comparator()
            }
            return comparator == actual
        }

        @JvmStatic
        fun toClassLiteral(type: Class<*>): ClassLiteral {
            var clazz: Class<*> = type
            var dimensions = 0
            // Array dimensions are counted and stripped first, so int[][] leaves the component int
            // with 2 dimensions.
            while (clazz.isArray) {
                dimensions++
                clazz = clazz.componentType
            }
            if (clazz.isPrimitive) {
                // void maps to Unit.
                if (clazz == Void.TYPE) {
                    val unitName = BuiltinNames.unitName.toSafe()
                    val classId = ClassIdentity(unitName.parent(), unitName.unsafe.shortName())
                    return ClassLiteral(classId, dimensions)
                }
                val kind = JvmPrimitives.get(clazz.name).getPrimitiveKind()!!
                // For primitive arrays the innermost dimension becomes the primitive array class,
                // so int[][] gives IntArray with 1 dimension.
                if (dimensions > 0) {
                    val arrayName = kind.arrayTypeName.value as QualifiedName
                    val classId = ClassIdentity(arrayName.parent(), arrayName.unsafe.shortName())
                    dimensions--
                    return ClassLiteral(classId, dimensions)
                }
                val typeName = kind.typeName.value as QualifiedName
                val classId = ClassIdentity(typeName.parent(), typeName.unsafe.shortName())
                return ClassLiteral(classId, dimensions)
            }
            val classId = ReflectClassIds.classId(clazz)
            // A non-primitive class is mapped to its Kotlin counterpart when the mapper knows one,
            // and is kept as it is otherwise.
            val mapped = TypeMapper.mapJavaToKotlin(classId.asQualifiedName())
            return ClassLiteral(mapped ?: classId, dimensions)
        }

        @JvmStatic
        fun createChainedScope(debugName: String, owners: Collection<ScopeOwner>): MemberScope {
            val scopes = owners.map { it.getMemberScope() }
            val nonEmpty = listOfNonEmpty(scopes)
            // No scopes give the empty scope, and one scope is returned as it is. Only two or more
            // are chained and then wrapped.
            val scope: MemberScope = when (nonEmpty.count) {
                0 -> EmptyScope.INSTANCE
                1 -> nonEmpty[0]
                else -> ChainedScope(debugName, nonEmpty.toTypedArray())
            }
            if (nonEmpty.count <= 1) {
                return scope
            }
            return WrappedScope(scope)
        }

        @JvmStatic
        fun processAnnotation(visitorHost: AnnotationVisitorHost, annotation: Annotation) {
            val annotationClass = annotation.annotationClass.java
            val visitor = visitorHost.visitAnnotation(
                ReflectClassIds.classId(annotationClass), AnnotationSource(annotation)
            )
            // Arguments are visited only when the host returns a visitor for this annotation.
            if (visitor != null) {
                processAnnotationArguments(visitor, annotation, annotationClass)
            }
        }

        @JvmStatic
        fun processAnnotationArguments(
            visitor: AnnotationArgumentVisitor,
            annotation: Annotation,
            annotationClass: Class<*>
        ) {
            // Each declared method of the annotation class is one argument. Methods that cannot be
            // invoked are skipped.
            for (method in annotationClass.declaredMethods) {
                val value: Any = try {
                    method.invoke(annotation)
                } catch (e: IllegalAccessException) {
                    continue
                }
                val name = SimpleName.identifier(method.name)
                var valueClass: Class<*> = value.javaClass
                if (valueClass == Class::class.java) {
                    visitor.visitClassLiteral(name, toClassLiteral(value as Class<*>))
                } else if (SupportedTypes.TYPES.contains(valueClass)) {
                    visitor.visit(name, value)
                } else if (Enum::class.java.isAssignableFrom(valueClass)) {
                    // An enum constant with a body is an instance of a subclass, so the enclosing
                    // enum class supplies the id.
                    if (!valueClass.isEnum) {
                        valueClass = valueClass.enclosingClass
                    }
                    visitor.visitEnum(
                        name, ReflectClassIds.classId(valueClass), SimpleName.identifier((value as Enum<*>).name)
                    )
                } else if (Annotation::class.java.isAssignableFrom(valueClass)) {
                    // The runtime value must implement exactly one interface, the annotation type,
                    // or single() throws.
                    val annotationType = valueClass.interfaces.single()
                    val nested = visitor.visitAnnotation(ReflectClassIds.classId(annotationType), name)
                    if (nested != null) {
                        processAnnotationArguments(nested, value as Annotation, annotationType)
                    }
                } else {
                    // A value of any other non-array type throws.
                    if (!valueClass.isArray) {
                        throw UnsupportedOperationException(
                            "Unsupported annotation argument value ($valueClass): $value"
                        )
                    }
                    val arrayVisitor = visitor.visitArray(name)
                    if (arrayVisitor != null) {
                        val componentType = valueClass.componentType
                        if (componentType.isEnum) {
                            val classId = ReflectClassIds.classId(componentType)
                            for (element in value as Array<*>) {
                                arrayVisitor.visitEnum(classId, SimpleName.identifier((element as Enum<*>).name))
                            }
                        } else if (componentType == Class::class.java) {
                            for (element in value as Array<*>) {
                                arrayVisitor.visitClassLiteral(toClassLiteral(element as Class<*>))
                            }
                        } else if (Annotation::class.java.isAssignableFrom(componentType)) {
                            for (element in value as Array<*>) {
                                val nested = arrayVisitor.visitAnnotation(ReflectClassIds.classId(componentType))
                                if (nested != null) {
                                    processAnnotationArguments(nested, element as Annotation, componentType)
                                }
                            }
                        } else {
                            for (element in value as Array<*>) {
                                arrayVisitor.visit(element)
                            }
                        }
                        // Each array visitor is ended after its elements, and the outer visitor is
                        // ended after all arguments.
                        arrayVisitor.visitEnd()
                    }
                }
            }
            visitor.visitEnd()
        }

}
