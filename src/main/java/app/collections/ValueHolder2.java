/*
 * One mutable field holding any object; FlowUtils.lazyState remembers one such box.
 */
package app.collections;

public final class ValueHolder2 {

    public Object value;
}
