package app.mapoverlay;

import android.graphics.Bitmap;
import android.os.BaseBundle;

import androidx.fragment.app.Fragment;

import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.attachment.BaseAttachmentDetailsFragment;
import app.browse.ViewSettings;
import app.chart.Chart;
import app.chart.ChartMarkerHandler;
import app.cache3.ChartEntry;
import app.chart.view.ChartConfig;
import app.chart.view.ChartLayer;
import app.chart.view.Viewport;
import app.compose.locals.LocalKey;
import app.compose.modifier.AlignmentConstants;
import androidx.compose.ui.ComposedModifierKt;
import app.compose.modifier.HorizontalAlignment;
import app.compose.modifier.Modifier;
import app.compose.modifier.ModifierCompanion;
import app.compose.modifier.VerticalAlignment;
import app.compose.node.NodeConstructor;
import app.compose.runtime.ComposeState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.compose.runtime.MutableState;
import app.compose.typography.StyledString;
import app.compose.typography.TextAppearance;
import app.compose.typography.TextKit;
import app.compose.typography.TypographyLocals;
import app.context.FormatUtils;
import app.context.TimeFormat;
import app.core3.CompositionLambda;
import app.core3.ContactPickerFragment;
import app.coroutine3.ScrollModifiers;
import androidx.compose.foundation.ScrollState;
import app.data.FolderActions;
import app.dialog.MiscUtilsKt;
import app.dispatch10.SwitchLambda;
import androidx.compose.ui.node.ComposeUiNode;
import app.dispatch2.DispatchConsumer;
import handlers.ActionHandler;
import app.dispatch4.TrackRecordFragment;
import app.dispatch5.DeviceUtils;
import app.filter.SetFilterFragment;
import app.folder.AddContentFragment;
import app.folder.AddEditFolderFragment;
import app.folder.FolderListLambda;
import app.folderlist.FolderRow;
import app.getlocation.GetLocationFragment;
import app.helpers.AppHelpers;
import app.icons.IconLoader;
import app.icons.SourceIcon;
import app.info.InfoPanelFragment;
import app.items.ItemListFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;
import app.layout.compose.ColumnLayout;
import app.layout.compose.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.PaddingValues;
import app.layout.compose.ComposeTheme;
import app.layout.compose.FillModifier;
import app.layout.compose.RowLayout;
import app.layout.compose.RowMeasurePolicy;
import app.layout.compose.SizeModifiers;
import app.layout.compose.VerticalArrangement;
import app.lazy.LazyHolder;
import app.library.MyLibraryViewModel;
import app.list.ListItemParams;
import app.location.draw.LocationDrawComponent;
import app.location.editor.LocationEditorFragment;
import app.location.editor.LocationValueCallback;
import app.location.editor.SaveLocationAction;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import app.locus.lambda.*;
import app.maintenance.DatabaseMaintenanceFragment;
import app.optimize.OptimizeAnalyzing;
import app.optimize.OptimizeDone;
import app.optimize.OptimizeFailed;
import app.optimize.OptimizeNotNeeded;
import app.optimize.OptimizeRunning;
import app.optimize.OptimizeState;
import app.optimize.ReadyToOptimize;
import app.optimize.RetryAction;
import app.painter.ComposeResources;
import app.permissions.PermissionGate;
import app.persistent3.ComposableLambdaFactory;
import app.persistent3.LocalValueMap;
import app.premium.ExclusiveOfferFragment;
import app.resource.ResourceSuccess;
import app.routes.RouteDetailFragment;
import app.routes.RouteListFragment;
import app.screens.SettingsScreenFragment;
import app.search.SearchParams;
import app.search.SearchTypeSelectionFragment;
import androidx.compose.foundation.lazy.LazyListState;
import app.sensors.settings.SensorSettingsFragment;
import app.theme.AppColorScheme;
import theme.ThemeSelector;
import app.ui.actions.CallbackDispatcher;
import app.ui.actions.NodeUpdater;
import app.ui.common.CommonUtils;
import app.ui.content.ActionDispatcher;
import app.ui2.DispatchLambda;
import app.ui2.GeotaggedMediaOverlayFragment;
import app.ui3.BackupStatusLambda;
import app.ui6.AnnotatedText;
import app.ui6.BitmapImage;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;
import app.ui6.MessageSeverity;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.util13.AppUtils;
import app.values.Unit2;
import capture.Permission;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.locus.features.getLocation.GetLocationValue;
import datastore.MessageFormatter;
import app.flow3.GeoNamesSearchFragment;
import app.flow3.GeoNamesViewModel2;
import weltatra.android.locus.R;
import ntrip.ui.NtripEditParamsFragment;
import ntrip.ui.NtripManagerFragment;
import pointer.PointerUtils;
import routeplanner.SharePlanFragment;
import bridemex.BrideMexFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Function5 whose behaviour is picked by kind when it is built. The type of captured is fixed by
 * kind: for example, 0 expects a ComposeHost, 11 an NtripManagerFragment and 24 a MutableState. A
 * mismatch fails with ClassCastException on the first invoke. Every call returns Unit2.INSTANCE.
 */
/**
 * The kinds of {@link ComposeLambda} that no site of the program builds (all but 9, the
 * BrideMexFragment sheet body, and 13, AddContentFragment's list, which stand in
 * ComposeLambda.java), with the two-argument constructors of the first commit. Their screens and
 * helpers (the chart, the attachment and contact pickers, the get-location and filter screens, the
 * exclusive offer) need names that stand nowhere in this version. Kept here with their lines
 * unchanged; this file stays out of the build.
 */
final class ComposeLambdaUnbuiltCases implements Function5 {

	public final int kind;
	public final Object captured;

	public ComposeLambdaUnbuiltCases(Object captured, int kind) {
		this.kind = kind;
		this.captured = captured;
	}

	/**
	 * Always kind 26. Only the marker handler is kept; the layer and config arguments are not
	 * stored.
	 */
	public ComposeLambdaUnbuiltCases(ChartLayer layer, ChartMarkerHandler handler, ChartConfig config) {
		this.kind = 26;
		this.captured = handler;
	}

	@Override
	public final Object invoke(Object first, Object second, Object third, Object fourth, Object fifth) {
		// Each kind is one branch, and the branch decides what the five arguments are. Every kind
		// except 18 and 26 takes (scope value, content padding, inner padding, composer, boxed
		// changed flags). Any kind outside 0..28 falls into default, which casts captured to
		// ExclusiveOfferFragment.
		switch (this.kind) {
			case 0: {
				ComposeHost composeHost = (ComposeHost) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				// Flag layout used in every branch: bit 0 is a separate force bit. Argument slot i
				// occupies bits 3i+1..3i+3, so slot 0 is 0xe, slot 1 is 0x70 and slot 2 is 0x380.
				// A slot whose low two bits are zero is filled here from changed(): 4 when the
				// value changed, 2 when it did not.
				int changedFlags = PointerUtils.unboxInt((Integer) fifth, themeColors, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(themeColors) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				// The mask 0x413 keeps bit 0, bit 1 (slot 0 unchanged), bit 4 (slot 1 unchanged)
				// and bit 10. The body is skipped only when these equal 0x412 (1042): nothing
				// forced, both arguments unchanged, and bit 10 already set by the caller. Example:
				// flags 0x412 skips, while 0x414 runs because slot 0 reported a change. Inner
				// padding is never read here, so it takes no part in this test.
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					// 0x7e passes slots 0 and 1 through unchanged, since the callee takes the same
					// two values in the same order.
					composeHost.MapSettingsContent(themeColors, contentPadding, composerImpl, flags & 0x7e);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 1: {
				GeotaggedMediaOverlayFragment fragment = (GeotaggedMediaOverlayFragment) captured;
				LazyListState listState = (LazyListState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = MiscUtilsKt.intValueChecked((Integer) fifth, listState, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(listState) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					MutableState primaryState = ComposerUtils.collectAsState(fragment.viewModel().primaryState,
							composerImpl, 0, 1);
					MutableState secondaryState = ComposerUtils.collectAsState(fragment.viewModel().secondaryState,
							composerImpl, 0, 1);
					MutableState tertiaryState = ComposerUtils.collectAsState(fragment.viewModel().tertiaryState,
							composerImpl, 0, 1);
					MutableState quaternaryState = ComposerUtils.collectAsState(fragment.viewModel().quaternaryState,
							composerImpl, 0, 1);
					Modifier modifier = ComposeTheme.withScope(ModifierCompanion.INSTANCE, contentPadding);
					// Uses single | so every changed() call runs on every pass. Short-circuiting
					// would vary how many comparisons are made from one pass to the next.
					boolean invalid = composerImpl.changed(primaryState) | composerImpl.changedInstance(fragment)
							| composerImpl.changed(secondaryState) | composerImpl.changed(quaternaryState)
							| composerImpl.changed(tertiaryState);
					Object content = composerImpl.rememberedValue();
					// EMPTY means nothing was remembered at this position yet. The content lambda
					// is rebuilt then, or when any of the four states or the fragment instance
					// changed; otherwise the remembered one is reused.
					if (invalid || content == Composer.Companion.getEmpty()) {
						DispatchLambda lambda = new DispatchLambda(fragment, primaryState, secondaryState,
								quaternaryState, tertiaryState, 0);
						composerImpl.updateRememberedValue(lambda);
						content = lambda;
					}
					// listState is the callee's second argument, so its flags move from slot 0 to
					// slot 1 with << 3 & 0x70. Example: 4 (changed) becomes 32. In the last
					// argument, 508 leaves bits 0 and 1 clear, which lines up with the modifier
					// and listState being the only values supplied.
					CommonUtils.LazyColumn(modifier, listState, null, null, null, null, false, null,
							(Function1) content, composerImpl, flags << 3 & 0x70, 508);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 2: {
				ComposeState itemsState = (ComposeState) captured;
				LazyListState listState = (LazyListState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = MiscUtilsKt.intValueChecked((Integer) fifth, listState, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(listState) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				// Inner padding is tracked here, unlike the single-panel branches, because the
				// empty-state view is laid out with it.
				if ((changedFlags & 0x180) == 0) {
					flags |= ((ComposerImpl) composer).changed(innerPadding) ? 256 : 128;
				}
				// Three tracked arguments, so the skip value adds bit 7 (slot 2 unchanged). The
				// test is 0x493 against 0x492 (1170).
				boolean shouldRun = (flags & 0x493) != 1170;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					// An empty list shows the empty-state illustration inside the inner padding.
					// Anything else shows the panel inside the content padding.
					if (((List) itemsState.getValue()).isEmpty()) {
						ComponentsKt.ContentScaffold(ComposeResources.painterResource(composerImpl, -313956923,
										R.drawable.ill_empty),
								new AnnotatedText(R.string.notify_center_no_info, new AnnotatedText[0], 0L, 252),
								null, null, null, ComposeTheme.withScope(ModifierCompanion.INSTANCE, innerPadding),
								null, composerImpl, 64, 92);
						composerImpl.endReplaceableGroup();
					} else {
						// The non-empty branch runs under its own group key, so moving between
						// empty and non-empty replaces the content rather than reusing its
						// remembered values.
						composerImpl.startReplaceableGroup(-313657029);
						FillModifier fillModifier = SizeModifiers.fillModifier;
						boolean invalid = composerImpl.changed(itemsState);
						Object content = composerImpl.rememberedValue();
						if (invalid || content == Composer.Companion.getEmpty()) {
							content = new BackupStatusLambda(0, itemsState);
							composerImpl.updateRememberedValue(content);
						}
						Function1 contentLambda = (Function1) content;
						int shifted = flags << 3;
						CommonUtils.LazyColumn(fillModifier, listState, contentPadding, null, null, null, false,
								null, contentLambda, composerImpl, shifted & 0x70 | 6 | shifted & 0x380, 504);
						composerImpl.endReplaceableGroup();
					}
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 3: {
				TrackRecordFragment trackRecordFragment = (TrackRecordFragment) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = PointerUtils.unboxInt((Integer) fifth, themeColors, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(themeColors) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					Modifier modifier = ComposeTheme.withScope(
							ScrollModifiers.verticalScroll(SizeModifiers.fillModifier, themeColors, true),
							contentPadding);
					ColumnMeasurePolicy measurePolicy = ColumnLayout.columnMeasurePolicy(ComposeTheme.top,
							AlignmentConstants.start, composerImpl, 0);
					int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
					LocalValueMap localMap = composerImpl.getCurrentCompositionLocalMap();
					Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
					ComposeUiNode.Companion.getClass();
					composerImpl.startReusableNode();
					// A node is created only while inserting, on the first composition at this
					// position. Later passes reuse the existing node and only update it through
					// the setters below.
					if (composerImpl.getInserting()) {
						composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
					} else {
						composerImpl.useNode();
					}
					// Keep the setters in this order and all before the children are emitted. The
					// children below are composed into the node opened here.
					ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
					ComposerUtils.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
					ComposerUtils.set(composerImpl, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
					ComposerUtils.applyNodeAssertion(composerImpl);
					ComposerUtils.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
					trackRecordFragment.ComposeMainContent(composerImpl, 0);
					// true closes the layout node opened by startReusableNode. Every node opened
					// in a branch needs exactly one such close, or later groups are misaligned.
					composerImpl.endNode();
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 4: {
				List list = (List) captured;
				LazyListState listState = (LazyListState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = MiscUtilsKt.intValueChecked((Integer) fifth, listState, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(listState) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					Modifier modifier = ComposeTheme.withScope(ModifierCompanion.INSTANCE, contentPadding);
					boolean invalid = composerImpl.changedInstance(list);
					Object content = composerImpl.rememberedValue();
					if (invalid || content == Composer.Companion.getEmpty()) {
						content = new DispatchConsumer(list, 2);
						composerImpl.updateRememberedValue(content);
					}
					CommonUtils.LazyColumn(modifier, listState, null, null, null, null, false, null,
							(Function1) content, composerImpl, flags << 3 & 0x70, 508);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 5: {
				Fragment fragment = (SharePlanFragment) captured;
				ResourceSuccess resource = (ResourceSuccess) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int flags = (Integer) fifth;
				// getClass() throws NullPointerException on null, so a null resource or padding
				// fails here, before any composer work.
				resource.getClass();
				contentPadding.getClass();
				innerPadding.getClass();
				// Only inner padding is read in this branch, so slots 0 and 1 are taken from the
				// caller as they are.
				if ((flags & 0x180) == 0) {
					flags |= ((ComposerImpl) composer).changed(innerPadding) ? 256 : 128;
				}
				// The skip test here looks only at bit 0, bit 7 (inner padding unchanged) and bit
				// 10. The body is skipped when these equal 0x480 (1152).
				boolean shouldRun = (flags & 0x481) != 1152;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					// Padding 16 start, 8 top, 16 end, 0 bottom, added inside the inner padding.
					// The trailing 8 is passed through as given.
					Modifier modifier = ComposeTheme.withPadding(
							ComposeTheme.withScope(ModifierCompanion.INSTANCE, innerPadding), 16.0F, 8.0F, 16.0F,
							0.0F, 8);
					ColumnMeasurePolicy measurePolicy = ColumnLayout.columnMeasurePolicy(ComposeTheme.top,
							AlignmentConstants.start, composerImpl, 0);
					int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
					LocalValueMap localMap = composerImpl.getCurrentCompositionLocalMap();
					Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
					ComposeUiNode.Companion.getClass();
					composerImpl.startReusableNode();
					if (composerImpl.getInserting()) {
						composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
					} else {
						composerImpl.useNode();
					}
					ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
					ComposerUtils.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
					ComposerUtils.set(composerImpl, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
					ComposerUtils.applyNodeAssertion(composerImpl);
					ComposerUtils.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
					ComponentsKt.StyledLabel(new AnnotatedText(R.string.share_route_plan_info, new AnnotatedText[0],
							0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
							false, null, composerImpl, 8, 0, 524286);
					BaseBundle bundle = fragment.getArguments();
					// The warning is shown only when arguments exist and the flag is true. A
					// missing key reads as false, so absent arguments never show it.
					if (bundle != null && bundle.getBoolean("extraHasManualWithData")) {
						composerImpl.startReplaceableGroup(-549176570);
						ComponentsKt.Spacer(composerImpl, SizeModifiers.height(ModifierCompanion.INSTANCE, 8.0F));
						AnnotatedText title = new AnnotatedText(R.string.warning, new AnnotatedText[0], 0L, 252);
						AnnotatedText message = new AnnotatedText(R.string.share_route_plan_manual_with_data_warning,
								new AnnotatedText[0], 0L, 252);
						ComponentsKt.messageBox(MessageSeverity.WARNING, false, null, title, message, false,
								null, 0.0F, null, composerImpl, 294918, 974);
						composerImpl.endReplaceableGroup();
					} else {
						// The empty group under a second key makes each branch exactly one group.
						// Toggling the flag then swaps one group instead of shifting the positions
						// of later remembered values.
						composerImpl.startReplaceableGroup(-548812351);
						composerImpl.endReplaceableGroup();
					}
					composerImpl.endNode();
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 6: {
				SearchTypeSelectionFragment fragment = (SearchTypeSelectionFragment) captured;
				LazyListState listState = (LazyListState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = MiscUtilsKt.intValueChecked((Integer) fifth, listState, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(listState) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					boolean invalid = composerImpl.changedInstance(fragment);
					Object content = composerImpl.rememberedValue();
					if (invalid || content == Composer.Companion.getEmpty()) {
						content = new ActionHandler(fragment, 29);
						composerImpl.updateRememberedValue(content);
					}
					CommonUtils.LazyColumn(null, listState, contentPadding, null, null, null, false, null,
							(Function1) content, composerImpl, flags << 3 & 0x3f0, 505);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 7: {
				SetFilterFragment setFilterFragment = (SetFilterFragment) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = PointerUtils.unboxInt((Integer) fifth, themeColors, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(themeColors) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					setFilterFragment.FiltersContent(themeColors, contentPadding, composerImpl, flags & 0x7e);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 8: {
				SensorSettingsFragment sensorSettingsFragment = (SensorSettingsFragment) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = PointerUtils.unboxInt((Integer) fifth, themeColors, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(themeColors) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					Modifier modifier = ComposeTheme.withScope(
							ScrollModifiers.verticalScroll(ModifierCompanion.INSTANCE, themeColors, true),
							contentPadding);
					ColumnMeasurePolicy measurePolicy = ColumnLayout.columnMeasurePolicy(ComposeTheme.top,
							AlignmentConstants.start, composerImpl, 0);
					int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
					LocalValueMap localMap = composerImpl.getCurrentCompositionLocalMap();
					Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
					ComposeUiNode.Companion.getClass();
					composerImpl.startReusableNode();
					if (composerImpl.getInserting()) {
						composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
					} else {
						composerImpl.useNode();
					}
					ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
					ComposerUtils.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
					ComposerUtils.set(composerImpl, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
					ComposerUtils.applyNodeAssertion(composerImpl);
					ComposerUtils.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
					sensorSettingsFragment.DisconnectNotify(composerImpl, 0);
					sensorSettingsFragment.CircumferenceSetting(composerImpl, 0);
					sensorSettingsFragment.GnssAntennaOffset(composerImpl, 0);
					sensorSettingsFragment.ReduceZCoordinate(composerImpl, 0);
					sensorSettingsFragment.ThreatLevels(composerImpl, 0);
					sensorSettingsFragment.AprsIconSetting(composerImpl, 0);
					sensorSettingsFragment.NameField(composerImpl, 0);
					sensorSettingsFragment.CaptureSetting(composerImpl, 0);
					sensorSettingsFragment.NetworkAddress(composerImpl, 0);
					sensorSettingsFragment.UsbParams(composerImpl, 0);
					composerImpl.endNode();
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 10: {
				NtripEditParamsFragment ntripEditParamsFragment = (NtripEditParamsFragment) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = PointerUtils.unboxInt((Integer) fifth, themeColors, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(themeColors) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					ntripEditParamsFragment.renderForm(themeColors, contentPadding, composerImpl, flags & 0x7e);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 11: {
				NtripManagerFragment ntripManagerFragment = (NtripManagerFragment) captured;
				LazyListState listState = (LazyListState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = MiscUtilsKt.intValueChecked((Integer) fifth, listState, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(listState) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				if ((changedFlags & 0x180) == 0) {
					flags |= ((ComposerImpl) composer).changed(innerPadding) ? 256 : 128;
				}
				boolean shouldRun = (flags & 0x493) != 1170;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					ComposeState casterState = ComposerUtils.collectAsState(
							ntripManagerFragment.viewModel().casterList, composerImpl, 0, 1);
					// An empty caster list shows the empty state. Its hint text embeds the add
					// icon as an inline image argument.
					if (((List) casterState.getValue()).isEmpty()) {
						ComponentsKt.ContentScaffold(ComposeResources.painterResource(composerImpl, -1792400925,
										R.drawable.ill_empty),
								new AnnotatedText(R.string.nothing_here_yet, new AnnotatedText[0], 0L, 252),
								new AnnotatedText(R.string.tap_X_to_add_some,
										new AnnotatedText[]{new AnnotatedText(
												new ResourceImage(R.drawable.ic_add, 6, null), 0L, 0L, 14)},
										0L, 252),
								null, null, ComposeTheme.withScope(ModifierCompanion.INSTANCE, innerPadding), null,
								composerImpl, 576, 88);
						composerImpl.endReplaceableGroup();
					} else {
						composerImpl.startReplaceableGroup(-1791884961);
						FillModifier fillModifier = SizeModifiers.fillModifier;
						// The remembered content is rebuilt when the caster list state or the
						// fragment instance changes.
						boolean invalid = composerImpl.changed(casterState)
								| composerImpl.changedInstance(ntripManagerFragment);
						Object content = composerImpl.rememberedValue();
						if (invalid || content == Composer.Companion.getEmpty()) {
							content = new SwitchLambda(2, casterState, ntripManagerFragment);
							composerImpl.updateRememberedValue(content);
						}
						Function1 contentLambda = (Function1) content;
						int shifted = flags << 3;
						CommonUtils.LazyColumn(fillModifier, listState, contentPadding, null, null, null, false,
								null, contentLambda, composerImpl, shifted & 0x70 | 6 | shifted & 0x380, 504);
						composerImpl.endReplaceableGroup();
					}
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 12: {
				BaseAttachmentDetailsFragment fragment = (BaseAttachmentDetailsFragment) captured;
				LazyListState listState = (LazyListState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = MiscUtilsKt.intValueChecked((Integer) fifth, listState, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(listState) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					boolean invalid = composerImpl.changedInstance(fragment);
					Object content = composerImpl.rememberedValue();
					if (invalid || content == Composer.Companion.getEmpty()) {
						content = new ActionDispatcher(fragment, 24);
						composerImpl.updateRememberedValue(content);
					}
					CommonUtils.LazyColumn(null, listState, contentPadding, null, null, null, false, null,
							(Function1) content, composerImpl, flags << 3 & 0x3f0, 505);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 14: {
				AddEditFolderFragment addEditFolderFragment = (AddEditFolderFragment) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = PointerUtils.unboxInt((Integer) fifth, themeColors, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(themeColors) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					addEditFolderFragment.SettingsContent(themeColors, contentPadding, composerImpl, flags & 0x7e);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 15: {
				ContactPickerFragment contactPickerFragment = (ContactPickerFragment) captured;
				LazyListState listState = (LazyListState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = MiscUtilsKt.intValueChecked((Integer) fifth, listState, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = (((ComposerImpl) composer).changed(listState) ? 4 : 2) | changedFlags;
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					// Panel content is composed only through the permission gate for
					// READ_CONTACTS. The lambda is keyed by a fixed number, so that key must stay
					// the same across passes.
					PermissionGate.requestPermissions(new Permission[]{Permission.READ_CONTACTS}, null,
							ComposableLambdaFactory.rememberComposableLambda(-1585699414,
									new CompositionLambda(contactPickerFragment, listState, contentPadding),
									composerImpl),
							composerImpl, 384, 2);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 16: {
				GeoNamesSearchFragment geoNamesSearchFragment = (GeoNamesSearchFragment) captured;
				LazyHolder viewModel = geoNamesSearchFragment.viewModel;
				LazyListState listState = (LazyListState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = MiscUtilsKt.intValueChecked((Integer) fifth, listState, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = (((ComposerImpl) composer).changed(listState) ? 4 : 2) | changedFlags;
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					MutableState geoNamesState = ComposerUtils.collectAsState(
							((GeoNamesViewModel2) viewModel.getValue()).geoNames, composerImpl, 0, 1);
					MutableState locationsState = ComposerUtils.collectAsState(
							((GeoNamesViewModel2) viewModel.getValue()).locations, composerImpl, 0, 1);
					// This branch uses defaultModifier where similar branches use fillModifier.
					// Slot 0 is still passed as 6.
					FillModifier fillModifier = SizeModifiers.defaultModifier;
					// Any change in the two collected states or the fragment instance rebuilds the
					// list content.
					boolean invalid = composerImpl.changed(locationsState)
							| composerImpl.changedInstance(geoNamesSearchFragment)
							| composerImpl.changed(geoNamesState);
					Object content = composerImpl.rememberedValue();
					if (invalid || content == Composer.Companion.getEmpty()) {
						content = new app.locus.lambda.DispatchLambda(5, geoNamesSearchFragment, locationsState, geoNamesState);
						composerImpl.updateRememberedValue(content);
					}
					Function1 contentLambda = (Function1) content;
					int shifted = flags << 3;
					CommonUtils.LazyColumn(fillModifier, listState, contentPadding, null, null, null, false, null,
							contentLambda, composerImpl, shifted & 0x70 | 6 | shifted & 0x380, 504);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 17: {
				ItemListFragment itemListFragment = (ItemListFragment) captured;
				LazyListState listState = (LazyListState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = MiscUtilsKt.intValueChecked((Integer) fifth, listState, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = (((ComposerImpl) composer).changed(listState) ? 4 : 2) | changedFlags;
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					itemListFragment.ListContent(listState, contentPadding, composerImpl, flags & 0x7e);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 18: {
				Function1 onClick = (Function1) captured;
				Folder folder = (Folder) first;
				boolean selected = (Boolean) second;
				Modifier modifier = (Modifier) third;
				Composer composer = (Composer) fourth;
				int changedFlags = (Integer) fifth;
				folder.getClass();
				modifier.getClass();
				int flags;
				if ((changedFlags & 6) == 0) {
					// When bit 3 of the folder's slot is set, the folder is compared by instance;
					// otherwise by changed().
					flags = (((changedFlags & 8) == 0 ? ((ComposerImpl) composer).changed(folder)
							: ((ComposerImpl) composer).changedInstance(folder)) ? 4 : 2) | changedFlags;
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(selected) ? 32 : 16;
				}
				if ((changedFlags & 0x180) == 0) {
					flags |= ((ComposerImpl) composer).changed(modifier) ? 256 : 128;
				}
				// Folder, selected and modifier are all tracked, so the skip value is 0x492 (1170)
				// under mask 0x493.
				boolean shouldRun = (flags & 0x493) != 1170;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					AnnotatedText name = new AnnotatedText(folder.getNameForUi(), null, 0L, 0L, null, 254);
					ContentHolder image = folder.getImage();
					// The folder's slot passes through unchanged in bits 1..3. 0x40 is fixed in
					// slot 1 because the name is a new AnnotatedText on every pass.
					int baseFlags = Folder.$stable | flags & 0xe | 0x40;
					// selected and modifier are FolderItem's fourth and fifth arguments. << 6
					// moves slot 1 to slot 3 (0x1c00) and slot 2 to slot 4 (0xe000). Example: 32
					// becomes 2048.
					int shifted = flags << 6;
					FolderRow.FolderItem(folder, name, image, selected, modifier, onClick, composerImpl,
							baseFlags | shifted & 0x1c00 | shifted & 0xe000, 0);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 19: {
				SettingsScreenFragment settingsScreenFragment = (SettingsScreenFragment) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = PointerUtils.unboxInt((Integer) fifth, themeColors, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = (((ComposerImpl) composer).changed(themeColors) ? 4 : 2) | changedFlags;
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					settingsScreenFragment.ScreenContent(themeColors, contentPadding, composerImpl, flags & 0x7e);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 20: {
				DatabaseMaintenanceFragment maintenanceFragment = (DatabaseMaintenanceFragment) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = PointerUtils.unboxInt((Integer) fifth, themeColors, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = (((ComposerImpl) composer).changed(themeColors) ? 4 : 2) | changedFlags;
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					ModifierCompanion companion = ModifierCompanion.INSTANCE;
					Modifier modifier = ComposeTheme.withScope(
							ScrollModifiers.verticalScroll(companion, themeColors, true), contentPadding);
					ColumnMeasurePolicy measurePolicy = ColumnLayout.columnMeasurePolicy(ComposeTheme.top,
							AlignmentConstants.start, composerImpl, 0);
					int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
					LocalValueMap localMap = composerImpl.getCurrentCompositionLocalMap();
					Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
					ComposeUiNode.Companion.getClass();
					composerImpl.startReusableNode();
					if (composerImpl.getInserting()) {
						composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
					} else {
						composerImpl.useNode();
					}
					ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
					ComposerUtils.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
					ComposerUtils.set(composerImpl, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
					ComposerUtils.applyNodeAssertion(composerImpl);
					ComposerUtils.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
					maintenanceFragment.HeaderSection(composerImpl, 0);
					maintenanceFragment.StatsSection(composerImpl, 0);
					maintenanceFragment.ActionsSection(composerImpl, 0);
					maintenanceFragment.OptionsSection(composerImpl, 0);
					AnnotatedText message = new AnnotatedText(R.string.operations_may_take_few_minutes,
							new AnnotatedText[0], 0L, 252);
					Modifier boxModifier = ComposeTheme.withPadding(companion, 16.0F, 8.0F, 16.0F, 0.0F, 8);
					ComponentsKt.messageBox(MessageSeverity.WARNING, false, null, null, message, false, null,
							0.0F, boxModifier, composerImpl, 805568518, 478);
					composerImpl.endNode();
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 21: {
				RouteListFragment routeListFragment = (RouteListFragment) captured;
				LazyListState listState = (LazyListState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = MiscUtilsKt.intValueChecked((Integer) fifth, listState, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = (((ComposerImpl) composer).changed(listState) ? 4 : 2) | changedFlags;
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					routeListFragment.ListContent(listState, contentPadding, composerImpl, flags & 0x7e);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 22: {
				RouteDetailFragment routeDetailFragment = (RouteDetailFragment) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = PointerUtils.unboxInt((Integer) fifth, themeColors, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = (((ComposerImpl) composer).changed(themeColors) ? 4 : 2) | changedFlags;
				} else {
					flags = changedFlags;
				}
				// Only inner padding is read in this branch, so slot 2 is tracked instead of slot
				// 1.
				if ((changedFlags & 0x180) == 0) {
					flags |= ((ComposerImpl) composer).changed(innerPadding) ? 256 : 128;
				}
				// Skipped when bit 0 is clear and bits 1, 7 and 10 are set (0x482, 1154).
				boolean shouldRun = (flags & 0x483) != 1154;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					// The column fills the full width, scrolls vertically, and is then inset by
					// the inner padding.
					Modifier modifier = ComposeTheme.withScope(ScrollModifiers.verticalScroll(
							SizeModifiers.fillWidth(ModifierCompanion.INSTANCE, 1.0F), themeColors, true),
							innerPadding);
					ColumnMeasurePolicy measurePolicy = ColumnLayout.columnMeasurePolicy(ComposeTheme.top,
							AlignmentConstants.start, composerImpl, 0);
					int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
					LocalValueMap localMap = composerImpl.getCurrentCompositionLocalMap();
					Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
					ComposeUiNode.Companion.getClass();
					composerImpl.startReusableNode();
					if (composerImpl.getInserting()) {
						composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
					} else {
						composerImpl.useNode();
					}
					ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
					ComposerUtils.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
					ComposerUtils.set(composerImpl, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
					ComposerUtils.applyNodeAssertion(composerImpl);
					ComposerUtils.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
					// The summary is emitted before the details, and that is their order in the
					// column.
					routeDetailFragment.SummaryContent(composerImpl, 0);
					routeDetailFragment.DetailsContent(composerImpl, 0);
					composerImpl.endNode();
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 23: {
				InfoPanelFragment infoPanelFragment = (InfoPanelFragment) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = PointerUtils.unboxInt((Integer) fifth, themeColors, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = (((ComposerImpl) composer).changed(themeColors) ? 4 : 2) | changedFlags;
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					// Here the scroll modifier wraps the padded modifier, the reverse of the other
					// branches, so padding is applied before the scroll.
					Modifier modifier = ScrollModifiers.verticalScroll(
							ComposeTheme.withScope(ModifierCompanion.INSTANCE, contentPadding), themeColors, true);
					ColumnMeasurePolicy measurePolicy = ColumnLayout.columnMeasurePolicy(ComposeTheme.top,
							AlignmentConstants.start, composerImpl, 0);
					int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
					LocalValueMap localMap = composerImpl.getCurrentCompositionLocalMap();
					Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
					ComposeUiNode.Companion.getClass();
					composerImpl.startReusableNode();
					if (composerImpl.getInserting()) {
						composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
					} else {
						composerImpl.useNode();
					}
					ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
					ComposerUtils.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
					ComposerUtils.set(composerImpl, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
					ComposerUtils.applyNodeAssertion(composerImpl);
					ComposerUtils.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
					infoPanelFragment.PanelContent(composerImpl, 0);
					composerImpl.endNode();
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 24: {
				// captured is cast to MutableState but only read through getValue().
				ComposeState optimizeState = (MutableState) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = PointerUtils.unboxInt((Integer) fifth, themeColors, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = (((ComposerImpl) composer).changed(themeColors) ? 4 : 2) | changedFlags;
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					ModifierCompanion companion = ModifierCompanion.INSTANCE;
					Modifier modifier = ComposeTheme.withSymmetricPadding(ComposeTheme.withScope(
							ScrollModifiers.verticalScroll(SizeModifiers.fillWidth(companion, 1.0F), themeColors,
									true), contentPadding), 0.0F, 16.0F, 1);
					ColumnMeasurePolicy measurePolicy = ColumnLayout.columnMeasurePolicy(ComposeTheme.top,
							AlignmentConstants.start, composerImpl, 0);
					int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
					LocalValueMap localMap = composerImpl.getCurrentCompositionLocalMap();
					Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
					ComposeUiNode.Companion.getClass();
					composerImpl.startReusableNode();
					if (composerImpl.getInserting()) {
						composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
					} else {
						composerImpl.useNode();
					}
					ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
					ComposerUtils.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
					ComposerUtils.set(composerImpl, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
					ComposerUtils.applyNodeAssertion(composerImpl);
					ComposerUtils.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
					// Each optimize state has its own group key, so a state change replaces the
					// whole block under this column.
					OptimizeState value = (OptimizeState) optimizeState.getValue();
					if (value instanceof OptimizeAnalyzing) {
						composerImpl.startReplaceableGroup(1659124292);
						AnnotatedText[] noArgs = new AnnotatedText[0];
						ComponentsKt.ProgressWithLabel(0, new AnnotatedText(R.string.analyzing, noArgs, 0L, 252), null,
								false, false, null, composerImpl, 64, 61);
						composerImpl.endReplaceableGroup();
					} else if (value instanceof OptimizeNotNeeded) {
						composerImpl.startReplaceableGroup(1659354994);
						AnnotatedText[] noArgs = new AnnotatedText[0];
						ComponentsKt.StyledLabel(new AnnotatedText(R.string.optimize_db_nothing_to_optimize, noArgs,
								0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
								false, AppHelpers.applyVerticalPadding(companion, 0.0F, 0.0F, 15), composerImpl, 8, 0,
								262142);
						composerImpl.endReplaceableGroup();
					} else if (value instanceof ReadyToOptimize) {
						composerImpl.startReplaceableGroup(1659676836);
						AnnotatedText[] noArgs = new AnnotatedText[0];
						ComponentsKt.StyledLabel(new AnnotatedText(R.string.optimize_db_description, noArgs, 0L, 252),
								0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
								AppHelpers.applyVerticalPadding(companion, 0.0F, 0.0F, 15), composerImpl, 8, 0,
								262142);
						ComponentsKt.HeightSpacer(8.0F, composerImpl);
						AnnotatedText[] timeArgs = new AnnotatedText[1];
						FormatUtils formatUtils = FormatUtils.INSTANCE;
						// The estimated time is formatted as hours and minutes and inserted as the
						// single argument of the estimate text.
						String time = FormatUtils.formatTime(((ReadyToOptimize) value).estimatedTime, TimeFormat.HH_MM)
								.toString();
						timeArgs[0] = new AnnotatedText(time, null, 0L, 0L, null, 254);
						ComponentsKt.StyledLabel(new AnnotatedText(R.string.optimize_db_estimated_time_X, timeArgs, 0L,
								252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
								AppHelpers.applyVerticalPadding(companion, 0.0F, 0.0F, 15), composerImpl, 8, 0,
								262142);
						composerImpl.endReplaceableGroup();
					} else if (value instanceof OptimizeRunning) {
						composerImpl.startReplaceableGroup(1660421270);
						AnnotatedText[] noArgs = new AnnotatedText[0];
						ComponentsKt.ProgressWithLabel(0, new AnnotatedText(R.string.optimize_db_in_progress, noArgs,
								0L, 252), null, false, false, null, composerImpl, 64, 61);
						composerImpl.endReplaceableGroup();
					} else if (value instanceof OptimizeDone) {
						composerImpl.startReplaceableGroup(1660655134);
						AnnotatedText[] noArgs = new AnnotatedText[0];
						ComponentsKt.StyledLabel(new AnnotatedText(R.string.optimize_db_success, noArgs, 0L, 252), 0L,
								null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
								AppHelpers.applyVerticalPadding(companion, 0.0F, 0.0F, 15), composerImpl, 8, 0,
								262142);
						composerImpl.endReplaceableGroup();
					} else {
						// OptimizeFailed is the last state handled. Any other OptimizeState value
						// throws here instead of rendering nothing.
						if (!(value instanceof OptimizeFailed)) {
							throw ComposeResources.unexpectedState(composerImpl, -362121990, false);
						}
						composerImpl.startReplaceableGroup(1660952145);
						OptimizeFailed failed = (OptimizeFailed) value;
						// The retry action is offered only when the failure reports canRetry.
						// Otherwise null is passed and no retry is shown.
						ComponentsKt.ItemRow(failed.error, null, failed.canRetry ? RetryAction.INSTANCE : null,
								composerImpl, 8, 6);
						composerImpl.endReplaceableGroup();
					}
					composerImpl.endNode();
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 25: {
				StyledString text = (StyledString) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = PointerUtils.unboxInt((Integer) fifth, themeColors, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = (((ComposerImpl) composer).changed(themeColors) ? 4 : 2) | changedFlags;
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					Modifier modifier = ComposeTheme.withScope(
							ScrollModifiers.verticalScroll(ModifierCompanion.INSTANCE, themeColors, true),
							contentPadding);
					ColumnMeasurePolicy measurePolicy = ColumnLayout.columnMeasurePolicy(ComposeTheme.top,
							AlignmentConstants.start, composerImpl, 0);
					int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
					LocalValueMap localMap = composerImpl.getCurrentCompositionLocalMap();
					Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
					ComposeUiNode.Companion.getClass();
					composerImpl.startReusableNode();
					if (composerImpl.getInserting()) {
						composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
					} else {
						composerImpl.useNode();
					}
					ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
					ComposerUtils.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
					ComposerUtils.set(composerImpl, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
					ComposerUtils.applyNodeAssertion(composerImpl);
					ComposerUtils.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
					LocalKey localKey = TypographyLocals.LOCAL;
					// Renders the captured text in the current text style, with only the colour
					// changed to the theme's accent colour.
					TextKit.Text(text, null, null, TextAppearance.copyWith(TypographyLocals.currentTextStyle(composerImpl),
							((AppColorScheme) composerImpl.consume(ThemeSelector.localColors)).accentColor, 0L, 0L,
							33554430), null, null, false, null, composerImpl, 1794048);
					composerImpl.endNode();
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 26: {
				ChartMarkerHandler handler = (ChartMarkerHandler) captured;
				ChartEntry entry = (ChartEntry) first;
				((Float) second).floatValue();
				((Float) third).floatValue();
				Float fourthValue = (Float) fourth;
				Float fifthValue = (Float) fifth;
				entry.getClass();
				double entryX = entry.getX();
				Chart chart = handler.chart;
				Viewport viewport = handler.viewport;
				if ((entryX == chart.bounds().getMinX() || entryX == chart.bounds().getMaxX())
						&& (entryX != chart.bounds().getMinX() || !(viewport.getOffset() > 0.0F))
						&& entryX == chart.bounds().getMaxX()) {
					float zoom = viewport.zoom;
				}
				return Unit2.INSTANCE;
			}
			case 27: {
				GetLocationFragment getLocationFragment = (GetLocationFragment) captured;
				LazyListState listState = (LazyListState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = MiscUtilsKt.intValueChecked((Integer) fifth, listState, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = (((ComposerImpl) composer).changed(listState) ? 4 : 2) | changedFlags;
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					boolean invalid = composerImpl.changedInstance(getLocationFragment);
					Object content = composerImpl.rememberedValue();
					if (invalid || content == Composer.Companion.getEmpty()) {
						content = new CallbackDispatcher(getLocationFragment, 11);
						composerImpl.updateRememberedValue(content);
					}
					CommonUtils.LazyColumn(null, listState, contentPadding, null, null, null, false, null,
							(Function1) content, composerImpl, flags << 3 & 0x3f0, 505);
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			case 28: {
				LocationEditorFragment locationEditorFragment = (LocationEditorFragment) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = (Integer) fifth;
				themeColors.getClass();
				contentPadding.getClass();
				innerPadding.getClass();
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = (((ComposerImpl) composer).changed(themeColors) ? 4 : 2) | changedFlags;
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				// The four states are collected before the layout node opens, so their positions
				// come before the column's children.
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					ComposeState locationState = ComposerUtils.collectAsState(
							locationEditorFragment.viewModel().locationState, composerImpl, 0, 1);
					ComposeState nameState = ComposerUtils.collectAsState(
							locationEditorFragment.viewModel().nameHolder, composerImpl, 0, 1);
					ComposeState nameLabelState = ComposerUtils.collectAsState(
							locationEditorFragment.viewModel().nameHolder.nameLabel, composerImpl, 0, 1);
					ComposeState iconState = ComposerUtils.collectAsState(
							locationEditorFragment.viewModel().iconState, composerImpl, 0, 1);
					ModifierCompanion companion = ModifierCompanion.INSTANCE;
					Modifier modifier = ComposeTheme.withScope(
							ScrollModifiers.verticalScroll(companion, themeColors, true), contentPadding);
					ColumnMeasurePolicy measurePolicy = ColumnLayout.columnMeasurePolicy(ComposeTheme.top,
							AlignmentConstants.start, composerImpl, 0);
					int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
					LocalValueMap localMap = composerImpl.getCurrentCompositionLocalMap();
					Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
					ComposeUiNode.Companion.getClass();
					composerImpl.startReusableNode();
					boolean inserting = composerImpl.getInserting();
					NodeConstructor nodeConstructor = ComposeUiNode.Companion;
					if (inserting) {
						composerImpl.createNode(nodeConstructor);
					} else {
						composerImpl.useNode();
					}
					NodeUpdater setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
					ComposerUtils.set(composerImpl, measurePolicy, setMeasurePolicy);
					NodeUpdater setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
					ComposerUtils.set(composerImpl, localMap, setLocals);
					Integer keyHashValue = keyHash;
					NodeUpdater setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
					ComposerUtils.set(composerImpl, keyHashValue, setKeyHash);
					ComposerUtils.applyNodeAssertion(composerImpl);
					NodeUpdater setModifier = ComposeUiNode.Companion.getSetModifier();
					ComposerUtils.set(composerImpl, materialized, setModifier);
					// The label sits above the row that holds the icon and the name field.
					ComponentsKt.showTopSection(new AnnotatedText(R.string.icon_and_name, new AnnotatedText[0], 0L, 252),
							null, null, composerImpl, 8, 14);
					VerticalAlignment centerVertically = AlignmentConstants.centerVertically;
					Modifier rowModifier = ComposeTheme.withPadding(SizeModifiers.fillWidth(companion, 1.0F), 4.0F,
							0.0F, 0.0F, 12.0F, 6);
					// A row nested inside the column. It is centred vertically, fills the width,
					// and has 4 start and 12 bottom padding.
					RowMeasurePolicy rowPolicy = RowLayout.rowMeasurePolicy(ComposeTheme.start, centerVertically,
							composerImpl, 48);
					int rowKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
					LocalValueMap rowLocalMap = composerImpl.getCurrentCompositionLocalMap();
					Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
					composerImpl.startReusableNode();
					if (composerImpl.getInserting()) {
						composerImpl.createNode(nodeConstructor);
					} else {
						composerImpl.useNode();
					}
					ComposerUtils.set(composerImpl, rowPolicy, setMeasurePolicy);
					ComposerUtils.set(composerImpl, rowLocalMap, setLocals);
					MessageFormatter.setCompoundHash(rowKeyHash, composerImpl, setKeyHash, composerImpl);
					ComposerUtils.set(composerImpl, rowMaterialized, setModifier);
					// When no bitmap exists for the icon name, the empty placeholder drawable is
					// shown instead.
					Bitmap bitmap = IconLoader.getIcon2(((SourceIcon) iconState.getValue()).iconName, null, false);
					ContentHolder icon = bitmap != null ? new BitmapImage(bitmap, null, 6)
							: new ResourceImage(R.drawable.var_empty, 6, null);
					// Each callback has its own remembered position, and each is rebuilt only when
					// the fragment instance changes.
					boolean iconInvalid = composerImpl.changedInstance(locationEditorFragment);
					Object onIconClick = composerImpl.rememberedValue();
					Object empty = Composer.Companion.getEmpty();
					if (iconInvalid || onIconClick == empty) {
						onIconClick = new SaveLocationAction(locationEditorFragment, 1);
						composerImpl.updateRememberedValue(onIconClick);
					}
					ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0) onIconClick,
							composerImpl, 0, 62);
					// The field shows the collected name, and edits go back through the remembered
					// callback.
					String name = (String) nameState.getValue();
					boolean nameInvalid = composerImpl.changedInstance(locationEditorFragment);
					Object onNameChange = composerImpl.rememberedValue();
					if (nameInvalid || onNameChange == empty) {
						onNameChange = new LocationValueCallback(locationEditorFragment, 0);
						composerImpl.updateRememberedValue(onNameChange);
					}
					RichTextComponents.showTextInputField(null, name, (Function1) onNameChange, false, false,
							new AnnotatedText(R.string.name, new AnnotatedText[0], 0L, 252), null, null, null,
							(AnnotatedText) nameLabelState.getValue(), null, null, null, false, false, false,
							ComposeTheme.withPadding(companion, 4.0F, 0.0F, 0.0F, 0.0F, 14), null, null,
							composerImpl, 1074003968, 14155776, 851417);
					// Closes the row, so the location label below becomes the column's next child
					// rather than a child of the row.
					composerImpl.endNode();
					ComponentsKt.showTopSection(new AnnotatedText(R.string.location, new AnnotatedText[0], 0L, 252),
							null, null, composerImpl, 8, 14);
					GetLocationValue location = (GetLocationValue) locationState.getValue();
					boolean locationInvalid = composerImpl.changedInstance(locationEditorFragment);
					Object onLocationValue = composerImpl.rememberedValue();
					if (locationInvalid || onLocationValue == empty) {
						onLocationValue = new LocationValueCallback(locationEditorFragment, 1);
						composerImpl.updateRememberedValue(onLocationValue);
					}
					Function1 onLocationChange = (Function1) onLocationValue;
					SearchParams searchParams = new SearchParams(null, 47);
					LocationDrawComponent.INSTANCE.drawLocation(location, onLocationChange, null, searchParams, null,
							composerImpl, 200712, 20);
					// Closes the outer column opened at the start of this branch.
					composerImpl.endNode();
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
			default: {
				ExclusiveOfferFragment exclusiveOfferFragment = (ExclusiveOfferFragment) captured;
				ScrollState themeColors = (ScrollState) first;
				PaddingValues contentPadding = (PaddingValues) second;
				PaddingValues innerPadding = (PaddingValues) third;
				Composer composer = (Composer) fourth;
				int changedFlags = PointerUtils.unboxInt((Integer) fifth, themeColors, contentPadding, innerPadding);
				int flags;
				if ((changedFlags & 6) == 0) {
					flags = changedFlags | (((ComposerImpl) composer).changed(themeColors) ? 4 : 2);
				} else {
					flags = changedFlags;
				}
				if ((changedFlags & 0x30) == 0) {
					flags |= ((ComposerImpl) composer).changed(contentPadding) ? 32 : 16;
				}
				boolean shouldRun = (flags & 0x413) != 1042;
				ComposerImpl composerImpl = (ComposerImpl) composer;
				if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRun)) {
					ModifierCompanion companion = ModifierCompanion.INSTANCE;
					Modifier modifier = ComposeTheme.withScope(ScrollModifiers.verticalScroll(
							SizeModifiers.fillWidth(companion, 1.0F), themeColors, true), contentPadding);
					VerticalArrangement top = ComposeTheme.top;
					HorizontalAlignment start = AlignmentConstants.start;
					ColumnMeasurePolicy measurePolicy = ColumnLayout.columnMeasurePolicy(top, start, composerImpl, 0);
					int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
					LocalValueMap localMap = composerImpl.getCurrentCompositionLocalMap();
					Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
					ComposeUiNode.Companion.getClass();
					composerImpl.startReusableNode();
					if (composerImpl.getInserting()) {
						composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
					} else {
						composerImpl.useNode();
					}
					ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
					ComposerUtils.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
					Integer keyHashValue = keyHash;
					NodeUpdater setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
					ComposerUtils.set(composerImpl, keyHashValue, setKeyHash);
					ComposerUtils.applyNodeAssertion(composerImpl);
					NodeUpdater setModifier = ComposeUiNode.Companion.getSetModifier();
					ComposerUtils.set(composerImpl, materialized, setModifier);
					Modifier paddedModifier = AppHelpers.applyVerticalPadding(companion, 0.0F, 0.0F, 15);
					// An inner column nested in the outer scrolling one. It uses the same
					// arrangement and alignment, with its own padding modifier.
					ColumnMeasurePolicy innerPolicy = ColumnLayout.columnMeasurePolicy(top, start, composerImpl, 0);
					int innerKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
					LocalValueMap innerLocalMap = composerImpl.getCurrentCompositionLocalMap();
					Modifier innerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, paddedModifier);
					composerImpl.startReusableNode();
					if (composerImpl.getInserting()) {
						composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
					} else {
						composerImpl.useNode();
					}
					ComposerUtils.set(composerImpl, innerPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
					ComposerUtils.set(composerImpl, innerLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
					MessageFormatter.setCompoundHash(innerKeyHash, composerImpl, setKeyHash, composerImpl);
					ComposerUtils.set(composerImpl, innerMaterialized, setModifier);
					exclusiveOfferFragment.ThanksContent(composerImpl, 0);
					// Closes the inner column.
					composerImpl.endNode();
					// Closes the outer column. The two closes must stay in this order and count,
					// matching the two nodes opened above.
					composerImpl.endNode();
				} else {
					composerImpl.skipToGroupEnd();
				}
				return Unit2.INSTANCE;
			}
		}
	}
}
