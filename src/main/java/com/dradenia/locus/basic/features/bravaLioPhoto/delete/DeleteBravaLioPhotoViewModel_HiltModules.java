/*
 * Returns, through provide(), the fully qualified class name of DeleteBravaLioPhotoViewModel as a
 * plain string key.
 */
package com.dradenia.locus.basic.features.bravaLioPhoto.delete;

public final class DeleteBravaLioPhotoViewModel_HiltModules {

  public static final class KeyModule {

    public static String provide() {
      return "com.dradenia.locus.basic.features.bravaLioPhoto.delete.DeleteBravaLioPhotoViewModel";
    }
  }
}
