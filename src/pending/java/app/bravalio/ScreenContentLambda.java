/*
 * Holds four single-argument bodies selected by variant, over eight captured objects whose meaning
 * depends on the variant. Variant 0 fills a lazy grid for the photo screen, choosing items from a
 * hint flag, the permission state, a loading state and a media list. Variant 1 configures a
 * ListBuilder with a header card showing a directory and the space it needs. Variant 2 maps a
 * touch on a chart to the nearest samples and updates marker states, returning whether the series
 * selector accepted it; any other variant, such as the 3 set by the second constructor, draws a
 * checkbox with a partially drawn check mark.
 */
package app.bravalio;

import app.ads.v0_2;

import android.graphics.PathMeasure;
import android.view.View;
import android.widget.LinearLayout;

import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.core.DispatchLambda;
import app.datamove.DependencyContainer;
import app.filemanager2.BaseFileManagerFragment;
import app.filemanager2.CustomMoveFragment;
import app.filemanager2.StorageInfo;
import app.input.DispatchingFunction;
import app.listing.BaseListAdapter;
import app.listing.ListBuilder;
import app.listing.ListStyle;
import app.locus.intents.IntentApiHelper;
import app.notification.SwitchFunction;
import app.resource.FileItem;
import app.resource.ResourceLoading;
import app.search.SearchListItemContent;
import app.settings.ComposeLambda;
import app.settings.ListItemGetter;
import app.ui2.ComposableBlock;
import app.ui6.RichTextComponents;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;
import com.dradenia.locus.settings.values.PrefSetDirectory;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weltatra.android.locus.R;

import permission.PermissionRequester;

import v1.n1_2;

/**
 * Single-argument lambda bodies; {@code variant} selects which one runs.
 */
public final class ScreenContentLambda implements kotlin.jvm.functions.Function1 {

    /**
     * Chooses the body in invoke; 0 to 2 have their own cases and every other value draws the
     * checkbox.
     */
    public final int variant;

    /**
     * Fields hold untyped captures; each case casts them to the types it expects, so a constructor
     * call with mismatched types only fails with ClassCastException when invoke runs.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public final Object sixth;

    public final Object fifth;

    public final Object seventh;

    public final Object fourth;

    public final Object eighth;

    /**
     * Arguments are not stored in field order: the view model goes to fifth, the callback to
     * sixth, the two launchers to seventh and eighth, and the last two states to third and fourth,
     * matching how case 0 reads them.
     */
    public ScreenContentLambda(PermissionRequester permissionRequester, MutableState mutableState, PremiumViewModel premiumViewModel, kotlin.jvm.functions.Function1 function1, f.m launcher, f.m launcher2, MutableState mutableState2, MutableState mutableState3) {
        this.variant = 0;
        this.first = permissionRequester;
        this.second = mutableState;
        this.fifth = premiumViewModel;
        this.sixth = function1;
        this.seventh = launcher;
        this.eighth = launcher2;
        this.third = mutableState2;
        this.fourth = mutableState3;
    }

    /**
     * Stores states into second, third and fourth, the two stroke styles into first (box border)
     * and seventh (check mark), the n1_2 values into fifth and sixth as the check and cross
     * fractions, and the paths into eighth.
     */
    public ScreenContentLambda(State composeState, State composeState2, f4.h_2 strokeStyle, State composeState3, n1_2 composeValue, n1_2 composeValue2, f4.h_2 strokeStyle2, z2.f0_2 indicatorPaths) {
        this.variant = 3;
        this.second = composeState;
        this.third = composeState2;
        this.first = strokeStyle;
        this.fourth = composeState3;
        this.fifth = composeValue;
        this.sixth = composeValue2;
        this.seventh = strokeStyle2;
        this.eighth = indicatorPaths;
    }

    /**
     * Stores every argument in its same-named field, with the variant chosen by the caller.
     */
    public ScreenContentLambda(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, Object eighth, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
    }

    @Override
    public final Object invoke(Object argument) {
        int variant = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object eighth = this.eighth;
        Object seventh = this.seventh;
        Object sixth = this.sixth;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object first = this.first;
        Object third = this.third;
        Object second = this.second;
        switch (variant) {
            case 0: {
                g2.k_2 grid = (g2.k_2) argument;
                grid.getClass();
                // The terms hint is added only while the state in second holds true; it renders
                // ComposeButtonLambda variant 0.
                if ((Boolean) ((State) second).getValue()) {
                    g2.k_2.d(grid, "TERMS_HINT", new DispatchLambda(28), app.persistent3.ComposableLambdaFactory.instance(new ComposeButtonLambda((PremiumViewModel) fifth, 0), true, 1269842151), 4);
                }
                // Take-photo and select-photo items are always added, after the optional hint and
                // before the media section, which fixes their order in the grid.
                g2.k_2.d(grid, "TAKE_PHOTO", null, app.persistent3.ComposableLambdaFactory.instance(new ComposableBlock(12, (kotlin.jvm.functions.Function1) sixth, (PremiumViewModel) fifth, (f.m) seventh), true, -1258105652), 6);
                g2.k_2.d(grid, "SELECT_PHOTO", null, app.persistent3.ComposableLambdaFactory.instance(new ComposeLambda(29, (PremiumViewModel) fifth, (f.m) eighth), true, -1220822077), 6);
                // Without permission the media section is one suggest-photos item; with it, a
                // loading value in third wins over the list, an empty list gives the empty hint,
                // and otherwise one grid entry is made per element.
                if (((PermissionRequester) first).isGranted()) {
                    if (((FileItem) ((State) third).getValue()) instanceof ResourceLoading) {
                        g2.k_2.d(grid, "GEOTAGGED_MEDIA_PROGRESS", new DispatchLambda(29), app.persistent3.ComposableLambdaFactory.instance(new ImageTint(0, (State) third), true, -1317161363), 4);
                    } else if (((List) ((State) fourth).getValue()).isEmpty()) {
                        g2.k_2.d(grid, "GEOTAGGED_MEDIA_EMPTY_HINT", new ContentHolder2(0), AddMapsBackAction.emptyHintContent, 4);
                    } else {
                        List list = (List) ((State) fourth).getValue();
                        int size = list.size();
                        // The size and the list passed to every builder come from the same
                        // getValue call, so all of them index the same list object.
                        grid.e(size, new SwitchFunction(20, new ContentHolder2(1), list), new ListItemGetter(list, 15), app.persistent3.ComposableLambdaFactory.instance(new SearchListItemContent(list, (PremiumViewModel) fifth, 1), true, -1117249557));
                    }
                } else {
                    g2.k_2.d(grid, "SUGGEST_PHOTOS", null, app.persistent3.ComposableLambdaFactory.instance(new ComposeButtonLambda((PremiumViewModel) fifth, 1), true, 318994500), 6);
                }
                return unit;
            }
            case 1: {
                ListBuilder listBuilder = (ListBuilder) argument;
                // Adapter built over the ArrayList held in first.
                BaseListAdapter adapter = ListBuilder.createAdapter$default(listBuilder, (ArrayList) first, 0, new DispatchingFunction(27), 2);
                BaseFileManagerFragment customMoveFragment = (CustomMoveFragment) second;
                // Header view: a card layout inflated into a fresh LinearLayout, with component
                // padding above and below.
                LinearLayout linearLayout = new LinearLayout(customMoveFragment.getActivity());
                View.inflate(customMoveFragment.getActivity(), R.layout.view_list_item_card, linearLayout);
                IntentApiHelper.setPaddingTop(linearLayout, ResourceUtils.getDimenPixels(R.dimen.component_padding));
                IntentApiHelper.setPaddingBottom(ResourceUtils.getDimenPixels(R.dimen.component_padding), linearLayout);
                ListItemView listItemView = (ListItemView) linearLayout.findViewById(R.id.list_item_view);
                PrefSetDirectory prefSetDirectory = (PrefSetDirectory) third;
                listItemView.setSingleLine();
                listItemView.setTextPrim(RichTextComponents.toSpannableString(prefSetDirectory.getPrefValue()));
                listItemView.setIcon(R.drawable.ic_content_files);
                String stringRes = ResourceUtils.getStringRes(R.string.required_space);
                FormatUtils formatUtils = FormatUtils.INSTANCE;
                // Secondary text is the required_space label, a colon, and the byte count from
                // StorageInfo formatted by formatBytesDefault.
                listItemView.setTextSec(stringRes + ": " + FormatUtils.formatBytesDefault(6, ((StorageInfo) fourth).sizeBytes));
                adapter.addHeader(linearLayout);
                listBuilder.setStyle(ListStyle.STANDARD);
                listBuilder.useListIconDivider();
                // Clicks go to a DependencyContainer holding the fragment, the directory
                // preference and the four File captures from fifth to eighth.
                listBuilder.clickListener = new DependencyContainer(customMoveFragment, prefSetDirectory, (File) fifth, (File) sixth, (File) seventh, (File) eighth);
                return unit;
            }
            case 2: {
                State themeState = (MutableState) first;
                ui0.q_2 chartScale = (ui0.q_2) second;
                qi0.f_2 chartState = (qi0.f_2) third;
                qi0.d0_2 chartMetrics = (qi0.d0_2) fourth;
                si0.x_2 chartAxis = (si0.x_2) fifth;
                MutableState lastSeries = (MutableState) sixth;
                MutableState markerValue = (MutableState) seventh;
                MutableState markerIndex = (MutableState) eighth;
                vi0.n_2 series = (vi0.n_2) argument;
                series.getClass();
                // The theme state is read twice, here as a wi0.k_2 and below as a qi0.q_2 for the
                // value range.
                wi0.k_2 chartTheme = (wi0.k_2) themeState.getValue();
                long position = series.a();
                c4.c_2 rect2 = chartState.v;
                vi0.b_2 seriesSelector = chartState.g;
                float scroll = chartMetrics.e.j();
                chartTheme.getClass();
                chartScale.getClass();
                rect2.getClass();
                chartAxis.getClass();
                float edge = wk0.a_2.H(rect2, chartTheme.e());
                float themeFactor = chartTheme.g();
                float start = chartScale.d() * themeFactor + edge;
                float offset = wf0.b_2.B(position) - start + scroll;
                double axisStart = chartAxis.d();
                // The touch x is moved into chart space: start adds the edge to the scaled theme
                // factor, offset adds the scroll, and the result is mapped linearly onto the axis.
                // With offset 40, chartScale.a 20, c() 1 and d() 0, resolvedX is 2.
                double resolvedX = chartAxis.c() * offset / chartScale.a + axisStart;
                Number number = resolvedX;
                al0.c_2 valueRange = qi0.r_2.e((qi0.q_2) themeState.getValue(), chartScale, chartState.v, chartMetrics.e.j());
                LinkedHashMap samplesByX = chartState.x;
                double doubleValue = number.doubleValue();
                double rangeStart = valueRange.a;
                List samples = kotlin.collections.CollectionsKt.emptyList();
                // Take the samples whose x lies closest to the touched position
                if (doubleValue >= rangeStart && doubleValue <= valueRange.b && !samplesByX.isEmpty()) {
                    double closestDistance = Double.POSITIVE_INFINITY;
                    // Entries are visited in insertion order and the loop stops at the first entry
                    // farther than the best so far, which finds the nearest key when keys were
                    // inserted in ascending x; a tie moves to the later entry. With keys 1, 2, 3
                    // and resolvedX 2.4 the distances are 1.4, 0.4 and 0.6, so key 2 is kept and
                    // the loop breaks at 3. Outside the value range, or with an empty map, samples
                    // stays empty.
                    for (Map.Entry entry : (Set<Map.Entry>) samplesByX.entrySet()) {
                        double entryX = ((Number) entry.getKey()).doubleValue();
                        List entrySamples = (List) entry.getValue();
                        double distance = Math.abs(entryX - resolvedX);
                        if (!(distance > closestDistance)) {
                            samples = entrySamples;
                            closestDistance = distance;
                            continue;
                        }
                        break;
                    }
                }
                // The low 32 bits of the same packed position, read as a float, give the pointer
                // value that the sample values are compared against below.
                float pointerValue = Float.intBitsToFloat((int) (series.a() & 0xffffffffL));
                samples.getClass();
                kotlin.Pair selection;
                if (!samples.isEmpty()) {
                    Iterator iterator = samples.iterator();
                    if (!iterator.hasNext()) {
                        fp0.n_2.o();
                        return null;
                    }
                    // Max and min of the sample values measure how far apart the samples lie.
                    float maxValue = ((vi0.p_2) iterator.next()).b;
                    while (iterator.hasNext()) {
                        maxValue = Math.max(maxValue, ((vi0.p_2) iterator.next()).b);
                    }
                    Iterator iterator1 = samples.iterator();
                    if (!iterator1.hasNext()) {
                        fp0.n_2.o();
                        return null;
                    }
                    float minValue = ((vi0.p_2) iterator1.next()).b;
                    while (iterator1.hasNext()) {
                        minValue = Math.min(minValue, ((vi0.p_2) iterator1.next()).b);
                    }
                    // Samples spread apart: keep only the one nearest to the pointer
                    if (maxValue - minValue <= 0.5F) {
                        // Within 0.5 of each other, every sample stays selected and no index is
                        // reported.
                        selection = new kotlin.Pair(samples, null);
                    } else {
                        // Otherwise the index whose value lies nearest pointerValue wins; only a
                        // strictly smaller delta replaces the pick, so ties keep the earlier
                        // index. With values 10 and 30 and pointer 25, the spread is 20, the
                        // deltas are 15 and 5, and index 1 is chosen.
                        Iterator indices = fk0.r_2.C(samples).iterator();
                        al0.h_2 progression = (al0.h_2) indices;
                        if (!progression.c) {
                            fp0.n_2.o();
                            return null;
                        }
                        fk0.d0_2 intIterator = (fk0.d0_2) indices;
                        int closestIndex = intIterator.nextInt();
                        if (progression.c) {
                            float closestDelta = Math.abs(((vi0.p_2) samples.get(closestIndex)).b - pointerValue);
                            do {
                                int index = intIterator.nextInt();
                                float delta = Math.abs(((vi0.p_2) samples.get(index)).b - pointerValue);
                                if (Float.compare(closestDelta, delta) > 0) {
                                    closestIndex = index;
                                    closestDelta = delta;
                                }
                            } while (progression.c);
                        }
                        List closest = kotlin.collections.CollectionsKt.listOf(samples.get(closestIndex));
                        Integer integer = closestIndex;
                        selection = new kotlin.Pair(closest, integer);
                    }
                } else {
                    // No samples at the touch: an empty selection with no index.
                    selection = new kotlin.Pair(samples, null);
                }
                List selected = (List) selection.getFirst();
                Integer selectedIndex = (Integer) selection.getSecond();
                // States change only when seriesSelector accepts the selection: lastSeries is then
                // always updated, and the marker value and index are set from the selection when
                // showMarker is true and something was selected, else both are cleared. A
                // rejection returns FALSE and leaves all three states untouched.
                if (seriesSelector.a(series, selected)) {
                    boolean showMarker = seriesSelector.c(series, selected);
                    lastSeries.setValue(series);
                    if (showMarker && !selected.isEmpty()) {
                        markerValue.setValue(((vi0.p_2) fk0.q_2.K0(selected)).a);
                        markerIndex.setValue(selectedIndex);
                    } else {
                        markerValue.setValue(null);
                        markerIndex.setValue(null);
                    }
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
            default: {
                f4.h_2 strokeStyle = (f4.h_2) first;
                z2.f0_2 indicatorPaths = (z2.f0_2) eighth;
                f4.d_2 drawWithCache = (f4.d_2) argument;
                // Box and border colours are read from their states on every draw, so the box
                // follows their current values.
                long boxColor = ((d4.t_2) ((State) second).getValue()).a;
                long borderColor = ((d4.t_2) ((State) third).getValue()).a;
                float radius = drawWithCache.o0(2.0F);
                float strokeWidth = strokeStyle.a;
                float halfStroke = strokeWidth / 2.0F;
                // The high 32 bits of the packed draw size give the width, used for both sides, so
                // the box is square.
                float width = Float.intBitsToFloat((int) (drawWithCache.d() >> 32));
                int unspecifiedColor = d4.t_2.l;
                boolean sameColor = (boxColor == borderColor);
                f4.g_2 fill = f4.g_2.a;
                // Box: one filled rounded rect, or a fill plus a border of another color
                if (sameColor) {
                    f4.d_2.s0(drawWithCache, boxColor, 0L,
                            (long) Float.floatToRawIntBits(width) << 32
                            | Float.floatToRawIntBits(width) & 0xffffffffL,
                            (long) Float.floatToRawIntBits(radius) << 32 | Float.floatToRawIntBits(radius) & 0xffffffffL,
                            fill, 226);
                } else {
                    // With a distinct border the fill is inset by one stroke width on each side
                    // and its corner radius shrinks by the same amount, never below zero. For
                    // width 20 and stroke 2 the fill spans 2 to 18.
                    long innerOffset = (long) Float.floatToRawIntBits(strokeWidth) << 32 | Float.floatToRawIntBits(strokeWidth) & 0xffffffffL;
                    float innerWidth = width - strokeWidth * 2.0F;
                    long innerSize = (long) Float.floatToRawIntBits(innerWidth) << 32 | Float.floatToRawIntBits(innerWidth) & 0xffffffffL;
                    float innerRadius = Math.max(0.0F, radius - strokeWidth);
                    f4.d_2.s0(drawWithCache, boxColor, innerOffset, innerSize,
                            (long) Float.floatToRawIntBits(innerRadius) << 32 | Float.floatToRawIntBits(innerRadius) & 0xffffffffL,
                            fill, 224);
                    // The border path sits half a stroke inside the edge with size width minus one
                    // stroke, so a stroke centred on it reaches exactly to the box edges: for
                    // width 20 and stroke 2 the path runs from 1 to 19 and paints 0 to 20.
                    long borderOffset = (long) Float.floatToRawIntBits(halfStroke) << 32 | Float.floatToRawIntBits(halfStroke) & 0xffffffffL;
                    float borderWidth = width - strokeWidth;
                    long borderSize = (long) Float.floatToRawIntBits(borderWidth) << 32 | Float.floatToRawIntBits(borderWidth) & 0xffffffffL;
                    float borderRadius = radius - halfStroke;
                    f4.d_2.s0(drawWithCache, borderColor, borderOffset, borderSize,
                            (long) Float.floatToRawIntBits(borderRadius) << 32 | Float.floatToRawIntBits(borderRadius) & 0xffffffffL,
                            strokeStyle, 224);
                }
                long checkColor = ((d4.t_2) ((State) fourth).getValue()).a;
                float checkFraction = ((Number) ((State) fifth).getValue()).floatValue();
                float crossFraction = ((Number) ((State) sixth).getValue()).floatValue();
                // The check mark is scaled by the same width as the box.
                float checkSize = Float.intBitsToFloat((int) (drawWithCache.d() >> 32));
                // The middle point and both end heights depend on crossFraction through v0_2.z,
                // while the end x positions stay at 0.2 and 0.8 of the size.
                float crossX = v0_2.z(0.4F, 0.5F, crossFraction);
                float crossY = v0_2.z(0.7F, 0.5F, crossFraction);
                float leftY = v0_2.z(0.5F, 0.5F, crossFraction);
                float rightY = v0_2.z(0.3F, 0.5F, crossFraction);
                d4.i_2 checkPath = indicatorPaths.a;
                d4.i_2 drawnPath = indicatorPaths.c;
                checkPath.j();
                d4.i_2 path = indicatorPaths.a;
                // The mark is built from three points, each scaled by checkSize.
                path.g(0.2F * checkSize, leftY * checkSize);
                path.f(crossX * checkSize, crossY * checkSize);
                path.f(0.8F * checkSize, checkSize * rightY);
                d4.k_2 measureHolder = indicatorPaths.b;
                PathMeasure pathMeasure = measureHolder.a;
                // PathMeasure takes the full path without forcing it closed, so getLength covers
                // only the two strokes; with length 30 and checkFraction 0.5 the first 15 pixels
                // go into drawnPath.
                pathMeasure.setPath(path.a, false);
                drawnPath.j();
                // Only the first part of the check mark is drawn, by the animated fraction
                measureHolder.a(0.0F, pathMeasure.getLength() * checkFraction, drawnPath);
                // Only drawnPath is drawn, in checkColor with the stroke style held in seventh.
                f4.d_2.y0(drawWithCache, drawnPath, checkColor, (f4.h_2) seventh, 52);
                return unit;
            }
        }
    }
}
