package net.quabeto.zenrin.nw.android2.maps.map3dicon;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * @~english
 *  3D icon group information list
 *
 * @~japanese
 *  3Dアイコングループ情報一覧
 */

/*
 * @~english
 * The class has the 3D icon(s) group information list.
 * <p>
 * The currently loaded list is retrieved via the property sSelf.
 *
 * @~japanese
 * このクラスは 3D 画像のグループ情報一覧を持つ。
 */
public class ListGroupIcon3D implements Marker {

    /*
     * @~english
     *  The currently loaded list, shared between threads.
     *
     *  @~japanese
     *  現在ロードされている一覧。スレッド間で共有される。
     */
    public static volatile ListGroupIcon3D sSelf;

    /**
     * @~english
     *  Version information
     *
     * @~japanese
     *  バージョン情報
     */
    public String attr_version;
    /**
     * @~english
     *  3D icon groups
     *
     * @~japanese
     *  3Dアイコングループの格納配列
     */
    public GroupIcon3D[] group_icon3d;

    /**
     * @~english
     *  Load the specified group(s).
     *
     * @~japanese
     *  指定したグループをロードする
     *
     * @param self
     *  @~english List maintaining the loaded group(s).
     *
     *  @~japanese ロードされたグループの格納リスト。
     */
    public static synchronized void loadListGroupIcon3D( final ListGroupIcon3D self ){
        // Ensure the 3D image layer is enabled.
        Icon3DLayer.enable();

        // assignment has atomic guarantee in java
        ListGroupIcon3D.sSelf = self;
    }

    /**
     * Returns a new array holding the same group objects as the loaded list, each stamped with the
     * list version. Returns an empty array, never null, when no list is loaded or the copy throws
     * (for example a null group array or a null entry).
     */
    public static synchronized GroupIcon3D[] getGroupIcon3DsFromListGroupIcon3D(){

        GroupIcon3D[] ret_val = null;
        try{
            // Read the volatile field once, so a concurrent load cannot swap the list partway
            // through the copy.
            final ListGroupIcon3D self = ListGroupIcon3D.sSelf;
            if( self != null ){

                final int total = self.group_icon3d.length;
                ret_val = new GroupIcon3D[total];
                for( int i=0; i<total; i++ )
                {
                    ret_val[i] = self.group_icon3d[i];
                    // This changes the shared group itself. Every group then carries the list
                    // version that IconLoadTask checks against the zip.
                    ret_val[i].setVersion(self.attr_version);
                }
            }
        }catch( final Exception e ){
            // Fall through and return an empty array
        }

        // In the case of exception, return empty content as current content
        // to continue running container initializing to ensure safety.
        if (ret_val == null) ret_val = new GroupIcon3D[0];
        return ret_val;
    }

}
