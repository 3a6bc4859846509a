/*
 * Mutable box holding a single object reference that callers may replace.
 */
package chart.theme;

public final class ValueHolder2 {
    public Object value;

    public ValueHolder2(Object obj) {
        this.value = obj;
    }
}
