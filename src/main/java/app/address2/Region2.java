/*
 * Region entity with no fields beyond the shared ones, which toString lists.
 */
package app.address2;

public final class Region2 extends AddressEntity2 {

    @Override
    public final String toString() {
        return "Region [id:" + id + ", name:" + name + ", nameDef:" + nameDef + ", langCode:" + langCode + "]";
    }
}
