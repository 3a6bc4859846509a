package app.getstring;

// Cases 1, 3, 11, 14, 15, 16, 17 and 19 of LambdaDispatcher with their lines unchanged. No site in
// the program builds these cases (the sites build 6: CallbackDispatcher, 8: DateFilterDialogContent,
// 9: ComposeBlock, 18: CompositeLambda; 11 only EditorFragment, a copy of Compose foundation's
// text-field node that stays out of the build with EditorInputCallback and EditorActionCallback),
// and they need names declared nowhere in this code: chart renderer and listener classes (case 1),
// app.menu.ui.MenuScreen (case 3), Compose text/selection internals under invented names
// (TextRange, FieldSelection, FlowState, PageOptions, SelectionSpecs, AnimationValue, OrientedNode,
// FlowValue, MeasureLines: cases 11, 14, 15, 17), units.AuthUser, pointer.PresentationEvent and
// app.ui8.RequestState (cases 14-16, 19). Kept out of the build; LambdaDispatcher throws
// "case N not written" for them.

import app.rating.TextRange;

import modifier.ColorSpec;

import selection.FieldSelection;
import selection.FlowState;
import selection.PageOptions;
import selection.SelectionSpecs;

import gestures.FlowValue;

import material.MeasureLines;
import material.OrientedNode;
import app.ui8.RequestState;

import chartview.ChartRenderer;

import chartdraw.ActionItem;

import chartlisteners.MapSourceAdapter;

import app.menu.ui.MenuScreen;

import app.input5.EditorFragment;

import units.AuthUser;

import pointer.PresentationEvent;

import animation.AnimationValue;

final class LambdaDispatcherUnresolved {

            case 1: {

                ValueHolder2 valueHolder2 = (ValueHolder2) capturedVal;

                CartesianChartModel cartesianChartModel = (CartesianChartModel) obj;

                MutableExtraStore attributeMap = (MutableExtraStore) obj2;

                CartesianChartRanges chartRanges = (CartesianChartRanges) obj3;

                ChartRenderer chartRenderer = (ChartRenderer) valueHolder2.value;

                chartRenderer.getClass();

                attributeMap.getClass();

                chartRanges.getClass();

                // A non-null model is drawn. A null model draws nothing and instead notifies every
                // listener with a null model and the current ranges and attributes.
                if (cartesianChartModel != null) {

                    ActionItem actionItem = chartRenderer.actionItem;

                    actionItem.getClass();

                    // Attributes and ranges go onto the renderer's shared action item before draw,
                    // which reads them from it. Reordering would draw with the previous call's
                    // values.
                    actionItem.attributes = attributeMap;

                    actionItem.ranges = chartRanges;

                    chartRenderer.draw(cartesianChartModel, actionItem);

                } else {

                    Iterator iterator = chartRenderer.listeners.iterator();

                    while (iterator.hasNext()) {

                        ((MapSourceAdapter) iterator.next()).onUpdate(null, chartRanges, attributeMap);

                    }

                }

                return obj12;

            }


            case 3: {

                MenuScreen menuScreen = (MenuScreen) capturedVal;

                ColumnScope columnScope2 = (ColumnScope) obj;

                ComposerImpl composer2 = (ComposerImpl) obj2;

                int integer4 = (int) obj3;

                columnScope2.getClass();

                boolean z3 = (integer4 & 0x11) != 16;

                if (ComposerUtils.shouldExecute(composer2, integer4 & 1, z3)) {

                    menuScreen.createDefaults(composer2);

                    FullScreenMode fullScreenMode2 = FullScreenMode.FULLSCREEN;

                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.co_apps, new AnnotatedText[i2], 0L, 252);

                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_cross_2, 6, null);

                    // The dismiss callback is remembered and rebuilt only when a different
                    // menuScreen instance arrives or nothing has been stored yet.
                    boolean z2 = composer2.changedInstance(menuScreen);

                    Object y3 = composer2.rememberedValue();

                    if (z2 || y3 == obj8) {

                        y3 = new ActionDispatcher(0, menuScreen, MenuScreen.class, "dismiss", "dismiss()V", 0, 3);

                        composer2.updateRememberedValue(y3);

                    }

                    RichTextComponents.showRangeSlider(fullScreenMode2, annotatedText2, resourceImage2, (Function0) (KFunction) y3, MenuComposables.composable, 0L, 0L, null, composer2, 24640, 224);

                } else {

                    composer2.skipToGroupEnd();

                }

                return obj12;

            }


            case 11: {

                int integer11 = (int) obj;

                int integer12 = ((Integer) obj2).intValue();

                boolean booleanValue = ((Boolean) obj3).booleanValue();

                EditorFragment editorFragment = (EditorFragment) capturedVal;

                int i12 = booleanValue ? integer11 : editorFragment.offsetMapping.transformedToOriginal(integer11);

                int i13 = booleanValue ? integer12 : editorFragment.offsetMapping.transformedToOriginal(integer12);

                // Mapping happens before this focus check, but an unfocused editor never applies a
                // selection.
                if (!editorFragment.enabled) {

                    return Boolean.FALSE;

                }

                long longResult = app.input.TextFieldValues.selection(editorFragment.value);

                int i14 = TextRange.NONE;

                // The current selection is packed into one long, start in the high 32 bits and end
                // in the low 32. For example, 0x0000000300000007 gives start 3, end 7.
                int i15 = (int) (longResult >> 32);

                int i16 = (int) (4294967295L & longResult);

                // Asking for the selection already in place changes nothing and returns FALSE.
                if (i12 == i15

                        && i13 == i16) {

                    return Boolean.FALSE;

                }

                HandleState handleState = HandleState.None;

                // Both offsets must lie in 0..text length inclusive. Otherwise, handles are hidden
                // and no selection is applied.
                if (Math.min(i12, i13) < 0

                        || Math.max(i12, i13) > editorFragment.value.getText().getText().length()) {

                    PageOptions pageOptions = editorFragment.manager;

                    pageOptions.setShowHandles(false);

                    pageOptions.setHandleState(handleState);

                    return Boolean.FALSE;

                }

                // A collapsed range (start equals end), or any request with the flag set, hides
                // the handles. A real range activates the focus manager instead.
                boolean z8 = booleanValue ? true : i12 == i13;

                if (z8) {

                    PageOptions pageOptions2 = editorFragment.manager;

                    pageOptions2.setShowHandles(false);

                    pageOptions2.setHandleState(handleState);

                } else {

                    editorFragment.manager.setActive(true);

                }

                // The new selection is reported through onValueChange with the same text, not
                // written to value directly.
                editorFragment.state.onValueChange.invoke(app.input.TextFieldValues.create(editorFragment.value.getText(), TextRangeKt.TextRange(i12, i13), null));

                return Boolean.TRUE;

            }


            case 14: {

                FieldSelection fieldSelection = (FieldSelection) capturedVal;

                Modifier modifier4 = (Modifier) obj;

                ComposerImpl composer10 = (ComposerImpl) obj2;

                int integer14 = (int) obj3;

                // The group opened here must be closed by endGroup(false) before the modifier is
                // returned. Returning earlier would leave it unbalanced.
                composer10.startReplaceGroup(-1914520728);

                Density localDensity = (Density) composer10.consume(CompositionLocalsKt.getLocalDensity());

                // Remembered values are read back in the order they were stored. This block and
                // the two after it must keep their order.
                Object y7 = composer10.rememberedValue();

                // The state is created only on the first composition and then kept, so both
                // lambdas below share the same MutableState across recompositions.
                if (y7 == obj8) {

                    y7 = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(new AuthUser(0L), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());

                    composer10.updateRememberedValue(y7);

                }

                MutableState mutableState = (MutableState) y7;

                boolean z10 = composer10.changedInstance(fieldSelection);

                Object y8 = composer10.rememberedValue();

                if (z10 || y8 == obj8) {

                    // Rebuilt when a different fieldSelection instance arrives, so it never keeps
                    // an old selection.
                    y8 = new SwitchAction(23, fieldSelection, mutableState);

                    composer10.updateRememberedValue(y8);

                }

                Function0 function0 = (Function0) y8;

                boolean z11 = composer10.changed(localDensity);

                Object y9 = composer10.rememberedValue();

                if (z11 || y9 == obj8) {

                    // Rebuilt when the density changes, since the FlowState is built from it.
                    y9 = new FlowState(localDensity, mutableState, 1);

                    composer10.updateRememberedValue(y9);

                }

                Function1 function1a = (Function1) y9;

                AnimationValue selectionSpec = SelectionSpecs.DEFAULT;

                Modifier composed = ComposedModifierKt.composed(modifier4, androidx.compose.ui.platform.InspectableValueKt.getNoInspectorInfo(), new ComposeBlock(8, function0, function1a));

                composer10.endReplaceGroup();

                return composed;

            }

            case 15: {

                PageOptions pageOptions3 = (PageOptions) capturedVal;

                Modifier modifier5 = (Modifier) obj;

                ComposerImpl composer11 = (ComposerImpl) obj2;

                int integer15 = (int) obj3;

                // Same structure as the field selection case: one replace group closed by
                // endGroup(false), with remembers kept in this order.
                composer11.startReplaceGroup(1980580247);

                Density localDensity2 = (Density) composer11.consume(CompositionLocalsKt.getLocalDensity());

                Object y10 = composer11.rememberedValue();

                if (y10 == obj8) {

                    // Created once and shared by both lambdas below for the life of this
                    // composition slot.
                    y10 = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(new AuthUser(0L), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());

                    composer11.updateRememberedValue(y10);

                }

                MutableState mutableState2 = (MutableState) y10;

                boolean z14 = composer11.changedInstance(pageOptions3);

                Object y11 = composer11.rememberedValue();

                if (z14 || y11 == obj8) {

                    y11 = new SwitchAction(24, pageOptions3, mutableState2);

                    composer11.updateRememberedValue(y11);

                }

                Function0 function0b = (Function0) y11;

                boolean z15 = composer11.changed(localDensity2);

                Object y12 = composer11.rememberedValue();

                if (z15 || y12 == obj8) {

                    y12 = new FlowState(localDensity2, mutableState2, 2);

                    composer11.updateRememberedValue(y12);

                }

                Function1 function1b = (Function1) y12;

                AnimationValue selectionSpec2 = SelectionSpecs.DEFAULT;

                Modifier composed2 = ComposedModifierKt.composed(modifier5, androidx.compose.ui.platform.InspectableValueKt.getNoInspectorInfo(), new ComposeBlock(8, function0b, function1b));

                composer11.endReplaceGroup();

                return composed2;

            }

            case 16: {

                Function1 function1 = (Function1) capturedVal;

                PresentationEvent presentationEvent = (PresentationEvent) obj;

                PresentationEvent presentationEvent2 = (PresentationEvent) obj2;

                Offset offset = (Offset) obj3;

                // Only the position of the second event is forwarded; the first event and the
                // offset argument are not used.
                long j = presentationEvent2.position;

                function1.invoke(OffsetBoxes.box(j));

                return obj12;

            }

            case 17: {

                OrientedNode orientedNode = (OrientedNode) capturedVal;

                MeasureProvider measureProvider = (MeasureProvider) obj;

                Measurable measurable2 = (Measurable) obj2;

                ConstraintsUtils constraintsUtils = (ConstraintsUtils) obj3;

                // The child is measured with the incoming constraints, and the layout takes its
                // exact width and height.
                Placeable measuredItem = runtime.MeasureCalls.measure(measurable2, constraintsUtils.value);

                // When the offset compares equal to NaN, the center line sits at half the cross
                // size: width / 2 for a Vertical node, height / 2 otherwise. For example, a
                // Vertical child 120 wide gives 60. Any other offset would be rounded to pixels.
                int sizeResult = Dp.areEqual(Float.NaN, Float.NaN) ? orientedNode.orientation == FlowValue.Vertical ? measuredItem.getWidth() / 2 : measuredItem.getHeight() / 2 : measureProvider.roundToPx(Float.NaN);

                int lineValue = sizeResult;

                int width = measuredItem.getWidth();

                int height = measuredItem.getHeight();

                // The center line is the only alignment line reported for this layout.
                Map map = Collections.singletonMap(MeasureLines.centerLine, lineValue);

                MeasureProvider measureAndLayout = measureProvider;

                return measureAndLayout.createResult(width, height, map, new PlaceableLambda(measuredItem, 29));

            }


            case 19: {

                RequestState requestState = (RequestState) capturedVal;

                RowScope composeSettingsState5 = (RowScope) obj;

                ComposerImpl composer14 = (ComposerImpl) obj2;

                int integer17 = (int) obj3;

                composeSettingsState5.getClass();

                int i19 = (integer17 & 0x11) != 16 ? 1 : i2;

                if (ComposerUtils.shouldExecute(composer14, integer17 & 1, i19 != 0)) {

                    // Status ordinals 0, 1 and 2 map to start, center and end arrangement. Any
                    // other ordinal is reported, and the lambda returns null rather than Unit
                    // without emitting the row.
                    int ordinal = requestState.status().ordinal();

                    Arrangement.Horizontal arrangement;

                    if (ordinal == 0) {

                        arrangement = ComposeTheme.start;

                    } else if (ordinal == 1) {

                        arrangement = ComposeTheme.center;

                    } else if (ordinal != 2) {

                        ErrorReporter.reportUnexpected();

                        return null;

                    } else {

                        arrangement = ComposeTheme.end;

                    }

                    Alignment.Vertical layoutAlignment = Alignment.Companion.getCenterVertically();

                    ColorScheme selectedTheme = (ColorScheme) composer14.consume(ThemeSelector.primaryStyle);

                    Modifier surfaceModifier = SizeModifiers.fillMaxWidth;

                    Modifier backgroundModifier = MaterialThemeKt.background(surfaceModifier, selectedTheme.backgroundView, RectangleShapeKt.getRectangleShape());

                    MeasurePolicy alignmentParams = RowKt.rowMeasurePolicy(arrangement, layoutAlignment, composer14, 48);

                    // The compound key hash folded to an int is stored on the node below as its
                    // key hash.
                    int immutableId = Long.hashCode(composer14.getCompoundKeyHash());

                    androidx.compose.runtime.CompositionLocalMap persistentMap = composer14.getCurrentCompositionLocalMap();

                    Modifier modifier7 = ComposedModifierKt.materializeModifier(composer14, backgroundModifier);

                    ComposeUiNode.Companion.getClass();

                    // emit the row node, creating it on first composition
                    composer14.startNode();

                    if (composer14.getInserting()) {

                        composer14.createNode(ComposeUiNode.Companion.getConstructor());

                    } else {

                        composer14.useNode();

                    }

                    // Measure policy, local map and key hash are set before syncKeyHash, and the
                    // modifier is set after it.
                    ComposerUtils.set(composer14, alignmentParams, ComposeUiNode.Companion.getSetMeasurePolicy());

                    ComposerUtils.set(composer14, persistentMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());

                    ComposerUtils.set(composer14, immutableId, ComposeUiNode.Companion.getSetCompositeKeyHash());

                    ComposerUtils.applyNodeAssertion(composer14);

                    ComposerUtils.set(composer14, modifier7, ComposeUiNode.Companion.getSetModifier());

                    ResourceImage resourceImage6 = new ResourceImage(R.drawable.ic_delete_outline, 4, ThemeColorLambda.FIRST_VARIANT);

                    Modifier modifier8 = ComposeTheme.padding(modifierCompanion, 16.0f);

                    AvatarKt.AvatarImage(resourceImage6, null, null, null, modifier8, composer14, 24576, 14);

                    // Closes the node opened by startNode above; true marks it as a node group.
                    composer14.endNode();

                } else {

                    composer14.skipToGroupEnd();

                }

                return obj12;

            }

}
