package app.export3;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes rows of comma-separated values (RFC 4180): a value is quoted when it holds a comma, a
 * quote or a line break, quotes inside it are doubled, and each row ends with "\n".
 */
public final class CsvWriter implements Closeable {

    private final Writer out;

    public CsvWriter(Writer out) {
        this.out = out;
    }

    /** Writes one row; a null value is written as an empty cell. */
    public void writeRow(String[] values) {
        try {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    row.append(',');
                }
                String value = values[i] == null ? "" : values[i];
                if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0
                        || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0) {
                    row.append('"').append(value.replace("\"", "\"\"")).append('"');
                } else {
                    row.append(value);
                }
            }
            row.append('\n');
            out.write(row.toString());
        } catch (IOException e) {
            throw new IllegalStateException("Unable to write CSV row", e);
        }
    }

    /** Flushes and closes the underlying writer. */
    @Override
    public void close() throws IOException {
        out.flush();
        out.close();
    }
}
