/*
 * Immutable holder for one menu group: its header image, its title text, and the items list,
 * stored by reference as given.
 */
package app.about;

import java.util.ArrayList;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

public final class MenuSection {
    public final ResourceImage header;
    public final AnnotatedText title;
    public final ArrayList items;

    public MenuSection(ResourceImage resourceImage, AnnotatedText annotatedText, ArrayList arrayList) {
        this.header = resourceImage;
        this.title = annotatedText;
        this.items = arrayList;
    }
}
