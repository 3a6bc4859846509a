package app.di;

import app.modules.ModulesComponent;
import app.runtime.WorkerEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import entrypoints.IconEntryPoint;

/**
 * The app's singleton dependency component: the one object per process that serves the
 * application-wide entry points (what Hilt generates as the singleton component
 * implementation; no annotation processing runs here, so it is written by hand).
 * Callers obtain it through an entry point and cast it to this class; its subcomponents are
 * seeded with {@link #self}.
 */
public final class AppComponentImpl implements ModulesComponent, ApplicationInjector, WorkerEntryPoint, GeneratedComponent,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint, IconEntryPoint,
        DrariNoEntryPoint {

    /**
     * This component, as the subcomponents and the service component holder read it.
     */
    public final AppComponentImpl self = this;

    /**
     * A fresh builder of the service component, seeded with this singleton component (what the
     * service component manager asks for when an injected service is created).
     */
    @Override
    public ServiceComponentImpl.Builder serviceComponentBuilder() {
        return new ServiceComponentImpl.Builder(self);
    }
}
