package app.about2;

import androidx.lifecycle.a1_2;
import androidx.lifecycle.x0_2;

import app.dialog.EventViewModel;

import app.form.UiStateHolder;

import app.notification.TaskContinuation;

import un0.e0_2;
import un0.p0_2;

public final class NewsViewModel
    extends EventViewModel {


    public final UiStateHolder tracker;

    public NewsViewModel(x0_2 savedStateHandle) {
        super();

        tracker = new UiStateHolder();

        savedStateHandle.getClass();
        // A missing newsFrom or newsTo becomes 0, so a handle holding neither gives 0 for both.
        Integer newsFrom = (Integer) savedStateHandle.b("newsFrom");
        if (newsFrom == null) {
            newsFrom = 0;
        }
        Integer newsTo = (Integer) savedStateHandle.b("newsTo");
        if (newsTo == null) {
            newsTo = 0;
        }

        d9.a_2 scope = a1_2.k(this);
        co0.e_2 defaultDispatcher = p0_2.a;
        // Launched from the constructor in the scope obtained for this model, so the task starts
        // as soon as the model is created.
        e0_2.v(scope, co0.d_2.c, null, new TaskContinuation(this, newsFrom, newsTo, null, 6), 2);


    }
}
