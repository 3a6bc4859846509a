/*
 * Abstract base for request stubs on StubBase: the constructor passes 0 up, and DEFAULT_VALUE is
 * also 0.
 */
package ads.binder;

import app.receivers.StubBase;

/**
 * Stub implementation for the IAdsRequest.
 */
public abstract class AbstractRequestStub extends StubBase implements IAdsRequest {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  protected AbstractRequestStub() {
    super(0);
  }
}
