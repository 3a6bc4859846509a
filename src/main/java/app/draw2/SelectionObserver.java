/*
 * Forwards java.util.Observable notifications to a RouteEditItem: any update, whatever its
 * argument, calls the owner's reset(true).
 */
package app.draw2;

import java.util.Observable;
import java.util.Observer;

public final class SelectionObserver implements Observer {
    public final RouteEditItem owner;
    
    public SelectionObserver(RouteEditItem owner) {
        this.owner = owner;
    }
    
    @Override
    public final void update(Observable observable, Object obs) {
        this.owner.reset(true);
    }
}
