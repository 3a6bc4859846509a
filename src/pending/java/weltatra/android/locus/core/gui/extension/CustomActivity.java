package weltatra.android.locus.core.gui.extension;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradenia.locus.data.impor.ImportSpecifyLocation;
import com.dradenia.locus.data.io.osm.OsmNotesDialog;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.settings.checks.SettingsChecker;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ScreenOnOffHandler;
import com.dradenia.locus.utils.ViewUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.lang.reflect.Field;
import java.security.InvalidParameterException;
import java.util.ArrayList;

import weltatra.android.locus.core.AppLifecycle;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.utils.ActionTracker;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.StreamUtils;

public class CustomActivity extends AppCompatActivity {

    // Tag for logger
    final String logTag = "CustomActivity:" + getClass().getName();

    /**
     * Pendingintent used for call custom Intent via callCustomIntent() method. This
     * intent is received in method onActivityResult() and result is handled
     * via pending callback.
     */
    private static Intent pendingIntent;
    /**
     * Request code used for intent call.
     */
    private static int pendingRequestCode;
    /**
     * Pending result callback.
     */
    private static ActivityResultCallback pendingCallback;
    /**
     * Generic handler to post events.
     */
    public Handler handler;

    // variables about definition of side payne - it's NULL is Sliding menu is not used
    // in this kind of Activity
    DrawerLayout drawerLayout;
    FrameLayout sidePanelLayout;
    ArrayList sidePanelTags;

    // state of activity
    private State state = State.ON_CREATE;
    // action mode
    private ActionMode actionMode;

    // ************************************************
    // CORE
    // ************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.logD(getLocalClassName(), "onCreate(), id:" + this.hashCode());
        // Any exception here skips all later steps, including customOnCreate2, and is only logged.
        try {
            // force overflow menu button to be visible
            try {
                // Clears a private framework field through reflection so the overflow menu button
                // is shown even on devices with a hardware menu key. If the field does not exist,
                // the exception is logged and creation continues.
                ViewConfiguration config = ViewConfiguration.get(this);
                Field menuKeyField = ViewConfiguration.class
                        .getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (Exception ex) {
                Logger.logV(logTag, "getOverflowMenu(), 'sHasPermanentMenuKey' not exists");
            }
            // setTheme must run before super.onCreate for the theme to apply to views created
            // afterwards.
            if (getActivityMode() == ActivityMode.FULL_SCREEN) {
                setTheme(R.style.AppTheme);
            }

            // check for lock params
            boolean orLock = false;
            // 0 = no lock, 1 = lock every screen, 2 = lock only MainActivity; other values also
            // mean no lock.
            int lockMode = AppSettings2.getInt("KEY_I_SCREENS_LOCK_ORIENTATION", 0);
            if (lockMode == 0) {
                // no settings
            } else if (lockMode == 1) {
                orLock = true;
            } else if (lockMode == 2) {
                // this version's main screen is MainActivityMap, which is no CustomActivity, so mode 2
                // locks none of these screens
                orLock = (((Activity) this) instanceof MainActivityMap);
            }

            // The initial value is always overwritten. With a lock, mode 0 gives portrait, 1
            // landscape and anything else USER. Without a lock it is USER.
            int orientation = 1;
            lockMode = AppSettings2.getInt("KEY_I_SCREENS_LOCK_ORIENTATION_MODE", 0);
            if (orLock) {
                if (lockMode == 0) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (lockMode == 1) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
                }
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
            }
            // The orientation is requested only when it differs, so no change is requested for the
            // orientation the activity already has.
            if (getRequestedOrientation() != orientation) {
                setRequestedOrientation(orientation);
            }

            super.onCreate(savedInstanceState);

            try {
                // Failures of ActivityHelper are logged and do not abort creation.
                if (ActivityHelper.getInstance() != null) {
                    ActivityHelper.getInstance().onActivityCreated();
                }
            } catch (Exception e) {
                Logger.logException(logTag, "onCreate()", e);
            }

            // initialize MainApplication
            // (this version's application is an app.base.BaseApplication, which ApplicationMap extends)
            ((app.base.BaseApplication) getApplication()).initialize();

            // initialize basics
            this.state = State.ON_CREATE;
            // Created in onCreate on the UI thread, so posted work runs on the main looper.
            handler = new Handler();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // call custom logic
            customOnCreate2(this);
        } catch (Exception ex) {
            Logger.logError(getLocalClassName(), "onCreate()", ex);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Dialog mode is applied after super.setContentView, so the window already holds the
        // layout.
        if (getActivityMode() == ActivityMode.DIALOG) {
            DialogUtils.applyDialogMode((Activity) this);
        }
    }

    /**
     * Static and taking a plain Activity, so it uses no CustomActivity fields.
     */
    protected static void customOnCreate2(Activity activity) {
        // initialize some way of tracking usage if necessary
        try {
            Uri uri = activity.getIntent().getData();
            if (uri != null) {
                // With utm_source present, the campaign is the URI path, not the query value.
                // referrer is read only when utm_source is absent. Errors here are logged and
                // setup continues.
                if (uri.getQueryParameter("utm_source") != null) {
                    String ut = uri.getPath();
                    ActionTracker.instance.setCampaign(ut);
                } else if (uri.getQueryParameter("referrer") != null) {
                    String ref = uri.getQueryParameter("referrer");
                    ActionTracker.instance.setReferrer(ref);
                }
            }
        } catch (Exception ex) {
            Logger.logE(activity.getLocalClassName(), "customOnCreate(), Analytics handling");
        }

        // this version's lock-screen switch (KEY_B_GLOBAL_DISABLE_LOCK_SCREEN), as BaseDrawerActivity applies it
        app.holder.AppUtils.setShowOverLockScreen(activity, (Boolean) app.locus.background.BoolPrefs.getBoolPref().getValue());

        // set dimension
        Point point = ViewUtils.getScreenSize(activity.getWindow());
        DisplayUtils.screenWidth = point.x;
        DisplayUtils.screenHeight = point.y;
    }

    @Override
    public void onStart() {
        Logger.logD(getLocalClassName(), "onStart(), id:" + this.hashCode());
        try {
            super.onStart();

            this.state = State.ON_START;
            customOnStart(this);
        } catch (Exception ex) {
            Logger.logError(getLocalClassName(), "onStart()", ex);
        }
    }

    /**
     * Fullscreen flags are reapplied on every start, so a changed setting takes effect when a
     * screen starts again.
     */
    protected static void customOnStart(Activity activity) {
        setFullScreen2(activity);

        // initialize some way of tracking usage if necessary
        ActionTracker.instance.trackScreen(Logger.getScreenName(activity.getLocalClassName()));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState != null) {
            boolean isSlidingMenuOpen = savedInstanceState.getBoolean("SlidingActivityHelper.open");
            boolean isSecondaryMenuOpen = savedInstanceState.getBoolean("SlidingActivityHelper.secondary");
        }
    }

    @Override
    public void onResume() {
        Logger.logD(getLocalClassName(), "onResume(), id:" + this.hashCode());
        try {
            super.onResume();
            this.state = State.ON_RESUME;

            // check dimension
            Point point = ViewUtils.getScreenSize(getWindow());
            DisplayUtils.screenWidth = point.x;
            DisplayUtils.screenHeight = point.y;

            customOnResume2(this);
            onCustomResume();
        } catch (Exception ex) {
            Logger.logError(getLocalClassName(), "onResume()", ex);
        }
    }

    protected void onCustomResume() {}

    /**
     * Another activity keeps the current-activity slot while it is a CustomActivity in ON_CREATE,
     * ON_RESUME or ON_DESTROY. It loses the slot in ON_START, ON_PAUSE or ON_STOP. A
     * non-CustomActivity always loses it, since its state cannot be read here.
     */
    protected static void customOnResume2(Activity activity) {
        Logger.logD(activity.getLocalClassName(), "customOnResume(), id:" + activity.hashCode() +
                ", previous:" + AppSettings2.getCurrentActivity() +
                ", finishing:" + activity.isFinishing() + ", active:" + activity.getWindow().isActive());

        // we only inform AppSettings class about this activity
        // ONLY if
        // - current activity in AppSettings is this or none
        // - or current it's an activity that is inactive
        Activity curr = AppSettings2.getCurrentActivity();
        if (curr == null || curr == activity) {
            // this activity is the same or current is null
            AppSettings2.setCurrentActivity(activity);
        } else if (curr instanceof CustomActivity) {
            CustomActivity customActivity = (CustomActivity) curr;
            if (customActivity.state == State.ON_START || customActivity.state == State.ON_PAUSE ||
                    customActivity.state == State.ON_STOP) {
                AppSettings2.setCurrentActivity(activity);
            }
        } else {
            // it's not a CustomActivity
            AppSettings2.setCurrentActivity(activity);
        }

        // Called on every resume, also when this activity did not take the current-activity slot.
        LocationProvider.onActivityResumed();

        SettingsChecker.check(activity);
    }

    @Override
    public void onPause() {
        Logger.logD(getLocalClassName(), "onPause(), id:" + this.hashCode());
        try {
            super.onPause();

            this.state = State.ON_PAUSE;
            customOnPause2(this);
        } catch (Exception ex) {
            Logger.logError(getLocalClassName(), "onPause()", ex);
        }
    }

    protected static void customOnPause2(Activity activity) {
        // The pause is reported to AppLifecycle only while the window reports itself active.
        if (activity.getWindow().isActive()) {
            Logger.logD(activity.getLocalClassName(), "customOnPause(), id:" + activity.hashCode() +
                    ", current:" + AppSettings2.getCurrentActivity() +
                    ", finishing:" + activity.isFinishing() + ", active:" + activity.getWindow().isActive());
            AppLifecycle.onActivityPaused();
        }
    }

    @Override
    public void onStop() {
        Logger.logD(getLocalClassName(), "onStop(), id:" + this.hashCode());
        try {
            super.onStop();

            this.state = State.ON_STOP;
            customOnStop2(this);
        } catch (Exception ex) {
            Logger.logError(getLocalClassName(), "onStop()", ex);
        }
    }

    /**
     * Only the activity holding the slot clears it. A late stop of an older activity, arriving
     * after a newer one resumed, leaves the newer registration in place.
     */
    protected static void customOnStop2(Activity activity) {
        // clear current activity in settings
        if (AppSettings2.getCurrentActivity() == activity) {
            AppSettings2.setCurrentActivity((Activity) null);
        }
        Logger.logD(activity.getLocalClassName(), "customOnStop(), id:" + activity.hashCode() +
                ", current:" + AppSettings2.getCurrentActivity() +
                ", finishing:" + activity.isFinishing() + ", active:" + activity.getWindow().isActive());
    }

    @Override
    public void onDestroy() {
        Logger.logD(getLocalClassName(), "onDestroy(), id:" + this.hashCode());
        try {
            super.onDestroy();

            this.state = State.ON_DESTROY;

            // unbind all views to destroy all pictures if possible
            View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            unbindViews(rootView);
        } catch (Exception ex) {
            Logger.logError(getLocalClassName(), "onDestroy()", ex);
        }
    }

    /**
     * Unbind all views.
     *
     * @param view view to unbind
     */
    public static void unbindViews(View view) {
        if (view == null) {
            return;
        }

        unbindViewReferences(view);
        if (view instanceof ViewGroup) {
            unbindViewGroupReferences2((ViewGroup) view);
        }
        // System.gc only requests a collection.
        System.gc();
    }

    /**
     * Unbind ViewGroup.
     *
     * @param viewGroup view group to unbind
     */
    public static void unbindViewGroupReferences2(ViewGroup viewGroup) {
        if (viewGroup == null) {
            Logger.logW("CustomActivity", "unbindViewGroupReferences(), attempt to unbind null viewGroup");
            return;
        }

        // The count is read once and removeAllViews runs only after the loop, so child indices
        // stay valid during the recursive walk.
        int nrOfChildren = viewGroup.getChildCount();
        for (int i = 0; i < nrOfChildren; i++) {
            View view = viewGroup.getChildAt(i);
            unbindViewReferences(view);
            if (view instanceof ViewGroup)
                unbindViewGroupReferences2((ViewGroup) view);
        }
        // AdapterView subclasses throw on removeAllViews; such failures are ignored so unbinding
        // of the remaining tree still completes.
        try {
            viewGroup.removeAllViews();
        } catch (Exception ex) {}
    }

    /**
     * Each listener is cleared in its own try, because some views reject a listener setter
     * (AdapterView throws on setOnClickListener). One failure must not stop the rest.
     */
    private static void unbindViewReferences(View view) {
        try {
            view.setOnClickListener(null);
        } catch (Throwable e) {}
        try {
            view.setOnCreateContextMenuListener(null);
        } catch (Throwable e) {}
        try {
            view.setOnFocusChangeListener(null);
        } catch (Throwable e) {}
        try {
            view.setOnKeyListener(null);
        } catch (Throwable e) {}
        try {
            view.setOnLongClickListener(null);
        } catch (Throwable e) {}
        try {
            view.setOnClickListener(null);
        } catch (Throwable e) {}

        // Clearing the drawable callback drops the drawable's reference back to the view.
        Drawable bg = view.getBackground();
        if (bg != null) {
            bg.setCallback(null);
        }

        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable imageViewBackground = imageView.getDrawable();
            if (imageViewBackground != null) {
                imageViewBackground.setCallback(null);
            }
            // For image views the image and the background are both cleared; other views keep
            // their background drawable.
            imageView.setImageDrawable(null);
            ViewUtils.setBackground(view, null);
        }

        // The WebView is destroyed and must not be used afterwards.
        if (view instanceof WebView) {
            ((WebView) view).destroyDrawingCache();
            ((WebView) view).destroy();
        }
    }

    // ************************************************
    // BY INTENT COMMUNICATION
    // ************************************************

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Failures are shown to the user and not rethrown, so the caller gets neither an exception
        // nor a result.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException anf) {
            Logger.logError(logTag, "startActivityForResult(" + intent + ", " + requestCode + ")", anf);
            if (intent == pendingIntent) {
                pendingIntent = null;
                pendingRequestCode = 0;
                pendingCallback = null;
            }
            UtilsNotify.showEmphasized(R.string.missing_application);
        } catch (Exception ex) {
            Logger.logError(logTag, "startActivityForResult(" + intent + ", " + requestCode + ")", ex);
            UtilsNotify.showUnexpectedError();
        }
    }

    /**
     * Call a system Intents with defined callback.
     *
     * @param intent  intent to call
     * @param code    requestCode
     * @param handler callback
     */
    public final void callCustomIntent2(Intent intent, int code, ActivityResultCallback handler) {
        // The pending fields are static, so there is one outstanding request for all
        // CustomActivity instances and it survives recreation of the activity. A second call
        // before the result arrives overwrites the first callback.
        Logger.logV(logTag, "callCustomIntent(" + intent + ", " + code + ", " + handler + ")");

        // store received callback
        pendingIntent = intent;
        pendingRequestCode = code;
        pendingCallback = handler;

        // start activity for result
        startActivityForResult(pendingIntent, pendingRequestCode);
        Logger.logV(logTag, "callCustomIntent(), request send");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logI(logTag, "onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");

        // check if we have callback for this request code
        if (pendingIntent != null && pendingCallback != null && requestCode == pendingRequestCode) {
            // we received pending intent initiated via callCustomIntent()
            // method

            // firstly notify callback, after that clear all prepared objects
            pendingCallback.handleResult(resultCode, data);
            pendingIntent = null;
            pendingRequestCode = 0;
            pendingCallback = null;
        } else if (requestCode == 20500) {
            OsmNotesDialog fragment = (OsmNotesDialog)
                    getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_OSM_NOTES");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 20850 || requestCode == 20800 || requestCode == 12206 || requestCode == 12010
                || requestCode == 10109 || requestCode == 10200 || requestCode == 10111 || requestCode == 12040) {
            // results of requests that only the old screens start (location picker, quick-add point, map
            // overlays, weather, file-browser import): no built site starts them from a CustomActivity; their
            // first-commit handling stands in CustomActivityUnbuiltCases, out of the build
            throw new IllegalStateException("CustomActivity: request " + requestCode + " is not built");
        } else if (requestCode == 12203 || requestCode == 12204) {
            // specify location
            ImportSpecifyLocation fragment = (ImportSpecifyLocation)
                    getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_IMPORT_SPECIFY_LOCATION");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 10201 || requestCode == 10202 || requestCode == 12022 || requestCode == 12027
                || requestCode == 19001) {
            // geocache search by name / by distance (only the old MainActivity and gui.extension.ActionMan start
            // these), text input 12022, dashboard choice 12027 and Google authorization 19001 (no file starts
            // these); their first-commit handling stands in CustomActivityUnbuiltCases, out of the build
            throw new IllegalStateException("CustomActivity: request " + requestCode + " is not built");
        } else if (requestCode == 12320) {
            ScreenOnOffHandler.getInstance(this);
            ScreenOnOffHandler.onDeviceAdminResult(this, resultCode);
        } else {
            Logger.logI(logTag, "onActivityResult(), call super");
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface ActivityResultCallback {
        boolean handleResult(int resultCode, Intent resultData);
    }

    // ************************************************
    // CUSTOM DIALOG METHODS
    // ************************************************

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Show custom dialog logic.
     *
     * @param runnable custom item
     * @param id       custom id
     */
    public final void showCustomDialog(CustomDialog runnable, String id) {
        LoadItemsRunnable item = new LoadItemsRunnable(this, runnable);
        showDialogFragment(item, id);
    }

    /**
     * Call specific dialog fragment.
     *
     * @param fragment dialog to show
     * @param id       dialog unique ID
     */
    public final void showDialogFragment(DialogFragment fragment, String id) {
        // At most two attempts: this activity, then the default activity. If the default is null
        // or is the activity that just failed, the loop ends. A finishing activity shows nothing
        // and the loop ends without error.
        CustomActivity activity = this;
        while (true) {
            try {
                Logger.logV(activity.logTag, "showDialog(" + fragment + ", " + id + "), isFinishing:" +
                        activity.isFinishing());
                if (!activity.isFinishing()) {
                    // A dialog already using this id is removed first, so each id maps to one
                    // fragment. Both commits allow state loss, so they also run after
                    // onSaveInstanceState, but the dialog may then be missing after a restore.
                    activity.removeDialog2(id);
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(fragment, id).commitAllowingStateLoss();
                }

                // everything went OK
                break;
            } catch (Exception ex) {
                Logger.logError(activity.logTag, "showDialog(" + fragment + ", " + id + ")", ex);

                // try to use default screen if possible
                if (AppSettings2.getDefaultActivity() == null || AppSettings2.getDefaultActivity() == activity) {
                    break;
                } else {
                    activity = AppSettings2.getDefaultActivity();
                }
            }
        }
    }

    /**
     * Call to dismiss specified dialog.
     *
     * @param id dialogy unique ID
     * @return Returns TRUE if dialog was found, FALSE otherwise.
     */
    public final boolean dismissDialog(String id) {
        // A fragment found under this id must be a DialogFragment, otherwise the cast throws.
        DialogFragment df = (DialogFragment) getSupportFragmentManager().findFragmentByTag(id);
        if (df != null) {
            df.dismissAllowingStateLoss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Call to remove dialogy by it's ID.
     *
     * @param id dialogy unique ID
     * @return Return TRUE if dialog exists and was removed, FALSE if not
     * or if removing failed.
     */
    private boolean removeDialog2(String id) {
        boolean result = false;
        try {
            // The transaction is committed even when no dialog was found.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            DialogFragment df = (DialogFragment) getSupportFragmentManager().findFragmentByTag(id);
            if (df != null) {
                ft.remove(df);
                result = true;
            }
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            Logger.logError(logTag, "removeDialog(" + id + ")", ex);
            result = false;
        }
        return result;
    }

    // ************************************************
    // FULLSCREEN RELATED METHODS
    // ************************************************

    public static void setFullScreen2(Activity activity) {
        // enable / disable full screen
        try {
            // Fullscreen handling is skipped only when StreamUtils reports active and this is a
            // CustomPreferenceActivity.
            if (!StreamUtils.isActive() ||
                    !(activity instanceof CustomPreferenceActivity)) {
                if (AppSettings.fullScreen) {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        } catch (Exception ex) {
            Logger.logError("CustomActivity", "setFullScreen(" + activity + ")", ex);
        }
    }

    /**
     * Get fullscreen mode of activity view.
     *
     * @return fullscreen mode for this activity
     */
    @Deprecated
    public ActivityMode getActivityMode() {
        // Subclasses return FULL_SCREEN to get AppTheme in onCreate, or DIALOG to get dialog
        // styling in setContentView.
        return ActivityMode.DEFAULT;
    }

    /**
     * State of activity based on onAcctivity{State}() methods.
     */
    private enum State {
        ON_CREATE,
        ON_START,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY
    }

    /**
     * Mode in which is activity called (addressed by default intents).
     */
    @Deprecated
    public enum ActivityMode {
        /**
         * Default activity.
         */
        DEFAULT,
        /**
         * Activity is used in fullscreen mode only.
         */
        FULL_SCREEN,
        /**
         * Activity is displayed as dialogy.
         */
        DIALOG,
    }

    // ************************************************
    // SLIDING MENU RELATED METHODS
    // ************************************************

    // ************************************************
    // ACTION MODE RELATED METHODS
    // ************************************************

    @Override
    public final ActionMode startSupportActionMode(ActionMode.Callback callback) {
        // A previous mode is only logged, not finished, before the new one replaces it.
        if (actionMode != null) {
            Logger.logW(logTag, "startSupportActionMode(" + callback + ")," +
                    " previous ActionMode exists, forget to finish()?");
        }
        actionMode = super.startSupportActionMode(callback);
        return actionMode;
    }

    public final void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
        actionMode = null;
    }

    /**
     * Clear saved action mode.
     * @param mode action mode you currently want to destroy
     */
    public final void clearActionMode(ActionMode mode) {
        // Clears only when the given mode is the stored one, so a late callback from an old mode
        // leaves a newer one in place.
        if (actionMode == mode) {
            actionMode = null;
        }
    }

    // ************************************************
    // OWN ACTIVITY STATE HANDLING
    // ************************************************

    public final boolean isResumedOrPaused() {
        // ON_START does not count; only resumed or paused returns true.
        return state == State.ON_RESUME || state == State.ON_PAUSE;
    }

    public final boolean isClosing() {
        // True as soon as finish was requested, before onDestroy runs.
        return isFinishing() || state == State.ON_DESTROY;
    }

}
