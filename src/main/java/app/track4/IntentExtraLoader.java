/*
 * Reads one value from an Intent's extras when invoked, chosen by the kind given at construction.
 * It mirrors the Bundle loader but numbers the kinds differently.
 */
package app.track4;

import android.content.Intent;

import zc.ListFactory;

import kotlin.jvm.functions.Function0;

public final class IntentExtraLoader implements Function0 {
    public final int kind;
    public final Intent intent;

    public IntentExtraLoader(int kind, Intent intent) {
        this.kind = kind;
        this.intent = intent;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Intent intent = this.intent;
        // Kind 0 returns track_id, or -1 when absent. Kind 1 tests for "track". Any other kind
        // parses "track", or returns null when it is absent.
        switch (kind) {
            case 0:
                return Long.valueOf(intent.getLongExtra("track_id", -1L));
            case 1:
                return Boolean.valueOf(intent.hasExtra("track"));
            default:
                String stringExtra = intent.getStringExtra("track");
                if (stringExtra == null) {
                    return null;
                }
                return ListFactory.fromString(stringExtra);
        }
    }
}
