@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package zc

import app.context.AppContextHolder
import app.message.t0_2
import com.google.android.gms.internal.ads.p01
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.io.InputStream
import app.context.ResourceUtils
import java.util.concurrent.TimeUnit

/**
 * Kotlin metadata and built-ins reading functions that the first commit carried in [AppHelpers]: copies of
 * kotlin-reflect internals (ProtoBuf type tables, the built-ins package loader), kotlinx-coroutines and
 * WorkManager internals (a future await, coroutine creation, unique periodic work) and androidx.activity's
 * back-press callback registration, kotlin.time's packed Duration arithmetic. Nothing in the program calls
 * them; they stay out of the build.
 */
object AppHelpersLibraryCopies {

        @JvmStatic
        fun resolveTypeList(proto: im0.k_2, typeTable: km0.h_2): List<t0_2> {
            val types: List<t0_2> = proto.Y
            if (types.isNotEmpty()) return types
            return proto.Z.map { typeId -> typeTable.a(typeId) }
        }

        @JvmStatic
        fun resolveContainerClass(descriptor: nl0.y_2): el0.r2_2? {
            val containerClass = el0.e5_2.q(descriptor)
            val container =
                (if (containerClass != null) kotlin.jvm.internal.c0_2.a.b(containerClass) else null) as el0.r2_2?
            if (container != null) {
                return container
            }
            d2.b_2.m(descriptor.r_4(), "Type parameter container is not resolved: ")
            return null
        }

        @JvmStatic
        fun getParameterType(proto: im0.b1_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 4) == 4) return proto.f
            if ((flags and 8) == 8) return typeTable.a(proto.X)
            util.ThrowHelpers.illegalState("No type in ProtoBuf.ValueParameter")
            return null
        }

        @JvmStatic
        fun getExpandedType(proto: im0.v0_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 0x10) == 16) return proto.Z
            if ((flags and 0x20) == 32) return typeTable.a(proto.E0)
            util.ThrowHelpers.illegalState("No expandedType in ProtoBuf.TypeAlias")
            return null
        }

        @JvmStatic
        fun getUnderlyingType(proto: im0.v0_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 4) == 4) return proto.X
            if ((flags and 8) == 8) return typeTable.a(proto.Y)
            util.ThrowHelpers.illegalState("No underlyingType in ProtoBuf.TypeAlias")
            return null
        }

        @JvmStatic
        fun resolveTypeArgumentList(proto: im0.y0_2, typeTable: km0.h_2): List<t0_2> {
            val types: List<t0_2> = proto.Y
            if (types.isNotEmpty()) return types
            return proto.Z.map { typeId -> typeTable.a(typeId) }
        }

        @JvmStatic
        fun getAbbreviatedType(type: t0_2, typeTable: km0.h_2): t0_2? {
            val flags = type.c
            if ((flags and 0x100) == 256) return type.H0
            if ((flags and 0x200) == 512) return typeTable.a(type.I0)
            return null
        }

        @JvmStatic
        fun getReceiverType(proto: im0.b0_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 0x20) == 32) return proto.E0
            if ((flags and 0x40) == 64) return typeTable.a(proto.F0)
            return null
        }

        @JvmStatic
        fun getSetterType(proto: im0.i0_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 0x20) == 32) return proto.E0
            if ((flags and 0x40) == 64) return typeTable.a(proto.F0)
            return null
        }

        @JvmStatic
        fun resolveSupertypeList(proto: im0.k_2, typeTable: km0.h_2): List<t0_2> {
            val types: List<t0_2> = proto.H0
            if (types.isNotEmpty()) return types
            return proto.I0.map { typeId -> typeTable.a(typeId) }
        }

        @JvmStatic
        fun resolveBoundTypeList(proto: im0.b0_2, typeTable: km0.h_2): List<t0_2> {
            val types: List<t0_2> = proto.G0
            if (types.isNotEmpty()) return types
            return proto.H0.map { typeId -> typeTable.a(typeId) }
        }

        @JvmStatic
        fun getFunctionReturnType(proto: im0.b0_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 8) == 8) return proto.X
            if ((flags and 0x10) == 16) return typeTable.a(proto.Y)
            util.ThrowHelpers.illegalState("No returnType in ProtoBuf.Function")
            return null
        }

        @JvmStatic
        fun resolvePropertyTypeList(proto: im0.i0_2, typeTable: km0.h_2): List<t0_2> {
            val types: List<t0_2> = proto.G0
            if (types.isNotEmpty()) return types
            return proto.H0.map { typeId -> typeTable.a(typeId) }
        }

        @JvmStatic
        fun getPropertyReturnType(proto: im0.i0_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 8) == 8) return proto.X
            if ((flags and 0x10) == 16) return typeTable.a(proto.Y)
            util.ThrowHelpers.illegalState("No returnType in ProtoBuf.Property")
            return null
        }

        @JvmStatic
        fun loadBuiltInsPackage(
            storageManager: nm0.c_2,
            finder: cn0.l_2,
            module: kl0.y_2,
            stream: InputStream
        ): an0.e_2 {
            val expectedVersion = kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsBinaryVersion.INSTANCE
            val version: kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsBinaryVersion
            val packageProto: im0.g0_2? = stream.use {
                version = a.b_2.H(stream)
                // With major version 0, only the exact same minor version is accepted. Otherwise
                // the major version must match and the minor may be lower. For example, expected
                // 1.4 accepts 1.2 but rejects 1.5 and 2.0.
                val isCompatible = if (version.b == 0) {
                    expectedVersion.b == 0 && version.c == expectedVersion.c
                } else {
                    version.b == expectedVersion.b && version.c <= expectedVersion.c
                }
                if (isCompatible) {
                    val registry = cf0.v_2.a(jm0.c_2.a)
                    val parser = im0.g0_2.G0
                    val input = om0.f_2(stream)
                    val message = parser.b(input, registry) as om0.b_2
                    try {
                        input.a(0)
                    } catch (e: om0.r_2) {
                        e.a = message
                        throw e
                    }
                    // A parsed message that reports itself incomplete is rejected, and the partial
                    // message is attached to the thrown exception.
                    if (!message.c()) {
                        val cause: Throwable = af0.r_2()
                        val exception = om0.r_2(cause.message)
                        exception.a = message
                        throw exception
                    }
                    message as im0.g0_2
                } else {
                    null
                }
            }
            // The stream is already closed by use() when this is reached. An incompatible version
            // surfaces as UnsupportedOperationException, not as a null result.
            if (packageProto == null) {
                throw UnsupportedOperationException(
                    "Kotlin built-in definition format version is not supported: expected " +
                            expectedVersion + ", actual " + version + ". Please update Kotlin"
                )
            }
            return an0.e_2(storageManager, finder, module, packageProto, version)
        }

        @JvmStatic
        fun enqueueUniqueWork(name: String, requestBuilder: fb.g0_2, policy: fb.m) {
            val workManager = gb.s_2.d(AppContextHolder.app)
            val request = requestBuilder.a() as fb.h0_2
            if (policy == fb.m.UPDATE) {
                val tracer: cb0.l0_2 = workManager.b.g
                val label = "enqueueUniquePeriodic_$name"
                val executor: l.i_2 = (workManager.d as pb.b_2).a
                ad.z_2.M(tracer, label, executor, ep.b_2(6, workManager, name, request))
                return
            }
            val existingPolicy = if (policy == fb.m.KEEP) fb.n_2.KEEP else fb.n_2.REPLACE
            gb.m(workManager, name, existingPolicy, Collections.singletonList(request), 0).a()
        }

        @JvmStatic
        fun runCoroutineBlock(
            block: kotlin.jvm.functions.Function2<*, *, *>,
            receiver: Any?,
            completion: kotlin.coroutines.Continuation<Any?>
        ): Any? {
            val context = completion.context
            val probeCompletion: kk0.a_2 =
                if (context === kotlin.coroutines.EmptyCoroutineContext) jk0.d_2(completion) else jk0.e_2(completion, context)
            @Suppress("UNCHECKED_CAST")
            return (block as kotlin.jvm.functions.Function2<Any?, Any?, Any?>).invoke(receiver, probeCompletion)
        }

        @JvmStatic
        fun interceptContinuation(continuation: kotlin.coroutines.Continuation<Any?>): kotlin.coroutines.Continuation<Any?> {
            // Only kk0.c_2 instances are intercepted. Any other continuation is returned
            // unchanged.
            val continuationImpl = continuation as? kk0.c_2
            return continuationImpl?.intercepted() ?: continuation
        }

        @JvmStatic
        fun awaitFuture(future: com.google.common.util.concurrent.q_2<*>, continuation: kk0.c_2): Any? {
            // check for completion before trying to add a callback
            try {
                if (future.isDone) {
                    return x5.g_2.h(future)
                }
            } catch (e: ExecutionException) {
                // rethrow cause of exceptions from failed futures
                throw e.cause!!
            }

            // The continuation is intercepted first so resumption from the future's callback goes
            // through its dispatcher.
            val cancellable = un0.n_2(1, interceptContinuation(continuation))
            future.b(p01(12, future, cancellable), x5.l_2.INSTANCE)
            cancellable.v(g4.a_2(future, 13))
            return cancellable.p()
        }

        @JvmStatic
        fun createCoroutine(
            receiver: kotlin.coroutines.Continuation<Any?>,
            completion: kotlin.coroutines.Continuation<Any?>,
            block: kotlin.jvm.functions.Function2<*, *, *>
        ): kotlin.coroutines.Continuation<Any?> {
            if (block is kk0.a_2) {
                return block.create(receiver, completion)
            }
            val context = completion.context
            // The lighter wrapper is chosen when the completion's context is ik0.h_2.a. Any other
            // context is carried into the wrapper.
            if (context === kotlin.coroutines.EmptyCoroutineContext) {
                return jk0.b_2(completion, receiver, block)
            }
            return jk0.c_2(completion, context, block, receiver)
        }

        @JvmStatic
        fun addBackPressedCallback(
            dispatcher: e.u_2,
            owner: androidx.lifecycle.a0_2?,
            onBack: kotlin.jvm.functions.Function1<*, *>,
            defaults: Int
        ) {
            var lifecycleOwner = owner
            // Bit 1 in defaults discards any owner given. Without an owner the callback stays
            // registered until its cancellable is removed, rather than following a lifecycle.
            if ((defaults and 1) != 0) {
                lifecycleOwner = null
            }
            val callback: e.p_2 = de.b_2(onBack, 1)
            if (lifecycleOwner != null) {
                dispatcher.a(lifecycleOwner, callback)
                return
            }
            val removal = e.q_2(null, callback)
            val cancellable = e.o_2(callback, removal)
            callback.a.add(cancellable)
            h9.c_2.a(dispatcher.b().c, cancellable)
        }

        @JvmStatic
        fun toDurationOfUnit(value: Int, unit: rn0.c_2): Long {
            // Units up to SECONDS always go through nanoseconds. An Int value is enough for that:
            // 2147483647 seconds is about 2.1e18 ns, which is below the 2^62 limit of the
            // nanosecond form.
            return if (unit.compareTo(rn0.c_2.SECONDS) <= 0) {
                encodeDurationRaw(TimeUnit.NANOSECONDS.convert(value.toLong(), unit.a))
            } else {
                durationOfLongUnit(value.toLong(), unit)
            }
        }

        @JvmStatic
        fun encodeDurationValue(value: Long): Long {
            return (value shl 1) + 1L
        }

        @JvmStatic
        fun durationOfLongUnit(value: Long, unit: rn0.c_2): Long {
            val sourceUnit = unit.a
            val nanoUnit = TimeUnit.NANOSECONDS
            // This is the largest magnitude in the source unit that still converts into the
            // nanosecond form. Values within ±maxInUnit keep full nanosecond precision.
            val maxInUnit = sourceUnit.convert(4611686018426999999L, nanoUnit)
            if (-maxInUnit <= value && value <= maxInUnit) {
                return encodeDurationRaw(nanoUnit.convert(value, sourceUnit))
            }
            // Out-of-range values in milliseconds or coarser units switch to the millisecond form.
            // The multiplication saturates instead of wrapping.
            if (unit.compareTo(rn0.c_2.MILLISECONDS) >= 0) {
                val sign = java.lang.Long.signum(value).toLong()
                // Long.MIN_VALUE is first raised to -Long.MAX_VALUE so that Math.abs cannot
                // overflow back to a negative number.
                var abs = Math.abs(if (value < -9223372036854775807L) -9223372036854775807L else value)
                // The ordinals 2..6 are the units from MILLISECONDS up, mapped to milliseconds per
                // unit: 1, 1000, 60000, 3600000 and 86400000. Any other ordinal yields a zero
                // millisecond duration.
                val millisMultiplier = when (unit.ordinal) {
                    2 -> 1L
                    3 -> 1000L
                    4 -> 60000L
                    5 -> 3600000L
                    6 -> 86400000L
                    else -> {
                        util.ThrowHelpers.illegalStateValue(unit, "Wrong unit for millisMultiplier: ")
                        return encodeDurationValue(0L)
                    }
                }
                // multiply with saturation at the maximal millis value
                abs = if (abs == 0L) {
                    0L
                } else if (abs == 1L) {
                    if (millisMultiplier <= 4611686018427387903L) millisMultiplier else 4611686018427387903L
                } else if (millisMultiplier == 1L) {
                    if (abs > 4611686018427387903L) 4611686018427387903L else abs
                } else {
                    // The sum of the two operands' bit lengths bounds the product. Below 63 bits
                    // the product is below 2^62, so it fits without a clamp. At exactly 63 bits it
                    // still fits in a Long but may exceed 2^62-1, so it is clamped. Above 63 it
                    // could wrap, so it saturates at once. For example, 3 days is 2 bits plus 27
                    // bits, which gives 259200000 ms with no clamp.
                    val bits = 128 - java.lang.Long.numberOfLeadingZeros(abs) -
                            java.lang.Long.numberOfLeadingZeros(millisMultiplier)
                    if (bits < 63) {
                        abs * millisMultiplier
                    } else if (bits <= 63) {
                        val product = abs * millisMultiplier
                        if (product > 4611686018427387903L) 4611686018427387903L else product
                    } else {
                        4611686018427387903L
                    }
                }
                // The sign was dropped before the multiply and is restored here, so a negative
                // input saturates at -(2^62-1).
                return encodeDurationValue(abs * sign)
            }
            // This is the path for sub-millisecond units too large for nanoseconds. The value is
            // converted to milliseconds, giving up the sub-millisecond part, and kept within
            // ±(2^62-1).
            return encodeDurationValue(
                (TimeUnit.MILLISECONDS.convert(value, sourceUnit)).coerceIn(-4611686018427387903L, 4611686018427387903L)
            )
        }

        @JvmStatic
        fun encodeDurationRaw(value: Long): Long {
            // Packs a nanosecond count into the tagged form: shifted left one bit with the low bit
            // left at 0. For example, 5 becomes 10. The input must stay within
            // ±4611686018427387903 (2^62-1) or the shift overflows.
            return value shl 1
        }

        // Sums two raw duration values, infinite operands are kept
        @JvmStatic
        fun addDurations(first: Long, second: Long): Long {
            // Both ±(2^62-1) act as infinite operands. Finite plus finite is summed and kept
            // within those same bounds. Finite plus infinite returns the infinite one.
            if (first != 4611686018427387903L && first != -4611686018427387903L) {
                if (second != 4611686018427387903L && second != -4611686018427387903L) {
                    return (first + second).coerceIn(-4611686018427387903L, 4611686018427387903L)
                }
                return second
            }
            if (-4611686018427387903L < second && second < 4611686018427387903L) {
                return first
            }
            // Two infinite operands of the same sign return that infinity. Operands of opposite
            // sign fall through to the final constant.
            if ((second xor first) >= 0L) {
                return first
            }
            return 9223372036854759646L
        }

}
