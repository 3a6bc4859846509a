/*
 * Registers a listener with the analytics connector taken from a provider, trying the current
 * event name first and then the old one. After success, it builds a new listener and executor and
 * feeds each item already in state.c to that listener, all under the state lock. It then stores
 * both in the registered listener and in the shared state, which k and t read on every call.
 */
package crashlytics.analytics;

import android.os.Bundle;
import android.util.Log;

import b8.f_2;

import app.camera4.k0_2;

import java.util.ArrayList;

import app.dispatch11.y_2;

import app.dispatch13.d_2;
import app.dispatch13.g_2;

import app.firebase.p_2;

/**
 * Registers a Crashlytics listener with Firebase Analytics once the analytics dependency
 * becomes available and keeps the shared listener state up to date.
 */
public final class AnalyticsBridge implements og0.a_2, ng0.a_2, ih0.a_2 {

  public final f_2 state;

  public AnalyticsBridge(f_2 state) {
    this.state = state;
  }

  private static final String ANALYTICS_EVENT_NAME = "clx";
  private static final String OLD_ANALYTICS_EVENT_NAME = "crash";

  @Override
  public void a(ih0.b_2 provider) {
    Log.isLoggable("FirebaseCrashlytics", 3);
    final ag0.b_2 analytics = (ag0.b_2) provider.get();
    g_2 holder = new g_2(analytics, 1);

    final k0_2 listener = new k0_2(20, false);

    ag0.c_2 analyticsConnector = (ag0.c_2) analytics;
    // A null result means the name could not be registered, which sends control to the fallback
    // name.
    pe0.f_2 registered = analyticsConnector.b(ANALYTICS_EVENT_NAME, listener);

    // if the attempt to register as the main listener failed, try registering as the
    // legacy listener.
    if (registered == null) {
      Log.isLoggable("FirebaseCrashlytics", 3);

      registered = analyticsConnector.b(OLD_ANALYTICS_EVENT_NAME, listener);
      if (registered != null) {
        Log.w(
            "FirebaseCrashlytics",
            "A new version of the Google Analytics for Firebase SDK is now available. For improved"
                + " performance and compatibility with Crashlytics, please update to the latest"
                + " version.",
            null);
      }
    }

    if (registered != null) {
      Log.isLoggable("FirebaseCrashlytics", 3);
      final d_2 oldListener = new d_2(1, false);

      final y_2 asyncEventsExecutor = new y_2(holder);

      // t locks the same object, so it cannot run between the replay and the swap. A proxy passed
      // to t is handled entirely before the replay, or entirely after the new state.b is stored.
      synchronized (state) {
        for (p_2 item : (ArrayList<p_2>) state.c) {
          oldListener.t(item);
        }

        listener.c = oldListener;
        listener.b = asyncEventsExecutor;

        state.b = oldListener;
        state.a = asyncEventsExecutor;
      }
    } else {
      Log.w(
          "FirebaseCrashlytics",
          "Could not register Firebase Analytics listener; a listener is already registered.",
          null);
    }
  }

  @Override
  public void k(Bundle bundle) {
    ((ng0.a_2) state.a).k(bundle);
  }

  @Override
  public void t(p_2 proxy) {
    synchronized (state) {
      // Proxies are added to state.c only while state.b is an og0.b_2, and are forwarded to
      // state.b in every case.
      if ((og0.a_2) state.b instanceof og0.b_2) {
        ((ArrayList<p_2>) state.c).add(proxy);
      }
      ((og0.a_2) state.b).t(proxy);
    }
  }
}
