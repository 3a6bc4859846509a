package textlayout;

import util.ThrowHelpers;

import java.text.CharacterIterator;

public final class CharSequenceIterator implements CharacterIterator {
    public final CharSequence text;
    public final int endIndex;
    public int index;

    /**
     * endIndex is not checked against text.length(), so the iterator may cover only a prefix of
     * the text.
     */
    public CharSequenceIterator(int endIndex, CharSequence text) {
        this.text = text;
        this.endIndex = endIndex;
        this.index = 0;
    }

    /**
     * Object.clone gives a shallow copy that shares the text, while the index, an int, moves on
     * its own in each copy.
     */
    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    @Override
    public final char current() {
        int current = this.index;
        return current == this.endIndex ? '\uffff' : this.text.charAt(current);
    }

    @Override
    public final char first() {
        this.index = 0;
        return current();
    }

    @Override
    public final int getBeginIndex() {
        return 0;
    }

    @Override
    public final int getEndIndex() {
        return this.endIndex;
    }

    @Override
    public final int getIndex() {
        return this.index;
    }

    /**
     * An empty range (endIndex 0) leaves the index at 0 and returns DONE.
     */
    @Override
    public final char last() {
        int end = this.endIndex;
        if (end == 0) {
            this.index = end;
            return '\uffff';
        }
        int lastIndex = end - 1;
        this.index = lastIndex;
        return this.text.charAt(lastIndex);
    }

    /**
     * The index stops at endIndex. With endIndex 3 and index 2, next sets the index to 3 and
     * returns DONE.
     */
    @Override
    public final char next() {
        int nextIndex = this.index + 1;
        this.index = nextIndex;
        int end = this.endIndex;
        if (nextIndex < end) {
            return this.text.charAt(nextIndex);
        }
        this.index = end;
        return '\uffff';
    }

    /**
     * At index 0 the index stays put and DONE is returned.
     */
    @Override
    public final char previous() {
        int current = this.index;
        if (current <= 0) {
            return '\uffff';
        }
        int previousIndex = current - 1;
        this.index = previousIndex;
        return this.text.charAt(previousIndex);
    }

    /**
     * endIndex itself is an accepted position and yields DONE, while positions below 0 or above
     * endIndex go to ThrowHelpers.illegalArgument.
     */
    @Override
    public final char setIndex(int position) {
        if (position > this.endIndex || position < 0) {
            ThrowHelpers.illegalArgument("invalid position");
            return 0;
        }
        this.index = position;
        return current();
    }
}
