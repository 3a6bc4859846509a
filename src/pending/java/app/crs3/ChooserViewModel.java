package app.crs3;

import androidx.lifecycle.x0_2;

import app.locus.ui.CoordinateFormats;

import app.dialog.EventViewModel;

import app.locus.core.x_2;

import java.util.List;

import app.jobs.SourceActionFunction;

import xn0.s_2;
import xn0.v1_2;

public final class ChooserViewModel extends EventViewModel {
    public final v1_2 currentId;
    public final boolean initialized;
    public final v1_2 items;

    public ChooserViewModel(x0_2 savedState) {
        super();
        // Restores the selection from the saved-state key "currentId", using 0 when it is absent.
        Integer current = (Integer) savedState.b("currentId");
        this.currentId = s_2.c(current != null ? current.intValue() : 0);
        // Read once at construction; later changes to CoordinateFormats.loaded do not reach this
        // field.
        this.initialized = CoordinateFormats.loaded;
        SourceActionFunction sourceActionFunction = CoordinateFormats.observer;
        // A null observer or a null result gives x_2.a.
        List list = sourceActionFunction != null ? (List) sourceActionFunction.invoke(Boolean.TRUE) : null;
        if (list == null) {
            list = x_2.a;
        }
        this.items = s_2.c(list);
    }
}
