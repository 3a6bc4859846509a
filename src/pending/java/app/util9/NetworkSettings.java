/*
 * Interface whose only member is one shared AddMapsBackAction instance.
 */
package app.util9;

public interface NetworkSettings {
    public static final mapactions.AddMapsBackAction instance = new mapactions.AddMapsBackAction();
}
