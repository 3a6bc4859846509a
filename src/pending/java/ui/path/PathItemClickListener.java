package ui.path;

import android.view.View;

import app.measurement.PathLabelsView;

public final class PathItemClickListener implements View.OnClickListener {

    public final int mode;
    public final PathLabelsView handler;

    public PathItemClickListener(PathLabelsView handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    /**
     * Mode 0 opens primaryItem and any other mode opens secondaryItem. The item is read at click
     * time, so later changes to the handler take effect.
     */
    @Override
    public final void onClick(View view) {
        switch (mode) {
            default: {
                Object item = handler.secondaryItem;
                handler.openItem((PathItem) item);
                break;
            }
            case 0: {
                Object item2 = handler.primaryItem;
                handler.openItem((PathItem) item2);
                break;
            }
        }
    }
}
