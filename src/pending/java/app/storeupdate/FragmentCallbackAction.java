/*
 * Hands a fragment's host activity to a stored callback. Every id behaves the same: it passes
 * requireActivity() to callback and returns Unit2.INSTANCE.
 */
package app.storeupdate;

import app.values.Unit2;

public final class FragmentCallbackAction implements kotlin.jvm.functions.Function0 {

  public final int id;

  public final kotlin.jvm.functions.Function1 callback;
  public final AuthActivity2 fragment;

  public FragmentCallbackAction(kotlin.jvm.functions.Function1 t, AuthActivity2 in, int val) {
    this.id = val;
    this.callback = t;
    this.fragment = in;
  }

  @Override
  public final Object invoke() {
    Unit2 result = Unit2.INSTANCE;
    // This assignment needs AuthActivity2 to be assignable to androidx.fragment.app.Fragment.
    androidx.fragment.app.Fragment fragment = this.fragment;
    kotlin.jvm.functions.Function1 callback = this.callback;

    switch (id) {
      case 0: {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // must run while it is attached.
        callback.invoke(fragment.requireActivity());
        return result;
      }
      default: {
        callback.invoke(fragment.requireActivity());
        return result;
      }
    }
  }
}
