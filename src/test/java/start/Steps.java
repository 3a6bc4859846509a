package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.dialog.BaseDrawerActivity;
import app.locus.rootdir.RootDir;
import app.locus.rootdir.RootDirHelper;
import app.locus.util2.LocusUtils;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Stream;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * The steps of the start command (-Dstart.steps="STEP;STEP;..."), the user's hand and the other
 * apps: each step runs on the started program, then the host runs on as Android would (started
 * activities and services run, finished activities close) and the top screen is printed with what
 * the step brought about. Also -Dstart.files=DIR: the files that the user puts into the app's root
 * directory before the start.
 */
final class Steps {

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The request of Android's permission dialog that is shown, till allow answers it. */
    private static Intent asked;
    /** Wall time at the host's boot, the base of the fixes' times. */
    private static long gpsClock;
    private static final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final List<String> events = new CopyOnWriteArrayList<>();
    private static int toasts;
    /** The matches that the tap passes over (tap:TEXT#N). */
    private static int passOver;
    private static int startId;
    private static TextToSpeech speech;
    private static int spoken;
    /** The app's broadcasts already looked at (those to other apps are told). */
    private static int broadcasts;
    private static volatile boolean done;

    private Steps() {
    }

    /**
     * Copies the files under -Dstart.files into the app's root directory at the same relative
     * paths, before the start: into the first directory that the app may take as its root, which
     * it then chooses as the only one that holds data.
     */
    static void copyFiles() throws Exception {
        String dir = System.getProperty("start.files", "");
        if (dir.isEmpty()) {
            return;
        }
        Path from = new File(dir).getAbsoluteFile().toPath();
        File root = null;
        for (RootDir candidate : RootDirHelper.getPossibleAppRootDirs()) {
            if (candidate.dir.isDirectory() || candidate.dir.mkdirs()) {
                root = candidate.dir;
                break;
            }
        }
        if (root == null) {
            throw new IllegalStateException("no root directory for the files of " + from);
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(from)) {
            files = walk.filter(Files::isRegularFile).toList();
        }
        for (Path file : files) {
            Path to = root.toPath().resolve(from.relativize(file).toString());
            Files.createDirectories(to.getParent());
            Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
        }
        System.out.println("files: " + files.size() + " from " + from + " copied into " + root);
    }

    /** Runs the given steps as -Dstart.steps does (a test's steps after the start). */
    static void run(String steps) {
        System.setProperty("start.steps", steps);
        try {
            run();
        } finally {
            System.clearProperty("start.steps");
        }
    }

    /** Runs the steps of -Dstart.steps one by one, printing after each what the user sees. */
    static void run() {
        String all = System.getProperty("start.steps", "");
        if (!System.getProperty("start.files", "").isEmpty()) {
            System.out.println("root directory: " + LocusUtils.getRootDirectoryPath());
        }
        if (all.isBlank()) {
            return;
        }
        watch(Thread.currentThread());
        // what a thread of the app throws is told, and the run goes on (on Android the app would end)
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> events.add("thread \"" + thread.getName() + "\" " + thrown(e)));
        toasts = shadowOf(app()).getShownToasts().size();
        notified.addAll(shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications());
        settle();
        if (!events.isEmpty()) {
            System.out.println("== after the start");
            events.forEach(System.out::println);
            events.clear();
        }
        int n = 0;
        for (String step : all.split(";")) {
            if (step.isBlank()) {
                continue;
            }
            Throwable thrown = null;
            try {
                step(step.trim());
            } catch (Throwable e) {
                thrown = e;
            }
            settle();
            report("step " + ++n + ": " + step.trim(), thrown);
        }
        done = true;
    }

    /**
     * Ends the run when the main looper does not come to rest within a minute (a task that posts
     * itself again at once: the host's clock can't run on), with the app's frames where it runs.
     */
    private static void watch(Thread main) {
        Thread watch = new Thread(() -> {
            while (true) {
                long since = Launcher.running;
                if (since != 0 && System.nanoTime() - since > 60_000_000_000L) {
                    System.out.println("the main looper has not come to rest for a minute; the main thread runs:");
                    Arrays.stream(main.getStackTrace()).filter(f -> !library(f)).limit(12).forEach(f -> System.out.println("    at " + f));
                    Runtime.getRuntime().halt(1);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "start.Steps watch");
        watch.setDaemon(true);
        watch.start();
        // the app may end its process (System.exit): say where
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!done) {
                Thread.getAllStackTraces().forEach((thread, frames) -> {
                    if (Arrays.stream(frames).anyMatch(f -> f.getClassName().equals("java.lang.Shutdown"))) {
                        System.out.println("the app ended the process, on the thread \"" + thread.getName() + "\":");
                        Arrays.stream(frames).filter(f -> !library(f)).limit(12).forEach(f -> System.out.println("    at " + f));
                    }
                });
            }
        }));
    }

    private static void step(String step) throws Exception {
        int colon = step.indexOf(':');
        String name = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (name) {
            case "action": {
                ActionItem item = ActionRegistry2.findAction(arg);
                if (item == null) {
                    throw new IllegalArgumentException("no action registered under " + arg);
                }
                ActionItem.performAction(item, (BaseDrawerActivity) top(), null, ActionSource.MAIN_MENU, null, 0);
                break;
            }
            case "tap":
                tap(arg);
                break;
            case "type":
                type(arg);
                break;
            case "clear":
                // the user deletes the text of the focused (else the first) text field
                clear();
                break;
            case "back": {
                View window = topWindow();
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            }
            case "intent":
                // as from another app: in a new task if the app's task is not running
                app().startActivity(intent(arg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "broadcast":
                app().sendBroadcast(intent(arg.replaceFirst("\\|", "||")));
                break;
            case "listen": {
                // ACTION: another app (org.example.addon) is installed whose receiver listens for ACTION
                android.content.pm.PackageInfo addon = new android.content.pm.PackageInfo();
                addon.packageName = "org.example.addon";
                addon.applicationInfo = new android.content.pm.ApplicationInfo();
                addon.applicationInfo.packageName = addon.packageName;
                android.content.pm.ActivityInfo receiver = new android.content.pm.ActivityInfo();
                receiver.packageName = addon.packageName;
                receiver.name = addon.packageName + ".Receiver";
                receiver.exported = true;
                receiver.applicationInfo = addon.applicationInfo;
                shadowOf(app().getPackageManager()).installPackage(addon);
                shadowOf(app().getPackageManager()).addOrUpdateReceiver(receiver);
                shadowOf(app().getPackageManager()).addIntentFilterForReceiver(new android.content.ComponentName(addon.packageName, receiver.name),
                        new android.content.IntentFilter(arg.trim()));
                break;
            }
            case "scroll": {
                // the user swipes the top screen's lists and scrolling views up by their height
                List<View> views = new ArrayList<>(List.of(topWindow()));
                for (int i = 0; i < views.size(); i++) {
                    View view = views.get(i);
                    if (view instanceof ViewRootForTest && view.isShown()) {
                        // a Compose list or scrolling column: by its own height
                        for (SemanticsNode node : nodes(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), new ArrayList<>())) {
                            AccessibilityAction<kotlin.jvm.functions.Function2<Float, Float, Boolean>> by = get(node.getConfig(), SemanticsActions.INSTANCE.getScrollBy());
                            if (by != null && by.getAction() != null) {
                                by.getAction().invoke(0f, node.getBoundsInRoot().getHeight());
                            }
                        }
                    } else if (view.isShown() && view.canScrollVertically(1)) {
                        view.scrollBy(0, view.getHeight());
                    } else if (view instanceof ViewGroup) {
                        for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                            views.add(((ViewGroup) view).getChildAt(c));
                        }
                    }
                }
                break;
            }
            case "allow": {
                // the user allows what Android's permission dialog asks (the last one shown)
                if (asked == null) {
                    throw new IllegalArgumentException("no permissions asked");
                }
                String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(app()).grantPermissions(names);
                int[] granted = new int[names.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted);
                for (int i = Launcher.task.size() - 1; i >= 0; i--) {
                    if (shadowOf(Launcher.task.get(i).get()).getLastRequestedPermission() != null) {
                        shadowOf(Launcher.task.get(i).get()).receiveResult(asked, Activity.RESULT_OK, answer);
                        break;
                    }
                }
                asked = null;
                break;
            }
            case "gps": {
                String[] v = arg.split(",");
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(v[0].trim()));
                fix.setLongitude(Double.parseDouble(v[1].trim()));
                if (v.length > 2) {
                    fix.setAltitude(Double.parseDouble(v[2].trim()));
                }
                if (v.length > 3) {
                    fix.setSpeed(Float.parseFloat(v[3].trim()));
                }
                fix.setAccuracy(5);
                // the fixes' times follow the host's clock (a wait of ten seconds puts them ten seconds apart)
                if (gpsClock == 0) {
                    gpsClock = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                }
                fix.setTime(gpsClock + SystemClock.elapsedRealtime());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(fix);
                break;
            }
            case "widget": {
                // WIDGET[|TEXT]: the home screen shows the app's widget WIDGET (placed at its first step as Android places
                // one: enabled, then updated) and prints it; TEXT taps its view that shows TEXT (text or description)
                String[] w = arg.split("\\|", 2);
                android.content.ComponentName provider = new android.content.ComponentName(app(), (w[0].contains(".") ? "" : "com.dradenia.locus.basic.widgets.") + w[0]);
                android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(app());
                if (manager.getAppWidgetIds(provider).length == 0) {
                    int id = 1 + Math.abs(provider.getClassName().hashCode() % 10000);
                    // the widget's provider as the home screen knows it, with the least size that its meta-data declares
                    android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
                    info.provider = provider;
                    try (android.content.res.XmlResourceParser xml = app().getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA)
                            .loadXmlMetaData(app().getPackageManager(), android.appwidget.AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
                        while (xml.next() != org.xmlpull.v1.XmlPullParser.START_TAG) {
                        }
                        android.content.res.TypedArray size = app().getResources().obtainAttributes(android.util.Xml.asAttributeSet(xml),
                                new int[] {android.R.attr.minWidth, android.R.attr.minHeight});
                        info.minWidth = size.getDimensionPixelSize(0, 0);
                        info.minHeight = size.getDimensionPixelSize(1, 0);
                        size.recycle();
                    }
                    shadowOf(manager).addInstalledProvider(info);
                    shadowOf(manager).bindAppWidgetId(id, provider);
                    app().sendBroadcast(new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
                    // (its data keeps the host from handing this explicit broadcast to the other widgets' filters too)
                    app().sendBroadcast(new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                            .setData(Uri.fromParts("widget", String.valueOf(id), null)).putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
                    Launcher.run(Duration.ofSeconds(2));
                }
                // a widget that its app draws in the background (Glance's session, as WorkManager's work) comes a little later
                for (int i = 0; i < 40 && shadowOf(manager).getViewFor(manager.getAppWidgetIds(provider)[0]) == null; i++) {
                    Thread.sleep(50);
                    Launcher.run(Duration.ofMillis(100));
                }
                View view = shadowOf(manager).getViewFor(manager.getAppWidgetIds(provider)[0]);
                System.out.println("widget " + provider.getClassName() + ":");
                print(view, "  ");
                // its icons that show no text, by their drawables' names (TEXT may name one)
                List<View> views = new ArrayList<>(view == null ? List.of() : List.of(view));
                ArrayList<View> icons = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < views.size(); i++) {
                    View v = views.get(i);
                    for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
                        views.add(((ViewGroup) v).getChildAt(c));
                    }
                    if (iconName(v) != null) {
                        names.add(iconName(v));
                        icons.add(v);
                    }
                }
                if (!names.isEmpty()) {
                    System.out.println("  icons: " + String.join(", ", names));
                }
                ArrayList<View> hits = new ArrayList<>();
                if (w.length > 1 && view != null) {
                    view.findViewsWithText(hits, w[1], View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                    if (hits.isEmpty() && names.contains(w[1])) {
                        hits.add(icons.get(names.indexOf(w[1])));
                    }
                    if (hits.isEmpty()) {
                        throw new IllegalArgumentException("nothing on the widget shows \"" + w[1] + "\"");
                    }
                    // the view that takes the tap: the one shown or the nearest one around it that has a click
                    View hit = hits.get(0);
                    while (!hit.hasOnClickListeners() && hit.getParent() instanceof View && hit != view) {
                        hit = (View) hit.getParent();
                    }
                    hit.performClick();
                }
                break;
            }
            case "sensor": {
                // NAME,V1,V2,...: the phone's sensor of that type (rotation_vector, accelerometer...) reports the values;
                // gnss,SVID/ELEVATION/AZIMUTH/CN0,...: the GPS receiver reports these satellites, used in its fix
                String[] v = arg.split(",");
                if (v[0].trim().equals("gnss")) {
                    android.location.GnssStatus.Builder status = new android.location.GnssStatus.Builder();
                    for (int i = 1; i < v.length; i++) {
                        String[] s = v[i].trim().split("/");
                        status.addSatellite(android.location.GnssStatus.CONSTELLATION_GPS, Integer.parseInt(s[0]), Float.parseFloat(s[3]),
                                Float.parseFloat(s[1]), Float.parseFloat(s[2]), true, true, true, false, 0, false, 0);
                    }
                    shadowOf(app().getSystemService(LocationManager.class)).simulateGnssStatus(status.build());
                    break;
                }
                android.hardware.SensorManager manager = app().getSystemService(android.hardware.SensorManager.class);
                android.hardware.Sensor sensor = manager.getDefaultSensor(android.hardware.Sensor.class.getField("TYPE_" + v[0].trim().toUpperCase()).getInt(null));
                if (sensor == null) {
                    throw new IllegalArgumentException("the phone has no sensor " + v[0]);
                }
                float[] values = new float[v.length - 1];
                for (int i = 1; i < v.length; i++) {
                    values[i - 1] = Float.parseFloat(v[i].trim());
                }
                shadowOf(manager).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(sensor, values)
                        .setTimestamp(SystemClock.elapsedRealtimeNanos()).setAccuracy(android.hardware.SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build(), sensor);
                break;
            }
            case "wait":
                for (long ms = (long) (Double.parseDouble(arg) * 1000); ms > 0; ms -= 100) {
                    Launcher.run(Duration.ofMillis(Math.min(ms, 100)));
                    Thread.sleep(20);
                    follow();
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** ACTION|URI|key=value,... (URI and extras may be empty): true/false, 5, 5L, 1.5 or text (JSON text keeps its commas). */
    private static Intent intent(String arg) {
        String[] part = arg.split("\\|", 3);
        // PACKAGE/CLASS instead of an action: the intent names the app's component (as another app's explicit one does)
        Intent intent = part[0].contains("/") ? new Intent().setComponent(android.content.ComponentName.unflattenFromString(part[0].trim()))
                : new Intent(part[0].trim());
        if (part.length > 1 && !part[1].isBlank()) {
            intent.setData(Uri.parse(part[1].trim()));
        }
        for (String extra : part.length > 2 ? part[2].split(",(?=[^,]*=)") : new String[0]) { // a comma before the next key=: a JSON value keeps its commas
            String[] kv = extra.split("=", 2);
            String v = kv.length > 1 ? kv[1].trim() : "";
            String key = kv[0].trim();
            if (key.isEmpty()) {
                continue;
            }
            if (v.equals("true") || v.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(v));
            } else if (v.matches("-?\\d+")) {
                intent.putExtra(key, Integer.parseInt(v));
            } else if (v.matches("-?\\d+L")) {
                intent.putExtra(key, Long.parseLong(v.substring(0, v.length() - 1)));
            } else if (v.matches("-?\\d*\\.\\d+")) {
                intent.putExtra(key, Double.parseDouble(v));
            } else {
                intent.putExtra(key, v);
            }
        }
        return intent;
    }

    /** Taps the view, Compose node or menu item of the top screen that shows the text (TEXT#N: its Nth one, from 1). */
    private static void tap(String arg) {
        String text = arg.matches(".+#\\d+") ? arg.substring(0, arg.lastIndexOf('#')) : arg;
        for (boolean ignoreCase : new boolean[] {false, true}) {
            passOver = text.equals(arg) ? 0 : Integer.parseInt(arg.substring(text.length() + 1)) - 1;
            // a * stands for any text (a file named by its time: tap:*.zip)
            java.util.regex.Pattern glob = java.util.regex.Pattern.compile(("\\Q" + text + "\\E").replace("*", "\\E.*\\Q"),
                    ignoreCase ? java.util.regex.Pattern.CASE_INSENSITIVE : 0);
            Function<String, Boolean> match = s -> s != null && (text.contains("*") ? glob.matcher(s.trim()).matches()
                    : ignoreCase ? s.trim().equalsIgnoreCase(text) : s.trim().equals(text));
            View window = topWindow();
            Runnable tap = find(window, match);
            if (tap == null) {
                for (Map.Entry<MenuItem, Menu> item : menuItems(window).entrySet()) {
                    if ((match.apply(String.valueOf(item.getKey().getTitle())) || match.apply(String.valueOf(item.getKey().getContentDescription()))) && passed()) {
                        int id = item.getKey().getItemId();
                        tap = item.getValue() == shadowOf(top()).getOptionsMenu() ? () -> shadowOf(top()).clickMenuItem(id)
                                : () -> item.getValue().performIdentifierAction(id, 0);
                        break;
                    }
                }
            }
            if (tap != null) {
                tap.run();
                return;
            }
        }
        throw new IllegalArgumentException("nothing on the top screen shows \"" + text + "\"");
    }

    /** Whether a match is the one tapped: tap:TEXT#N passes over the N-1 matches before it. */
    private static boolean passed() {
        return passOver-- <= 0;
    }

    /** The tap on the first shown view or Compose node under the view that shows the text. */
    private static Runnable find(View view, Function<String, Boolean> match) {
        if (!view.isShown()) {
            return null;
        }
        if ((match.apply(view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null)
                || match.apply(view.getContentDescription() == null ? null : view.getContentDescription().toString())
                || match.apply(idName(view)) || match.apply(iconName(view))) && passed()) {
            View hit = view;
            while (!hit.isClickable() && hit.getParent() instanceof View && !(hit.getParent() instanceof AdapterView)) {
                hit = (View) hit.getParent();
            }
            View target = hit;
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                if (list instanceof android.widget.Spinner) {
                    // a spinner opens its list
                    return list::performClick;
                }
                int position = list.getPositionForView(target);
                return () -> list.performItemClick(target, position, list.getItemIdAtPosition(position));
            }
            // a tap on a text field also puts the cursor into it
            return target instanceof EditText ? () -> target.requestFocus() : target::performClick;
        }
        if (view instanceof ViewRootForTest) {
            for (SemanticsNode node : nodes(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), new ArrayList<>())) {
                if ((match.apply(text(node.getConfig(), false)) || texts(node.getConfig()).stream().anyMatch(match::apply)) && passed()) {
                    SemanticsNode hit = node;
                    while (hit != null && !hit.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                        hit = hit.getParent();
                    }
                    List<SemanticsNode> all = nodes(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), new ArrayList<>());
                    for (int i = all.indexOf(hit) + 1; hit != null && hit.getParent() != null && i < all.size(); i++) {
                        // the finger lands on a clickable sibling laid over the whole hit node (a picker field's tap area)
                        SemanticsNode over = all.get(i);
                        androidx.compose.ui.geometry.Rect a = over.getBoundsInRoot(), b = hit.getBoundsInRoot();
                        if (over.getParent() != null && over.getParent().getId() == hit.getParent().getId() && texts(over.getConfig()).isEmpty()
                                && over.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                                && a.getLeft() <= b.getLeft() && a.getTop() <= b.getTop() && a.getRight() >= b.getRight() && a.getBottom() >= b.getBottom()) {
                            hit = over;
                        }
                    }
                    if (hit != null) {
                        Function0<Boolean> click = get(hit.getConfig(), SemanticsActions.INSTANCE.getOnClick()).getAction();
                        return click::invoke;
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Runnable tap = find(((ViewGroup) view).getChildAt(i), match);
                if (tap != null) {
                    return tap;
                }
            }
        }
        return null;
    }

    /**
     * Types the text at the cursor of the focused text field of the top screen, else at the end of
     * its first empty one.
     */
    private static void type(String text) {
        Object field = field(true);
        if (field instanceof EditText) {
            EditText edit = (EditText) field;
            edit.requestFocus();
            Editable content = edit.getText();
            int from = Math.max(0, Selection.getSelectionStart(content));
            int to = Math.max(0, Selection.getSelectionEnd(content));
            content.replace(Math.min(from, to), Math.max(from, to), text);
        } else {
            SemanticsNode node = (SemanticsNode) field;
            setText(node, text(node.getConfig(), true) + text);
        }
    }

    /** Deletes the text of the focused text field of the top screen, else of its first one. */
    private static void clear() {
        Object field = field(false);
        if (field instanceof EditText) {
            // the field keeps the cursor, so that a type step after fills it
            ((EditText) field).requestFocus();
            ((EditText) field).setText("");
        } else {
            setText((SemanticsNode) field, "");
        }
    }

    /**
     * The text field of the top screen that a type or clear step goes into: the focused one, else its
     * first one (with {@code empty}, its first empty one); an EditText or a Compose node.
     */
    private static Object field(boolean empty) {
        View window = topWindow();
        List<View> fields = new ArrayList<>();
        List<SemanticsNode> nodes = new ArrayList<>();
        fields(window, fields, nodes);
        View focused = window.findFocus();
        if (fields.contains(focused)) {
            return focused;
        }
        SemanticsNode node = nodes.stream()
                .filter(n -> Boolean.TRUE.equals(get(n.getConfig(), SemanticsProperties.INSTANCE.getFocused()))).findFirst().orElse(null);
        if (node != null) {
            return node;
        }
        View edit = fields.stream().filter(f -> !empty || ((EditText) f).length() == 0).findFirst().orElse(null);
        if (edit != null) {
            return edit;
        }
        return nodes.stream().filter(n -> !empty || text(n.getConfig(), true).isEmpty()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("the top screen has no text field"));
    }

    /** Sets the Compose text field's text, the field focused first as a user's tap does. */
    private static void setText(SemanticsNode node, String text) {
        AccessibilityAction<Function0<Boolean>> focus = get(node.getConfig(), SemanticsActions.INSTANCE.getRequestFocus());
        if (focus != null) {
            focus.getAction().invoke();
        }
        Function1<AnnotatedString, Boolean> set = get(node.getConfig(), SemanticsActions.INSTANCE.getSetText()).getAction();
        set.invoke(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
    }

    /** The shown text fields under the view: EditTexts and Compose nodes that take text. */
    private static void fields(View view, List<View> fields, List<SemanticsNode> nodes) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText && view.isEnabled()) {
            fields.add(view);
        }
        if (view instanceof ViewRootForTest) {
            for (SemanticsNode node : nodes(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), new ArrayList<>())) {
                if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                    nodes.add(node);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            fields(((ViewGroup) view).getChildAt(i), fields, nodes);
        }
    }

    /** The menu items of the top screen: its toolbars' and, on the activity's own window, the options menu. */
    private static Map<MenuItem, Menu> menuItems(View window) {
        List<Menu> menus = new ArrayList<>();
        if (window == top().getWindow().getDecorView() && shadowOf(top()).getOptionsMenu() != null) {
            menus.add(shadowOf(top()).getOptionsMenu());
        }
        toolbarMenus(window, menus);
        Map<MenuItem, Menu> items = new java.util.LinkedHashMap<>();
        for (Menu menu : menus) {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    items.putIfAbsent(menu.getItem(i), menu);
                }
            }
        }
        return items;
    }

    private static void toolbarMenus(View view, List<Menu> menus) {
        if (view instanceof androidx.appcompat.widget.Toolbar && view.isShown()) {
            menus.add(((androidx.appcompat.widget.Toolbar) view).getMenu());
        } else if (view instanceof android.widget.Toolbar && view.isShown()) {
            menus.add(((android.widget.Toolbar) view).getMenu());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            toolbarMenus(((ViewGroup) view).getChildAt(i), menus);
        }
    }

    /**
     * The host runs on for two seconds of its clock, as Android would: the activities and services
     * that were started run, finished activities close. What a running task throws is reported.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Launcher.run(Duration.ofMillis(100));
                layout(windows());
                Thread.sleep(20);
                follow();
            } catch (Throwable e) {
                events.add(thrown(e));
            }
        }
    }

    /**
     * Lays out the Compose roots of the shown windows, as Android's frame does when it draws them
     * (a Compose change that leaves the root's size asks only for a redraw, which the host doesn't do).
     */
    private static void layout(List<View> views) {
        for (View view : views) {
            if (view instanceof ViewRootForTest) {
                ((ViewRootForTest) view).measureAndLayoutForTest();
            }
            if (view instanceof DrawerLayout) {
                // a drawer slides open or closed as the frames draw it
                view.computeScroll();
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                layout(List.of(((ViewGroup) view).getChildAt(i)));
            }
        }
    }

    /** Starts what was started (activities, services), stops what was stopped, closes finished activities. */
    private static void follow() throws Exception {
        Application app = app();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            ResolveInfo info = name == null ? app.getPackageManager().resolveService(intent, 0) : null;
            name = info != null ? info.serviceInfo.name : name;
            if (name == null) {
                events.add("service outside the app: " + intent);
                continue;
            }
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
            events.add("service started: " + name + (intent.getAction() == null ? "" : " " + intent.getAction()));
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            stop(intent.getComponent() == null ? null : intent.getComponent().getClassName());
        }
        for (Map.Entry<String, ServiceController<? extends Service>> service : new ArrayList<>(services.entrySet())) {
            if (shadowOf(service.getValue().get()).isStoppedBySelf()) {
                stop(service.getKey());
            }
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (; broadcasts < sent.size(); broadcasts++) {
            Intent broadcast = sent.get(broadcasts);
            if (broadcast.getComponent() != null && !broadcast.getComponent().getPackageName().equals(app.getPackageName())) {
                events.add("broadcast to another app: " + broadcast.getAction() + " to " + broadcast.getComponent().flattenToShortString()
                        + " (" + broadcast.getExtras().size() + " extras)");
            }
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            boolean outside = next.getComponent() != null ? !next.getComponent().getPackageName().equals(app.getPackageName())
                    : app.getPackageManager().resolveActivity(next, 0) == null;
            if (next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) != null) {
                asked = next;
                events.add("permissions asked (the system's dialog): " + String.join(", ",
                        next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            } else if (outside) {
                events.add("activity outside the app: " + next + extras(next));
            } else {
                Launcher.open(next);
            }
        }
        // the device's text-to-speech engine answers a new client (ready) and says its texts
        if (ShadowTextToSpeech.getLastTextToSpeechInstance() != speech) {
            speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
            spoken = 0;
            if (speech != null && shadowOf(speech).getOnInitListener() != null) {
                shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
        }
        for (List<String> said = speech == null ? List.of() : shadowOf(speech).getSpokenTextList(); spoken < said.size(); spoken++) {
            events.add("spoken: \"" + said.get(spoken) + "\"");
        }
        List<ActivityController<? extends Activity>> task = Launcher.task;
        if (!task.isEmpty() && task.get(task.size() - 1).get().isFinishing()) {
            Launcher.close(task.get(task.size() - 1), true);
        }
    }

    /** What an intent for another app hands over: its extras, and those of the intent that a chooser wraps. */
    private static String extras(Intent intent) {
        StringBuilder text = new StringBuilder();
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                text.append("\n  ").append(key).append(": ").append(value)
                        .append(value instanceof Intent ? extras((Intent) value).replace("\n", "\n  ") : "");
            }
        }
        return text.toString();
    }

    private static void stop(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        if (service != null) {
            service.destroy();
            events.add("service stopped: " + name);
        }
    }

    /** Prints the step, the top screen, the toasts, notifications and services it brought about, and what it threw. */
    private static void report(String step, Throwable thrown) {
        System.out.println("== " + step);
        Activity activity = top();
        List<View> windows = windows();
        View window = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        if (activity == null) {
            System.out.println("no activity: the app's task has closed");
        } else {
            System.out.println("activity: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        }
        if (activity instanceof FragmentActivity) {
            fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ");
        }
        // an open side panel (a drawer) covers the activity's window as a dialog does: its views are printed
        View drawer = window != null && window == activity.getWindow().getDecorView() ? openDrawer(window) : null;
        if (window == null) {
            // nothing shown
        } else if (drawer != null) {
            System.out.println("side panel: " + drawer.getClass().getSimpleName() + (idName(drawer) == null ? "" : " " + idName(drawer)));
        } else if (window == activity.getWindow().getDecorView()) {
            for (MenuItem item : menuItems(window).keySet()) {
                System.out.println("  menu item \"" + item.getTitle() + "\"");
            }
        } else {
            Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.getWindow().getDecorView() == window)
                    .findFirst().orElse(null);
            System.out.println(dialog != null ? "dialog: " + dialog.getClass().getName() + " \"" + shadowOf(dialog).getTitle() + "\""
                    : "window: " + window.getClass().getName());
        }
        print(drawer != null ? drawer : window, "  ");
        for (List<Toast> shown = shadowOf(app()).getShownToasts(); toasts < shown.size(); toasts++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text");
            System.out.println("toast: \"" + text + "\"");
        }
        for (Notification notification : shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (notified.add(notification)) {
                System.out.println("notification: \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            }
        }
        events.forEach(System.out::println);
        events.clear();
        if (thrown != null) {
            System.out.println(thrown(thrown));
        }
    }

    private static void fragments(List<Fragment> fragments, String indent) {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                System.out.println(indent + "fragment: " + fragment.getClass().getName() + (fragment.getTag() == null ? "" : " (" + fragment.getTag() + ")")
                        + (fragment.isVisible() ? "" : " (not shown)"));
                fragments(fragment.getChildFragmentManager().getFragments(), indent + "  ");
            }
        }
    }

    /** An exception with its first frame in the app's code, and so for its causes. */
    private static String thrown(Throwable e) {
        StringBuilder text = new StringBuilder("threw: ");
        for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
            text.append(t == e ? "" : "\n  caused by: ").append(t);
            for (StackTraceElement frame : t.getStackTrace()) {
                if (!library(frame)) {
                    text.append("\n    at ").append(frame);
                    break;
                }
            }
        }
        return text.toString();
    }

    /** A frame outside the app's code: Java, Android, the libraries, the host. */
    private static boolean library(StackTraceElement frame) {
        return frame.getClassName().matches("(java|javax|jdk|sun|android|androidx|com\\.android|dalvik|libcore|kotlin|kotlinx|org\\.robolectric"
                + "|org\\.junit|junit|com\\.google|start)\\..*");
    }

    /**
     * The name of the view's id (printed; a tap finds a field whose text changes by its id), else null:
     * none for an id made in code.
     */
    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * The name of the drawable of a view that shows only an image (no description), else null: the
     * resource set on it, or the one its drawable was loaded from.
     */
    private static String iconName(View view) {
        if (!(view instanceof android.widget.ImageView) || view.getContentDescription() != null) {
            return null;
        }
        int image = org.robolectric.util.ReflectionHelpers.getField(view, "mResource");
        android.graphics.drawable.Drawable drawable = ((android.widget.ImageView) view).getDrawable();
        // (a bitmap drawable tells it from its bitmap)
        if (image == 0 && drawable != null && !(drawable instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap() == null)) {
            image = shadowOf(drawable).getCreatedFromResId();
        }
        return image > 0 ? app().getResources().getResourceEntryName(image) : null;
    }

    /** Prints the shown views under the view with their ids and texts (an image's drawable name), and the Compose nodes with theirs. */
    static void print(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = idName(view);
        String id = name == null ? "" : " " + name;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view instanceof EditText && text.length() == 0 && ((EditText) view).getHint() != null) {
            text = "(hint) " + ((EditText) view).getHint();
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + (text == null ? "" : " \"" + text + "\"")
                + (iconName(view) == null ? "" : " (icon " + iconName(view) + ")")
                + (view instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) view).isChecked() ? " (on)" : ""));
        if (view instanceof ViewRootForTest) {
            print(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), indent + "  ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    private static void print(SemanticsNode node, String indent) {
        SemanticsConfiguration config = node.getConfig();
        String text = text(config, false);
        boolean click = config.contains(SemanticsActions.INSTANCE.getOnClick());
        boolean edit = config.contains(SemanticsActions.INSTANCE.getSetText());
        if (!text.isEmpty() || click || edit) {
            Object role = get(config, SemanticsProperties.INSTANCE.getRole());
            System.out.println(indent + "compose" + (role == null ? "" : " " + role) + " \"" + text + "\"" + (click ? " (tap)" : "")
                    + (edit ? " (text field)" : ""));
            indent += "  ";
        }
        for (SemanticsNode child : node.getChildren()) {
            print(child, indent);
        }
    }

    /** A Compose node's texts and content descriptions joined (or its edited text alone). */
    private static String text(SemanticsConfiguration config, boolean editable) {
        AnnotatedString edited = get(config, SemanticsProperties.INSTANCE.getEditableText());
        if (editable) {
            return edited == null ? "" : edited.getText();
        }
        List<String> texts = texts(config);
        if (edited != null) {
            texts.add(0, edited.getText());
        }
        return String.join(" ", texts);
    }

    private static List<String> texts(SemanticsConfiguration config) {
        List<String> texts = new ArrayList<>();
        List<AnnotatedString> text = get(config, SemanticsProperties.INSTANCE.getText());
        List<String> description = get(config, SemanticsProperties.INSTANCE.getContentDescription());
        if (text != null) {
            text.forEach(t -> texts.add(t.getText()));
        }
        if (description != null) {
            texts.addAll(description);
        }
        return texts;
    }

    private static <T> T get(SemanticsConfiguration config, androidx.compose.ui.semantics.SemanticsPropertyKey<T> key) {
        return SemanticsConfigurationKt.getOrNull(config, key);
    }

    private static List<SemanticsNode> nodes(SemanticsNode node, List<SemanticsNode> all) {
        all.add(node);
        node.getChildren().forEach(child -> nodes(child, all));
        return all;
    }

    /**
     * The windows of the top screen, the top one last: the top activity's window and the dialogs
     * and popups shown over it, as Android stacks them (a dialog that the activity shows in its
     * onCreate is added before the activity's own window, and stands above it all the same).
     */
    static List<View> windows() {
        Activity activity = top();
        if (activity == null) {
            return new ArrayList<>();
        }
        View decor = activity.getWindow().getDecorView();
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        List<View> windows = new ArrayList<>(List.of(decor));
        for (View window : all) {
            boolean dialog = ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.getWindow().getDecorView() == window);
            boolean popup = !window.getClass().getName().endsWith(".DecorView");
            if (window != decor && window.getVisibility() == View.VISIBLE && (dialog || popup) && owner(window.getContext()) == activity) {
                windows.add(window);
            }
        }
        return windows;
    }

    private static View topWindow() {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            throw new IllegalStateException("no screen is shown");
        }
        return windows.get(windows.size() - 1);
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The open drawer (side panel) under the view, else null. */
    private static View openDrawer(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (view instanceof DrawerLayout && ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY
                    && ((DrawerLayout) view).isDrawerOpen(child) && child.getVisibility() == View.VISIBLE) {
                return child;
            }
            View drawer = openDrawer(child);
            if (drawer != null) {
                return drawer;
            }
        }
        return null;
    }

    /** The top activity of the task. */
    private static Activity top() {
        return Launcher.task.isEmpty() ? null : Launcher.task.get(Launcher.task.size() - 1).get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
