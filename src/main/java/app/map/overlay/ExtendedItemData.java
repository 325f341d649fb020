/*
 * Extends ItemData with a screen offset, a note and a rank.
 */
package app.map.overlay;

public class ExtendedItemData extends ItemData
{
	public int offsetX;
	public int offsetY;
	public String note;
	public int rank;
}
