/*
 * Contract for writing a value with the help of a context object.
 */
package app.encoding;

import java.io.IOException;

public interface ObjectEncoder {
    void encode(Object value, Object ctx) throws IOException;
}
