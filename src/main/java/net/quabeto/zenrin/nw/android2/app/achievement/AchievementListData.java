/*
 * Pairs one month string with the holder of the POI ids recorded for that month.
 */
package net.quabeto.zenrin.nw.android2.app.achievement;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * 達成状況リストの月ごとのデータ
 */
public class AchievementListData implements Marker
{
	public String month;
	public AchievementListDataPoiList poi_list;

	public AchievementListData() {}
}
