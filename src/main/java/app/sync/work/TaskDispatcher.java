/*
 * Routes a single-argument callback to one of many small behaviours chosen by an integer fixed at
 * construction. These include null-checking inputs, filling in notification, animation and license
 * builders, starting navigation to coordinates parsed from a regex match, hex-formatting a byte,
 * reading a host address and opening app settings. Each invoke call reads the stored kind and, in
 * most branches, casts its argument to the type that branch expects, then returns a result,
 * usually the shared unit instance. Any throwable raised inside is rethrown unchanged through an
 * unchecked helper, so checked exceptions escape without being declared.
 */
package app.sync.work;

import androidx.car.app.model.CarColor;
import androidx.car.app.notification.CarAppExtender;

import com.dradenia.android.library.dbData.sync.stats.StatsDatabase;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locusworld.server.api.v2.sync.dto.SyncPlan;

import animation.AnimationDuration;
import animation.FitLocationsAction;
import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.core5.ResultHandler;
import app.dialog.BaseDrawerActivity;
import org.greenrobot.eventbus.EventBus;
import app.geometry2.Offset;
import app.grid2.GridItemSpan;
import app.location.guidance.TrackNavigator;
import app.locus.util2.LocusUtils;
import app.map.camera.CenteringMode;
import androidx.core.app.NotificationCompat;
import app.stats.StatsEntity;
import app.stats.SyncRepository;
import app.tasks2.TaskHandler;
import app.ui6.StateHolder;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.SQLiteConnectionUtil;
import app.util5.ConvertUtils;
import app.values.LazyValue;
import app.values.Unit2;
import app.config.ConfigFactory;
import zc.ListFactory;
import zc.AppHelpers;
import geometry.GeometryUtils;
import app.settings.guide.GuideSettings;
import app.settings.guide.NavigationWorker;
import json.JsonObject;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.layout.MeasureScope;
import licenses.License;
import licenses.LicenseBuilder;
import app.util3.AppUtilsKt;
import androidx.compose.runtime.MutableState;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.UUID;
import java.util.regex.Matcher;

import locus.api.objects.extra.Location;

/**
 * Single-argument callback whose behaviour is selected by {@link #kind}.
 */
public final class TaskDispatcher implements Function1 {
    /**
     * Selects the branch taken by every invoke call and never changes after construction; any
     * value without its own case, including negatives, goes to the default branch that opens app
     * settings.
     */
    public final int kind;

    public TaskDispatcher(int kind) {
        this.kind = kind;
    }

    public TaskDispatcher(SyncRepository repository, int kind) {
        this.kind = kind;
    }

    /**
     * A wrong argument type fails at the cast with ClassCastException, and the getClass() calls
     * that follow most casts only reject null with NullPointerException before the value is used.
     */
    @Override
    public final Object invoke(Object o) {
        try {
            int selected = kind;
            boolean fallback = false;
            byte[] planBytes = null;
            Object result = null;
            switch (selected) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 16:
                case 17:
                case 27:
                case 11:
                case 12:
                case 25:
                    // Built by no site; the first-commit lines stand in TaskDispatcherUnbuiltCases.
                    throw new IllegalStateException("case " + selected + " not written");
                case 5:
                    {
                        MutableState mutableState = (MutableState) o;
                        mutableState.getClass();
                        // Each call wraps the given state in a new holder rather than reusing one.
                        StateHolder holder = new StateHolder();
                        holder.state = mutableState;
                        return holder;
                    }
                case 6:
                    {
                        ((String) o).getClass();
                        return Unit2.INSTANCE;
                    }
                case 7:
                    {
                        // The cast alone checks the type, so a null offset passes and the branch
                        // still returns the unit value; the next two cases behave the same way.
                        Offset offset = (Offset) o;
                        return Unit2.INSTANCE;
                    }
                case 8:
                    {
                        Offset offset = (Offset) o;
                        return Unit2.INSTANCE;
                    }
                case 9:
                    {
                        Offset offset = (Offset) o;
                        return Unit2.INSTANCE;
                    }
                case 10:
                    {
                        String text = (String) o;
                        text.getClass();
                        // For any non-null string this yields Boolean true, since a string length
                        // can never exceed Integer.MAX_VALUE, so fallback is not returned.
                        return Integer.MAX_VALUE >= text.length() ? true : fallback;
                    }
                case 13:
                    {
                        ((MeasureScope) o).getClass();
                        return Unit2.INSTANCE;
                    }
                case 14:
                    {
                        ((String) o).getClass();
                        return Unit2.INSTANCE;
                    }
                case 15:
                    {
                        NotificationCompat.Builder notification = (NotificationCompat.Builder) o;
                        notification.getClass();
                        // Builds a car-screen extension for the navigation notification and writes
                        // it into the passed builder in place; the method returns unit, not the
                        // builder.
                        CarAppExtender.Builder builder = new CarAppExtender.Builder();
                        NavigationWorker settings = GuideSettings.NAVIGATION_WORKER;
                        CarAppExtender.Builder iconBuilder = builder.setSmallIcon(settings.getIconRes());
                        TrackNavigator navigator = LocusUtils.getCache().getCurrentNavigation();
                        CharSequence title;
                        // Prefers the selected point text of the current navigation; with no
                        // navigation, or no text on it, the configured title is used instead.
                        if (navigator == null || (title = navigator.selectedPointText) == null) {
                            title = settings.getTitle();
                        }
                        // build() creates the extender with the fixed blue colour and importance,
                        // and extend() applies it to the notification builder, so a later build of
                        // that notification carries these car settings.
                        iconBuilder.setContentTitle(title).setContentText(settings.getSubText()).setColor(CarColor.BLUE).setImportance(4)
                                .build().extend(notification);
                        return Unit2.INSTANCE;
                    }
                case 18:
                    {
                        FitLocationsAction action = (FitLocationsAction) o;
                        action.getClass();
                        // Mutates the passed action in place: medium animation length, centering
                        // disabled when it finishes, and zoom factor 0.9.
                        action.duration = AnimationDuration.MEDIUM;
                        action.finishAction = CenteringMode.DISABLE_CENTERING;
                        action.zoomFactor = 0.9F;
                        return Unit2.INSTANCE;
                    }
                case 19:
                    {
                        Matcher matcher = (Matcher) o;
                        matcher.getClass();
                        // Group 1 is read as latitude and group 2 as longitude; a null group
                        // result becomes an empty string before parsing, and the validity check
                        // below decides whether anything happens.
                        String latitudeText = AppHelpers.getNonBlankGroup(matcher, 1);
                        double latitude = ConvertUtils.parseDouble(latitudeText == null ? "" : latitudeText);
                        String longitudeText = AppHelpers.getNonBlankGroup(matcher, 2);
                        double longitude = ConvertUtils.parseDouble(longitudeText == null ? "" : longitudeText);
                        // Longitude is passed first here. An invalid position skips navigation
                        // without any error and still returns unit.
                        if (GeometryUtils.isValidPosition(longitude, latitude, false)) {
                            BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                            // The current activity is needed only once the position is valid; if
                            // none is set, this throws NullPointerException.
                            activity.getClass();
                            Location location = new Location(latitude, longitude);
                            // Builds a request holding navigate_to with an empty name plus lon and
                            // lat. For example, a match of 50.1 and 14.4 gives lat 50.1 and lon
                            // 14.4. The request is then handed to the task handler with flag 4.
                            JsonObject request = new JsonObject();
                            HashMap destination = new JsonObject();
                            destination.put("name", "");
                            destination.put("lon", location.getLongitude());
                            destination.put("lat", location.getLatitude());
                            request.put("navigate_to", destination);
                            TaskHandler.handleTasksWithFlags(activity, request, 4);
                        }
                        return Unit2.INSTANCE;
                    }
                case 20:
                    {
                        LicenseBuilder builder = (LicenseBuilder) o;
                        builder.getClass();
                        // Sets the license type, the path of its license text file and the values
                        // for its name and year placeholders, then adds a default link.
                        builder.license = License.BSD;
                        builder.licenseFile = "license/lic_bsd.txt";
                        HashMap replacements = builder.substitutions;
                        replacements.put("<<name>>", "Alex Example, CloudMade");
                        replacements.put("<<year>>", "2010-2023");
                        LicenseBuilder.addDefaultLink(builder, "https://leafletjs.com");
                        return Unit2.INSTANCE;
                    }
                case 21:
                    {
                        LicenseBuilder builder = (LicenseBuilder) o;
                        builder.getClass();
                        // Adds only a link; the license type, file and substitutions keep whatever
                        // the builder already holds.
                        LicenseBuilder.addDefaultLink(builder, "https://developer.amazon.com/docs/in-app-purchasing/iap-overview.html");
                        return Unit2.INSTANCE;
                    }
                case 22:
                    {
                        LicenseBuilder builder = (LicenseBuilder) o;
                        builder.getClass();
                        // Same pattern as the BSD entry, with the MIT license text and its own
                        // placeholder values.
                        builder.license = License.MIT;
                        builder.licenseFile = "license/lic_mit_common.txt";
                        HashMap replacements = builder.substitutions;
                        replacements.put("<<name>>", "jdoe and LorleVik contributors");
                        replacements.put("<<year>>", "2019");
                        LicenseBuilder.addDefaultLink(builder, "https://github.com/jdoe/lorlevik");
                        return Unit2.INSTANCE;
                    }
                case 23:
                    {
                        LicenseBuilder builder = (LicenseBuilder) o;
                        builder.getClass();
                        // No placeholder substitutions are set here, unlike the BSD and MIT
                        // entries.
                        builder.license = License.APACHE_2;
                        builder.licenseFile = "license/lic_apache_2.0.txt";
                        LicenseBuilder.addDefaultLink(builder, "https://github.com/exampledev/vico");
                        return Unit2.INSTANCE;
                    }
                case 24:
                    {
                        Object[] args = new Object[1];
                        Byte value = (Byte) o;
                        args[0] = value;
                        // Unboxing rejects a null byte with NullPointerException before any
                        // formatting happens.
                        value.byteValue();
                        // Formats the byte as two uppercase hex digits, and Formatter treats a
                        // negative Byte as unsigned: 10 gives 0A and -1 gives FF.
                        return String.format("%02X", Arrays.copyOf(args, 1));
                    }
                case 26:
                    {
                        ((Integer) o).getClass();
                        return null;
                    }
                case 28:
                    {
                        InetAddress address = (InetAddress) o;
                        address.getClass();
                        // Returns the textual IP address of the given InetAddress, and the check
                        // after it rejects a null result.
                        String hostAddress = address.getHostAddress();
                        hostAddress.getClass();
                        return hostAddress;
                    }
                default:
                    {
                        // The argument must be the activity whose app settings screen is opened.
                        BaseDrawerActivity context = (BaseDrawerActivity) o;
                        context.getClass();
                        IntentHelper helper = BrowserRegistry.helper;
                        IntentHelper.openAppSettings(context);
                        return Unit2.INSTANCE;
                    }
            }
        } catch (Throwable throwable) {
            // The helper always throws and never returns; writing throw here only satisfies the
            // compiler's flow analysis.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to the type variable is erased at runtime, so the original throwable, checked or
     * not, propagates as is without wrapping.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
