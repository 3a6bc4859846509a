package app.storeupdate;

import app.values.Unit2;

public final class FragmentCallbackAction implements uk0.a_2 {

  public final int id;

  public final uk0.k_2 callback;
  public final AuthActivity2 fragment;

  public FragmentCallbackAction(uk0.k_2 t, AuthActivity2 in, int val) {
    this.id = val;
    this.callback = t;
    this.fragment = in;
  }

  @Override
  public final Object invoke() {
    Unit2 result = Unit2.INSTANCE;
    // This assignment needs AuthActivity2 to be assignable to androidx.fragment.app.b_2.
    androidx.fragment.app.b_2 fragment = this.fragment;
    uk0.k_2 callback = this.callback;

    // Both ids behave the same: the callback receives fragment.I0().
    switch (id) {
      case 0: {
        callback.invoke(fragment.I0());
        return result;
      }
      default: {
        callback.invoke(fragment.I0());
        return result;
      }
    }
  }
}
