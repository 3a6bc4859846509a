/*
 * Holds one double in the field value, fixed at construction.
 */
package app.events3;

public final class PremiumViewModel {
    public final double value;

    public PremiumViewModel(double presentingInSnapshot) {
        this.value = presentingInSnapshot;
    }
}
