package app.imagecache;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import kotlinx.coroutines.Dispatchers;
import app.base.AppLifecycleState;
import app.container.TrackViewState;
import app.container.UpdateBuilder;
import app.daynight.OnNewDataContainer;
import app.holder.StateHolder;
import app.picker.BackgroundWorker;
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;
import app.dispatch19.c1_2;
import app.dispatch19.CompositionLocalErrors;
import app.dispatch19.d1_2;
import app.dispatch19.k0_2;

/**
 * The ids of ProviderFactory that no site of the program builds (all but 0 and 3, which stand in
 * ProviderFactory.java): Compose UI's composition-local errors and others. Kept here with their lines
 * unchanged; this file stays out of the build.
 */
final class ProviderFactoryUnbuiltCases implements kotlin.jvm.functions.Function0 {
    public final int id;

    ProviderFactoryUnbuiltCases(final int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 1: {
                int initValue = LoSearchAboveMapView.$stable;
                return Unit.INSTANCE;
            }
            case 2: {
                org.greenrobot.eventbus.EventBus defaultBus = org.greenrobot.eventbus.EventBus.getDefault();
                // The fresh container is posted only after primary initialization and when the bus
                // check for OnNewDataContainer passes.
                if (AppLifecycleState.isPrimaryInitialized() && defaultBus.hasSubscriberForEvent(OnNewDataContainer.class)) {
                    TrackViewState freshContainer = UpdateBuilder.freshContainer();
                    defaultBus.post(new OnNewDataContainer(freshContainer));
                }
                return Unit.INSTANCE;
            }
            case 4:
                return new StateHolder();
            case 5:
                CompositionLocalErrors.notPresent("LocalConfiguration");
                throw null;
            case 6:
                CompositionLocalErrors.notPresent("LocalContext");
                throw null;
            case 7:
                CompositionLocalErrors.notPresent("LocalImageVectorCache");
                throw null;
            case 8:
                CompositionLocalErrors.notPresent("LocalResourceIdCache");
                throw null;
            case 9:
                CompositionLocalErrors.notPresent("LocalView");
                throw null;
            case 10: {
                Object companion = k0_2.H0;
                Choreographer instance;
                // the choreographer must be obtained on the main thread
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    instance = Choreographer.getInstance();
                } else {
                    // Off the main thread, the choreographer comes from BackgroundWorker(2, 22)
                    // run through app.scope.ScopeFactory.runBlocking (kotlinx runBlocking).
                    kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                    instance = (Choreographer) app.scope.ScopeFactory.runBlocking(Dispatchers.getMain(), new BackgroundWorker(2, 22, null));
                }
                // The handler is always bound to the main looper, whichever thread runs this case.
                Handler handler = tp0.b_2.i(Looper.getMainLooper());
                k0_2 dispatcher = new k0_2(instance, handler);
                return dispatcher.plus(dispatcher.G0);
            }
            // Ids 11, 12 and 16 produce no value and return null.
            case 11:
            case 12:
                return null;
            case 13:
                d1_2.b("LocalViewConfiguration");
                throw null;
            case 14:
                d1_2.b("LocalWindowInfo");
                throw null;
            case 15:
                return new c1_2();
            case 16:
                return null;
            case 17:
                d1_2.b("LocalAutofillTree");
                throw null;
            case 18:
                d1_2.b("LocalAutofillManager");
                throw null;
            case 19:
                d1_2.b("LocalClipboardManager");
                throw null;
            case 20:
                d1_2.b("LocalClipboard");
                throw null;
            case 21:
                d1_2.b("LocalGraphicsContext");
                throw null;
            case 22:
                d1_2.b("LocalFontFamilyResolver");
                throw null;
            case 23:
                d1_2.b("LocalDensity");
                throw null;
            case 24:
                d1_2.b("LocalFocusManager");
                throw null;
            case 25:
                d1_2.b("LocalFontLoader");
                throw null;
            case 26:
                d1_2.b("LocalHapticFeedback");
                throw null;
            case 27:
                d1_2.b("LocalInputManager");
                throw null;
            case 28:
                d1_2.b("LocalLayoutDirection");
                throw null;
            // Any id outside 0 to 28 lands here.
            default:
                d1_2.b("LocalProvidableLocaleList");
                throw null;
        }
    }
}
