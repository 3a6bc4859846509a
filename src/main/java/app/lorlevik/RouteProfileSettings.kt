/*
 * Moves stored .brf profiles once per process from an older folder into the current profiles
 * folder, and extends DirectionsSource for routers whose compute types are backed by profiles. A
 * compute type counts as valid only when a ProfileSettings can be built from its ID and this
 * source, and resolveType uses that check to accept, replace or reject types. isCompatible is a
 * composable that builds the same ProfileSettings and draws one row per setting, each bound to its
 * stored preference, followed by a help dialog driven by a remembered flag. Subclasses supply
 * setProfiles and profileCount, and Compose groups and nodes are opened and closed in matched
 * pairs, including on the early false return.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.lorlevik

import runtime.ComposerUtils
import app.directions.ComputeTypeRegistry
import app.dispatch.ComposableContent
import app.dispatch.StateAction
import app.settings.StateHandler
import app.mapoverlay.PrefStateUpdater
import app.lorlevik.settings.BooleanLorlevikSetting
import app.lorlevik.settings.EnumOption
import app.lorlevik.settings.EnumSetting
import app.lorlevik.settings.FloatLorlevikSetting
import app.lorlevik.settings.OptionLorlevikSetting
import app.lorlevik.settings.ProfileSettings
import app.ui.callbacks.OptionSliderHandler
import app.layout.ValueMapper
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.directions.sources.ComputeType
import effects.StateSyncEffect
import app.files2.FileUtils
import zc.PrefBinding as PrefState
import app.ui.content.PrefWriter
import java.io.File
import app.compose3.Dialogs
import kotlinx.coroutines.CoroutineScope
import theme.AppTheme
import logging.RouterLogger
import weltatra.android.locus.R
import app.ui6.ComponentsKt as Components
import app.ui6.TextFields
import app.ui6.ResourceImage as UiIcon
import app.ui6.AnnotatedText as UiText
import app.callback3.DirectionsSource
import app.locus.util2.LocusUtils
import app.form.NumberFieldState
import androidx.compose.material3.Typography
import zc.PrefStates
import app.layout.compose.SizeModifiers

/**
 * Base for routing engines that use the LorleVik profile system.
 */
abstract class RouteProfileSettings(nativePeer: Int) : DirectionsSource(nativePeer) {

    companion object {
        @JvmField
        var isProfileListReady = false
    }

    /**
     * The init block runs on every construction, but the file work is gated by the shared flag.
     */
    init {
        // move profiles if needed to new location
        if (!isProfileListReady) {
            val oldProfilesPath = File(LocusUtils.getRootDirectory(), "data/lorlevik")
            val newProfilesPath = File(LocusUtils.getRootDirectory(), "router/profiles2/")

            // ensure data location
            FileUtils.ensureDirectory(newProfilesPath)

            // move files
            val oldFiles: Array<File> = if (FileUtils.isValidDirectory(oldProfilesPath)) {
                // Only names ending in .brf are migrated. sortedArray orders the files by File's
                // natural path ordering, so each run handles them in the same sequence.
                FileUtils.listFilesFiltered(oldProfilesPath) { file -> file.name.endsWith(".brf") }.sortedArray()
            } else {
                // prepare empty array
                arrayOf()
            }
            for (oldFile in oldFiles) {
                val newFile = File(newProfilesPath, oldFile.name)
                // If the new folder already has a file with that name, the file there is kept and
                // the old one is deleted; otherwise the file is moved. Example: old a.brf and
                // b.brf with only b.brf already present gives a.brf moved and the old b.brf
                // deleted.
                if (FileUtils.exists5(newFile)) {
                    FileUtils.deleteQuietly3(oldFile, true)
                } else {
                    FileUtils.moveFile(oldFile, newFile)
                }
            }
        }
        // This sits outside the if, so the flag is also set when there was nothing to move. If a
        // file call throws, this line is not reached.
        isProfileListReady = true
    }

    /**
     * Set profile for correct standard.
     * @param possibleProfiles set of possible profiles
     */
    abstract fun setProfiles(possibleProfiles: Array<String>)

    /**
     * @return maximum number of allowed profiles. Each profile should be determined
     * by correct compute type ID.
     */
    abstract val profileCount: Int

    /**
     * @return `true` if input profile is [ComputeType] valid
     */
    fun isComputeTypeValid2(computeType: ComputeType): Boolean {
        // Validity depends only on whether the ProfileSettings constructor completes for this
        // type's ID and this source; the built object is discarded.
        try {
            // check validity
            ProfileSettings(computeType.id, this)
            return true
        } catch (e: Exception) {
            val category = LogCategory.CORE
            // The failure is logged only when the CORE category's minimum level priority is at
            // most 6. Either way, the method falls through to false.
            if (category.minLevel.priority <= 6) {
                (Logger.current ?: LoggerDefault)
                    .logE(Logger.tag(category, null), "isComputeTypeValid($computeType), router: $this", e)
            }
        }
        // This is reached only after an Exception. A Throwable that is not an Exception is not
        // caught and propagates to the caller.
        return false
    }

    /**
     * The compute type with the ID [typeId] (profiles are loaded by their type's ID).
     *
     * @throws IllegalArgumentException when this source has no such type, so that a profile of an
     * unknown type counts as invalid
     */
    fun typeForIndex(typeId: Int): ComputeType =
        getTypeById(typeId) ?: throw IllegalArgumentException("Unknown compute type '$typeId' in router ${getSourceName()}")

    /**
     * Description of this source for messages about its profiles.
     */
    fun sourceInfo(): SourceInfo = SourceInfo(getSourceName())

    /**
     * @property router name of the routing source
     */
    class SourceInfo(@JvmField val router: String)

    /**
     * Draws the settings editor for the profile of type and reports whether there was anything to
     * edit: false when the profile has no settings, true after drawing the rows and, when open,
     * the help dialog. It reads currentComposer, so it must run inside composition.
     */
    @androidx.compose.runtime.Composable final override fun isCompatible(type: ComputeType): Boolean {
        val composer = androidx.compose.runtime.currentComposer
        val changed = 0
        val centerAlignment = androidx.compose.ui.Alignment.CenterVertically
        val topAlignment = androidx.compose.ui.Alignment.Top
        val arrangement = androidx.compose.foundation.layout.Arrangement.Start
        val composerImpl = composer as androidx.compose.runtime.Composer
        // This outer replace group wraps the whole body. It is closed at the end, or just before
        // the early false return.
        composerImpl.startReplaceGroup(-1026995546)
        // With changed fixed at 0, each masked test reduces to the composer's own check: for
        // example (0 xor 0x30) = 48 > 32 and (0 and 0x30) = 0 ≠ 32. So invalid is true exactly
        // when composerImpl.changed reports a new this or a new type.
        val invalid = (((changed and 0x70) xor 0x30) > 32 && composerImpl.changed(this) || (changed and 0x30) == 32) or
                (((changed and 0xe) xor 6) > 4 && composerImpl.changed(type) || (changed and 6) == 4)
        var settingsSlot = composerImpl.rememberedValue()
        val empty = androidx.compose.runtime.Composer.Empty
        // ProfileSettings is rebuilt on the first composition or when the source or type changes.
        // Otherwise the remembered instance is reused across recompositions.
        if (invalid || settingsSlot === empty) {
            val id = type.id
            settingsSlot = ProfileSettings(id, this)
            composerImpl.updateRememberedValue(settingsSlot)
        }
        val settings = settingsSlot as ProfileSettings
        // The outer group must be closed before returning, or the composer's group stack would
        // stay unbalanced.
        if (settings.settings.isEmpty()) {
            composerImpl.endReplaceGroup()
            return false
        }
        var helpSlot = composerImpl.rememberedValue()
        // The help flag is remembered without keys, so an open dialog stays open even when the
        // type changes and settings are rebuilt.
        if (helpSlot === empty) {
            helpSlot = androidx.compose.runtime.mutableStateOf(false)
            composerImpl.updateRememberedValue(helpSlot)
        }
        val showHelp = helpSlot as androidx.compose.runtime.MutableState<Any?>

        // header row with title and help button
        val baseModifier = androidx.compose.ui.Modifier
        val headerModifier = d2.d_2.F(d2.h2_2.c(baseModifier, 1.0f), 16.0f, 0.0f, 4.0f, 0.0f, 10)
        val headerPolicy = d2.b2_2.a(arrangement, centerAlignment, composerImpl, 48)
        // The key hash, composition locals and materialized modifier are captured before the node
        // starts, then written into it below.
        val headerKeyHash = composerImpl.compoundKeyHash.hashCode()
        val headerLocals = composerImpl.currentCompositionLocalMap
        val headerMaterialized = w3.ComposedModifiers.materialize(composerImpl, headerModifier)
        composerImpl.startReusableNode()
        val inserting = composerImpl.inserting
        val createNode = runtime.NodeSetters.Constructor
        // On first insertion a new layout node is created; on recomposition the existing node at
        // this position is reused.
        if (inserting) {
            composerImpl.createNode(createNode)
        } else {
            composerImpl.useNode()
        }
        val setMeasurePolicy = runtime.NodeSetters.SetMeasurePolicy
        // The measure policy, locals, key hash and modifier are applied to the current node in
        // this order through ComposerUtils.set, using the NodeSetters callbacks.
        ComposerUtils.set(composerImpl, headerPolicy, setMeasurePolicy)
        val setLocals = runtime.NodeSetters.SetResolvedCompositionLocals
        ComposerUtils.set(composerImpl, headerLocals, setLocals)
        val setKeyHash = runtime.NodeSetters.SetCompositeKeyHash
        runtime.ComposerUtils.set(composerImpl, headerKeyHash, setKeyHash)
        val setModifier = runtime.NodeSetters.SetModifier
        ComposerUtils.set(composerImpl, headerMaterialized, setModifier)
        Components.showTopSection(UiText(R.string.parameters, arrayOf<UiText>(), 0L, 252), null, rowWeight(1.0f, true),
            composerImpl, 8, 6)
        val helpIcon = UiIcon(R.drawable.ic_question_circle_outline, 6, null)
        // The open action depends only on showHelp, which is itself remembered once, so one
        // instance can live for the whole composition.
        var openHelp = composerImpl.rememberedValue()
        if (openHelp === empty) {
            openHelp = StateAction(21, showHelp)
            composerImpl.updateRememberedValue(openHelp)
        }
        Components.iconButton(helpIcon, null, null, false, null, null, openHelp as () -> Unit, composerImpl,
            1572864, 62)
        // This closes the header node, whose children are the title and the help button.
        composerImpl.endNode()

        // This replace group wraps all setting rows. Each kind below opens its own inner group, so
        // rows of different kinds keep separate slots.
        composerImpl.startReplaceGroup(899800853)
        // Each setting kind has its own row layout. OptionLorlevikSetting is the last accepted
        // kind, and any other kind ends in the throw below.
        for (setting in settings.settings) {
            if (setting is EnumSetting) {
                composerImpl.startReplaceGroup(-1626721942)
                val preference = setting.preference
                val options = setting.options
                val pref = preference.value
                // The preference's current value is collected as Compose state, so a stored change
                // triggers recomposition.
                val prefValue = PrefStates.collectAsState(pref, composerImpl)
                // PrefState pairs the collected value with a PrefWriter for the same preference.
                // It is rebuilt when either the value or the preference object changes.
                val prefChanged = composerImpl.changed(prefValue) or composerImpl.changed(pref)
                var stateSlot = composerImpl.rememberedValue()
                if (prefChanged || stateSlot === empty) {
                    val writer = PrefWriter(pref, 0)
                    stateSlot = PrefState(prefValue, writer)
                    composerImpl.updateRememberedValue(stateSlot)
                }
                val prefState = stateSlot as PrefState
                // Internal profiles edit an enum with a slider over option positions, and other
                // profiles use a dropdown. Both write through prefState.
                if (settings.profile.isInternal) {
                    composerImpl.startReplaceGroup(-1626585325)
                    val rowModifier = SizeModifiers.padding(baseModifier, 0.0f, 16.0f, 0.0f, 0.0f, 13)
                    val rowPolicy = d2.b2_2.a(arrangement, topAlignment, composerImpl, 0)
                    val rowKeyHash = composerImpl.compoundKeyHash.hashCode()
                    val rowLocals = composerImpl.currentCompositionLocalMap
                    val rowMaterialized = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(createNode)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, rowPolicy, setMeasurePolicy)
                    ComposerUtils.set(composerImpl, rowLocals, setLocals)
                    runtime.ComposerUtils.set(composerImpl, rowKeyHash, setKeyHash)
                    ComposerUtils.set(composerImpl, rowMaterialized, setModifier)
                    val title = setting.title
                    Components.StyledLabel(UiText(title, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, null, false,
                        d2.d_2.D(baseModifier, 16.0f, 0.0f, 2).f(rowWeight(1.0f, true)), composerImpl, 8, 0, 262142)
                    // The label reads the preference directly rather than prefState, and it is
                    // empty when the stored value matches no option.
                    val selected = options.firstOrNull { it.value == preference.value.get() }
                    val selectedLabel = selected?.label ?: ""
                    Components.StyledLabel(UiText(selectedLabel, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, null, false,
                        SizeModifiers.padding(baseModifier, 0.0f, 0.0f, 16.0f, 0.0f, 11), composerImpl, 8, 0, 262142)
                    composerImpl.endNode()
                    // The slider works in option indices, not values. indexOfFirst gives -1 when
                    // the stored string matches no option, and that becomes position -1f.
                    val index = options.indexOfFirst { it.value == prefState.state.value as String }
                    val position = index.toFloat()
                    val sliderModifier = SizeModifiers.padding(baseModifier, 16.0f, 0.0f, 2)
                    // Example: 4 options give range 0f..3f and steps 2, so the thumb has stops at
                    // 0, 1, 2 and 3, one per option.
                    val range = 0.0f..(options.size - 1.0f)
                    val steps = options.size - 2
                    // The change handler is rebuilt when prefState or the setting instance
                    // changes, so it always writes through the current state.
                    val sliderChanged = composerImpl.changed(prefState) or composerImpl.changedInstance(setting)
                    var onChange = composerImpl.rememberedValue()
                    if (sliderChanged || onChange === empty) {
                        onChange = OptionSliderHandler(8, setting, prefState)
                        composerImpl.updateRememberedValue(onChange)
                    }
                    Components.Slider(position, onChange as (Float) -> Unit, range, steps, false, sliderModifier,
                        composerImpl, 0, 16)
                    composerImpl.endReplaceGroup()
                } else {
                    // For non-internal profiles, a row shows the title on the left and a dropdown
                    // of the options.
                    composerImpl.startReplaceGroup(-1625253813)
                    val rowModifier = SizeModifiers.padding(baseModifier, 0.0f, 16.0f, 0.0f, 0.0f, 13)
                    val rowPolicy = d2.b2_2.a(arrangement, centerAlignment, composerImpl, 48)
                    val rowKeyHash = composerImpl.compoundKeyHash.hashCode()
                    val rowLocals = composerImpl.currentCompositionLocalMap
                    val rowMaterialized = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(createNode)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, rowPolicy, setMeasurePolicy)
                    ComposerUtils.set(composerImpl, rowLocals, setLocals)
                    runtime.ComposerUtils.set(composerImpl, rowKeyHash, setKeyHash)
                    ComposerUtils.set(composerImpl, rowMaterialized, setModifier)
                    val title = setting.title
                    val titleText = UiText(title, null, 0L, 0L, null, 254)
                    val titleModifier = SizeModifiers.padding(baseModifier, 16.0f, 0.0f, 2)
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val titleWeight = if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f
                    Components.StyledLabel(titleText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        null, false, titleModifier.f(rowWeight(titleWeight, true)), composerImpl, 8, 0, 262142)
                    val items = options.toList()
                    // An unknown stored value shows the first option as selected. first() requires
                    // the options to be non-empty.
                    val selected = options.firstOrNull { it.value == prefState.state.value as String }
                        ?: options.first()
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val dropDownWeight = if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f
                    val dropDownModifier = d2.d_2.F(rowWeight(dropDownWeight, true), 0.0f, 0.0f, 16.0f, 0.0f, 11)
                    // The select handler is keyed only on prefState. The item label mapper below
                    // has no inputs, so it is remembered once.
                    val selectChanged = composerImpl.changed(prefState)
                    var onSelect = composerImpl.rememberedValue()
                    if (selectChanged || onSelect === empty) {
                        onSelect = StateHandler(18, prefState)
                        composerImpl.updateRememberedValue(onSelect)
                    }
                    val onSelectHandler = onSelect as (EnumOption) -> Unit
                    var itemLabel = composerImpl.rememberedValue()
                    if (itemLabel === empty) {
                        itemLabel = ValueMapper(10)
                        composerImpl.updateRememberedValue(itemLabel)
                    }
                    Components.DropDown(items, selected, onSelectHandler, itemLabel as (EnumOption) -> String, false,
                        null, null, null, null, false, false, dropDownModifier, composerImpl, 805309440, 6, 496)
                    // This closes the dropdown row node before the inner and enum groups are
                    // closed.
                    composerImpl.endNode()
                    composerImpl.endReplaceGroup()
                }
                composerImpl.endReplaceGroup()
            } else if (setting is BooleanLorlevikSetting) {
                composerImpl.startReplaceGroup(-1623710075)
                // Boolean settings render as a single checkbox whose checked state comes from the
                // remembered preference state.
                val boolState = PrefStates.rememberBoolean(setting.preference, composerImpl, 8)
                val checked = boolState.state.value as Boolean
                // The handler is rebuilt when the boolean state object changes, so toggles write
                // to the current state.
                val checkChanged = composerImpl.changed(boolState)
                var onCheckedChange = composerImpl.rememberedValue()
                if (checkChanged || onCheckedChange === empty) {
                    onCheckedChange = PrefStateUpdater(boolState, 4)
                    composerImpl.updateRememberedValue(onCheckedChange)
                }
                val onCheckedHandler = onCheckedChange as (Boolean) -> Unit
                val title = setting.title
                Components.CheckBox(checked, onCheckedHandler, UiText(title, null, 0L, 0L, null, 254), null, null,
                    false, null, composerImpl, 4096, 500)
                composerImpl.endReplaceGroup()
            } else if (setting is FloatLorlevikSetting) {
                composerImpl.startReplaceGroup(-1623274525)
                // The float preference is exposed as Compose state. It backs both the text field's
                // seed and the sync effect below.
                val floatState = PrefStates.rememberFloat(setting.preference, composerImpl)
                val settingChanged = composerImpl.changed(setting)
                var fieldSlot = composerImpl.rememberedValue()
                // The field state is seeded from the preference value only when created or when
                // the setting changes. Later preference changes reach the field only through the
                // effect below.
                if (settingChanged || fieldSlot === empty) {
                    val current = (floatState.state.value as Number).toFloat()
                    fieldSlot = NumberFieldState(current, 0.0f, 0.0f, 126)
                    composerImpl.updateRememberedValue(fieldSlot)
                }
                val fieldState = fieldSlot as NumberFieldState
                // The effect lambda is rebuilt when the field state or the float state changes.
                val effectChanged = composerImpl.changedInstance(fieldState) or composerImpl.changed(floatState)
                var effect = composerImpl.rememberedValue()
                if (effectChanged || effect === empty) {
                    effect = StateSyncEffect(fieldState, floatState, null, 13)
                    composerImpl.updateRememberedValue(effect)
                }
                // The effect is keyed on fieldState, so it restarts whenever a new field state is
                // created.
                ComposerUtils.launchedEffect(composerImpl, fieldState, effect as Function2<*, *, *>)
                val rowModifier = SizeModifiers.padding(baseModifier, 0.0f, 16.0f, 0.0f, 0.0f, 13)
                val rowPolicy = d2.b2_2.a(arrangement, topAlignment, composerImpl, 0)
                val rowKeyHash = composerImpl.compoundKeyHash.hashCode()
                val rowLocals = composerImpl.currentCompositionLocalMap
                val rowMaterialized = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(createNode)
                } else {
                    composerImpl.useNode()
                }
                ComposerUtils.set(composerImpl, rowPolicy, setMeasurePolicy)
                ComposerUtils.set(composerImpl, rowLocals, setLocals)
                runtime.ComposerUtils.set(composerImpl, rowKeyHash, setKeyHash)
                ComposerUtils.set(composerImpl, rowMaterialized, setModifier)
                val title = setting.title
                val titleText = UiText(title, null, 0L, 0L, null, 254)
                val bottomAlignment = androidx.compose.ui.Alignment.Bottom
                // The title is aligned to the row's bottom and takes weight 1, sharing the row
                // with the number field that follows.
                Components.StyledLabel(titleText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                    false, d2.d_2.F(rowAlign(bottomAlignment), 16.0f, 0.0f, 16.0f, 12.0f, 2).f(rowWeight(1.0f, true)),
                    composerImpl, 8, 0, 262142)
                TextFields.TextField(null, fieldState, false, null, null, null, null, null, null, null, false, false,
                    false, d2.h2_2.q(baseModifier, 100.0f), null, composerImpl, 0, 27648, 106493)
                composerImpl.endNode()
                composerImpl.endReplaceGroup()
            } else {
                // After the enum, boolean and float checks, only OptionLorlevikSetting is
                // accepted. Any other kind aborts composition here.
                if (setting !is OptionLorlevikSetting) {
                    throw NoWhenBranchMatchedException()
                }
                composerImpl.startReplaceGroup(-1621826794)
                val preference = setting.preference
                val options = setting.options
                // The slider value and its writes go through this float state of the option
                // preference.
                val floatState = PrefStates.rememberFloat(preference, composerImpl)
                val rowModifier = SizeModifiers.padding(baseModifier, 0.0f, 16.0f, 0.0f, 0.0f, 13)
                val rowPolicy = d2.b2_2.a(arrangement, topAlignment, composerImpl, 0)
                val rowKeyHash = composerImpl.compoundKeyHash.hashCode()
                val rowLocals = composerImpl.currentCompositionLocalMap
                val rowMaterialized = w3.ComposedModifiers.materialize(composerImpl, rowModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(createNode)
                } else {
                    composerImpl.useNode()
                }
                ComposerUtils.set(composerImpl, rowPolicy, setMeasurePolicy)
                ComposerUtils.set(composerImpl, rowLocals, setLocals)
                runtime.ComposerUtils.set(composerImpl, rowKeyHash, setKeyHash)
                ComposerUtils.set(composerImpl, rowMaterialized, setModifier)
                val title = setting.title
                val titleText = UiText(title, null, 0L, 0L, null, 254)
                val titleModifier = SizeModifiers.padding(baseModifier, 16.0f, 0.0f, 2)
                if (!(1.0f > 0.0)) {
                    throw IllegalArgumentException("invalid weight; must be greater than zero")
                }
                val titleWeight = if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f
                val weightedTitleModifier = titleModifier.f(rowWeight(titleWeight, true))
                Components.StyledLabel(titleText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                    false, weightedTitleModifier, composerImpl, 8, 0, 262142)
                // pick the option closest to the stored value
                val closest = options.minByOrNull { Math.abs(it.value - preference.get().toFloat()) }
                // Ties keep the earlier option. Example: option values 1, 2 and 5 with a stored
                // 3.4 give distances 2.4, 1.4 and 1.6, so the label of 2 is shown. No options
                // gives null and an empty label.
                val closestLabel = closest?.label ?: ""
                Components.StyledLabel(UiText(closestLabel, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, null, false,
                    SizeModifiers.padding(baseModifier, 0.0f, 0.0f, 16.0f, 0.0f, 11), composerImpl, 8, 0, 262142)
                composerImpl.endNode()
                // The thumb position comes from the state, while the label above reads the
                // preference directly.
                val sliderValue = (floatState.state.value as Number).toFloat()
                val sliderModifier = SizeModifiers.padding(baseModifier, 16.0f, 4.0f, 16.0f, 0.0f, 8)
                // The range runs from the first option's value to the last, which requires
                // non-empty options in ascending order. Example: values 0, 1, 2, 3, 4 give range
                // 0..4 and steps 3, one stop per value when the values are evenly spaced.
                val minValue = options.first().value
                val maxValue = options.last().value
                val range = minValue..maxValue
                val steps = options.size - 2
                // The handler is rebuilt when the float state changes, and it writes slider values
                // to that state.
                val sliderChanged = composerImpl.changed(floatState)
                var onChange = composerImpl.rememberedValue()
                if (sliderChanged || onChange === empty) {
                    onChange = PrefStateUpdater(floatState, 5)
                    composerImpl.updateRememberedValue(onChange)
                }
                Components.Slider(sliderValue, onChange as (Float) -> Unit, range, steps, false, sliderModifier,
                    composerImpl, 0, 16)
                // When hasLimitLabels is set, an extra row under the slider shows minLabel and
                // maxLabel in the theme's bodySmall style.
                if (setting.hasLimitLabels) {
                    composerImpl.startReplaceGroup(-1620614570)
                    val labelsModifier = SizeModifiers.padding(baseModifier, 0.0f, 0.0f, 0.0f, 16.0f, 7)
                    val labelsPolicy = d2.b2_2.a(arrangement, topAlignment, composerImpl, 0)
                    val labelsKeyHash = composerImpl.compoundKeyHash.hashCode()
                    val labelsLocals = composerImpl.currentCompositionLocalMap
                    val labelsMaterialized = w3.ComposedModifiers.materialize(composerImpl, labelsModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(createNode)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composerImpl, labelsPolicy, setMeasurePolicy)
                    ComposerUtils.set(composerImpl, labelsLocals, setLocals)
                    runtime.ComposerUtils.set(composerImpl, labelsKeyHash, setKeyHash)
                    ComposerUtils.set(composerImpl, labelsMaterialized, setModifier)
                    val minLabel = setting.minLabel
                    val minText = UiText(minLabel, null, 0L, 0L, null, 254)
                    val localTypography = AppTheme.LocalTypography
                    Components.StyledLabel(minText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (composerImpl.consume(localTypography) as Typography).bodySmall, false,
                        SizeModifiers.padding(baseModifier, 16.0f, 0.0f, 0.0f, 0.0f, 14), composerImpl, 8, 0, 196606)
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val spacerWeight = if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f
                    // The weighted spacer takes the free width between the two labels.
                    Components.Spacer(composerImpl, rowWeight(spacerWeight, true))
                    val maxLabel = setting.maxLabel
                    Components.StyledLabel(UiText(maxLabel, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, (composerImpl.consume(localTypography) as Typography).bodySmall, false,
                        SizeModifiers.padding(baseModifier, 0.0f, 0.0f, 16.0f, 0.0f, 11), composerImpl, 8, 0, 196606)
                    composerImpl.endNode()
                    composerImpl.endReplaceGroup()
                } else {
                    // An empty group keeps the slot layout in step whether or not the limit row is
                    // present.
                    composerImpl.startReplaceGroup(-1619702581)
                    composerImpl.endReplaceGroup()
                }
                composerImpl.endReplaceGroup()
            }
        }
        // This closes the group around the loop of setting rows.
        composerImpl.endReplaceGroup()

        // help dialog
        if (showHelp.value as Boolean) {
            // The help dialog is drawn only while the remembered flag is true.
            composerImpl.startReplaceGroup(2131141850)
            // The dismiss action depends only on the once-remembered showHelp, so it is also
            // remembered without keys.
            var closeHelp = composerImpl.rememberedValue()
            if (closeHelp === empty) {
                closeHelp = StateAction(22, showHelp)
                composerImpl.updateRememberedValue(closeHelp)
            }
            val onDismiss = closeHelp as () -> Unit
            val dialogIcon = UiIcon(R.drawable.ic_question_circle_outline, 6, null)
            // The dialog body is built from these settings through ComposableContent, and its
            // buttons from DialogButtons with the same flag.
            Dialogs.Dialog(onDismiss, dialogIcon, UiText(R.string.parameters, arrayOf<UiText>(), 0L, 252), null,
                q3.ComposableLambdas.rememberComposableLambda(2024856191, ComposableContent(settings, 7), composerImpl),
                q3.ComposableLambdas.rememberComposableLambda(503422510, DialogButtons(0, showHelp), composerImpl), false, 0L,
                0L, null, composerImpl, 221702, 968)
            composerImpl.endReplaceGroup()
        } else {
            // An empty group in the closed state keeps both branches at the same group depth.
            composerImpl.startReplaceGroup(2131943324)
            composerImpl.endReplaceGroup()
        }
        // This closes the outer group opened at the top. Returning true signals that the profile
        // had settings to show.
        composerImpl.endReplaceGroup()
        return true
    }

    /**
     * Starts from the base resolution; a null from it is passed straight through. A type is
     * accepted when it is the no-type or when its profile builds.
     */
    final override fun resolveType(rawType: ComputeType, checkForExistence: Boolean): ComputeType? {
        val resolvedType = super.resolveType(rawType, checkForExistence) ?: return null
        if (resolvedType.isNoType || isComputeTypeValid2(resolvedType)) {
            return resolvedType
        } else if (checkForExistence) {
            // An invalid type with checkForExistence set is replaced by the registry type for 100
            // instead of being rejected.
            return ComputeTypeRegistry.createComputeType(100)
        } else {
            // Without checkForExistence, an invalid profile is logged against the raw type and
            // resolution fails with null.
            RouterLogger.log(rawType, "Invalid profile ")
            return null
        }
    }

    /**
     * Every LorleVik-profile source reports itself as a search source.
     */
    final override fun isSearchSource(): Boolean
        {
            return true
        }

}
