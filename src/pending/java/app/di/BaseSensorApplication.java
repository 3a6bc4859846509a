package app.di;

import app.db.DdaRepository;
import app.runtime.AppBase;
import app.support2.ObjectWrapper;
import com.dradenia.locus.basic.app.ApplicationMap;

public abstract class BaseSensorApplication extends AppBase implements tj0.c_2 {

    public boolean injected = false;

    public final rj0.g_2 componentHolder = new rj0.g_2(
            new ObjectWrapper(this, 12));

    @Override
    public final Object C() {
        return componentHolder.C();
    }

    @Override
    public void onCreate() {
        // The flag makes injection run at most once per instance. Injection runs before
        // super.onCreate() so that ddaRepository is set when the base class starts. The cast
        // requires this object to be an ApplicationMap.
        if (!injected) {
            injected = true;
            ApplicationInjector injector = (ApplicationInjector) this.componentHolder.C();
            ((ApplicationMap) this).ddaRepository =
                    (DdaRepository) ((AppComponentImpl) injector).ddaRepositoryProvider.get();
        }
        super.onCreate();
    }
}
