/*
 * Top-level response model holding a status with its error code, the tica_bbox area boxes, an
 * optional achievement list, info and campaign blocks, and timestamp and flag strings. Flags such
 * as use_ar_function_flag stay strings like "0", so callers compare text rather than numbers.
 */
package net.quabeto.zenrin.nw.android2.firstcontact;

import net.quabeto.zenrin.nw.android2.app.achievement.AchievementList;
import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 *
 *  {
 *  	"status": {
 *  		"err_cd": 200
 *  	},
 *  	"tica_bbox": {
 *  		"version": "201512230000111",
 *  		"count": 23,
 *  		"data": []
 *  	},
 *
 *  	"use_ar_function_flag": "0",
 *  	"achievement_list_update_flag": "0",
 *   	"achievement_list_opt": {
 *   		...
 *   	}
 *  }
 */
public class FcResult implements Marker {

    /**
     * Null until set; in the sample its err_cd is 200.
     */
    public FcStatus status = null;
    public AchievementList achievement_list_opt = null;
    public FcBoundingBox tica_bbox = null;
    public FcInfoPublishData info_publish_data;
    public FcCampaignInfoData campaign_info_data;
    public String conversion_db_timestamp;  // 参照DB更新日時（変換DB)
    public String suggest_db_timestamp;     // 参照DB更新日時（検索サジェストDB)
    public String achievement_list_update_flag;
    public String first_contact_datetime;
    public String lastupdate;
    public String use_ar_function_flag;  // AR機能使用フラグ
}
