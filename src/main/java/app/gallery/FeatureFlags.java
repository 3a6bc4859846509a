/*
 * Holds two preferences wrapped in LazyValue: photo built from PremiumActions(1) and gallery from
 * PremiumActions(2). Each getter reads its LazyValue and casts the result to PrefBoolean.
 */
package app.gallery;

import app.values.LazyValue;
import app.premium.PremiumActions;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

public abstract class FeatureFlags {
    public static final LazyValue photoPref = new LazyValue(new PremiumActions(1));
    public static final LazyValue galleryPref = new LazyValue(new PremiumActions(2));

    public static PrefBoolean getPhotoPref() {
        return (PrefBoolean) photoPref.getValue();
    }

    public static PrefBoolean getGalleryPref() {
        return (PrefBoolean) galleryPref.getValue();
    }
}
