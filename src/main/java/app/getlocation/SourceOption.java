/*
 * Base type for location sources, giving each an id, an image and a display name.
 */
package app.getlocation;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;

public abstract class SourceOption {

    public abstract String getId();

    public abstract ContentHolder getImage();

    public abstract AnnotatedText getName();
}
