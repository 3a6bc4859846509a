package app.di;

import app.modules.ModulesComponent;
import app.runtime.WorkerEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The app's singleton dependency component: the one object per process that serves the
 * application-wide entry points (what Hilt generates as the singleton component
 * implementation; no annotation processing runs here, so it is written by hand).
 * Callers obtain it through an entry point and cast it to this class; its subcomponents are
 * seeded with {@link #self}.
 */
public final class AppComponentImpl implements ModulesComponent, ApplicationInjector, WorkerEntryPoint, GeneratedComponent {

    /**
     * This component, as the subcomponents and the service component holder read it.
     */
    public final AppComponentImpl self = this;
}
