/*
 * Content provider that defers entirely to FirebaseInitProvider, so declaring it runs Firebase's
 * startup initialization unchanged.
 */
package org.cyrofen.positioninglib;

import com.google.firebase.provider.FirebaseInitProvider;

//==========================================================
// FirebaseInitializer
//==========================================================
public class FirebaseInitializer extends FirebaseInitProvider {
    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
