/*
 * Immutable value pairing a Point with an overwrite flag, whose equality, hash and text are all
 * built from those two fields.
 */
package app.geo.intent;

import locus.api.objects.geoData.Point;

// Класс
public final class PointIntentResult {


    // Свойства
    public final Point point;
    public final boolean flagOverwrite;

    // Конструктор
    public PointIntentResult(Point point, boolean flagOverwrite) {
        this.point = point;
        this.flagOverwrite = flagOverwrite;
    }


    // Методы класса
    @Override
    public final boolean equals(Object other) {
        // Two results are equal when they are the same object, or when both hold the very same
        // Point instance (compared by reference, not by equals) and the same flag.
        if (this != other) {
            if (!(other instanceof PointIntentResult)) {
                return false;
            }

            PointIntentResult result = (PointIntentResult) other;
            if (point != result.point) {
                return false;
            }

            if (flagOverwrite != result.flagOverwrite) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the point's hash with the flag's hash using the usual multiplier of 31.
        return (point.hashCode() * 31) + Boolean.hashCode(this.flagOverwrite);
    }

    @Override
    public final String toString() {
        return "PointFromIntentResult(point=" + point + ", flagOverwrite=" + flagOverwrite + ")";
    }

}
