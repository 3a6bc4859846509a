/*
 * Abstract binder stub for IAdsCallback, built on StubBase and passing 0 to its constructor.
 */
package ads.binder;

import app.receivers.StubBase;

public abstract class AbstractCallbackStub extends StubBase implements IAdsCallback {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  protected AbstractCallbackStub() {
    super(0);
  }
}
