package com.dradenia.locus.basic.features.deleteBravaLioPhoto;

public final class DeleteBravaLioViewModel_HiltModules {

    public static final class KeyModule {
        // Fully qualified name of the view model, used as its key
        public static String provide() {
            // Must match the view model's real package and class name; update it on rename or
            // move.
            return "com.dradenia.locus.basic.features.deleteBravaLioPhoto.DeleteBravaLioViewModel";
        }
    }
}
