@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package helpers

import android.graphics.RectF
import callers.BoundFieldGetter
import callers.BoundFieldSetter
import callers.BoundInstanceMethodCaller
import callers.BoundJvmStaticCaller
import callers.BoundJvmStaticFieldGetter
import callers.BoundJvmStaticFieldSetter
import callers.BoundStaticMethodCaller
import callers.BoundUnboxCaller
import callers.Caller
import callers.CallerImpl
import callers.FieldGetter
import callers.FieldSetter
import callers.MethodCaller
import callers.ThrowingCaller
import callers.UnboxCaller
import classes.ClassNode
import com.google.android.gms.internal.ads.g61
import descriptors.ClassKind
import descriptors.ClassifierNode
import descriptors.InlineClassInfo
import descriptors.Visibilities
import deserialized.DeserializedProperty
import geometry.RoundedRect
import graphics.GraphicsChecks
import graphics.GraphicsPath
import graphics.OutlineShape
import graphics.PathDirection
import graphics.PathOutline
import graphics.PlatformPath
import graphics.RectangleOutline
import graphics.RoundedOutline
import identifiers.Identifier
import kcallables.FunctionRef
import kcallables.PropertyRef
import layout.Failures
import metrics.Direction
import metrics.ScreenDensity
import names.ClassIds
import protometa.MethodSignatureProto
import reflection.AccessorImpl
import reflection.AccessorUtils
import reflection.DeclarationContainer
import reflection.JavaFieldSignature
import reflection.JavaMethodSignature
import reflection.KotlinPropertySignature
import reflection.MappedSignature
import reflection.MethodSignatureInfo
import reflection.ReflectionSupport
import reflection.SignatureMapper
import resolve.DescriptorChecks
import resolve.InlineClasses
import signatures.SignatureChecks
import support.SharedHelpers
import typesystem.TypeChecks
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/**
 * Functions that the first commit carried in [AppHelpers]: copies of kotlin-reflect internals (the callers
 * of property accessors and fields, the Java members behind callable references) and of Compose ui-graphics
 * internals (adding a shape outline to a path). Nothing in the program calls them; they stay out of the build.
 */
object AppHelpersLibraryCopies {

        @JvmStatic
        fun addShapeOutline(
            shape: OutlineShape,
            density: ScreenDensity,
            direction: Direction,
            path: PlatformPath,
            left: Float,
            top: Float,
            right: Float,
            bottom: Float
        ) {
            val width = right - left
            val height = bottom - top
            // A zero width or height adds nothing to the path. Negative sizes are not rejected
            // here.
            if (width == 0.0f || height == 0.0f) {
                return
            }
            // Width and height packed into one long, width in the upper half.
            val size = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
            val outline = shape.createOutline(size, direction, density)
            if (outline is RectangleOutline) {
                // NaN edges are rejected only on the rectangle branch, before they reach the
                // RectF.
                if (left.isNaN() || top.isNaN() || right.isNaN() || bottom.isNaN()) {
                    GraphicsChecks.fail("Invalid rectangle, make sure no value is NaN")
                }
                // The RectF cached on the path is reused, so repeated calls allocate it only once.
                // It is overwritten just before addRect reads it.
                var rect = path.rectF
                if (rect == null) {
                    rect = RectF()
                    path.rectF = rect
                }
                rect.set(left, top, right, bottom)
                path.internalPath.addRect(
                    path.rectF!!,
                    GraphicsChecks.toPlatformDirection(PathDirection.CounterClockwise)
                )
                return
            }
            if (outline is RoundedOutline) {
                val roundRect = outline.roundRect
                // Round-rect coordinates from the outline are relative to its own origin, so every
                // edge is shifted by left and top.
                GraphicsPath.addRoundRect(
                    path,
                    RoundedRect(
                        left + roundRect.left,
                        top + roundRect.top,
                        left + roundRect.right,
                        top + roundRect.bottom,
                        roundRect.topLeftRadius,
                        roundRect.topRightRadius,
                        roundRect.bottomRightRadius,
                        roundRect.bottomLeftRadius
                    )
                )
                return
            }
            if (outline is PathOutline) {
                val outlinePath = outline.path
                // The offset is packed the same way as the size, with left in the upper half and
                // top in the lower.
                path.addPath(
                    outlinePath,
                    (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
                )
                return
            }
            Failures.unreachable()
        }

        // as? yields null when the member behind the reference is not a constructor, such as a
        // method.
        @JvmStatic
        fun getConstructorOf(descriptor: FunctionRef): Constructor<*>? =
            (ReflectionSupport.asCallable(descriptor)?.caller()?.member() as? Constructor<*>)

        @JvmStatic
        fun getBackingField(descriptor: PropertyRef): Field? = ReflectionSupport.asProperty(descriptor)?.javaField()

        @JvmStatic
        fun getMethodOf(descriptor: FunctionRef): Method? =
            (ReflectionSupport.asCallable(descriptor)?.caller()?.member() as? Method)

        @JvmStatic
        fun computeAccessorCaller(accessor: AccessorImpl, isGetter: Boolean): Caller? {
            // Local properties get a caller that throws instead of reflecting.
            if (DeclarationContainer.LOCAL_SIGNATURE.matches(accessor.owner().signature)) {
                return ThrowingCaller.SHARED
            }
            val signature = SignatureMapper.mapProperty(accessor.owner().descriptor())
            var javaClass: Class<*>? = null
            val caller: CallerImpl
            if (signature is KotlinPropertySignature) {
                val nameTable = signature.nameTable
                val proto = signature.proto
                val methodSignature: MethodSignatureProto? =
                    if (isGetter) {
                        if (proto.hasGetter()) proto.getter else null
                    } else if ((proto.bitField and 8) == 8) {
                        proto.setter
                    } else {
                        null
                    }
                val method: Method? =
                    if (methodSignature != null) {
                        accessor.owner().container.findMethodBySignature(
                            nameTable.getString(methodSignature.name),
                            nameTable.getString(methodSignature.desc)
                        )
                    } else {
                        null
                    }
                // Without an accessor method, the value comes from an inline class's underlying
                // property through its unbox method, or else from the backing field.
                if (method == null) {
                    val descriptor = accessor.owner().descriptor()
                    if (descriptor.extensionReceiver() == null && descriptor.contextReceivers().isEmpty()) {
                        val container = descriptor.container()
                        val classNode = container as? ClassNode
                        val underlyingName: Identifier? =
                            if (classNode != null) {
                                val inlineInfo = classNode.valueClassRepresentation() as? InlineClassInfo
                                inlineInfo?.underlyingName
                            } else {
                                null
                            }
                        // Only the public underlying property of an inline class is read through
                        // the unbox method; any other property falls through to the field lookup.
                        if (underlyingName == descriptor.getName() &&
                            accessor.owner().descriptor().getVisibility() == Visibilities.STANDARD
                        ) {
                            val owner = accessor.owner().descriptor().container()
                            if (owner is ClassNode && InlineClasses.isInline(owner)) {
                                javaClass = ReflectionSupport.toJavaClass(owner)
                                if (javaClass == null) {
                                    throw g61(
                                        "Class object for the class " + owner.getName() +
                                            " cannot be found (classId=" +
                                            ClassIds.classIdOf(owner as ClassifierNode) + ")"
                                    )
                                }
                            }
                            if (javaClass == null) {
                                throw g61(
                                    "Underlying property of inline class " + accessor.owner() +
                                        " should have a field"
                                )
                            }
                            val unboxMethod = SharedHelpers.findUnboxMethod(javaClass, accessor.owner())
                            val unboxCaller: CallerImpl =
                                if (AccessorUtils.isBound(accessor)) {
                                    BoundUnboxCaller(unboxMethod, AccessorUtils.boundReceiver(accessor.owner()))
                                } else {
                                    UnboxCaller(unboxMethod)
                                }
                            return SharedHelpers.wrapForInlineClasses(accessor, unboxCaller, emptyList<Any?>(), false)
                        }
                    }
                    val field = accessor.owner().javaField()
                    if (field == null) {
                        Failures.failWith(accessor.owner(), "No accessors or field is found for property ")
                        return null
                    }
                    caller = createFieldCaller(accessor, isGetter, field)
                } else {
                    // The caller kind depends on whether the method is static and whether the
                    // property carries STATIC_ANNOTATION; a bound accessor passes its receiver
                    // along.
                    caller =
                        if (!Modifier.isStatic(method.modifiers)) {
                            if (AccessorUtils.isBound(accessor)) {
                                BoundInstanceMethodCaller(method, AccessorUtils.boundReceiver(accessor.owner()))
                            } else {
                                MethodCaller(6, 0, method, false)
                            }
                        } else if (accessor.owner().descriptor().getAnnotations()
                                .hasAnnotation(ReflectionSupport.STATIC_ANNOTATION)
                        ) {
                            if (AccessorUtils.isBound(accessor)) {
                                BoundStaticMethodCaller(method, false, 4)
                            } else {
                                MethodCaller(4, 1, method, true)
                            }
                        } else {
                            if (AccessorUtils.isBound(accessor)) {
                                BoundJvmStaticCaller(method, false, AccessorUtils.boundReceiver(accessor.owner()))
                            } else {
                                MethodCaller(6, 2, method, false)
                            }
                        }
                }
            } else if (signature is JavaFieldSignature) {
                caller = createFieldCaller(accessor, isGetter, signature.field)
            } else {
                if (signature !is JavaMethodSignature) {
                    if (signature is MappedSignature) {
                        val methodInfo: MethodSignatureInfo
                        if (isGetter) {
                            methodInfo = signature.getterSignature
                        } else {
                            val setterInfo = signature.setterSignature
                            if (setterInfo == null) {
                                Failures.failWith(accessor.owner(), "No setter found for property ")
                                return null
                            }
                            methodInfo = setterInfo
                        }
                        val container = accessor.owner().container
                        val memberSignature = methodInfo.signature
                        val method = container.findMethodBySignature(memberSignature.name, memberSignature.desc)
                        if (method != null) {
                            Modifier.isStatic(method.modifiers)
                            if (AccessorUtils.isBound(accessor)) {
                                return BoundInstanceMethodCaller(method, AccessorUtils.boundReceiver(accessor.owner()))
                            }
                            return MethodCaller(6, 0, method, false)
                        }
                        Failures.failWith(accessor.owner(), "No accessor found for property ")
                        return null
                    }
                    // Reaching here means the signature is none of the four handled kinds.
                    Failures.unreachable()
                    return null
                }
                val accessorMethod: Method
                if (isGetter) {
                    accessorMethod = signature.getter
                } else {
                    val setter = signature.setter
                    if (setter == null) {
                        Failures.failWith(signature.getter, "No source found for setter of Java method property: ")
                        return null
                    }
                    accessorMethod = setter
                }
                caller =
                    if (AccessorUtils.isBound(accessor)) {
                        BoundInstanceMethodCaller(accessorMethod, AccessorUtils.boundReceiver(accessor.owner()))
                    } else {
                        MethodCaller(6, 0, accessorMethod, false)
                    }
            }
            // Every caller built without an early return is wrapped for inline-class arguments and
            // results.
            return SharedHelpers.wrapForInlineClasses(accessor, caller, emptyList<Any?>(), false)
        }

        @JvmStatic
        fun createFieldCaller(accessor: AccessorImpl, isGetter: Boolean, field: Field): CallerImpl {
            val descriptor = accessor.owner().descriptor()
            val container = descriptor.container()
            // Fields of companions nested in interfaces or annotations are treated as static ones.
            val useStaticPath = run {
                // A companion of an ordinary class, or a deserialized interface-companion field,
                // takes the instance path even when the JVM field is static.
                if (DescriptorChecks.isCompanion(container)) {
                    val outer = container.container()
                    if (!DescriptorChecks.isKindOf(outer, ClassKind.INTERFACE) &&
                        !DescriptorChecks.isKindOf(outer, ClassKind.ANNOTATION_CLASS) ||
                        descriptor is DeserializedProperty &&
                        SignatureChecks.isInterfaceCompanionField(descriptor.proto)
                    ) {
                        return@run false
                    }
                }
                Modifier.isStatic(field.modifiers)
            }
            if (useStaticPath) {
                if (accessor.owner().descriptor().getAnnotations().hasAnnotation(ReflectionSupport.STATIC_ANNOTATION)) {
                    if (isGetter) {
                        if (AccessorUtils.isBound(accessor)) {
                            return BoundJvmStaticFieldGetter(field, false)
                        }
                        return FieldGetter(field, true, 1)
                    }
                    if (AccessorUtils.isBound(accessor)) {
                        return BoundJvmStaticFieldSetter(field, isReferenceType(accessor), false)
                    }
                    return FieldSetter(field, isReferenceType(accessor), true, 1)
                }
                if (isGetter) {
                    return FieldGetter(field, false, 2)
                }
                return FieldSetter(field, isReferenceType(accessor), false, 2)
            }
            if (isGetter) {
                if (AccessorUtils.isBound(accessor)) {
                    return BoundFieldGetter(field, AccessorUtils.boundReceiver(accessor.owner()))
                }
                return FieldGetter(field, true, 0)
            }
            if (AccessorUtils.isBound(accessor)) {
                return BoundFieldSetter(field, isReferenceType(accessor), AccessorUtils.boundReceiver(accessor.owner()))
            }
            return FieldSetter(field, isReferenceType(accessor), true, 0)
        }

        // True when the property's declared type is non-nullable. Setters receive this flag.
        @JvmStatic
        fun isReferenceType(type: AccessorImpl): Boolean =
            !TypeChecks.isNullable(type.owner().descriptor().getType())

}
