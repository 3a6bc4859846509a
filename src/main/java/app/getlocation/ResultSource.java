/*
 * Immutable value type for a result-based location source: id, label, icon and two three-argument
 * functions, with equals, hashCode and toString covering all five fields.
 */
package app.getlocation;

import app.notify2.SqliteHelper;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;
import app.ui6.ResourceImage;

import kotlin.jvm.functions.Function3;

import v1.HashUtils;

/**
 * Location source that registers for a result and shows the request whose result gives the location.
 */
public final class ResultSource extends SourceOption {

    public final String id;
    public final AnnotatedText name;
    public final ResourceImage image;
    public final Function3 registerForResult;
    public final Function3 showForResult;

    public ResultSource(String id, AnnotatedText annotatedText, ResourceImage resourceImage, Function3 function3, Function3 function32) {
        this.id = id;
        this.name = annotatedText;
        this.image = resourceImage;
        this.registerForResult = function3;
        this.showForResult = function32;
    }

    @Override
    public String getId() { return id; }
    @Override
    public ContentHolder getImage() { return image; }
    @Override
    public AnnotatedText getName() { return name; }

    @Override
    public boolean equals(Object obj) {
        // The same instance is equal at once; otherwise all five fields must be equal, the
        // functions by their own equals. Each field is dereferenced, so none may be null.
        if (this != obj) {
            if (!(obj instanceof ResultSource)) return false;
            ResultSource other = (ResultSource) obj;
            if (!this.id.equals(other.id)) return false;
            if (!this.name.equals(other.name)) return false;
            if (!this.image.equals(other.image)) return false;
            if (!this.registerForResult.equals(other.registerForResult)) return false;
            if (!this.showForResult.equals(other.showForResult)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash uses a multiply-by-31 chain over id, name, image, registerForResult and
        // showForResult in that order, with the name's part from SqliteHelper.hashMix.
        int hashCode = this.id.hashCode() * 31;
        int nameHash = SqliteHelper.hashMix(this.name, hashCode, 31);
        int imageHash = (this.image.hashCode() + nameHash) * 31;
        // registerForResult is folded in before showForResult, so swapping the two functions
        // usually changes the hash.
        return this.showForResult.hashCode() + ((this.registerForResult.hashCode() + imageHash) * 31);
    }

    @Override
    public String toString() {
        return HashUtils.startBuilder("Result(id=", this.id, ", name=", this.name, ", image=").append(this.image).append(", registerForResult=").append(this.registerForResult).append(", showForResult=").append(this.showForResult).append(")").toString();
    }
}
