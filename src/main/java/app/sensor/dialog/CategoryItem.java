/*
 * Picker entry that groups child entries under a title and an image, and children may be
 * categories themselves, which forms a tree. Equality and hash cover the title, the image and the
 * whole child list, so two categories with the same heading but different children differ. The
 * field references are final, so a changed child list means building a new category through
 * withItems.
 */
package app.sensor.dialog;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;

import java.util.List;

public final class CategoryItem extends ConnectSensorItem {
    public final ContentHolder image;
    public final List<? extends ConnectSensorItem> items;
    public final AnnotatedText text;

    public CategoryItem(AnnotatedText text, ContentHolder image, List<? extends ConnectSensorItem> items) {
        this.text = text;
        this.image = image;
        this.items = items;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CategoryItem)) {
            return false;
        }
        CategoryItem categoryItem = (CategoryItem) obj;
        return this.text.equals(categoryItem.text) && this.image.equals(categoryItem.image) && this.items.equals(categoryItem.items);
    }

    @Override
    public final int hashCode() {
        return (((this.text.hashCode() * 31) + this.image.hashCode()) * 31) + this.items.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Category(text=").append(this.text).append(", image=").append(this.image).append(", items=");
        sb.append(this.items);
        sb.append(')');
        return sb.toString();
    }

    // same text and image, other entries
    public static CategoryItem withItems(CategoryItem category, List<? extends ConnectSensorItem> list) {
        AnnotatedText annotatedText = category.text;
        ContentHolder contentHolder = category.image;
        // The passed list is stored by reference, so later changes to it show through in the new
        // category.
        return new CategoryItem(annotatedText, contentHolder, list);
    }
}
