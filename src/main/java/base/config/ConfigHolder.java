package base.config;

import app.base.BaseApplication;

public abstract class ConfigHolder {

    /**
     * Set once in the constructor and not checked for null.
     */
    public final BaseApplication config;

    static {
        // Reads the field so that BaseApplication is initialized first.
        int defaultMode = BaseApplication.DEFAULT_MODE;
    }

    public ConfigHolder(BaseApplication config) {
        this.config = config;
    }
}
