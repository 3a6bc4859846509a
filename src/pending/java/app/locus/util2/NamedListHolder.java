package app.locus.util2;

import com.google.android.gms.internal.ads.ok1;

import java.util.ArrayList;

public final class NamedListHolder extends ok1 {
    public final ArrayList entries;

    /**
     * Stores the given string as the "def" value and starts with an empty entry list.
     */
    public NamedListHolder(String str) {
        super(17);
        ((StringPrefMap) this.a).putValue(str, "def");
        this.entries = new ArrayList<>();
    }
}
