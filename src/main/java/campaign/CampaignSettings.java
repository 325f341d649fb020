package campaign;

import app.selroren.SecureStorage;

import net.quabeto.zenrin.nw.android2.firstcontact.FcCampaignInfoData;

import org.json.JSONObject;

/**
 * The campaign that FirstContact announces in campaign_info_definition, a JSON text kept in
 * SecureStorage until the next result or clearCampaignInfo. Every getter returns "" when there is
 * no campaign, as the FirstContact request encodes them all.
 */
public class CampaignSettings {
    private static final String KEY = "campaign_info_definition";

    public static void applyCampaignInfo(FcCampaignInfoData data) {
        // A result without a definition keeps the stored campaign.
        if (data != null && data.campaign_info_definition != null) {
            SecureStorage.put(KEY, data.campaign_info_definition);
        }
    }

    public static void clearCampaignInfo() {
        SecureStorage.remove(KEY);
    }

    private static String get(String name) {
        try {
            return new JSONObject(SecureStorage.getValue(KEY)).optString(name, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isCampaignEnabled() {
        return !getCampaignId().equals("");
    }

    public static String getCampaignId() {
        return get("campaign_id");
    }

    public static String getResultStartDate() {
        return get("result_start_date");
    }

    public static String getResultEndDate() {
        return get("result_end_date");
    }

    public static String getUtmCampaign() {
        return get("utm_campaign");
    }

    public static String getCampaignContents() {
        return get("contents");
    }

    public static String getWinningSerialCodeUrl() {
        return get("winning_serial_code_url");
    }
}
