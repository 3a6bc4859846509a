/*
 * Single-method callback that receives a MapLayer through onFlash.
 */
package app.mapmanager;

import app.map3.MapLayer;

public interface SourceFlashListener {
    void onFlash(MapLayer layer);
}
