/*
 * Composable helpers for a three-pane tab scaffold: TabLayout remembers a scaffold value provider,
 * turns it into a state holder through rememberState and hands both to ScaffoldLayout, while
 * Indicator launches a keyed effect that drives an offset state. resolveIndicatorColors walks
 * navigation history from newest to oldest to decide which of the three pane roles are shown,
 * recording each role in a slot through getColorFor and setColorFor. The composable functions read
 * and write remembered slots in a fixed sequence, so each call must visit the same slots in the
 * same order across recompositions. The rest are small packing, lookup and state-update utilities.
 */
package app.remote

import runtime.ComposerUtils
import app.action.ActionDispatcher
import app.arrays.ArrayConstants
import app.callbacks.StateCallback
import app.collections.EmptyMapFactory
import app.collections.FlowUtils
import app.collections.MapEntryMapper
import app.collections.MapListMapper
import app.core4.Dispatcher
import app.functions.KeyedFunction
import app.indicator.IndicatorEffect
import app.layout.compose.ErrorReporter
import app.layout.compose.SizeModifiers
import app.lifecycle.ScaffoldSyncEffect
import app.modifier.Modifier
import androidx.compose.runtime.internal.ComposableLambda
import app.persistent3.ComposableLambdaFactory
import app.restart.RestartLambda
import androidx.compose.runtime.Composer
import app.runtime.ComposerConstants
import app.runtime.Effects
import app.runtime.SnapshotValue
import app.saveable.Saveables
import app.scope.ScopeWrapper
import app.ui.LocalProviders
import app.units2.Density
import androidx.compose.ui.unit.IntRect as LayoutContext
import kotlin.jvm.internal.Ref

/**
 * Right and bottom sit below left and top, so this rectangle has a width and height of -1 rather
 * than zero.
 */
val EmptyRect: LayoutContext = LayoutContext(0, 0, -1, -1)
val defaultTextStyle: ComposableLambda = ComposableLambdaFactory.instance(KeyedFunction(13), false, 17047608)
val secondaryVariant: PageFlags = PageFlags.Secondary
val primaryVariant: PageFlags = PageFlags.Primary
val defaultIndicatorColors: ConverterPair = ConverterPair(ActionDispatcher(14), ActionDispatcher(15))
/**
 * Defaults to the same flag as primaryVariant.
 */
val defaultVariant: PageFlags = primaryVariant

/**
 * Keeps a remembered IndicatorEffect running for the current dispatcher; the effect receives the
 * dispatcher, offsetProvider and a lazily created float state starting at 0.
 */
fun Indicator(dispatcher: Dispatcher, offsetProvider: HorizontalOffsetProvider, composer: Composer, changed: Int) {
    val composerImpl = composer as Composer
    composerImpl.startRestartGroup(1196134678)
    // Bits 1-3 record whether dispatcher changed (4) or matched (2), and bits 4-6 do the same for
    // offsetProvider (32 or 16), merged with the caller's flags.
    val dirty = (if (composerImpl.changed(dispatcher)) 4 else 2) or changed or (if (composerImpl.changedInstance(offsetProvider)) 32 else 16)
    // Masking with 0x13 keeps bit 0 and the two matched bits; with both parameters unchanged and
    // changed = 0, dirty is 18, so the comparison is false and the body may be skipped.
    if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (dirty and 0x13) != 18)) {
        val offsetState = FlowUtils.lazyState(0.0f, composerImpl)
        // True only when the dispatcher slot holds exactly the changed value 4.
        val dispatcherChanged = (dirty and 0xe) == 4
        val invalid = composerImpl.changedInstance(offsetState) or dispatcherChanged or composerImpl.changedInstance(offsetProvider)
        var effect = composerImpl.rememberedValue()
        // The effect block is rebuilt when the offset state instance, dispatcher or provider
        // changes, or on first composition when the slot is still empty.
        if (invalid || effect == ComposerConstants.Empty) {
            val block = IndicatorEffect(dispatcher, offsetProvider, offsetState, null, 1)
            composerImpl.updateRememberedValue(block)
            effect = block
        }
        // Launched keyed on the dispatcher, so a new dispatcher restarts the effect.
        @Suppress("UNCHECKED_CAST")
        Effects.launchEffect(composerImpl, dispatcher, effect as Function2<Any?, Any?, Any?>)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        // On recomposition the restart lambda calls Indicator again with the same dispatcher,
        // provider and caller flags.
        scope.updateScope(RestartLambda(dispatcher, offsetProvider, changed, 4))
    }
}

/**
 * Lays out the scaffold filling the available size, pairing firstContent and secondContent with a
 * state holder derived from dispatcher through ScaffoldValueProvider.
 */
fun TabLayout(entry: CollectionEntry, dispatcher: Dispatcher, firstContent: ComposableLambda, secondContent: ComposableLambda, modifier: Modifier, composer: Composer, changed: Int) {
    val composerImpl = composer as Composer
    composerImpl.startRestartGroup(238076615)
    // Each parameter contributes its own change bits to the dirty mask
    var dirty: Int
    // A parameter's bits are only computed here when the caller left its slot at zero; otherwise
    // the caller's flags are kept as given.
    if ((changed and 6) == 0) {
        dirty = (if (composerImpl.changed(entry)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.changed(dispatcher)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(firstContent)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(secondContent)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.changed(modifier)) 16384 else 8192)
    }
    // These last three slots compare a null argument instead of a parameter.
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(null)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(null)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.changed(null)) 8388608 else 4194304)
    }
    // 0x492493 keeps bit 0 and the matched bit of all eight slots; when every slot reports
    // matched, the masked value is 2+16+128+1024+8192+65536+524288+4194304 = 0x492492, and the
    // body may be skipped.
    if (ComposerUtils.shouldExecute(composerImpl, dirty and 1, (0x492493 and dirty) != 4793490)) {
        composerImpl.startReplaceGroup(1158380751)
        val dispatcherChanged = (dirty and 0x70) == 32
        var provider = composerImpl.rememberedValue()
        // The provider is replaced only when dispatcher's bits show changed (32) or the slot is
        // empty, so rememberState below sees a stable function otherwise.
        if (dispatcherChanged || provider == ComposerConstants.Empty) {
            provider = ScaffoldValueProvider(dispatcher, 0)
            composerImpl.updateRememberedValue(provider)
        }
        // Not synced, so rememberState takes its plain path and returns a holder remembered once.
        val stateHolder = rememberState(provider as Function0<*>, false, composerImpl)
        composerImpl.endReplaceGroup()
        val filledModifier = modifier.then(SizeModifiers.FillMaxSize)
        val placement = TabLayoutDefaults.placement
        // The flags passed to render are TabLayout's three-bit groups shifted to the positions of
        // the matching render arguments, plus the fixed 0xc00 bits in the placement slot.
        val shifted = dirty shl 3
        ScaffoldLayout.render(
            filledModifier, entry, dispatcher, placement, firstContent, stateHolder, secondContent, composerImpl,
            (shifted and 0x1c00000) or ((shifted and 0x70) or 0xc00 or (shifted and 0x380) or (0xe000 and (dirty shl 6)) or (0x70000 and dirty))
                or ((dirty shl 15) and 0xe000000)
        )
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        // Restart re-invokes TabLayout with the captured arguments and the original caller flags.
        scope.updateScope(TabLayoutRestart(changed, 0, entry, dispatcher, firstContent, secondContent, modifier))
    }
}

/**
 * Decides which of the three pane roles are expanded: the newest history entries claim panes
 * first, then unclaimed slots fill in primary, secondary, tertiary order until maxExpanded is
 * reached; unmarked roles become hidden. Example: maxExpanded = 2 and history [Secondary, Primary]
 * marks Primary, then Secondary, and leaves Tertiary hidden.
 */
fun resolveIndicatorColors(maxExpanded: Int, collector: PaneRoleCollector, history: List<*>, paneCount: Int): ThreePaneScaffoldValue {
    val hidden = ColorValues.None
    val primaryRef = Ref.ObjectRef<Any?>()
    val secondaryRef = Ref.ObjectRef<Any?>()
    val tertiaryRef = Ref.ObjectRef<Any?>()
    val tertiary = PageFlags.Tertiary
    val secondary = PageFlags.Secondary
    val primary = PageFlags.Primary
    // With a single expandable pane and more than one pane, every role is reported to the
    // collector up front.
    if (maxExpanded == 1 && paneCount > 1) {
        collector.add(primary)
        collector.add(secondary)
        collector.add(tertiary)
    }
    // The last history entry is the current one; its role is reported here and also passed as the
    // result's last constructor argument.
    val current = history.lastOrNull() as ContentElementEntry?
    if (current != null) {
        collector.add(current.role)
    }
    // Checked before each entry, so the loop stops as soon as maxExpanded roles are marked; a role
    // already marked is skipped and not counted twice.
    var expandedCount = 0
    run {
        // Most recent entries claim their panes first
        for (index in history.size - 1 downTo 0) {
            val role = (history[index] as ContentElementEntry).role
            if (expandedCount >= maxExpanded) {
                return@run
            }
            if (getColorFor(primaryRef, secondaryRef, tertiaryRef, role) == null) {
                collector.add(role)
                setColorFor(primaryRef, secondaryRef, tertiaryRef, role)
                expandedCount++
            }
        }
        // Fallback when history supplies fewer roles than allowed; with empty history and
        // maxExpanded = 1 only primary is marked.
        if (expandedCount < maxExpanded) {
            if (getColorFor(primaryRef, secondaryRef, tertiaryRef, primary) == null) {
                collector.add(primary)
                setColorFor(primaryRef, secondaryRef, tertiaryRef, primary)
                expandedCount++
            }
            if (expandedCount < maxExpanded) {
                if (getColorFor(primaryRef, secondaryRef, tertiaryRef, secondary) == null) {
                    collector.add(secondary)
                    setColorFor(primaryRef, secondaryRef, tertiaryRef, secondary)
                    expandedCount++
                }
                // No increment follows tertiary since no later check reads the count.
                if (expandedCount < maxExpanded && getColorFor(primaryRef, secondaryRef, tertiaryRef, tertiary) == null) {
                    collector.add(tertiary)
                    setColorFor(primaryRef, secondaryRef, tertiaryRef, tertiary)
                }
            }
        }
    }
    // Slots never marked stay null and become ColorValues.None.
    return ThreePaneScaffoldValue(
        primaryRef.element as ColorValue? ?: hidden,
        secondaryRef.element as ColorValue? ?: hidden,
        tertiaryRef.element as ColorValue? ?: hidden,
        current?.role
    )
}

/**
 * Reads the slot for a role by its ordinal; null means the role is not yet marked. Any ordinal
 * past 2 is reported and also treated as unmarked.
 */
fun getColorFor(primaryRef: Ref.ObjectRef<Any?>, secondaryRef: Ref.ObjectRef<Any?>, tertiaryRef: Ref.ObjectRef<Any?>, role: PageFlags): ColorValue? {
    return when (role.ordinal) {
        0 -> primaryRef.element as ColorValue?
        1 -> secondaryRef.element as ColorValue?
        2 -> tertiaryRef.element as ColorValue?
        else -> {
            ErrorReporter.reportUnknown()
            null
        }
    }
}

/**
 * Marks the role's slot with ColorValues.Present; an ordinal past 2 is reported and nothing is
 * stored.
 */
fun setColorFor(primaryRef: Ref.ObjectRef<Any?>, secondaryRef: Ref.ObjectRef<Any?>, tertiaryRef: Ref.ObjectRef<Any?>, role: PageFlags) {
    val expanded = ColorValues.Present
    when (role.ordinal) {
        0 -> primaryRef.element = expanded
        1 -> secondaryRef.element = expanded
        2 -> tertiaryRef.element = expanded
        else -> ErrorReporter.reportUnknown()
    }
}

/**
 * Adds the high 32 bits of size and position, ignoring the low halves; high halves of 100 and 20
 * give 120.
 */
fun getCombinedWidth(bounds: PackedBounds): Int {
    return (bounds.size shr 32).toInt() + (bounds.position shr 32).toInt()
}

/**
 * A role counts as present whenever its pane value differs from ColorValues.None.
 */
fun hasColor(value: ThreePaneScaffoldValue, role: PageFlags): Boolean {
    return value.paneFor(role) != ColorValues.None
}

/**
 * Returns a remembered TabStateHolderImpl. With synced false it is created once with an empty
 * holder and the default dispatcher; with synced true it is wired to a saveable per-value holder
 * map and a sync effect.
 */
fun rememberState(valueProvider: Function0<*>, synced: Boolean, composer: Composer): TabStateHolderImpl {
    var rememberedCalculator: Any? = null
    val dispatcher = TabStateHolderImpl.defaultDispatcher
    val empty = ComposerConstants.Empty
    // The two branches open replace groups with different keys, so switching synced does not reuse
    // the other branch's remembered slots.
    if (synced) {
        val composerImpl = composer as Composer
        composerImpl.startReplaceGroup(-65982906)
        val scaffoldValue = valueProvider.invoke() as ThreePaneScaffoldValue
        val local = LocalProviders.current(composerImpl)
        val localChanged = composerImpl.changed(local)
        // Each rememberedValue and updateRememberedValue pair uses the next slot in this group, so
        // the order of these reads must stay fixed across recompositions.
        var scope = composerImpl.rememberedValue()
        if (localChanged || scope == empty) {
            scope = ScopeWrapper(local)
            composerImpl.updateRememberedValue(scope)
        }
        val scopeWrapper = scope as ScopeWrapper
        // The primary pane value is the key into the saved holder map below.
        val value = scaffoldValue.primary.value as PaneValue
        val keys = emptyList<Any?>()
        val keysChanged = composerImpl.changed(keys) or composerImpl.changed(-1)
        val stored = composerImpl.rememberedValue()
        // Reuses the stored calculator while the empty key list and -1 compare unchanged;
        // otherwise the slot is reset to null.
        if (!keysChanged && stored != empty) {
            rememberedCalculator = stored
        } else {
            composerImpl.updateRememberedValue(null)
        }
        val calculator = rememberedCalculator as SizeCalculator?
        val listChanged = composerImpl.changed(keys)
        var latest = composerImpl.rememberedValue()
        if (listChanged || latest == empty) {
            composerImpl.updateRememberedValue(calculator)
            latest = calculator
        }
        val currentCalculator = latest as SizeCalculator?
        val keySaver = Saveables.saver(KeyedFunction(15), ActionDispatcher(11))
        val valueSaver = Saveables.saver(KeyedFunction(14), ActionDispatcher(10))
        val inputs = arrayOfNulls<Any>(0)
        // Holders are kept as a map whose entries pass through the key and value savers, so the
        // map can be restored through rememberSaveable.
        val mapSaver = Saveables.saver(MapEntryMapper(keySaver, valueSaver, 0), MapListMapper(keySaver, valueSaver, 0))
        var init = composerImpl.rememberedValue()
        if (init == empty) {
            init = EmptyMapFactory.INSTANCE
            composerImpl.updateRememberedValue(init)
        }
        @Suppress("UNCHECKED_CAST")
        val holders = Saveables.rememberSaveable(inputs, mapSaver, init as Function0<*>, composerImpl, 384) as MutableMap<Any?, Any?>
        var holder = holders[value]
        // A holder is created the first time a pane value is seen and then stays in the map.
        if (holder == null) {
            holder = ValueHolder(calculator, 7)
            holders[value] = holder
        }
        val valueHolder = holder as ValueHolder
        val dispatcherState = FlowUtils.lazyState(dispatcher, composerImpl)
        // Written on every pass so the callback handed to the holder reads the current dispatcher.
        dispatcherState.value = dispatcher
        var remembered = composerImpl.rememberedValue()
        // The holder is created only once; later passes reuse it even if valueHolder changes,
        // while the effect below receives the current one.
        if (remembered == empty) {
            remembered = TabStateHolderImpl(valueHolder, StateCallback(dispatcherState, 7))
            composerImpl.updateRememberedValue(remembered)
        }
        val stateHolder = remembered as TabStateHolderImpl
        val effectKeys = arrayOfNulls<Any>(4)
        effectKeys[0] = value
        effectKeys[1] = keys
        val spec = TabStateHolderImpl.defaultSpec
        effectKeys[2] = spec
        effectKeys[3] = scopeWrapper
        // The effect block is rebuilt when the holder, keys, spec, scope or calculator changes,
        // but it is launched keyed only on value, keys, spec and scope.
        val effectChanged = composerImpl.changed(valueHolder) or composerImpl.changedInstance(keys) or
            composerImpl.changedInstance(spec) or composerImpl.changed(scopeWrapper) or composerImpl.changed(currentCalculator)
        var effect = composerImpl.rememberedValue()
        if (effectChanged || effect == empty) {
            val block = ScaffoldSyncEffect(currentCalculator, stateHolder, valueHolder, null, keys, spec, scopeWrapper)
            composerImpl.updateRememberedValue(block)
            effect = block
        }
        @Suppress("UNCHECKED_CAST")
        Effects.launchEffectForKeys(effectKeys, effect as Function2<Any?, Any?, Any?>, composerImpl)
        composerImpl.endReplaceGroup()
        return stateHolder
    }
    val composerImpl = composer as Composer
    composerImpl.startReplaceGroup(-65919139)
    var remembered = composerImpl.rememberedValue()
    if (remembered == empty) {
        // A single holder with the default dispatcher, created once and never refreshed.
        remembered = TabStateHolderImpl(ValueHolder(null, 15), dispatcher)
        composerImpl.updateRememberedValue(remembered)
    }
    val stateHolder = remembered as TabStateHolderImpl
    composerImpl.endReplaceGroup()
    return stateHolder
}

/**
 * Returns a TabStateHolder recreated only when config changes; role is read only at creation, so a
 * new role with the same config keeps the old one.
 */
fun rememberTabState(role: PageFlags, config: TabConfig, strategy: AdaptStrategy, enabled: Boolean, composer: Composer): TabStateHolder {
    val configChanged = composer.changed(config)
    var state = composer.rememberedValue()
    if (configChanged || state == ComposerConstants.Empty) {
        state = TabStateHolder(role, config)
        composer.updateRememberedValue(state)
    }
    val tabState = state as TabStateHolder
    (tabState.strategyState as SnapshotValue).value = strategy
    val enabledState = tabState.enabledState
    val boxedEnabled: Boolean? = enabled
    (enabledState as SnapshotValue).value = boxedEnabled
    return tabState
}

/**
 * Packs each calculator's size for index and density with its list position into one long and
 * sorts them, ordering by size and breaking ties by position. Example: size 10 at position 2 packs
 * to (10 shl 32) or 2.
 */
fun sortOffsets(calculators: List<*>, index: Int, density: Density) {
    val size = calculators.size
    // An empty list uses the shared empty array; the loop below then never runs and the function
    // returns early.
    var packed: LongArray = if (size == 0) {
        ArrayConstants.EmptyLongArray
    } else {
        LongArray(size)
    }
    var count = 0
    calculators.forEachIndexed { position, item ->
        // Calculated size in the high half, list position in the low half
        val entry = ((item as SizeCalculator).calculate(index, density).toLong() shl 32) or (position.toLong() and 0xffffffffL)
        val needed = count + 1
        // Grows to half again its size, or to the needed size if larger, when the array is full.
        if (packed.size < needed) {
            packed = packed.copyOf(Math.max(needed, packed.size * 3 / 2))
        }
        packed[count] = entry
        count++
    }
    if (count == 0) {
        return
    }
    // Only the filled prefix is sorted.
    packed.sort(0, count)
}
