package brisaria;

import app.rating.PrefLazyInitializer;

public abstract class BrisariaLoaders {
    /**
     * Shared static instance, created once when the class is first loaded.
     */
    public static final q3.d_2 CACHE = new q3.d_2(new PrefLazyInitializer(29), false, -1679110183);
}
