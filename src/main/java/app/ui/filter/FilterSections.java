/*
 * Composable functions that draw the filter sections: one clickable row with a label and a
 * checkbox, and three expandable sections for a generic chip list, cache sizes and cache types.
 * All four use the same restartable pattern. Each folds per-parameter comparisons into the
 * caller's flag word, skips the body when nothing differs, and remembers derived objects keyed on
 * the parameters that feed them. At the end each registers a restart lambda that carries the same
 * arguments. The three sections keep an expanded Boolean in saveable state, flip it through
 * StateUpdateAction, and pass title, summary and body lambdas to AppHelpers.expandableListItem.
 */
package app.ui.filter;

import app.ui2.ScreenLambda;

import com.dradenia.android.library.geocaching.view.model.GcaSize;
import com.dradenia.android.library.geocaching.view.model.GcaType;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.SizeModifiers;

import app.layout.compose.ComposeTheme;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;


import app.bravalio.ComposeContentLambda;

import java.util.ArrayList;
import java.util.List;

import app.filter.ui.DispatchFunction;

import weltatra.android.locus.R;

import app.ui6.ComponentsKt;
import app.ui6.AnnotatedText;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Alignment;

import app.coroutine3.MaterialThemeKt;

import app.persistent3.ComposableLambdaFactory;

import app.gallery.model.FilterSummaryContent;

import app.dispatch.ComposeScreenContent;


import app.chart.track.ComposeLambda;

import app.settings2.SettingsSectionContent;

import androidx.compose.runtime.saveable.RememberSaveableKt;

import zc.AppHelpers;

import app.lazylist.ExpandedStateInit;


public abstract class FilterSections {
	/**
	 * Draws one row: annotatedText, a gap 16 wide, and a checkbox that is checked when chipItems
	 * contains f. A tap anywhere on the padded row runs the remembered click handler.
	 */
	public static final void filterChipRow(final Float f, Modifier modifier2, final AnnotatedText annotatedText, final List chipItems, final Function2 chipContent, Composer composer, final int size) {
		ComposerImpl g2 = (ComposerImpl) composer;
		g2.startRestartGroup(-799739359);
		// Bit 0 carries the caller's force bit, and each parameter then gets a 3-bit slot starting
		// at bit 1. A slot holds 4, 32, 256 and so on when the composer sees a new value, and 2,
		// 16, 128 and so on when the value is the same. The modifier slot is fixed at 0x30, whose
		// low bit is set, so the modifier always counts as unchanged.
		int i2 = size | (g2.changed(f) ? 4 : 2) | 0x30 | (g2.changedInstance(annotatedText) ? 256 : 128) | (g2.changed(chipItems) ? 2048 : 1024)
				| (g2.changedInstance(chipContent) ? 16384 : 8192);
		Modifier surface;
		// Mask 0x2493 keeps bit 0 and the low bit of each of the five slots, and equals 9362 only
		// when nothing is forced and every slot reads unchanged. Example: a changed f puts 4
		// instead of 2 in its slot, so the masked value becomes 9360 and the body runs.
		if (ComposerUtils.shouldExecute(g2, i2 & 1, (i2 & 0x2493) != 9362)) {
			// Set when f, chipContent or chipItems changed. These are the three inputs of the
			// click handler, so only they force it to be rebuilt; annotatedText does not.
			int invalid = ((i2 & 0xe) != 4 ? 0 : 1) | ((0xe000 & i2) == 16384 ? 1 : 0) | ((i2 & 0x1c00) != 2048 ? 0 : 1);
			Object chipContent2 = g2.rememberedValue();
			if (invalid != 0 || chipContent2 == Composer.Companion.getEmpty()) {
				chipContent2 = new DispatchFunction(22, chipContent, f, chipItems);
				g2.updateRememberedValue(chipContent2);
			}
			Function0 onClick = (Function0) chipContent2;
			surface = Modifier.Companion;
			// Clickable is applied outside the 16 padding, so the padding is part of the tap area.
			Modifier draw = ComposeTheme.padding(MaterialThemeKt.clickable(surface, false, null, onClick, 15), 16.0F);
			MeasurePolicy rememberAlignment = RowKt.rowMeasurePolicy(ComposeTheme.defaultArrangement, Alignment.Companion.getCenterVertically(), g2, 0);
			int hashCode2 = Long.hashCode(g2.getCompoundKeyHash());
			androidx.compose.runtime.CompositionLocalMap map2 = g2.getCurrentCompositionLocalMap();
			Modifier paddingValuesModifier = ComposedModifierKt.materializeModifier(g2, draw);
			ComposeUiNode.Companion.getClass();
			// Node setup needs this order: open the reusable node, create it on first insertion or
			// reuse it otherwise, then set the measure policy, locals, key hash and modifier
			// before emitting children. endNode after the checkbox closes it.
			g2.startReusableNode();
			if (g2.getInserting()) {
				g2.createNode(ComposeUiNode.Companion.getConstructor());
			} else {
				g2.useNode();
			}
			ComposerUtils.set(g2, rememberAlignment, ComposeUiNode.Companion.getSetMeasurePolicy());
			ComposerUtils.set(g2, map2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
			ComposerUtils.set(g2, hashCode2, ComposeUiNode.Companion.getSetCompositeKeyHash());
			ComposerUtils.applyNodeAssertion(g2);
			ComposerUtils.set(g2, paddingValuesModifier, ComposeUiNode.Companion.getSetModifier());
			// The last flag argument shifts annotatedText's slot (bits 7 to 9) down by 6 into the
			// label's first slot (bits 1 to 3), so the label sees the same changed-or-same state.
			ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, g2,
					8 | i2 >> 6 & 0xe, 0, 524286);
			androidx.compose.foundation.layout.SpacerKt.Spacer(SizeModifiers.width(surface, 16.0F), g2, 0);
			ComponentsKt.checkBox(chipItems.contains(f), null, false, null, g2, 48, 12);
			g2.endNode();
		} else {
			g2.skipToGroupEnd();
			// When skipped, surface takes modifier2, and the restart lambda below passes that
			// value back in.
			surface = modifier2;
		}
		// A null scope means nothing here needs a restart. Otherwise the lambda re-invokes this
		// method with the same arguments and the original flag word.
		ScopeUpdateScope scope = g2.endRestartGroup();
		if (scope != null) {
			scope.updateScope((Function2) new ComposeLambda(size, 10, f, surface, annotatedText, chipItems, chipContent));
		}
	}

	/**
	 * Expandable section titled by the string resource appDimension. Its summary is built from
	 * chipContent, and its body from chipContent, both header callbacks and chipItems.
	 */
	public static final void filterSection(final int appDimension, final List chipContent, final Function2 chipItems, final Function0 headerContent, final Function0 headerContent2, Composer composer, final int size) {
		// Each getClass call throws NullPointerException for a null argument before any
		// composition work starts.
		chipContent.getClass();
		chipItems.getClass();
		headerContent.getClass();
		headerContent2.getClass();
		ComposerImpl p10 = (ComposerImpl) composer;
		p10.startRestartGroup(-196672003);
		int i2 = size | (p10.changed(appDimension) ? 4 : 2) | (p10.changed(chipContent) ? 32 : 16) | (p10.changedInstance(chipItems) ? 256 : 128)
				| (p10.changedInstance(headerContent) ? 2048 : 1024) | (p10.changedInstance(headerContent2) ? 16384 : 8192);
		if (ComposerUtils.shouldExecute(p10, i2 & 1, (i2 & 0x2493) != 9362)) {
			Object[] inputs = new Object[0];
			// True when chipContent's slot (bits 4 to 6) holds the "different" pattern 32.
			int listChanged = (i2 & 0x70) != 32 ? 0 : 1;
			Object initial = p10.rememberedValue();
			Object empty = Composer.Companion.getEmpty();
			if (listChanged != 0 || initial == empty) {
				initial = new ExpandedStateInit(chipContent, 4);
				p10.updateRememberedValue(initial);
			}
			// With an empty inputs array, rememberSaveable keeps any stored or restored value and
			// runs the initializer only when none exists. A rebuilt initializer therefore does not
			// reset an existing flag.
			MutableState expanded = (MutableState) RememberSaveableKt.rememberSaveable(inputs, null, null, (Function0<Object>) initial, p10, 0, 6);
			AnnotatedText title = new AnnotatedText(appDimension, new AnnotatedText[0], 0L, 252);
			boolean booleanValue = (Boolean) expanded.getValue();
			// The toggle is rebuilt only when the state object itself changes, so ordinary
			// recompositions reuse the same handler.
			boolean changed = p10.changed(expanded);
			Object onToggle = p10.rememberedValue();
			if (changed || onToggle == empty) {
				onToggle = new StateUpdateAction(0, expanded);
				p10.updateRememberedValue(onToggle);
			}
			// rememberComposableLambda with fixed keys keeps both lambda identities stable across
			// recompositions.
			AppHelpers.expandableListItem(title, booleanValue, (Function1) onToggle, null, ComposableLambdaFactory.rememberComposableLambda(-1985134753, new FilterSummaryContent(chipContent, 1), p10),
					ComposableLambdaFactory.rememberComposableLambda(-1682247362, new ComposeScreenContent(chipContent, headerContent, headerContent2, chipItems, 21), p10), p10, 221192, 8);
		} else {
			p10.skipToGroupEnd();
		}
		ScopeUpdateScope p03 = p10.endRestartGroup();
		if (p03 != null) {
			p03.updateScope(new app.dashboard.edit.ScreenLambda(appDimension, chipContent, chipItems, headerContent, headerContent2, size));
		}
	}

	/**
	 * Works like filterSection with the size title. Candidates are every GcaSize entry, or only
	 * those with getInGeocaching() when showGcSpecific is true. showGcSpecific has no slot in the
	 * flag word; it reaches the restart lambda through SettingsSectionContent.
	 */
	public static final void sizeFilterSection(final List sizeOptions, final Function2 onAddGcSpecific, final Function0 onApplySizes, final Function0 onClearSize, final boolean showGcSpecific, Composer composer, final int size) {
		sizeOptions.getClass();
		onAddGcSpecific.getClass();
		onApplySizes.getClass();
		onClearSize.getClass();
		ComposerImpl g2 = (ComposerImpl) composer;
		g2.startRestartGroup(201230181);
		int i2 = size | (g2.changed(sizeOptions) ? 4 : 2) | (g2.changedInstance(onAddGcSpecific) ? 32 : 16) | (g2.changedInstance(onApplySizes) ? 256 : 128)
				| (g2.changedInstance(onClearSize) ? 2048 : 1024);
		if (ComposerUtils.shouldExecute(g2, i2 & 1, (i2 & 0x2493) != 9362)) {
			Iterable entries = GcaSize.getEntries();
			ArrayList sizeListItems = new ArrayList<>();
			for (Object entry : entries) {
				GcaSize size3 = (GcaSize) entry;
				// optionally keep only the sizes known to Geocaching
				if (showGcSpecific ? size3.getInGeocaching() : true) {
					sizeListItems.add(entry);
				}
			}
			Object[] arr = new Object[0];
			// Reads sizeOptions' slot (bits 1 to 3) for the pattern 4. Together with an instance
			// check on the freshly built list, it decides whether the initializer is replaced.
			boolean listChanged = (i2 & 0xe) == 4;
			boolean changedAll = g2.changedInstance(sizeListItems) | listChanged;
			Object initial = g2.rememberedValue();
			Object empty = Composer.Companion.getEmpty();
			if (changedAll || initial == empty) {
				initial = new ExpandedStateInit(27, sizeOptions, sizeListItems);
				g2.updateRememberedValue(initial);
			}
			MutableState mutableState = (MutableState) RememberSaveableKt.rememberSaveable(arr, null, null, (Function0<Object>) initial, g2, 0, 6);
			final AnnotatedText sizeListItems3 = new AnnotatedText(R.string.size, new AnnotatedText[0], 0L, 252);
			boolean booleanValue = (Boolean) mutableState.getValue();
			boolean changed4 = g2.changed(mutableState);
			Object chipContent = g2.rememberedValue();
			if (changed4 || chipContent == empty) {
				chipContent = new StateUpdateAction(0, mutableState);
				g2.updateRememberedValue(chipContent);
			}
			// The body captures the filtered candidate list beside sizeOptions and the three
			// callbacks, while the summary captures sizeOptions alone.
			AppHelpers.expandableListItem(sizeListItems3, booleanValue, (Function1) chipContent, null, ComposableLambdaFactory.rememberComposableLambda(-524554169, new FilterSummaryContent(sizeOptions, 2), g2),
					ComposableLambdaFactory.rememberComposableLambda(-1507547546, new ScreenLambda(sizeOptions, onApplySizes, onClearSize, sizeListItems, onAddGcSpecific, 13), g2), g2, 221192, 8);
		} else {
			g2.skipToGroupEnd();
		}
		ScopeUpdateScope toTypedArray = g2.endRestartGroup();
		if (toTypedArray != null) {
			toTypedArray.updateScope(new SettingsSectionContent(sizeOptions, onAddGcSpecific, onApplySizes, onClearSize, showGcSpecific, size, 2));
		}
	}

	/**
	 * The same expandable pattern for types: types supplies the candidates and selectedTypes the
	 * chosen ones. The toggle uses kind 1, which flips the Boolean exactly as kind 0 does.
	 */
	public static final void typeFilterSection(GcaType[] types, List selectedTypes, Function2 onAddGcSpecific, Function0 onApplySizes, Function0 onClearSize, Composer composer, int size) {
		types.getClass();
		selectedTypes.getClass();
		onAddGcSpecific.getClass();
		onApplySizes.getClass();
		onClearSize.getClass();
		ComposerImpl p8 = (ComposerImpl) composer;
		p8.startRestartGroup(1962069063);
		// types is compared by instance, so a new array with equal contents still counts as
		// changed.
		int i2 = size | (p8.changedInstance(types) ? 4 : 2) | (p8.changed(selectedTypes) ? 32 : 16) | (p8.changedInstance(onAddGcSpecific) ? 256 : 128)
				| (p8.changedInstance(onApplySizes) ? 2048 : 1024) | (p8.changedInstance(onClearSize) ? 16384 : 8192);
		if (ComposerUtils.shouldExecute(p8, i2 & 1, (i2 & 0x2493) != 9362)) {
			Object[] arr$iv$iv = new Object[0];
			// Rebuilds the initializer when selectedTypes' slot (bits 4 to 6) is 32 or the types
			// array instance differs.
			boolean changedAll = (i2 & 0x70) == 32 | p8.changedInstance(types);
			Object initial = p8.rememberedValue();
			Object empty = Composer.Companion.getEmpty();
			if (changedAll || initial == empty) {
				initial = new ExpandedStateInit(28, selectedTypes, types);
				p8.updateRememberedValue(initial);
			}
			MutableState mutableState = (MutableState) RememberSaveableKt.rememberSaveable(arr$iv$iv, null, null, (Function0<Object>) initial, p8, 0, 6);
			final AnnotatedText typeArray = new AnnotatedText(R.string.type, new AnnotatedText[0], 0L, 252);
			boolean booleanValue = (Boolean) mutableState.getValue();
			boolean changed5 = p8.changed(mutableState);
			Object chipContent = p8.rememberedValue();
			if (changed5 || chipContent == empty) {
				chipContent = new StateUpdateAction(1, mutableState);
				p8.updateRememberedValue(chipContent);
			}
			// Unlike the size section, the summary here captures both the chosen list and the full
			// candidate array.
			AppHelpers.expandableListItem(typeArray, booleanValue, (Function1) chipContent, null, ComposableLambdaFactory.rememberComposableLambda(173606313, new ComposeContentLambda(27, selectedTypes, types), p8),
					ComposableLambdaFactory.rememberComposableLambda(476493704, new ScreenLambda(selectedTypes, onApplySizes, onClearSize, types, onAddGcSpecific, 12), p8), p8, 221192, 8);
		} else {
			p8.skipToGroupEnd();
		}
		ScopeUpdateScope endRestartGroup = p8.endRestartGroup();
		if (endRestartGroup != null) {
			endRestartGroup.updateScope((Function2) new ComposeLambda(size, 9, types, selectedTypes, onAddGcSpecific, onApplySizes, onClearSize));
		}
	}
}
