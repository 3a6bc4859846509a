package app.core4;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.dashboard.NotificationViewModel;
import app.di.AppComponentImpl;
import app.di.SensorRootComponent;
import app.di.WorkerProvidersKt;
import app.notifications.ItemViewHolder;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The builder of the view-model component of an activity (Hilt's ViewModelComponentBuilder): the
 * activity component (app.di.SensorModule) hands it, with the app component ({@link #first}) and the
 * activity-retained component ({@link #second}), to Hilt's view-model factory, which sets the
 * view model's saved state ({@link #third}) and lifecycle and builds the component for a view model
 * of the activity's key set.
 */
public final class Dispatcher implements ViewModelComponentBuilder {
    public final AppComponentImpl first;
    public final SensorRootComponent second;
    public SavedStateHandle third;
    public ViewModelLifecycle lifecycle;

    public Dispatcher(AppComponentImpl first, SensorRootComponent second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.third = Preconditions.checkNotNull(handle);
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        this.lifecycle = Preconditions.checkNotNull(viewModelLifecycle);
        return this;
    }

    @Override
    public ViewModelComponent build() {
        Preconditions.checkBuilderRequirement(third, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(lifecycle, ViewModelLifecycle.class);
        return new Component(first, second, third, lifecycle);
    }

    /**
     * The view-model component built for one view model. From its callers: the activity's key set
     * (SensorModule.getHiltInternalFactoryFactory) names only the main menu's view model, built
     * here on the notification source (as the app's start builds it for the notification sync);
     * every other view model of the activity comes from the activity's default factory and the
     * project's own factories (app.di.SensorOwnerHolder*).
     */
    public static final class Component
            implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        public final AppComponentImpl app;
        public final SensorRootComponent parent;
        public final SavedStateHandle savedStateHandle;
        public final ViewModelLifecycle lifecycle;

        Component(AppComponentImpl app, SensorRootComponent parent, SavedStateHandle savedStateHandle,
                ViewModelLifecycle lifecycle) {
            this.app = app;
            this.parent = parent;
            this.savedStateHandle = savedStateHandle;
            this.lifecycle = lifecycle;
        }

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            // the notification store (app.di.WorkerProviders' internal ipcSharedWrapper)
            return Collections.singletonMap(NotificationViewModel.class, () -> new NotificationViewModel(
                    new ItemViewHolder(WorkerProvidersKt.getIpcSharedWrapper(app).get(), 3)));
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return Collections.emptyMap();
        }
    }
}
