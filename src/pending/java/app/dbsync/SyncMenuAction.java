/*
 * Picks its behaviour by actionId. For 0 it waits for a background coroutine's StatsEntity and, if
 * there is one, builds a spannable message: a status icon, the relative start time, then
 * plain-text details. That message goes into an info dialog whose neutral button passes the
 * details to a TaggedDispatcher. For any other id it assembles list entries, some only while a
 * store item is enabled, and shows them in a list dialog whose clicks go to DbSyncMenuItemHandler.
 */
package app.dbsync;

import com.dradenia.android.library.dbData.sync.ui.DbSyncActivity;
import com.dradenia.locusworld.server.api.v2.sync.dto.SyncPlan;
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType;

import app.ads.GeneralUtilsKt;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.compose.lambda.ComposableInvoker;
import app.dialog.ListDialogBuilder;
import app.dispatch9.TaggedDispatcher;
import app.graphics.IconBuilder;
import app.graphics.ThemeColors;
import app.listdialog.ListDialogUtils;
import app.listing.ListItemParams;
import app.mapoverlay.BackgroundTaskCoroutineKt;
import app.stats.StatsEntity;
import app.store.items.ItemRegistry;
import app.toast.Toaster;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import weltatra.android.locus.R;

import java.util.ArrayList;

/**
 * Menu actions of the sync screen: 0 shows details of the last sync, others open the advanced options.
 */
public final class SyncMenuAction implements Function0 {
    public final int actionId;
    public final DbSyncActivity activity;

    public SyncMenuAction(DbSyncActivity activity, int i) {
        this.actionId = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        DbSyncActivity dbSyncActivity = this.activity;
        Unit unit = Unit.INSTANCE;
        switch (this.actionId) {
            case 0:
                kotlin.jvm.functions.Function2 backgroundTaskCoroutine = (scope, continuation) -> BackgroundTaskCoroutineKt.backgroundTask12((kotlin.coroutines.Continuation) continuation);
                // The dialog is built from the value this call returns, so the lambda must finish
                // first. A null result leads to the toast below.
                StatsEntity statsEntity = (StatsEntity) app.scope.ScopeFactory.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, backgroundTaskCoroutine);
                if (statsEntity != null) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    // state 10600 is shown as success, anything else as a warning
                    if (statsEntity.getState() == 10600) {
                        IconBuilder iconBuilder = new IconBuilder();
                        iconBuilder.iconRes = -1;
                        Integer valueOf = Integer.valueOf(R.drawable.ic_ok);
                        iconBuilder.iconRes = valueOf != null ? valueOf.intValue() : R.drawable.var_empty;
                        iconBuilder.color = ThemeColors.successColor();
                        GeneralUtilsKt.appendImageWithDefaults(spannableStringBuilder, iconBuilder.build(), null, 0, 6);
                    } else {
                        IconBuilder iconBuilder2 = new IconBuilder();
                        iconBuilder2.iconRes = -1;
                        Integer valueOf2 = Integer.valueOf(R.drawable.ic_warning);
                        iconBuilder2.iconRes = valueOf2 != null ? valueOf2.intValue() : R.drawable.var_empty;
                        iconBuilder2.color = ThemeColors.warningColor();
                        GeneralUtilsKt.appendImageWithDefaults(spannableStringBuilder, iconBuilder2.build(), null, 0, 6);
                    }
                    spannableStringBuilder.append(" ");
                    // DateUtils gives times a one-minute resolution (60000 ms) and switches to an
                    // absolute date beyond seven days (604800000 ms = 7 x 24 x 3600 x 1000). For
                    // example, a sync two hours earlier reads as a relative hours value plus the
                    // clock time.
                    spannableStringBuilder.append((CharSequence) DateUtils.getRelativeDateTimeString(dbSyncActivity, statsEntity.getStartTime(), 60000L, 604800000L, 0));
                    // infoBuilder holds only the plain-text lines, and it is what the neutral
                    // button's handler receives, so the icon and relative time are not part of
                    // that.
                    StringBuilder infoBuilder = new StringBuilder();
                    infoBuilder.append((CharSequence)("id: " + statsEntity.getUuid() + "\n"));
                    infoBuilder.append((CharSequence)("status: " + statsEntity.getState() + "\n"));
                    FormatUtils formatUtils = FormatUtils.INSTANCE;
                    infoBuilder.append((CharSequence)("start: " + FormatUtils.formatDateTimeSpanned(30, statsEntity.getStartTime(), null, false) + "\n"));
                    Number number = statsEntity.getEndTime();
                    // A missing end time or changesSince prints as "---".
                    infoBuilder.append((CharSequence)("end: " + (number != null ? FormatUtils.formatDateTimeSpanned(30, number.longValue(), null, false) : "---") + "\n"));
                    Number number2 = statsEntity.getChangesSince();
                    infoBuilder.append((CharSequence)("changesSince: " + (number2 != null ? FormatUtils.formatDateTimeSpanned(30, number2.longValue(), null, false) : "---") + "\n\n"));
                    SyncPlan syncPlan = statsEntity.getPlan();
                    StringBuilder planBuilder;
                    // Without a plan, planBuilder stays null and the line reads "plan: null"
                    // through string concatenation.
                    if (syncPlan != null) {
                        planBuilder = new StringBuilder();
                        if (!kotlin.text.StringsKt.isBlank("")) {
                            planBuilder.append("");
                        }
                        // The ComposableInvoker built with planBuilder and 22 is fed folders,
                        // tracks and points in that order, each with its EntityType.
                        ComposableInvoker composableInvoker = new ComposableInvoker(planBuilder, 22);
                        composableInvoker.invoke(EntityType.FOLDER, syncPlan.getFolders());
                        composableInvoker.invoke(EntityType.TRACK, syncPlan.getTracks());
                        composableInvoker.invoke(EntityType.POINT, syncPlan.getPoints());
                    } else {
                        planBuilder = null;
                    }
                    infoBuilder.append((CharSequence)("plan: " + planBuilder));
                    spannableStringBuilder.append((CharSequence)"\n\n").append((CharSequence)infoBuilder);
                    DialogBuilder dialogBuilder = new DialogBuilder(dbSyncActivity, DialogType.INFO, null);
                    dialogBuilder.message = spannableStringBuilder;
                    String stringRes = ResourceUtils.getStringRes(R.string.clipboard);
                    stringRes.getClass();
                    // TaggedDispatcher gets the activity and infoBuilder and becomes the neutral
                    // listener, labelled with the clipboard string.
                    TaggedDispatcher taggedDispatcher = new TaggedDispatcher(21, dbSyncActivity, infoBuilder);
                    dialogBuilder.neutralText = stringRes;
                    dialogBuilder.neutralListener = taggedDispatcher;
                    DialogBuilder.postPositiveAction(dialogBuilder);
                } else {
                    Toaster.showShort(Toaster.INSTANCE, R.string.no_data_in_list);
                }
                return unit;
            default:
                Integer valueOf3 = Integer.valueOf(R.drawable.ic_synchronize);
                ArrayList arrayList = new ArrayList();
                // The compute-plan entry is always first and takes its id from
                // dbSyncActivity.cancelMenuId. The ids come from activity fields, so changing them
                // changes what DbSyncMenuItemHandler sees.
                ListItemParams listItemParams = new ListItemParams(dbSyncActivity.cancelMenuId);
                listItemParams.title = R.string.db_sync_compute_plan;
                listItemParams.subtitle = R.string.db_sync_compute_plan_desc;
                listItemParams.extra = R.drawable.ic_ok;
                arrayList.add(listItemParams);
                // Full sync is listed only while the premium plus item is enabled.
                if (ItemRegistry.getPremiumPlusItem().isEnabled()) {
                    ListItemParams listItemParams2 = new ListItemParams(dbSyncActivity.settingsMenuId);
                    listItemParams2.title = R.string.db_sync_full_sync;
                    listItemParams2.subtitle = R.string.db_sync_full_sync_desc;
                    listItemParams2.extra = valueOf3;
                    arrayList.add(listItemParams2);
                }
                ListItemParams listItemParams3 = new ListItemParams(dbSyncActivity.helpMenuId);
                listItemParams3.title = R.string.db_sync_full_download;
                listItemParams3.subtitle = R.string.db_sync_full_download_desc;
                listItemParams3.extra = valueOf3;
                arrayList.add(listItemParams3);
                // The test entry with literal titles appears only while the basic item is enabled.
                // Example: with both items disabled the list holds compute plan and full download
                // only.
                if (ItemRegistry.getBasicItem().isEnabled()) {
                    ListItemParams listItemParams4 = new ListItemParams(dbSyncActivity.exitMenuId);
                    listItemParams4.title = "T:Test 'choice screen'";
                    listItemParams4.subtitle = "T:Test secondary choice screen";
                    listItemParams4.extra = Integer.valueOf(R.drawable.ic_info_outline);
                    arrayList.add(listItemParams4);
                }
                ListDialogBuilder listDialogBuilder = new ListDialogBuilder(dbSyncActivity, true);
                listDialogBuilder.setTitle(R.string.advanced, null);
                // Item clicks go to DbSyncMenuItemHandler built with the activity and 6.
                ListDialogUtils.showItems(listDialogBuilder, arrayList, new DbSyncMenuItemHandler(dbSyncActivity, 6));
                return unit;
        }
    }
}
