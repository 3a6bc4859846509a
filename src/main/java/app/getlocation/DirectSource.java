/*
 * Immutable value type for a location source that has an id, a label, an icon and a function
 * giving the location, with equals, hashCode and toString that cover all four fields.
 */
package app.getlocation;

import app.notify2.SqliteHelper;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;
import app.ui6.ResourceImage;

import kotlin.jvm.functions.Function0;

import v1.HashUtils;

/**
 * Location source that provides the location directly.
 */
public final class DirectSource extends SourceOption {

    public final String id;
    public final AnnotatedText name;
    public final ResourceImage image;
    public final Function0 getLocation;

    public DirectSource(String id, AnnotatedText annotatedText, ResourceImage resourceImage, Function0 function0) {
        this.id = id;
        this.name = annotatedText;
        this.image = resourceImage;
        this.getLocation = function0;
    }

    @Override
    public String getId() { return id; }
    @Override
    public ContentHolder getImage() { return image; }
    @Override
    public AnnotatedText getName() { return name; }

    @Override
    public boolean equals(Object obj) {
        // The same instance is equal at once; otherwise all four fields must be equal, getLocation
        // by the function object's own equals. Each field is dereferenced, so none may be null.
        if (this != obj) {
            if (!(obj instanceof DirectSource)) return false;
            DirectSource other = (DirectSource) obj;
            if (!this.id.equals(other.id)) return false;
            if (!this.name.equals(other.name)) return false;
            if (!this.image.equals(other.image)) return false;
            if (!this.getLocation.equals(other.getLocation)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash uses the usual multiply-by-31 chain over id, name, image and getLocation in that
        // order. The name's part comes from SqliteHelper.hashMix with the running hash and 31, and
        // fields equal under equals give the same hash.
        int hashCode = this.id.hashCode() * 31;
        int nameHash = SqliteHelper.hashMix(this.name, hashCode, 31);
        return this.getLocation.hashCode() + ((this.image.hashCode() + nameHash) * 31);
    }

    @Override
    public String toString() {
        return HashUtils.startBuilder("Direct(id=", this.id, ", name=", this.name, ", image=").append(this.image).append(", getLocation=").append(this.getLocation).append(")").toString();
    }
}
