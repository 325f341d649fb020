/*
 * Describes one map item row as plain public fields, including display segments that each hold
 * label strings, per-label codes and sizes. splitLines turns a label string containing literal
 * backslash-n pairs into lines, and allocateSegments gives an item its segment slots.
 */
package app.map.overlay;

import java.util.ArrayList;

import org.json.JSONObject;

// マップアイテム（アイコンとラベル等）
public class ItemData
{
	// アイコン種別
	public int kind;
	// ラベル文字列
	public String label;
	/**
	 * ItemLayer passes scaleLevel and zoomMin to CoordUtil.unwrapLon and unwrapLat as the item
	 * position, and passes zoomMax as the footer text limit.
	 */
	public int scaleLevel;
	public int zoomMin;
	public int zoomMax;
	public JSONObject meta;

	public boolean visible;
	public boolean keepOnMap;
	public Segment[] segments;
	public int[] offsets;
	public String json;
	public int sortOrder;

	public boolean selectable;
	public boolean enabled;
	public boolean flagged;

	/**
	 * labels and codes are read side by side: a code of -1 makes the label an image path, and any
	 * other code makes it a tile source.
	 */
	public static class Segment
	{
		public String iconName;
		public int iconType; // アセット・ファイル識別
		public boolean vertical;
		public String[] labels;
		public int[] codes;
		public int[] sizes;
	}

	// 文字列中の「\n」で行に分割（空行はnull）
	public static String[] splitLines(CharSequence src)
	{
		// The separator is the two characters backslash and 'n', not a newline. For example
		// "a\\n\\nb" gives {"a", null, "b"}, while "a\\n" gives only {"a"} because a trailing
		// empty block is not added. An empty input returns null, not an empty array.
		ArrayList parts = new ArrayList();
		int limit = src.length();
		StringBuilder block = new StringBuilder();

		for (int p = 0; p < limit; p++) {
			char chunk = src.charAt(p);
			if (chunk == '\\' && p < limit - 1 && src.charAt(p + 1) == 'n') {
				if (block.length() != 0) {
					parts.add(block.toString());
				}
				else {
					parts.add(null);
				}
				block.delete(0, block.length());
				p++;
			}
			else {
				block.append(chunk);
			}
		}

		if (block.length() != 0) parts.add(block.toString());
		int lines = parts.size();
		if (lines == 0) return null;

		String[] result = new String[lines];
		for (int i = 0; i < lines; i++) result[i] = (String)parts.get(i);
		return result;
	}

	// segmentsフィールドを初期化
	public void allocateSegments(int count)
	{
		// Each slot gets a fresh Segment, so callers can assign its fields straight away.
		this.segments = new Segment[count];
		for (int i = 0; i < count; i++) this.segments[i] = new Segment();
	}
}
