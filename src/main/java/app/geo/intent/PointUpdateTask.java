/*
 * Adds nothing to EventViewModel; only its distinct type sets it apart.
 */
package app.geo.intent;

import app.dialog.EventViewModel;

public final class PointUpdateTask extends EventViewModel {

}
