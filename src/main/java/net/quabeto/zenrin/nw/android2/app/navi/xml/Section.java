/*
 * Plain data holder for one route section, filled through its public fields. It holds a bounding
 * box, a distance in metres, link attributes, zlink strings, road and indoor codes, vics_info
 * entries and optional string details. Its only behaviour is a stored car rest time with a getter
 * and setter.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class Section {
    /* 区間バウンディング・ボックス */
    public BoundingBox bounding_box;

    public int dir_code_opt;
    /* 区間距離 [単位:m] */
    public int distance;
    /* リンク属性 */
    public LinkAttr[] link_attr;
    /* Zリンク情報 */
    public String zlink_opt;
    public String zlink_ver_opt;
    public String zlink_dist_opt;
    public String zlink_dir_opt;
    /* 区間フラグ */
    public int street_flag;
    /* 道路種類 */
    public int road_type;
    /* 屋内施設構造種別 */
    public int struct_type;
    /* 階層 */
    public int level;
    /* 屋内施設情報区画の種類 */
    public int indoor;
    public VicsInfo[] vics_info;

    public String speed_opt;

    public String alerm_opt;
    public String construction_opt;
    public String doorway_dir_opt;
    public String doorway_name_opt;
    public String doorway_type_opt;

    public String ticketgate_dir_opt;
    public String ticketgate_dirnm_opt;
    public String ticketgate_line_opt;
    public String ticketgate_name_opt;
    public String ticketgate_type_opt;
    public String arrival_time_opt;
    public String platform_number_opt;
    public String limit_speed_opt;

    /**
     * Stays -1 until setRestTimeCar is called, and nothing in this class computes it, so -1 can
     * mean that no value has been stored.
     */
    private double mRestTimeCar = -1;

    public double getRestTimeCar() {
        return mRestTimeCar;
    }

    public void setRestTimeCar(double restTimeCar) {
        mRestTimeCar = restTimeCar;
    }
}
