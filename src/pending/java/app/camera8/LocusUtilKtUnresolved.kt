package app.camera8

import androidx.compose.ui.materializeModifier
import app.cache3.ChartEntry as h0_2

/**
 * Members moved here, lines unchanged, from LocusUtilKt.kt (an R8 grab-bag). This file stays out of
 * the build: project code that nothing calls (no screen, command or handler), written over
 * obfuscated project/Compose internals that no file declares, so it would need far more than small
 * mends: MeasuredBox (R8-inlined Compose box with a layout-reporting modifier), computeAffineTransform
 * (fm/k70 point and matrix types), getUnitForMode (f00/d00 unit enums), sliceByElevation (chart
 * entries), matchesFilter (ri0/wi0 filter and item types).
 */
object LocusUtilKtUnresolved {

/**
 * Fills the given modifier and reports its layout with [scale] to [onMeasured].
 */
fun MeasuredBox(
		modifier: androidx.compose.ui.Modifier,
		scale: Float,
		onMeasured: (Any?) -> Unit,
		content: androidx.compose.runtime.internal.ComposableLambda,
		composer: androidx.compose.runtime.Composer,
		changed: Int
) {
	// scale and onMeasured are attached through a layout modifier on a full-size box, and content
	// receives the box scope.
	val c = composer as Composer
	c.startRestartGroup(437378291)
	var dirty = if ((changed and 6) == 0) (if (c.changed(modifier)) 4 else 2) or changed else changed
	if ((changed and 0x30) == 0) {
		dirty = dirty or (if (c.changed(scale)) 32 else 16)
	}
	if ((changed and 0x180) == 0) {
		dirty = dirty or (if (c.changedInstance(onMeasured)) 256 else 128)
	}
	if ((changed and 0xc00) == 0) {
		dirty = dirty or (if (c.changedInstance(content)) 2048 else 1024)
	}
	if (ComposerUtils.shouldExecute(c, dirty and 1, (dirty and 0x493) != 1170)) {
		val boxModifier = t4.l_2.m(SizeModifiers.fillMaxWidth(modifier, 1.0f), wi0.a_2(onMeasured, scale))
		val contentFlags = dirty and 0x1c00
		val measurePolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, false)
		val hash = c.compoundKeyHash.hashCode()
		val localMap = c.currentCompositionLocalMap
		val materialized = c.materializeModifier(boxModifier)
		c.startReusableNode()
		if (c.inserting) {
			c.createNode(runtime.NodeSetters.Constructor)
		} else {
			c.useNode()
		}
		ComposerUtils.set(c, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
		ComposerUtils.set(c, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
		ComposerUtils.set(c, hash, runtime.NodeSetters.SetCompositeKeyHash)
		ComposerUtils.applyNodeAssertion(c)
		ComposerUtils.set(c, materialized, runtime.NodeSetters.SetModifier)
		content.i(d2.s_2.a, c, ((contentFlags shr 6) and 0x70) or 6)
		c.endNode()
	} else {
		c.skipToGroupEnd()
	}
	val scope = c.endRestartGroup()
	if (scope != null) {
		scope.d = zs.k_2(modifier, scale, onMeasured, content, changed)
	}
}

fun computeAffineTransform(locations: ArrayList<fm.a_2>, idFrom: Long, idTo: Long): fm.b_2 {
	val t1 = k70.a_2(locations.size * 2, 6, 0)
	val t2 = k70.a_2(locations.size * 2, 1, 0)
	// Rows 0 to n-1 model point.a as r0 + r2·point.d − r5·point.c. The value column t2 holds
	// point.a in these rows and point.b in rows n to 2n-1.
	for (i in locations.indices) {
		val point = locations[i]
		t1.d(i, 0, 1.0)
		t1.d(i, 1, 0.0)
		t1.d(i, 2, point.d)
		t1.d(i, 3, 0.0)
		t1.d(i, 4, 0.0)
		t1.d(i, 5, -1.0 * point.c)
		t2.d(i, 0, point.a)
		t2.d(locations.size + i, 0, point.b)
	}
	// Rows n to 2n-1 model point.b as r1 + r3·point.d + r4·point.c.
	for (i in locations.size until locations.size * 2) {
		val point = locations[i - locations.size]
		t1.d(i, 0, 0.0)
		t1.d(i, 1, 1.0)
		t1.d(i, 2, 0.0)
		t1.d(i, 3, point.d)
		t1.d(i, 4, point.c)
		t1.d(i, 5, 0.0)
	}
	// Solves the least-squares system through the normal equations, r = (AᵀA)⁻¹·Aᵀ·b, for six
	// coefficients. With fewer than three points the 2n rows cannot fix six unknowns, and AᵀA is
	// singular.
	val r = t1.h().g(t1).c().g(t1.h().g(t2))

	// solution
	val a = r.a(0)
	val b = r.a(1)
	// c and d are read from r3 and r2, and e and f from r5 and r4, matching where the row layouts
	// above place those terms.
	val c = r.a(3)
	val d = r.a(2)
	val e = r.a(5)
	val f = r.a(4)

	val earthRotation = fm.b_2()
	earthRotation.i = 1.0
	earthRotation.k = 1.0
	earthRotation.a = a
	earthRotation.b = b
	earthRotation.c = c
	earthRotation.d = d
	earthRotation.e = e
	earthRotation.f = f
	earthRotation.m = idFrom
	earthRotation.n = idTo
	for (i in 0 until t1.b) {
		for (j in 0 until t1.c) {
			t1.d[i][j] = 0.0
		}
	}
	for (i in 0 until t2.b) {
		for (j in 0 until t2.c) {
			t2.d[i][j] = 0.0
		}
	}

	// inverse transformation
	for (i in locations.indices) {
		val point = locations[i]
		t1.d(i, 0, 1.0)
		t1.d(i, 1, 0.0)
		t1.d(i, 2, point.a)
		t1.d(i, 3, 0.0)
		t1.d(i, 4, 0.0)
		t1.d(i, 5, -1.0 * point.b)
		t2.d(i, 0, point.d)
		t2.d(locations.size + i, 0, point.c)
	}
	for (i in locations.size until locations.size * 2) {
		val point = locations[i - locations.size]
		t1.d(i, 0, 0.0)
		t1.d(i, 1, 1.0)
		t1.d(i, 2, 0.0)
		t1.d(i, 3, point.a)
		t1.d(i, 4, point.b)
		t1.d(i, 5, 0.0)
	}
	// This is the same fit with source and target swapped, mapping (a, b) back to (d, c), so g to
	// l hold the reverse coefficients.
	val r2 = t1.h().g(t1).c().g(t1.h().g(t2))
	earthRotation.g = r2.a(0)
	earthRotation.h = r2.a(1)
	earthRotation.i = r2.a(3)
	earthRotation.j = r2.a(2)
	earthRotation.k = r2.a(5)
	earthRotation.l = r2.a(4)
	return earthRotation
}

fun getUnitForMode(mode: f00.c_2): d00.s_2? {
	val entries = d00.s_2.e
	// Ordinals 0 and 1 read one unit setting and 2 to 4 read another. Other modes give null.
	return when (mode.ordinal) {
		0, 1 -> entries.get(com.dradenia.locus.settings.f_2.X.B()) as d00.s_2
		2, 3, 4 -> entries.get(com.dradenia.locus.settings.f_2.u1.B()) as d00.s_2
		else -> {
			d2.b_2.b()
			null
		}
	}
}

/**
 * Returns range of indices covering values between [fromMeters] and [toMeters], extended by one item on both sides.
 */
fun List<h0_2>.sliceByElevation(fromMeters: Double, toMeters: Double): IntRange {
	if (this.isEmpty()) return IntRange.EMPTY

	// The scan assumes values ascend by a. For [100, 200, 300, 400] with 150 to 320 the hits are
	// indices 1 to 2, and the result is 0 until 4. When fromMeters exceeds every value, only the
	// last index is returned.
	var startIdx = size
	for (i in 0 until size) {
		if (this[i].x >= fromMeters) {
			startIdx = i
			break
		}
	}
	var endExclusive = size
	for (i in startIdx until size) {
		if (this[i].x > toMeters) {
			endExclusive = i
			break
		}
	}

	val safeStart = (startIdx - 1)
			.let { if (it < 0) 0 else it }
	val safeEnd = (endExclusive + 1)
			.let { adj -> if (adj > size) size else adj }
	if (safeEnd <= safeStart) {
		return IntRange.EMPTY
	}
	return safeStart until safeEnd
}

fun matchesFilter(filter: ri0.f_2, item: wi0.k_2): Boolean {
	// Only the two known filters are handled. Any other is reported through d2.b_2.b() and matches
	// nothing.
	if (filter == ri0.e_2.a) {
		return item.e()
	}
	if (filter == ri0.d_2.a) {
		return !item.e()
	}
	d2.b_2.b()
	return false
}

/**
 * Moved here, lines unchanged, from handleKeyEvent in LocusUtilKt.kt: the decompiled loop over the
 * panel's item set has an empty body, so the block has no effect there; qw.a_2 (a drawer-activity
 * subclass with an N0 holder of a set-valued state flow) is named by no other file.
 */
fun handleKeyEventPanelItems(screen: Any) {
			val panel = screen as? qw.a_2
			if (panel != null) {
				val holder = panel.N0
				if (holder != null) {
					val items = (holder.d as kotlinx.coroutines.flow.StateFlow<Any?>).a.value as Set<*>?
					if (items != null) {
						for (item in items) {
						}
					}
				}
			}
}
}
