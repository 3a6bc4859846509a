package app.di;

import app.core4.Dispatcher;
import provider.ComponentContext;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;

/**
 * One instance implements every interface listed, so the same module can be passed wherever any of
 * them is expected, and all of them share the providers below.
 */
public final class SensorModule implements
        app.poi.folder.PoiFolderInjector, app.loading.LoadingInjector,
        app.map.search.MapSearchInjector, app.map.search.SearchEntryPoint,
        app.backup3.BackupInjector, app.dashboard4.DashboardInjector,
        app.links.LinksInjector, app.livetracking.chat.LiveTrackingChatInjector, app.map.dashboard.MapMarker,
        app.geocaching.mapitems.GeocachingMapItemsInjector,
        app.library.LibraryCallbacks,
        app.calibration.ui.CalibrationInjector,
        app.parking.ParkingInjector, app.ui.actions.ScreenMarker2,
        app.ui.actions.PointViewModelEntryPoint,
        app.pointedit.PointEditInjector,
        routeplanner.RoutePlannerMarker,
        app.flow3.GeoNamesMarker,
        app.search4.SearchInjector,
        app.elmevio.ElmeVioInjector,
        app.dashboard.items.TrackScreenTag, app.dashboard.items.TrackViewModelEntryPoint,
        activities.ActivitiesInjector, app.geocaching.actions.GeocachingActionsInjector,
        app.tools.listeners.ToolsActivityInjector,
        app.tools.listeners.ToolsFragmentInjector,
        app.tools.listeners.ToolsDialogInjector, app.mapdownload2.MapDownloadInjector,
        app.mapdownload3.MapDownloadScreenInjector,
        app.mapmanager.MapManagerInjector,
        addmaps.AddMapsInjector,
        app.location.ui.LocationInjector, app.compass.CompassInjector,
        app.store.ui2.StoreInjector,
        com.dradenia.locus.basic.features.mapItems.MapItemsActivityInjector,
        app.altitude.AltitudeInjector,
        app.settings2.SettingsItem, app.sound.SoundInjector,
        DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.internal.GeneratedComponent {
    public final SensorModule self = this;

    public final AppComponentImpl app;
    public final SensorRootComponent parent;

    public SensorModule(
            AppComponentImpl app, SensorRootComponent parent) {
        this.app = app;
        this.parent = parent;
    }

    /**
     * The holder that the track screen's view-model factory takes this module and the app
     * component from (TrackViewModelFactory reads both fields of its context).
     */
    @Override
    public SensorOwnerHolderK trackViewModelFactory() {
        return new SensorOwnerHolderK(new ComponentContext(app, this, 0, 1));
    }

    /**
     * The holder that the search screen's view-model factory (app.map.search.ImageTint) takes this
     * module and the app component from, as the track screen's holder above.
     */
    @Override
    public SensorOwnerHolderF searchViewModelFactory() {
        return new SensorOwnerHolderF(new ComponentContext(app, this, 0, 1));
    }

    /**
     * The holder that the main map's point panel builds its view-model factory with
     * (PointViewModelFactory reads both fields of its context), as {@link #trackViewModelFactory}.
     */
    @Override
    public SensorOwnerHolderH pointViewModelFactory() {
        return new SensorOwnerHolderH(new ComponentContext(app, this, 0, 1));
    }

    /**
     * A fresh builder of the component of one of this activity's fragments ({@link SubcomponentImpl}),
     * what Hilt's fragment component manager asks for when an injected fragment is attached.
     */
    @Override
    public SubcomponentImpl.Builder fragmentComponentBuilder() {
        return new SubcomponentImpl.Builder(app, parent, self);
    }

    /**
     * A fresh builder of the component of one of this activity's injected views ({@link LazyHolder}),
     * what Hilt's view component manager asks for when such a view first needs its component.
     */
    @Override
    public LazyHolder.Builder viewComponentBuilder() {
        return new LazyHolder.Builder(app, parent, self);
    }

    /**
     * Hilt's view-model factory of the activity: view models of the key set are built through the
     * view-model component ({@link Dispatcher}), every other one by the activity's default factory.
     * From its callers: the first commit's key set names 50 view models under compiled (R8) class
     * names ("kt.j", "nt.t$a", ...; its lines stand in SensorModuleUnbuiltCases) whose bindings, the
     * view-model component's 50 switching providers, no file of this version holds; a key without
     * its binding would only turn the default factory's view model into a Hilt error, so the key
     * set of this build holds only the main menu's view model (app.dashboard.NotificationViewModel,
     * which the bottom bar asks for with no factory of its own), bound in {@link Dispatcher}.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                LazyClassKeyMap.of(ImmutableMap.<String, Boolean>of("app.dashboard.NotificationViewModel", true)), new Dispatcher(this.app, this.parent));
    }

    /**
     * Builder of the component of one activity (Hilt's activity component builder), handed out by
     * the activity's retained component (SensorRootComponent.activityComponentBuilder). The
     * activity is required, as Hilt requires it; the component itself keeps the two parent
     * components only.
     */
    public static final class Builder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        private final AppComponentImpl app;
        private final SensorRootComponent parent;
        private android.app.Activity activity;

        public Builder(AppComponentImpl app, SensorRootComponent parent) {
            this.app = app;
            this.parent = parent;
        }

        @Override
        public Builder activity(android.app.Activity activity) {
            this.activity = dagger.internal.Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public SensorModule build() {
            dagger.internal.Preconditions.checkBuilderRequirement(activity, android.app.Activity.class);
            return new SensorModule(app, parent);
        }
    }
}
