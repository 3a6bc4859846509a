/*
 * Marker annotation with no members, kept at run time so that reflection can see it.
 */
package com.dradenia.android.library.androidCore.utils.http.okhttp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeAnnotation {
}
