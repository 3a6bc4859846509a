package app.ui6

import app.persistent3.asComposable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.ui.draw.clip
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.material3.contentColorFor
import app.resource.ResourceLoading
import androidx.compose.animation.togetherWith
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import app.error.ErrorInfo
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.isUnspecified
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Base of the option objects an image holder carries (DefaultStyle, EmptyContent,
 * RemoteLoadingStyle, EnabledAction), and, in its companion, the app's shared Compose building
 * blocks. The callers are compiled Compose code: each member
 * takes its arguments, then the caller's composer, its changed flags and a default mask where a
 * set bit means "the argument is a placeholder, use the default". Each member decodes that mask
 * and then draws through a composable lambda invoked on the caller's composer, so it takes part
 * in the caller's composition like any composable call.
 */
abstract class ComponentsKt {
    companion object {

        /** Runs [content] as a composable call on [composer] (the lambda brings its own restart group). */
        @Suppress("UNCHECKED_CAST")
        private fun draw(composer: Composer, content: @Composable () -> Unit) {
            ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
        }

        private fun isDefault(mask: Int, bit: Int): Boolean = (mask and (1 shl bit)) != 0

        /**
         * A full-screen list under a header bar (the map items picker, GeoDataComposables.ItemPicker):
         * the [title] in the top bar, the list [content] drawn with the [scrollState] it scrolls
         * with and the padding the bars leave free, and the [buttons] column (the picker's cancel
         * button) under the list. The top bar is lifted by a shadow while the list is scrolled away
         * from its start. From its one caller: arguments 2, 4 and 5 are given as defaults (mask 52)
         * and take no part.
         */
        @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun ItemListWithHeader(
            title: androidx.compose.runtime.internal.ComposableLambda?,
            buttons: androidx.compose.runtime.internal.ComposableLambda?,
            arg2: Any?,
            scrollState: androidx.compose.foundation.ScrollState,
            flag4: Boolean,
            arg5: Any?,
            content: androidx.compose.runtime.internal.ComposableLambda,
            composer: Composer,
            changed: Int,
            defaults: Int,
        ) {
            draw(composer) {
                androidx.compose.material3.Scaffold(
                    topBar = {
                        androidx.compose.material3.TopAppBar(
                            title = { title?.invoke(androidx.compose.runtime.currentComposer, 0) },
                            modifier = Modifier.shadow(if (scrollState.canScrollBackward) 4.dp else 0.dp),
                        )
                    },
                    bottomBar = {
                        if (buttons != null) {
                            androidx.compose.foundation.layout.Column {
                                buttons.invoke(this, androidx.compose.runtime.currentComposer, 0)
                            }
                        }
                    },
                ) { padding ->
                    content.invoke(scrollState, padding, androidx.compose.runtime.currentComposer, 0)
                }
            }
        }

        /** Text overflow from its int value (1 clip, 2 ellipsis, 3 visible). */
        private fun textOverflow(value: Int): TextOverflow = when (value) {
            2 -> TextOverflow.Ellipsis
            3 -> TextOverflow.Visible
            else -> TextOverflow.Clip
        }

        /** A text size packed in a long (unit type in bits 32-39, the float value in the low 32 bits). */
        private fun unpackTextUnit(packed: Long): TextUnit {
            val value = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
            return when (packed and 0xFF00000000L) {
                0x100000000L -> value.sp
                0x200000000L -> value.em
                else -> TextUnit.Unspecified
            }
        }

        /**
         * Styled text. The parameters follow the text composable of the design library with the
         * modifier moved last; textDecoration is not among them (so from index 8 on, argument i is
         * mask bit i + 1). minSize, when given, shrinks the font size step by step down to that
         * size until the text fits the available space; selectable puts the text in a selection
         * container so it can be copied.
         */
        @JvmStatic
        @JvmName("StyledLabel")
        fun StyledLabel(
            text: AnnotatedText,
            color: Long,
            minSize: MinSizeConstraint?,
            fontSize: Long,
            fontStyle: FontStyle?,
            fontWeight: FontWeight?,
            fontFamily: FontFamily?,
            letterSpacing: Long,
            textAlign: TextAlign?,
            lineHeight: Long,
            overflow: Int,
            softWrap: Boolean,
            maxLines: Int,
            minLines: Int,
            onTextLayout: ((TextLayoutResult) -> Unit)?,
            style: TextStyle?,
            selectable: Boolean,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            val c = if (isDefault(defaults, 1)) Color.Unspecified else Color(color.toULong())
            val min = if (isDefault(defaults, 2)) null else minSize
            val size = if (isDefault(defaults, 3)) TextUnit.Unspecified else unpackTextUnit(fontSize)
            val fStyle = if (isDefault(defaults, 4)) null else fontStyle
            val weight = if (isDefault(defaults, 5)) null else fontWeight
            val family = if (isDefault(defaults, 6)) null else fontFamily
            val spacing = if (isDefault(defaults, 7)) TextUnit.Unspecified else unpackTextUnit(letterSpacing)
            val align = if (isDefault(defaults, 9)) null else textAlign
            val lh = if (isDefault(defaults, 10)) TextUnit.Unspecified else unpackTextUnit(lineHeight)
            val ov = if (isDefault(defaults, 11)) TextOverflow.Clip else textOverflow(overflow)
            val wrap = if (isDefault(defaults, 12)) true else softWrap
            val maxL = if (isDefault(defaults, 13)) Int.MAX_VALUE else maxLines.coerceAtLeast(1)
            val minL = if (isDefault(defaults, 14)) 1 else minLines.coerceIn(1, maxL)
            val layout = if (isDefault(defaults, 15)) null else onTextLayout
            val sel = if (isDefault(defaults, 17)) false else selectable
            val mod = if (isDefault(defaults, 18)) Modifier else modifier ?: Modifier
            draw(composer) {
                val textStyle = if (isDefault(defaults, 16) || style == null) LocalTextStyle.current else style
                val body: @Composable () -> Unit = {
                    if (min == null) {
                        Text(
                            text.value, mod, c, size, fStyle, weight, family, spacing, null, align, lh, ov, wrap,
                            maxL, minL, text.inlineContent, layout ?: {}, textStyle
                        )
                    } else {
                        AutoSizeText(
                            text, mod, c, min.value, size, fStyle, weight, family, spacing, align, lh, ov, wrap,
                            maxL, minL, layout, textStyle
                        )
                    }
                }
                if (sel) SelectionContainer { body() } else body()
            }
        }

        /**
         * A label from a string resource, in [color] on a [background] colour. From its caller
         * (MessageComposablesKt.ShowLabel: "Draws the label id in color"): the label is a string
         * resource id (null draws nothing), the int is the text overflow as [textOverflow] reads it
         * (the caller passes 2, ellipsis, and the text stays on one line), and a set bit 4 of
         * [defaults] means no modifier.
         */
        @JvmStatic
        fun showLabelText(
            label: Int?,
            color: Long,
            background: Long,
            overflow: Int,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val mod = if (isDefault(defaults, 4)) Modifier else modifier ?: Modifier
            val ov = textOverflow(overflow)
            draw(composer) {
                Box(mod.background(Color(background.toULong()))) {
                    if (label != null) {
                        Text(stringResource(label), color = Color(color.toULong()), overflow = ov, maxLines = 1)
                    }
                }
            }
        }

        /**
         * Measures the text at decreasing font sizes (1 sp steps) inside the available constraints and
         * draws it at the first size that fits, never below minSize.
         */
        @Composable
        private fun AutoSizeText(
            text: AnnotatedText,
            modifier: Modifier,
            color: Color,
            minSizePacked: Long,
            fontSize: TextUnit,
            fontStyle: FontStyle?,
            fontWeight: FontWeight?,
            fontFamily: FontFamily?,
            letterSpacing: TextUnit,
            textAlign: TextAlign?,
            lineHeight: TextUnit,
            overflow: TextOverflow,
            softWrap: Boolean,
            maxLines: Int,
            minLines: Int,
            onTextLayout: ((TextLayoutResult) -> Unit)?,
            style: TextStyle
        ) {
            val minSize = unpackTextUnit(minSizePacked)
            BoxWithConstraints(modifier) {
                val measurer = rememberTextMeasurer()
                val start = when {
                    fontSize.isSpecified -> fontSize
                    style.fontSize.isSpecified -> style.fontSize
                    else -> 14.sp
                }
                val merged = style.merge(
                    TextStyle(
                        fontStyle = fontStyle, fontWeight = fontWeight, fontFamily = fontFamily,
                        letterSpacing = letterSpacing, lineHeight = lineHeight,
                        textAlign = textAlign ?: TextAlign.Unspecified
                    )
                )
                val bounds = Constraints(maxWidth = constraints.maxWidth, maxHeight = constraints.maxHeight)
                var size = start.value
                val floor = if (minSize.isSpecified) minSize.value else start.value
                while (size > floor) {
                    val result = measurer.measure(
                        text.value, merged.copy(fontSize = size.sp), overflow = overflow, softWrap = softWrap,
                        maxLines = maxLines, constraints = bounds
                    )
                    if (!result.hasVisualOverflow) break
                    size = (size - 1f).coerceAtLeast(floor)
                }
                Text(
                    text.value, Modifier, color, size.sp, fontStyle, fontWeight, fontFamily, letterSpacing, null,
                    textAlign, lineHeight, overflow, softWrap, maxLines, minLines, text.inlineContent,
                    onTextLayout ?: {}, style
                )
            }
        }

        /** Draws [image] as an icon: the painter of its start slot, tinted by the color its end slot yields, else by the content color. */
        @Suppress("UNCHECKED_CAST")
        @Composable
        fun HolderIcon(image: ContentHolder, contentDescription: String?, modifier: Modifier = Modifier, size: Dp = 24.dp) {
            val painter = (image.start as Function2<Composer, Int, Any?>?)?.invoke(currentComposer, 0) as? Painter
            val tint = (image.end as Function2<Composer, Int, Any?>?)?.invoke(currentComposer, 0) as? Color
            if (painter == null) {
                androidx.compose.foundation.layout.Spacer(modifier.size(size))
            } else {
                Icon(painter, contentDescription, modifier.size(size), if (tint != null && tint.isSpecified) tint else LocalContentColor.current)
            }
        }

        /**
         * [icon] with the small [badge] in the top or bottom end corner: an image, or (ImageContent)
         * its own composable content, e.g. a running task's frame.
         */
        @Composable
        private fun BadgedIcon(icon: ContentHolder, badge: Alignable?, contentDescription: String?) {
            if (badge is ImageContent) {
                Box {
                    HolderIcon(icon, contentDescription)
                    Box(Modifier.align(Alignment.TopEnd).offset(x = 4.dp, y = (-4).dp).size(12.dp)) {
                        badge.content.invoke(currentComposer, 0)
                    }
                }
            } else if (badge !is ImageElement) {
                HolderIcon(icon, contentDescription)
            } else {
                Box {
                    HolderIcon(icon, contentDescription)
                    val corner = if (badge.alignment == VerticalPosition.TOP) Alignment.TopEnd else Alignment.BottomEnd
                    HolderIcon(badge.image, null, Modifier.align(corner).offset(x = 4.dp, y = if (corner == Alignment.TopEnd) (-4).dp else 4.dp), 12.dp)
                }
            }
        }

        /** Spacer with the caller's modifier (size and background come from it). */
        @JvmStatic
        fun Spacer(composer: Composer, modifier: Modifier) {
            draw(composer) { androidx.compose.foundation.layout.Spacer(modifier) }
        }

        /** Vertical gap of [height] dp. */
        @JvmStatic
        fun HeightSpacer(height: Float, composer: Composer) {
            draw(composer) { androidx.compose.foundation.layout.Spacer(Modifier.height(height.dp)) }
        }

        /** Horizontal gap of [width] dp. */
        @JvmStatic
        fun WidthSpacer(width: Float, composer: Composer) {
            draw(composer) { androidx.compose.foundation.layout.Spacer(Modifier.width(width.dp)) }
        }

        /**
         * Closes a column of rows in place of the divider after the last row: leaves room for the
         * system navigation bar, so the last row can scroll clear of it.
         */
        @JvmStatic
        fun ItemSpacer(scope: ColumnScope, composer: Composer) {
            draw(composer) { androidx.compose.foundation.layout.Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars)) }
        }

        /**
         * Slider of [value] over [valueRange] (the compiled callers: ColorValueLambda's alpha 0..255,
         * ColorInputField's channel range, RouteDialogs' value index). [steps] discrete stops between
         * the ends (0 = continuous); each move hands the new value to [onValueChange]. Mask bit 2: range
         * 0..1, bit 3: steps 0, bit 4: enabled, bit 5: no modifier.
         */
        @JvmStatic
        fun StyledText(
            value: Float,
            onValueChange: Function1<Float, Any?>,
            valueRange: ClosedFloatingPointRange<Float>?,
            steps: Int,
            enabled: Boolean,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val range = if (isDefault(defaults, 2)) 0f..1f else valueRange ?: 0f..1f
            val stepCount = if (isDefault(defaults, 3)) 0 else steps.coerceAtLeast(0)
            val en = if (isDefault(defaults, 4)) true else enabled
            val mod = if (isDefault(defaults, 5)) Modifier else modifier ?: Modifier
            draw(composer) {
                androidx.compose.material3.Slider(
                    value = value.coerceIn(range.start, range.endInclusive),
                    onValueChange = { onValueChange.invoke(it) },
                    modifier = mod,
                    enabled = en,
                    valueRange = range,
                    steps = stepCount
                )
            }
        }

        /**
         * Single-choice dropdown field (the compiled callers: ColorModeContent's color mode,
         * MountPointSelectionContent's message format, CoordinateInputKt's hemisphere / UTM zone
         * pickers, ForwardingContent): a read-only text field showing the selected item that opens
         * a menu with one row per item of [items]; choosing a row calls [onSelect] with the item.
         *
         * @param itemParams item -> [DropdownItemParams] (row text and optional leading icon)
         * @param enabled field can be opened (mask bit 4: true)
         * @param leadingIcon composable icon at the start of the field (bit 5: none)
         * @param label label of the field (bit 6: none)
         * @param selectedLabel item -> text shown in the field; when absent or null the item's row
         * text is shown (bit 7: none)
         * @param placeholder text shown while [selected] is null (bit 8: none)
         * @param isError field in the error colors (bit 9: false)
         * @param readOnly the menu does not open (bit 10: false)
         * @param modifier modifier of the field (bit 11: none)
         *
         * Slot roles follow the dropdown field of ChoiceDialogContent (label, enabled, leadingIcon,
         * labelSelector, placeholder) and ForwardingContent's slot types; [isError] and [readOnly]
         * are INFERRED (every caller passes false there).
         */
        @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun showSelectableList(
            items: List<*>,
            selected: Any?,
            onSelect: Function1<Any?, *>,
            itemParams: Function1<Any?, *>,
            enabled: Boolean,
            leadingIcon: Function2<Composer, Int, *>?,
            label: AnnotatedText?,
            selectedLabel: Function1<Any?, *>?,
            placeholder: AnnotatedText?,
            isError: Boolean,
            readOnly: Boolean,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            val en = if (isDefault(defaults, 4)) true else enabled
            val icon = if (isDefault(defaults, 5)) null else leadingIcon as Function2<Composer, Int, Any?>?
            val lb = if (isDefault(defaults, 6)) null else label
            val textOf = if (isDefault(defaults, 7)) null else selectedLabel
            val ph = if (isDefault(defaults, 8)) null else placeholder
            val err = if (isDefault(defaults, 9)) false else isError
            val ro = if (isDefault(defaults, 10)) false else readOnly
            val mod = if (isDefault(defaults, 11)) Modifier else modifier ?: Modifier
            // row text of an item: DropdownItemParams' text (or a plain text result) of itemParams
            val rowText: (Any?) -> androidx.compose.ui.text.AnnotatedString = { item ->
                when (val params = itemParams.invoke(item)) {
                    is DropdownItemParams -> params.text.value
                    is AnnotatedText -> params.value
                    is CharSequence -> androidx.compose.ui.text.AnnotatedString(params.toString())
                    else -> androidx.compose.ui.text.AnnotatedString(item.toString())
                }
            }
            val fieldText: String = when {
                selected == null -> ""
                else -> (textOf?.invoke(selected) as? CharSequence)?.toString() ?: rowText(selected).text
            }
            draw(composer) {
                var expanded by remember { mutableStateOf(false) }
                androidx.compose.material3.ExposedDropdownMenuBox(
                    expanded = expanded,
                    onExpandedChange = { if (en && !ro) expanded = it },
                    modifier = mod
                ) {
                    androidx.compose.material3.OutlinedTextField(
                        value = fieldText,
                        onValueChange = { },
                        modifier = Modifier.menuAnchor(androidx.compose.material3.MenuAnchorType.PrimaryNotEditable, en && !ro),
                        enabled = en,
                        readOnly = true,
                        label = lb?.let { text -> { Text(text.value, inlineContent = text.inlineContent) } },
                        placeholder = ph?.let { text -> { Text(text.value, inlineContent = text.inlineContent) } },
                        leadingIcon = icon?.let { content -> { (content as @Composable () -> Unit).invoke() } },
                        trailingIcon = { androidx.compose.material3.ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
                        isError = err,
                        singleLine = true
                    )
                    ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                        for (item in items) {
                            val params = itemParams.invoke(item) as? DropdownItemParams
                            val rowIcon = params?.leadingIcon
                            DropdownMenuItem(
                                text = {
                                    if (params != null) Text(params.text.value, inlineContent = params.text.inlineContent)
                                    else Text(rowText(item))
                                },
                                onClick = {
                                    expanded = false
                                    onSelect.invoke(item)
                                },
                                leadingIcon = rowIcon?.let { content -> { (content as @Composable () -> Unit).invoke() } }
                            )
                        }
                    }
                }
            }
        }

        /** Horizontal divider line; mask bit 0: no modifier, bit 1: the theme's divider color. */
        @JvmStatic
        fun Divider(modifier: Modifier?, color: Long, composer: Composer, changed: Int, defaults: Int) {
            val mod = if (isDefault(defaults, 0)) Modifier else modifier ?: Modifier
            val c = Color(color.toULong())
            draw(composer) {
                HorizontalDivider(mod, DividerDefaults.Thickness, if (isDefault(defaults, 1) || c.isUnspecified) DividerDefaults.color else c)
            }
        }

        private fun topPadding(layout: IllustrationLayout): Dp = when (layout) {
            IllustrationLayout.SLIM -> 4.dp
            IllustrationLayout.TOP_8, IllustrationLayout.VERTICAL_8 -> 8.dp
            IllustrationLayout.TOP_16 -> 16.dp
        }

        /**
         * Title of a section of a screen: the primary color, title style, 16 dp side padding and the
         * top space the layout asks for (default TOP_16); VERTICAL_8 also leaves 8 dp below.
         */
        @JvmStatic
        fun showTopSection(title: AnnotatedText, layout: IllustrationLayout?, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) {
            val lay = if (isDefault(defaults, 1)) IllustrationLayout.TOP_16 else layout ?: IllustrationLayout.TOP_16
            val mod = if (isDefault(defaults, 2)) Modifier else modifier ?: Modifier
            draw(composer) {
                Text(
                    title.value,
                    mod.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = topPadding(lay), bottom = if (lay == IllustrationLayout.VERTICAL_8) 8.dp else 4.dp),
                    color = MaterialTheme.colorScheme.primary,
                    inlineContent = title.inlineContent,
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }

        /**
         * Header of a group inside a list or column: smaller than [showTopSection], in the secondary
         * text color, default layout SLIM.
         */
        @JvmStatic
        fun showColumnSection(title: AnnotatedText, layout: IllustrationLayout?, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) {
            val lay = if (isDefault(defaults, 1)) IllustrationLayout.SLIM else layout ?: IllustrationLayout.SLIM
            val mod = if (isDefault(defaults, 2)) Modifier else modifier ?: Modifier
            draw(composer) {
                Text(
                    title.value,
                    mod.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = topPadding(lay), bottom = if (lay == IllustrationLayout.VERTICAL_8) 8.dp else 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    inlineContent = title.inlineContent,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }

        /**
         * Icon button: [icon] (with an optional corner [badge]), disabled when [enabled] is false.
         * Mask bits 1-5 mark badge, contentDescription, enabled (default true), colors and modifier
         * as defaults.
         */
        @JvmStatic
        fun iconButton(
            icon: ContentHolder,
            badge: Alignable?,
            contentDescription: String?,
            enabled: Boolean,
            colors: IconButtonColors?,
            modifier: Modifier?,
            onClick: Function0<*>,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val b = if (isDefault(defaults, 1)) null else badge
            val desc = if (isDefault(defaults, 2)) null else contentDescription
            val en = if (isDefault(defaults, 3)) true else enabled
            val cols = if (isDefault(defaults, 4)) null else colors
            val mod = if (isDefault(defaults, 5)) Modifier else modifier ?: Modifier
            draw(composer) {
                IconButton({ onClick.invoke() }, mod, en, cols ?: IconButtonDefaults.iconButtonColors()) {
                    BadgedIcon(icon, b, desc)
                }
            }
        }

        /**
         * Button in one of three styles (filled, outlined, text) with an optional leading composable
         * [icon], optional trailing [trailingIcon] painter, and the label [text]. While [loading] a
         * small progress indicator replaces the label and clicks are ignored. [height] (dp, when
         * above 0) sets the button height; [maxLines] (when above 0) limits the label lines (1 by
         * default).
         */
        @JvmStatic
        fun styledButton(
            style: ButtonStyle?,
            icon: Function2<Composer, Int, *>?,
            text: AnnotatedText,
            trailingIcon: Painter?,
            loading: Boolean,
            enabled: Boolean,
            colors: ButtonColors?,
            height: Float,
            maxLines: Int,
            modifier: Modifier?,
            onClick: Function0<*>,
            composer: Composer,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            val lead = if (isDefault(defaults, 1)) null else icon
            val trail = if (isDefault(defaults, 3)) null else trailingIcon
            val busy = if (isDefault(defaults, 4)) false else loading
            val en = if (isDefault(defaults, 5)) true else enabled
            val cols = if (isDefault(defaults, 6)) null else colors
            val h = if (isDefault(defaults, 7)) 0f else height
            val lines = if (isDefault(defaults, 8) || maxLines <= 0) 1 else maxLines
            val base = if (isDefault(defaults, 9)) Modifier else modifier ?: Modifier
            val mod = if (h > 0f) base.height(h.dp) else base
            draw(composer) {
                val click = { if (!busy) onClick.invoke() }
                val content: @Composable RowScope.() -> Unit = {
                    if (busy) {
                        CircularProgressIndicator(Modifier.size(18.dp), LocalContentColor.current, 2.dp)
                    } else {
                        if (lead != null) {
                            @Suppress("UNCHECKED_CAST")
                            (lead as Function2<Composer, Int, Any?>).invoke(currentComposer, 0)
                            androidx.compose.foundation.layout.Spacer(Modifier.width(ButtonDefaults.IconSpacing))
                        }
                        Text(text.value, maxLines = lines, overflow = TextOverflow.Ellipsis, inlineContent = text.inlineContent)
                        if (trail != null) {
                            androidx.compose.foundation.layout.Spacer(Modifier.width(ButtonDefaults.IconSpacing))
                            Icon(trail, null, Modifier.size(ButtonDefaults.IconSize))
                        }
                    }
                }
                when (if (isDefault(defaults, 0) || style == null) ButtonStyle.FILLED else style) {
                    ButtonStyle.FILLED -> Button(click, mod, en, colors = cols ?: ButtonDefaults.buttonColors(), content = content)
                    ButtonStyle.OUTLINED -> OutlinedButton(click, mod, en, colors = cols ?: ButtonDefaults.outlinedButtonColors(), content = content)
                    ButtonStyle.TEXT -> TextButton(click, mod, en, colors = cols ?: ButtonDefaults.textButtonColors(), content = content)
                }
            }
        }

        /**
         * Overflow menu: an icon button ([icon], the three-dot icon by default) that opens a dropdown
         * with [items]. An OptionalItem runs its action and closes the menu; a ContentContainer is a
         * check item that reports the toggled value to its callback and keeps the menu open.
         */
        @JvmStatic
        fun MoreMenu(
            icon: ContentHolder?,
            badge: ImageElement?,
            contentDescription: String?,
            items: List<*>,
            enabled: Boolean,
            modifier: Modifier?,
            onDismiss: Function0<*>?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val ic = if (isDefault(defaults, 0)) null else icon
            val b = if (isDefault(defaults, 1)) null else badge
            val desc = if (isDefault(defaults, 2)) null else contentDescription
            val en = if (isDefault(defaults, 4)) true else enabled
            val mod = if (isDefault(defaults, 5)) Modifier else modifier ?: Modifier
            val dismiss = if (isDefault(defaults, 6)) null else onDismiss
            draw(composer) {
                var expanded by remember { mutableStateOf(false) }
                Box(mod) {
                    IconButton({ expanded = true }, enabled = en) {
                        if (ic == null) Icon(Icons.Filled.MoreVert, desc) else BadgedIcon(ic, b, desc)
                    }
                    DropdownMenu(expanded, { expanded = false; dismiss?.invoke() }) {
                        for (item in items) {
                            if (item !is ListItemSpec) continue
                            val leading: (@Composable () -> Unit)? = item.leading?.let { holder -> { HolderIcon(holder, null) } }
                            when (item) {
                                is ContentContainer -> DropdownMenuItem(
                                    text = { Text(item.colors.value, inlineContent = item.colors.inlineContent) },
                                    onClick = { item.onClick.invoke(!item.enabled2) },
                                    leadingIcon = leading,
                                    trailingIcon = { Checkbox(item.enabled2, { checked -> item.onClick.invoke(checked) }) },
                                    enabled = item.enabled
                                )
                                is OptionalItem -> DropdownMenuItem(
                                    text = { Text(item.colors.value, inlineContent = item.colors.inlineContent) },
                                    onClick = { expanded = false; item.`$onToggle`.invoke() },
                                    leadingIcon = leading,
                                    trailingIcon = if (item.`$selected`) ({ Icon(Icons.Filled.Check, null) }) else null,
                                    enabled = item.enabled
                                )
                                else -> DropdownMenuItem(
                                    text = { Text(item.colors.value, inlineContent = item.colors.inlineContent) },
                                    onClick = { expanded = false },
                                    leadingIcon = leading,
                                    enabled = item.enabled
                                )
                            }
                        }
                    }
                }
            }
        }

        /** Close icon button. */
        @JvmStatic
        fun CloseButton(onClick: Function0<*>, composer: Composer, changed: Int) {
            draw(composer) {
                IconButton({ onClick.invoke() }) { Icon(Icons.Filled.Close, stringResource(android.R.string.cancel)) }
            }
        }

        /**
         * Chip of one category (a point's categories in a flow row): [icon] (18 dp) before the
         * [text] label on one line, running [onClick] when tapped; [modifier] spaces it in its row.
         */
        @JvmStatic
        fun categoryChip(text: AnnotatedText, icon: ContentHolder, modifier: Modifier, onClick: Function0<*>, composer: Composer, changed: Int) {
            draw(composer) {
                androidx.compose.material3.AssistChip(
                    onClick = { onClick.invoke() },
                    label = { Text(text.value, maxLines = 1, overflow = TextOverflow.Ellipsis, inlineContent = text.inlineContent) },
                    modifier = modifier,
                    leadingIcon = { HolderIcon(icon, null, Modifier, 18.dp) }
                )
            }
        }

        /**
         * Label of an item (a store item's data labels, in a row before its price): [icon] (16 dp)
         * before the [text] on one line, in the small label style; [modifier] (null: none) places
         * it in its row. The label is not clickable.
         */
        @JvmStatic
        fun ShowToggleButton(icon: ContentHolder, text: AnnotatedText, modifier: Modifier?, composer: Composer, changed: Int) {
            draw(composer) {
                Row(modifier ?: Modifier, verticalAlignment = Alignment.CenterVertically) {
                    HolderIcon(icon, null, Modifier, 16.dp)
                    Text(
                        text.value,
                        Modifier.padding(start = 4.dp, end = 8.dp),
                        style = MaterialTheme.typography.labelSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        inlineContent = text.inlineContent
                    )
                }
            }
        }

        /**
         * Linear progress bar: filled to [progress] % (running indeterminately while it is null), in
         * [color] over [trackColor] (the theme's by default); [strokeCap] 1 is round, 2 square, else
         * butt. Mask bits 0-4 mark progress, color, trackColor, strokeCap and modifier as defaults.
         */
        @JvmStatic
        fun progressBar(
            progress: Int?,
            color: Long,
            trackColor: Long,
            strokeCap: Int,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val p = if (isDefault(defaults, 0)) null else progress
            val c = Color(color.toULong())
            val t = Color(trackColor.toULong())
            val cap = if (isDefault(defaults, 3)) StrokeCap.Butt else when (strokeCap) {
                1 -> StrokeCap.Round
                2 -> StrokeCap.Square
                else -> StrokeCap.Butt
            }
            val mod = if (isDefault(defaults, 4)) Modifier else modifier ?: Modifier
            draw(composer) {
                val indicatorColor = if (isDefault(defaults, 1) || c.isUnspecified) ProgressIndicatorDefaults.linearColor else c
                val track = if (isDefault(defaults, 2) || t.isUnspecified) ProgressIndicatorDefaults.linearTrackColor else t
                if (p != null) {
                    LinearProgressIndicator(progress = { p.coerceIn(0, 100) / 100f }, modifier = mod, color = indicatorColor, trackColor = track, strokeCap = cap)
                } else {
                    LinearProgressIndicator(modifier = mod, color = indicatorColor, trackColor = track, strokeCap = cap)
                }
            }
        }

        /** An illustration: the painter of the holder's start slot, tinted only when its end slot yields a specified color. */
        @Suppress("UNCHECKED_CAST")
        @Composable
        private fun HolderImage(image: ContentHolder, modifier: Modifier) {
            val painter = (image.start as Function2<Composer, Int, Any?>?)?.invoke(currentComposer, 0) as? Painter ?: return
            val tint = (image.end as Function2<Composer, Int, Any?>?)?.invoke(currentComposer, 0) as? Color
            Image(painter, null, modifier, contentScale = ContentScale.Fit, colorFilter = if (tint != null && tint.isSpecified) ColorFilter.tint(tint) else null)
        }

        /**
         * Information panel (empty state, notice): a centered column with the [image] illustration,
         * [title], [description], then [actionText] as a text button running [onAction] (as a plain
         * line when there is no action), then the caller's [content] slot (ColumnScope).
         */
        @JvmStatic
        fun ContentScaffold(
            image: ContentHolder?,
            title: AnnotatedText?,
            description: AnnotatedText?,
            actionText: AnnotatedText?,
            onAction: Function0<*>?,
            modifier: Modifier?,
            content: Function3<ColumnScope, Composer, Int, *>?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            ContentScaffold(image, title, description, actionText, onAction, modifier, content, composer, changed, defaults, null)
        }

        private fun ContentScaffold(
            image: ContentHolder?,
            title: AnnotatedText?,
            description: AnnotatedText?,
            actionText: AnnotatedText?,
            onAction: Function0<*>?,
            modifier: Modifier?,
            content: Function3<ColumnScope, Composer, Int, *>?,
            composer: Composer,
            changed: Int,
            defaults: Int,
            painter: Painter?
        ) {
            val img = if (isDefault(defaults, 0)) null else image
            val t = if (isDefault(defaults, 1)) null else title
            val d = if (isDefault(defaults, 2)) null else description
            val a = if (isDefault(defaults, 3)) null else actionText
            val click = if (isDefault(defaults, 4)) null else onAction
            val mod = if (isDefault(defaults, 5)) Modifier else modifier ?: Modifier
            val slot = if (isDefault(defaults, 6)) null else content
            draw(composer) {
                Column(
                    mod.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (img != null) HolderImage(img, Modifier.size(120.dp))
                    if (painter != null) Image(painter, null, Modifier.size(120.dp), contentScale = ContentScale.Fit)
                    if (t != null) {
                        Text(t.value, inlineContent = t.inlineContent, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
                    }
                    if (d != null) {
                        Text(
                            d.value, inlineContent = d.inlineContent, textAlign = TextAlign.Center,
                            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    if (a != null) {
                        if (click != null) {
                            TextButton({ click.invoke() }) { Text(a.value, inlineContent = a.inlineContent) }
                        } else {
                            Text(
                                a.value, inlineContent = a.inlineContent, textAlign = TextAlign.Center,
                                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    if (slot != null) {
                        @Suppress("UNCHECKED_CAST")
                        (slot.asComposable<Function3<ColumnScope, Composer, Int, Any?>>()).invoke(this, currentComposer, 0)
                    }
                }
            }
        }

        /**
         * Row of two slots, [start] at the start edge and [end] at the end edge (a dialog's extra
         * button and its close/confirm buttons), with an optional [middle] slot between them. With
         * [vertical] the slots are stacked and end-aligned instead.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun drawSegmentedRow(
            start: Function2<Composer, Int, *>?,
            end: Function2<Composer, Int, *>?,
            middle: Function2<Composer, Int, *>?,
            padding: PaddingValues?,
            vertical: Boolean,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val s = if (isDefault(defaults, 0)) null else start as Function2<Composer, Int, Any?>?
            val e = if (isDefault(defaults, 1)) null else end as Function2<Composer, Int, Any?>?
            val m = if (isDefault(defaults, 2)) null else middle as Function2<Composer, Int, Any?>?
            val pad = if (isDefault(defaults, 3)) PaddingValues(horizontal = 8.dp, vertical = 4.dp) else padding ?: PaddingValues(0.dp)
            val vert = if (isDefault(defaults, 4)) false else vertical
            val mod = if (isDefault(defaults, 5)) Modifier else modifier ?: Modifier
            draw(composer) {
                if (vert) {
                    Column(mod.fillMaxWidth().padding(pad), horizontalAlignment = Alignment.End) {
                        s?.invoke(currentComposer, 0)
                        m?.invoke(currentComposer, 0)
                        e?.invoke(currentComposer, 0)
                    }
                } else {
                    Row(mod.fillMaxWidth().padding(pad), verticalAlignment = Alignment.CenterVertically) {
                        Row(verticalAlignment = Alignment.CenterVertically) { s?.invoke(currentComposer, 0) }
                        androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
                        if (m != null) {
                            Row(verticalAlignment = Alignment.CenterVertically) { m.invoke(currentComposer, 0) }
                            androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) { e?.invoke(currentComposer, 0) }
                    }
                }
            }
        }

        /**
         * Button bar of a dialog: up to three text buttons at the end edge, the first ([text1],
         * [action1]) last, the second (the dismiss button: [text2], default "close") before it and
         * the third at the start edge; a button shows only when its action is given. Each enabled
         * flag defaults to true. The compiled form lacks one parameter after [enabled2], so from
         * [text3] on, argument i is mask bit i + 1. [extra1], [extra3] and [extra4] are never given
         * by the callers and not used.
         */
        @JvmStatic
        fun dialogButtons(
            text1: AnnotatedText?,
            action1: Function0<*>?,
            enabled1: Boolean,
            extra1: Any?,
            text2: AnnotatedText?,
            action2: Function0<*>?,
            enabled2: Boolean,
            text3: AnnotatedText?,
            action3: Function0<*>?,
            enabled3: Boolean,
            extra3: Any?,
            extra4: Any?,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            val t1 = if (isDefault(defaults, 0)) null else text1
            val a1 = if (isDefault(defaults, 1)) null else action1
            val e1 = if (isDefault(defaults, 2)) true else enabled1
            val t2 = if (isDefault(defaults, 4)) null else text2
            val a2 = if (isDefault(defaults, 5)) null else action2
            val e2 = if (isDefault(defaults, 6)) true else enabled2
            val t3 = if (isDefault(defaults, 8)) null else text3
            val a3 = if (isDefault(defaults, 9)) null else action3
            val e3 = if (isDefault(defaults, 10)) true else enabled3
            val mod = if (isDefault(defaults, 13)) Modifier else modifier ?: Modifier
            draw(composer) {
                Row(mod.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (a3 != null) {
                        TextButton({ a3.invoke() }, enabled = e3) { ButtonLabel(t3, null) }
                    }
                    androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
                    if (a2 != null) {
                        TextButton({ a2.invoke() }, enabled = e2) { ButtonLabel(t2, weltatra.android.locus.R.string.close) }
                    }
                    if (a1 != null) {
                        TextButton({ a1.invoke() }, enabled = e1) { ButtonLabel(t1, android.R.string.ok) }
                    }
                }
            }
        }

        @Composable
        private fun ButtonLabel(text: AnnotatedText?, fallbackRes: Int?) {
            when {
                text != null -> Text(text.value, inlineContent = text.inlineContent, maxLines = 1, overflow = TextOverflow.Ellipsis)
                fallbackRes != null -> Text(stringResource(fallbackRes), maxLines = 1)
            }
        }

        // FORMS CALLED FROM KOTLIN COMPOSABLES

        /** Plain text line in the current text style. */
        @Composable
        fun TextLabel(text: AnnotatedText) {
            Text(text.value, inlineContent = text.inlineContent)
        }

        /** Body text line: the body style in the secondary text color; the caller's [modifier] places it. */
        @Composable
        fun BodyText(text: AnnotatedText, modifier: Modifier = Modifier) {
            Text(
                text.value,
                modifier,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                inlineContent = text.inlineContent,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        /**
         * Notice card in the colors of [type] (as [messageBox]: info/idea in the secondary container,
         * warning in amber, error in the error container) with its icon, the [title] slot over the
         * [content] slot (buttons of the notice, for example); [modifier] places the card.
         */
        @Composable
        fun InfoPanel(
            type: MessageSeverity,
            title: @Composable () -> Unit,
            content: @Composable () -> Unit,
            modifier: Modifier = Modifier
        ) {
            val (container, onContainer) = severityColors(type)
            Card(
                modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = container, contentColor = onContainer)
            ) {
                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.Top) {
                    Icon(
                        if (type == MessageSeverity.WARNING || type == MessageSeverity.ERROR) Icons.Filled.Warning else Icons.Filled.Info,
                        null, Modifier.size(20.dp)
                    )
                    androidx.compose.foundation.layout.Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        androidx.compose.material3.ProvideTextStyle(MaterialTheme.typography.titleSmall) { title() }
                        content()
                    }
                }
            }
        }

        /** Trailing check mark of the selected entry of a choice menu. */
        @JvmField
        val checkIcon: @Composable () -> Unit = { Icon(Icons.Filled.Check, null) }

        /** Trailing arrow of a collapsed menu section whose entry opens its items below it. */
        @JvmField
        val expandIcon: @Composable () -> Unit = { Icon(Icons.Filled.KeyboardArrowDown, null) }

        /**
         * Section title (see [showTopSection]) with the [spacing] layout's top space (TOP_16 by
         * default), placed by [modifier].
         */
        @Composable
        fun SectionTitle(text: AnnotatedText, spacing: IllustrationLayout = IllustrationLayout.TOP_16, modifier: Modifier = Modifier) {
            Text(
                text.value,
                modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = topPadding(spacing), bottom = if (spacing == IllustrationLayout.VERTICAL_8) 8.dp else 4.dp),
                color = MaterialTheme.colorScheme.primary,
                inlineContent = text.inlineContent,
                style = MaterialTheme.typography.titleSmall
            )
        }

        /**
         * Divider between blocks of a screen; [inset] leaves 16 dp at both sides, [modifier] places
         * it (a list row divider indented to the row text, for example).
         */
        @Composable
        fun ListDivider(inset: Boolean = false, modifier: Modifier = Modifier) {
            HorizontalDivider(modifier.then(if (inset) Modifier.padding(horizontal = 16.dp) else Modifier))
        }

        /**
         * Selectable row of a choice list. From its callers: SectionContent kind 0 (the rows of the
         * choice sheet that RouteDialogs opens: a row is [selected] when its index is the sheet's
         * selected index, the tap selects it and closes the sheet) and FolderMetaLambda case 2 (its
         * restart). [headline] with the optional [supporting] line under it and the optional
         * [trailing] content at the end; a [selected] row is highlighted as ui.IconTextPanel
         * highlights it. A tap runs [onClick], a long press [onLongClick] when given. The boolean
         * that SectionContent leaves at its default (false) is taken as a divider under the row
         * (ListDivider), a judgement call: no built site sets it.
         */
        @JvmStatic
        @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
        fun IconTextPanel(
            selected: Boolean,
            onClick: Function0<*>,
            headline: Function2<Composer, Int, *>?,
            supporting: Function2<Composer, Int, *>?,
            trailing: Function2<Composer, Int, *>?,
            onLongClick: Function0<*>?,
            divider: Boolean,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val h = headline as Function2<Composer, Int, Any?>?
            val s = supporting as Function2<Composer, Int, Any?>?
            val t = trailing as Function2<Composer, Int, Any?>?
            val longClick = if (isDefault(defaults, 5)) null else onLongClick
            val withDivider = if (isDefault(defaults, 6)) false else divider
            val mod = if (isDefault(defaults, 7)) Modifier else modifier ?: Modifier
            draw(composer) {
                val background = if (selected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent
                Column(mod.fillMaxWidth()) {
                    Row(
                        Modifier.fillMaxWidth()
                            .background(background)
                            .combinedClickable(onLongClick = longClick?.let { { it.invoke() } }, onClick = { onClick.invoke() })
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                            if (h != null) {
                                androidx.compose.material3.ProvideTextStyle(MaterialTheme.typography.bodyLarge) {
                                    h.invoke(currentComposer, 0)
                                }
                            }
                            if (s != null) {
                                androidx.compose.material3.ProvideTextStyle(MaterialTheme.typography.bodyMedium) {
                                    s.invoke(currentComposer, 0)
                                }
                            }
                        }
                        if (t != null) {
                            androidx.compose.foundation.layout.Spacer(Modifier.width(16.dp))
                            t.invoke(currentComposer, 0)
                        }
                    }
                    if (withDivider) ListDivider()
                }
            }
        }

        /** Header of a group of rows in a list (see [showColumnSection], layout SLIM). */
        @Composable
        fun ListHeader(title: AnnotatedText) {
            Text(
                title.value,
                Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = topPadding(IllustrationLayout.SLIM), bottom = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                inlineContent = title.inlineContent,
                style = MaterialTheme.typography.labelLarge
            )
        }

        /**
         * Icon button showing [icon]; a disabled one ([enabled] false) is dimmed and ignores taps.
         * With [onLongClick] the button also reacts to a long press (the design library's icon
         * button has none, so the same round 40 dp target is built with a combined click).
         */
        @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
        @Composable
        fun IconButton(
            icon: ContentHolder,
            modifier: Modifier = Modifier,
            enabled: Boolean = true,
            onLongClick: (() -> Unit)? = null,
            onClick: () -> Unit
        ) {
            if (onLongClick == null) {
                androidx.compose.material3.IconButton(onClick, modifier, enabled) { HolderIcon(icon, null) }
            } else {
                Box(
                    modifier
                        .minimumInteractiveComponentSize()
                        .size(40.dp)
                        .clip(androidx.compose.foundation.shape.CircleShape)
                        .combinedClickable(
                            enabled = enabled,
                            role = androidx.compose.ui.semantics.Role.Button,
                            onLongClick = onLongClick,
                            onClick = onClick
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    val color = LocalContentColor.current
                    androidx.compose.runtime.CompositionLocalProvider(
                        LocalContentColor provides if (enabled) color else color.copy(alpha = 0.38f)
                    ) { HolderIcon(icon, null) }
                }
            }
        }

        /**
         * Bottom bar of a screen: the secondary button (outlined, usually "back") and the primary
         * button (filled) at the end edge; a button shows only when its text and click are given.
         */
        @Composable
        fun BottomActionButtons(
            primaryText: AnnotatedText? = null,
            primaryClick: (() -> Unit)? = null,
            primaryEnabled: Boolean = true,
            secondaryText: AnnotatedText? = null,
            secondaryClick: (() -> Unit)? = null
        ) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (secondaryText != null && secondaryClick != null) {
                    OutlinedButton(secondaryClick) { Text(secondaryText.value, inlineContent = secondaryText.inlineContent) }
                }
                if (primaryText != null && primaryClick != null) {
                    Button(primaryClick, enabled = primaryEnabled) { Text(primaryText.value, inlineContent = primaryText.inlineContent) }
                }
            }
        }

        /** Spacer that takes the free width of a row (weight 1). */
        @JvmStatic
        fun weightSpacer(scope: RowScope, composer: Composer) {
            draw(composer) { with(scope) { androidx.compose.foundation.layout.Spacer(Modifier.weight(1f)) } }
        }

        /**
         * Check box showing [checked]; without [onCheckedChange] it only shows the state. Mask bit 1:
         * no callback, bit 2: enabled (default true), bit 3: no modifier.
         */
        @JvmStatic
        fun checkBox(
            checked: Boolean,
            onCheckedChange: Function1<Boolean, *>?,
            enabled: Boolean,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val callback = if (isDefault(defaults, 1)) null else onCheckedChange
            val en = if (isDefault(defaults, 2)) true else enabled
            val mod = if (isDefault(defaults, 3)) Modifier else modifier ?: Modifier
            draw(composer) {
                Checkbox(checked, callback?.let { cb -> { value: Boolean -> cb.invoke(value); Unit } }, mod, en)
            }
        }

        /**
         * Message card colored by [severity] (idea and info: secondary, warning: the theme's orange,
         * error: error colors) with its icon, the bold [title] and the [message]; a close button when
         * [onDismiss] is given. The compiled form lacks one parameter after [onDismiss] (mask bit 3,
         * set by the Java callers), so from [title] on, argument i is mask bit i + 1. [icon] is never
         * given by the callers.
         */
        @JvmStatic
        fun messageBox(
            severity: MessageSeverity,
            dismissible: Boolean,
            onDismiss: Function0<*>?,
            title: AnnotatedText?,
            message: AnnotatedText?,
            compact: Boolean,
            icon: Any?,
            elevation: Float,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val dismiss = if (isDefault(defaults, 2)) null else onDismiss
            val canDismiss = if (isDefault(defaults, 1)) dismiss != null else dismissible || dismiss != null
            val t = if (isDefault(defaults, 4)) null else title
            val m = if (isDefault(defaults, 5)) null else message
            val small = if (isDefault(defaults, 6)) false else compact
            val elev = if (isDefault(defaults, 8)) 0f else elevation
            val mod = if (isDefault(defaults, 9)) Modifier else modifier ?: Modifier
            draw(composer) {
                val (container, content) = severityColors(severity)
                Card(
                    mod.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = container, contentColor = content),
                    elevation = CardDefaults.cardElevation(defaultElevation = elev.dp)
                ) {
                    Row(Modifier.padding(if (small) 8.dp else 12.dp), verticalAlignment = Alignment.Top) {
                        Icon(
                            if (severity == MessageSeverity.WARNING || severity == MessageSeverity.ERROR) Icons.Filled.Warning else Icons.Filled.Info,
                            null, Modifier.size(20.dp)
                        )
                        androidx.compose.foundation.layout.Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            if (t != null) Text(t.value, inlineContent = t.inlineContent, style = MaterialTheme.typography.titleSmall)
                            if (m != null) Text(m.value, inlineContent = m.inlineContent, style = MaterialTheme.typography.bodyMedium)
                        }
                        if (canDismiss && dismiss != null) {
                            IconButton({ dismiss.invoke() }, Modifier.size(24.dp)) { Icon(Icons.Filled.Close, null, Modifier.size(18.dp)) }
                        }
                    }
                }
            }
        }

        /**
         * [messageBox] with composable slots, in its compiled form (two changed words, then the
         * default mask): a card colored by [severity] with its icon, then the [title], [message]
         * and [supporting] slots one under the other, the [content] slot under them and the
         * [actions] row at the end; a close button when [onDismiss] is given. Each slot is drawn
         * only when the caller gives it. [compact] uses the smaller padding, [elevation] is in dp.
         */
        @JvmStatic
        fun InfoBanner(
            severity: MessageSeverity,
            dismissible: Boolean,
            onDismiss: Function0<*>?,
            title: Function2<Composer, Int, *>?,
            message: Function2<Composer, Int, *>?,
            supporting: Function2<Composer, Int, *>?,
            compact: Boolean,
            content: Function2<Composer, Int, *>?,
            elevation: Float,
            actions: Function3<RowScope, Composer, Int, *>?,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            val dismiss = if (isDefault(defaults, 2)) null else onDismiss
            val canDismiss = if (isDefault(defaults, 1)) dismiss != null else dismissible || dismiss != null
            val t = if (isDefault(defaults, 3)) null else title as Function2<Composer, Int, Any?>?
            val m = if (isDefault(defaults, 4)) null else message as Function2<Composer, Int, Any?>?
            val s = if (isDefault(defaults, 5)) null else supporting as Function2<Composer, Int, Any?>?
            val small = if (isDefault(defaults, 6)) false else compact
            val c = if (isDefault(defaults, 7)) null else content as Function2<Composer, Int, Any?>?
            val elev = if (isDefault(defaults, 8)) 0f else elevation
            val a = if (isDefault(defaults, 9)) null else actions.asComposable<Function3<RowScope, Composer, Int, Any?>?>()
            val mod = if (isDefault(defaults, 10)) Modifier else modifier ?: Modifier
            draw(composer) {
                val (container, onContainer) = severityColors(severity)
                Card(
                    mod.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = container, contentColor = onContainer),
                    elevation = CardDefaults.cardElevation(defaultElevation = elev.dp)
                ) {
                    Row(Modifier.padding(if (small) 8.dp else 12.dp), verticalAlignment = Alignment.Top) {
                        Icon(
                            if (severity == MessageSeverity.WARNING || severity == MessageSeverity.ERROR) Icons.Filled.Warning else Icons.Filled.Info,
                            null, Modifier.size(20.dp)
                        )
                        androidx.compose.foundation.layout.Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            if (t != null) {
                                androidx.compose.material3.ProvideTextStyle(MaterialTheme.typography.titleSmall) {
                                    t.invoke(currentComposer, 0)
                                }
                            }
                            if (m != null) {
                                androidx.compose.material3.ProvideTextStyle(MaterialTheme.typography.bodyMedium) {
                                    m.invoke(currentComposer, 0)
                                }
                            }
                            if (s != null) {
                                androidx.compose.material3.ProvideTextStyle(MaterialTheme.typography.bodySmall) {
                                    s.invoke(currentComposer, 0)
                                }
                            }
                            c?.invoke(currentComposer, 0)
                            if (a != null) {
                                Row(
                                    Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    a.invoke(this, currentComposer, 0)
                                }
                            }
                        }
                        if (canDismiss && dismiss != null) {
                            IconButton({ dismiss.invoke() }, Modifier.size(24.dp)) { Icon(Icons.Filled.Close, null, Modifier.size(18.dp)) }
                        }
                    }
                }
            }
        }

        /**
         * [app.ui6.ExpandableCard] (a settings card with a switch) in its compiled form, as the
         * settings lists call it. As in [messageBox], the compiled form lacks one parameter after
         * [onCheckedChange], so from [title] on, argument i is mask bit i + 1. [icon] is never
         * given by the callers.
         */
        @JvmStatic
        fun ExpandableCard(
            checked: Boolean,
            onCheckedChange: Function1<Boolean, *>?,
            title: AnnotatedText,
            description: AnnotatedText?,
            icon: ContentHolder?,
            enabled: Boolean,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val d = if (isDefault(defaults, 4)) null else description
            val isEnabled = if (isDefault(defaults, 6)) true else enabled
            val mod = if (isDefault(defaults, 7)) Modifier else modifier ?: Modifier
            draw(composer) {
                app.ui6.ExpandableCard(checked, { onCheckedChange?.invoke(it) }, title, d, isEnabled, mod)
            }
        }

        /**
         * A card of slots in its compiled form, as PanelContentComposable and its restart scope
         * (LibraryContentInvoker) call it: [icon] beside [title] over [text], then [secondaryText]
         * and [content] below. The whole card answers a tap with [onClick] when one is given. Mask
         * bits from 2 on mark the slots left out.
         */
        @JvmStatic
        fun ExpandableCard(
            icon: Function2<Composer, Int, *>?,
            title: Function2<Composer, Int, *>?,
            text: Function2<Composer, Int, *>?,
            secondaryText: Function2<Composer, Int, *>?,
            onClick: Function0<*>?,
            modifier: Modifier?,
            content: Function3<ColumnScope, Composer, Int, *>?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val t = if (isDefault(defaults, 2)) null else text
            val s = if (isDefault(defaults, 3)) null else secondaryText
            val click = if (isDefault(defaults, 4)) null else onClick
            val mod = if (isDefault(defaults, 5)) Modifier else modifier ?: Modifier
            val body = if (isDefault(defaults, 6)) null else content
            draw(composer) {
                val cardModifier = if (click != null) mod.fillMaxWidth().clickable { click.invoke() } else mod.fillMaxWidth()
                Card(cardModifier) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            icon?.invoke(currentComposer, 0)
                            Column(Modifier.weight(1f)) {
                                title?.invoke(currentComposer, 0)
                                t?.invoke(currentComposer, 0)
                            }
                        }
                        s?.invoke(currentComposer, 0)
                        (body.asComposable<Function3<ColumnScope, Composer, Int, Any?>?>())?.invoke(this, currentComposer, 0)
                    }
                }
            }
        }

        /**
         * The error of a failed load: an error icon over the error's text (title, message, details,
         * code), centered, with a retry button when [onRetry] is given.
         */
        @JvmStatic
        fun ItemRow(error: ErrorInfo, modifier: Modifier?, onRetry: Function0<*>?, composer: Composer, changed: Int, defaults: Int) {
            val mod = if (isDefault(defaults, 1)) Modifier else modifier ?: Modifier
            val retry = if (isDefault(defaults, 2)) null else onRetry
            val text = ErrorInfo.buildMessage(error).toString()
            draw(composer) {
                Column(
                    mod.fillMaxWidth().padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(Icons.Filled.Warning, null, Modifier.size(48.dp), tint = MaterialTheme.colorScheme.error)
                    Text(text, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
                    if (retry != null) {
                        TextButton({ retry.invoke() }) { Text(stringResource(weltatra.android.locus.R.string.retry)) }
                    }
                }
            }
        }

        /** Small caption text (attributions, notes) in the secondary text color. */
        @JvmStatic
        fun showPlaceholder(text: AnnotatedText, modifier: Modifier, composer: Composer, changed: Int) {
            draw(composer) {
                Text(
                    text.value, modifier, color = MaterialTheme.colorScheme.onSurfaceVariant,
                    inlineContent = text.inlineContent, style = MaterialTheme.typography.bodySmall
                )
            }
        }

        /**
         * Information panel of [ContentScaffold] with a painter as the illustration (mask bit 0: no
         * illustration).
         */
        @JvmStatic
        fun ContentScaffold(
            image: Painter?,
            title: AnnotatedText?,
            description: AnnotatedText?,
            actionText: AnnotatedText?,
            onAction: Function0<*>?,
            modifier: Modifier?,
            content: Function3<ColumnScope, Composer, Int, *>?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val painter = if (isDefault(defaults, 0)) null else image
            ContentScaffold(
                null, title, description, actionText, onAction, modifier, content, composer, changed,
                defaults or 1,
                painter
            )
        }

        /**
         * Loading state: the optional [image], a progress indicator (a ring filled to [progress] %
         * when it is above 0, else turning), [title] ("loading" by default), [description] and
         * [note] below, centered in [modifier].
         */
        @JvmStatic
        fun EmptyStateLayout(
            image: ContentHolder?,
            title: AnnotatedText?,
            description: AnnotatedText?,
            note: AnnotatedText?,
            progress: Int,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val img = if (isDefault(defaults, 0)) null else image
            val t = if (isDefault(defaults, 1)) null else title
            val d = if (isDefault(defaults, 2)) null else description
            val n = if (isDefault(defaults, 3)) null else note
            val p = if (isDefault(defaults, 4)) 0 else progress
            val mod = if (isDefault(defaults, 5)) Modifier else modifier ?: Modifier
            draw(composer) {
                Column(
                    mod.padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (img != null) HolderImage(img, Modifier.size(96.dp))
                    if (p > 0) {
                        CircularProgressIndicator({ (p.coerceIn(0, 100)) / 100f })
                    } else {
                        CircularProgressIndicator()
                    }
                    if (t != null) {
                        Text(t.value, inlineContent = t.inlineContent, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
                    } else {
                        Text(stringResource(weltatra.android.locus.R.string.loading), textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
                    }
                    if (p > 0) Text("$p %", style = MaterialTheme.typography.bodySmall)
                    for (line in listOfNotNull(d, n)) {
                        Text(
                            line.value, inlineContent = line.inlineContent, textAlign = TextAlign.Center,
                            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }

        /**
         * Bar of up to three buttons: the first ([text1]) at the start edge, the third and the second
         * (the main one, filled) at the end edge; a button shows only when its text and action are
         * given, its enabled flag defaults to true. The compiled form lacks a parameter after each of
         * the first two buttons, so the mask bits are: button 1 = 0-2, button 2 = 4-6, button 3 =
         * 8-10, shape 11, modifier 12. [shape] is never given by the callers.
         */
        @JvmStatic
        fun DualButton(
            text1: AnnotatedText?,
            action1: Function0<*>?,
            enabled1: Boolean,
            text2: AnnotatedText?,
            action2: Function0<*>?,
            enabled2: Boolean,
            text3: AnnotatedText?,
            action3: Function0<*>?,
            enabled3: Boolean,
            shape: Any?,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            val t1 = if (isDefault(defaults, 0)) null else text1
            val a1 = if (isDefault(defaults, 1)) null else action1
            val e1 = if (isDefault(defaults, 2)) true else enabled1
            val t2 = if (isDefault(defaults, 4)) null else text2
            val a2 = if (isDefault(defaults, 5)) null else action2
            val e2 = if (isDefault(defaults, 6)) true else enabled2
            val t3 = if (isDefault(defaults, 8)) null else text3
            val a3 = if (isDefault(defaults, 9)) null else action3
            val e3 = if (isDefault(defaults, 10)) true else enabled3
            val mod = if (isDefault(defaults, 12)) Modifier else modifier ?: Modifier
            draw(composer) {
                Row(
                    mod.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (t1 != null && a1 != null) {
                        TextButton({ a1.invoke() }, enabled = e1) { ButtonLabel(t1, null) }
                    }
                    androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
                    if (t3 != null && a3 != null) {
                        OutlinedButton({ a3.invoke() }, enabled = e3) { ButtonLabel(t3, null) }
                    }
                    if (t2 != null && a2 != null) {
                        Button({ a2.invoke() }, enabled = e2) { ButtonLabel(t2, null) }
                    }
                }
            }
        }

        /** Overlay of a remote image while it loads: a translucent gray cover. */
        @JvmField
        val defaultContentLambda: ComposableLambda = composableLambdaInstance(
            0x4c0a0001, false,
            { _: Any?, _: Any?, composer: Composer, _: Int ->
                draw(composer) { Box(Modifier.fillMaxSize().background(Color.Gray.copy(alpha = 0.3f))) }
            }
        )

        /** Overlay of a remote image while it loads: a small turning progress ring in the middle. */
        @JvmField
        val closeContentLambda: ComposableLambda = composableLambdaInstance(
            0x4c0a0002, false,
            { _: Any?, _: Any?, composer: Composer, _: Int ->
                draw(composer) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
                    }
                }
            }
        )

        /** Icon button with the three-dot "more" icon (or [icon]) that runs [onClick] (opens a menu). */
        @JvmStatic
        fun OverflowMenuWithTitle(
            icon: ContentHolder?,
            badge: ImageElement?,
            contentDescription: String?,
            onClick: Function0<*>,
            enabled: Boolean,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val ic = if (isDefault(defaults, 0)) null else icon
            val b = if (isDefault(defaults, 1)) null else badge
            val desc = if (isDefault(defaults, 2)) null else contentDescription
            val en = if (isDefault(defaults, 4)) true else enabled
            val mod = if (isDefault(defaults, 5)) Modifier else modifier ?: Modifier
            draw(composer) {
                IconButton({ onClick.invoke() }, mod, en) {
                    if (ic == null) Icon(Icons.Filled.MoreVert, desc) else BadgedIcon(ic, b, desc)
                }
            }
        }

        /**
         * Floating action button with [icon] (the "add" icon by default) in the container and content
         * colors (the theme's by default).
         */
        @JvmStatic
        fun AddIconButton(
            icon: ContentHolder?,
            containerColorValue: Long,
            contentColorValue: Long,
            modifier: Modifier?,
            onClick: Function0<*>,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val ic = if (isDefault(defaults, 0)) null else icon
            val mod = if (isDefault(defaults, 3)) Modifier else modifier ?: Modifier
            val containerColor = Color(containerColorValue.toULong())
            val contentColor = Color(contentColorValue.toULong())
            draw(composer) {
                val container = if (isDefault(defaults, 1) || containerColor.isUnspecified) FloatingActionButtonDefaults.containerColor else containerColor
                val content = if (isDefault(defaults, 2) || contentColor.isUnspecified) contentColorFor(container) else contentColor
                FloatingActionButton({ onClick.invoke() }, mod, containerColor = container, contentColor = content) {
                    if (ic == null) Icon(Icons.Filled.Add, null) else HolderIcon(ic, null)
                }
            }
        }

        /**
         * Clickable card with the [leading] icon and the [text]; a close button when [onDismiss] is
         * given. [elevation] in dp.
         */
        @JvmStatic
        fun InfoCard(
            leading: ContentHolder?,
            text: AnnotatedText,
            elevation: Float,
            onClick: Function0<*>?,
            onDismiss: Function0<*>?,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val lead = if (isDefault(defaults, 0)) null else leading
            val elev = if (isDefault(defaults, 2)) 1f else elevation
            val click = if (isDefault(defaults, 3)) null else onClick
            val dismiss = if (isDefault(defaults, 4)) null else onDismiss
            val mod = if (isDefault(defaults, 5)) Modifier else modifier ?: Modifier
            draw(composer) {
                val body: @Composable ColumnScope.() -> Unit = {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        if (lead != null) {
                            HolderIcon(lead, null)
                            androidx.compose.foundation.layout.Spacer(Modifier.width(12.dp))
                        }
                        Text(text.value, Modifier.weight(1f), inlineContent = text.inlineContent, style = MaterialTheme.typography.bodyMedium)
                        if (dismiss != null) {
                            IconButton({ dismiss.invoke() }, Modifier.size(32.dp)) { Icon(Icons.Filled.Close, null, Modifier.size(18.dp)) }
                        }
                    }
                }
                if (click != null) {
                    Card({ click.invoke() }, mod.fillMaxWidth(), elevation = CardDefaults.cardElevation(defaultElevation = elev.dp), content = body)
                } else {
                    Card(mod.fillMaxWidth(), elevation = CardDefaults.cardElevation(defaultElevation = elev.dp), content = body)
                }
            }
        }

        /**
         * Progress of a task: a ring (or with [linear] a bar) filled to [progress] % when it is above
         * 0, else turning; the [label], the value in % (unless [showValue] is false) and the
         * [description] below, centered.
         */
        @JvmStatic
        fun ProgressWithLabel(
            progress: Int,
            label: AnnotatedText?,
            description: AnnotatedText?,
            linear: Boolean,
            showValue: Boolean,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val l = if (isDefault(defaults, 1)) null else label
            val d = if (isDefault(defaults, 2)) null else description
            val lin = if (isDefault(defaults, 3)) false else linear
            val value = if (isDefault(defaults, 4)) true else showValue
            val mod = if (isDefault(defaults, 5)) Modifier else modifier ?: Modifier
            draw(composer) { ProgressColumn(progress, l, d, lin, value, mod) }
        }

        @Composable
        private fun ProgressColumn(progress: Int, label: AnnotatedText?, description: AnnotatedText?, linear: Boolean, showValue: Boolean, modifier: Modifier) {
            Column(
                modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val fraction = progress.coerceIn(0, 100) / 100f
                when {
                    linear && progress > 0 -> LinearProgressIndicator({ fraction }, Modifier.fillMaxWidth())
                    linear -> LinearProgressIndicator(Modifier.fillMaxWidth())
                    progress > 0 -> CircularProgressIndicator({ fraction })
                    else -> CircularProgressIndicator()
                }
                if (label != null) {
                    Text(label.value, inlineContent = label.inlineContent, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
                }
                if (showValue && progress > 0) Text("$progress %", style = MaterialTheme.typography.bodySmall)
                if (description != null) {
                    Text(
                        description.value, inlineContent = description.inlineContent, textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        /**
         * State of a loading resource: its progress, with [title] (else the loading's own message,
         * else "loading") and [description] (else its details).
         */
        @JvmStatic
        fun StatusContent(loading: ResourceLoading, title: AnnotatedText?, description: AnnotatedText?, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) {
            val t = if (isDefault(defaults, 1)) null else title
            val d = if (isDefault(defaults, 2)) null else description
            val mod = if (isDefault(defaults, 3)) Modifier else modifier ?: Modifier
            val message = loading.message?.toString()
            val details = loading.details
            draw(composer) {
                val label = t ?: AnnotatedText(androidx.compose.ui.text.AnnotatedString(message ?: stringResource(weltatra.android.locus.R.string.loading)))
                val desc = d ?: details?.let { AnnotatedText(androidx.compose.ui.text.AnnotatedString(it)) }
                ProgressColumn(loading.progress, label, desc, false, true, mod)
            }
        }

        /** Section title in the compiled form (changed flags, composer, title): see [showTopSection]. */
        @JvmStatic
        fun SectionTitle(changed: Int, composer: Composer, title: AnnotatedText) {
            showTopSection(title, null, null, composer, changed, 6)
        }

        /**
         * A plain label in the compiled form (changed flags, composer, text): [StyledLabel] with
         * every style default, as PanelContent's other kinds draw their label.
         */
        @JvmStatic
        fun PlainLabel(changed: Int, composer: Composer, text: AnnotatedText) {
            StyledLabel(
                text, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null,
                composer, changed, 0, 524286
            )
        }

        /**
         * Action button of a message panel ("got it", "no" ...): a text button with the optional
         * [icon], in the color of the [severity] (the theme's primary for idea and info, orange for
         * a warning, the error color for an error).
         */
        @JvmStatic
        fun ActionMessage(severity: MessageSeverity, text: AnnotatedText, icon: ContentHolder?, onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int) {
            val ic = if (isDefault(defaults, 2)) null else icon
            draw(composer) {
                val color = when (severity) {
                    MessageSeverity.IDEA, MessageSeverity.INFO -> MaterialTheme.colorScheme.primary
                    MessageSeverity.WARNING -> Color(0xFFE65100)
                    MessageSeverity.ERROR -> MaterialTheme.colorScheme.error
                }
                TextButton({ onClick.invoke() }, colors = ButtonDefaults.textButtonColors(contentColor = color)) {
                    if (ic != null) {
                        HolderIcon(ic, null, Modifier, ButtonDefaults.IconSize)
                        androidx.compose.foundation.layout.Spacer(Modifier.width(ButtonDefaults.IconSpacing))
                    }
                    Text(text.value, inlineContent = text.inlineContent)
                }
            }
        }

        /**
         * Circular progress: filled to [progress] % (turning while it is null), in [color] over
         * [trackColor] (the theme's by default), line [strokeWidth] dp; [label] in the middle.
         * [strokeCap] 1 is round, 2 square, else butt; [gap] is never given by the callers.
         */
        @JvmStatic
        fun ProgressIndicator(
            progress: Int?,
            color: Long,
            trackColor: Long,
            strokeCap: Int,
            strokeWidth: Float,
            gap: Float,
            label: AnnotatedText?,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val p = if (isDefault(defaults, 0)) null else progress
            val c = Color(color.toULong())
            val t = Color(trackColor.toULong())
            val cap = if (isDefault(defaults, 3)) StrokeCap.Butt else when (strokeCap) {
                1 -> StrokeCap.Round
                2 -> StrokeCap.Square
                else -> StrokeCap.Butt
            }
            val width = if (isDefault(defaults, 4) || strokeWidth <= 0f) 4f else strokeWidth
            val l = if (isDefault(defaults, 6)) null else label
            val mod = if (isDefault(defaults, 7)) Modifier else modifier ?: Modifier
            draw(composer) {
                val indicatorColor = if (isDefault(defaults, 1) || c.isUnspecified) ProgressIndicatorDefaults.circularColor else c
                val track = if (isDefault(defaults, 2) || t.isUnspecified) ProgressIndicatorDefaults.circularDeterminateTrackColor else t
                Box(mod, contentAlignment = Alignment.Center) {
                    if (p != null) {
                        CircularProgressIndicator({ p.coerceIn(0, 100) / 100f }, Modifier.fillMaxSize(), indicatorColor, width.dp, track, cap)
                    } else {
                        CircularProgressIndicator(Modifier.fillMaxSize(), indicatorColor, width.dp, track, cap)
                    }
                    if (l != null) Text(l.value, inlineContent = l.inlineContent, style = MaterialTheme.typography.labelSmall)
                }
            }
        }

        /** Centered illustration with a title and an optional description (an empty or result state). */
        @Composable
        fun IllustrationInfo(image: ContentHolder, title: AnnotatedText, description: AnnotatedText? = null, modifier: Modifier = Modifier) {
            Column(
                modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                HolderImage(image, Modifier.size(120.dp))
                Text(title.value, inlineContent = title.inlineContent, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
                if (description != null) {
                    Text(
                        description.value, inlineContent = description.inlineContent, textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        /** Row with a check box, the [title] and an optional [description] below it; a click on the row toggles. */
        @Composable
        fun ToggleItem(checked: Boolean, onCheckedChange: (Boolean) -> Unit, title: AnnotatedText, description: AnnotatedText? = null) {
            Row(
                Modifier.fillMaxWidth().clickable { onCheckedChange(!checked) }.padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    Text(title.value, inlineContent = title.inlineContent, style = MaterialTheme.typography.bodyLarge)
                    if (description != null) {
                        Text(
                            description.value, inlineContent = description.inlineContent,
                            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
                Checkbox(checked, onCheckedChange)
            }
        }

        /**
         * Row with a check box at the start, the optional [icon], the [title] content and the optional
         * [trailing] content at the end; a click on the row toggles.
         */
        @Composable
        fun ToggleItemContent(
            checked: Boolean,
            onCheckedChange: (Boolean) -> Unit,
            icon: ContentHolder?,
            title: @Composable () -> Unit,
            trailing: (@Composable () -> Unit)?
        ) {
            Row(
                Modifier.fillMaxWidth().clickable { onCheckedChange(!checked) }.padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(checked, onCheckedChange)
                if (icon != null) {
                    HolderIcon(icon, null)
                    androidx.compose.foundation.layout.Spacer(Modifier.width(16.dp))
                }
                Box(Modifier.weight(1f)) { title() }
                if (trailing != null) {
                    androidx.compose.foundation.layout.Spacer(Modifier.width(8.dp))
                    trailing()
                }
            }
        }

        /** Overflow menu (see [MoreMenu]) with [icon] and the menu [items]. */
        @Composable
        fun OverflowMenu(icon: ContentHolder, items: List<*>) {
            MoreMenu(icon, null, null, items, true, null, null, currentComposer, 0, 0x76)
        }

        /**
         * Loading state filling [modifier]: a progress indicator (filled to [progress] % when above 0,
         * else turning; a bar when [linear]) over the [message] ("loading" by default).
         */
        @JvmStatic
        fun LoadingPanel(modifier: Modifier?, message: AnnotatedText?, progress: Int, linear: Boolean, composer: Composer, changed: Int, defaults: Int) {
            val mod = if (isDefault(defaults, 0)) Modifier else modifier ?: Modifier
            val m = if (isDefault(defaults, 1)) null else message
            val p = if (isDefault(defaults, 2)) 0 else progress
            val lin = if (isDefault(defaults, 3)) false else linear
            draw(composer) {
                Box(mod, contentAlignment = Alignment.Center) {
                    val label = m ?: AnnotatedText(androidx.compose.ui.text.AnnotatedString(stringResource(weltatra.android.locus.R.string.loading)))
                    ProgressColumn(p, label, null, lin, true, Modifier)
                }
            }
        }

        /**
         * Divider in the compiled form (changed flags, default mask, color, composer): mask bit 0
         * means the theme's divider color.
         */
        @JvmStatic
        fun Divider(changed: Int, defaults: Int, color: Long, composer: Composer) {
            Divider(null, color, composer, changed, 1 or ((defaults and 1) shl 1))
        }

        /**
         * Divider between two rows of a list: starts under the text, 72 dp in when the rows show an
         * icon ([iconInset]), else 16 dp; 16 dp from the end.
         */
        @JvmStatic
        fun ItemDivider(iconInset: Boolean, composer: Composer, changed: Int, defaults: Int) {
            draw(composer) {
                HorizontalDivider(Modifier.padding(start = if (iconInset) 72.dp else 16.dp, end = 16.dp))
            }
        }

        /**
         * [ItemDivider] under the name that the Java callers use (LogsListContent below a screen's
         * list, ClickAction); bit 0 of [defaults] stands for the default of [iconInset] (false).
         */
        @JvmStatic
        fun SpacerBlock(iconInset: Boolean, composer: Composer, changed: Int, defaults: Int) =
            ItemDivider(!isDefault(defaults, 0) && iconInset, composer, changed, defaults)

        /**
         * Close button at the end of a dialog owned by [owner]: [text] ("close" by default) as a
         * text button that runs [onClick], by default closing the owner when it is a dialog
         * fragment; disabled when [enabled] is false.
         */
        @JvmStatic
        fun closeButton(owner: Any?, text: AnnotatedText?, enabled: Boolean, onClick: Function0<*>?, composer: Composer, changed: Int, defaults: Int) {
            val t = if (isDefault(defaults, 1)) null else text
            val en = if (isDefault(defaults, 2)) true else enabled
            val click = if (isDefault(defaults, 3)) null else onClick
            draw(composer) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp), horizontalArrangement = Arrangement.End) {
                    TextButton(
                        { if (click != null) click.invoke() else (owner as? androidx.fragment.app.DialogFragment)?.dismiss() },
                        enabled = en
                    ) { ButtonLabel(t, weltatra.android.locus.R.string.close) }
                }
            }
        }

        /**
         * Button bar at the bottom of a dialog or sheet owned by [owner]: the dismiss button
         * ([text2], "close" by default; its default action closes the owner when it is a dialog
         * fragment) and, when their actions are given, the main button ([text1], filled, last)
         * and a third one at the start edge. Enabled flags default to true. The compiled form
         * lacks one parameter after [enabled1], so from [text2] on argument i is mask bit i + 1.
         * [properties] is never used.
         */
        @JvmStatic
        fun ChooserDialog(
            owner: Any?,
            text1: AnnotatedText?,
            action1: Function0<*>?,
            enabled1: Boolean,
            text2: AnnotatedText?,
            action2: Function0<*>?,
            enabled2: Boolean,
            text3: AnnotatedText?,
            action3: Function0<*>?,
            enabled3: Boolean,
            properties: Any?,
            modifier: Modifier?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val t1 = if (isDefault(defaults, 1)) null else text1
            val a1 = if (isDefault(defaults, 2)) null else action1
            val e1 = if (isDefault(defaults, 3)) true else enabled1
            val t2 = if (isDefault(defaults, 5)) null else text2
            val a2 = if (isDefault(defaults, 6)) null else action2
            val e2 = if (isDefault(defaults, 7)) true else enabled2
            val t3 = if (isDefault(defaults, 8)) null else text3
            val a3 = if (isDefault(defaults, 9)) null else action3
            val e3 = if (isDefault(defaults, 10)) true else enabled3
            val mod = if (isDefault(defaults, 12)) Modifier else modifier ?: Modifier
            draw(composer) {
                Row(
                    mod.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (a3 != null) {
                        TextButton({ a3.invoke() }, enabled = e3) { ButtonLabel(t3, null) }
                    }
                    androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
                    TextButton(
                        { if (a2 != null) a2.invoke() else (owner as? androidx.fragment.app.DialogFragment)?.dismiss() },
                        enabled = e2
                    ) { ButtonLabel(t2, weltatra.android.locus.R.string.close) }
                    if (a1 != null) {
                        Button({ a1.invoke() }, enabled = e1) { ButtonLabel(t1, android.R.string.ok) }
                    }
                }
            }
        }
        /**
         * Shows the page of [pages] at [selectedIndex]; a change of the index slides the new page in
         * from the side it lies on (later pages from the right).
         */
        @Composable
        fun AnimatedScreens(pages: List<components.Page>, selectedIndex: Int) {
            androidx.compose.animation.AnimatedContent(
                targetState = selectedIndex,
                transitionSpec = {
                    if (targetState > initialState) {
                        androidx.compose.animation.slideInHorizontally { it } togetherWith androidx.compose.animation.slideOutHorizontally { -it }
                    } else {
                        androidx.compose.animation.slideInHorizontally { -it } togetherWith androidx.compose.animation.slideOutHorizontally { it }
                    }
                },
                label = "AnimatedScreens"
            ) { index ->
                pages[index].Render()
            }
        }

        /** [IllustrationInfo] with further [content] below the description. */
        @Composable
        fun IllustrationInfo(
            image: ContentHolder,
            title: AnnotatedText,
            description: AnnotatedText? = null,
            modifier: Modifier = Modifier,
            content: @Composable ColumnScope.() -> Unit,
        ) {
            Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
                IllustrationInfo(image, title, description, Modifier)
                content()
            }
        }

        /** The progress of a running task ([state]: its percent and message) filling [modifier]. */
        @Composable
        fun LoadingPanel(state: ResourceLoading, modifier: Modifier = Modifier) {
            Box(modifier, contentAlignment = Alignment.Center) {
                val label = AnnotatedText(androidx.compose.ui.text.AnnotatedString(
                    (state.message ?: stringResource(weltatra.android.locus.R.string.loading)).toString()))
                ProgressColumn(state.progress, label, state.details?.let { AnnotatedText(androidx.compose.ui.text.AnnotatedString(it)) }, false, true, Modifier)
            }
        }

        /** The [error] of a failed task: an icon over its text, centered in [modifier]. */
        @Composable
        fun NotificationPanel(error: ErrorInfo, modifier: Modifier = Modifier) {
            Box(modifier, contentAlignment = Alignment.Center) {
                ErrorText(error, Modifier)
            }
        }

        /** The [error] of a failed task with the [actions] below it. */
        @Composable
        fun NotificationWithActions(error: ErrorInfo, actions: @Composable () -> Unit) {
            Column(Modifier.fillMaxSize()) {
                Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    ErrorText(error, Modifier)
                }
                actions()
            }
        }

        @Composable
        private fun ErrorText(error: ErrorInfo, modifier: Modifier) {
            Column(
                modifier.fillMaxWidth().padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(Icons.Filled.Warning, null, Modifier.size(48.dp), tint = MaterialTheme.colorScheme.error)
                Text(ErrorInfo.buildMessage(error).toString(), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
