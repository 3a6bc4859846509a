/*
 * Single-method callback that receives an AbstractPreference; ActionRunner and CounterIncrement
 * implement it.
 */
package app.dispatch3;

public interface Action2 {
    void apply(AbstractPreference bar);
}
