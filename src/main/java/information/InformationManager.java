/*
 * Keeps the information feature's persistent state in the "new_information" area of SecureStorage.
 * applyPublishData passes a fetched definition to saveDefinition, which stores each item's HTML
 * under "information_html_<id>", the definition without HTML, the boot item, and sorted
 * comma-separated id lists for published, expired, new-arrival and displayed items. The other
 * methods read or update those lists: markDisplayed adds an id, hasNewArrivals compares new
 * arrivals with displayed ids, clearExpired deletes the HTML of expired ids, and resetDisplayed
 * clears the displayed list. All public methods except showInformationDialog are static
 * synchronized, so they run one at a time on the class lock.
 */
package information;

import android.text.TextUtils;

import app.selroren.SecureStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.dialog.WebViewDialog;
import net.quabeto.zenrin.nw.android2.firstcontact.FcInfoPublishData;
import net.quabeto.zenrin.nw.android2.util.StreamUrlRewriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class InformationManager {
    
    public synchronized static void init() {
    }
    
     /**
     * 情報のビューを生成
     * @param title ダイアログのタイトル
     * @param type WebViewDialog のタイプ
     * @param infoId 項目識別子
     * @param webviewDialogAttributes json形式の文字列
     * @param activity 呼び出し元のActivity
     */
    public static void showInformationDialog(String title, int type, String infoId,
            String webviewDialogAttributes, AbstractActivity activity) {
        // The dialog and markDisplayed run only when the value stored for the id is something
        // other than "nokey".
        String html =  SecureStorage.getValueIn("information_html_" + infoId, "new_information");
            // html文字列が存在した場合にのみダイアログを表示する
            if (!"nokey".equals(html)) {
                WebViewDialog.showDialog(activity, title, type, html, true,
                        webviewDialogAttributes);
                // ダイアログ表示された後に表示済み設定をする
                markDisplayed(infoId);
            }
        
        // 「情報」ダイアログ表示済みであるかのフラグがあれば削除
        if (MapApplication.getCacheValue("display_info") != null) {
            // The "display_info" cache flag is removed whether or not a dialog was opened.
            MapApplication.removeCacheValue("display_info");
        }
    }

    /**
     * 公開情報一覧を取得します
     * @param definitionJson json
     * @return 公開情報一覧
     */
    private static List getPublishInformations(JSONObject definitionJson)
            throws JSONException {
        // Returns an empty list when the key is absent; an element that is not an object throws
        // JSONException, which saveDefinition treats as a parse failure.
        List items = new ArrayList();
        JSONArray publishInformations;
        
        if (definitionJson.has("publishInformations") == true) {
            // 公開情報の取り出し
            publishInformations = definitionJson.getJSONArray("publishInformations") ;
            int length = publishInformations.length();
            for (int i = 0; i < length; i++) {
                items.add(publishInformations.getJSONObject(i));
            }
        }
        return items;
    }
    
    public synchronized static boolean hasNewArrivals() {
        boolean ret = false;
        // Without a stored new-arrivals list there is nothing unread.
        String newArrivals = SecureStorage.getDecryptedValueIn("new_arrivals_information_ids", "new_information");
        
        if (newArrivals == null) {
            // 未読新着情報はない
            return ret; // false
        }
        // 文字列の配列化
        String readed = SecureStorage.getDecryptedValueIn("displayed_information_ids", "new_information");
        
        // With no displayed list, any stored new arrivals count as unread. Otherwise, new "a,b"
        // with displayed "a" leaves [b] and returns true, while displayed "a,b,c" leaves nothing
        // and returns false.
        if (readed != null) {
            List partOfNewArrivals = Arrays.asList(newArrivals.split(","));
            List readedList = Arrays.asList(readed.split(","));
            // 新着のみリストから既読のものを削除
            List partOf = new ArrayList(partOfNewArrivals);
            partOf.removeAll(readedList);
            if (partOf.size() == 0) {
                // 既読情報の削除後のサイズが0 = 未読項目なし
                return ret; // false
            }
        }
        // 未読あり
        ret = true;
        
        return ret; // true
    }

    /**
     * 受信したデータを解析し保存登録します
     * @param informationData 情報データ
     */
    public synchronized static void applyPublishData(FcInfoPublishData informationData) {
        if (informationData == null) {
            return ;
        }
        // A null or non-"OK" status skips saving, but the base URL is still stored and the map
        // screens are still refreshed.
        if (informationData.info_status != null
                && informationData.info_status.equals("OK")) {
            // 取得に成功している場合には解析して保存する
            saveDefinition(informationData.info_definition);
        }
        // baseurlの保存
        SecureStorage.putIn("base_url", MapApplication.getBaseUrl(), "new_information");
        // 全ての表示を更新
        MapApplication.refreshMapActivities();
    }
    
    /**
     * 保存情報を登録・更新します
     * 文字列解析を行い、保存します
     * 既に登録されている項目の内容を更新します
     * @param json 取得したjson
     */
    private static void saveDefinition(String json) {
        if (json == null) {
            return ;
        }
        JSONObject root;
        List items;
        List publishIds;
        List newArrivalsIds;
        // 起動時に表示される項目は最初に見つかったもののみを対象とする
        String bootInformationId = null; 
        int bootInformationMaxCount = -1;
        
        try {
            // jsonの解析
            root = new JSONObject(json);
            items = getPublishInformations(root);
            
            publishIds = new ArrayList();
            newArrivalsIds = new ArrayList();
            
            for (Object item : items) {
                String id;
                String str;
                boolean isNewArrivals = false;
                
                // A missing "id" or "html" throws JSONException and ends the whole save, although
                // HTML of earlier items has already been written.
                id = ((JSONObject)item).getString("id");
                publishIds.add(id);
                //** 本文文字列の保存 
                str = ((JSONObject)item).getString("html");
                try {
                    // URL rewrite
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // The HTML is run through StreamUrlRewriter as UTF-8 bytes and decoded back;
                    // on any failure str keeps the HTML as received.
                    ByteArrayInputStream in = new ByteArrayInputStream(str
                            .getBytes(Charset.forName("utf-8")));
                    
                    StreamUrlRewriter.rewriteResponse(in, output);
                    str = new String(output.toByteArray(),
                            Charset.forName("utf-8"));
                } catch (Exception e) {
                    // 書き換えに失敗した場合は元の文字列を使う
                }
                // Removing "html" from the item afterwards changes root itself, so the definition
                // saved below carries no bodies and readers fetch them by id.
                SecureStorage.putIn("information_html_" + id, str, "new_information");
                // jsonからhtmlだけ削除
                ((JSONObject)item).remove("html");
                //** 各項目の挙動設定
                //* 新着かどうかの判定
                if (((JSONObject)item).has("newArrivalsProperties") == true) {
                    JSONObject newArrivals =((JSONObject)item).getJSONObject("newArrivalsProperties");
                    
                    // Only an explicit "enabled" of true adds the id to the new-arrivals list.
                    if (newArrivals.has("enabled") == true) {
                        isNewArrivals = newArrivals.getBoolean("enabled");
                        if (isNewArrivals == true) {
                            // 新着項目として登録
                            newArrivalsIds.add(id);
                        }
                    }
                }
                // boot時表示項目かどうかの判定
                if (bootInformationId == null) {
                    // 最初に一致したものに対して設定する
                    if(((JSONObject)item).has("bootProperties") == true) {
                        // Only the first item with boot enabled is taken, because the outer check
                        // stops once bootInformationId is set; "maxCount" defaults to -1 when
                        // absent.
                        JSONObject boot =((JSONObject)item).getJSONObject("bootProperties");
                        if (boot.has("enabled") == true) {
                            final boolean isBoot = boot.getBoolean("enabled");
                            if (isBoot == true) {
                                // 起動時表示項目はIDリストとは別に管理する
                                bootInformationId = id;
                                bootInformationMaxCount = boot.optInt("maxCount", -1);
                            }
                        }
                    }
                }
            }
            // 詳細保存
            SecureStorage.putIn("information_definition", root.toString(), "new_information");
            // 配布済みリストの更新
            String ids;
            // Expired ids are computed from the previous published list before it is overwritten
            // below; for example, old "a,b,c" and current [b, d] give an expired list of "a,c".
            if (SecureStorage.hasKeyIn("published_information_ids", "new_information")
                    && SecureStorage.getValueIn("published_information_ids", "new_information").length()
                            > 0) {
                //* 以前の配布リストと現在の配布リストを比較する
                String[] idsStr = SecureStorage.getValueIn("published_information_ids", "new_information")
                        .split(",");
                List old = Arrays.asList(idsStr);
                //* 以前のリストとの差分が期限切れとなる(各IDが一意であるために利用できる)
                old = new ArrayList(old);
                old.removeAll(publishIds);
                if (old.size() > 0) {
                    //* 期限切れのid一覧の保持
                    Collections.sort(old);
                    ids = TextUtils.join(",", old);
                    SecureStorage.putIn("expired_information_ids", ids, "new_information");
                } else {
                    SecureStorage.removeIn("expired_information_ids", "new_information");
                }
            }
            // Each list is sorted before joining, so the stored strings support the binary search
            // in InformationListAdapter.
            if (publishIds.size() > 0) {
                //* 配布されている情報を保持する
                // 登録時半角カンマ区切り
                Collections.sort(publishIds);
                ids = TextUtils.join(",", publishIds);
                SecureStorage.putIn("published_information_ids", ids, "new_information");
            } else {
                //* 公開情報配列がない場合には配布リストを削除する
                SecureStorage.removeIn("published_information_ids", "new_information");
            }
            // 表示済みリストの更新
            if (SecureStorage.hasKeyIn("displayed_information_ids", "new_information")
                    && SecureStorage.getValueIn("displayed_information_ids", "new_information").length() > 0) {
                // 読み込み処理
                String[] idsStr = SecureStorage.getValueIn("displayed_information_ids", "new_information")
                        .split(",");
                // Displayed ids are trimmed to those that are still new arrivals; for example, new
                // [b, d] with displayed "a,b" keeps only "b", and no overlap removes the key.
                List old = Arrays.asList(idsStr);
                
                // 現在の新着リストと表示済みリストの共通部分のみを表示済みとして持つようにする
                List retains = new ArrayList(newArrivalsIds);
                retains.retainAll(old); // 新着リストに存在する項目のみ残す
                if (retains.size() > 0) {
                    Collections.sort(retains); // binarySearchで検索するため整列
                    ids = TextUtils.join(",", retains);
                    SecureStorage.putIn("displayed_information_ids", ids, "new_information");
                } else {
                    SecureStorage.removeIn("displayed_information_ids", "new_information");
                }
            }
            // 新着リストの更新
            if (newArrivalsIds.size() > 0) {
                //* 新着情報IDリストの保持
                Collections.sort(newArrivalsIds);
                ids = TextUtils.join(",", newArrivalsIds);
                SecureStorage.putIn("new_arrivals_information_ids", ids, "new_information");
            } else {
                // 新着が一件もない場合には削除
                SecureStorage.removeIn("new_arrivals_information_ids", "new_information");
            }
            // 起動時表示される項目の識別子を保存
            if (bootInformationId == null) {
                // 起動時に表示される項目が見つからないとき
                // 表示回数をクリア
                SecureStorage.putIn("boot_displayed_count", "0", "new_information");
                // 起動時表示項目の識別子を削除
                SecureStorage.removeIn("boot_information_id", "new_information");
            } else {
                // The boot display count restarts at "0" when no boot id is stored or it differs
                // from the new one; the same id keeps its existing count.
                if (!SecureStorage.hasKeyIn("boot_information_id", "new_information")
                        || !bootInformationId.equals(SecureStorage.getValueIn("boot_information_id",
                        		"new_information"))) {
                    // 保持されていない場合もしくは、以前保持されていたものと表示項目が異なる場合には表示回数をクリアする
                    SecureStorage.putIn("boot_displayed_count", "0", "new_information");
                }
                // boot項目の識別子の保存
                SecureStorage.putIn("boot_information_id", bootInformationId, "new_information");
            }
            // 最大表示数を保存
            MapApplication.putCacheValue("boot_information_max_count", "" + bootInformationMaxCount );
        } catch (JSONException e) {
            // 解析に失敗した場合は以降の保存を行わない
        }
        
    }
    
    /**
     * 期限切れ情報を削除する
     */
    public synchronized static void clearExpired() {
        // Cached HTML is removed for each expired id that has an entry; empty tokens, such as
        // those from a blank string, are skipped.
        String expired = SecureStorage.getDecryptedValueIn("expired_information_ids", "new_information");
        
        if (expired != null) {
            String[] idsStr = expired.split(",");
            List expiredIds = Arrays.asList(idsStr);
            
            for (Object str : expiredIds) {
                // キャッシュされたhtmlの削除
                if (((String)str).length() > 0
                        && SecureStorage.hasKeyIn("information_html_" + (String)str, "new_information") == true) {
                    SecureStorage.removeIn("information_html_" + (String)str, "new_information");
                }
            }
        }
        // 期限切れリストの削除(処理済みのため)
        SecureStorage.removeIn("expired_information_ids", "new_information");
    }
    
    /**
     * 「表示済み」リストを削除する
     */
    public synchronized static void resetDisplayed() {
        // 起動時表示回数のクリア
        SecureStorage.putIn("boot_displayed_count", "0", "new_information");
        // The boot count is reset before the displayed list is removed, and the map screens are
        // refreshed so new icons reappear.
        SecureStorage.removeIn("displayed_information_ids", "new_information");
        MapApplication.refreshMapActivities();
    }
    
    /**
     * 指定された識別子の項目を「表示済み」にする
     * @param id 表示された項目の識別子
     */
    public synchronized static void markDisplayed(String id) {
        // 表示された識別子を保持
        if (id != null && id.length() > 0) {
            // An existing list is split, the id removed and then re-added so it appears once, and
            // the result is sorted; stored "a,c" with id "b" becomes "a,b,c", and id "c" leaves
            // "a,c".
            if (SecureStorage.hasKeyIn("displayed_information_ids", "new_information") == true) {
                // 過去情報が保存されているとき
                String displayedJson = SecureStorage.getValueIn("displayed_information_ids", "new_information");
                String[] idsStr = displayedJson.split(",");
                List updated = new ArrayList(Arrays.asList(idsStr));
                // 同じ情報が既に存在しているかの判定
                updated.remove(id); // 存在していた場合にはremove
                // 新しい配列に対して識別子を追加する
                updated.add(id);
                Collections.sort(updated); // 整列して保存
                String savedValue = TextUtils.join(",", updated);
                SecureStorage.putIn("displayed_information_ids", savedValue, "new_information");
            }
            else {
                SecureStorage.putIn("displayed_information_ids", id, "new_information");
            }
        }
        // 表示を更新
        MapApplication.refreshMapActivities();
    }
}
