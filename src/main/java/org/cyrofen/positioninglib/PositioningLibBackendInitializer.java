package org.cyrofen.positioninglib;

//==========================================================
// PositioningLibBackendInitializer
//==========================================================
public class PositioningLibBackendInitializer extends PositioningLibInitializer {
}
