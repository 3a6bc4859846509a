package callbacks;

/**
 * Told once how filling altitudes into a set of locations ended (AppUtils.fillAltitude): true when
 * the altitudes were filled in, false when they could not be.
 */
public abstract class ConfigFactory {

    public abstract void onResult(boolean result);
}
