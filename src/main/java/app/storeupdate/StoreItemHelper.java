/*
 * Holds the store-update helpers. renderItem builds a composable store row. It first works out a
 * price or status title and an action icon from the item's type, its purchase status and its
 * purchase state. It then passes four slot lambdas, a remembered click handler and the caller's
 * content to ConfigFactory.itemLayout, and registers StoreItemRenderer so Compose can restart the
 * row. createUpdateNotification builds a system notification saying how many updates are
 * available. findItemsOnDevice returns the items with purchase state 2 that have no queued store
 * download for the same item id and active version, sorted by MapAreaComparator.
 */
package app.storeupdate;

import runtime.ComposerUtils;
import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.v2.server.data.StoreDataItem;
import com.dradenia.locus.features.tasksQueue.actions.AAction;
import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadStore;
import com.dradenia.locus.features.tasksQueue.tasks.Task;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import app.action5.SyncCallbackHandler;
import app.address2.ActionHandler;
import app.lorlevik.segments.TaskDispatcher;
import app.colorpicker.SwitchComposeLambda;
import app.errors.Errors;
import app.context.ResourceUtils;
import app.dispatch20.PathUtils;
import app.dispatch9.DisplayMode;
import app.dispatch9.StoreItemAction;
import app.dispatch9.StoreItemUtils;
import app.graphics.BitmapHelper;
import app.graphics.ColorUtils;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.layout.compose.ErrorReporter;
import app.listitem.ConfigFactory;
import app.livetrack.MapAreaComparator;
import notifications.AppNotification;
import notifications.NotificationSource;
import notifications.NotificationPriority;
import notifications.NotificationType;
import app.screen.SwitchLambda;
import app.tasks3.TaskQueue;
import app.ui6.AnnotatedText;
import app.ui6.BitmapImage;
import app.ui6.RichTextComponents;
import app.util10.ArrayFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weltatra.android.locus.R;

public abstract class StoreItemHelper {

    /**
     * Shared composable lambda instance.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda contentCache;

    public static final void renderItem(StoreDataItem storeDataItem, boolean renderExpandedContent, Function2 content, float maxWidth, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1143149799);
        // Each tracked argument adds one of two bits: the item adds 4 if its instance changed or 2
        // if not, the content adds 2048 or 1024, and maxWidth adds 16384 or 8192.
        int dirty = changed | (composerImpl.changedInstance(storeDataItem) ? 4 : 2) | (composerImpl.changedInstance(content) ? 2048 : 1024)
                | (composerImpl.changed(maxWidth) ? 16384 : 8192);
        // The mask 9363 is 8192+1024+128+16+2+1. The body is skipped only when those masked bits
        // equal exactly 9362, which means bit 0 is clear and every "unchanged" bit is set.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 9363) != 9362)) {
            composerImpl.startDefaults();
            // Inside the defaults block, when bit 0 of the caller's flags is set and the defaults
            // are still valid, the composer skips to the end of the group.
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
            }
            composerImpl.endDefaults();
            DisplayMode state = StoreItemUtils.getPurchaseStatus(storeDataItem);
            int installationState = StoreItemUtils.getPurchaseState(storeDataItem);
            AnnotatedText title = null;
            int icon = 0;
            // Non-subscription items get their title and icon from the item type. Type 1 is
            // decided first by its purchase state.
            if (!StoreItemUtils.isSubscriptionType(storeDataItem.getItemType())) {
                if (storeDataItem.getItemType() == 1) {
                    int installationOrdinal = ArrayFactory.ordinal(installationState);
                    // Purchase-state ordinals 0 and 1 are split further by display status. Status
                    // 1 gives the price and the update icon, status 2 gives the download icon with
                    // no title, and any other status gives the price with no icon.
                    if (installationOrdinal == 0 || installationOrdinal == 1) {
                        switch (state.ordinal()) {
                            case 1:
                                title = StoreItemUtils.createPriceData(storeDataItem);
                                icon = R.drawable.var_button_update;
                                break;
                            case 2:
                                title = null;
                                icon = R.drawable.var_button_download;
                                break;
                            default:
                                title = StoreItemUtils.createPriceData(storeDataItem);
                                icon = 0;
                                break;
                        };
                    }
                    else {
                        if (installationOrdinal == 2) {
                            title = null;
                            icon = R.drawable.var_button_ready;
                        }
                        else if (installationOrdinal == 3) {
                            title = null;
                            icon = 0;
                        }
                        else {
                            ErrorReporter.noBranchMatched();
                            return;
                        }
                    }
                }
                else {
                    // Types 1 and 5 show the price, with an icon chosen by display status. Type 2
                    // shows only the price. Every other type gets neither a title nor an icon.
                    switch (storeDataItem.getItemType()) {
                        case 1:
                        case 5:
                            switch (state.ordinal()) {
                                case 1:
                                    title = StoreItemUtils.createPriceData(storeDataItem);
                                    icon = R.drawable.var_button_update;
                                    break;
                                case 2:
                                    title = StoreItemUtils.createPriceData(storeDataItem);
                                    icon = R.drawable.var_button_ready;
                                    break;
                                default:
                                    title = StoreItemUtils.createPriceData(storeDataItem);
                                    icon = 0;
                                    break;
                            };
                            break;
                        case 2:
                            title = StoreItemUtils.createPriceData(storeDataItem);
                            icon = 0;
                            break;
                        default:
                            title = null;
                            icon = 0;
                            break;
                    };
                }
            }
            else {
                // Subscriptions accept only status ordinals 4 and 5. Any other status is reported,
                // and the restart group is still closed with a StoreItemRenderer scope before
                // returning, so Compose can recompose the row later.
                switch (state.ordinal()) {
                    case 4:
                        title = RichTextComponents.buildRichText(new StoreItemAction(storeDataItem, 1));
                        icon = 0;
                        break;
                    case 5:
                        title = null;
                        icon = R.drawable.var_button_ready;
                        break;
                    default:
                        Errors.reportUnexpected(state, ", should not happen", "unknown 'subs' type ");
                        androidx.compose.runtime.ScopeUpdateScope earlyScope = composerImpl.endRestartGroup();
                        if (earlyScope != null) {
                            earlyScope.updateScope(new StoreItemRenderer(storeDataItem, renderExpandedContent, content, maxWidth, changed));
                        }
                        return;
                };
            }
            float itemPrice = StoreItemUtils.getDiscountedPrice(storeDataItem);
            androidx.compose.ui.text.AnnotatedString titleText;
            Bitmap actionIcon = null;
            // A discount badge replaces the icon only when the title has non-empty text, the
            // discounted price differs from the item's loCoins price as judged by isDiscounted,
            // and the icon is not the update button. For example, a priced item showing the ready
            // icon gets the badge, while one showing the update icon keeps that icon.
            if (title != null && (titleText = title.getValue()) != null && titleText.getText().length() > 0
                    && StoreItemUtils.isDiscounted(storeDataItem.getItemPrice().loCoins, itemPrice)
                    && icon != R.drawable.var_button_update) {
                actionIcon = StoreItemUtils.createDiscountBadge(storeDataItem);
            }
            else if (icon != 0) {
                actionIcon = BitmapHelper.getImageBitmap(icon);
            }
            BitmapImage circleImage = actionIcon != null ? new BitmapImage(actionIcon, null, 6) : null;
            // The image and title travel together into the SwitchComposeLambda slot, which also
            // receives the expand flag.
            StoreDataItemUiMeta closeEvent = new StoreDataItemUiMeta(circleImage, title);
            composerImpl.startReplaceGroup(780755583);
            // The first slot is StoreItemContent code 0, which draws the provider name label.
            androidx.compose.runtime.internal.ComposableLambda photo = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(2010298841, true, new StoreItemContent(storeDataItem, 0), composerImpl, 54);
            composerImpl.endReplaceGroup();
            boolean itemChanged = composerImpl.changedInstance(storeDataItem);
            Object cachedClick = composerImpl.rememberedValue();
            // The click handler is rebuilt only when the item instance changed or nothing has been
            // remembered yet. Otherwise the same Function0 is reused across recompositions.
            if (itemChanged || cachedClick == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                cachedClick = new TaskDispatcher(storeDataItem, 1);
                composerImpl.updateRememberedValue(cachedClick);
            }
            final Function0 onClick = (Function0) cachedClick;
            final androidx.compose.ui.Modifier modifier = foundation.ModifierExtensions.clickable(androidx.compose.ui.Modifier.Companion, false, null, onClick, 15);
            // itemLayout gets four slots: provider name (code 0), item name (code 1), the price or
            // status part, and the avatar (code 2), followed by the caller's content. The flag
            // expression moves the content bits (1024 or 2048) up by 3 into 57344, and the
            // maxWidth bits (8192 or 16384) up by 6 into 3670016.
            ConfigFactory.itemLayout(photo, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(2142801000, true, new StoreItemContent(storeDataItem, 1), composerImpl, 54), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1102297081, true, new SwitchComposeLambda(storeDataItem, closeEvent, renderExpandedContent), composerImpl, 54), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-52427866, true, new StoreItemContent(storeDataItem, 2), composerImpl, 54), content, false, maxWidth, 0.0f, null, null, false, false, modifier, composerImpl, ((dirty << 3) & 57344) | 3504 | ((dirty << 6) & 3670016), 0, 4000);
        }
        else {
            composerImpl.skipToGroupEnd();
        }
        // When a restart scope exists, it re-runs this method through StoreItemRenderer with the
        // same arguments and the original changed flags.
        androidx.compose.runtime.ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new StoreItemRenderer(storeDataItem, renderExpandedContent, content, maxWidth, changed));
        }
    }

    /**
     * @param itemsCount number of available updates
     */
    public static AppNotification createUpdateNotification(int itemsCount) {
        // create title
        String title = ResourceUtils.getStringRes(R.string.check_for_updates_exists);

        // create description
        String desc = ResourceUtils.getStringFormat(new Object[] { String.valueOf(itemsCount) },
                R.string.check_for_updates_exists_desc_X);

        // create big icon
        // The big icon is always built from the update drawable with the default options.
        IconBuilder builder = new IconBuilder();
        builder.iconRes = -1;
        Integer iconRes = R.drawable.ic_update;
        builder.iconRes = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
        builder.options = DefaultOptions.DEFAULT;
        // The built bitmap is encoded as PNG bytes, and those bytes become the notification's big
        // icon.
        byte[] bigIcon = BitmapHelper.getBitmapAsPngBytes(builder.build());

        // create deep link
        String deepLink = "locus-actions://2";

        String adminNotificationToken = "";

        // The message is sent with the highest priority, a system source and an info type, with
        // the deep link attached.
        return SyncCallbackHandler.buildMessage(title, desc, bigIcon, adminNotificationToken, NotificationPriority.HIGHEST,
                NotificationSource.SYSTEM, NotificationType.INFO, deepLink, null, null, 65032);
    }

    public static ArrayList findItemsOnDevice(List list) {

        // Calling getClass on a null list throws a NullPointerException before any work is done.
        list.getClass();
        // This lazily creates the shared TaskQueue. The second null check, made under the lock,
        // stops two threads from each creating an instance.
        if (TaskQueue.instance == null) {
            synchronized (TaskQueue.lock) {
                if (TaskQueue.instance == null) {
                    TaskQueue.instance = new TaskQueue();
                }
            }
        }
        TaskQueue queue = TaskQueue.instance;

        ArrayList tasks = queue.copyTasks();
        // initiate result list
        ArrayList downloads = new ArrayList<>();
        // Only queued tasks that are TaskAction instances wrapping an ActionDownloadStore are
        // collected. Every other task is ignored.
        for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
            Task task = (Task) iterator.next();
            TaskAction actionTask = task instanceof TaskAction ? (TaskAction) task : null;
            AAction action = actionTask != null ? actionTask.getAction() : null;
            ActionDownloadStore download = action instanceof ActionDownloadStore ? (ActionDownloadStore) action : null;
            if (download != null) {
                downloads.add(download);
            }
        }

        LogCategory category = LogCategory.CORE;
        // The debug log is written only when the CORE category's level priority is at most 3, and
        // it falls back to LoggerDefault when no logger instance is set.
        if (category.level.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.debug(Logger.buildTag(category, null), PathUtils.concat("getItemsOnDevice(",
                    kotlin.collections.CollectionsKt.joinToString(list, ", ", "", "", -1, "...", new ActionHandler(20)), ")"), null);
        }

        ArrayList filteredList = new ArrayList<>();
        for (Object element : list) {
            StoreDataItem item = (StoreDataItem) element;

            // Only items whose purchase state equals 2 are candidates. All others are dropped
            // before the download check.
            if (StoreItemUtils.getPurchaseState(item) == 2) {
                filteredList.add(element);
            }
        }

        ArrayList returnArray = new ArrayList<>();
        for (Object element2 : filteredList) {
            StoreDataItem item = (StoreDataItem) element2;

            // find download task for the same item and version
            Object found = null;
            // A download counts only when both the item id and the active version id match. For
            // example, a queued download of item 7 version 3 does not hide item 7 version 4.
            for (Object download : downloads) {
                ActionDownloadStore store = (ActionDownloadStore) download;
                StoreDataItem storeItem = store.getItem$libLocusCore();
                if (storeItem == null || storeItem.getItemId() != item.getItemId()) {
                    continue;
                }
                StoreDataItem storeItemVersion = store.getItem$libLocusCore();
                if (storeItemVersion == null || storeItemVersion.getActiveVersionId() != item.getActiveVersionId()) {
                    continue;
                }
                found = download;
                break;
            }
            if (found == null) {
                returnArray.add(element2);
            }
        }

        // A new list is sorted and returned, so the filtered intermediate lists are not reordered.
        ArrayList sortedList = new ArrayList<>(returnArray);
        kotlin.collections.CollectionsKt.sortWith(sortedList, new MapAreaComparator(20));
        return sortedList;
    }

    static {
        // The shared lambda is built once, when the class is initialised.
        SwitchLambda switchLambda = new SwitchLambda(24);
        contentCache = app.persistent3.ComposableLambdaFactory.instance(switchLambda, false, 32208811);
    }
}
