/*
 * Holds a city record on top of the shared address fields: local name, type, owning region, parent
 * city, coordinates and timestamps, with a readable toString.
 */
package app.address2;

public final class City2 extends AddressEntity2 {
    public String nameLocal;
    public int type;
    public Region2 region;
    public City2 parent;
    public double longitude;
    public double latitude;
    public long createdTime;
    public long modifiedTime;

    @Override
    public final String toString() {
        return "City [id:" + this.id + ", name:" + this.name + ", nameDef:" + this.nameDef + ", langCode:" + this.langCode + ", type:" + this.type + ", longitude:" + this.longitude + ", latitude:" + this.latitude + ", region:" + this.region + "]";
    }
}
