/*
 * One shared static listener list; copy-on-write lets readers iterate while others change it.
 */
package app.webserver;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListenerRegistry {
  public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
