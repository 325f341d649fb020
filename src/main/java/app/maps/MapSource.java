/*
 * Lets an object expose its contents as a raw Map.
 */
package app.maps;

import java.util.Map;

public interface MapSource {
    Map asMap();
}
