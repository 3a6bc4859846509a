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
     * Mode 0 opens rootItem and any other mode opens rootPath. The item is read at click
     * time, so later changes to the handler take effect.
     */
    @Override
    public final void onClick(View view) {
        switch (mode) {
            default: {
                Object item = handler.rootPath;
                handler.selectItem((PathItem) item);
                break;
            }
            case 0: {
                Object item2 = handler.rootItem;
                handler.selectItem((PathItem) item2);
                break;
            }
        }
    }
}
