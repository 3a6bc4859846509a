/*
 * Lets the driver pick the car map. The constructor takes the renderer's map view and starts
 * AutoCoroutine mode 3 on the IO dispatcher. onGetTemplate shows a loading message while loading
 * is true, then a list with a toggle for the mapMatchDevice preference plus sections of
 * last-online and offline map rows. Row clicks and the toggle come back through
 * MapSourceClickListener and MapSelectionLambda. A finished map load ends in
 * reportMapSelectionCompleted, which closes the screen on success or reports a problem.
 */
package app.auto.screens;

import androidx.car.app.model.Action;
import androidx.car.app.model.Header;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.SectionedItemList;
import androidx.car.app.model.Template;
import androidx.lifecycle.LifecycleKt;

import app.auto.AutoPrefs;
import app.auto.CarSession;
import app.auto.CarUiHelper;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.map.action.MapContent;

import weltatra.android.locus.R;

import app.dispatch3.AbstractPreference;

import app.context.ResourceUtils;

import app.links.AutoCoroutine;

import text.StringUtils;

public final class CalvoFenSwitchScreen extends BaseMapScreen {
    /**
     * Starts true, so the first template is the loading message; the list appears only once this
     * turns false.
     */
    public boolean loading = true;
    /**
     * Both lists hold ready-built Row items, which are cast as such when the template is built; an
     * empty list produces no section.
     */
    public final ArrayList lastOnlineMaps = new ArrayList();
    public final ArrayList offlineMaps = new ArrayList();
    public final MapContent mapView;

    public CalvoFenSwitchScreen(CarSession carSession) {
        super(carSession);
        this.mapView = carSession.getCarMapRenderer().mapView;
        BuildersKt.launch(LifecycleKt.getCoroutineScope(getLifecycle()), Dispatchers.getIO(), CoroutineStart.DEFAULT, new AutoCoroutine(this, null, 3));
    }

    /**
     * Called with the result of loading a map, for example from a map row click.
     */
    public final void reportMapSelectionCompleted(boolean z) {
        if (z) {
            // On success the active layer's map name becomes the remembered manual choice and
            // mapMatchDevice is set to false before the screen closes.
            AbstractPreference.setValueWithDefaults(AutoPrefs.lastSelectedManualMap, app.dispatch2.MapUtils.getMapName(this.mapView.getActiveLayer()), false, false, 14);
            AbstractPreference.setValueWithDefaults(AutoPrefs.mapMatchDevice, Boolean.FALSE, false, false, 14);
            finish();
            return;
        }
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 5) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .warn(Logger.tagFor(category, null), "onNewMapSelected(false), unable to set a new map", null);
        }
        // On failure the screen stays open and the session is handed action 1 with the
        // problem_with_map text.
        CarSession carSession = this.host;
        String stringRes = ResourceUtils.getStringRes(R.string.problem_with_map);
        carSession.launchAction(1, stringRes);
    }

    @Override // androidx.car.app.Screen
    public final Template onGetTemplate() {
        if (this.loading) {
            MessageTemplate.Builder builder = new MessageTemplate.Builder(ResourceUtils.getStringRes(R.string.loading));
            Header.Builder builder2 = new Header.Builder();
            builder2.setTitle(ResourceUtils.getStringRes(R.string.quick_map_switch));
            builder2.setStartHeaderAction(Action.BACK);
            builder.setHeader(builder2.build());
            // setLoading(true) makes the message template show a progress indicator next to the
            // loading text.
            builder.setLoading(true);
            return builder.build();
        }
        ListTemplate.Builder builder3 = new ListTemplate.Builder();
        Header.Builder builder4 = new Header.Builder();
        builder4.setTitle(ResourceUtils.getStringRes(R.string.quick_map_switch));
        builder4.setStartHeaderAction(Action.BACK);
        builder3.setHeader(builder4.build());
        ItemList.Builder builder5 = new ItemList.Builder();
        PrefBoolean prefBoolean = AutoPrefs.mapMatchDevice;
        // The toggle writes mapMatchDevice and then calls MapSelectionLambda action 1. Switching
        // on syncs the map layers and closes the screen; switching off refreshes, so the map
        // sections below return.
        CarUiHelper.addToggleRow(builder5, prefBoolean, new MapSelectionLambda(this, 1));
        ItemList build4 = builder5.build();
        String mapsTitle = ResourceUtils.getStringRes(R.string.maps);
        builder3.addSectionedList(SectionedItemList.create(build4, mapsTitle));
        if (!this.loading) {
            ArrayList arrayList = this.lastOnlineMaps;
            // Both map sections are hidden while mapMatchDevice is on. With it off and, say, two
            // last-online rows and no offline rows, the list gets the maps section plus one
            // section of two rows.
            if (!arrayList.isEmpty() && !((Boolean) prefBoolean.getCurrentValue()).booleanValue()) {
                ItemList.Builder builder6 = new ItemList.Builder();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    builder6.addItem((Row) it.next());
                }
                ItemList build5 = builder6.build();
                String lastOnlineTitle = ResourceUtils.getStringRes(R.string.last_online_map);
                builder3.addSectionedList(SectionedItemList.create(build5, lastOnlineTitle));
            }
        }
        if (!this.loading) {
            ArrayList arrayList2 = this.offlineMaps;
            if (!arrayList2.isEmpty() && !((Boolean) AutoPrefs.mapMatchDevice.getCurrentValue()).booleanValue()) {
                ItemList.Builder builder7 = new ItemList.Builder();
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    builder7.addItem((Row) it2.next());
                }
                ItemList build6 = builder7.build();
                // The section title joins the smart_choice and offline strings with " - ".
                String offlineTitle = ResourceUtils.getStringRes(R.string.smart_choice) + " - " + ResourceUtils.getStringRes(R.string.offline);
                builder3.addSectionedList(SectionedItemList.create(build6, offlineTitle));
            }
        }
        return builder3.build();
    }
}
