package org.cyrofen.positioninglib;

//==========================================================
// FirebaseBackendInitializer
//==========================================================
public class FirebaseBackendInitializer extends FirebaseInitializer {
}
