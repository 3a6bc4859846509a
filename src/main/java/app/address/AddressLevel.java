/*
 * Drill-down depth; AddressStateHandler branches on ordinals 0 to 3, so the order matters.
 */
package app.address;

public enum AddressLevel {
    DATABASE,
    CITY,
    STREET,
    HOUSE;
}
