package net.quabeto.zenrin.nw.android2.maps.map3dicon;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * @~english
 *  Describes the 3D icon information
 *
 * @~japanese
 *  3D 画像情報を保持
 */

/*
 * @~english
 * The class represents a single 3D icon.
 *
 * <p>
 * This class is merely a data holder and do not have any logic or behavior in
 * this layer.
 *
 * @~japanese
 * このクラスは 3D 画像の情報を表す。
 */
public class Icon3D implements Marker {
    /**
     * @~english
     *  Icon image file name inside the zip file
     *
     * @~japanese
     *  zip ファイル内のICON画像ファイル名
     */
    public String attr_iconfile;
    /**
     * @~english
     *  X coordinate the icon image is associated with
     *
     * @~japanese
     *  ICON画像と座標の関連付け点(X)
     */
    public int attr_x;
    /**
     * @~english
     *  Y coordinate the icon image is associated with
     *
     * @~japanese
     *  ICON画像と座標の関連付け点(Y)
     */
    public int attr_y;

}
