/*
 * Dispatches one of many unrelated single-argument callbacks. invoke switches on the kind fixed at
 * construction, casts the stored target and the incoming argument to the types that branch
 * expects, and runs it. The branches cover list building, point and map updates, download
 * parameters, snapshot read tracking, date labels, SQLite argument binding, live-tracking rooms
 * and layout insets. Most branches return Unit2, and a few return a Boolean, a String or a view.
 * The only state is the two final fields, so a caller must pair each kind with a target and
 * argument of matching types, or the casts throw ClassCastException.
 */
package app.ui.actions;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.widget.LinearLayout;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.platform.AndroidComposeView;
import androidx.compose.ui.viewinterop.AndroidViewHolder;

import app.channels.FailedResult;
import app.waiter.ObserverOwner;
import androidx.collection.IntObjectMap;
import app.collection.LookupMap;
import app.collection.LookupSet;
import app.collection.ObjectBuffer;
import app.collection.ReadCountMap;
import app.composables.ComposableContent;
import app.context.DateStyle;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import app.coroutines.DispatcherHolder;
import app.coroutines.TaskHandle;
import androidx.sqlite.SQLiteStatement;
import app.datepicker.CustomRange;
import app.datepicker.DateFilter;
import app.datepicker.DatePreset;
import app.datepicker.FromDate;
import app.datepicker.ToDate;
import app.map2.ViewDelegate;
import app.downloadparams.DownloadEventParams;
import app.downloads.DownloadEvent;
import elevation.ElevationFile;
import app.eventbus.AppEventBus;
import app.events2.ItemList2;
import app.filemanager2.ActionClickListener;
import app.focus.NodeQuery;
import app.focus.QueryNode;
import app.form.UiStateHolder;
import kotlin.jvm.functions.Function1;
import app.geo.intent.PointUtils;
import app.geocaching.actions.GcToolsBaseFragment;
import app.geocaching.actions.GcToolsMenuFragment;
import app.geocaching.actions.GcTrackableLoadFragment;
import app.geodata.GeoDataHelper;
import app.gestures.GestureNode;
import app.getlocation.GetLocationFragment;
import app.getlocation.SourceOption;
import app.getstring.LambdaDispatcher;
import app.input.InputHandler;
import app.inputevents.InputEvent;
import app.layoutnodes.AlignmentLineCollector;
import app.layoutnodes.AlignmentLinesNode;
import androidx.compose.ui.node.LayoutNode;
import app.layoutnodes.LayoutCoordinator;
import app.layoutnodes.RulerScope;
import app.ui2.ItemsLambda;
import app.listing.ListItemParams;
import app.livetracking3.ChooserAction;
import app.livetracking3.LiveTrackingDetailFragment2;
import app.loaders.ResultHolder;
import app.locus.util2.LocusUtils;
import app.map.search.MapTaskCoroutine;
import app.actions4.NavigationItems;
import app.nodes.BaseNode;
import app.nodes.NodeElement;
import app.notification.ComposeListItemLambda;
import app.notification.NotificationsFragment;
import app.convert.LooseValueParser;
import app.dispatch20.PathUtils;
import app.platform.InsetsNode;
import app.platform.SemanticsText;
import app.pointer.PointerEventData;
import app.query.BoundQuery;
import app.query.StatementAction;
import app.resource.FileItem;
import app.results.LoadResult;
import app.rooms.RoomEntry;
import app.schedulers.DefaultScheduler;
import app.schedulers.IoScheduler;
import app.scopes.ScopeHandle;
import app.searchpager.SearchListBuilder;
import app.semantics.SemanticsItem;
import app.services.TagsViewModel;
import app.snapshots.ObservedScopeMap;
import app.snapshots.StateObserver;
import app.state.ComposeState;
import app.state.FlowState;
import app.state.MutableValue;
import app.store.StoreDownloadResult;
import app.text.TextConcat;
import app.ui4.ViewUtils;
import app.livetracking.LiveTrackingManager;
import app.ui.infopanel.InfoPanel;
import app.units.ScreenDensity;
import app.values.Unit2;
import app.viewholder.HolderCallback;

import com.dradenia.android.library.drariNoV2.domain.model.Label;
import com.dradenia.android.library.drariNoV2.domain.model.LabelsData;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.dashboard.DashboardOverlayActivity;
import com.dradenia.locus.features.dashboard.DashboardView;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;
import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity;
import com.dradenia.locus.basic.features.tasksQueue.actions.ActionExportTrack;
import com.dradenia.locus.features.getLocation.GetLocationValue;
import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadStore;
import com.dradenia.locus.gui.screens.getString.GetStringResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import layout.measure.NamedSize;
import layout.measure.NamedSizeDefaults;
import layout.measure.RectLines;
import layout.measure.ScopedHolder;
import layout.measure.SharedBoundsState;
import layout.measure.SlotTables;

import locus.api.android.features.geocaching.fieldNotes.FieldNoteImage;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

/**
 * Single-argument callback; {@code kind} selects which behaviour is applied to {@code target}.
 *
 * Out of the build: the kinds that the program builds stand in CallbackDispatcherBuiltCases.kt
 * (class CallbackDispatcher); this class keeps every kind of the first commit.
 */
final class CallbackDispatcherUnbuiltCases implements Function1 {
    /**
     * Chooses the branch in invoke; any value other than 0 to 28 falls to the default branch,
     * which treats the target as Resources.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on; its required type differs per kind, for example LabelsData
     * for kind 0 and PointDetailViewModel for kind 1.
     */
    public final Object target;

    public CallbackDispatcherUnbuiltCases(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Shared return value for the branches that produce no result of their own.
        Unit2 unit2 = Unit2.INSTANCE;
        switch (this.kind) {
            case 0:
                SearchListBuilder LazyColumn = (SearchListBuilder) obj;
                LazyColumn.getClass();
                // Adds one list item per label, each wrapped in a composable built from that
                // label, in the order getLabels returns them.
                for (Label label : ((LabelsData) this.target).getLabels()) {
                    SearchListBuilder.addItemWithDefaults(LazyColumn, null, null,
                            new ComposableContent(new LambdaDispatcher(label, 6), true, -916972132), 3);
                }
                return unit2;
            case 1:
                PointDetailViewModel pointDetailViewModel = (PointDetailViewModel) this.target;
                Intent intent = (Intent) obj;
                ILogger defaultLogger = LoggerDefault.INSTANCE;
                intent.getClass();
                // Reads the point stored under the "point" extra; null means none could be
                // obtained from the event.
                Point pointFromIntent = PointUtils.getPointFromIntent(intent, "point");
                if (pointFromIntent != null) {
                    LogCategory logCategory = LogCategory.CORE;
                    // Debug messages are built only when the CORE category's minimum priority is 3
                    // or lower, and the default logger is used if no logger instance is set.
                    if (logCategory.minPriority.getValue() <= 3) {
                        ILogger logger = Logger.instance;
                        (logger != null ? logger : defaultLogger).debug(Logger.buildTag(logCategory, null), "onEvent(), point loaded a-sync, post", null);
                    }
                    pointDetailViewModel.pointState.post(pointFromIntent);
                } else {
                    LogCategory logCategory2 = LogCategory.CORE;
                    if (logCategory2.minPriority.getValue() <= 3) {
                        ILogger logger2 = Logger.instance;
                        (logger2 != null ? logger2 : defaultLogger).debug(Logger.buildTag(logCategory2, null), "onEvent(), unable to obtain point from received event, post existing", null);
                    }
                    // Without a point in the intent the current selection is posted again, so
                    // observers of pointState still receive a value on every event.
                    pointDetailViewModel.pointState.post(pointDetailViewModel.getSelectedPoint());
                }
                return unit2;
            case 2:
                return ActionExportTrack.exportTrack((ActionExportTrack) this.target, (NotificationsFragment) obj);
            case 3:
                GcToolsBaseFragment gcToolsMenuFragment = (GcToolsMenuFragment) this.target;
                GetLocationValue getLocationValue = (GetLocationValue) obj;
                // A null result, or a result without a point, does nothing and leaves the tools
                // activity open.
                if (getLocationValue != null) {
                    Point point = getLocationValue.point;
                    if (point != null) {
                        GeoDataHelper.setGeoDataByte(point, (byte) 51);
                        PointUtils.updatePointInMap(point, false);
                        // The map move is queued with FORCE_CLEAR_QUEUE after the point is tagged
                        // and pushed to the map, and the tools activity is finished only after
                        // that.
                        LocusUtils.getMapState().enqueueAction(new animation.MoveToLocationAction(point.G0, null, null, 6), app.map.action.QueueMode.FORCE_CLEAR_QUEUE);
                        gcToolsMenuFragment.getToolsActivity().finish();
                    }
                }
                return unit2;
            case 4:
                GcToolsBaseFragment gcTrackableLoadFragment = (GcTrackableLoadFragment) this.target;
                ((Integer) obj).getClass();
                gcTrackableLoadFragment.getToolsActivity().refresh();
                return Boolean.TRUE;
            case 5:
                ElevationFile elevationFile = (ElevationFile) this.target;
                DownloadEvent downloadEvent = (DownloadEvent) obj;
                downloadEvent.getClass();
                // Stores the elevation file's absolute path under the "file" key of the download
                // event, so the event carries the file it concerns.
                String absolutePath = elevationFile.file.getAbsolutePath();
                absolutePath.getClass();
                ((DownloadEventParams) downloadEvent).putParam("file", absolutePath);
                return unit2;
            case 6:
                ((ActionClickListener) this.target).onClick(null);
                return unit2;
            case 7:
                StateObserver stateObserver = (StateObserver) this.target;
                // All work on the observer's current scope map runs under its lock, so reads
                // recorded from several threads do not interleave.
                synchronized (stateObserver.lock) {
                    ObservedScopeMap scopeMap = stateObserver.currentMap;
                    scopeMap.getClass();
                    Object scope = scopeMap.currentScope;
                    scope.getClass();
                    // The token and scope are those of the scope currently observed, and
                    // recordRead ties the read object to both.
                    int token = scopeMap.currentToken;
                    ReadCountMap readCounts = scopeMap.currentScopeReads;
                    if (readCounts == null) {
                        // first read in this scope: create and register its map lazily
                        readCounts = new ReadCountMap();
                        scopeMap.currentScopeReads = readCounts;
                        scopeMap.scopeToValues.put(scope, readCounts);
                    }
                    scopeMap.recordRead(obj, token, scope, readCounts);
                }
                return unit2;
            case 8:
                String stringRes;
                DateStyle dateStyle = DateStyle.MEDIUM;
                DateFilter dateFilter = (DateFilter) this.target;
                DatePreset datePreset = (DatePreset) obj;
                datePreset.getClass();
                // The label depends on the filter's type. A FromDate or ToDate is formatted into
                // the matching from or to string, a CustomRange becomes a start and end pair, and
                // any other filter falls back to the preset's own label resource.
                if (dateFilter instanceof FromDate) {
                    FormatUtils formatUtils = FormatUtils.INSTANCE;
                    stringRes = ResourceUtils.getStringFormat(new Object[]{FormatUtils.formatDate(((FromDate) dateFilter).date, dateStyle)}, R.string.from_X);
                    stringRes.getClass();
                } else if (dateFilter instanceof ToDate) {
                    FormatUtils formatUtils2 = FormatUtils.INSTANCE;
                    stringRes = ResourceUtils.getStringFormat(new Object[]{FormatUtils.formatDate(((ToDate) dateFilter).date, dateStyle)}, R.string.to_X);
                    stringRes.getClass();
                } else if (dateFilter instanceof CustomRange) {
                    FormatUtils formatUtils3 = FormatUtils.INSTANCE;
                    CustomRange customRange = (CustomRange) dateFilter;
                    // For example, a custom range yields its two medium-style dates joined by " -
                    // ".
                    stringRes = TextConcat.concat(FormatUtils.formatDate(customRange.fromDate, dateStyle), " - ", FormatUtils.formatDate(customRange.toDate, dateStyle));
                } else {
                    stringRes = ResourceUtils.getStringRes(datePreset.labelRes);
                    stringRes.getClass();
                }
                return stringRes;
            case 9:
                DashboardOverlayActivity dashboardOverlayActivity = (DashboardOverlayActivity) this.target;
                Context context = (Context) obj;
                int defaultArg = DashboardOverlayActivity.$stable;
                context.getClass();
                // Builds a LinearLayout root with a fixed background color and passes it, with the
                // dashboard file and the same color, to a DashboardView constructor. The
                // DashboardView instance is not kept, and the layout itself is returned.
                LinearLayout linearLayout = new LinearLayout(dashboardOverlayActivity);
                linearLayout.setBackgroundColor(-16777216);
                String stringExtra = dashboardOverlayActivity.getIntent().getStringExtra("dashboardId");
                // A missing "dashboardId" extra is replaced, so the path can still be built under
                // data/dashboard/ with the .lb suffix.
                if (stringExtra == null) {
                    stringExtra = "";
                }
                String dashboardPath = PathUtils.join(LocusUtils.rootPath, "data/dashboard/", stringExtra, ".lb");
                File file = new File(dashboardPath);
                new DashboardView(dashboardOverlayActivity, file, linearLayout, -16777216);
                return linearLayout;
            case 10:
                FieldNoteImage fieldNoteImage = (FieldNoteImage) this.target;
                FieldNoteImage fieldNoteImage2 = (FieldNoteImage) obj;
                fieldNoteImage2.getClass();
                // Returns TRUE when the argument's a field equals the target's a field.
                return Boolean.valueOf(fieldNoteImage2.a == fieldNoteImage.a);
            case 11:
                GetLocationFragment getLocationFragment = (GetLocationFragment) this.target;
                SearchListBuilder SearchScreenSourcePicker = (SearchListBuilder) obj;
                SearchScreenSourcePicker.getClass();
                // The settings are only null-checked here; the candidate sources come from
                // NavigationItems.
                LocusUtils.getDataStore().getSettings().getClass();
                Iterable buildNavigationItems = NavigationItems.buildNavigationItems();
                ArrayList items = new ArrayList();
                // Keeps, in their original order, only the sources whose id is not in the view
                // model's excluded ids; for example, sources A, B and C with B excluded give a
                // list of two.
                for (Object element : buildNavigationItems) {
                    SourceOption sourceOption = (SourceOption) element;
                    if (!getLocationFragment.getSourcesViewModel().config.excludedIds.contains(sourceOption.getId())) {
                        items.add(element);
                    }
                }
                int size = items.size();
                // The item count and the filtered list are handed over together, so each index
                // maps to one kept source.
                SearchScreenSourcePicker.addItemWithTypes(size, null, new ItemsLambda(8, items),
                        new ComposableContent(new ComposeListItemLambda(11, items, getLocationFragment, items), true, 2039820996));
                return unit2;
            case 12:
                ((InfoPanel) this.target).setPanelMode((int) ((ListItemParams) obj).itemId, true);
                return Boolean.TRUE;
            case 13:
                return ActionDownloadStore.handleResult((NotificationsFragment) this.target, (StoreDownloadResult) obj);
            case 14:
                ((InputHandler) this.target).handle((InputEvent) obj);
                return unit2;
            case 15:
                TagsViewModel tagsViewModel = (TagsViewModel) this.target;
                ((Unit2) obj).getClass();
                // Any running load is cancelled before a new one starts, and only the newest job
                // is kept in stateFlow.
                TaskHandle taskHandle = tagsViewModel.stateFlow;
                if (taskHandle != null) {
                    taskHandle.cancel(null);
                }
                // The loading state is shown before the job launches, so the UI reflects the
                // reload at once.
                UiStateHolder.showLoading(tagsViewModel.providerEvents, 0, null, null, null, 15);
                ScopeHandle scopeHandle = androidx.lifecycle.ViewModelKt.getViewModelScope(tagsViewModel);
                DefaultScheduler defaultScheduler = DispatcherHolder.DEFAULT;
                // The new job runs on the IO scheduler inside the view model's scope, so
                // cancelling that scope also cancels the job.
                tagsViewModel.stateFlow = BuildersKt.launch(scopeHandle, IoScheduler.INSTANCE, CoroutineStart.DEFAULT,
                        new MapTaskCoroutine(tagsViewModel, null, 4));
                return unit2;
            case 16:
                AlignmentLineCollector collector = (AlignmentLineCollector) this.target;
                AlignmentLinesNode linesNode = (AlignmentLinesNode) obj;
                // Nodes whose place order is Integer.MAX_VALUE are skipped entirely, and nothing
                // is collected from them.
                if (linesNode.getPlaceOrder() != Integer.MAX_VALUE) {
                    // Dirty alignment lines are recomputed by laying out the children before their
                    // values are read.
                    if (linesNode.getAlignmentLines().dirty) {
                        linesNode.layoutChildren();
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) linesNode.getAlignmentLines().lineValues.entrySet()) {
                        // Each of the child's lines is first added at the child's own inner
                        // coordinator.
                        collector.addLine((ScopedHolder) entry.getKey(), ((Number) entry.getValue()).intValue(), linesNode.getInnerCoordinator());
                    }
                    // walk up the wrapping coordinators until the owner's inner coordinator
                    LayoutCoordinator coordinator = linesNode.getInnerCoordinator().wrappedBy;
                    coordinator.getClass();
                    // The walk stops at the owner's inner coordinator, and each coordinator in
                    // between re-adds its lines with its own value. If the chain never reached the
                    // owner, wrappedBy would become null and getClass would throw.
                    while (!coordinator.equals(collector.owner.getInnerCoordinator())) {
                        Iterator<ScopedHolder> it = ((Set<ScopedHolder>) collector.getLines(coordinator).keySet()).iterator();
                        while (it.hasNext()) {
                            ScopedHolder line = it.next();
                            collector.addLine(line, collector.getLineValue(coordinator, line), coordinator);
                        }
                        LayoutCoordinator wrapping = coordinator.wrappedBy;
                        wrapping.getClass();
                        coordinator = wrapping;
                    }
                }
                return unit2;
            case 17:
                ((ObjectBuffer) this.target).add((NodeElement) obj);
                return Boolean.TRUE;
            case 18:
                LayoutNode composeNodeFactory = (LayoutNode) this.target;
                ScreenDensity screenDensity = (ScreenDensity) obj;
                HolderCallback holderCallback = AndroidViewHolder.Y0;
                // Applies the new screen density to the layout node; nothing else is changed.
                composeNodeFactory.setDensity(screenDensity);
                return unit2;
            case 19:
                BaseNode baseNode = (GestureNode) this.target;
                PointerEventData pointerEventData = (PointerEventData) obj;
                // Pointer events are handed to a coroutine only while the gesture node is
                // attached; when it is detached, the event is dropped.
                if (baseNode.attached) {
                    BuildersKt.launch(baseNode.getCoroutineScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new MapTaskCoroutine(baseNode, pointerEventData, null, 5));
                }
                return unit2;
            case 20:
                ResultHolder resultHolder = (ResultHolder) this.target;
                LoadResult loadResult = (LoadResult) obj;
                loadResult.getClass();
                // Replaces any earlier result held; a null result fails the getClass check before
                // the assignment.
                resultHolder.result = loadResult;
                return unit2;
            case 21:
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) this.target;
                SQLiteStatement databaseCursor = (SQLiteStatement) obj;
                databaseCursor.getClass();
                // Wraps the statement in a StatementAction of kind 0 and passes it to the target
                // dispatcher, so that dispatcher's own branch handles the statement.
                StatementAction statementAction = new StatementAction(databaseCursor, 0);
                callbackDispatcher.invoke(statementAction);
                return unit2;
            case 22:
                BoundQuery boundQuery = (BoundQuery) this.target;
                SQLiteStatement databaseCursor2 = (SQLiteStatement) obj;
                databaseCursor2.getClass();
                // Arguments are bound with 1-based indexes from 1 up to argCount inclusive, and
                // each index is looked up the same way in the type and value arrays; an argCount
                // of 0 or less binds nothing.
                int argCount = boundQuery.argCount;
                if (1 <= argCount) {
                    int index = 1;
                    while (true) {
                        // argument types: 1 null, 2 long, 3 double, 4 text, 5 blob
                        int type = boundQuery.argTypes[index];
                        // For example, argCount 2 with type 2 at index 1 and type 4 at index 2
                        // binds longArgs[1] at index 1 and stringArgs[2] at index 2.
                        if (type == 1) {
                            databaseCursor2.bindNull(index);
                        } else if (type == 2) {
                            databaseCursor2.bindLong(index, boundQuery.longArgs[index]);
                        } else if (type == 3) {
                            // bindDouble takes the index first and the value second, like the
                            // other bind calls.
                            databaseCursor2.bindDouble(index, boundQuery.doubleArgs[index]);
                        } else if (type != 4) {
                            // Type codes outside 1 to 5 bind nothing at that index, and the loop
                            // moves on.
                            if (type == 5) {
                                byte[] blob = boundQuery.blobArgs[index];
                                // A null blob or text stops binding with an error from
                                // ThrowHelpers; indexes bound before it stay bound.
                                if (blob == null) {
                                    util.ThrowHelpers.illegalArgument("Required value was null.");
                                    return null;
                                }
                                databaseCursor2.bindBlob(index, blob);
                            }
                        } else {
                            String text = boundQuery.stringArgs[index];
                            if (text == null) {
                                util.ThrowHelpers.illegalArgument("Required value was null.");
                                return null;
                            }
                            databaseCursor2.bindText(index, text);
                        }
                        if (index == argCount) {
                            break;
                        }
                        index++;
                    }
                }
                return unit2;
            case 23:
                // Returns TRUE when the sink accepts the file item, that is, when offer does not
                // return a FailedResult.
                return Boolean.valueOf(!(((ObserverOwner) this.target).sink.offer((FileItem) obj) instanceof FailedResult));
            case 24:
                LiveTrackingChooserV2Activity liveTrackingChooserV2Activity = (LiveTrackingChooserV2Activity) this.target;
                GetStringResult getStringResult = (GetStringResult) obj;
                LiveTrackingItem liveTrackingItem = liveTrackingChooserV2Activity.pendingItem;
                // A profile is added only when both a string result and a pending item exist, and
                // the chooser action then runs on the main thread after 100 ms.
                if (getStringResult != null && liveTrackingItem != null) {
                    liveTrackingChooserV2Activity.addProfile(getStringResult.text, liveTrackingItem);
                    ViewUtils.runOnMainThreadDelayed(100L, new ChooserAction(liveTrackingChooserV2Activity, 1));
                }
                // The pending item is cleared in every case, so a null result also drops it.
                liveTrackingChooserV2Activity.pendingItem = null;
                return unit2;
            case 25:
                LiveTrackingDetailFragment2 liveTrackingDetailFragment2 = (LiveTrackingDetailFragment2) this.target;
                RoomEntry roomEntry = (RoomEntry) obj;
                roomEntry.getClass();
                LiveTrackingItem item = liveTrackingDetailFragment2.getItem();
                // The room's string id is parsed into a long so it can be compared with the stored
                // room ids.
                long parseLongOrZero = LooseValueParser.parseLongOrZero(roomEntry.id);
                if (item.roomIds.contains(parseLongOrZero)) {
                    // Boxing to Long makes ArrayList remove the matching element instead of the
                    // element at that position.
                    item.roomIds.remove(Long.valueOf(parseLongOrZero));
                    // Others are informed only when a cached helper exists: user info is resent,
                    // and the new room list is posted on the event bus.
                    ViewDelegate viewDelegate = item.cachedHelper;
                    if (viewDelegate != null) {
                        ArrayList items2 = item.roomIds;
                        items2.getClass();
                        ((LiveTrackingManager) viewDelegate.target).sendUserInfo();
                        AppEventBus.getDefault().post(new ItemList2(items2));
                    }
                }
                // The room list is refreshed whether or not the id was present.
                liveTrackingDetailFragment2.updateRooms();
                return unit2;
            case 26:
                NodeQuery nodeQuery = (NodeQuery) this.target;
                // The result is whatever matches returns for the query's target.
                return ((QueryNode) obj).matches(nodeQuery.target);
            case 27:
                InsetsNode insetsNode = (InsetsNode) this.target;
                RulerScope rulerScope = (RulerScope) obj;
                AndroidComposeView androidComposeView = insetsNode.view;
                // Rulers are provided only while getSize on the insets listener's Y is above zero.
                if (androidComposeView.getInsetsListener().Y.getSize() > 0) {
                    IntObjectMap keyedMap = SlotTables.slotMap;
                    long f = rulerScope.getCoordinates().getSize();
                    LookupMap lookupMap = androidComposeView.getInsetsListener().X;
                    // packed size: width in the high 32 bits, height in the low 32 bits
                    int width = (int) (f >> 32);
                    int height = (int) (f & 4294967295L);
                    // For every named inset the start and end lines are set from its bounds; the
                    // source and target lines are set as well only while the animating flag is
                    // true.
                    for (NamedSizeDefaults namedSizeDefaults : SlotTables.slotArray) {
                        // Every named inset must have an entry in the listener's map, because a
                        // missing entry throws on getClass.
                        Object g = lookupMap.get(namedSizeDefaults);
                        g.getClass();
                        SharedBoundsState boundsState = (SharedBoundsState) g;
                        SlotTables.setPaddingFromPacked(rulerScope, ((NamedSize) namedSizeDefaults).startLine, boundsState.startValue, width, height);
                        if (((Boolean) ((FlowState) boundsState.animating).getValue()).booleanValue()) {
                            SlotTables.setPaddingFromPacked(rulerScope, boundsState.sourceLine, boundsState.sourceValue, width, height);
                            SlotTables.setPaddingFromPacked(rulerScope, boundsState.targetLine, boundsState.targetValue, width, height);
                        }
                        SlotTables.setPaddingFromPacked(rulerScope, ((NamedSize) namedSizeDefaults).endLine, boundsState.endValue, width, height);
                    }
                    ObjectBuffer buffer = androidComposeView.getInsetsListener().Z;
                    if (buffer.isNotEmpty()) {
                        SnapshotStateList list = androidComposeView.getInsetsListener().E0;
                        Object[] objArr = buffer.content;
                        int count = buffer.size;
                        // Each buffered rectangle state is paired by position with the list's line
                        // set, so both must stay in the same order and the list must be at least
                        // as long as the buffer.
                        for (int position = 0; position < count; position++) {
                            ComposeState composeState = (MutableValue) objArr[position];
                            RectLines rectLines = (RectLines) list.get(position);
                            Rect rect = (Rect) composeState.getValue();
                            rulerScope.provide(rectLines.getLeft(), rect.left);
                            rulerScope.provide(rectLines.getTop(), rect.top);
                            rulerScope.provide(rectLines.getRight(), rect.right);
                            rulerScope.provide(rectLines.getBottom(), rect.bottom);
                        }
                    }
                }
                return unit2;
            case 28:
                // Returns whether the set holds the semantics item's id.
                return ((LookupSet) this.target).contains(((SemanticsItem) obj).id);
            default:
                // Any kind outside 0 to 28 lands here and describes the semantics item as text,
                // using the target as its resources.
                Resources resources = (Resources) this.target;
                return SemanticsText.describe((SemanticsItem) obj, resources);
        }
    }
}
