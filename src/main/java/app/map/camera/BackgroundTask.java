/*
 * Runnable that carries out a deferred action picked by taskType: 0 opens the photo viewer with
 * the arguments, and any other value loads the map file at arguments[0] into the current map
 * state.
 */
package app.map.camera;

import app.dispatch2.FileMap;
import app.dispatch2.MapUtils;
import app.jobs.MapManager;
import app.map.state.MapStateProvider;
import app.map.util.LocusUtils;
import app.toast.Toaster;

import weltatra.android.locus.R;

public final class BackgroundTask implements Runnable {
    public final int taskType;
    public final String[] arguments;

    public BackgroundTask(int type, String[] args) {
        taskType = type;
        arguments = args;
    }

    @Override
    public void run() {
        switch(taskType) {
            case 0:
                LocusUtils.openPhotoViewer(arguments);
                break;
            default:
                // If the path yields no map, nothing changes and no toast appears.
                FileMap fileMap = MapManager.parseMapPath(arguments[0]);
                if (fileMap != null) {
                    MapUtils.setMapNormal(MapStateProvider.getMapState(), fileMap);
                    Toaster.showShort(Toaster.INSTANCE, R.string.process_successful);
                }
        }
    }
}
