/*
 * Chainable sink for a single unnamed boolean or string value.
 */
package app.encoding;

import java.io.IOException;

public interface ValueEncoderContext {

    ValueEncoderContext addBoolean(boolean value) throws IOException;

    ValueEncoderContext addString(String value) throws IOException;
}
