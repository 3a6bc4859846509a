package theme;

import app.compose3.IndexedProvider;

import app.values.n_2;

public abstract class TypographyTokens {

    /**
     * Built once when the class initialises, then shared by every reader.
     */
    public static final n_2 typography = new n_2(new IndexedProvider(28));

}
