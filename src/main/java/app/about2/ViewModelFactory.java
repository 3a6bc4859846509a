/*
 * A factory that ignores the requested model class and returns a new Contributors view model on
 * every call.
 */
package app.about2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public final ViewModel create(Class modelClass) {
        return new Contributors();
    }
}
