/*
 * Pairs an int request code with a raw list of tracks, giving the pair value equality by code and
 * by list content.
 */
package app.events3;

import java.util.List;

public final class OnTripGenerated {
    public final int requestCode;
    /**
     * The list is kept by reference, so later changes a caller makes to it show up in equals,
     * hashCode and toString.
     */
    public final List tracks;

    public OnTripGenerated(int requestCode, List tracks) {
        this.requestCode = requestCode;
        this.tracks = tracks;
    }

    @Override
    public boolean equals(Object other) {
        var result = true;
        if (this != other) {
            var about = false;
            if (other instanceof OnTripGenerated) {
                var another = (OnTripGenerated) other;
                // List equality goes by element order and content; a null tracks list throws
                // NullPointerException here.
                if (this.requestCode == another.requestCode && this.tracks.equals(another.tracks)) {
                    about = true;
                }
            }
            result = about;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // For example, code 2 with an empty list gives 1 + 2 * 31 = 63, since an empty List hashes
        // to 1.
        return this.tracks.hashCode() + Integer.hashCode(this.requestCode) * 31;
    }

    @Override
    public String toString() {
        return "OnTripGenerated(requestCode=" + this.requestCode + ", tracks=" + this.tracks + ')';
    }
}
