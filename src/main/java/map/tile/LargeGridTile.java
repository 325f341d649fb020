package map.tile;

/** Grid block metadata for a very wide coordinate range. */
final class LargeGridTile extends TileProjection {

	/**
	 * The corners run (0,0), (2750,0), (2750,2750), (0,2750); 11000 is 4 × 2750.
	 */
	private int[] xOffsets = new int[] { 0, 2750, 2750, 0 };
	private int[] yOffsets = new int[] { 0, 0, 2750, 2750 };

	public LargeGridTile(int gx, int gy) {
		super(gx, gy, 2750, 2750, 11000, 11000);
	}
}
