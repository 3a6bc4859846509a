package app.search4

import android.content.Context
import app.remote.n1_2
import b4.v_2
import app.di.j_2
import app.layout.compose.b2_2
import app.layout.compose.h2_2
import app.layout.compose.n_2
import app.layout.compose.v1_2
import app.layout.compose.v2_2
import d4.f0_2
import app.ui4.v0_2
import app.searchpager.y_2
import g3.i0_2
import g3.l_2
import g3.r_2
import j4.b0_2
import app.input.w_2
import app.flow3.t_2
import app.ui6.j0_2
import app.ui6.u1_2
import app.ui6.w2_2
import app.dispatch17.e0_2
import app.dispatch19.d0_2
import app.dispatch19.d1_2
import app.dispatch19.y1_2
import app.ui8.k1_2

/**
 * Object to hold main scope methods.
 */
object FolderScreens {

	/**
	 * Root layout of the folder screen.
	 */
	fun FolderScreen(
		dashboardItemState: FolderViewModel,
		navHostController: w_2,
		refresh: (Any?) -> Unit,
		onOpenFile: () -> Unit,
		onRemoveFile: (Any?) -> Unit,
		composer: l_2,
		changed: Int
	) {
		// The cast throws ClassCastException for any l_2 that is not an i0_2.
		val composerImpl = composer as i0_2
		composerImpl.d0(-1483874084)
		// Each parameter owns a bit pair and gets the higher value when composerImpl.i or g is
		// true, else the lower; caller bits in changed are kept.
		var dirty = changed or (if (composerImpl.i(dashboardItemState)) 4 else 2)
		dirty = dirty or (if (composerImpl.g(navHostController)) 32 else 16)
		dirty = dirty or (if (composerImpl.i(refresh)) 256 else 128)
		dirty = dirty or (if (composerImpl.i(onOpenFile)) 2048 else 1024)
		dirty = dirty or (if (composerImpl.i(onRemoveFile)) 16384 else 8192)
		// Masking with 0x2493 gives 9362 (2+16+128+1024+8192) only when all five parameters took
		// the lower value and bit 1 is clear; then R receives false.
		if (composerImpl.R(dirty and 1, (dirty and 0x2493) != 9362)) {
			val remembered = composerImpl.O()
			// When O() returns g3.k_2.a, a new holder comes from b0_2.d; any other stored value is
			// reused.
			val rememberedHolder = (if (remembered === g3.k_2.a) b0_2.d(composerImpl) else remembered) as v_2
			val uiState = r_2.m(dashboardItemState.uiState, composerImpl, 0, 1)
			val localService = composerImpl.k(d1_2.q) as y1_2

			// root box with background
			val fillElement = d2.d_2.j
			val modifierBase = w3.l_2.b
			val rootModifier = d2.d_2.Q(modifierBase, fillElement)
			val localColors = le.a_2.a
			val backgroundModifier = x1.l_2.g(rootModifier, (composerImpl.k(localColors) as le.c_2).c, f0_2.b)
			val boxPolicy = n_2.c(w3.b_2.a, false)
			val boxKey = composerImpl.T.hashCode()
			val boxLocals = composerImpl.m()
			val boxModifier = w3.a_2.c(composerImpl, backgroundModifier)
			composerImpl.f0()
			val inserting = composerImpl.S
			val nodeFactory = e0_2.o1
			// The node is set up by l or p0 before the measure policy, locals, key and modifier
			// are applied to it.
			if (inserting) {
				composerImpl.l(nodeFactory)
			} else {
				composerImpl.p0()
			}
			val setMeasurePolicy = v4.e_2.e
			r_2.E(composerImpl, boxPolicy, setMeasurePolicy)
			val setLocalMap = v4.e_2.d
			r_2.E(composerImpl, boxLocals, setLocalMap)
			val setCompositeKey = v4.e_2.f
			r_2.E(composerImpl, boxKey, setCompositeKey)
			r_2.z(composerImpl)
			val setModifier = v4.e_2.c
			r_2.E(composerImpl, boxModifier, setModifier)

			// row holding the content
			val verticalAlignment = w3.b_2.F0
			val rowModifier = d2.d_2.B(v0_2.w(modifierBase, v2_2.f, 2), 4.0f)
			val rowPolicy = b2_2.a(d2.d_2.c, verticalAlignment, composerImpl, 48)
			val rowKey = composerImpl.T.hashCode()
			val rowLocals = composerImpl.m()
			val rowMaterialized = w3.a_2.c(composerImpl, rowModifier)
			composerImpl.f0()
			if (composerImpl.S) {
				composerImpl.l(nodeFactory)
			} else {
				composerImpl.p0()
			}
			r_2.E(composerImpl, rowPolicy, setMeasurePolicy)
			r_2.E(composerImpl, rowLocals, setLocalMap)
			x7.d_2.w(rowKey, composerImpl, setCompositeKey, composerImpl)
			r_2.E(composerImpl, rowMaterialized, setModifier)
			val localContentColor = k1_2.a
			r_2.a(
				x7.d_2.m((composerImpl.k(localColors) as le.c_2).d, localContentColor),
				q3.e_2.e(
					-1972577934,
					b3.w0_2(
						onRemoveFile, onOpenFile, navHostController, refresh, dashboardItemState,
						localService, rememberedHolder, uiState, 4
					),
					composerImpl
				),
				composerImpl,
				56
			)
			// There is one q(true) for each node opened above: first the row, then the box.
			composerImpl.q(true)
			composerImpl.q(true)
		} else {
			composerImpl.U()
		}
		// On either branch, scope.d receives a bk.e_2 built from the same arguments and the
		// original changed value.
		val scope = composerImpl.u()
		if (scope != null) {
			scope.d = bk.e_2(this, dashboardItemState, navHostController, refresh, onOpenFile, onRemoveFile, changed, 8)
		}
	}

	/**
	 * Clickable item showing [content].
	 */
	fun Title(
		dashboardItemState: FolderViewModel,
		content: String,
		composer: l_2,
		changed: Int
	) {
		val composerImpl = composer as i0_2
		composerImpl.d0(-1512728658)
		var dirty = changed or (if (composerImpl.i(dashboardItemState)) 4 else 2)
		dirty = dirty or (if (composerImpl.g(content)) 32 else 16)
		// Masking with 0x13 gives 18 (2+16) only when both parameters took the lower value and bit
		// 1 is clear.
		if (composerImpl.R(dirty and 1, (dirty and 0x13) != 18)) {
			val contentText = q3.e_2.e(537322317, bt.g_2(content, 7), composerImpl)
			val contentState = q3.e_2.e(-2021346544, w2_2(3, dashboardItemState, content), composerImpl)

			// recreate click handler only if state or content changed
			val invalid = ((dirty and 0xe) == 4 || composerImpl.i(dashboardItemState)) or ((dirty and 0x70) == 32)
			var onClick = composerImpl.O()
			if (invalid || onClick === g3.k_2.a) {
				onClick = c_2(dashboardItemState, content, 0)
				composerImpl.m0(onClick)
			}
			val clickableModifier = x1.l_2.m(w3.l_2.b, false, null, onClick as () -> Unit, 15)
			h90.n_2.d(
				null, contentText, null, b_2.b, contentState, false, 4.0f, 0.0f, null, null,
				false, false, clickableModifier, composerImpl, 27696, 0, 4005
			)
		} else {
			composerImpl.U()
		}
		val scope = composerImpl.u()
		if (scope != null) {
			scope.d = u1_2(this, dashboardItemState, content, changed, 3)
		}
	}

	/**
	 * List of the folder items.
	 */
	fun FolderList(
		dashboardItemState: FolderViewModel,
		folder: y_2,
		model: v1_2,
		modifier: ArrayList<*>,
		composer: l_2,
		changed: Int
	) {
		val composerImpl = composer as i0_2
		composerImpl.d0(-85446254)
		// A state slot of zero in changed means the caller gave no bits; bit 8 then picks i over
		// g.
		var dirty = if ((changed and 6) == 0) {
			val stateChanged = if ((changed and 8) == 0) {
				composerImpl.g(dashboardItemState)
			} else {
				composerImpl.i(dashboardItemState)
			}
			(if (stateChanged) 4 else 2) or changed
		} else {
			changed
		}
		if ((changed and 0x30) == 0) {
			dirty = dirty or (if (composerImpl.g(folder)) 32 else 16)
		}
		if ((changed and 0x180) == 0) {
			dirty = dirty or (if (composerImpl.g(model)) 256 else 128)
		}
		if ((changed and 0xc00) == 0) {
			val itemsChanged = if ((changed and 0x1000) == 0) {
				composerImpl.g(modifier)
			} else {
				composerImpl.i(modifier)
			}
			dirty = dirty or (if (itemsChanged) 2048 else 1024)
		}
		// 1170 is 2+16+128+1024, so the body is skipped only when all four slots hold the lower
		// value.
		if (composerImpl.R(dirty and 1, (dirty and 0x493) != 1170)) {
			// both checks are always evaluated
			val itemsInvalid = (dirty and 0x1c00) == 2048 || ((dirty and 0x1000) != 0 && composerImpl.i(modifier))
			val stateInvalid = (dirty and 0xe) == 4 || ((dirty and 8) != 0 && composerImpl.i(dashboardItemState))
			var listContent = composerImpl.O()
			// nk.b_2 is called again when the items or state are flagged, or when the slot is
			// still g3.k_2.a.
			if (itemsInvalid || stateInvalid || listContent === g3.k_2.a) {
				listContent = nk.b_2(modifier, dashboardItemState, 7)
				composerImpl.m0(listContent)
			}
			// Masking with 0x3f0 passes on only the bits of folder and model.
			w40.b_2.c(
				null, folder, model, null, null, null, false, null,
				listContent as (Any?) -> Unit, composerImpl, dirty and 0x3f0, 505
			)
		} else {
			composerImpl.U()
		}
		val scope = composerImpl.u()
		if (scope != null) {
			scope.d = b3.v_2(changed, 12, this, dashboardItemState, folder, model, modifier)
		}
	}

	/**
	 * Screen root; creates the view model for [sessionId] when none is provided.
	 */
	fun ScreenRoot(
		sessionId: String,
		navController: f10.l_2,
		listener: () -> Unit,
		content: (Any?) -> Unit,
		stopSynchronization: (Any?) -> Unit,
		modifier: FolderViewModel?,
		composer: l_2,
		changed: Int
	) {
		val composerImpl = composer as i0_2
		composerImpl.d0(1935426432)
		var dirty = if ((changed and 6) == 0) {
			(if (composerImpl.g(sessionId)) 4 else 2) or changed
		} else {
			changed
		}
		if ((changed and 0x30) == 0) {
			val navChanged = if ((changed and 0x40) == 0) {
				composerImpl.g(navController)
			} else {
				composerImpl.i(navController)
			}
			dirty = dirty or (if (navChanged) 32 else 16)
		}
		if ((changed and 0x180) == 0) {
			dirty = dirty or (if (composerImpl.i(listener)) 256 else 128)
		}
		if ((changed and 0xc00) == 0) {
			dirty = dirty or (if (composerImpl.i(content)) 2048 else 1024)
		}
		if ((changed and 0x6000) == 0) {
			dirty = dirty or (if (composerImpl.i(stopSynchronization)) 16384 else 8192)
		}
		if ((0x30000 and changed) == 0) {
			// The view model parameter is never checked, and its slot gets 0x10000 whenever
			// changed leaves it empty.
			dirty = dirty or 0x10000
		}
		val viewModel: FolderViewModel?
		if (composerImpl.R(dirty and 1, (0x12493 and dirty) != 74898)) {
			composerImpl.W()
			val resolvedViewModel: FolderViewModel?
			val defaultsDirty: Int
			// The passed view model is kept only when bit 1 is set and A() is false; otherwise one
			// is created for sessionId, even if modifier is non-null.
			if ((changed and 1) != 0 && !composerImpl.A()) {
				composerImpl.U()
				// Clearing 0x70000 drops the view model bits before the later checks.
				defaultsDirty = dirty and 0x70000.inv()
				resolvedViewModel = modifier
			} else {
				// create view model for the session through its assisted factory
				val appContext = zc.a_2.J(composerImpl.k(d0_2.b) as Context, false)
				// Both casts throw ClassCastException if the entry point yields other types.
				val factory = (w0.f_2.q(appContext, FolderEntryPoint::class.java) as br.n_2).i.get() as j_2
				val creationCallback = t_2(factory, navController, 1)
				val owner = c9.a_2.a(composerImpl)
				// Without an owner the function returns here, before any scope update.
				if (owner == null) {
					org.sqlite.core.d_2.s("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
					return
				}
				val extras = androidx.lifecycle.a1_2.i(owner)
				resolvedViewModel = ze0.b_2.a0(
					FolderViewModel::class, owner, sessionId, creationCallback, extras, composerImpl, 0
				) as FolderViewModel
				defaultsDirty = dirty and 0x70000.inv()
			}
			composerImpl.r()
			viewModel = resolvedViewModel
			val topBar = q3.e_2.e(
				-1226853363,
				bk.g_2(viewModel, navController, content, listener, stopSynchronization, 11),
				composerImpl
			)
			val listState = f2.b0_2.a(0, 3, composerImpl)
			val arrangement = h2_2.c
			val body = q3.e_2.e(1872702894, al.e_2(12, viewModel, navController), composerImpl)
			j0_2.m0(topBar, b_2.a, null, listState, false, arrangement, body, composerImpl, 1769526, 20)

			// reload content when navigation key changes
			val navKey = navController.b()
			// A new load effect is stored only when the view model changes or the slot is empty;
			// it is keyed on navKey.
			val viewModelChanged = composerImpl.i(viewModel)
			var loadEffect = composerImpl.O()
			if (viewModelChanged || loadEffect === g3.k_2.a) {
				loadEffect = kt.i_2(viewModel, null, 14)
				composerImpl.m0(loadEffect)
			}
			r_2.f(composerImpl, navKey, loadEffect as suspend (Any?) -> Unit)

			// 16384 in the 0xe000 slot flags stopSynchronization; only then, or on an empty slot,
			// is stopEffect rebuilt.
			val stopChanged = (defaultsDirty and 0xe000) == 16384
			var stopEffect = composerImpl.O()
			if (stopChanged || stopEffect === g3.k_2.a) {
				stopEffect = aa.a_2(stopSynchronization, null, 2)
				composerImpl.m0(stopEffect)
			}
			on0.f_2.Z(viewModel, stopEffect as suspend (Any?) -> Unit, composerImpl, 8)
		} else {
			composerImpl.U()
			// When skipped, modifier is reused so that the scope update still receives a view
			// model.
			viewModel = modifier
		}
		val scope = composerImpl.u()
		if (scope != null) {
			scope.d = n1_2(this, sessionId, navController, listener, content, stopSynchronization, viewModel, changed, 7)
		}
	}
}
