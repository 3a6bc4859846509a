/*
 * Creates a NewsViewModel and ignores the requested model class; the saved state always holds
 * newsFrom = 0 together with the factory's newsTo, so newsTo 20 gives newsFrom 0 and newsTo 20.
 */
package app.about2;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class NewsViewModelFactory
    implements ViewModelProvider.Factory {

    public final int newsTo;


    public NewsViewModelFactory(int newsTo) {
        this.newsTo = newsTo;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        SavedStateHandle savedStateHandle = new SavedStateHandle(kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("newsFrom", Integer.valueOf(0)), new kotlin.Pair("newsTo", Integer.valueOf(newsTo))}));
        return new NewsViewModel(savedStateHandle);
    }
}
