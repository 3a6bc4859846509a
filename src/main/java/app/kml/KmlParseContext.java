package app.kml;

import app.xml.XmlReader;

/**
 * State shared by the nested parsers of one imported document (KML, GPX and the other formats an
 * importer parses). {@code b} is the imported file when there is one, {@code c} the name of the
 * source being read (overlay icons take it as the name of their map source), {@code d} the name of
 * the element being parsed (a new feature or style takes it as its type), and {@code e} the reader
 * positioned on that element.
 */
public final class KmlParseContext {

    /**
     * Description mode of the imported items: above 0, BaseImporter.applyDescription gives each
     * point and track added under this context the source name {@code c} as its description; 0
     * (the default) leaves their descriptions as read.
     */
    public int a;

    /**
     * The file being imported, or null when the content comes from elsewhere (an importer's parse
     * names the file in its messages and binary formats open it; XML formats read {@code e}).
     */
    public java.io.File b;

    /** Name of the source (document) being read. */
    public String c;

    /** Name of the element being parsed; set by the parser before it creates the element's object. */
    public String d;

    /** Reader positioned on the current element. */
    public XmlReader e;

    public KmlParseContext(String sourceName, XmlReader reader) {
        this.c = sourceName;
        this.e = reader;
    }

    @Override
    public String toString() {
        return "KmlParseContext[source:" + c + ", element:" + d + "]";
    }
}
