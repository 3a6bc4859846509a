/*
 * Holds one q_2 reference in a final field and has no behavior.
 */
package crashlytics.analytics;

import app.firebase.q_2;

public final class ListenerHolder {
  public final q_2 source;

  public ListenerHolder(q_2 source) {
    this.source = source;
  }
}
