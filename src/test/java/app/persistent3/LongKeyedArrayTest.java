package app.persistent3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LongKeyedArrayTest {

    @Test
    public void aSmallerAbsentKeyInASingleEntryArrayIsInsertedAtTheFront() {
        LongKeyedArray array = new LongKeyedArray(1, new long[]{10L}, new Object[]{"a"});
        assertEquals(-1, array.indexOfKey(5L));
        assertEquals(-2, array.indexOfKey(15L));
    }
}
