/*
 * Contract for objects that expose an IdToken and can fetch one, optionally forcing a refresh.
 */
package app.model;

import app.auth.IdToken;

public interface Identifiable {
    IdToken getId();

    IdToken fetchToken(boolean forceRefresh);
}
