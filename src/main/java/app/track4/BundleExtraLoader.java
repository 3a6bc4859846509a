/*
 * Reads one value from a Bundle when invoked. The kind given at construction decides which:
 * whether a "track" entry exists, that entry parsed by ListFactory.fromString, or the "track_id"
 * long.
 */
package app.track4;

import android.os.Bundle;

import zc.ListFactory;

import kotlin.jvm.functions.Function0;

public final class BundleExtraLoader implements Function0 {
    public final Bundle bundle;
    public final int kind;


    public BundleExtraLoader(Bundle bundle, int kind) {
        this.kind = kind;
        this.bundle = bundle;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Bundle bundle = this.bundle;
        // Kind 0 tests for the key, kind 1 returns null when the string is absent, and any other
        // kind returns track_id, with -1 when it is missing.
        switch (kind) {
            case 0:
                return Boolean.valueOf(bundle.containsKey("track"));
            case 1:
                String string = bundle.getString("track");
                if (string == null) {
                    return null;
                }
                return ListFactory.fromString(string);
            default:
                return Long.valueOf(bundle.getLong("track_id", -1L));
        }
    }
}
