package app.about2;

import androidx.lifecycle.g1_2;
import androidx.lifecycle.i1_2;
import androidx.lifecycle.x0_2;

public final class NewsViewModelFactory
    implements i1_2 {

    public final int newsTo;


    public NewsViewModelFactory(int newsTo) {
        this.newsTo = newsTo;
    }

    @Override
    public final g1_2 c(Class modelClass) {
        // Ignores modelClass and always builds a NewsViewModel, with newsFrom set to 0 and newsTo
        // taken from the constructor.
        x0_2 savedStateHandle = new x0_2(fk0.e0_2.V(new kotlin.Pair[]{new kotlin.Pair("newsFrom", Integer.valueOf(0)), new kotlin.Pair("newsTo", Integer.valueOf(newsTo))}));
        return new NewsViewModel(savedStateHandle);
    }
}
