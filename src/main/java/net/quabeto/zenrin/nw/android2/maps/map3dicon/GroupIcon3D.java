package net.quabeto.zenrin.nw.android2.maps.map3dicon;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * @~english
 *  3D icon group information
 *
 * @~japanese
 *  3D 画像のグループ情報
 */

/*
 * @~english
 * The class represents the 3D icon group information.
 *
 * <p>
 * Basically a property container and do not have any logic or behavior here.
 *
 * @~japanese
 * このクラスは 3D 画像のグループ情報を表す。
 */
public class GroupIcon3D implements Marker {
    /**
     * @~english
     *  Zip file name, appended to the base URL
     *
     * @~japanese
     *  zip ファイル名 (ベースURLに付加される)
     */
    public String attr_zipfile;
    /**
     * @~english
     *  Minimum display scale
     *
     * @~japanese
     *  最小表示スケール
     */
    public int attr_s_min;
    /**
     * @~english
     *  Maximum display scale
     *
     * @~japanese
     *  最大表示スケール
     */
    public int attr_s_max;
    /**
     * @~english
     *  Bounding box left (x)
     *
     * @~japanese
     *  最小矩形左 (x 座標)
     */
    public int attr_bb_x0;
    /**
     * @~english
     *  Bounding box right (x)
     *
     * @~japanese
     *  最小矩形右 (x 座標)
     */
    public int attr_bb_x1;
    /**
     * @~english
     *  Bounding box lower y bound
     *
     * @~japanese
     *  最小矩形 (y 座標の最小値)
     */
    public int attr_bb_y0;
    /**
     * @~english
     *  Bounding box upper y bound
     *
     * @~japanese
     *  最小矩形 (y 座標の最大値)
     */
    public int attr_bb_y1;
    /**
     * @~english
     *  List Icon 3D version
     *
     * @~japanese
     *  List Icon 3D バージョン
     */
    private String mVersion;
    /**
     * @~english
     *  Get list icon 3D version
     *
     * @~japanese
     *  List Icon 3D バージョンの取得
     *
     * @return
     *  @~english
     *  Version string.
     *
     *  @~japanese
     *  バージョン情報
     */
    public String getVersion(){
        // Null until getGroupIcon3DsFromListGroupIcon3D copies the list's attr_version into this
        // group; the group's own fields never supply it.
        return mVersion;
    }

    /**
     * @~english
     *  Set list icon 3D version
     *
     * @~japanese
     *  List Icon 3D バージョンの設定
     *
     * @param version
     *  @~english Expected list icon 3D version
     *
     *  @~japanese バージョン情報
     */
    public void setVersion(String version){
        // Called on the shared group object held by the loaded list, not on a copy. The value is
        // later compared with the version inside the group's zip, and a mismatch yields no icons.
        mVersion = version;
    }


}
