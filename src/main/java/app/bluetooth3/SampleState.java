package app.bluetooth3;

/**
 * value starts equal to initialValue. dirty starts false and counter starts at 0.
 */
public final class SampleState {

    public boolean dirty;
    public int counter;
    public final int initialValue;
    public int value;

    public SampleState(int initialValue) {
        this.initialValue = initialValue;
        this.value = initialValue;
    }
}
