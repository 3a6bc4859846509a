/*
 * Immutable value pairing a user's metadata with a list of images.
 */
package app.images;

import com.dradenia.android.library.loMedia.domain.model.dto.UserMetadata;

import java.util.ArrayList;

public final class GetImagesResponse2 {
    public final UserMetadata userMetadata;
    public final ArrayList images;

    public GetImagesResponse2(UserMetadata userMetadata, ArrayList arrayList) {
        this.userMetadata = userMetadata;
        this.images = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Two instances are equal when both fields are equal; a null field here throws.
            return (obj instanceof GetImagesResponse2) && this.userMetadata.equals(((GetImagesResponse2) obj).userMetadata) && this.images.equals(((GetImagesResponse2) obj).images);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier mix, so images [] with metadata hash 2 gives 1 + 62 = 63.
        return this.images.hashCode() + (this.userMetadata.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "GetImagesResponse(userMetadata=" + this.userMetadata + ", images=" + this.images + ")";
    }
}
