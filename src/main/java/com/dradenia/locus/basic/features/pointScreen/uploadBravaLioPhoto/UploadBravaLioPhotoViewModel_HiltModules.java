/*
 * Returns, through provide(), the fully qualified class name of UploadBravaLioPhotoViewModel as a
 * plain string key, nothing more.
 */
package com.dradenia.locus.basic.features.pointScreen.uploadBravaLioPhoto;

public final class UploadBravaLioPhotoViewModel_HiltModules {

  public static final class KeyModule {

    public static String provide() {
      return "com.dradenia.locus.basic.features.pointScreen.uploadBravaLioPhoto.UploadBravaLioPhotoViewModel";
    }
  }
}
