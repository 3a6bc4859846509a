/*
 * Provider that hands out fresh empty MutableOptions, a new DefaultConfigFactory on each call, and
 * one shared DisplaySizeHelper. getInstance uses double-checked locking on the volatile
 * DisplaySizeHelper.instance: the unlocked read serves the common case, and the second read under
 * the lock stops two threads from both creating a helper and so registering two display listeners.
 * CompatContextUtil must yield a non-null application context.
 */
package app.camera;

import android.content.Context;

import app.camera7.ConfigFactory;
import app.camera7.ConfigFactoryProvider;
import app.camera7.MutableOptions;
import app.camera8.CompatContextUtil;

import java.util.Objects;

public final class DisplayCameraFactory implements ConfigFactoryProvider {
    @Override
    public MutableOptions getConfig() {
        return MutableOptions.create();
    }

    public DisplaySizeHelper getInstance(Context context) {
        DisplaySizeHelper instance = DisplaySizeHelper.instance;
        if (instance == null) {
            DisplaySizeHelper created;
            synchronized (this) {
                created = DisplaySizeHelper.instance;
                if (created == null) {
                    created = new DisplaySizeHelper(Objects.requireNonNull(CompatContextUtil.getAppContext(context)));
                    DisplaySizeHelper.instance = created;
                }
            }
            return created;
        }
        return instance;
    }

    @Override
    public ConfigFactory createConfigFactory() {
        return new DefaultConfigFactory();
    }
}
