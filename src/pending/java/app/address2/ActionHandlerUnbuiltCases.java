package app.address2;

import android.graphics.drawable.Drawable;

import app.attributes.AttributeMap;
import app.attributes.values.AttributeValue;

import app.base.BaseApplication;

import app.context.AppContextHolder;
import app.context.ResourceUtils;

import app.coroutine.AppUtils;

import app.description2.GeoDataUtils;

import app.dialog.BaseDrawerActivity;


import app.dispatch9.StoreItemUtils;

import app.events.Event2;

import app.geocache.WaypointUtils;

import app.help.HelpPages;

import app.listing.ListItemParams;

import app.logging.Log2;

import app.map.draw.GeoMarker;

import app.notification.NotificationsFragment;

import app.notify2.SqliteHelper;

import app.store.items.ItemRegistry;

import app.storeitems.ContainerBuilder;
import app.storeitems.ContentScope;
import app.storeitems.InnerViewType;
import app.storeitems.PanelButtonsStyle;
import app.storeitems.TopBarMode;

import app.tasks.MapSourceAdapter;

import app.ui4.ViewUtils;

import app.values.Unit2;

import capture.AddMapsBackAction;

import dbsync.DbSyncPrefs;
import dbsync.SyncPreferences;
import dbsync.SyncSupport;

import function.adapters.Source;

import androidx.compose.ui.input.pointer.PointerEvent;

import v1.HashUtils;

import com.dradenia.android.library.dbData.sync.ui.ActionDbSync;
import com.dradenia.android.library.dbData.sync.ui.DbSyncActivity;
import com.dradenia.android.library.geocaching.view.model.GcaSize;
import com.dradenia.android.library.geocaching.view.model.GcaType;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.v2.server.data.StoreDataItem;
import com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity;
import com.dradenia.locus.maps.items.utils.GeometryItem;

import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingLog;

import weltatra.android.locus.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import kotlin.jvm.functions.Function1;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.regex.Pattern;

// Several single-argument callbacks in one class; opcode selects which one runs.
// Cases 3, 7, 9, 10, 11, 12 and 25 of ActionHandler: no site of the program builds them. The lines
// stand here unchanged and stay out of the build.
final class ActionHandlerUnbuiltCases implements Function1 {
    public final int opcode;

    public ActionHandlerUnbuiltCases(int opcode) {
        this.opcode = opcode;
    }

    /**
     * obj is not kept; only opcode matters.
     */
    public ActionHandlerUnbuiltCases(Object obj, int opcode) {
        this.opcode = opcode;
    }

    /**
     * The argument's type depends on opcode, and a mismatched type throws ClassCastException. Any
     * opcode not listed runs the default branch.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.opcode) {
            case 3: {
                Event2 event = (Event2) obj;
                Drawable drawable = androidx.core.content.ContextCompat.getDrawable(event.context, R.drawable.ic_warning);
                Object bitmapDescriptor = null;
                // A missing drawable logs a warning and returns null instead of a descriptor.
                if (drawable != null) {
                    bitmapDescriptor = MapSourceAdapter.toDescriptor(drawable);
                } else {
                    Log2.logWarning(SqliteHelper.concatWithInt("Invalid resource ID: ", R.drawable.ic_warning));
                }
                return bitmapDescriptor;
            }
            case 7: {
                NotificationsFragment fragment = (NotificationsFragment) obj;
                return ActionDbSync.startDbSyncActivity(fragment);
            }
            case 9: {
                Integer num = (Integer) obj;
                num.getClass();
                int requestCode = DbSyncActivity.$stable;
                SyncSupport.checkSetup();
                BaseDrawerActivity baseDrawerActivity = AppContextHolder.getCurrentActivity();
                // The help page opens only for an active current activity. TRUE is returned either
                // way.
                if (baseDrawerActivity != null && baseDrawerActivity.isActive()) {
                    HelpPages.INSTANCE.show(baseDrawerActivity, "sync_more_info");
                }
                return Boolean.TRUE;
            }
            case 10: {
                List list = (List) obj;
                list.getClass();
                // Entries are added in a fixed order. The debug label and value are appended only
                // when the basic item is not purchased.
                list.add(DbSyncPrefs.getAutoActivePref());
                list.add(Integer.valueOf(R.string.visibility));
                list.add(SyncPreferences.syncWifiOnly.getValue());
                list.add(SyncPreferences.syncAutoDownload.getValue());
                if (!ItemRegistry.getBasicItem().isPurchased()) {
                    list.add("Debug test");
                    list.add(SyncPreferences.debugTest());
                }
                return Unit2.INSTANCE;
            }
            case 11: {
                AddMapsBackAction addMapsBackAction = (AddMapsBackAction) obj;
                addMapsBackAction.getClass();
                return addMapsBackAction.payload.value;
            }
            case 12: {
                Source source = (Source) obj;
                source.getClass();
                return source.iterator();
            }
            case 25: {
                AttributeMap attributeMap = (AttributeMap) obj;
                attributeMap.getClass();
                return new AttributeValue();
            }
            default:
                throw new IllegalArgumentException("no case");
        }
    }
}
