package com.dradenia.locus.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenia.android.library.core.gui.views.pageIndicators.CirclePageIndicator;
import weltatra.android.locus.core.utils.Native;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import o.ReflectionLoader;
import o.BaseActivity;
import o.ViewUtils;
import o.ScreenOwner;
import o.ScreenReset;
import o.StringDecoder;
import o.PreferenceStore;
import o.CpuInfo;
import o.DrawableLoader;
import o.DateFormatter;
import o.AppRestarter;
import o.RootDirUtils;
import o.ErrorLogger;
import o.TaskWrapper;
import o.CrashException;
import o.NewsLoader;
import o.TaskHolder;
import o.TaskRegistry;
import o.ResourceIcons;
import o.FeatureChecker;
import o.MessageDialog;
import o.FileUtils;
import o.VoiceBaseTask;
import o.ScanCallback;
import o.RetryListener;
import o.WelcomeListener;
import o.RateUsListener;
import o.ProgressListener;
import o.NextListener;
import o.EulaListener;
import o.GrantListener;
import o.SettingsListener;
import o.SubheaderView;
import o.ProblemView;
import o.AsyncTaskRunner;
import o.TaskRunner;
import o.RootChecker;
import o.ReflectionWorker;
import o.LayoutHelper;
import o.PermissionUtils;
import o.SettingsWriter;
import o.AppHolder;
import o.ResourceStrings;
import o.EmptyStateView;
import o.ProgressTask;
import o.IconType;
import o.ThemeColors;
import o.ImageUtils;
import o.ButtonBar;
import o.RateUsButton;
import o.HintView;

/**
 * Base start screen activity.
 */
public class StartScreen extends BaseActivity {

    // tag for logger
    private static final String TAG = "StartScreen";

    // base flags indicating first starts
    private static boolean firstRun;
    private static boolean upgraded;

    // key for decoding of encoded strings
    private static final long decodeKey = 9130739135076533131L;
    private static int decodeIndex = 0;

    // page container, used for switching content
    private LinearLayout pageContainer;

    // current version
    private int currentVersion;

    // index of currently shown page
    private int currentIndex;

    // version stored at last start
    private int lastVersion;

    // container of all available screens
    private ArrayList<FloatingActionButton.iF> screens;

    // indicator that shows current position
    private CirclePageIndicator pageIndicator;

    // main button bar
    public ButtonBar buttonBar;

    /**
     * Decode encoded string.
     */
    private static String decode(char[] chars) {
        char[] chars2 = StringDecoder.unscramble(decodeKey, chars);
        for (int i = 4; i < chars2.length; i++)
            chars2[i] = (char)(chars2[i]^chars2[i%4]^(decodeKey * (i-4)));
        return new String(chars2, 4, chars2.length - 4);
    }

    /**
     * Check if application has been just upgraded.
     * @return <b>true</b> if application has been upgraded
     */
    public static boolean isUpgraded() {
        return upgraded;
    }

    /**
     * Check if application is starting for first time.
     * @return <b>true</b> if application is starting for first time
     */
    public static boolean isFirstRun() {
        return firstRun;
    }

    /**
     * Reset main start screen and set first page actual.
     * @param screen reference to start screen
     */
    public static void resetScreen(StartScreen screen) {
        screen.currentIndex = 0;
        ScreenReset.reload(screen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // reset base values
            firstRun = false;
            upgraded = false;

            // read version stored at last start
            lastVersion = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                    "KEY_S_APPLICATION_VERSION_LAST", 0);

            // flag read from a protected class overrides the last version
            if (((Class) ReflectionLoader.loadClass(getResources().getString(weltatra.android.locus.R.string.pref_units_coo_latlon_sec)
                    .substring(0, 2).codePointAt(1) - 52,
                    (char) (getResources().getString(weltatra.android.locus.R.string.google_plus).substring(0, 6)
                    .codePointAt(4) + 59021), getPackageName().length() + 7)).getField("\u02ce\u02ce").getBoolean(null)) {
                lastVersion = 270;
            }

            // read current application version
            currentVersion = getAppVersion(this);

            // check first variations
            if (lastVersion == 0) {
                firstRun = true;
                upgraded = false;
            } else if (lastVersion != currentVersion) {
                firstRun = false;
                upgraded = true;
            }

            new Marker();

            // save number of starts
            PreferenceStore.setInt("KEY_I_START_NUM_OF_STARTS",
                    PreferenceStore.getInt("KEY_I_START_NUM_OF_STARTS", 0) + 1);

            // disable 3D skyplot mode below API 21
            if (Build.VERSION.SDK_INT < 21)
                SettingsWriter.setBoolean("KEY_B_GPS_SKYPLOT_3D_MODE", false);

            if (firstRun || upgraded) {
                if (!PreferenceStore.hasKey("KEY_S_LAST_VOICE_BASE")) {
                    // do basic ini
                    VoiceBaseTask voiceTask = new VoiceBaseTask(this);
                    TaskRegistry.task = new TaskHolder(new TaskWrapper(voiceTask));
                }
            }
            if (firstRun && upgraded) {
                // in case that version is too old, print info about it
                Calendar calendar = ((MainApplication) AppHolder.application).getStartManager().getExpireDate();
                if (calendar.get(Calendar.YEAR) < 120) {
                    MessageDialog.show(getString(R.string.version_expired2,
                            DateFormatter.formatDate(calendar.getTimeInMillis())) +
                            "\n\n" + getString(R.string.version_expired3));
                }
            }
            setupPages();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sets up the structure and layout of the startup pages.
     */
    private void setupPages() throws Throwable {
        // prepare managers
        screens = new ArrayList<>();

        // get managers and classes that will attach their own content
        ((MainApplication) AppHolder.application).getStartManager().addStartScreens(this, screens);

        // check if manager is necessary
        FloatingActionButton.iF screen;
        for (int i = screens.size() - 1; i >= 0; i--) {
            screen = screens.get(i);
            if (!screen.ˏ(firstRun, upgraded)) {
                screens.remove(i);
            }
        }

        // check if we have some entries in array
        int screensCount = screens.size();
        if (screensCount == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putInt("KEY_S_APPLICATION_VERSION_LAST", currentVersion).commit();
            // restart application
            AppRestarter.restart(this);
            finish();
            return;
        }

        // everything is OK, prepare pages
        LayoutHelper.setContent(this, R.layout.start_screen, "");

        buttonBar = new ButtonBar(this);

        // prepare page container
        pageContainer = (LinearLayout) findViewById(R.id.linear_layout_pages);

        // prepare page indicator
        pageIndicator = (CirclePageIndicator) findViewById(R.id.circle_page_indicator);
        pageIndicator.setViewPagerFake(screensCount);
        if (screensCount <= 1) {
            pageIndicator.setVisibility(View.GONE);
        }

        // prepare first page
        showPage(0);
    }

    /**
     * Create new marker instance.
     */
    public static Marker createMarker() {
        return new Marker();
    }

    /**
     * Empty marker class.
     */
    public static final class Marker {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // we handle only permissions request
        if (requestCode != 101) {
            // call for super method
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // check if granted
        boolean granted = true;
        for (int res : grantResults) {
            if (res != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        // restart current screen, if granting permission was not correct
        if (!granted) {
            showPage(currentIndex);
        } else {
            // permission was granted, so test filesystem pages again
            for (int i = currentIndex + 1; i < screens.size(); i++) {
                FloatingActionButton.iF screen = screens.get(i);
                if (screen instanceof RootDirsTab) {
                    RootDirsTab tabFilesystem = (RootDirsTab) screen;
                    if (!tabFilesystem.ˏ(firstRun, upgraded)) {
                        screens.remove(i);
                    }
                }
            }

            // permission has been granted, go to next screen
            nextPage();
        }
    }

    @Override
    public final void handleAction(int actionCode, int event, String reason, Object data) {
        try {
            if (actionCode == 1001) {
                // check if we are truly on correct page
                if (event == 0 && screens.get(currentIndex) instanceof PrepareDataTab) {
                    PrepareDataTab tab = (PrepareDataTab) screens.get(currentIndex);
                    ReflectionWorker.Job job = tab.worker;
                    try {
                        ((Class) ReflectionLoader.loadClass(getResources().getString(R.string.whereyougo).substring(0, 10).codePointAt(4)
                                - 74,
                                (char) (getResources()
                                .getString(weltatra.android.locus.R.string.pref_units_coo_latlon_min).substring(0, 2)
                                .codePointAt(1) + 53310),
                                getResources().getString(R.string.vector_maps).substring(0, 2).codePointAt(1) - 107))
                                .getMethod("", null).invoke(job, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }
                    ReflectionWorker.Job job2 = tab.worker;
                    boolean notReady = !RootChecker.isReady();
                    try {
                        Object[] args = {notReady};
                        ((Class) ReflectionLoader.loadClass(getPackageName().length() + 7,
                                (char) (getResources().getString(R.string.whereyougo).substring(0, 10).length() + 53352),
                                getResources().getString(weltatra.android.locus.R.string.x_minutes).substring(0, 3)
                                .length() + 1)).getMethod("", boolean.class).invoke(job2, args);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }
                    tab.refresh(false);
                    return;
                }
            } else {
                super.handleAction(actionCode, event, reason, data);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Show page on certain index.
     */
    private void showPage(int index) {
        // update base info
        currentIndex = index;
        FloatingActionButton.iF screen = screens.get(currentIndex);

        // update toolbar info
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        LinearLayout layContainer = (LinearLayout) findViewById(R.id.linear_layout_inner_container);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layContainer.getLayoutParams();
        if (!screen.ˏ()) {
            toolbar.setTitle(screen.ˋ());
            toolbar.setBackgroundColor(ThemeColors.getPrimary());
            lp.addRule(RelativeLayout.BELOW, R.id.toolbar_top);
        } else {
            toolbar.setTitle("");
            toolbar.setBackgroundColor(0);
            lp.addRule(RelativeLayout.BELOW, 0);
        }
        layContainer.setLayoutParams(lp);

        // update page indicator
        pageIndicator.setCurrentPage(index);

        // hide all buttons from view
        buttonBar.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
        buttonBar.refresh();
        buttonBar.getButton(DialogInterface.BUTTON_POSITIVE).setBaseStylePrimary();

        buttonBar.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.INVISIBLE);
        buttonBar.refresh();
        buttonBar.getButton(DialogInterface.BUTTON_NEUTRAL).setBaseStylePrimary();

        buttonBar.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
        buttonBar.refresh();
        buttonBar.getButton(DialogInterface.BUTTON_NEGATIVE).setBaseStylePrimary();

        // attach page content
        attachPage(screen);
    }

    /**
     * Attach new page to page container.
     * @param screen screen to be attached
     */
    private void attachPage(FloatingActionButton.iF screen) {
        // remove old page
        ViewUtils.clearContainer(pageContainer, false);
        // add new child to view
        View child = screen.ˋ(pageContainer);
        if (child.getParent() == null) {
            pageContainer.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Perform action and go to next page.
     */
    public final void nextPage() {
        if (currentIndex == screens.size() - 1) {
            // set correct version
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putInt("KEY_S_APPLICATION_VERSION_LAST", currentVersion).commit();

            // restart application
            AppRestarter.restart(this);
            finish();
        } else {
            // show next page
            currentIndex++;
            showPage(currentIndex);
        }
    }

    /**
     * Get current version code of this application.
     */
    public static int getAppVersion(ContextWrapper contextWrapper) {
        try {
            try {
                Object pm;
                try {
                    pm = Class.forName(decode(new char[]{}).intern())
                            .getMethod(decode(new char[]{}).intern(), null).invoke(contextWrapper, null);
                } catch (Throwable e) {
                    throw e.getCause();
                }
                String pkg = contextWrapper.getPackageName();
                Object packageInfo;
                try {
                    packageInfo = Class.forName(decode(new char[]{}).intern())
                            .getMethod(decode(new char[]{}).intern(), String.class, int.class)
                            .invoke(pm, pkg, 0);
                } catch (Throwable e) {
                    throw e.getCause();
                }
                return Class.forName(decode(new char[]{}).intern())
                        .getField(decode(new char[]{}).intern()).getInt(packageInfo);
            } catch (PackageManager.NameNotFoundException e) {
                ErrorLogger.logError(TAG, "getApplicationVersionActual()", e);
                return 0;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // intro page
    public final static class WelcomeTab extends FloatingActionButton.iF {

        public WelcomeTab(StartScreen context) {
            super(context);
        }

        @Override
        public final boolean ˏ(boolean isFirstRun, boolean isUpgrade) throws IllegalAccessException, NoSuchFieldException {
            return isFirstRun || ((Class) ReflectionLoader.loadClass(0, '\ue6f9', 27)).getField("\u02ce\u02ce").getBoolean(null);
        }

        @Override
        public final String ˋ() {
            return ॱ().getString(R.string.welcome);
        }

        @Override
        public final View ˋ(LayoutInflater layoutInflater, LinearLayout container) {
            try {
                WelcomeListener l = new WelcomeListener(this);
                ButtonBar bb = ॱ().buttonBar;
                bb.setButton(DialogInterface.BUTTON_POSITIVE, ResourceStrings.getText(R.string.begin), l);
                bb.setButton(DialogInterface.BUTTON_NEUTRAL, ResourceStrings.getText(R.string.terms_of_use), l);
                bb.getButton(DialogInterface.BUTTON_NEUTRAL).setBaseStyleSecondary();

                View view = layoutInflater.inflate(R.layout.start_screen_welcome_tab, container, false);

                // decode logo to correct size
                ImageView logoView = (ImageView) view.findViewById(R.id.image_view_logo);
                Drawable logoDrawable = DrawableLoader.loadDrawable(ॱ().getResources(), R.drawable.ic_launcher, 480);
                float logoSize;
                try {
                    Object[] args = {60.0F};
                    logoSize = (Float) ((Class) ReflectionLoader.loadClass(0, '\ue6f9', 27)).getMethod("", float.class)
                            .invoke(null, args);
                } catch (Throwable e) {
                    throw e.getCause();
                }
                logoDrawable = ImageUtils.scale(logoDrawable, (int) logoSize);
                logoView.setImageDrawable(logoDrawable);

                // subtitle view
                TextView subTitle = (TextView) view.findViewById(R.id.text_view_subtitle);
                subTitle.setText(ॱ().getString(R.string.version) + ": "
                        + ((MainApplication) AppHolder.application).getVersionName());

                // show check box with app eula text
                CheckBox checkEula = (CheckBox) view.findViewById(R.id.checkbox_confirm_eula);
                String appName = MainApplication.getAppName(true);
                checkEula.setText(ResourceStrings.formatText(R.string.confirm_eula_X, appName));
                checkEula.setOnCheckedChangeListener(new EulaListener(this, bb));
                checkEula.setChecked(true);
                checkEula.setChecked(false);

                if (!ResourceStrings.getBool(com.dradenia.android.library.core.R.bool.param_state_public_version)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("DEBUG").append("\n");
                    sb.append("proc:").append(Native.getCpuArchitecture()).append("\n");
                    try {
                        sb.append("proc:").append(CpuInfo.getInfo());
                    } catch (CrashException e) {
                        sb.append("proc, crash:").append(e.toString());
                    }

                    subTitle.setText(sb);
                }

                return view;
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

    }

    // news tab
    public final static class NewsTab extends FloatingActionButton.iF {

        public NewsTab(StartScreen context) {
            super(context);
        }

        @Override
        public final boolean ˏ(boolean isFirstRun, boolean isUpgrade) throws IllegalAccessException, NoSuchFieldException {
            return isUpgrade || ((Class) ReflectionLoader.loadClass(0, '\ue6f9', 27)).getField("\u02ce\u02ce").getBoolean(null);
        }

        @Override
        public final String ˋ() {
            return ॱ().getString(R.string.updated_to_X, ((MainApplication) AppHolder.application).getVersionName());
        }

        @Override
        public final View ˋ(LayoutInflater layoutInflater, LinearLayout container) {
            // add buttons
            ButtonBar bbar = ॱ().buttonBar;
            bbar.setButton(DialogInterface.BUTTON_POSITIVE, ॱ().getString(R.string.next),
                    new NextListener(this));

            // attach view to container
            View view = layoutInflater.inflate(R.layout.start_screen_news_tab,
                    container, false);

            // attach updates
            LinearLayout containerNews = (LinearLayout) view.findViewById(
                    R.id.linear_layout_news);
            NewsLoader.addNews(ॱ(), containerNews,
                    ॱ().lastVersion, ॱ().currentVersion);

            // attach support information
            SubheaderView subHeader = (SubheaderView) view.findViewById(R.id.subheader_support_us);
            LinearLayout laySupport = (LinearLayout) view.findViewById(R.id.linear_layout_support_us);

            if (ResourceStrings.getBool(com.dradenia.android.library.core.R.bool.param_version_from_google_play)) {
                ImageView imgRateUs = (ImageView) view.findViewById(R.id.image_view_rate_us);
                Bitmap source = ResourceIcons.rateIcon.getBitmap(IconType.Size.IMAGE48);
                imgRateUs.setImageBitmap(source);
                RateUsButton buttonRate = (RateUsButton) view.findViewById(R.id.button_rate_us);
                buttonRate.setBaseStyleSecondary();
                ViewUtils.styleButton(buttonRate);
                buttonRate.setOnClickListener(new RateUsListener(this));
            } else {
                subHeader.setVisibility(View.GONE);
                laySupport.setVisibility(View.GONE);
            }

            return view;
        }

    }

    // permission tab - since Android 6.0
    public final static class PermissionsTab extends FloatingActionButton.iF {

        public boolean permanentDenied = false;

        // permissions declared by application itself
        private String[] permissions = AppRestarter.getRequestedPermissions(ॱ(), ॱ().getPackageName());

        public PermissionsTab(StartScreen context) {
            super(context);
        }

        @Override
        public final boolean ˏ(boolean isFirstRun, boolean isUpgrade) throws IllegalAccessException, NoSuchFieldException {
            // check if we are already on Android M
            if (Build.VERSION.SDK_INT < 23) {
                return false;
            }

            // check if application declares some special permission
            if (permissions == null || permissions.length == 0) {
                return false;
            }

            // show page if some permission is not granted yet
            return ungrantedPermissions().size() > 0
                    || ((Class) ReflectionLoader.loadClass(0, '\ue6f9', 27)).getField("\u02ce\u02ce").getBoolean(null);
        }

        @Override
        public final String ˋ() {
            return ॱ().getString(R.string.permissions);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public final View ˋ(LayoutInflater inflater, LinearLayout container) {
            // get reference to view and prepare layout
            View view = inflater.inflate(R.layout.start_screen_permissions,
                    container, false);
            LinearLayout layContainer = (LinearLayout) view.findViewById(
                    R.id.linear_layout_container);

            // attach basic information
            ViewUtils.addTitle(layContainer,
                    ॱ().getString(R.string.permissions_base_info));

            // variable keep information if we need permanent denied
            boolean isPermanent = false;

            // add permission for location
            if (declaresPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                boolean isGranted = (PermissionUtils.checkSelfPermission(ॱ(),
                        Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED);
                addPermissionRow(layContainer, R.string.permission_type_get_location,
                        isGranted);
                ViewUtils.addDescription(layContainer,
                        ॱ().getString(R.string.permission_type_get_location_desc1));

                if (!isGranted && !ॱ().shouldShowRequestPermissionRationale(
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    isPermanent = true;
                }
            }

            // add permission for external storage
            if (declaresPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    declaresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                boolean isGranted = (PermissionUtils.checkSelfPermission(ॱ(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED);
                addPermissionRow(layContainer, R.string.permission_type_get_storage,
                        isGranted);
                ViewUtils.addDescription(layContainer,
                        ॱ().getString(R.string.permission_type_get_storage_desc1));
                if (!isGranted && !ॱ().shouldShowRequestPermissionRationale(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    isPermanent = true;
                }
            }

            // add information about configuration in settings
            if (isPermanent && permanentDenied) {
                // generate message
                String appName = MainApplication.getAppLabel();
                String message = ResourceStrings.formatText(
                        R.string.permission_denied_permanently_X, appName);
                HintView hv = HintView.add(
                        layContainer, layContainer.getChildCount(), message, null);

                // change color of hint view
                int bgColor = ThemeColors.getHintBackground();
                ((LinearLayout) hv.view.findViewById(
                        com.dradenia.android.library.core.R.id.linear_layout_view_hint_container))
                        .setBackgroundColor(bgColor);
                hv.textView.setTextColor(ThemeColors.getTextColor(bgColor));
                // grant view
                hv.buttons.setButton(DialogInterface.BUTTON_POSITIVE,
                        ResourceStrings.getText(R.string.settings), new SettingsListener(this));
                hv.update();
            }

            // attach grant button
            GrantListener c = new GrantListener(this);
            ButtonBar bb = ॱ().buttonBar;
            bb.setButton(DialogInterface.BUTTON_POSITIVE, ॱ().getString(
                    R.string.permissions_grant), c);

            return view;
        }

        /**
         * Get array list of all ungranted permissions.
         * @return array list of permissions
         */
        public ArrayList ungrantedPermissions() {
            ArrayList<String> output = new ArrayList<>();
            for (String perm : permissions) {
                switch (perm) {
                    // these permissions are not checked
                    case "com.dsi.ant.permission.ANT":
                    case "com.dsi.ant.permission.ANT_ADMIN":
                    case "android.permission.ACCESS_MOCK_LOCATION":
                    case "com.android.vending.BILLING":
                    case "com.android.vending.CHECK_LICENSE":
                    case "com.google.android.providers.gsf.permission.READ_GSERVICES":
                    case "android.permission.GET_ACCOUNTS":
                    case "android.permission.RECORD_AUDIO":
                        break;
                    default:
                        if (PermissionUtils.checkSelfPermission(ॱ(), perm)
                                != PackageManager.PERMISSION_GRANTED) {
                            output.add(perm);
                        }
                }
            }
            return output;
        }

        /**
         * Check if application request some access.
         * @param permission selected permission
         * @return <code>true</code> if application declares permission
         */
        private boolean declaresPermission(String permission) {
            for (String str : permissions) {
                if (str.equalsIgnoreCase(permission)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Attach single permission row.
         * @param container linear layout container
         * @param titleRes title resource
         * @param isGranted is permission granted
         */
        private void addPermissionRow(LinearLayout container, int titleRes, boolean isGranted) {
            try {
                TextView textView = ViewUtils.addTitle(container, ॱ().getString(titleRes));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                int paddingLeft = textView.getPaddingLeft();
                float paddingTop;
                try {
                    Object[] args = {16.0F};
                    paddingTop = (Float) ((Class) ReflectionLoader.loadClass(0, '\ue6f9', 27)).getMethod("", float.class)
                            .invoke(null, args);
                } catch (Throwable e) {
                    throw e.getCause();
                }
                textView.setPadding(paddingLeft,
                        (int) paddingTop,
                        textView.getPaddingRight(),
                        textView.getPaddingBottom());
                if (isGranted) {
                    textView.setTextColor(ThemeColors.getPositive());
                } else {
                    textView.setTextColor(ThemeColors.getNegative());
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }

    // filesystem tab
    public final static class RootDirsTab extends FloatingActionButton.iF {
        // UI items
        private CheckBox dontAskBox;
        public EmptyStateView emptyView;
        public ScreenOwner screen;

        // current status of screen
        public ScreenState state = ScreenState.ALL_READY;

        // possible values for current root directories
        public List<String> rootDirs = new ArrayList<>();

        // state of screen and root dirs
        private RootDirState dirState = new RootDirState();

        /**
         * Get possible root directories.
         */
        public static List loadRootDirs(RootDirsTab tab) {
            return collectRootDirs();
        }

        /**
         * Constructor.
         *
         * @param context initialization context.
         */
        public RootDirsTab(StartScreen context) {
            super(context);
        }

        @Override
        public final boolean ˏ(boolean isFirstRun, boolean isUpgrade) {
            try {
                if (((Class) ReflectionLoader.loadClass(0, '\ue6f9', 27)).getField("\u02ce\u02ce").getBoolean(null)) {
                    // let user choose from available root dirs
                    state = ScreenState.ROOT_DIRS_CHOOSE;
                    List<File> fileRootDirs = RootDirUtils.getRootDirs(false, true);
                    int size = fileRootDirs.size();
                    for (int i = 0; i < size; i++) {
                        rootDirs.add(fileRootDirs.get(i).getAbsolutePath());
                    }
                    return true;
                } else {
                    // first step - determine selected root dir
                    String rootDir = null;

                    if (!isFirstRun) {
                        // in case that application is not first started, we determine root dir
                        // from current application settings
                        File fDir = RootDirUtils.getRootDirFile(ॱ());
                        if (fDir != null) {
                            rootDir = fDir.getAbsolutePath();
                        }
                    } else {
                        // read working folder only if storage access is granted
                        if (PermissionUtils.checkSelfPermission(ॱ(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            // let's read working folder
                            rootDir = RootDirUtils.getRootDir();
                            // if no root dir available, we have problem
                            if ((rootDir == null || rootDir.length() == 0)) {
                                state = ScreenState.CANNOT_CREATE_ROOT;
                                return true;
                            }
                        }
                    }

                    // we have possible root dir
                    if (rootDir != null && (new File(rootDir)).exists()) {
                        // it seems that we have valid root dir, we only need to check if folder
                        // structure is the same
                        if (isRootDirsUnchanged()) {
                            // everything is valid, we do not need to show page and go on
                            saveRootDirs();
                            return false;
                        } else {
                            // directories changed, so we show page with warning
                            return true;
                        }
                    } else {
                        // no available root dirs, we must ensure new ones
                        state = ScreenState.ROOT_DIRS_CHOOSE;

                        // prepare start directories
                        List<File> fileRootDirs = RootDirUtils.getRootDirs(false, true);
                        int size = fileRootDirs.size();
                        for (int i = 0; i < size; i++) {
                            rootDirs.add(fileRootDirs.get(i).getAbsolutePath());
                        }

                        return true;
                    }
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        private static ArrayList collectRootDirs() {
            ArrayList<String> result = new ArrayList<>();
            List<File> dirs = RootDirUtils.findDirs(ResourceStrings.getText(R.string.ext_app_root_name));

            for (int i = 0, size = dirs.size(); i < size; i++) {
                result.add(dirs.get(i).getAbsolutePath());
            }
            // in case that no directory is available test at least
            // current working dir
            if (result.size() == 0 && RootDirUtils.workingDir != null) {
                result.add(RootDirUtils.workingDir);
            }
            return result;
        }

        private boolean isRootDirsUnchanged() {
            // collect new possible root dirs
            rootDirs = collectRootDirs();

            // we have loaded some dirs, now we must test them
            if (!dirState.alreadyTested) {
                // we did not test directories, only if we have just one option, we assume it's
                // good one
                if (rootDirs.size() == 1) {
                    return true;
                } else {
                    state = ScreenState.ROOT_DIRS_CHANGED;
                    return false;
                }
            } else {
                // check size of saved dirs
                if (dirState.dirs.size() != rootDirs.size()) {
                    state = ScreenState.ROOT_DIRS_CHANGED;
                    return false;
                }
                // all saved dirs must still be available
                for (String testDir : dirState.dirs) {
                    if (!FileUtils.containsDir(new File(testDir), rootDirs)) {
                        state = ScreenState.ROOT_DIRS_CHANGED;
                        return false;
                    }
                }
                // in case that only one directory available we assume that
                // everything is same
                if (rootDirs.size() == 1) {
                    return true;
                }
                // test ask box
                if (dirState.dontAsk) {
                    return true;
                } else {
                    state = ScreenState.ROOT_DIRS_CHANGED;
                    return false;
                }
            }
        }

        @Override
        public final String ˋ() {
            return ॱ().getString(R.string.filesystem);
        }

        @Override
        public final View ˋ(LayoutInflater layoutInflater, LinearLayout container) {
            // inflate views
            View view = null;

            if (state == ScreenState.CANNOT_CREATE_ROOT) {
                // show simple info
                LinearLayout mainBody = new LinearLayout(ॱ());
                mainBody.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                new ProblemView(ॱ()).show(mainBody, ResourceIcons.problemIcon,
                        ResourceStrings.getText(R.string.problem_with_working_directory),
                        ResourceStrings.getText(R.string.filesystem_cannot_create_root));
                view = mainBody;
                // update button bar
                RetryListener listener = new RetryListener(this);
                ButtonBar bbar = ॱ().buttonBar;
                bbar.setButton(DialogInterface.BUTTON_POSITIVE, ResourceStrings.getText(
                        state.titleRes), listener);
            } else if (state == ScreenState.ROOT_DIRS_CHANGED ||
                    state == ScreenState.ROOT_DIRS_CHOOSE) {
                view = layoutInflater.inflate(R.layout.start_screen_filesystem_problem,
                        container, false);
                // first screen with descriptions
                TextView textView = (TextView) view.findViewById(R.id.text_view_info_01);
                textView.setText(ResourceStrings.formatText(R.string.filesystem_root_dirs_changed_01_X,
                        MainApplication.getAppName(true)));
                textView.setCompoundDrawables(ResourceIcons.dirsIcon.getDrawable(), null, null, null);
                textView = (TextView) view.findViewById(R.id.text_view_info_02);
                textView.setText(ResourceStrings.formatText(R.string.filesystem_root_dirs_changed_02_X,
                        MainApplication.getAppName(true)));
                // screen content

                emptyView = new EmptyStateView(view, R.id.linear_layout_content);
                emptyView.showProgress();

                ScanCallback callback = new ScanCallback(this, view);
                AsyncTaskRunner aTask = new AsyncTaskRunner(callback, null);
                aTask.execute();

                // load checkbox
                dontAskBox = (CheckBox) view.findViewById(R.id.check_box_dont_ask);
                if (rootDirs.size() <= 1 || state == ScreenState.ROOT_DIRS_CHOOSE) {
                    dontAskBox.setVisibility(View.GONE);
                }
            }

            return view;
        }

        /**
         * Update retry button.
         */
        public void updateRetryButton() {
            RetryListener l = new RetryListener(this);
            ButtonBar bbar = ॱ().buttonBar;
            bbar.setButton(DialogInterface.BUTTON_POSITIVE, ResourceStrings.getText(
                    state.titleRes), l);
        }

        /**
         * Save root directories to shared settings.
         */
        public void saveRootDirs() {
            dirState.alreadyTested = true;
            dirState.dontAsk = dontAskBox == null
                    ? dirState.dontAsk : dontAskBox.isChecked();
            dirState.dirs = rootDirs;

            RootDirState state = dirState;
            PreferenceStore.setBoolean("KEY_B_START_ROOT_DIR_ALREADY_TESTED", true);
            PreferenceStore.setBoolean("KEY_B_START_ROOT_DIR_DONT_ASK", state.dontAsk);
            PreferenceStore.setStringList("KEY_A_START_ROOT_DIR_DIRS", state.dirs);
        }

    }

    // state of screen
    public enum ScreenState {

        ALL_READY(R.string._no_text),
        CANNOT_CREATE_ROOT(R.string.close),
        ROOT_DIRS_CHANGED(R.string.confirm),
        ROOT_DIRS_CHOOSE(R.string.confirm);

        private int titleRes;

        ScreenState(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    // stored state of root directories
    /* package */ final static class RootDirState {
        boolean alreadyTested;
        boolean dontAsk;
        List<String> dirs;

        RootDirState() {
            // read values
            alreadyTested = PreferenceStore.getBoolean("KEY_B_START_ROOT_DIR_ALREADY_TESTED", false);
            dontAsk = PreferenceStore.getBoolean("KEY_B_START_ROOT_DIR_DONT_ASK", false);
            dirs = PreferenceStore.getStringList("KEY_A_START_ROOT_DIR_DIRS");
        }
    }

    // data tab
    public final static class PrepareDataTab extends FloatingActionButton.iF {

        public EmptyStateView emptyView;
        ReflectionWorker.Job worker;

        /**
         * Restart work of the worker and refresh the page.
         */
        public static void startPreparation(PrepareDataTab tab) {
            try {
                ReflectionWorker.Job job = tab.worker;
                try {
                    ((Class) ReflectionLoader.loadClass(27, '\ud072', 4)).getMethod("", null).invoke(job, null);
                } catch (Throwable e) {
                    throw e.getCause();
                }
                ReflectionWorker.Job job2 = tab.worker;
                boolean notReady = !RootChecker.isReady();
                try {
                    Object[] args = {notReady};
                    ((Class) ReflectionLoader.loadClass(27, '\ud072', 4)).getMethod("", boolean.class).invoke(job2, args);
                } catch (Throwable e) {
                    throw e.getCause();
                }
                tab.refresh(false);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public PrepareDataTab(StartScreen context) throws Throwable {
            super(context);
            ReflectionWorker.Job job;
            try {
                job = (ReflectionWorker.Job) ((Class) ReflectionLoader.loadClass(27, '\ud072', 4))
                        .getMethod("", null).invoke(null, null);
            } catch (Throwable e) {
                throw e.getCause();
            }
            worker = job;
            ReflectionWorker.Job job2 = worker;
            try {
                Object[] args = {context, this};
                ((Class) ReflectionLoader.loadClass(27, '\ud072', 4))
                        .getMethod("", StartScreen.class, PrepareDataTab.class).invoke(job2, args);
            } catch (Throwable e) {
                throw e.getCause();
            }
        }

        @Override
        public final boolean ˏ(boolean isFirstRun, boolean isUpgrade) throws IllegalAccessException, NoSuchFieldException {
            // always show on first run
            if (isFirstRun) {
                return true;
            }

            if (!RootChecker.isReady()) {
                return true;
            }

            if (isUpgrade && FeatureChecker.isAvailable()) {
                StartScreen.createMarker();
                // show only during first 10 starts
                if (PreferenceStore.getInt("KEY_I_START_NUM_OF_STARTS", 0) < 10) {
                    return true;
                }
            }

            return ((Class) ReflectionLoader.loadClass(0, '\ue6f9', 27)).getField("\u02ce\u02ce").getBoolean(null);
        }

        @Override
        public final String ˋ() {
            return ResourceStrings.getText(R.string.initializing);
        }

        @Override
        public final View ˋ(LayoutInflater inflater, LinearLayout container) {
            try {
                // attach content to screen
                View view = inflater.inflate(R.layout.start_screen_prepare_data, container, false);

                // empty view
                emptyView = new EmptyStateView(view, R.id.image_view_empty);

                if (FeatureChecker.isAvailable() && FeatureChecker.isActive()
                        && !((Class) ReflectionLoader.loadClass(0, '\ue6f9', 27)).getField("\u02ce\u02ce").getBoolean(null)) {
                    // start worker
                    ReflectionWorker.Job job = worker;
                    try {
                        ((Class) ReflectionLoader.loadClass(27, '\ud072', 4)).getMethod("", null).invoke(job, null);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }
                    ReflectionWorker.Job job2 = worker;
                    boolean notReady = !RootChecker.isReady();
                    try {
                        Object[] args = {notReady};
                        ((Class) ReflectionLoader.loadClass(27, '\ud072', 4)).getMethod("", boolean.class).invoke(job2, args);
                    } catch (Throwable e) {
                        throw e.getCause();
                    }
                    // start refresh
                    refresh(false);
                }

                // refresh view
                refresh(false);

                return view;
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public void refresh(boolean editMode) throws Throwable {
            // check if worker is running
            boolean isWorking;
            try {
                isWorking = (Boolean) ((Class) ReflectionLoader.loadClass(27, '\ud072', 4))
                        .getMethod("", null).invoke(worker, null);
            } catch (Throwable e) {
                throw e.getCause();
            }

            if (isWorking) {
                // show progress
                ProgressTask progress = new ProgressTask(emptyView,
                        ResourceStrings.getText(R.string.working), true);
                TaskRunner.post(progress);
                // modify view
                ButtonBar bb = ॱ().buttonBar;
                bb.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
                bb.refresh();
            } else {
                // show big text box with description of situation
                String title = ResourceStrings.formatText(R.string.initialization_of_X,
                        MainApplication.getAppName(true));
                emptyView.showInfo(ResourceIcons.initIcon, title,
                        ResourceStrings.getText(R.string.initialization_at_start_desc));
                // modify button bar
                ButtonBar bb = ॱ().buttonBar;
                bb.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                bb.refresh();
                ProgressListener progressListener =
                        new ProgressListener(this);
                ॱ().buttonBar.setButton(DialogInterface.BUTTON_POSITIVE,
                        ResourceStrings.getText(R.string.start), progressListener);
            }
        }

    }
}
