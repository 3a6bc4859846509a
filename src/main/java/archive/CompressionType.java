package archive;

//! Supported archive formats
public enum CompressionType {
    //! Deflate - RFC 1951; ZLIB - RFC 1950
    DEFLATE,

    //! GZIP - RFC 1952
    GZIP
}
