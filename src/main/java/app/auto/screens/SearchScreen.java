/*
 * Car search screen that turns typed and submitted text into rows of custom locations and place
 * results. Text changes and submissions are written into state flows. Collectors launched in the
 * constructor on the screen's lifecycle scope pass each value to a SearchCoroutine, and a third
 * collector passes loading changes to a BackgroundTask. loadSuggestions cancels the running jobs,
 * sets loading and starts a place search on the IO dispatcher. rebuildRows replaces the shared row
 * list from a result and clears loading. onGetTemplate shows either a loading template or the
 * current rows, so the loading flag and the row list together define what the driver sees.
 */
package app.auto.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import androidx.car.app.CarContext;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Row;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleKt;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.features.getLocation.GetLocationCustom;

import app.search3.ActionSuspendLambda;
import app.geocaching2.GeocachingUtils;
import app.context.AppContextHolder;
import app.context.FormatUtils;
import auto.CarEntryPoint;
import app.auto.CarSession;
import app.di.AppComponentImpl;
import app.error.ErrorInfo;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import model.PlaceHit;
import geo.model.GeoItem;
import geo.model.ChildItem;
import geo.model.SearchResults;
import geometry.LocationUtils;
import app.icons.IconLoader;
import dagger.hilt.android.EntryPointAccessors;
import kotlinx.coroutines.Job;
import app.form.CoroutineLaunchers;
import app.getlocation.LocationPreferences;
import app.layout.compose.ErrorReporter;
import app.resource.BackupError;
import app.resource.BackupResult;
import app.resource.BackupSuccess;
import search3.PlaceSearchRepository;
import app.folder.BackgroundTask;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

/**
 * Screen showing search dialog.
 */
public final class SearchScreen extends BaseMapScreen implements SearchTemplate.SearchCallback {

    /**
     * Taken from the Hilt entry point on the application context when the screen is built.
     */
    public final PlaceSearchRepository repository;
    /**
     * Latest text typed into the search box; starts empty.
     */
    public final MutableStateFlow<String> searchText = StateFlowKt.MutableStateFlow("");
    /**
     * Last submitted query. An empty or blank value means no submission is active, and popScreen
     * relies on this.
     */
    public final MutableStateFlow<String> submittedQuery = StateFlowKt.MutableStateFlow("");
    /**
     * True while a search runs. onGetTemplate reads it to choose between the loading template and
     * the row list.
     */
    public final MutableStateFlow<Boolean> loading = StateFlowKt.MutableStateFlow(false);
    /**
     * Rows shown by onGetTemplate. rebuildRows replaces them all after a successful result and
     * leaves them untouched after an error.
     */
    public final ArrayList<Row> rows = new ArrayList<>();
    /**
     * Job handles kept so that loadSuggestions can cancel a running suggestion or search before
     * starting another.
     */
    public Job suggestionJob;
    public Job searchJob;

    public SearchScreen(CarSession session) {
        super(session);
        CarContext context = getCarContext();
        context.getClass();
        this.repository = (PlaceSearchRepository) ((AppComponentImpl) EntryPointAccessors.fromApplication(
                context, CarEntryPoint.class)).placeSearchRepositoryProvider.get();

        // Records an analytics event each time a search screen is opened.
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "open");
        GeocachingUtils.logAnalyticsEvent("aau_search", bundle);

        // Every value of searchText, including the initial empty one, reaches a SearchCoroutine.
        // Collection stops when the screen's lifecycle ends.
        FlowKt.launchIn(FlowKt.onEach(searchText, new SearchCoroutine(this, null, 0)),
                LifecycleKt.getCoroutineScope(getLifecycle()));
        // drop(1) skips the initial empty value, so only real submissions reach this collector.
        FlowKt.launchIn(FlowKt.onEach(FlowKt.drop(submittedQuery, 1), new SearchCoroutine(this, null, 1)),
                LifecycleKt.getCoroutineScope(getLifecycle()));

        // Loading changes after the initial false are passed to a BackgroundTask. Dropping that
        // first value avoids a reaction before any search has started.
        FlowKt.launchIn(FlowKt.onEach(FlowKt.drop(loading, 1), new BackgroundTask(this, null, 16)),
                LifecycleKt.getCoroutineScope(getLifecycle()));
    }

    @Override
    public final void popScreen() {
        String submitted = submittedQuery.getValue();
        if (!StringsKt.isBlank(submitted)) {
            // The value is read before it is cleared, because setValue("") would otherwise lose
            // it.
            String pending = submittedQuery.getValue();
            submittedQuery.setValue("");
            loadSuggestions(pending);
            return;
        }
        super.popScreen();
    }

    @Override
    public final Template onGetTemplate() {
        LogCategory category = LogCategory.CORE;
        // Debug output is written only when the category's minimum priority is 3 or lower; the
        // same check guards the other debug lines here.
        if (category.minPriority.getValue() <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).logDebug(Logger.tag(category, null),
                    "onGetTemplate(), loading: " + loading.getValue(), null);
        }
        // While loading, a spinner template with no list is returned, so stale rows are hidden
        // until new ones are built.
        if (loading.getValue()) {
            SearchTemplate search = new SearchTemplate.Builder(this)
                    .setHeaderAction(Action.BACK)
                    .setLoading(true)
                    .setShowKeyboardByDefault(false)
                    .build();
            search.getClass();
            return search;
        }

        SearchTemplate.Builder builder = new SearchTemplate.Builder(this)
                .setHeaderAction(Action.BACK);
        ItemList.Builder items = new ItemList.Builder();
        
        // The rows are copied into a fresh ItemList on each call; an empty row list gives an empty
        // result area.
        for (Row row : rows) {
            items.addItem(row);
        }

        SearchTemplate search = builder
                .setItemList(items.build())
                .setShowKeyboardByDefault(false)
                .build();
        search.getClass();
        return search;
    }

    @Override
    public void onSearchSubmitted(String text) {
        // Throws NullPointerException on null text before anything is logged or stored.
        text.getClass();
        LogCategory category = LogCategory.CORE;
        if (category.minPriority.getValue() <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).logDebug(Logger.tag(category, null),
                    "onSearchSubmitted(" + text + ")", null);
        }
        // Storing the text triggers the submission collector. A state flow ignores a value equal
        // to its current one, so submitting the same text twice in a row emits only once.
        submittedQuery.setValue(text);
    }

    @Override
    public void onSearchTextChanged(String text) {
        text.getClass();
        LogCategory category = LogCategory.CORE;
        if (category.minPriority.getValue() <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).logDebug(Logger.tag(category, null),
                    "onSearchTextChanged(" + text + ")", null);
        }
        // Equal consecutive text likewise does not emit again.
        searchText.setValue(text);
    }

    // Load suggestions

    public final void loadSuggestions(String query) {
        LogCategory category = LogCategory.CORE;
        if (category.minPriority.getValue() <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).logDebug(Logger.tag(category, null),
                    "searchSuggestions(" + query + ")", null);
        }
        
        // Both earlier jobs are cancelled first, so results of an older query cannot arrive after
        // this one starts.
        Job suggestions = suggestionJob;
        if (suggestions != null) {
            suggestions.cancel(null);
        }

        Job search = searchJob;
        if (search != null) {
            search.cancel(null);
        }

        // Set before the launch, so the next template request shows the loading state.
        loading.setValue(true);

        LifecycleCoroutineScope scope = LifecycleKt.getCoroutineScope(getLifecycle());
        // Runs the place search on the IO dispatcher within the lifecycle scope, so it is
        // cancelled when the screen is destroyed. Only the suggestion job handle is replaced here.
        Job task = kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                new PlaceSearchCoroutine(this, query, null, 1));
        suggestionJob = task;
    }

    // Build screen

    public final void rebuildRows(BackupResult result, Location pos, boolean includeCustomLocations) {
        // On success the rows are rebuilt: custom locations come first when requested, then each
        // hit that converts to a point. On an error that is not a cancellation, an error action is
        // launched on IO. Any other result type is reported and returns early, which leaves
        // loading set.
        if (result instanceof BackupSuccess) {
            rows.clear();

            // add custom locations
            if (includeCustomLocations) {
                // Each custom location becomes a row with its icon and its distance from pos. A
                // click goes to the default case of MultiActionListener, which places the location
                // on the map and closes this screen.
                for (GetLocationCustom c : (List<GetLocationCustom>) LocationPreferences.getCustomLocations()) {
                    Row.Builder builder = new Row.Builder().setTitle(c.name);

                    // resolve icon, fall back to the history icon
                    Bitmap bitmap = IconLoader.load(c.icon, null, true);
                    // When the icon cannot be loaded, the history drawable from the app's own
                    // package is used.
                    if (bitmap != null) {
                        builder.setImage(new CarIcon.Builder(IconCompat.createWithBitmap(bitmap)).build());
                    } else {
                        Context context = AppContextHolder.getContext();
                        IconCompat compat = IconCompat.createWithResource(context.getResources(),
                                context.getPackageName(), R.drawable.ic_my_history);
                        builder.setImage(new CarIcon.Builder(compat).build());
                    }

                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    // The distance is formatted in the user's length units and written into an
                    // empty builder.
                    FormatUtils.getLengthUnits().appendTo(LocationUtils.distance(c.location, pos), sb, true);
                    builder.addText(sb);

                    Row row = builder
                            .setOnClickListener(new MultiActionListener(4, c, this))
                            .build();
                    row.getClass();
                    rows.add(row);
                }
            }
            
            ArrayList<GeoItem> data = ((SearchResults) ((BackupSuccess) result).data).hits;
            for (GeoItem i : data) {
                // Hits that yield no point are skipped, because the click listener needs a point.
                Point pt = i.toPoint();
                if (pt == null) {
                    continue;
                }

                Row.Builder builder = new Row.Builder().setTitle(i.getTitle());

                // resolve icon, fall back to the history icon
                Bitmap bitmap = IconLoader.getIcon2(i.getSubtitle(), null, true);
                if (bitmap != null) {
                    builder.setImage(new CarIcon.Builder(IconCompat.createWithBitmap(bitmap)).build());
                } else {
                    Context context = AppContextHolder.getContext();
                    IconCompat compat = IconCompat.createWithResource(context.getResources(),
                            context.getPackageName(), R.drawable.ic_my_history);
                    builder.setImage(new CarIcon.Builder(compat).build());
                }

                SpannableStringBuilder sb = new SpannableStringBuilder();
                Location l = i.toLocation();
                // A hit without a location gets no distance, so its text may be only the body or
                // empty.
                if (l != null) {
                    FormatUtils.getLengthUnits().appendTo(LocationUtils.distance(l, pos), sb, true);
                }

                String body = null;
                // For a nested item the text comes from the inner item; only detail or label types
                // give a body.
                // from its callers: as the phone's result rows (LoSearchAboveMapView.PlaceResultItem)
                // the body is a place hit's location text; a POI hit keeps no text of its place
                // (mapper.toMapPoi), and a history entry (ChildItem) takes it from its chosen hit.
                if (i instanceof ChildItem) {
                    GeoItem ii = ((ChildItem) i).parent;
                    if (ii instanceof PlaceHit) body = ((PlaceHit) ii).placeLocation;
                } else if (i instanceof PlaceHit) {
                    body = ((PlaceHit) i).placeLocation;
                }

                // The bullet is added only when a distance comes before the body, giving text such
                // as "distance • body"; a body alone gets no separator.
                if (body != null) {
                    if (sb.length() > 0) sb.append(" \u2022 ");
                    sb.append(body);
                }

                builder.addText(sb);
                Row row = builder
                        .setOnClickListener(new SearchClickListener(i, pt, this))
                        .build();
                rows.add(row);
            }
        } else if (result instanceof BackupError) {
            ErrorInfo failure = ((BackupError) result).error;
            // A CancellationException, as raised when a job is cancelled, is not reported as an
            // error.
            if (!(failure.exception instanceof CancellationException)) {
                CoroutineLaunchers.launchIo(new ActionSuspendLambda(this, failure, null, 14));
            }
        } else {
            // This early return skips clearing loading below.
            ErrorReporter.unexpectedBranch();
            return;
        }
        // Reached after success and after any error, cancelled or not, so the next template drops
        // the spinner.
        loading.setValue(false);
    }
}
