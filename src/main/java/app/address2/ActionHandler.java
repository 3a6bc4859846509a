/*
 * Routes one-argument callbacks by the opcode fixed at construction. invoke casts its argument to
 * the type that opcode expects, then either returns a derived value (a row object, a label, a test
 * result) or changes a builder in place and returns Unit2.INSTANCE. Calls share no state besides
 * the opcode, so one instance can be reused. An argument of the wrong type fails with
 * ClassCastException, and branches that call getClass() first fail with NullPointerException on
 * null.
 */
package app.address2;



import app.base.BaseApplication;

import app.context.AppContextHolder;
import app.context.ResourceUtils;

import app.coroutine.AppUtils;

import app.description2.GeoDataUtils;



import app.dispatch9.StoreItemUtils;


import app.geocache.WaypointUtils;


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


import app.ui4.ViewUtils;

import app.values.Unit2;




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
// Cases 3, 9, 11, 12 and 25, which no site of the program builds (their names are declared nowhere),
// stand in ActionHandlerUnbuiltCases.java, out of the build.
public final class ActionHandler implements Function1 {
    /**
     * Chosen once per instance; any value without its own case, such as 3 or 29, reaches the
     * default branch.
     */
    public final int opcode;

    public ActionHandler(int opcode) {
        this.opcode = opcode;
    }

    public ActionHandler(Object obj, int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.opcode) {
            case 0: {
                ResultSet res = (ResultSet) obj;
                try {
                    // Maps a geocoder result row to a Street; a SQLException is logged and becomes
                    // null, so the caller receives null for that row instead of an exception.
                    Street street = OfflineGeocoder.readGeometryRow(res);
                    return street;
                } catch (SQLException e) {
                    Log2.logError(e);
                    return null;
                }
            }
            case 1: {
                ResultSet res = (ResultSet) obj;
                try {
                    Region2 region = new Region2();
                    // Fills the shared name fields from the row, then column 4 supplies the
                    // language code, so the query must select at least four columns.
                    OfflineGeocoder.readNameRow(region, res);
                    region.langCode = res.getString(4);
                    return region;
                } catch (SQLException e) {
                    Log2.logError(e);
                    return null;
                }
            }
            case 2: {
                try {
                    // Returns column 1 as text; unlike cases 0 and 1, a SQLException is not
                    // swallowed but thrown on unchanged through rethrow.
                    return ((ResultSet) obj).getString(1);
                } catch (SQLException e) {
                    throw rethrow(e);
                }
            }
            case 4: {
                ListItemParams listItemParams = (ListItemParams) obj;
                listItemParams.getClass();
                return ViewUtils.toDisplayTextDefault(listItemParams.title).toString();
            }
            case 5: {
                GeocachingLog geocachingLog = (GeocachingLog) obj;
                geocachingLog.getClass();
                WaypointUtils instance = WaypointUtils.instance;
                // isFinalLocationType(b) is checked first, so if it accepts 1 the first symbol
                // wins over the b == 1 symbol; every other b gets the third symbol.
                return WaypointUtils.isFinalLocationType(geocachingLog.b) ? "\ud83d\ude42" : geocachingLog.b == 1 ? "\ud83d\ude41" : "\ud83e\udd14";
            }
            case 6: {
                GeoData geoData = (GeoData) obj;
                geoData.getClass();
                // Returns the object's b field as it is.
                return geoData.b;
            }
            // Kinds 7 and 10 are built by no site of the program; their branches stand in
            // ActionHandlerUnbuiltCases, out of the build.
            case 7:
            case 10:
                throw new IllegalStateException("ActionHandler: kind " + this.opcode + " is built by no site");
            case 8: {
                ContainerBuilder containerBuilder = (ContainerBuilder) obj;
                int requestCode = DbSyncActivity.$stable;
                containerBuilder.getClass();
                // Sets normal screen type, base top bar and loading; Unit2.INSTANCE is returned
                // because the builder itself carries the result.
                containerBuilder.screenType = ContentScope.SCREEN_NORMAL;
                containerBuilder.topBarMode = TopBarMode.BASE;
                containerBuilder.loadingEnabled = true;
                return Unit2.INSTANCE;
            }
            case 13:
                // Identity: the argument comes back unchanged, null included.
                return obj;
            case 14:
                // A boxed Boolean that is true only for a null argument.
                return obj == null;
            case 15: {
                ContainerBuilder containerBuilder = (ContainerBuilder) obj;
                containerBuilder.getClass();
                containerBuilder.loadingEnabled = true;
                // Recycler content with flat panel buttons and loading enabled; fields not set
                // here keep their values.
                containerBuilder.innerType = InnerViewType.RECYCLER_VIEW;
                containerBuilder.buttonsStyle = PanelButtonsStyle.FLAT;
                return Unit2.INSTANCE;
            }
            case 16: {
                ContainerBuilder containerBuilder = (ContainerBuilder) obj;
                int defaultArg = SelectSegmentsMapActivity.$stable;
                containerBuilder.getClass();
                // Frame-layout content under a base top bar; loading and other fields keep their
                // values.
                containerBuilder.innerType = InnerViewType.FRAME_LAYOUT;
                containerBuilder.topBarMode = TopBarMode.BASE;
                return Unit2.INSTANCE;
            }
            case 17: {
                boolean booleanValue = (Boolean) obj;
                int defaultArg = SelectSegmentsMapActivity.$stable;
                LogCategory category = LogCategory.CORE;
                // Logs the prepareMapContent result only when the CORE category's minimum priority
                // value is 3 or less; otherwise the branch only returns Unit2.INSTANCE.
                if (category.minPriority.getValue() <= 3) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        // Falls back to LoggerDefault when no Logger instance is installed, so the
                        // log call always gets a logger.
                        logger = LoggerDefault.INSTANCE;
                    }
                    SqliteHelper.logBoolean("prepareMapContent(), result: ", booleanValue, logger,
                            Logger.buildTag(category, null), null);
                }
                return Unit2.INSTANCE;
            }
            case 18: {
                GeoMarker geoMarker = (GeoMarker) obj;
                geoMarker.getClass();
                // True only when the marker wraps a GeometryItem; a null geoData gives false,
                // because instanceof is false for null.
                return geoMarker.geoData instanceof GeometryItem;
            }
            case 19: {
                StoreDataItem storeDataItem = (StoreDataItem) obj;
                storeDataItem.getClass();
                return AppUtils.getCleanName(storeDataItem);
            }
            case 20: {
                StoreDataItem storeDataItem = (StoreDataItem) obj;
                storeDataItem.getClass();
                // Builds "name: state", with the purchase state turned into text by
                // HashUtils.toStringValue.
                return storeDataItem.getName() + ": " + HashUtils.toStringValue(StoreItemUtils.getPurchaseState(storeDataItem));
            }
            case 21: {
                Point point = (Point) obj;
                point.getClass();
                // Passes 1 as the fixed second argument to buildDescription.
                return GeoDataUtils.buildDescription(point, 1);
            }
            case 22: {
                PointerEvent pointerEvent = (PointerEvent) obj;
                pointerEvent.getClass();
                // Accepts every pointer event; only a null argument fails.
                return Boolean.TRUE;
            }
            case 23: {
                Request request = (Request) obj;
                // Accepts every request in the same way; only a null argument fails.
                request.getClass();
                return Boolean.TRUE;
            }
            case 24: {
                File file = (File) obj;
                file.getClass();
                // Pattern.matches needs the whole name to match, so "cpu0" through "cpu9" pass
                // while "cpu10" and "cpufreq" fail.
                return Pattern.matches("cpu[0-9]", file.getName());
            }
            case 26: {
                GcaSize gcaSize = (GcaSize) obj;
                gcaSize.getClass();
                // Resolves the size's label resource to a string; the following getClass() rejects
                // a null result.
                String str = ResourceUtils.getStringRes(gcaSize.getLabel());
                str.getClass();
                return str;
            }
            case 27:
                // Unboxes the Float, so null throws NullPointerException; 2.5f yields "2.5".
                return String.valueOf(((Float) obj).floatValue());
            case 28: {
                GcaType gcaType = (GcaType) obj;
                gcaType.getClass();
                // Same label lookup as for sizes, applied to the cache type.
                String str = ResourceUtils.getStringRes(gcaType.getLabel());
                str.getClass();
                return str;
            }
            default: {
                OkHttpClient.Builder builder = (OkHttpClient.Builder) obj;
                builder.getClass();
                // The application configures the builder first, then addLoggingInterceptor adds to
                // the same builder; no client is built here.
                AppContextHolder.getApp().configureHttpClient(builder);
                BaseApplication.addLoggingInterceptor(AppContextHolder.getApp(), builder);
                return Unit2.INSTANCE;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown; the
        // RuntimeException return type lets callers write throw rethrow(e) to end a branch.
        throw (T) thrown;
    }
}
