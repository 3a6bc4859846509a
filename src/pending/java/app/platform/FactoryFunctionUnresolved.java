package app.platform;

import android.app.ActivityManager;
import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelStore;
import java.util.LinkedHashMap;
import app.ads.ProgressCallback;
import app.values.Unit2;
import coroutines.CoroutineLauncher;
import app.weather.ui.ForecastViewModel;
import app.remote.SourceHolder;
import app.remote4.ViewModelHolder;
import app.flow3.MutableStateFlow;
import app.dispatch.ReviewViewModel;
import handlers.ActionHandler;
import com.dradenia.android.library.androidCore.settings.values.PrefListItem;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import app.ui6.AnnotatedText;
import weltatra.android.locus.R;

/**
 * Kinds 2, 3, 7, 8, 9, 10, 14, 18, 20, 23, 26 and 28 of {@link FactoryFunction}: no site in this program builds
 * them (the built kinds are 12, 13 and 17; kind 20's one site is app.map.codec.TileSource, the Garmin IMG map,
 * which nothing creates). Each needs names declared nowhere here:
 * app.params.ParamSource/ParamWrapper (2), app.remote.SourceHolder (7), app.remote4 (8),
 * app.state.KeyedLookup/KeyedValue (9), app.lifecycle2 (10), app.flow3.MutableStateFlow and a
 * ForecastViewModel.load() (14), OfflineMapsFragment.contentLock and app.map.util.LocusUtils
 * (18), app.ui3.ScopedViewModel/LazyViewModelHolder (28), app.dispatch.ReviewSaveJob (3), a
 * joinToString transform ActionHandler is not (23), ValueRule.create (26). Moved here unchanged; this file stays
 * out of the build.
 */
final class FactoryFunctionUnresolved {

    public final Object invoke() {
        int caseIndex = index;
        Object target = this.target;
        Unit2 unit = Unit2.INSTANCE;
        switch (caseIndex) {
            case 20:
                app.dispatch2.FileMap fileMap = (app.map.codec.TileSource) target;
                return new app.dbfile.BufferedFileReader(fileMap.file);
            case 3:
                ReviewViewModel reviewViewModel = ((app.dispatch.AddEditReviewFragment) target).getViewModel();
                // The save job starts only when the comment passes validation; a too-short comment
                // only shows the message.
                if (reviewViewModel.commentState.updateIf(new AnnotatedText(R.string.your_comment_is_too_short_add_more_than_2_characters, new AnnotatedText[0], 0L, 252), new app.actions.ActionDispatcher(5))) {
                    CoroutineLauncher.launch(ViewModelKt.getViewModelScope(reviewViewModel), null, null, new app.dispatch.ReviewSaveJob(reviewViewModel, null, 1), 3);
                }
                return unit;
            case 2:
                app.params.ParamSource source = (app.params.ParamSource) target;
                return new app.params.ParamWrapper(source, 0);
            case 7:
                return ((SourceHolder) target).source.get();
            case 8:
                ((ViewModelHolder) target).createViewModel();
                return unit;
            case 9:
                app.state.KeyedLookup lookup = (app.state.KeyedLookup) target;
                ViewModelStore store = lookup.store;
                app.state.KeyedValue keyedValue;
                // With a store, the value is created once per key and reused on later calls.
                // Without one, every call returns a fresh, unshared instance.
                if (store != null) {
                    Long key = lookup.key;
                    LinkedHashMap storeMap = store.map;
                    Object existing = storeMap.get(key);
                    if (existing == null) {
                        existing = new app.state.KeyedValue();
                        storeMap.put(key, existing);
                    }
                    keyedValue = (app.state.KeyedValue) (ViewModel) existing;
                } else {
                    keyedValue = new app.state.KeyedValue();
                }
                return keyedValue;
            case 10:
                LifecycleOwner owner = (app.lifecycle2.LifecycleOwnerHost) target;
                owner.getLifecycle().addObserver(new app.lifecycle2.LifecycleObserverImpl(owner, 0));
                return unit;
            case 14:
                ForecastViewModel viewModel = ((app.weather.ui.WeatherFragment) target).createViewModel();
                MutableStateFlow currentState = viewModel.currentWeatherState;
                // Acts as a toggle. Shown weather is cleared together with its forecast; otherwise
                // a load starts.
                if (currentState.getValue() != null) {
                    currentState.setValue(null);
                    viewModel.forecastState.setValue(null);
                } else {
                    viewModel.load();
                }
                return unit;
            case 18:
                app.map.util.LocusUtils.offerUnfinishedDownload(((addmaps.OfflineMapsFragment) target).contentLock);
                return unit;
            case 23:
                app.dispatch3.AbstractPreference preference = (PrefListItem) target;
                // List items are joined with ";", each rendered through ActionHandler. The
                // string-list case below uses plain item text.
                return new app.form.StringValidator(kotlin.collections.CollectionsKt.joinToString((Iterable) preference.getValue(), ";", "", "", -1, "...", new ActionHandler(preference, 0)), 0, 0, null, null, 124);
            case 26:
                PrefString string = (PrefString) target;
                return string.formatter.create((String)string.getValue());
            case 28:
                app.ui3.ScopedViewModel value = (app.ui3.ScopedViewModel) ((app.ui3.LazyViewModelHolder) target).lazyValue.getValue();
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(value), null, null, new app.ui2.SuspendTask(value, null, 9), 3);
                return unit;
        }
    }
}
