/*
 * Runs one of many unrelated three-argument bodies, chosen by caseIndex, after casting p0, p1 and
 * p2 to the types that body expects. The bodies fall into four groups. Composable list items,
 * headers and info bars take a scope, a Composer and a changed-flags Int. KML child-element
 * handlers take an XmlReader, a target node and the tag name. Cases 17 and 18 are measure blocks
 * taking a MeasureScope, a Measurable and Constraints, and the coordinate formatters take two
 * Doubles and sometimes a Boolean. Callers must pass arguments that match the chosen index, or the
 * first cast throws ClassCastException. The only field is caseIndex; composable state lives in the
 * Composer's remembered slots.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.settings

import runtime.ComposerUtils
import app.draw.DispatchCallable
import callbacks.CacheConfig
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefEnum
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.coordinate.CoordinateFormat
import app.coordinate.CoordinateFormat2
import app.coordinate.CoordFormatter as CoordinateFormatter
import app.coordinate.IrishGridProjection
import app.coordinate.OsGridFormat
import com.dradenia.android.library.mapCore.settings.PrefsMco
import app.locus.util2.LocusUtils
import app.layout.compose.SizeModifiers
import d2.n_2
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import app.locus.ui.CoordinateFormats
import app.locus.ui.ProjTransformer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import norsatra.NorsaTra
import app.listeners2.Utils
import app.util15.AppHelpers
import app.kml.color.ItemListNode
import app.kml.color.SimpleListNode
import app.kml.style.ColorMode
import app.kml.style.ListItemIcon as KmlIcon
import app.kml.style.KmlLabelStyle
import app.kml.style.KmlLineStyle
import app.kml.style.KmlNode
import app.kml.style.KmlPolyStyle
import app.kml.style.LoadState
import app.kml.style.VisibilityMode
import kotlin.jvm.internal.Reflection
import com.google.openlocationcode.OpenLocationCode as LocationCode
import weltatra.android.locus.R
import app.mapoverlay.ActionLambda3
import app.convert.LooseValueParser
import app.calendar.ScrollOffsetCallback
import app.settings.ValueSetter
import app.locus.background.BoolPrefs
import app.context.ResourceUtils
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import androidx.compose.animation.AnimatedVisibilityScope
import app.ui6.ComponentsKt.Companion.AddIconButton
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt.Companion.ExpandableCard
import app.ui6.FullScreenMode
import app.ui6.MessageSeverity
import app.ui6.ResIllustration
import app.ui6.RichTextComponents
import app.ui6.ComponentsKt.Companion.ItemDivider as SpacerBlock
import app.ui6.ComponentsKt.Companion.StyledLabel
import app.ui6.ComponentsKt.Companion.ContentScaffold as showEmptyState
import app.ui6.ComponentsKt.Companion.messageBox as showSectionBar
import app.ui6.ComponentsKt.Companion.showTopSection
import androidx.compose.ui.node.ComposeUiNode
import app.xml.XmlReader
import java.util.Objects

/**
 * Several merged lambda bodies in one class; [caseIndex] selects the one that runs.
 */
class LambdaDispatcher(val caseIndex: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * The result is the selected branch's value: Unit for the composable and XML bodies, the
     * layout result for cases 17 and 18, whatever the formatter returns for the coordinate cases,
     * and null when case 24 meets an unlisted format ordinal.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        return when (caseIndex) {
            // Cases 0, 2 and 3 show a header from a fixed English literal, while cases 5 and 6
            // take the header from a string resource; all five pass the trailing ints 8 and 14 to
            // showTopSection.
            0 -> {
                val scopeParam = p0 as LazyItemScope
                val composer = p1 as Composer
                val flags = p2 as Int
                // Mask 17 tests the bit values 16 and 1 together: the result is 0 only for the
                // pattern 16 with bit 1 clear, so flags 16 gives 0 while flags 17 or 0 give 1.
                // This result and the low bit go to ComposerUtils.shouldExecute, whose answer
                // chooses between running the body and skipToGroupEnd.
                val shouldRecompute = if ((flags and 17) != 16) 1 else 0
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute != 0)) {
                    val text = AnnotatedText("Base settings", null, 0L, 0L, null, 254)
                    showTopSection(text, null, null, typedComposer, 8, 14)
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val scopeParam = p0 as LazyItemScope
                val composer = p1 as Composer
                val flags = p2 as Int
                val shouldRecompute = if ((flags and 17) != 16) 1 else 0
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute != 0)) {
                    // rememberedValue reads the slots in order, and this body reads two of them,
                    // first the state and then the setter. Their order must stay the same on every
                    // pass, or each read would receive the other's object.
                    val stateInternal = typedComposer.rememberedValue()
                    var mutableState: MutableState<*>
                    // The preference is read only while the slot still equals the empty marker. Once
                    // mutableState is stored, later passes take loadFlag from that stored state
                    // rather than from secondBoolPref.
                    if (stateInternal === Composer.Empty) {
                        val pref = BoolPrefs.secondBoolPref.value as PrefBoolean
                        val prefBool = pref.get()
                        mutableState = androidx.compose.runtime.mutableStateOf(prefBool)
                        typedComposer.updateRememberedValue(mutableState)
                    } else {
                        mutableState = stateInternal as MutableState<*>
                    }
                    // On first composition this is the stored preference; on later passes it is
                    // whatever mutableState currently holds.
                    val loadFlag = mutableState.value as Boolean
                    var onChangeReceiver = typedComposer.rememberedValue()
                    if (onChangeReceiver === Composer.Empty) {
                        // The setter is built once with 0 and the same mutableState object created
                        // above, then stored, so every later pass reuses an instance bound to that
                        // state.
                        onChangeReceiver = ValueSetter(0, mutableState)
                        typedComposer.updateRememberedValue(onChangeReceiver)
                    }
                    // requireNonNull throws NullPointerException if getStringRes yields null, so a
                    // missing string stops composition here instead of showing an empty title.
                    val title = AnnotatedText(Objects.requireNonNull(ResourceUtils.getStringRes(R.string.pref_debug_logs_to_file)) as String,
                        null, 0L, 0L, null, 254)
                    // The card receives the remembered flag and the remembered setter, so both the
                    // toggle position and its change handler stay tied to the one state object.
                    ExpandableCard(
                        loadFlag,
                        onChangeReceiver as Function1<Any?, Unit>,
                        title, null, null, false,
                        null, typedComposer, 4144, 500)
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val scopeParam = p0 as LazyItemScope
                val composer = p1 as Composer
                val flags = p2 as Int
                val shouldRecompute = if ((flags and 17) != 16) 1 else 0
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute != 0)) {
                    val text = AnnotatedText("Categories", null, 0L, 0L, null, 254)
                    showTopSection(text, null, null, typedComposer, 8, 14)
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                val scopeParam = p0 as LazyItemScope
                val composer = p1 as Composer
                val flags = p2 as Int
                val shouldRecompute = if ((flags and 17) != 16) 1 else 0
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute != 0)) {
                    val text = AnnotatedText("Debug", null, 0L, 0L, null, 254)
                    showTopSection(text, null, null, typedComposer, 8, 14)
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                // Unlike the list-item cases, this body runs in a ColumnScope and builds a
                // range-slider row titled with the map-offset string.
                val scopeParam = p0 as ColumnScope
                val composer = p1 as Composer
                val flags = p2 as Int
                val shouldRecompute = if ((flags and 17) != 16) 1 else 0
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute != 0)) {
                    val controlMode = FullScreenMode.STANDARD
                    val title = AnnotatedText(R.string.map_offset, arrayOf<AnnotatedText>(), 0L, 252)
                    val store = LocusUtils.getDataStore()
                    val prefs = store.getDataSource()
                    // createManualItem is called with 1105 on each pass that runs the body; its
                    // result chooses the replace group and decides whether an overlay lambda is
                    // built.
                    val slotTableValue = prefs.createManualItem(1105)
                    var overlay: androidx.compose.runtime.internal.ComposableLambda? = null
                    if (slotTableValue == null) {
                        // Each branch passes its own key to startReplaceGroup, and the two keys differ by one.
                        // Both branches end with endReplaceGroup. Keep that pairing intact when editing
                        // either branch.
                        typedComposer.startReplaceGroup(-283982307)
                        typedComposer.endReplaceGroup()
                    } else {
                        typedComposer.startReplaceGroup(-283982306)
                        val receiver = ActionLambda3(slotTableValue, 0)
                        // The lambda is remembered under key 1943236569 and wraps an ActionLambda3
                        // over the looked-up value with 0; it exists only in this branch, so
                        // overlay stays null when the lookup returns null.
                        overlay = q3.ComposableLambdas.rememberComposableLambda(1943236569, receiver, typedComposer)
                        typedComposer.endReplaceGroup()
                    }
                    // overlay fills the fifth argument, which is null when no item was found and
                    // the remembered lambda otherwise; controlMode STANDARD and the title lead the
                    // list.
                    RichTextComponents.showRangeSlider(controlMode, title, null,
                        null, overlay, 0L, 0L, null,
                        typedComposer, 70, 236)
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                val scopeParam = p0 as LazyItemScope
                val composer = p1 as Composer
                val flags = p2 as Int
                val shouldRecompute = if ((flags and 17) != 16) 1 else 0
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute != 0)) {
                    val text = AnnotatedText(R.string.date, arrayOf<AnnotatedText>(), 0L, 252)
                    showTopSection(text, null, null, typedComposer, 8, 14)
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            6 -> {
                val scopeParam = p0 as LazyItemScope
                val composer = p1 as Composer
                val flags = p2 as Int
                val shouldRecompute = if ((flags and 17) != 16) 1 else 0
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute != 0)) {
                    val text = AnnotatedText(R.string.folders, arrayOf<AnnotatedText>(), 0L, 252)
                    showTopSection(text, null, null, typedComposer, 8, 14)
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            7 -> {
                val scopeParam = p0 as LazyItemScope
                val composer = p1 as Composer
                val flags = p2 as Int
                val shouldRecompute = if ((flags and 17) != 16) 1 else 0
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute != 0)) {
                    // Case 7 shows an INFO bar with the geotagged-media hint, a remembered
                    // callback and a margin modifier from d2.d_2.F.
                    val severity = MessageSeverity.INFO
                    val stateInternal = typedComposer.rememberedValue()
                    var callback: Function0<Unit>
                    // CacheConfig(16) is built only while the slot equals the empty marker and is then
                    // stored, so later passes hand showSectionBar the same callback instance.
                    if (stateInternal === Composer.Empty) {
                        // The cast checks only the Function0 interface, so it fails on the first
                        // composition if CacheConfig does not implement it.
                        callback = CacheConfig(16) as Function0<Unit>
                        typedComposer.updateRememberedValue(callback)
                    } else {
                        callback = stateInternal as Function0<Unit>
                    }
                    val title = AnnotatedText(R.string.geotagged_media_map_overlay_hint,
                        arrayOf<AnnotatedText>(), 0L, 252)
                    val margin = d2.d_2.F(androidx.compose.ui.Modifier, 16.0f, 8.0f, 16.0f, 0.0f, 8)
                    showSectionBar(severity, false, callback, null,
                        title, false, null, 0.0f, margin,
                        typedComposer, 805568902, 474)
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                // Cases 8 and 9 handle child elements of a list node by tag name, compared
                // ignoring case; a tag outside the chain reads no text and the body returns Unit.
                val parser = p0 as XmlReader
                val nodeRef = p1 as SimpleListNode
                val tag = p2 as String
                // Each matched tag consumes the element text with readText; the coordinates branch
                // replaces nodeRef.items with what AppHelpers.parseLocations builds from that
                // text.
                if (tag.equals("gx:altitudeOffset", true)) { val txt: String = parser.readText(); LooseValueParser.parseDoubleOrZero(txt) }
                else if (tag.equals("extrude", true)) { val txt: String = parser.readText(); LooseValueParser.parseBooleanOr(txt, false) }
                else if (tag.equals("tessellate", true)) { val txt: String = parser.readText(); LooseValueParser.parseBooleanOr(txt, false) }
                else if (tag.equals("altitudeMode", true)) { val txt: String = parser.readText(); txt }
                else if (tag.equals("gx:drawOrder", true)) { val txt: String = parser.readText(); LooseValueParser.parseIntOr(0, txt) }
                else if (tag.equals("coordinates", true)) { val content: String = parser.readText(); nodeRef.items = AppHelpers.parseLocations(content) }
                Unit
            }
            9 -> {
                val parser = p0 as XmlReader
                val nodeRef = p1 as ItemListNode
                val tag = p2 as String
                // Same tag chain as case 8 without gx:drawOrder, with an ItemListNode as the
                // target whose items the coordinates branch replaces.
                if (tag.equals("gx:altitudeOffset", true)) { val t: String = parser.readText(); LooseValueParser.parseDoubleOrZero(t) }
                else if (tag.equals("extrude", true)) { val t: String = parser.readText(); LooseValueParser.parseBooleanOr(t, false) }
                else if (tag.equals("tessellate", true)) { val t: String = parser.readText(); LooseValueParser.parseBooleanOr(t, false) }
                else if (tag.equals("altitudeMode", true)) { val t: String = parser.readText(); t }
                else if (tag.equals("coordinates", true)) { val t: String = parser.readText(); nodeRef.items = AppHelpers.parseLocations(t) }
                Unit
            }
            10 -> {
                // Case 10 takes an Int in p0 and shows it as the text "<value> %" inside a layout
                // node whose size and font depend on it.
                val value = p0 as Int
                val composer = p1 as Composer
                var flags = p2 as Int
                // When the flag values 2 and 4 carry no change information, the composer is asked
                // whether value changed and the answer is recorded: 4 if changed, 2 if not. For
                // example, incoming flags 16 with an unchanged value become 18.
                if ((flags and 6) == 0) { val eq = (composer as Composer).changed(value); flags = flags or if (eq) 4 else 2 }
                // Mask 19 covers the values 16, 2 and 1, and the body is skipped only for the
                // exact pattern 18, as in the 16 to 18 case above. With a changed value, 16
                // becomes 20, and 20 and 19 give 16, so the body runs.
                val shouldRecompute = (flags and 19) != 18
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute)) {
                    val alignment = androidx.compose.ui.Alignment.Center
                    val base = androidx.compose.ui.Modifier
                    val sized = SizeModifiers.fillMaxWidth(base, 1.0f)
                    // The modifier chain applies SizeModifiers.fillMaxWidth with 1.0f and then
                    // height with 80.0f to the base Modifier; the measure policy comes from n_2.c
                    // with Alignment.Center.
                    val final = SizeModifiers.height(sized, 80.0f)
                    val measurePolicy = n_2.c(alignment, false)
                    // hashCode of an Int is the Int itself, so this is the composer's compound key
                    // hash unchanged.
                    val compositeHash = typedComposer.compoundKeyHash.hashCode()
                    val localMap = typedComposer.currentCompositionLocalMap
                    val modifierImpl = w3.ComposedModifiers.materialize(typedComposer, final)
                    val factoryLambda = ComposeUiNode.Constructor
                    // startReusableNode opens the node that endNode closes below. Between them the
                    // node is created or reused, the measure policy, composition locals, key hash
                    // and modifier are set, and StyledLabel composes as its child. Moving endNode
                    // above the label would make it a sibling.
                    typedComposer.startReusableNode()
                    // inserting is true when this group is being added for the first time, so
                    // createNode builds the node through ComposeUiNode.Constructor; on
                    // recomposition useNode takes the existing node instead.
                    if (typedComposer.inserting) { typedComposer.createNode(factoryLambda) } else { typedComposer.useNode() }
                    ComposerUtils.set(typedComposer, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(typedComposer, localMap, runtime.NodeSetters.SetResolvedCompositionLocals)
                    ComposerUtils.set(typedComposer, compositeHash, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(typedComposer)
                    ComposerUtils.set(typedComposer, modifierImpl, runtime.NodeSetters.SetModifier)
                    val textStr = "$value %"
                    val text = AnnotatedText(textStr, null, 0L, 0L, null, 254)
                    // Bit 32 is set through 4294967296L (1 shl 32), and the low 32 bits hold the
                    // raw Float bits of value * 14 / 100, matching how Compose packs a TextUnit.
                    // For example, value 50 stores 7.0f and value 100 stores 14.0f. The 0xFFFFFFFF
                    // mask stops a negative float's sign bit from spreading into the high word.
                    val fontSize = 4294967296L or ((value.toFloat() * 14.0f / 100.0f).toRawBits().toLong() and 0xFFFFFFFFL)
                    // Only the text and the packed size are set; every other argument is null, 0
                    // or false, apart from the trailing ints.
                    StyledLabel(text, 0L, null, fontSize, null,
                        null, null, 0L, null,
                        0L, 0, false, 0,
                        0, null, null, false,
                        null, typedComposer, 8, 0,
                        524278)
                    typedComposer.endNode()
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                // Case 11 handles KML node children: bgColor and textColor go through
                // AppHelpers.parseHexColor, text is read as is, and displayMode is looked up in
                // VisibilityMode.
                val xml = p0 as XmlReader
                val container = p1 as KmlNode
                val tagKey = p2 as String
                if (tagKey.equals("bgColor", true)) { val v = xml.readText(); AppHelpers.parseHexColor(v) }
                else if (tagKey.equals("textColor", true)) { val v = xml.readText(); AppHelpers.parseHexColor(v) }
                else if (tagKey.equals("text", true)) { val v = xml.readText(); v }
                else if (tagKey.equals("displayMode", true)) {
                    val raw = xml.readText()
                    val default = VisibilityMode.DEFAULT
                    // Matching uses the trimmed text and compares constant names ignoring case, so
                    // text such as " foo " would match a constant named FOO.
                    val trimmed = raw.trim()
                    val entries = VisibilityMode.values()
                    var index = 0
                    var result: VisibilityMode? = null
                    val size = entries.size
                    // Linear scan over values() that stops at the first name match; with no match,
                    // result stays null and the warning path below runs.
                    while (index < size) {
                        val candidate = entries[index]
                        if (candidate.name.equals(trimmed, true)) { result = candidate; break }
                        index += 1
                    }
                    // no constant matches the text: warn that the default applies
                    if (result == null) {
                        val category = LogCategory.CORE
                        val curPriority = category.minPriority
                        // The warning is built only when CORE's minPriority value is 5 or less; a
                        // higher value skips both the reflection lookup and the string building.
                        if (curPriority.value <= 5) {
                            val Kclass = Reflection.getOrCreateKotlinClass(VisibilityMode::class.java)
                            val enumText = Kclass.simpleName
                            // The message quotes raw, the untrimmed text, so input " x " appears
                            // with its spaces: valueOfEnum<VisibilityMode>(" x "), unable to find
                            // item, returning default: followed by DEFAULT's string form.
                            val message = StringBuilder("valueOfEnum<").append(enumText).append(">(\"").append(raw)
                                .append("\"), unable to find item, returning default: ")
                            message.append(default)
                            val logger = Logger.instance
                            // This falls back to LoggerDefault when Logger.instance is
                            // null, so the warning always reaches some logger.
                            val resolved = if (logger != null) logger else LoggerDefault.INSTANCE
                            val fullMessage = message.toString()
                            // The tag comes from the category with null as the second argument;
                            // case 14 builds its tag the same way.
                            val tag = Logger.buildTag(category, null)
                            resolved.warn(tag, fullMessage, null)
                        }
                    }
                }
                Unit
            }
            12 -> {
                val xml = p0 as XmlReader
                val styleModel = p1 as KmlLineStyle
                val attrName = p2 as String
                // Case 12 fills a line style: the color text goes through parseHexColor into
                // color, and tag names are compared ignoring case.
                if (attrName.equals("color", true)) { val hex = xml.readText(); styleModel.color = AppHelpers.parseHexColor(hex) }
                else if (attrName.equals("colorMode", true)) {
                    val value = xml.readText()
                    // Only the text "random", in any letter case, selects RANDOM; any other value,
                    // including an empty text or " random " with spaces, gives NORMAL.
                    val mode = if (value.equals("random", true)) ColorMode.RANDOM else ColorMode.NORMAL
                    styleModel.colorMode = mode
                }
                else if (attrName.equals("scale", true)) { val v = xml.readText(); styleModel.lineWidth = LooseValueParser.parseFloatOrZero(v) }
                Unit
            }
            13 -> {
                val xml = p0 as XmlReader
                val styleModel = p1 as KmlPolyStyle
                val attrName = p2 as String
                // Case 13 fills a poly style. color and colorMode follow the same rules as case
                // 12, width feeds scaleX and gx:physicalWidth feeds scaleY; every matched tag
                // consumes its text.
                if (attrName.equals("color", true)) {
                    val text0 = xml.readText()
                    styleModel.color = AppHelpers.parseHexColor(text0)
                } else if (attrName.equals("colorMode", true)) {
                    val text1 = xml.readText()
                    val mode = if (text1.equals("random", true)) ColorMode.RANDOM else ColorMode.NORMAL
                    styleModel.colorMode = mode
                } else if (attrName.equals("width", true)) {
                    val text2 = xml.readText()
                    styleModel.scaleX = LooseValueParser.parseFloatOrZero(text2)
                } else if (attrName.equals("gx:outerColor", true)) {
                    val text3 = xml.readText()
                    val parsed3 = AppHelpers.parseHexColor(text3)
                } else if (attrName.equals("gx:outerWidth", true)) {
                    val text4 = xml.readText()
                    val parsed4 = LooseValueParser.parseFloatOrZero(text4)
                } else if (attrName.equals("gx:physicalWidth", true)) {
                    val text5 = xml.readText()
                    val parsed5 = LooseValueParser.parseFloatOrZero(text5)
                    styleModel.scaleY = parsed5
                } else if (attrName.equals("gx:labelVisibility", true)) {
                    val text6 = xml.readText()
                    val parsed6 = LooseValueParser.parseBooleanOr(text6, false)
                }
                Unit
            }
            14 -> {
                val parser = p0 as XmlReader
                val model = p1 as KmlIcon
                val prop = p2 as String
                // The state text is matched with the same trimmed, case-insensitive scan as
                // displayMode in case 11, this time over LoadState, and the warning names OPEN as
                // the default.
                if (prop.equals("state", true)) {
                    val text = parser.readText()
                    val defaultState = LoadState.OPEN
                    val normalized = text.trim()
                    val entries = LoadState.values()
                    var selected: LoadState? = null
                    val total = entries.size
                    var idx = 0
                    while (idx < total) {
                        val candidate = entries[idx]
                        if (candidate.name.equals(normalized, true)) { selected = candidate; break }
                        idx += 1
                    }
                    // no constant matches the text: warn that the default applies
                    if (selected == null) {
                        val cat = LogCategory.CORE
                        val priority = cat.minPriority
                        if (priority.value <= 5) {
                            val builder = StringBuilder()
                            val enumClass = Reflection.getOrCreateKotlinClass(LoadState::class.java)
                            val className = enumClass.simpleName
                            builder.append("valueOfEnum<").append(className)
                            builder.append(">(\"").append(text)
                            builder.append("\"), unable to find item, returning default: ").append(defaultState)
                            // Elvis form of the fallback that case 11 writes as if/else: a null
                            // Logger.instance routes the warning to LoggerDefault.INSTANCE.
                            val loggerInstance: ILogger = Logger.instance ?: LoggerDefault.INSTANCE
                            val msg = builder.toString()
                            loggerInstance.warn(Logger.buildTag(cat, null), msg, null)
                        }
                    }
                } else if (prop.equals("href", true)) {
                    val text = parser.readText()
                }
                Unit
            }
            15 -> {
                val xml = p0 as XmlReader
                val model = p1 as KmlLabelStyle
                val key = p2 as String
                // Case 15 fills a label style: color and colorMode as in case 12, and fill and
                // outline become filled and outlined through parseBooleanOr with false as its
                // second argument.
                if (key.equals("color", true)) {
                    val value = xml.readText()
                    model.color = AppHelpers.parseHexColor(value)
                } else if (key.equals("colorMode", true)) {
                    val value = xml.readText()
                    val mode = if (value.equals("random", true)) ColorMode.RANDOM else ColorMode.NORMAL
                    model.colorMode = mode
                } else if (key.equals("fill", true)) {
                    val value = xml.readText()
                    model.filled = LooseValueParser.parseBooleanOr(value, false)
                } else if (key.equals("outline", true)) {
                    val value = xml.readText()
                    model.outlined = LooseValueParser.parseBooleanOr(value, false)
                }
                Unit
            }
            16 -> {
                // Case 16 runs inside an AnimatedVisibilityScope and shows an INFO bar. Unlike
                // case 7, the third argument is null and the title is passed fourth rather than
                // fifth.
                val scopeParam = p0 as AnimatedVisibilityScope
                val composer = p1 as Composer
                val flags = p2 as Int
                val shouldRecompute = if ((flags and 17) != 16) 1 else 0
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute != 0)) {
                    val title = AnnotatedText(R.string.include_navigation_hints_off_warning,
                        arrayOf<AnnotatedText>(), 0L, 252)
                    val margin = d2.d_2.D(androidx.compose.ui.Modifier, 16.0f, 0.0f, 2)
                    showSectionBar(MessageSeverity.INFO, false, null,
                        title, null, false, null,
                        0.0f, margin, typedComposer,
                        32774, 494)
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            17 -> {
                // Cases 17 and 18 let a child measure larger on one axis, then report a size
                // reduced by the same amount, leaving placement to ScrollOffsetCallback.
                val scopeParam = p0 as MeasureScope
                val measurableRef = p1 as Measurable
                val constraintsRef = p2 as Constraints
                // 10 dp rounded to whole pixels at the scope's density, for example 20 at density
                // 2.0 or 26 at 2.625.
                val padding10 = with(scopeParam) { 10.0f.dp.roundToPx() }
                val max = constraintsRef
                val doublePadding = padding10 * 2
                // Constraints.offset adds doublePadding to the horizontal bounds, so the child may
                // measure wider; with maxWidth 300 and padding 20, it may use up to 340.
                val altConstraints = max.offset(doublePadding, 0)
                val placeable = measurableRef.measure(altConstraints)
                val measuredHeight = placeable.height
                // The reported width removes the extra again, so a 340-wide placeable is reported
                // as 300, while the height is passed through unchanged.
                val measuredWidth = placeable.width - doublePadding
                // The placement block gets the padding, the second argument 1 here (case 18 passes
                // 0) and the measured placeable.
                val placementBlock = ScrollOffsetCallback(padding10, 1, placeable)
                scopeParam.layout(measuredWidth, measuredHeight, emptyMap(), placementBlock as androidx.compose.ui.layout.Placeable.PlacementScope.() -> Unit)
            }
            18 -> {
                val scopeParam = p0 as MeasureScope
                val measurableRef = p1 as Measurable
                val constraintsRef = p2 as Constraints
                val padding10 = with(scopeParam) { 10.0f.dp.roundToPx() }
                val max = constraintsRef
                val doublePadding = padding10 * 2
                // Vertical counterpart of case 17: only the height bounds grow by doublePadding,
                // so with padding 20 a 200-high maximum lets the child use up to 240.
                val altConstraints = max.offset(0, doublePadding)
                val placeable = measurableRef.measure(altConstraints)
                // The height loses the same 2 * padding again, so a 240-high placeable is reported
                // as 200; the width is passed through unchanged.
                val measuredHeight = placeable.height - doublePadding
                val measuredWidth = placeable.width
                val placementBlock = ScrollOffsetCallback(padding10, 0, placeable)
                scopeParam.layout(measuredWidth, measuredHeight, emptyMap(), placementBlock as androidx.compose.ui.layout.Placeable.PlacementScope.() -> Unit)
            }
            19 -> {
                val scopeParam = p0 as LazyItemScope
                val composer = p1 as Composer
                val flags = p2 as Int
                val shouldRecompute = if ((flags and 17) != 16) 1 else 0
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute != 0)) {
                    // Cases 19 and 20 have identical bodies: one SpacerBlock with true and the
                    // trailing ints 6 and 0.
                    SpacerBlock(true, typedComposer, 6, 0)
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            20 -> {
                val scopeParam = p0 as LazyItemScope
                val composer = p1 as Composer
                val flags = p2 as Int
                val shouldRecompute = if ((flags and 17) != 16) 1 else 0
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute != 0)) {
                    SpacerBlock(true, typedComposer, 6, 0)
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            // Calling with caseIndex 21 always throws IllegalStateException, whatever the
            // arguments.
            21 -> throw IllegalStateException("LambdaDispatcher: case 21 not written (no site builds it)")
            22 -> {
                val latRadians = p0 as Double
                val lonP1 = p1 as Double
                val coords = doubleArrayOf(latRadians, lonP1)
                // latitude is taken from p1 and longitude from p0 (coords[1] and coords[0]), so
                // callers must pass the longitude value first.
                val latitude = coords[1]
                val longitude = coords[0]
                val alwaysAllowed = PrefsMco.PREF_UNITS_COO_HIGH_PRECISION.get()
                // LocationCode gets 12 when the high-precision preference is on and 10 when it
                // is off.
                val zoom = if (alwaysAllowed) 12 else 10
                // In the com.google.openlocationcode library, the third constructor argument is
                // the code length. The elvis below turns a null code into an empty string.
                val result = LocationCode(latitude, longitude, zoom)
                result.code ?: ""
            }
            23 -> {
                val scopeParam = p0 as AnimatedVisibilityScope
                val composer = p1 as Composer
                val flags = p2 as Int
                val shouldRecompute = if ((flags and 17) != 16) 1 else 0
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute != 0)) {
                    val illustration = ResIllustration(R.drawable.ill_empty)
                    val title = AnnotatedText(R.string.drarino_on_map_disabled, arrayOf<AnnotatedText>(),
                        0L, 252)
                    showEmptyState(illustration, title, null, null,
                        null, SizeModifiers.FILL_MAX_SIZE, null,
                        typedComposer, 196672, 92)
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            24 -> {
                val northing = p0 as Double
                val easting = p1 as Double
                val dms = p2 as Boolean
                // The enum's ordinal picks the formatter, so reordering CoordinateFormat2's
                // constants would change which format each stored preference maps to.
                val prefValue = ((PrefsMco.PREF_UNITS_COO_LAT_LON as PrefEnum<*>).get() as CoordinateFormat2).ordinal
                // Ordinals 0 to 3 select dd, dmm, dms and signedDd in that order; any other
                // ordinal calls d2.b_2.b() and then returns null from invoke itself, not just from
                // this branch.
                val provider = when (prefValue) { 0 -> CoordinateFormats.ddFormat; 1 -> CoordinateFormats.dmmFormat; 2 -> CoordinateFormats.dmsFormat; 3 -> CoordinateFormats.signedDdFormat; else -> { d2.b_2.b(); return null } }
                val coords = doubleArrayOf(northing, easting)
                // p0 and p1 become the array's first and second elements, and dms is handed
                // through unchanged.
                provider.formatCoordinates(coords, dms)
            }
            25 -> {
                val easting = p0 as Double
                val northing = p1 as Double
                val field = OsGridFormat.INSTANCE
                val coords = doubleArrayOf(easting, northing)
                // The ProjTransformer is taken from OsGridFormat.converter's value; forward maps
                // the (p0, p1) pair, and its first two outputs are formatted as an OSGB36 grid
                // reference.
                val transformer = OsGridFormat.converter.value as ProjTransformer
                ProjTransformer.transformCount
                val transformed = transformer.forward(coords)
                Utils.formatGridReference(NorsaTra.OSGB36, transformed[0], transformed[1])
            }
            26 -> {
                val easting = p0 as Double
                val northing = p1 as Double
                val field = IrishGridProjection.INSTANCE
                val coords = doubleArrayOf(easting, northing)
                // Same flow as case 25, using IrishGridProjection's transformer and
                // NorsaTra.IRISH_GRID.
                val transformer = IrishGridProjection.lazyTransform.value as ProjTransformer
                ProjTransformer.transformCount
                val transformed = transformer.forward(coords)
                Utils.formatGridReference(NorsaTra.IRISH_GRID, transformed[0], transformed[1])
            }
            27 -> {
                val northing = p0 as Double
                val easting = p1 as Double
                val dms = p2 as Boolean
                // Cases 27 and 28 pass p0 and p1 in that order together with dms, to the GEOREF
                // formatter and to CoordFormatter respectively.
                CoordinateFormat.GEOREF.formatGeoref(doubleArrayOf(northing, easting), dms)
            }
            28 -> {
                val northing = p0 as Double
                val easting = p1 as Double
                val dms = p2 as Boolean
                CoordinateFormatter.formatCoords(doubleArrayOf(northing, easting), dms)
            }
            else -> {
                // Any caseIndex outside 0 to 28, including negative values, lands here and must
                // receive two Doubles and a Boolean.
                val northing = p0 as Double
                val easting = p1 as Double
                val dms = p2 as Boolean
                CoordinateFormats.ddFormat.formatCoordinates(doubleArrayOf(northing, easting), dms)
            }
        }
    }
}
