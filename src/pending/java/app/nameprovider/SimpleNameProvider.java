/*
 * Shared AuthUser implementation whose name is its own simple class name, "SimpleNameProvider".
 */
package app.nameprovider;

import app.descriptors.AuthUser;

public final class SimpleNameProvider implements AuthUser {
    public static final SimpleNameProvider INSTANCE = new SimpleNameProvider();

    @Override
    public final String getName() {
        return SimpleNameProvider.class.getSimpleName();
    }
}
