package app.callbacks3;

// Directories.queryArea, from another version of the code, moved here with its lines unchanged
// (with the two imports that only it used). Nothing in this program calls it, and its callback
// and timeout types (metadata2.ArgumentVisitor, logging.Log2) stand nowhere. The area lookup of
// the POI database that this program uses is Directories.loadPointsWithTags. This file stays out
// of the build.

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import logging.Log2;
import metadata2.ArgumentVisitor;

import locus.api.objects.extra.Location;

@SuppressWarnings("unused")
abstract class DirectoriesUnresolved {
    private String areaQueryFormat;

    abstract void loadPointsWithTags(String sql, HashMap out);

    /**
     * Query area and return list of points in given frame.
     */
    public final void queryArea(
            Location p1,
            Location p2,
            ArgumentVisitor callback,
            Log2 timeoutTask
    ) throws InterruptedException, ExecutionException {
        Object[] args = new Object[8];
        args[0] = p1.E0;
        args[1] = p1.Z;
        args[2] = p2.E0;
        args[3] = p1.Z;
        args[4] = p2.E0;
        args[5] = p2.Z;
        args[6] = p1.E0;
        args[7] = p2.Z;

        String sql = String.format(this.areaQueryFormat, args);

        // Nodes are handed to the callback in HashMap order, not by distance.
        HashMap nodes = new HashMap();
        loadPointsWithTags(sql, nodes);

        DataNode[] arr = new DataNode[nodes.size()];
        nodes.values().toArray(arr);

        for (int i = 0; i < arr.length; i++) {
            DataNode node = arr[i];
            callback.visit(node, null);
        }
    }
}
