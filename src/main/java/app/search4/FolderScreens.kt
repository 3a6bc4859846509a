/*
 * Builds the folder search screen by driving the Compose Composer directly. Every function except
 * content opens a restart group and folds each argument's change state into a dirty bit set. It
 * composes only when that set shows a change, otherwise it skips to the group end, and then hands
 * the scope a restart callback with the same arguments. ScreenRoot resolves the view model, either
 * passed in or created for sessionId through a ViewModelStoreOwner, then lays out the top bar and
 * list body and starts the load and event effects; content only forwards to it. FolderScreen,
 * Title and FolderList keep their focus holder, click handler and list content in composer slots.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.search4

import runtime.ComposerUtils
import android.content.Context
import b3.n1_2
import androidx.compose.ui.focus.FocusRequester
import app.layout.compose.RowMeasurePolicies
import app.layout.compose.SizeModifiers
import d2.n_2
import androidx.compose.foundation.layout.PaddingValues
import app.layout.compose.BarSizes
import d4.ColorFormat
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import j4.SharedCode
import androidx.compose.ui.text.input.TextFieldValue
import app.flow3.ViewModelFactory
import app.ui6.ComponentsKt
import app.ui6.HistoryEntryRestart
import app.ui6.HistoryEntryTrailing
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalContentColor
import app.search4.ElneViaViewModel as FolderViewModel
import app.search4.SearchAction
import app.search3.d
import le.primaryContainerValue
import le.onPrimaryContainerValue

/**
 * Object to hold main scope methods.
 */
object FolderScreens {

	/**
	 * Root layout of the folder screen.
	 */
	fun FolderScreen(
		dashboardItemState: FolderViewModel,
		navHostController: TextFieldValue,
		refresh: (Any?) -> Unit,
		onOpenFile: () -> Unit,
		onRemoveFile: (Any?) -> Unit,
		composer: Composer,
		changed: Int
	) {
		val composerImpl = composer as Composer
		composerImpl.startRestartGroup(-1483874084)
		// Each parameter owns a three-bit slot in dirty. A changed argument sets 4 shifted into
		// its slot (4, 32, 256, 2048, 16384) and an unchanged one sets 2 shifted (2, 16, 128,
		// 1024, 8192). Here all five arguments are compared whatever the caller already put in
		// changed.
		var dirty = changed or (if (composerImpl.changedInstance(dashboardItemState)) 4 else 2)
		dirty = dirty or (if (composerImpl.changed(navHostController)) 32 else 16)
		dirty = dirty or (if (composerImpl.changedInstance(refresh)) 256 else 128)
		dirty = dirty or (if (composerImpl.changedInstance(onOpenFile)) 2048 else 1024)
		dirty = dirty or (if (composerImpl.changedInstance(onRemoveFile)) 16384 else 8192)
		// With every argument unchanged and bit 0 clear, dirty and 0x2493 is 2+16+128+1024+8192 =
		// 9362, so the second argument is false. A single changed slot, such as 4 in place of 2,
		// breaks the match and makes it true.
		if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (dirty and 0x2493) != 9362)) {
			val remembered = composerImpl.rememberedValue()
			// When O() returns androidx.compose.runtime.Composer.Empty, a new holder comes from SharedCode.rememberFocusRequester; any other stored value is
			// reused.
			val rememberedHolder = (if (remembered === androidx.compose.runtime.Composer.Empty) SharedCode.rememberFocusRequester(composerImpl) else remembered) as FocusRequester
			// from its callers: this version's view model has no single UI state; the bar shows its loading flag
			val uiState = ComposerUtils.collectAsState(dashboardItemState.isLoading, composerImpl, 0, 1)
			// The keyboard controller is read from the composition here and passed into the row's
			// content lambda below, together with the focus holder and loading state.
			val localService = composerImpl.consume(LocalSoftwareKeyboardController) as SoftwareKeyboardController

			// root box with background
			val fillElement = SizeModifiers.FILL_MAX_SIZE
			val modifierBase = androidx.compose.ui.Modifier
			val rootModifier = d2.d_2.Q(modifierBase, fillElement)
			val localColors = LocalColorScheme
			// The background colour is read from LocalColorScheme during composition, so the box
			// takes primaryContainerValue from whatever scheme is current.
			val backgroundModifier = foundation.ModifierExtensions.background(rootModifier, (composerImpl.consume(localColors) as ColorScheme).primaryContainerValue, ColorFormat.RECTANGLE)
			val boxPolicy = n_2.c(androidx.compose.ui.Alignment.TopStart, false)
			// compoundKeyHash is already an Int, so hashCode() returns the same value.
			val boxKey = composerImpl.compoundKeyHash.hashCode()
			val boxLocals = composerImpl.currentCompositionLocalMap
			val boxModifier = w3.ComposedModifiers.materialize(composerImpl, backgroundModifier)
			// On the first composition (inserting) a new UI node is created; on later passes the
			// existing node is reused and the setters below update its measure policy, locals, key
			// hash and modifier.
			composerImpl.startReusableNode()
			val inserting = composerImpl.inserting
			val nodeFactory = ComposeUiNode.Constructor
			if (inserting) {
				composerImpl.createNode(nodeFactory)
			} else {
				composerImpl.useNode()
			}
			val setMeasurePolicy = runtime.NodeSetters.SetMeasurePolicy
			ComposerUtils.set(composerImpl, boxPolicy, setMeasurePolicy)
			val setLocalMap = runtime.NodeSetters.SetResolvedCompositionLocals
			ComposerUtils.set(composerImpl, boxLocals, setLocalMap)
			val setCompositeKey = runtime.NodeSetters.SetCompositeKeyHash
			ComposerUtils.set(composerImpl, boxKey, setCompositeKey)
			ComposerUtils.applyNodeAssertion(composerImpl)
			val setModifier = runtime.NodeSetters.SetModifier
			ComposerUtils.set(composerImpl, boxModifier, setModifier)

			// row holding the content
			val verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
			// The row is at least BarSizes.toolbarHeight dp tall, and rowPolicy places its
			// children from the start and centres them vertically.
			val rowModifier = d2.d_2.B(modifierBase.heightIn(min = BarSizes.toolbarHeight.dp), 4.0f)
			val rowPolicy = RowMeasurePolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, verticalAlignment, composerImpl, 48)
			val rowKey = composerImpl.compoundKeyHash.hashCode()
			val rowLocals = composerImpl.currentCompositionLocalMap
			val rowMaterialized = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
			composerImpl.startReusableNode()
			if (composerImpl.inserting) {
				composerImpl.createNode(nodeFactory)
			} else {
				composerImpl.useNode()
			}
			ComposerUtils.set(composerImpl, rowPolicy, setMeasurePolicy)
			ComposerUtils.set(composerImpl, rowLocals, setLocalMap)
			runtime.ComposerUtils.set(composerImpl, rowKey, setCompositeKey)
			ComposerUtils.set(composerImpl, rowMaterialized, setModifier)
			val localContentColor = LocalContentColor
			// Everything inside the row gets onPrimaryContainerValue as its content colour, the
			// counterpart of the box's primaryContainerValue background.
			ComposerUtils.provide(
				x7.ProvidedValues.providesColor((composerImpl.consume(localColors) as ColorScheme).onPrimaryContainerValue, localContentColor),
				q3.ComposableLambdas.rememberComposableLambda(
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
			// The first endNode closes the row and the second closes the box, matching the two
			// startReusableNode calls.
			composerImpl.endNode()
			composerImpl.endNode()
		} else {
			// When nothing changed, the whole group is skipped and the box and row composed
			// earlier stay as they are.
			composerImpl.skipToGroupEnd()
		}
		val scope = composerImpl.endRestartGroup()
		if (scope != null) {
			// The restart callback is built from the same five arguments and the caller's original
			// changed value, not from dirty.
			scope.d = bk.e_2(this, dashboardItemState, navHostController, refresh, onOpenFile, onRemoveFile, changed, 8)
		}
	}

	/**
	 * Clickable item showing [content].
	 */
	fun Title(
		dashboardItemState: FolderViewModel,
		content: String,
		composer: Composer,
		changed: Int
	) {
		val composerImpl = composer as Composer
		composerImpl.startRestartGroup(-1512728658)
		var dirty = changed or (if (composerImpl.changedInstance(dashboardItemState)) 4 else 2)
		dirty = dirty or (if (composerImpl.changed(content)) 32 else 16)
		// 0x13 keeps bit 0 and the low bit of both slots; a result of 2 + 16 = 18 means both
		// arguments are unchanged.
		if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (dirty and 0x13) != 18)) {
			val contentText = q3.ComposableLambdas.rememberComposableLambda(537322317, bt.g_2(content, 7), composerImpl)
			val contentState = q3.ComposableLambdas.rememberComposableLambda(-2021346544, HistoryEntryTrailing(3, dashboardItemState, content), composerImpl)

			// recreate click handler only if state or content changed
			val invalid = ((dirty and 0xe) == 4) or composerImpl.changedInstance(dashboardItemState) or ((dirty and 0x70) == 32)
			var onClick = composerImpl.rememberedValue()
			if (invalid || onClick === androidx.compose.runtime.Composer.Empty) {
				// On first composition, or when either input changed, a fresh SearchAction over
				// the current state and content replaces the stored handler, so a click after
				// content changes uses the new text.
				onClick = SearchAction(dashboardItemState, content, 0)
				composerImpl.updateRememberedValue(onClick)
			}
			val clickableModifier = foundation.ModifierExtensions.clickable(androidx.compose.ui.Modifier, false, null, onClick as () -> Unit, 15)
			app.listitem.ConfigFactory.itemLayout(
				null, contentText, null, b_2.b, contentState, false, 4.0f, 0.0f, null, null,
				false, false, clickableModifier, composerImpl, 27696, 0, 4005
			)
		} else {
			composerImpl.skipToGroupEnd()
		}
		val scope = composerImpl.endRestartGroup()
		if (scope != null) {
			scope.d = HistoryEntryRestart(this, dashboardItemState, content, changed, 3)
		}
	}

	/**
	 * List of the folder items.
	 */
	fun FolderList(
		dashboardItemState: FolderViewModel,
		folder: LazyListState,
		model: PaddingValues,
		modifier: ArrayList<*>,
		composer: Composer,
		changed: Int
	) {
		val composerImpl = composer as Composer
		composerImpl.startRestartGroup(-85446254)
		// If the caller left slot 0 of changed at zero, the state is compared here, and bit 8 of
		// changed selects comparison by identity (changedInstance) over changed.
		var dirty = if ((changed and 6) == 0) {
			val stateChanged = if ((changed and 8) == 0) {
				composerImpl.changed(dashboardItemState)
			} else {
				composerImpl.changedInstance(dashboardItemState)
			}
			(if (stateChanged) 4 else 2) or changed
		} else {
			changed
		}
		// A slot that the caller already marked is copied from changed as it is; only the slots
		// left at zero are compared.
		if ((changed and 0x30) == 0) {
			dirty = dirty or (if (composerImpl.changed(folder)) 32 else 16)
		}
		if ((changed and 0x180) == 0) {
			dirty = dirty or (if (composerImpl.changed(model)) 256 else 128)
		}
		if ((changed and 0xc00) == 0) {
			val itemsChanged = if ((changed and 0x1000) == 0) {
				composerImpl.changed(modifier)
			} else {
				composerImpl.changedInstance(modifier)
			}
			dirty = dirty or (if (itemsChanged) 2048 else 1024)
		}
		// 0x493 covers bit 0 and the low bit of the four slots, so 2+16+128+1024 = 1170 means all
		// four arguments are unchanged.
		if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (dirty and 0x493) != 1170)) {
			// both checks are always evaluated
			val itemsInvalid = (dirty and 0x1c00) == 2048 || ((dirty and 0x1000) != 0 && composerImpl.changedInstance(modifier))
			val stateInvalid = (dirty and 0xe) == 4 || ((dirty and 8) != 0 && composerImpl.changedInstance(dashboardItemState))
			var listContent = composerImpl.rememberedValue()
			// nk.DispatchLambda is called again when the items or state are flagged, or when the slot is
			// still androidx.compose.runtime.Composer.Empty.
			if (itemsInvalid || stateInvalid || listContent === androidx.compose.runtime.Composer.Empty) {
				listContent = nk.DispatchLambda(modifier, dashboardItemState, 7)
				composerImpl.updateRememberedValue(listContent)
			}
			// Only the folder and model slots are forwarded, since dirty and 0x3f0 keeps bits 4 to
			// 9.
			w40.LazyColumns.lazyColumn(
				null, folder, model, null, null, null, false, null,
				listContent as (Any?) -> Unit, composerImpl, dirty and 0x3f0, 505
			)
		} else {
			composerImpl.skipToGroupEnd()
		}
		val scope = composerImpl.endRestartGroup()
		if (scope != null) {
			// The restart callback receives the original changed value and all four arguments.
			scope.d = b3.v_2(changed, 12, this, dashboardItemState, folder, model, modifier)
		}
	}

	/**
	 * The screen under the name that the search sources' content calls (app.search2.SearchComposableLambda
	 * kind 2, SearchSources.elneViaSource): [ScreenRoot] with the query, the search parameters, the back
	 * action, the query and result handlers and the view model (null: the screen builds its own).
	 */
	fun content(
		query: String,
		params: app.search.SearchParams,
		onBack: () -> Unit,
		onQuery: (Any?) -> Unit,
		onResult: (Any?) -> Unit,
		viewModel: FolderViewModel?,
		composer: Composer,
		changed: Int
	) = ScreenRoot(query, params, onBack, onQuery, onResult, viewModel, composer, changed)

	/**
	 * Screen root; creates the view model for [sessionId] when none is provided.
	 */
	fun ScreenRoot(
		sessionId: String,
		navController: app.search.SearchParams,
		listener: () -> Unit,
		content: (Any?) -> Unit,
		stopSynchronization: (Any?) -> Unit,
		modifier: FolderViewModel?,
		composer: Composer,
		changed: Int
	) {
		val composerImpl = composer as Composer
		composerImpl.startRestartGroup(1935426432)
		// sessionId fills slot 0. As in FolderList, any slot the caller already marked is taken
		// from changed unchanged.
		var dirty = if ((changed and 6) == 0) {
			(if (composerImpl.changed(sessionId)) 4 else 2) or changed
		} else {
			changed
		}
		if ((changed and 0x30) == 0) {
			// Bit 0x40 of changed selects identity comparison for navController.
			val navChanged = if ((changed and 0x40) == 0) {
				composerImpl.changed(navController)
			} else {
				composerImpl.changedInstance(navController)
			}
			dirty = dirty or (if (navChanged) 32 else 16)
		}
		if ((changed and 0x180) == 0) {
			dirty = dirty or (if (composerImpl.changedInstance(listener)) 256 else 128)
		}
		if ((changed and 0xc00) == 0) {
			dirty = dirty or (if (composerImpl.changedInstance(content)) 2048 else 1024)
		}
		if ((changed and 0x6000) == 0) {
			dirty = dirty or (if (composerImpl.changedInstance(stopSynchronization)) 16384 else 8192)
		}
		// The view-model slot is never compared. When the caller left it at zero it is set to
		// 0x10000, the unchanged pattern for that slot, so with all six slots unchanged dirty and
		// 0x12493 equals 74898.
		if ((0x30000 and changed) == 0) {
			dirty = dirty or 0x10000
		}
		// viewModel is declared outside the branches because both of them assign it and the
		// restart scope reads it.
		val viewModel: FolderViewModel?
		if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (0x12493 and dirty) != 74898)) {
			composerImpl.startDefaults()
			val resolvedViewModel: FolderViewModel?
			val defaultsDirty: Int
			// The passed view model is kept when bit 1 is set and A() is false, or when modifier is
			// non-null; otherwise one is created for sessionId.
			if ((changed and 1) != 0 && !composerImpl.defaultsInvalid) {
				// Bit 0 of changed with valid defaults means the defaults were already resolved,
				// so this region is skipped and modifier is used as it is.
				composerImpl.skipToGroupEnd()
				// 0x70000.inv() clears the view-model slot, so later checks on defaultsDirty see
				// only the other five slots.
				defaultsDirty = dirty and 0x70000.inv()
				resolvedViewModel = modifier
			} else if (modifier != null) {
				defaultsDirty = dirty and 0x70000.inv()
				resolvedViewModel = modifier
			} else {
				// create view model for the session through its factory
				val appContext = composerImpl.consume(LocalContext) as Context
				// from its callers: this version builds the ElneVia view model with app.flow3.ViewModelFactory
				// (type 1, on the search parameters); it reads no assisted factory, so the context fills its first slot
				val creationCallback = ViewModelFactory(appContext, navController, 1)
				// Without an owner the message goes to util.ThrowHelpers.illegalState and the
				// function returns before any view model, layout or effect is set up.
				val owner = c9.ViewModelStoreOwners.current(composerImpl)
				if (owner == null) {
					util.ThrowHelpers.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
					return
				}
				// An owner that implements HasDefaultViewModelProviderFactory supplies its own
				// creation extras; any other owner gets CreationExtras.Empty.
				val extras = (if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else androidx.lifecycle.viewmodel.CreationExtras.Empty)
				resolvedViewModel = ze0.ComposeViewModels.viewModel(
					FolderViewModel::class, owner, sessionId, creationCallback, extras, composerImpl, 0
				) as FolderViewModel
				defaultsDirty = dirty and 0x70000.inv()
			}
			// Closing the defaults region here leaves resolvedViewModel fixed for the layout and
			// effects below.
			composerImpl.endDefaults()
			viewModel = resolvedViewModel
			val topBar = q3.ComposableLambdas.rememberComposableLambda(
				-1226853363,
				bk.g_2(viewModel, navController, content, listener, stopSynchronization, 11),
				composerImpl
			)
			val listState = f2.LazyListStates.rememberLazyListState(0, 3, composerImpl)
			val arrangement = SizeModifiers.FILL_MAX_SIZE
			val body = q3.ComposableLambdas.rememberComposableLambda(1872702894, al.listScreenContent(12, viewModel, navController), composerImpl)
			// The remembered topBar, the listState, FILL_MAX_SIZE and the body lambda are all
			// passed to ComponentsKt.m0.
			ComponentsKt.m0(topBar, b_2.a, null, listState, false, arrangement, body, composerImpl, 1769526, 20)

			// reload content when navigation key changes
			val navKey = navController.b()
			// Because viewModel is compared by identity, the remembered load effect is rebuilt for
			// a new view model instance and kept across recompositions that use the same one.
			val viewModelChanged = composerImpl.changedInstance(viewModel)
			var loadEffect = composerImpl.rememberedValue()
			if (viewModelChanged || loadEffect === androidx.compose.runtime.Composer.Empty) {
				loadEffect = kt.SearchChangeEffect(viewModel, null, 14)
				composerImpl.updateRememberedValue(loadEffect)
			}
			ComposerUtils.launchedEffect(composerImpl, navKey, loadEffect as Function2<*, *, *>)

			// 16384 in the 0xe000 slot means stopSynchronization was flagged changed. Only then,
			// or on first composition, is the event handler rebuilt, so events go to the current
			// callback.
			val stopChanged = (defaultsDirty and 0xe000) == 16384
			var stopEffect = composerImpl.rememberedValue()
			if (stopChanged || stopEffect === androidx.compose.runtime.Composer.Empty) {
				stopEffect = aa.SearchEventHandler(stopSynchronization, null, 2)
				composerImpl.updateRememberedValue(stopEffect)
			}
			on0.ScreenEvents.observeEvents(viewModel, stopEffect as suspend (Any?) -> Unit, composerImpl, 8)
		} else {
			composerImpl.skipToGroupEnd()
			// When the group is skipped, the passed modifier is used as viewModel for the restart
			// scope.
			viewModel = modifier
		}
		val scope = composerImpl.endRestartGroup()
		if (scope != null) {
			// The restart scope receives the resolved viewModel in place of the modifier argument,
			// together with the caller's original changed bits.
			scope.d = n1_2(this, sessionId, navController, listener, content, stopSynchronization, viewModel, changed, 7)
		}
	}
}
