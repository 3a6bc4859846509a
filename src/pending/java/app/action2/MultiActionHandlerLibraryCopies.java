package app.action2;

import app.container.DependencyContainer;
import app.components.LoaderDependency;
import app.dependency.DependencyProvider;
import app.di.ComponentFactory;
import app.di.ComponentKey;
import app.geocache.loader.GeocacheLoader;
import com.google.firebase.FirebaseApp;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The create role of {@link MultiActionHandler}: Firebase App Check's registrar factory copied under
 * shrunk names (the component container, qualified executors and the heart-beat provider). No site
 * of the program builds it as a factory; the library registers its own. The lines stand here
 * unchanged and stay out of the build.
 */
final class MultiActionHandlerLibraryCopies implements ComponentFactory {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    MultiActionHandlerLibraryCopies(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // app.di.ComponentFactory
    public Object create(DependencyContainer dependencyContainer) {
        ComponentKey componentKey = (ComponentKey) this.first;
        ComponentKey componentKey2 = (ComponentKey) this.second;
        ComponentKey componentKey3 = (ComponentKey) this.third;
        ComponentKey componentKey4 = (ComponentKey) this.fourth;
        FirebaseApp sharedService = (FirebaseApp) dependencyContainer.getComponent(FirebaseApp.class);
        DependencyProvider provider = dependencyContainer.getProvider(LoaderDependency.class);
        Executor executor = (Executor) dependencyContainer.getByKey(componentKey);
        Executor executor2 = (Executor) dependencyContainer.getByKey(componentKey2);
        return new GeocacheLoader(provider, executor, executor2, (Executor) dependencyContainer.getByKey(componentKey3), (ScheduledExecutorService) dependencyContainer.getByKey(componentKey4), sharedService);
    }
}
