/*
 * Holds the app's dependency component and, on the first onCreate, fills the repository field of
 * ApplicationMap from that component before the superclass's startup runs. The component manager
 * builds the component on its first request, and generatedComponent hands out that same instance
 * afterwards.
 */
package app.di;

import app.db.FolderRepository;
import app.runtime.AppBase;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import com.dradenia.locus.basic.app.ApplicationMap;

public abstract class BaseSensorApplication extends AppBase implements GeneratedComponentManager<Object> {

    /**
     * Lets a repeated onCreate skip injection, so the repository is looked up once.
     */
    public boolean injected = false;

    public final ApplicationComponentManager componentHolder = new ApplicationComponentManager(
            () -> new AppComponentImpl());

    @Override
    public final Object generatedComponent() {
        return componentHolder.generatedComponent();
    }

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            // The repository is set before super.onCreate, so the superclass's startup already
            // finds it. The cast to ApplicationMap means the concrete application must be an
            // ApplicationMap, or it fails with ClassCastException.
            ApplicationInjector injector = (ApplicationInjector) this.componentHolder.generatedComponent();
            ((ApplicationMap) this).ddaRepository =
                    (FolderRepository) ((AppComponentImpl) injector).ddaRepositoryProvider.get();
        }
        super.onCreate();
    }
}
