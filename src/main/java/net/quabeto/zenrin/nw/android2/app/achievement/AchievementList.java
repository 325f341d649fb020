/*
 * Holds a list version and an array of per-month achievement entries, all as public fields.
 */
package net.quabeto.zenrin.nw.android2.app.achievement;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * 達成状況リストのデータ
 */
public class AchievementList implements Marker
{
	public int version;
	public AchievementListData[] data;

	public AchievementList() {}
}
