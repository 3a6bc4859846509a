/*
 * Declares the app_set_id feature at version 1 and an array containing only it.
 */
package app.velvotor;

import com.google.android.gms.common.Feature;

public abstract class VelvoTorFeatures  {

  public static final Feature APP_SET_ID_FEATURE =
      new Feature("app_set_id", 1L);

  public static final Feature[] FEATURES = {APP_SET_ID_FEATURE};

}
