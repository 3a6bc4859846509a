/*
 * Describes fixed in-app update settings without any fields, so every instance is equal to every
 * other. hashCode and toString use four constants: a one-day check cooldown, a 28-day dismiss
 * cooldown, a 28-day staleness value and a priority threshold of 4.
 */
package app.update;


import v1.HashUtils;

public final class InAppUpdateConfig {

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InAppUpdateConfig)) return false;
        return true;
    }

    // Hash of the four fixed values, combined as a data class would combine them.
    @Override
    public final int hashCode() {
        int hash = HashUtils.combine(28, HashUtils.combine(Long.hashCode(86400000L) * 31, 2419200000L, 31), 31);
        return Integer.hashCode(4) + hash;
    }

    @Override
    public final String toString() {
        return "InAppUpdateConfig(checkCooldownMs=86400000, dismissCooldownMs=2419200000, stalenessDaysForCooldownReduction=28, priorityThresholdForImmediate=4)";
    }
}
