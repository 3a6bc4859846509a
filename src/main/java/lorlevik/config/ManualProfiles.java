/*
 * A constant set holding the single profile id LoManually.
 */
package lorlevik.config;

import java.util.Set;

import app.util10.AppHelpers;

public abstract class ManualProfiles {
    public static final Set manualProfileIds = AppHelpers.setOf("LoManually");
}
