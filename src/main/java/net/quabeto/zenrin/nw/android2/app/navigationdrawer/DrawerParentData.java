/*
 * Models one top-level drawer row with its header button options and its nested child rows;
 * DrawerData holds an array of these, and each may hold DrawerChildData entries in child_data.
 * Field names match the JSON keys in the sample. Every field except close_flg, expand_flg and
 * child_data is a String defaulting to null.
 */
package net.quabeto.zenrin.nw.android2.app.navigationdrawer;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 *  {
 *         "key": "open",
 *         "title": "火属い",
 *         "left_icon": "main,open",
 *         "right_icon_type": "0",
 *         "view_type": "0",
 *         "close_flg": "1",
 *         "expand_flg": "0",
 *         "background_opt": "1",
 *         "top_right_button_key_opt": "myphoto",
 *         "top_left_button_key_opt": "name",
 *         "bottom_right_button_key_opt": "support",
 *         "top_right_button_opt": "0",
 *         "top_left_button_opt": "0",
 *         "top_right_information_new_button_opt": "0",
 *         "top_left_information_new_button_opt": "0",
 *         "bottom_right_button_opt": "0",
 *         "bottom_left_button_opt": "0",
 *         "bottom_center_button_key_opt": "",
 *         "bottom_center_button_opt": "0",
 *         "bottom_right_information_new_button_opt": "0",
 *         "bottom_left_information_new_button_opt": "0",
 *         "bottom_center_information_new_button_opt": "0",
 *         "child_data": [
 *           {
 *             "key": "activity",
 *             "title": "アクティビティ",
 *             "close_flg": "1",
 *             "right_icon_type": "0"
 *           },
 *           ...
 *         ]
 *       }
 */
public class DrawerParentData implements Marker {

    public String key = null;
    public String title = null;
    /**
     * In the sample this holds a comma-joined pair, such as "main,open".
     */
    public  String  left_icon = null;
    public String right_icon_type = null;
    public  String  view_type = null;
    /**
     * close_flg and expand_flg are held as ints defaulting to 0; the sample gives close_flg as "1"
     * and expand_flg as "0".
     */
    public int close_flg = 0;
    public int expand_flg = 0;
    public String background_opt = null;
    /**
     * Each *_button_key_opt field carries a key string for one corner button, such as "myphoto" at
     * top right in the sample, while the matching *_button_opt field carries "0" there.
     */
    public String top_right_button_key_opt = null;
    public String top_left_button_key_opt = null;
    public String bottom_right_button_key_opt = null;
    /**
     * This key has no entry in the sample above and stays null unless it is set.
     */
    public String bottom_left_button_key_opt = null;
    public String top_right_button_opt = null;
    public String top_left_button_opt = null;
    public String top_right_information_new_button_opt = null;
    public String top_left_information_new_button_opt = null;
    public String bottom_right_button_opt = null;
    public String bottom_left_button_opt = null;
    public String bottom_center_button_key_opt = null;
    public String bottom_center_button_opt = null;
    public String bottom_right_information_new_button_opt = null;
    public String bottom_left_information_new_button_opt = null;
    public String bottom_center_information_new_button_opt = null;
    /**
     * Nested rows under this entry; null when none are given.
     */
    public DrawerChildData[] child_data = null;

}
