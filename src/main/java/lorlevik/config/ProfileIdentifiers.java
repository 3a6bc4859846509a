/*
 * Holds the five identifiers of a routing profile as an immutable value whose equality covers
 * every field. equals and hashCode both read all five fields. Both call methods on readable,
 * categoryId and icon, so those three must not be null.
 */
package lorlevik.config;

import v1.HashUtils;

import datastore.MessageFormatter;

/**
 * Identifiers of a LorleVik profile: id, readable name, route type, category and icon.
 */
public final class ProfileIdentifiers {
    public final int id;
    public final String readable;
    public final int routeType;
    public final String categoryId;
    public final String icon;

    public ProfileIdentifiers(int id, String readable, int routeType, String categoryId, String icon) {
        this.id = id;
        this.readable = readable;
        this.routeType = routeType;
        this.categoryId = categoryId;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this != obj) {
            if (obj instanceof ProfileIdentifiers) {
                ProfileIdentifiers other = (ProfileIdentifiers) obj;
                // Two instances match only when all five fields agree, and the three strings
                // compare by content. For example, two profiles with id 20 and readable
                // cyclingBasic still differ if routeType is 13 in one and 5 in the other.
                if (id == other.id && readable.equals(other.readable) && routeType == other.routeType && categoryId.equals(other.categoryId) && icon.equals(other.icon)) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds id, readable, routeType and categoryId in that order through HashUtils, then adds
        // the icon's String hash.
        int hash = HashUtils.mixStringHash(Integer.hashCode(id) * 31, 31, readable);
        int hash1 = HashUtils.mixStringHash(HashUtils.mixIntHash(routeType, hash, 31), 31, categoryId);
        return icon.hashCode() + hash1;
    }

    @Override
    public String toString() {
        return strings.HashUtils.appendAndFinish(new StringBuilder("Identifiers(id=").append(id).append(", readable=").append(readable)
                .append(", routeType=").append(routeType).append(", categoryId=").append(categoryId).append(", icon="), icon, ')');
    }
}
