/*
 * Abstract ef.g_2 implementation whose single method receives a MyLibraryActivity.
 */
package app.library;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

public abstract class MyLibraryActivityHandler implements ef.g_2 {
    public abstract void a(MyLibraryActivity ac);
}
