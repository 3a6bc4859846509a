/*
 * One Function3 holds the bodies of many three-argument lambdas. The constructor fixes a case
 * number and a single captured object, and invoke switches on that number, casting the captured
 * object and the three arguments to the types that branch expects. Most branches are composable
 * bodies that receive a layout scope, a ComposerImpl and changed flags; they either emit content
 * or skip to the end of the group. Others pass their arguments to a chart model update or an error
 * handler, or build an ElmeVioComposable from a select instance. Every branch that returns gives
 * Unit2.INSTANCE, except case 13.
 */
package app.getstring;

import kotlin.reflect.KFunction;

import handlers.ActionHandler;

import com.dradenia.android.library.drariNoV2.domain.model.Label;
import com.dradenia.android.library.drariNoV2.domain.model.LabelsData;
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.RowScope;
import app.layout.compose.ComposeTheme;
import app.layout.compose.ErrorReporter;
import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.FlowRowScope;

import androidx.compose.ui.graphics.RectangleShapeKt;

import app.dialog.BaseViewModelFragment;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.MutableState;

import androidx.compose.ui.text.TextRangeKt;

import listitems.ConfigFactory;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import app.input.TextFieldValue;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;
import app.ui6.FullScreenMode;
import app.ui6.ImageRequestFactory;
import app.ui6.AvatarSize;
import app.ui6.RemoteUriImage;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import app.textmenu2.ActionDispatcher;

import app.saveable.ActionRunner;

import androidx.compose.ui.layout.Measurable;
import layout.measure.MeasureProvider;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import androidx.compose.ui.node.ComposeUiNode;
import app.dispatch17.SwitchAction;

import app.search5.SearchViewCallback;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import androidx.compose.ui.platform.CompositionLocalsKt;

import chart.theme.ValueHolder2;

import kotlinx.coroutines.channels.BufferedChannel;



import androidx.compose.material3.DateRangePickerState;
import androidx.compose.material3.DatePickerState;
import app.ui8.DatePickerModes;

import app.cache3.CartesianChartModel;
import app.cache3.ChartModelState;
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartRanges;

import com.patrykandpatrick.vico.core.common.data.MutableExtraStore;




import app.menu.ui.MenuComposables;

import app.optimize.OptimizeDbFragment;

import app.ui.actions.ThemeStyleLambda;

import app.searchpager.ScrollAnimations;
import androidx.compose.foundation.lazy.LazyItemScope;

import app.dashboard.items.TrackScreenSectionsFragment;

import app.taskui.ThemeColorLambda;

import app.channel.ReleaseChannel;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.coroutine3.MaterialThemeKt;


import androidx.compose.foundation.text.HandleState;


import app.units2.ConstraintsUtils;
import androidx.compose.ui.unit.Density;
import app.units2.Dp;

import androidx.compose.ui.geometry.Offset;
import app.geometry2.OffsetBoxes;


import app.action.PlaceableLambda;


import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.selects.SelectInstance;

import app.elmevio.ElmeVioComposable;

public final class LambdaDispatcher implements Function3 {

    /**
     * Selects the branch of invoke. Ids with no branch of their own, such as 20, fall to the
     * default branch, which expects a TrackScreenSectionsFragment as captured.
     */
    public final int caseId;

    /**
     * The single object each branch closes over; its runtime type must match the branch picked by
     * caseId, or the cast throws ClassCastException.
     */
    public final Object captured;

    public LambdaDispatcher(Object obj, int i2) {

        this.caseId = i2;

        this.captured = obj;

    }

    @Override

    public final Object invoke(Object obj, Object obj2, Object obj3) {

        int id = caseId;

        Modifier.Companion modifierCompanion = Modifier.Companion;

        // The composer returns this sentinel from rememberedValue() when nothing is stored yet;
        // cases 8, 9 and 12 compare against it so their callbacks are created once.
        Object empty = Composer.Companion.getEmpty();

        // Zero serves as the false value in the skip checks and as the length of the empty
        // AnnotatedText argument arrays.
        int i2 = 0;

        Unit2 obj12 = Unit2.INSTANCE;

        Object capturedVal = captured;

        // each case holds the body of one lambda, selected by caseId
        switch (id) {

            case 0: {

                GetStringFragment getStringFragment = (GetStringFragment) capturedVal;

                ColumnScope columnScope = (ColumnScope) obj;

                ComposerImpl composer = (ComposerImpl) obj2;

                int integer3 = (int) obj3;

                columnScope.getClass();

                // recompose unless the changed flags allow skipping
                int i5 = (integer3 & 0x11) != 16 ? 1 : i2;

                // Worked flags: 0x10 masks to 16 and passes false, while 0x11 gives 17 and 0 gives
                // 0, both passing true. Bit 0 is passed separately, and when shouldExecute returns
                // false the else branch skips the whole group.
                if (ComposerUtils.shouldExecute(composer, integer3 & 1, i5 != 0)) {

                    getStringFragment.createDefaults(composer);

                    FullScreenMode fullScreenMode = FullScreenMode.STANDARD;

                    AnnotatedText annotatedText = new AnnotatedText(getStringFragment.createViewModel().params.getText(), null, 0L, 0L, null, 254);

                    // An icon appears only for a non-negative resource id; a value such as -1
                    // leaves resourceImage null, so the header shows the request text alone.
                    ResourceImage resourceImage = getStringFragment.createViewModel().params.getIconResId() >= 0L ? new ResourceImage(getStringFragment.createViewModel().params.getIconResId(), 6, null) : null;

                    RichTextComponents.showRangeSlider(fullScreenMode, annotatedText, resourceImage, null, null, 0L, 0L, null, composer, 64, 248);

                } else {

                    composer.skipToGroupEnd();

                }

                return obj12;

            }

            case 1:
                throw new IllegalStateException("case " + id + " not written");
            case 2: {

                ChartModelState chartModelState = (ChartModelState) capturedVal;

                CartesianChartModel cartesianChartModel2 = (CartesianChartModel) obj;

                CartesianChartRanges chartRanges2 = (CartesianChartRanges) obj2;

                MutableExtraStore attributeMap2 = (MutableExtraStore) obj3;

                // Not composable: the new chart model, its ranges and its extra store are passed
                // unchanged to the captured state's update.
                chartModelState.update(cartesianChartModel2, chartRanges2, attributeMap2);

                return obj12;

            }

            case 3:
                throw new IllegalStateException("case " + id + " not written");
            case 4: {

                OptimizeDbFragment optimizeDbFragment = (OptimizeDbFragment) capturedVal;

                ColumnScope columnScope3 = (ColumnScope) obj;

                ComposerImpl composer3 = (ComposerImpl) obj2;

                int integer5 = (int) obj3;

                columnScope3.getClass();

                boolean z4 = (integer5 & 0x11) != 16;

                if (ComposerUtils.shouldExecute(composer3, integer5 & 1, z4)) {

                    optimizeDbFragment.createDefaults(composer3);

                    // The header title comes from a string resource with an empty argument array
                    // and no icon, the same pattern the default branch uses.
                    RichTextComponents.showRangeSlider(FullScreenMode.STANDARD, new AnnotatedText(R.string.optimize_db_title, new AnnotatedText[i2], 0L, 252), null, null, null, 0L, 0L, null, composer3, 64, 252);

                } else {

                    composer3.skipToGroupEnd();

                }

                return obj12;

            }

            case 5: {

                RowScope composeSettingsState = (RowScope) obj;

                ComposerImpl composer4 = (ComposerImpl) obj2;

                int integer6 = (int) obj3;

                composeSettingsState.getClass();

                int i7 = (integer6 & 0x11) != 16 ? 1 : i2;

                if (ComposerUtils.shouldExecute(composer4, integer6 & 1, i7 != 0)) {

                    // captured is not cast here; whatever object it holds is turned into an image
                    // request styled with STYLE_ALT.
                    ContentHolder contentHolder = ImageRequestFactory.toImageRequest(capturedVal, ThemeStyleLambda.STYLE_ALT, 4);

                    Modifier modBasic = ComposeTheme.padding(modifierCompanion, 12.0f);

                    // Shown as a BASIC-size avatar inside 12 units of padding.
                    AvatarKt.AvatarImage(contentHolder, AvatarSize.BASIC, null, null, modBasic, composer4, 24624, 12);

                } else {

                    composer4.skipToGroupEnd();

                }

                return obj12;

            }

            case 6: {

                Label label = (Label) capturedVal;

                LazyItemScope scrollAnimations = (LazyItemScope) obj;

                ComposerImpl composer5 = (ComposerImpl) obj2;

                int integer7 = (int) obj3;

                scrollAnimations.getClass();

                int i8 = (integer7 & 0x11) != 16 ? 1 : i2;

                if (ComposerUtils.shouldExecute(composer5, integer7 & 1, i8 != 0)) {

                    // Each lazy list row shows the label's name as text, with its icon loaded from
                    // a remote URI as the leading image.
                    RemoteUriImage remoteUriImage = new RemoteUriImage(label.getIcon(), null, 6);

                    AnnotatedText annotatedText3 = new AnnotatedText(label.getName(), null, 0L, 0L, null, 254);

                    ConfigFactory.listItem(null, annotatedText3, null, remoteUriImage, null, null, false, false, null, composer5, 64, 501);

                } else {

                    composer5.skipToGroupEnd();

                }

                return obj12;

            }

            case 7: {

                LabelsData labelsData = (LabelsData) capturedVal;

                FlowRowScope wrapScope = (FlowRowScope) obj;

                ComposerImpl composer6 = (ComposerImpl) obj2;

                int integer8 = (int) obj3;

                wrapScope.getClass();

                boolean z5 = (integer8 & 0x11) != 16;

                if (ComposerUtils.shouldExecute(composer6, integer8 & 1, z5)) {

                    // Emits one 32-unit avatar with 2 units of padding per label, in list order;
                    // an empty label list draws nothing inside the flow row.
                    for (Label label2 : labelsData.getLabels()) {

                        RemoteUriImage remoteUriImage2 = new RemoteUriImage(label2.getIcon(), null, 6);

                        Modifier modifier3 = ComposeTheme.padding(modifierCompanion, 2.0f);

                        Modifier m = SizeModifiers.size(modifier3, 32.0f);

                        AvatarKt.AvatarImage(remoteUriImage2, null, null, null, m, composer6, 24576, 14);

                    }

                } else {

                    composer6.skipToGroupEnd();

                }

                return obj12;

            }

            case 8: {

                DatePickerState dateSource = (DatePickerState) capturedVal;

                RowScope composeSettingsState2 = (RowScope) obj;

                ComposerImpl composer7 = (ComposerImpl) obj2;

                int integer9 = (int) obj3;

                composeSettingsState2.getClass();

                int i9 = (integer9 & 0x11) != 16 ? 1 : i2;

                if (ComposerUtils.shouldExecute(composer7, integer9 & 1, i9 != 0)) {

                    // The icon follows the picker's display mode: mode 0 shows the edit icon, and
                    // any other mode shows the calendar icon.
                    ResourceImage resourceImage3 = new ResourceImage(DatePickerModes.displayMode(dateSource) == 0 ? R.drawable.ic_edit : R.drawable.ic_calendar, 6, null);

                    // Standard remember pattern: an ActionRunner for this state is built only when
                    // the state object changed or nothing is stored yet, so iconButton gets the
                    // same callback across recompositions.
                    boolean z6 = composer7.changed(dateSource);

                    Object y4 = composer7.rememberedValue();

                    if (z6 || y4 == empty) {

                        y4 = new ActionRunner(dateSource, 11);

                        composer7.updateRememberedValue(y4);

                    }

                    ComponentsKt.iconButton(resourceImage3, null, null, false, null, null, (Function0) y4, composer7, 0, 62);

                } else {

                    composer7.skipToGroupEnd();

                }

                return obj12;

            }

            case 9: {

                DateRangePickerState dateRange = (DateRangePickerState) capturedVal;

                RowScope composeSettingsState3 = (RowScope) obj;

                ComposerImpl composer8 = (ComposerImpl) obj2;

                int integer10 = (int) obj3;

                composeSettingsState3.getClass();

                int i11 = (integer10 & 0x11) != 16 ? 1 : i2;

                if (ComposerUtils.shouldExecute(composer8, integer10 & 1, i11 != 0)) {

                    // Same layout as case 8, for a date range picker; the runner below is created
                    // with id 13 instead of 11.
                    ResourceImage resourceImage4 = new ResourceImage(DatePickerModes.displayMode(dateRange) == 0 ? R.drawable.ic_edit : R.drawable.ic_calendar, 6, null);

                    boolean z7 = composer8.changed(dateRange);

                    Object y5 = composer8.rememberedValue();

                    if (z7 || y5 == empty) {

                        y5 = new ActionRunner(dateRange, 13);

                        composer8.updateRememberedValue(y5);

                    }

                    ComponentsKt.iconButton(resourceImage4, null, null, false, null, null, (Function0) y5, composer8, 0, 62);

                } else {

                    composer8.skipToGroupEnd();

                }

                return obj12;

            }

            case 10: {

                ActionHandler actionHandler = (ActionHandler) capturedVal;

                Throwable th = (Throwable) obj;

                CoroutineContext coroutineContext = (CoroutineContext) obj3;

                // Receives a Throwable as the first argument and hands it to the captured handler.
                actionHandler.invoke(th);

                return obj12;

            }

            case 11:
                throw new IllegalStateException("case " + id + " not written");
            case 12: {

                LoSearchAboveMapView loSearchAboveMapView = (LoSearchAboveMapView) capturedVal;

                RowScope composeSettingsState4 = (RowScope) obj;

                ComposerImpl composer9 = (ComposerImpl) obj2;

                int integer13 = (int) obj3;

                int result = LoSearchAboveMapView.$stable;

                composeSettingsState4.getClass();

                int i17 = (integer13 & 0x11) != 16 ? 1 : i2;

                if (ComposerUtils.shouldExecute(composer9, integer13 & 1, i17 != 0)) {

                    ResourceImage resourceImage5 = new ResourceImage(R.drawable.ic_arrow_complex_left, 6, null);

                    // changedInstance compares the view by identity, so a new SearchViewCallback
                    // is made only when a different view object arrives or none is stored yet.
                    boolean z9 = composer9.changedInstance(loSearchAboveMapView);

                    Object y6 = composer9.rememberedValue();

                    if (z9 || y6 == empty) {

                        y6 = new SearchViewCallback(loSearchAboveMapView, 1);

                        composer9.updateRememberedValue(y6);

                    }

                    // A back-arrow icon button whose click runs the remembered callback.
                    ComponentsKt.iconButton(resourceImage5, null, null, false, null, null, (Function0) y6, composer9, 0, 62);

                } else {

                    composer9.skipToGroupEnd();

                }

                return obj12;

            }

            case 13: {

                BufferedChannel cursorListener = (BufferedChannel) capturedVal;

                SelectInstance adapterSelection = (SelectInstance) obj;

                // Unlike the other branches, this one returns a new ElmeVioComposable built from
                // the third argument, the captured channel and the select instance.
                return new ElmeVioComposable(1, obj3, cursorListener, adapterSelection);

            }

            case 14:
            case 15:
            case 16:
            case 17:
                throw new IllegalStateException("case " + id + " not written");
            case 18: {

                ReleaseChannel channel = (ReleaseChannel) capturedVal;

                LazyItemScope scrollAnimations2 = (LazyItemScope) obj;

                ComposerImpl composer13 = (ComposerImpl) obj2;

                int integer16 = (int) obj3;

                scrollAnimations2.getClass();

                int i18 = (integer16 & 0x11) != 16 ? 1 : i2;

                if (ComposerUtils.shouldExecute(composer13, integer16 & 1, i18 != 0)) {

                    // Each lazy list section is headed by the release channel's label.
                    ComponentsKt.showTopSection(new AnnotatedText(channel.label, null, 0L, 0L, null, 254), null, null, composer13, 8, 14);

                } else {

                    composer13.skipToGroupEnd();

                }

                return obj12;

            }

            case 19:
                throw new IllegalStateException("case " + id + " not written");
            default: {

                // Reached for caseId 20 and any other id without its own branch, including
                // negative ones.
                BaseViewModelFragment trackScreenSectionsFragment = (TrackScreenSectionsFragment) capturedVal;

                ColumnScope columnScope4 = (ColumnScope) obj;

                ComposerImpl composer15 = (ComposerImpl) obj2;

                int integer18 = (int) obj3;

                columnScope4.getClass();

                boolean z20 = (integer18 & 0x11) != 16;

                if (ComposerUtils.shouldExecute(composer15, integer18 & 1, z20)) {

                    // The fragment's defaults are set up with this composer before the
                    // reorder-sections header is drawn.
                    trackScreenSectionsFragment.createDefaults(composer15);

                    FullScreenMode fullScreenMode3 = FullScreenMode.STANDARD;

                    AnnotatedText annotatedText4 = new AnnotatedText(R.string.reorder_sections, new AnnotatedText[i2], 0L, 252);

                    RichTextComponents.showRangeSlider(fullScreenMode3, annotatedText4, null, null, null, 0L, 0L, null, composer15, 64, 252);

                } else {

                    composer15.skipToGroupEnd();

                }

                return obj12;

            }

        }

    }

}
