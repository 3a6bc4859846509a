/*
 * Common base for menu entries: it stores an id, an image, a raw list and a two-argument
 * quick-search function, each assigned once in the constructor. The id, image and quick-search
 * function are read through getters that subclasses may override.
 */
package app.location.ui;

import app.ui6.ContentHolder;
import kotlin.jvm.functions.Function2;

import java.util.List;

public abstract class BaseMenuItem {

    public final String id;
    public final ContentHolder image;
    public final List list;
    public final Function2 doQuickSearch;

    public BaseMenuItem(String id, ContentHolder image, List list, Function2 doQuickSearch) {
        this.id = id;
        this.image = image;
        this.list = list;
        this.doQuickSearch = doQuickSearch;
    }

    public Function2 getDoQuickSearch() {
        return this.doQuickSearch;
    }

    public String getId() {
        return this.id;
    }

    public ContentHolder getImage() {
        return this.image;
    }
}
