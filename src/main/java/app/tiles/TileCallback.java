/*
 * Receives a FetchTask result code and record, with the zoom and position that identify the tile.
 */
package app.tiles;

import app.net.ByteRecord;

interface TileCallback {
   void onTile(int result, ByteRecord record, int zoom, long x, long y);
}
