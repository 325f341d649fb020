package map.tile;

/** Grid block metadata for a compact coordinate range. */
final class SmallGridTile extends TileProjection {

	/**
	 * The corners run (0,0), (255,0), (255,255), (0,255); 1020 is 4 × 255.
	 */
	private int[] xOffsets = new int[] { 0, 255, 255, 0 };
	private int[] yOffsets = new int[] { 0, 0, 255, 255 };

	public SmallGridTile(int gx, int gy) {
		super(gx, gy, 255, 255, 1020, 1020);
	}
}
