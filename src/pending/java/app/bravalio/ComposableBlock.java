/*
 * Runs one of five bodies chosen by kind, each reading the shared stateRef: a loading progress
 * row, a one-item menu with an auto-start toggle, an attribution line for the current routing
 * provider, a layout measure block, and an overflow menu shown once an analyzer result has
 * succeeded. Kind 3 is called as a measure function with a scope, a measurable and constraints.
 * Every other kind is called as composable content whose second and third arguments are the
 * composer and its changed flags.
 */
package app.bravalio;

import app.collections.CollectionHelpers;
import app.collections.EmptyItems;
import app.coroutines7.CompositeLambda;
import app.compose.runtime.ComposeState;
import androidx.compose.runtime.Composer;
import app.compose.runtime.UiComposerImpl;
import app.compose.ui.ModifierCompanion;
import app.dataimport.AnalyzerResult;
import app.dataimport.AnalyzerState;
import app.geocode.RoutingProvider;
import hashing.HashUtils;
import app.layout.compose.ComposeTheme;
import app.layout.compose.ErrorReporter;
import app.locus.util2.LocusUtils;
import app.mapoverlay.MenuItemAction;
import app.resource.FileItem;
import app.resource.ResourceLoading;
import app.resource.ResourceSuccess;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ContentContainer;
import app.ui6.OptionalItem;
import app.ui6.TextBuilder;
import app.units2.ConstraintsUtils;
import kotlin.Unit;
import camera.CaseInvoker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import lambda.function.Callback3;
import layout.measure.MeasurableItem;
import layout.measure.MeasureProvider;
import layout.measure.PlacedItem;

import java.util.Calendar;

import weltatra.android.locus.R;

public final class ComposableBlock implements Callback3 {
    /**
     * Chooses the branch in invoke, and with it the type stateRef must hold: a ResourceLoading, a
     * Boolean, a RoutingProvider, state passed on to placement, or an AnalyzerResult.
     */
    public final int kind;
    public final ComposeState stateRef;

    public ComposableBlock(int i, ComposeState composeState) {
        this.kind = i;
        this.stateRef = composeState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                UiComposerImpl composer = (UiComposerImpl) obj2;
                int intValue2 = ((Number) obj3).intValue();
                // The body runs only when shouldExecute allows it, given bit 0 of the flags and
                // whether bits 0 and 4 are anything other than bit 4 alone; otherwise the group is
                // skipped and earlier output stays.
                if (composer.shouldExecute(intValue2 & 1, (intValue2 & 17) != 16)) {
                    // The state must hold a ResourceLoading here; its progress feeds the bar, the
                    // label is the loading string, and the row is padded by 16.
                    FileItem value = (FileItem) this.stateRef.getValue();
                    ComponentsKt.ProgressWithLabel(((ResourceLoading) value).progress, new AnnotatedText(R.string.loading, new AnnotatedText[0], 0L, 252), null, false, false, ComposeTheme.padding(ModifierCompanion.INSTANCE, 16.0f), composer, 196672, 28);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                UiComposerImpl composer2 = (UiComposerImpl) obj2;
                int intValue3 = ((Number) obj3).intValue();
                if (composer2.shouldExecute(intValue3 & 1, (intValue3 & 17) != 16)) {
                    ComposeState composeState = this.stateRef;
                    AnnotatedText annotatedText = new AnnotatedText(R.string.ntr_auto_start, new AnnotatedText[0], 0L, 252);
                    boolean booleanValue = ((Boolean) composeState.getValue()).booleanValue();
                    // The toggle callback is created once, while the slot still holds the empty
                    // marker, and reused on every later recomposition.
                    Object rememberedValue = composer2.rememberedValue();
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new CaseInvoker(17);
                        composer2.updateRememberedValue(rememberedValue);
                    }
                    // The single menu entry carries the label and the current Boolean state read
                    // from stateRef.
                    ComponentsKt.MoreMenu(null, null, null, CollectionHelpers.singletonList(new ContentContainer(null, annotatedText, booleanValue, false, (Function1) rememberedValue, 19)), false, null, null, composer2, 4096, 247);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                UiComposerImpl composer3 = (UiComposerImpl) obj2;
                int intValue4 = ((Number) obj3).intValue();
                if (composer3.shouldExecute(intValue4 & 1, (intValue4 & 17) != 16)) {
                    int ordinal = ((RoutingProvider) this.stateRef.getValue()).ordinal();
                    AnnotatedText attribution;
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            TextBuilder textBuilder = new TextBuilder();
                            TextBuilder.appendStyled(textBuilder, "Powered by ", null, 0L, 0L, null, null, 510);
                            TextBuilder.appendStyled(textBuilder, "GraphHopper API", "https://www.graphhopper.com/", 0L, 0L, null, null, 508);
                            attribution = textBuilder.text;
                        } else if (ordinal == 2) {
                            // The year comes from Calendar field 1, YEAR, and is read at each
                            // composition, so the line follows the device clock.
                            int i2 = Calendar.getInstance().get(1);
                            attribution = new AnnotatedText(HashUtils.buildCopyright(i2, "\u00a9", " Google"), null, 0L, 0L, null, 254);
                        } else if (ordinal == 3) {
                            attribution = new AnnotatedText("", null, 0L, 0L, null, 254);
                        } else if (ordinal == 4) {
                            int i3 = Calendar.getInstance().get(1);
                            attribution = new AnnotatedText(HashUtils.buildCopyright(i3, "\u00a9", " HERE"), null, 0L, 0L, null, 254);
                        } else {
                            // Any other ordinal reports an error and returns null without emitting
                            // anything.
                            ErrorReporter.report();
                            return null;
                        }
                    } else {
                        int i4 = Calendar.getInstance().get(1);
                        attribution = new AnnotatedText(HashUtils.buildCopyright(i4, "\u00a9", " Google"), null, 0L, 0L, null, 254);
                    }
                    ComponentsKt.showPlaceholder(attribution, ComposeTheme.paddingRange(ModifierCompanion.INSTANCE, 0.0f, 4.0f, 1), composer3, 56);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                MeasureProvider measureProvider = (MeasureProvider) obj;
                // Measures the one child with the incoming constraints and sizes the layout
                // exactly to it; a child measured at 120 by 40 gives a 120 by 40 layout with no
                // alignment lines.
                PlacedItem placedItem = ((MeasurableItem) obj2).measure(((ConstraintsUtils) obj3).constraints);
                int width = placedItem.width;
                int height = placedItem.height;
                // Placement is left to CompositeLambda, which gets the state and the measured
                // child.
                CompositeLambda compositeLambda = new CompositeLambda(10, this.stateRef, placedItem);
                return measureProvider.layout(width, height, EmptyItems.INSTANCE, compositeLambda);
            default:
                UiComposerImpl composer4 = (UiComposerImpl) obj2;
                int intValue5 = ((Number) obj3).intValue();
                if (composer4.shouldExecute(intValue5 & 1, (intValue5 & 17) != 16)) {
                    AnalyzerResult analyzerResult = (AnalyzerResult) this.stateRef.getValue();
                    // Only an AnalyzerState whose inner state is a ResourceSuccess shows the menu;
                    // every other case opens and closes an empty group.
                    if (analyzerResult instanceof AnalyzerState) {
                        // Each branch opens a group with its own key and closes it before leaving,
                        // so start and end calls stay balanced whichever path runs.
                        composer4.startReplaceableGroup(-873531593);
                        if (((AnalyzerState) analyzerResult).state instanceof ResourceSuccess) {
                            composer4.startReplaceableGroup(1634395373);
                            OptionalItem findItem = LocusUtils.getDataStore().getDataSource().createManualItem(34);
                            // A null manual item leaves the menu out.
                            if (findItem == null) {
                                composer4.startReplaceableGroup(-873350988);
                                composer4.endGroup(false);
                            } else {
                                composer4.startReplaceableGroup(-873350987);
                                // The menu action is rebuilt when the item changes or the slot is
                                // empty; otherwise the remembered one is reused.
                                boolean changed = composer4.changed(findItem);
                                Object rememberedValue2 = composer4.rememberedValue();
                                if (changed || rememberedValue2 == Composer.Companion.getEmpty()) {
                                    rememberedValue2 = new MenuItemAction(findItem, 2);
                                    composer4.updateRememberedValue(rememberedValue2);
                                }
                                ComponentsKt.OverflowMenuWithTitle(null, null, null, (Function0) rememberedValue2, false, null, composer4, 0, 119);
                                composer4.endGroup(false);
                            }
                            composer4.endGroup(false);
                        } else {
                            composer4.startReplaceableGroup(-872998207);
                            composer4.endGroup(false);
                        }
                        composer4.endGroup(false);
                    } else {
                        composer4.startReplaceableGroup(-872929108);
                        composer4.endGroup(false);
                    }
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
