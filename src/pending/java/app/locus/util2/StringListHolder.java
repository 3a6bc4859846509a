package app.locus.util2;

import com.google.android.gms.internal.ads.ok1;

import java.util.ArrayList;

/**
 * Holds a title plus an ordered list of strings, built with constructor argument 17.
 */
public final class StringListHolder extends ok1 {
    public String title = "";
    public final ArrayList<String> items = new ArrayList<>();

    public StringListHolder() {
        super(17);
    }
}
