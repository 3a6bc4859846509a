package app.ui6

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.graphics.Typeface
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

/**
 * Helpers between the app's styled text (AnnotatedText) and the builders and views that show it.
 */
object RichTextComponents {

    /**
     * Builds one AnnotatedText: [block] appends its parts to a fresh [TextBuilder] (which starts
     * from empty text and puts separators only between parts), and the text built is returned.
     * The block's own result is not used.
     */
    @JvmStatic
    fun buildRichText(block: TextBuilder.() -> Any?): AnnotatedText {
        val builder = TextBuilder()
        block(builder)
        return builder.text
    }

    /**
     * Icon button: the same member as ComponentsKt's iconButton (same arguments and default mask:
     * bits 1-5 mark badge, contentDescription, enabled, colors and modifier as defaults).
     */
    @JvmStatic
    fun showIconButton(
        icon: ContentHolder,
        badge: app.ui6.Alignable?,
        contentDescription: String?,
        enabled: Boolean,
        colors: androidx.compose.material3.IconButtonColors?,
        modifier: Modifier?,
        onClick: Function0<*>,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        ComponentsKt.iconButton(icon, badge, contentDescription, enabled, colors, modifier, onClick, composer, changed, defaults)
    }

    /**
     * Appends the styled value of text (its text, span styles and annotations) to builder.
     * Inline content stays with text itself: the caller merges text.inlineContent where it needs
     * it. The meaning of the last argument (true from AnnotatedText.process, false for the parts
     * spliced into a formatted resource string) is not known from its callers; the text is
     * appended the same way for both.
     */
    @JvmStatic
    fun appendText(builder: AnnotatedString.Builder, text: AnnotatedText, process: Boolean) {
        builder.append(text.value)
    }

    /**
     * Converts text to an Android Spanned for the classic views: colors, background, weight and
     * style, size (sp absolute, em relative), underline/strike-through, super/subscript and
     * URL links become the matching android.text.style spans.
     */
    @JvmStatic
    fun toSpannableString(text: AnnotatedText): CharSequence {
        val value = text.value
        val spannable = SpannableString(value.text)
        for (range in value.spanStyles) {
            applySpanStyle(spannable, range.item, range.start, range.end)
        }
        for (range in value.getLinkAnnotations(0, value.length)) {
            val link = range.item
            if (link is LinkAnnotation.Url) {
                spannable.setSpan(URLSpan(link.url), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                link.styles?.style?.let { applySpanStyle(spannable, it, range.start, range.end) }
            }
        }
        return spannable
    }

    private fun applySpanStyle(spannable: SpannableString, style: SpanStyle, start: Int, end: Int) {
        if (start >= end) {
            return
        }
        val flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        if (style.color.isSpecified) {
            spannable.setSpan(ForegroundColorSpan(style.color.toArgb()), start, end, flags)
        }
        if (style.background.isSpecified) {
            spannable.setSpan(BackgroundColorSpan(style.background.toArgb()), start, end, flags)
        }
        val bold = style.fontWeight?.let { it >= FontWeight.Bold } ?: false
        val italic = style.fontStyle == FontStyle.Italic
        val typefaceStyle = when {
            bold && italic -> Typeface.BOLD_ITALIC
            bold -> Typeface.BOLD
            italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        if (typefaceStyle != Typeface.NORMAL) {
            spannable.setSpan(StyleSpan(typefaceStyle), start, end, flags)
        }
        when (style.fontSize.type) {
            TextUnitType.Sp -> spannable.setSpan(AbsoluteSizeSpan(style.fontSize.value.toInt(), true), start, end, flags)
            TextUnitType.Em -> spannable.setSpan(RelativeSizeSpan(style.fontSize.value), start, end, flags)
            else -> {}
        }
        val decoration = style.textDecoration
        if (decoration != null) {
            if (decoration.contains(TextDecoration.Underline)) {
                spannable.setSpan(UnderlineSpan(), start, end, flags)
            }
            if (decoration.contains(TextDecoration.LineThrough)) {
                spannable.setSpan(StrikethroughSpan(), start, end, flags)
            }
        }
        when (style.baselineShift) {
            BaselineShift.Superscript -> spannable.setSpan(SuperscriptSpan(), start, end, flags)
            BaselineShift.Subscript -> spannable.setSpan(SubscriptSpan(), start, end, flags)
            else -> {}
        }
    }

    /**
     * Switch row of a boolean setting: the [title] with the optional [summary] below it and a
     * switch at the end showing [checked]. A click on the row or the switch reports the new state
     * to [onCheckedChange] (its result is not used); a disabled row is dimmed and ignores clicks.
     */
    @JvmStatic
    @Composable
    fun showTextWithActions(
        checked: Boolean,
        onCheckedChange: (Boolean) -> Any?,
        title: AnnotatedText,
        summary: AnnotatedText?,
        enabled: Boolean,
        modifier: Modifier?
    ) {
        val alpha = if (enabled) 1f else 0.38f
        Row(
            (modifier ?: Modifier)
                .fillMaxWidth()
                .clickable(enabled = enabled) { onCheckedChange(!checked) }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    title.value, inlineContent = title.inlineContent,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = alpha),
                    style = MaterialTheme.typography.bodyLarge
                )
                if (summary != null && summary.length() > 0) {
                    Text(
                        summary.value, inlineContent = summary.inlineContent,
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = alpha),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            Spacer(Modifier.width(16.dp))
            Switch(checked = checked, onCheckedChange = { onCheckedChange(it) }, enabled = enabled)
        }
    }

    /**
     * Header of a screen, dialog or panel (the compiled callers pass their composer, their changed
     * flags and a default mask whose set bit i marks argument i as "use the default"):
     * [mode] FULLSCREEN is a toolbar row (56 dp) with the navigation icon, WINDOWED a dialog's title
     * row, TITLE the title row of a bottom sheet or panel. [icon] stands at the start: a button
     * running [onIconClick] (close, back) when that is given, else a plain leading icon; [title] takes
     * the rest of the row on one line, then the caller's [actions] (RowScope content: menu buttons,
     * switches). [background] and [contentColor] (packed colours; unspecified or default: none and
     * the surrounding content colour) colour the row; [modifier] is applied to it.
     */
    @JvmStatic
    fun showRangeSlider(
        mode: FullScreenMode,
        title: AnnotatedText,
        icon: ContentHolder?,
        onIconClick: Function0<*>?,
        actions: Function3<RowScope, Composer, Int, *>?,
        background: Long,
        contentColor: Long,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        val ic = if (isDefault(defaults, 2)) null else icon
        val click = if (isDefault(defaults, 3)) null else onIconClick
        val act = if (isDefault(defaults, 4)) null else actions
        val bg = if (isDefault(defaults, 5)) Color.Unspecified else Color(background.toULong())
        val fg = if (isDefault(defaults, 6)) Color.Unspecified else Color(contentColor.toULong())
        val mod = if (isDefault(defaults, 7)) Modifier else modifier ?: Modifier
        draw(composer) {
            val rowModifier = mod.fillMaxWidth()
                .then(if (bg.isSpecified) Modifier.background(bg) else Modifier)
                .then(
                    when (mode) {
                        FullScreenMode.FULLSCREEN -> Modifier.heightIn(min = 56.dp).padding(horizontal = 4.dp)
                        FullScreenMode.WINDOWED -> Modifier.padding(start = 24.dp, end = 8.dp, top = 16.dp, bottom = 8.dp)
                        FullScreenMode.TITLE -> Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    }
                )
            val textStyle = when (mode) {
                FullScreenMode.FULLSCREEN -> MaterialTheme.typography.titleLarge
                FullScreenMode.WINDOWED -> MaterialTheme.typography.headlineSmall
                FullScreenMode.TITLE -> MaterialTheme.typography.titleMedium
            }
            CompositionLocalProvider(LocalContentColor provides (if (fg.isSpecified) fg else LocalContentColor.current)) {
                Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
                    if (ic != null) {
                        if (click != null) {
                            IconButton({ click.invoke() }) { HolderIcon(ic) }
                        } else {
                            HolderIcon(ic)
                            Spacer(Modifier.width(16.dp))
                        }
                    } else if (mode == FullScreenMode.FULLSCREEN) {
                        Spacer(Modifier.width(12.dp))
                    }
                    Text(
                        title.value, Modifier.weight(1f), inlineContent = title.inlineContent,
                        maxLines = 1, overflow = TextOverflow.Ellipsis, style = textStyle
                    )
                    if (act != null) {
                        act.invoke(this, currentComposer, 0)
                    }
                }
            }
        }
    }

    /**
     * [showRangeSlider]'s header row with composable [title] content in place of a text
     * (ElmeVioComposable: the screen's label, then its playback actions): [mode] gives the row's
     * height, padding and the title's text style; an [icon] stands at the start when given; the
     * [title] content takes the rest of the row, then the caller's [actions]. [background],
     * [contentColor] and [modifier] as in showRangeSlider; a set bit i of [defaults] marks
     * argument i as "use the default".
     */
    @JvmStatic
    fun showRangeSliderContent(
        mode: FullScreenMode,
        title: Function2<Composer, Int, *>,
        actions: Function3<RowScope, Composer, Int, *>?,
        icon: ContentHolder?,
        background: Long,
        contentColor: Long,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        val act = if (isDefault(defaults, 2)) null else actions
        val ic = if (isDefault(defaults, 3)) null else icon
        val bg = if (isDefault(defaults, 4)) Color.Unspecified else Color(background.toULong())
        val fg = if (isDefault(defaults, 5)) Color.Unspecified else Color(contentColor.toULong())
        val mod = if (isDefault(defaults, 6)) Modifier else modifier ?: Modifier
        draw(composer) {
            val rowModifier = mod.fillMaxWidth()
                .then(if (bg.isSpecified) Modifier.background(bg) else Modifier)
                .then(
                    when (mode) {
                        FullScreenMode.FULLSCREEN -> Modifier.heightIn(min = 56.dp).padding(horizontal = 4.dp)
                        FullScreenMode.WINDOWED -> Modifier.padding(start = 24.dp, end = 8.dp, top = 16.dp, bottom = 8.dp)
                        FullScreenMode.TITLE -> Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    }
                )
            val textStyle = when (mode) {
                FullScreenMode.FULLSCREEN -> MaterialTheme.typography.titleLarge
                FullScreenMode.WINDOWED -> MaterialTheme.typography.headlineSmall
                FullScreenMode.TITLE -> MaterialTheme.typography.titleMedium
            }
            CompositionLocalProvider(LocalContentColor provides (if (fg.isSpecified) fg else LocalContentColor.current)) {
                Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
                    if (ic != null) {
                        HolderIcon(ic)
                        Spacer(Modifier.width(16.dp))
                    } else if (mode == FullScreenMode.FULLSCREEN) {
                        Spacer(Modifier.width(12.dp))
                    }
                    androidx.compose.foundation.layout.Box(Modifier.weight(1f)) {
                        androidx.compose.material3.ProvideTextStyle(textStyle) {
                            title.invoke(currentComposer, 0)
                        }
                    }
                    if (act != null) {
                        act.invoke(this, currentComposer, 0)
                    }
                }
            }
        }
    }

    /** Runs [content] as a composable call on [composer] (the lambda brings its own restart group). */
    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    private fun isDefault(mask: Int, bit: Int): Boolean = (mask and (1 shl bit)) != 0

    /** Draws [image] as a 24 dp icon: the painter of its start slot, tinted by the colour its end slot yields, else by the content colour. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun HolderIcon(image: ContentHolder) {
        val painter = (image.start as Function2<Composer, Int, Any?>?)?.invoke(currentComposer, 0) as? Painter
        val tint = (image.end as Function2<Composer, Int, Any?>?)?.invoke(currentComposer, 0) as? Color
        if (painter == null) {
            Spacer(Modifier.size(24.dp))
        } else {
            Icon(painter, null, Modifier.size(24.dp), if (tint != null && tint.isSpecified) tint else LocalContentColor.current)
        }
    }

    /**
     * Form field state of an edit dialog, created once by [factory] and kept across
     * recompositions.
     */
    @Composable
    fun <T> rememberFieldState(factory: () -> T): T = remember { factory() }

    /** Title of a preference row: [text] in the body-large style and on-surface colour. */
    @Composable
    fun Title(text: AnnotatedText) {
        Text(
            text.value, inlineContent = text.inlineContent,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    /** Summary of a preference row: [text] in the body-medium style and on-surface-variant colour. */
    @Composable
    fun Summary(text: AnnotatedText) {
        Text(
            text.value, inlineContent = text.inlineContent,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Swatch of [color] (an ARGB int): a 32 dp rounded square filled with it and outlined in the
     * outline colour, so a colour close to the background stays visible.
     */
    @Composable
    fun ColorPreview(color: Int) {
        val shape = androidx.compose.foundation.shape.RoundedCornerShape(4.dp)
        androidx.compose.foundation.layout.Box(
            Modifier
                .size(32.dp)
                .background(Color(color), shape)
                .border(1.dp, MaterialTheme.colorScheme.outline, shape)
        )
    }

    /** Text of the value [block] yields (a text, a number, ...). */
    @JvmStatic
    fun textOf(block: () -> Any?): AnnotatedText {
        val value = block()
        return value as? AnnotatedText ?: AnnotatedText(AnnotatedString(value?.toString() ?: ""))
    }

    /** A row with the "enabled" label and a switch showing [checked]; a click anywhere toggles. */
    @Composable
    fun SwitchRow(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
        Row(
            modifier.fillMaxWidth().clickable { onCheckedChange(!checked) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                androidx.compose.ui.res.stringResource(weltatra.android.locus.R.string.enabled),
                Modifier.weight(1f),
                style = MaterialTheme.typography.bodyLarge
            )
            Switch(checked, onCheckedChange)
        }
    }

    /**
     * A text field editing [value]; every edit goes to [onValueChange] unless the filter of
     * [keyboardOptions] rejects it. [keyboardOptions] also picks the keyboard, the line count and
     * the IME action.
     */
    @Composable
    fun TextField(
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier = Modifier,
        keyboardOptions: KeyboardInputOptions? = null,
        enabled: Boolean = true,
    ) {
        val options = keyboardOptions
        androidx.compose.material3.TextField(
            value = value,
            onValueChange = { text ->
                if (options?.c == null || options.c.invoke(text) == true) {
                    onValueChange(text)
                }
            },
            modifier = modifier,
            enabled = enabled,
            singleLine = options == null || options.b <= 1,
            keyboardOptions = if (options == null) {
                androidx.compose.foundation.text.KeyboardOptions.Default
            } else {
                androidx.compose.foundation.text.KeyboardOptions(
                    keyboardType = keyboardTypeOf(options.a),
                    imeAction = imeActionOf(options.a())
                )
            }
        )
    }

    /**
     * Outlined text field of the compiled Compose screens (ColorInputField's channel value,
     * ColorPickerKt's hex field, CoordinateInputKt's coordinate parts; they pass their composer,
     * two changed words and a default mask, all unused here). What the callers give is read:
     * [value]; [onValueChange] gets each edited text that the filter of [keyboardOptions] accepts;
     * [leadingIcon] / [trailingIcon] are composable slots; [keyboardOptions] picks the keyboard,
     * the line count, the IME action and its click handler; [focusBehavior] AUTO_FOCUS asks for the
     * focus once, SELECT_ALL_ON_FOCUS selects the whole text when the field gains the focus;
     * [modifier] goes to the field. [label] and [placeholder] are shown when given, [readOnly] and
     * [isError] passed on; every caller passes null or false for the other arguments.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @JvmStatic
    fun showTextInputField(
        label: AnnotatedText?,
        value: String,
        onValueChange: Function1<*, *>,
        readOnly: Boolean,
        isError: Boolean,
        placeholder: AnnotatedText?,
        leadingIcon: Function2<*, *, *>?,
        trailingIcon: Function2<*, *, *>?,
        prefix: Any?,
        suffix: Any?,
        keyboardOptions: KeyboardInputOptions?,
        focusBehavior: FocusBehavior?,
        supportingText: Any?,
        flag13: Boolean,
        flag14: Boolean,
        flag15: Boolean,
        modifier: Modifier?,
        extra17: Any?,
        extra18: Any?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int
    ) {
        val onChange = onValueChange as Function1<String, Any?>
        val options = keyboardOptions
        draw(composer) {
            val focusRequester = remember { androidx.compose.ui.focus.FocusRequester() }
            val selection = remember { androidx.compose.runtime.mutableStateOf(androidx.compose.ui.text.TextRange(value.length)) }
            val current = selection.value
            val fieldValue = androidx.compose.ui.text.input.TextFieldValue(
                value,
                androidx.compose.ui.text.TextRange(current.start.coerceAtMost(value.length), current.end.coerceAtMost(value.length))
            )
            if (focusBehavior == FocusBehavior.AUTO_FOCUS) {
                androidx.compose.runtime.LaunchedEffect(Unit) { focusRequester.requestFocus() }
            }
            val lines = options?.c() ?: 1
            val imeClick = options?.b() as Function1<Any?, Any?>?
            androidx.compose.material3.OutlinedTextField(
                value = fieldValue,
                onValueChange = { edited ->
                    if (edited.text == value) {
                        selection.value = edited.selection
                    } else if (options?.c == null || options.c.invoke(edited.text) == true) {
                        selection.value = edited.selection
                        onChange.invoke(edited.text)
                    }
                },
                modifier = (modifier ?: Modifier)
                    .focusRequester(focusRequester)
                    .onFocusChanged { state ->
                        if (state.isFocused && focusBehavior == FocusBehavior.SELECT_ALL_ON_FOCUS) {
                            selection.value = androidx.compose.ui.text.TextRange(0, value.length)
                        }
                    },
                readOnly = readOnly,
                isError = isError,
                label = if (label == null) null else { { Text(label.value, inlineContent = label.inlineContent) } },
                placeholder = if (placeholder == null) null else { { Text(placeholder.value, inlineContent = placeholder.inlineContent) } },
                leadingIcon = if (leadingIcon == null) null else { { (leadingIcon as Function2<Composer, Int, Any?>).invoke(currentComposer, 0) } },
                trailingIcon = if (trailingIcon == null) null else { { (trailingIcon as Function2<Composer, Int, Any?>).invoke(currentComposer, 0) } },
                singleLine = lines <= 1,
                maxLines = if (lines <= 1) 1 else lines,
                keyboardOptions = if (options == null) {
                    androidx.compose.foundation.text.KeyboardOptions.Default
                } else {
                    androidx.compose.foundation.text.KeyboardOptions(
                        keyboardType = keyboardTypeOf(options.a),
                        imeAction = imeActionOf(options.a())
                    )
                },
                keyboardActions = if (imeClick == null) {
                    androidx.compose.foundation.text.KeyboardActions.Default
                } else {
                    androidx.compose.foundation.text.KeyboardActions(onAny = { imeClick.invoke(this) })
                }
            )
        }
    }

    /**
     * Outlined text field bound to a form field ([state], the CoordinateInputKt altitude row): it
     * shows the field's text, hands every edit to [FormFieldState.onInputChanged] (which validates
     * it when the field checks on each edit) and is marked as an error while the field's last
     * check failed. [supportingText] is the slot under the field ([fieldDecoration]); [label],
     * [placeholder], the icon slots, [keyboardOptions], [focusBehavior], [readOnly] and
     * [modifier] as in [showTextInputField]. The composer words and the default mask of the
     * compiled call are unused, as there; every caller passes null or false for the rest.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @JvmStatic
    fun showStateTextInputField(
        label: AnnotatedText?,
        state: app.form.FormFieldState<*>,
        readOnly: Boolean,
        placeholder: AnnotatedText?,
        leadingIcon: Function2<*, *, *>?,
        trailingIcon: Function2<*, *, *>?,
        prefix: Any?,
        supportingText: Function2<*, *, *>?,
        keyboardOptions: KeyboardInputOptions?,
        focusBehavior: FocusBehavior?,
        flag10: Boolean,
        flag11: Boolean,
        flag12: Boolean,
        modifier: Modifier?,
        extra14: Any?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int
    ) {
        draw(composer) {
            val text = state.textFlow.collectAsState().value
            val error = state.errorFlow.collectAsState().value
            showTextInputField(label, text, { edited: String -> state.onInputChanged(edited) }, readOnly,
                error != null, placeholder, leadingIcon, trailingIcon, prefix, null, keyboardOptions,
                focusBehavior, null, false, false, false, modifier, null, null, currentComposer, 0, 0, 0)
            if (supportingText != null) {
                (supportingText as Function2<Composer, Int, Any?>).invoke(currentComposer, 0)
            }
        }
    }

    /**
     * The message line under a form field bound to [state] ([showStateTextInputField]'s
     * supporting slot): the error of the field's last check, else its hint, else nothing.
     * [defaults] is the compiled call's default mask; no other argument is given.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun fieldDecoration(state: app.form.FormFieldState<*>, defaults: Int): Function2<Composer, Int, Unit> =
        { composer: Composer, _: Int ->
            draw(composer) {
                val error = state.errorFlow.collectAsState().value
                val hint = state.hintFlow.collectAsState().value
                val message = error ?: hint
                if (message != null) {
                    Text(
                        message.value,
                        inlineContent = message.inlineContent,
                        style = MaterialTheme.typography.bodySmall,
                        color = if (error != null) MaterialTheme.colorScheme.error else Color.Unspecified,
                        modifier = Modifier.padding(start = 16.dp, top = 4.dp)
                    )
                }
            }
        }

    /**
     * A switch row titled [title] that shows [enabled] and hands the toggled value to [onToggle]
     * (RouteDialogs.showIntSlider: the switch that turns the setting on or off above its slider);
     * a click anywhere on the row toggles, as in [SwitchRow]. [modifier] goes to the row. [flag3]
     * and the composer words and default mask of the compiled call are unused (every caller
     * leaves flag3 and modifier at their defaults).
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @JvmStatic
    fun showEnableToggle(
        title: AnnotatedText,
        enabled: Boolean,
        onToggle: Function1<*, *>,
        flag3: Boolean,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        val toggle = onToggle as Function1<Boolean, Any?>
        draw(composer) {
            Row(
                (modifier ?: Modifier).fillMaxWidth().clickable { toggle.invoke(!enabled) }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    title.value, Modifier.weight(1f), inlineContent = title.inlineContent,
                    style = MaterialTheme.typography.bodyLarge
                )
                Switch(enabled, { checked -> toggle.invoke(checked) })
            }
        }
    }

    /** Compose's keyboard type for its number (1 text, 2 ascii, 3 number, 4 phone, 5 uri, 6 email, 7 password, 8 number password, 9 decimal). */
    private fun keyboardTypeOf(type: Int): androidx.compose.ui.text.input.KeyboardType = when (type) {
        2 -> androidx.compose.ui.text.input.KeyboardType.Ascii
        3 -> androidx.compose.ui.text.input.KeyboardType.Number
        4 -> androidx.compose.ui.text.input.KeyboardType.Phone
        5 -> androidx.compose.ui.text.input.KeyboardType.Uri
        6 -> androidx.compose.ui.text.input.KeyboardType.Email
        7 -> androidx.compose.ui.text.input.KeyboardType.Password
        8 -> androidx.compose.ui.text.input.KeyboardType.NumberPassword
        9 -> androidx.compose.ui.text.input.KeyboardType.Decimal
        else -> androidx.compose.ui.text.input.KeyboardType.Text
    }

    /** Compose's IME action for its number (0 none, 1 default, 2 go, 3 search, 4 send, 5 previous, 6 next, 7 done). */
    private fun imeActionOf(action: Int): androidx.compose.ui.text.input.ImeAction = when (action) {
        0 -> androidx.compose.ui.text.input.ImeAction.None
        2 -> androidx.compose.ui.text.input.ImeAction.Go
        3 -> androidx.compose.ui.text.input.ImeAction.Search
        4 -> androidx.compose.ui.text.input.ImeAction.Send
        5 -> androidx.compose.ui.text.input.ImeAction.Previous
        6 -> androidx.compose.ui.text.input.ImeAction.Next
        7 -> androidx.compose.ui.text.input.ImeAction.Done
        else -> androidx.compose.ui.text.input.ImeAction.Default
    }
}
