/*
 * Abstract screen model exposing a category, details text, options holder, title and item list,
 * all supplied by subclasses.
 */
package app.device2;

import java.util.List;

import app.sensor.ConnectionType;
import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;

public abstract class ScreenState {

    public abstract ConnectionType getCategory();

    public abstract AnnotatedText getDetails();

    public abstract ContentHolder getOptions();

    public abstract String getTitle();

    public abstract List getItems();

}
