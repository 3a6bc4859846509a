/*
 * Hosts the tabbed map manager and handles three kinds of request: picking an item to return to a
 * caller, adding a web-service map, and the options menu. A picked sub-item becomes a result
 * Intent chosen by the current tab's item id, and the activity then finishes. An add-map request
 * either goes straight to the WMS tab's list fragment, when this activity is already the caller,
 * or travels as Intent extras that onIntentChanged reads back and consumes. Text results arriving
 * on the event bus are sent to that same fragment. The Hilt component and lifecycle calls go
 * through one ComponentProviderHolder, which is created lazily.
 */
package com.dradenia.locus.features.mapManager.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.Space;

import androidx.lifecycle.ViewModelProvider;

import activities.ActivityInjector;

import addmaps.ActivityFinishRunnable;
import addmaps.AddMapsClickListener;
import addmaps.MapManagerPagerAdapter;
import addmaps.WmsProviderListFragment;
import addmaps.WmsProviderSection;

import app.actions2.UnaryActionDispatcher;
import app.actions5.ActionSource;
import app.actions7.ActionRegistry2;
import app.dialog.BaseDrawerActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import app.context.ResourceUtils;
import app.convert.LooseValueParser;
import org.greenrobot.eventbus.Subscribe;
import app.dispatch2.FileMap;
import app.dispatch2.MapUtils;
import app.nortarex.BaseExpandableListFragment;
import app.nortarex.DualAdapterSubItem;
import app.nortarex.NortaRexActivity;
import app.nortarex.DualScreenFragment;
import app.events3.RefreshEvent;
import app.getstring.OnGetStringResult;
import app.graphics.ColorUtils;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.locus.background.PaidStorage;
import app.locus.util2.LocusUtils;
import app.manual.ManualLinks;
import app.map.layers.OnlineManager;
import app.map.layers.OnlineMapLayer;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;
import app.ui4.AnalyticsParams;
import app.ui4.DismissCallback;
import app.ui4.ViewHelper;
import app.ui4.ViewUtils;
import androidx.appcompat.app.ActionBar;
import ui.pager.ViewPagerFragmentAdapter;
import app.components.ComponentProviderHolder;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.gui.screens.getString.GetStringResult;
import com.dradenia.locus.maps.services.ProviderSimple;
import com.dradenia.locus.maps.services.Type;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import java.util.ArrayList;
import java.util.Objects;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.ThreadMode;

public class MapManagerActivity extends NortaRexActivity
        implements DismissCallback, GeneratedComponentManager<Object> {

    /**
     * Shared by every instance because it is static; while it is true, each onResume calls
     * onDismiss2.
     */
    public static boolean refreshOnResume;

    /**
     * Volatile so the double-checked locking in getPresenter never hands another thread a holder
     * that is only partly built.
     */
    public volatile ComponentProviderHolder presenter;
    public final Object lock = new Object();
    public boolean initialized = false;

    public MapManagerActivity() {
        super();
        // ComponentActivity runs context-available listeners inside super.onCreate, so the
        // ActivityInjector runs before onCreate calls getPresenter().onActivityCreated().
        addOnContextAvailableListener(new ActivityInjector(this, 1));
    }

    /**
     * Has three outcomes: an empty URL gives a warning toast, a caller that is already the map
     * manager gets the dialog at once, and any other caller starts a new manager carrying the
     * request as extras.
     */
    public static void startAddNewMap(BaseDrawerActivity sourceActivity, Type wsType, String serviceUrl, String loginName, String loginPasswd) {
        Objects.toString(sourceActivity);

        // ensure where is proper URL
        if (TextUtils.isEmpty(serviceUrl)) {
            String text = sourceActivity.getString(R.string.invalid_value);
            text += ": " + serviceUrl;
            ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
            toast.text = text;
            toast.show(0L);
            return;
        }

        // Adding in place avoids stacking a second manager on top of the one already open.
        if (sourceActivity instanceof MapManagerActivity) {
            MapManagerActivity m = (MapManagerActivity) sourceActivity;
            m.addWebServiceMap(wsType, serviceUrl, loginName, loginPasswd);
            return;
        }

        // open activity
        NortaRexActivity.saveLastActiveTab(4L, "MapManager");
        Intent intent = new Intent(sourceActivity, MapManagerActivity.class);
        // The type travels as its enum name, and onIntentChanged parses it back with WMS as the
        // fallback; these extra keys must stay the same in both places.
        intent.putExtra("INTENT_EXTRA_TYPE", wsType.name());
        intent.putExtra("INTENT_EXTRA_ADD_NEW_MAP_URL", serviceUrl);
        intent.putExtra("INTENT_EXTRA_NAME", loginName);
        intent.putExtra("INTENT_EXTRA_PASS", loginPasswd);
        sourceActivity.startActivity(intent);
    }

    /**
     * Turns a local-map item into an Intent whose "mapLocal" extra holds a file path. For a list
     * it recurses on the first element, so [FileMap] is wrapped in a temporary item and reaches
     * the FileMap branch. Any other type, or an empty list, returns null.
     */
    public static Intent buildPickIntent(DualAdapterSubItem dai) {
        Intent data;
        if (dai.extraData instanceof MapSourceInfo) {
            MapSourceInfo mapSrcInfo = (MapSourceInfo) dai.extraData;
            data = new Intent();
            data.putExtra("mapLocal", mapSrcInfo.filePath);
            return data;
        }
        if (dai.extraData instanceof FileMap) {
            FileMap fileMap = (FileMap) dai.extraData;
            data = new Intent();
            data.putExtra("mapLocal", fileMap.file.getAbsolutePath());
            return data;
        }
        if (dai.extraData instanceof ArrayList<?>) {
            ArrayList<?> list = (ArrayList<?>) dai.extraData;
            if (!list.isEmpty()) {
                // The temporary item exists only to carry extraData into the recursive call; its
                // other fields are never read there.
                DualAdapterSubItem difChild = new DualAdapterSubItem("", 0, "", null);
                difChild.extraData = list.get(0);
                return buildPickIntent(difChild);
            }
        }

        return null;
    }

    /**
     * A negative id, such as -1, leaves the stored tab untouched, so the manager opens on whatever
     * tab was saved before or on the default.
     */
    public static void startWithTracking(Activity activity, long imageResId) {
        if (imageResId >= 0) {
            NortaRexActivity.saveLastActiveTab(imageResId, "MapManager");
        }
        activity.startActivity(new Intent(activity, MapManagerActivity.class));
    }

    @Override
    public final void onPickSubItem(DualAdapterSubItem dai) {
        // check current opened tab
        long imageResId = -1;
        if (viewPager != null && pagerAdapter != null) {
            imageResId = pagerAdapter.getItemId(viewPager.getCurrentItem());
        }

        // try to generate intent
        Intent data = null;
        // On tab 1 the item must hold an OnlineMapLayer; choosing the map that is already the
        // active online map shows a toast and returns nothing.
        if (imageResId == 1L) {
            OnlineMapLayer omi = (OnlineMapLayer) dai.extraData;
            if (omi.mapId == LocusUtils.getMapState().getActiveOnlineId()) {
                Toaster.INSTANCE.show(R.string.map_cannot_be_selected);
            } else {
                data = new Intent();
                data.putExtra("mapOnline", omi.mapId);
            }
        } else if (imageResId == 5L) {
            data = buildPickIntent(dai);
        } else if (imageResId == 4L) {
            // On tab 4 the item must hold a ProviderSimple, which is written into the Intent under
            // "mapService".
            data = new Intent();
            LocusUtils.putToIntent(data, "mapService", (ProviderSimple) dai.extraData);
        }

        // return to calling application
        if (data != null) {
            setResult(RESULT_OK, data);
            finish();
        } else {
            Logger.logError("unable to create 'pick intent'");
        }
    }

    @Override
    public final Object generatedComponent() {
        return getPresenter().generatedComponent();
    }

    /**
     * Works only once the pager has created the tab with item id 4 and its left fragment;
     * otherwise the request is logged and dropped.
     */
    public final void addWebServiceMap(Type wsType, String serviceUrl, String loginName, String loginPasswd) {
        WmsProviderSection webSection = null;

        if (pagerAdapter != null) {
            webSection = (WmsProviderSection) pagerAdapter.findFragmentByItemId(4L);
        }
        if (webSection != null && webSection.getLeftFragment() != null) {
            ((WmsProviderListFragment) webSection.getLeftFragment()).showAddWmsDialog(wsType, serviceUrl, loginName, loginPasswd);
        } else {
            String text = "addWsMap(" + wsType + ", " + serviceUrl + "), unable to find valid tab";
            Logger.logError(text);
        }
    }

    /**
     * Double-checked locking means only the first caller takes the lock, and the lifecycle
     * callbacks and generatedComponent all reuse the same holder.
     */
    public final ComponentProviderHolder getPresenter() {
        if (presenter == null) {
            synchronized (lock) {
                if (presenter == null) {
                    presenter = new ComponentProviderHolder(this);
                }
            }
        }
        return presenter;
    }

    /**
     * Adds a blank footer as tall as the floating button so the last row can scroll clear of it.
     * Any existing footer, including a Space from an earlier call, makes it log a warning and add
     * nothing. The button setup runs in both cases.
     */
    public final void insertSpaceForFab2(BaseExpandableListFragment frag) {
        AddMapsClickListener amcl = new AddMapsClickListener(this, 1);
        ExpandableListView listView = frag.listView;
        if (listView.getFooterViewsCount() != 0) {
            // footer already present, space can't be added
            LogCategory category = LogCategory.GENERAL;
            // The warning is written only when the category's minimum level priority is 5 or less,
            // and LoggerDefault is used when no logger instance has been set.
            if (category.minLevel.priority <= 5) {
                ILogger logger = com.dradenia.kmp.logger.Logger.instance;
                ILogger target = logger == null ? LoggerDefault.INSTANCE : logger;
                target.w(com.dradenia.kmp.logger.Logger.tag(category, null),
                        "insertSpaceForFab(" + listView + "), invalid list", null);
            }
        } else {
            Context context = listView.getContext();
            View space = new Space(context);
            // A width of -1 is MATCH_PARENT. The footer is added with no data and isSelectable set
            // to false, so tapping the blank area does nothing.
            space.setLayoutParams(new AbsListView.LayoutParams(-1,
                    ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size)));
            listView.addFooterView(space, null, false);
        }
        setupAddMapFab(frag, amcl);
    }

    /**
     * The tab's add-map button floats over its list, in the list's container: it is added there
     * once (ViewUtils.addFloatingButton), and later reloads only hand it the listener again.
     */
    private void setupAddMapFab(BaseExpandableListFragment frag, AddMapsClickListener listener) {
        android.view.ViewGroup parent = (android.view.ViewGroup) frag.listView.getParent();
        // A list that is not yet attached to a container gets no button at all.
        if (parent == null) {
            return;
        }
        View fab = parent.findViewById(R.id.fab);
        if (fab == null) {
            ViewUtils.INSTANCE.addFloatingButton(this, parent, listener);
        } else {
            fab.setOnClickListener(listener);
        }
    }

    @Override
    public final String getLogTag() {
        return "MapManager";
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Map manager", "MapManagerActivity", null, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().onActivityCreated();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The extra menu items appear only when hasPickTypes() is false and the screen is either
        // in display mode 1 or showing two panes.
        boolean supportTabBasedMenuOptions = hasPickTypes();
        boolean onVirtualMapTab = displayMode == 1
                || DualScreenFragment.hasTwoPanes(this);
        if (!supportTabBasedMenuOptions && onVirtualMapTab) {
            SubMenu subMenuMapLayers = menu.addSubMenu(0, R.id.MENU_ID_MAP_MANAGER_VIRTUAL, 5, " " + ViewUtils.toDisplayTextDefault(R.string.blank_maps) + "  ");
            ActionBar appUtils = getSupportActionBar();
            Context context = appUtils != null ? appUtils.getThemedContext() : null;
            IconBuilder iconBuilder = new IconBuilder();
            iconBuilder.iconRes = -1;
            Integer iconRes = R.drawable.ic_map;
            // iconRes is never null here, so the ic_map drawable is always used and the fallback
            // branch does not run.
            iconBuilder.iconRes = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
            iconBuilder.options = DefaultOptions.MENU_ICON;
            // The action bar's themed context is preferred for the icon colour, with the activity
            // itself used when there is no action bar.
            iconBuilder.color = ResourceUtils.getThemeColor(context != null ? context : this, R.attr.colorOnPrimaryContainer);
            subMenuMapLayers.setIcon(iconBuilder.buildDrawable());
            MenuItem mi = subMenuMapLayers.getItem();
            mi.setShowAsAction(0);
            // The active online id marks the current entry: 0 highlights the light blank map and 2
            // the dark one, the same ids that onOptionsItemSelected passes to
            // OnlineManager.getMap.
            int mapState = LocusUtils.getMapState().getActiveOnlineId();

            CharSequence title = ResourceUtils.getStringRes(R.string.blank_map_light);
            if (mapState == 0) {
                title = ColorUtils.makeTitle(title);
            }
            subMenuMapLayers.add(0, R.id.MENU_ID_MAP_MANAGER_VIRTUAL_LIGHT, 6, title);

            title = ResourceUtils.getStringRes(R.string.blank_map_dark);
            if (mapState == 2) {
                title = ColorUtils.makeTitle(title);
            }
            subMenuMapLayers.add(0, R.id.MENU_ID_MAP_MANAGER_VIRTUAL_DARK, 7, title);

            MenuItem item = ViewHelper.addMenuItemWithIcon(menu, this, R.id.MENU_ID_MAP_MANAGER_WMS_VISIBLE, R.string.tab_wms_visible, R.drawable.ic_settings_map, 0);
            item.setCheckable(true);
            // When the preference has never been saved, the WMS tab counts as visible, because the
            // default is TRUE.
            item.setChecked((Boolean) PaidStorage.prim.getPref(Boolean.TRUE, "KEY_B_MAP_MANAGER_TAB_WMS_VISIBLE"));

            ViewHelper.addMenuItemWithIcon(menu, this, R.id.MENU_ID_MANAGER_SETTINGS, R.string.settings, R.drawable.ic_settings_map, 0);
            ManualLinks manualLinks = LocusUtils.getDataStore().getManualLinks();
            // The manual topic 2 added here is the same one the help item opens in
            // onOptionsItemSelected.
            ManualLinks.addManualToMenu(manualLinks, this, menu, 2);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getPresenter().onActivityDestroyed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnGetStringResult event) {
        GetStringResult result = event.getResult();
        WmsProviderSection section;
        if (event.getRequestCode() == 12033) {
            if (result != null) {
                section = null;
                if (pagerAdapter != null) {
                    section = (WmsProviderSection) pagerAdapter.findFragmentByItemId(4L);
                }
                WmsProviderListFragment fragment = section != null ? (WmsProviderListFragment) section.getLeftFragment() : null;
                if (fragment != null) {
                    fragment.showAddWmsDialog(Type.WMS, result.text, result.extraText, result.hintText);
                }
            }
        } else if (event.getRequestCode() == 12034) {
            if (result != null) {
                section = null;
                if (pagerAdapter != null) {
                    section = (WmsProviderSection) pagerAdapter.findFragmentByItemId(4L);
                }
                WmsProviderListFragment fragment = section != null ? (WmsProviderListFragment) section.getLeftFragment() : null;
                if (fragment != null) {
                    fragment.showAddWmsDialog(Type.WMTS, result.text, result.extraText, result.hintText);
                }
            }
        } else if (event.getRequestCode() == 12032) {
            if (result != null) {
                section = null;
                if (pagerAdapter != null) {
                    section = (WmsProviderSection) pagerAdapter.findFragmentByItemId(4L);
                }
                WmsProviderListFragment fragment = section != null ? (WmsProviderListFragment) section.getLeftFragment() : null;
                if (fragment != null) {
                    fragment.showAddWmsDialog(Type.WFS, result.text, result.extraText, result.hintText);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Any RefreshEvent rebuilds the fragments, whatever the event contains.
        refreshFragments();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.MENU_ID_MAP_MANAGER_VIRTUAL_LIGHT:
                OnlineMapLayer onlineMap = OnlineManager.INSTANCE.getMap(0);
                MapUtils.setMapEnabled(onlineMap, LocusUtils.getMapState(), true, new UnaryActionDispatcher(22));
                return true;
            case R.id.MENU_ID_MAP_MANAGER_VIRTUAL_DARK:
                OnlineMapLayer offlineMap = OnlineManager.INSTANCE.getMap(2);
                MapUtils.setMapEnabled(offlineMap, LocusUtils.getMapState(), true, new UnaryActionDispatcher(23));
                return true;
            case R.id.MENU_ID_MAP_MANAGER_WMS_VISIBLE:
                boolean checked = item.isChecked();
                // Saves the inverse of the current check state, then recreates the activity so the
                // menu and tabs are rebuilt from the new value.
                PaidStorage.prim.putPref(!checked, "KEY_B_MAP_MANAGER_TAB_WMS_VISIBLE");
                recreate();
                return true;
            case R.id.MENU_ID_MANAGER_SETTINGS:
                Bundle b = new Bundle();
                b.putLong("type", 20);
                b.putBoolean("backMinimize", false);
                ActionRegistry2.executeActionWithDefaults(10052L, this, null, ActionSource.MAP_MANAGER, b, 4);
                return true;
            case R.id.MENU_ID_MANAGER_HELP:
                LocusUtils.getDataStore().getManualLinks().openManualFor(this, 2);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The flag is only read here, so every resume calls onDismiss2 for as long as it stays
        // true.
        if (refreshOnResume) {
            onDismiss2();
        }
    }

    @Override
    public final void onDismiss2() {
        // Posting through runOnUiThread lets onDismiss2 be called from any thread.
        this.runOnUiThread(new ActivityFinishRunnable(this, 0));
    }

    @Override
    public final void onIntentChanged(Intent intent) {
        // try to check if there is add new map request
        if (intent.hasExtra("INTENT_EXTRA_ADD_NEW_MAP_URL")) {
            String wsTypeStr = intent.getStringExtra("INTENT_EXTRA_TYPE");
            // A missing or unknown type name falls back to WMS instead of throwing an exception.
            Type wsType = LooseValueParser.enumValueOfOrDefault(Type.class, Type.WMS, wsTypeStr);
            addWebServiceMap(wsType,
                    intent.getStringExtra("INTENT_EXTRA_ADD_NEW_MAP_URL"),
                    intent.getStringExtra("INTENT_EXTRA_NAME"),
                    intent.getStringExtra("INTENT_EXTRA_PASS"));
            intent.removeExtra("INTENT_EXTRA_ADD_NEW_MAP_URL");
        }

        // This hint flag is only cleared here and has no other effect.
        if (getIntent().getBooleanExtra("EXTRA_HINT_ADD_DIR_PERSONAL", false)) {
            getIntent().removeExtra("EXTRA_HINT_ADD_DIR_PERSONAL");
        }
    }

    @Override
    public final ViewPagerFragmentAdapter createPagerAdapter() {
        return new MapManagerPagerAdapter(this, getPagerFragmentManager(), 0);
    }

    @Override
    public final long getInitialTabId() {
        // The first tab comes from an integer resource, so configurations can choose different
        // default tabs.
        return ResourceUtils.getIntRes(R.integer.param_map_manager_default_tab);
    }

    @Override
    public final CharSequence getTitleText() {
        return ResourceUtils.getStringRes(R.string.maps);
    }
}
