/*
 * Lazily builds and caches one dependency-injection component for its host. kind chooses between
 * an application component built from new module instances, a fragment subcomponent taken from the
 * attached activity, and a view component taken from the nearest context that manages a component.
 * getGeneratedComponent uses double-checked locking on a volatile field, so concurrent callers
 * share one instance per provider. The fragment path needs the fragment attached to an activity
 * that manages a component. The view path needs the view's context chain to reach a component
 * manager that is not the application.
 */
package hilt.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.b_2;

import app.content.ContentHolder2;

import app.di.AppComponentImpl;
import app.di.BaseSensorApplication;
import app.di.LazyHolder;
import app.di.SensorModule;
import app.di.SubcomponentImpl;

import app.component.GeneratedComponent;
import app.component.GeneratedComponentManager;
import app.component.ManagedComponent;

import app.map.util.AppDelegate;

import app.action5.SyncCallbackHandler;

import app.geotagged.GeotaggedMediaModule;

import app.dispatch6.FragmentHostState;

import dagger.hilt.android.internal.Contexts;

import app.log.ComponentLog;

import app.camera8.LocusUtilKt;

import app.support2.ObjectWrapper;

import dagger.hilt.internal.Preconditions;

import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.Hilt_LoSearchAboveMapView;

public final class ComponentProvider implements GeneratedComponentManager {

    // Selects the component that is built: 0 application, 1 fragment, 2 view.
    public final int kind;

    /**
     * The host is the wrapper, fragment or view given to the constructor, and its type must match
     * kind because each branch casts it.
     */
    public final Object host;

    /**
     * Volatile so that the unlocked first null check sees a fully built component published by
     * another thread.
     */
    public volatile GeneratedComponent component;

    public final Object lock = new Object();

    private ComponentProvider(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    public ComponentProvider(ObjectWrapper wrapper) {
        this(wrapper, 0);
    }

    public ComponentProvider(b_2 fragment) {
        this(fragment, 1);
    }

    public ComponentProvider(Hilt_LoSearchAboveMapView provider) {
        this(provider, 2);
    }

    @Override
    public Object getGeneratedComponent() {
        switch (kind) {
            case 0: {
                // The outer check skips locking once the component exists, and the inner check
                // stops a thread that waited on the lock from building a second instance.
                if (component == null) {
                    synchronized (lock) {
                        if (component == null) {
                            ObjectWrapper owner = (ObjectWrapper) host;

                            // The application comes from the wrapper's value, and the cast fails
                            // if it is not a BaseSensorApplication.
                            var saveableStateHolder = new ContentHolder2(
                                    (BaseSensorApplication) owner.value,
                                    false);

                            var providerCache = new SyncCallbackHandler();
                            var bioFormats = new AppDelegate();
                            var geoTaggedMedia = new GeotaggedMediaModule();

                            component = new AppComponentImpl(saveableStateHolder,
                                    providerCache, bioFormats, geoTaggedMedia);
                        }
                    }
                }
                return (AppComponentImpl) component;
            }
            case 1: {
                if (component == null) {
                    synchronized (lock) {
                        if (component == null) {
                            // createFragmentComponent returns null for an unattached fragment,
                            // which leaves the field null, so a later call tries again.
                            component = createFragmentComponent();
                        }
                    }
                }
                return (SubcomponentImpl) component;
            }
            default: {
                if (component == null) {
                    synchronized (lock) {
                        if (component == null) {
                            component = createViewComponent();
                        }
                    }
                }
                return (LazyHolder) component;
            }
        }
    }


    public SubcomponentImpl createFragmentComponent() {
        b_2 fragment = (b_2) host;

        FragmentHostState hostState = fragment.Q0;
        // The activity is read through the host state, which is null before the fragment is
        // attached.
        if ((hostState == null ? null : hostState.activity) != null) {

            Object activity2 = hostState == null ? null : hostState.activity;

            // Throws IllegalStateException naming the activity class when the host activity does
            // not manage a component.
            Preconditions.checkState(activity2 instanceof ManagedComponent,
                    "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s",
                    activity2.getClass());

            SensorModule directBuilder = (SensorModule) dagger.hilt.EntryPoints.get(
                    hostState == null
                            ? null
                            : hostState.activity, FragmentEntryPoint.class);

            // The subcomponent reuses the app, parent and self references exposed by the
            // activity's entry point.
            return new SubcomponentImpl(directBuilder.app,
                    directBuilder.parent, directBuilder.self);

        } else {

            // An unattached fragment is logged and gets no component.
            ComponentLog.callback("Hilt Fragments must be attached before creating the component.");
            return null;
        }
    }

    public LazyHolder createViewComponent() {
        var provider = (Hilt_LoSearchAboveMapView) host;

        Context ctx = provider.getContext();
        // Peels wrapper layers until it reaches a context that manages a component, or a context
        // that is not a wrapper.
        while (ctx instanceof ContextWrapper
                && !GeneratedComponentManager.class.isInstance(ctx)) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }

        // checkState(false, ...) throws IllegalStateException naming the view class when the walk
        // ended at the application, since an application context has no fragment or activity
        // component to draw from.
        if (ctx == Contexts.getApplication(ctx.getApplicationContext())) {
            Preconditions.checkState(false, "%s, Hilt view cannot be created using the application context. "
                            + "Use a Hilt Fragment or Activity context.",
                    provider.getClass());
            ctx = null;
        }

        // Reached when the walk ends at a context that is not a wrapper and manages no component.
        if (!(ctx instanceof GeneratedComponentManager)) {
            throw new IllegalStateException(provider.getClass()
                    + ", Hilt view must be attached to an @AndroidEntryPoint Fragment or Activity.");
        }

        var holder = (SensorModule) dagger.hilt.EntryPoints.get(
                (GeneratedComponentManager) ctx, ViewEntryPoint.class);

        return new LazyHolder(holder.app, holder.parent, holder.self);
    }

    /**
     * Strips wrapper layers until it finds an Activity or a context that is not a wrapper, and
     * returns that context. A context with no activity underneath returns its innermost base
     * context.
     */
    public static final Context unwrapActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
