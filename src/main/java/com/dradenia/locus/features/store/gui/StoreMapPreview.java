package com.dradenia.locus.features.store.gui;

import app.activity2.BaseActivity;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.wms.tiles.ActionFunction;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.MapViewFragment;

import app.insets.InsetsHelper;

import java.util.ArrayList;
import java.util.Objects;

import app.actions.ActionClickListener;

import mapsettings.MapSettings;

import weltatra.android.locus.R;

import app.context.ResourceUtils;

import app.connectivity.StringUtils;

import app.graphics.ThemeColors;

import app.dispatch11.OptionsSectionLambda;

import app.ui4.AnalyticsParams;
import app.locus.intents.IntentApiHelper;
import app.ui4.ViewHelper;

/**
 * Shows store items on a map. Callers fill the static items list before launching, and the screen
 * closes at once if the list is null or empty.
 */
public final class StoreMapPreview extends BaseActivity {

    public static ArrayList items;
    public MapViewFragment mapFragment;

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Store, map preview", "StoreMapPreview", null, null);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Finishes before setContentView, so nothing below runs without items and no view is ever
        // looked up.
        if (items == null || items.isEmpty()) {
            LogCategory category = LogCategory.CORE;
            if (category.config.minLevel <= 5) {
                ILogger logger = Logger.logger;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.warn(Logger.tag(category, null), "onCreate(" + bundle + "), invalid items", null);
            }
            finish();
            return;
        }
        setContentView(R.layout.store_items_map_preview);
        Window window = getWindow();
        window.getClass();
        IntentApiHelper.enableEdgeToEdge(window);
        OptionsSectionLambda toolbarHelper = new OptionsSectionLambda(this);
        int backgroundColor = ThemeColors.toolbarBackground;
        ((Toolbar) toolbarHelper.secondary).setBackgroundColor(backgroundColor);
        ((Toolbar) toolbarHelper.secondary).setTitleTextColor(ThemeColors.toolbarTitle);
        // The toolbar title is the "name" extra. A missing or blank value falls back to the
        // pick_on_map string.
        String stringExtra = getIntent().getStringExtra("name");
        if (stringExtra != null) {
            if (StringUtils.isBlank(stringExtra)) {
                stringExtra = null;
            }
            if (stringExtra == null) {
                stringExtra = ResourceUtils.getStringRes(R.string.pick_on_map);
                stringExtra.getClass();
            }
        } else {
            stringExtra = ResourceUtils.getStringRes(R.string.pick_on_map);
            stringExtra.getClass();
        }
        ViewHelper.setToolbarTitleOf((Toolbar) toolbarHelper.secondary, stringExtra);
        toolbarHelper.setNavigationIcon(R.drawable.ic_cross_2, new ActionClickListener(this, 28));
        // The getClass() call throws if the layout has no fragment_map_view, so the cast and uses
        // below never see null.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_map_view);
        fragment.getClass();
        this.mapFragment = (MapViewFragment) fragment;
        // from its callers: this version's MapViewFragment takes no MapSettings; it sets up the
        // preview map's basic components itself when it creates the map view (onStart).
        MapViewFragment mapViewFragment = this.mapFragment;
        if (mapViewFragment != null) {
            // from its callers: this version's MapViewFragment has no map callback. As the store's
            // own map screen (StoreMapFragment.onCreateView) does, the map is got ready right here;
            // its answer comes back on the main thread, after the map fragment has started.
            new ActionFunction(this, 18).invoke();
        }
        MapViewFragment currentFragment = this.mapFragment;
        currentFragment.getClass();
        // Needs the fragment found above, since the inset target is its map container.
        // from its callers: this version's insets helper registers an insets block; the map
        // container is padded by the system bars' top and bottom insets (applyTop/applyBottom).
        // The fragment's own container exists only once its view is made, so the block goes on the
        // view that holds the map fragment in this layout (its root view, or the host of it).
        InsetsHelper.register(Objects.requireNonNull(findViewById(R.id.fragment_map_view)), new StoreMapPreviewInsets());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // isFinishing() is false when the activity is recreated after a configuration change, so
        // items survive for the new instance. They are cleared only on a real exit, and the next
        // launch must set them again.
        if (isFinishing()) {
            items = null;
        }
    }
}
