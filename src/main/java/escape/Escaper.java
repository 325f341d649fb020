/*
 * Base for string escapers; asFunction exposes escape as a Function.
 */
package escape;

import base.Function;

public abstract class Escaper {
    private final Function<String, String> asFunction = input -> escape(input);

    protected Escaper() {
    }

    public abstract String escape(String str);
}
