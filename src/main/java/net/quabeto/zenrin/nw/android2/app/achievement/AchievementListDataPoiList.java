/*
 * Holds the array of POI id strings for one month's achievement entry.
 */
package net.quabeto.zenrin.nw.android2.app.achievement;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * 達成状況リストのPOI IDリスト
 */
public class AchievementListDataPoiList implements Marker
{
	public String[] poi_id;

	public AchievementListDataPoiList() {}
}
