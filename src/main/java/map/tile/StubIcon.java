/*
 * A record whose readBody reads nothing and whose isClosed is always true; only the four-argument
 * constructor passes sub-kind zero and clears color.
 */
package map.tile;

import app.io.DataReader;

class StubIcon extends GradientRecord {
  public StubIcon(byte kind, int mapTy, int mapTx, short fill) {
    super(kind, (byte)0, mapTy, mapTx, fill);
    this.color = null;
  }

  @Override
  public boolean isClosed() {
    return true;
  }

  @Override
  public void readBody(DataReader reader) {
  }

  public StubIcon(byte kind, byte subKind, int mapTy, int mapTx, short fill) {
    super(kind, subKind, mapTy, mapTx, fill);
  }
}
