/*
 * Declares get for the held value, extending DefaultChannel and Provider.
 */
package app.reflect;

import app.function.Provider;

public interface ValueHolder extends DefaultChannel, Provider {
   Object get();
}
