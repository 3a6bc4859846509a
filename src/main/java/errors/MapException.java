package errors;

/**
 * Thrown by the map file readers (readZooms of the MBTiles, TAR, GEMF, Orux, RMAP and calibrated
 * map sources) when a map file cannot be opened or its content is invalid. FileMap.initialize2
 * catches it and reports the message against the file to the FileProblemCollector.
 */
public class MapException extends Exception {

    public MapException(String message) {
        super(message);
    }
}
