/*
 * Shows a fixed speed-limit icon image inside a frame taken from the activity layout. Showing and
 * hiding switch the visibility of that frame, not of the image view itself.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.NaviActivity;

/**
 * 30km/hアイコン表示ビュー
 *
 */
public class NaviSpeedLimit30KmPerHourIconView extends ImageView
{
	/**
	 * Set only by the NaviActivity constructor; with the Context constructor it stays null, and
	 * setVisibility(boolean) cannot be used.
	 */
	private FrameLayout frame;
 
	//////////////////////////////////////////////////////////
	//
	// コンストラクタ
	//
	//////////////////////////////////////////////////////////
	
	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public NaviSpeedLimit30KmPerHourIconView( Context context )
	{
		super( context );
	}

    /**
     * コンストラクタ
     * 
     * @param activity
	 */
	public NaviSpeedLimit30KmPerHourIconView( NaviActivity activity )
	{
	    super( activity );
	    // The view adds itself to this frame at construction, so each instance must be created
	    // once per frame.
	    this.frame = (FrameLayout)activity.findViewById( AppResources.id.speed_limit_30_km_per_hour_icon_view );
        this.setImageResource( AppResources.drawable.navi_ui_mapalert_speed30 );
	    this.frame.addView( this );
	}

	//////////////////////////////////////////////////////////
	//
	// 各種操作・取得処理（インタフェースメソッド）
	//
	//////////////////////////////////////////////////////////

	public void setVisibility( boolean visibility )
	{
	    // Toggles the parent frame, so anything else placed in that frame is shown or hidden along
	    // with the icon.
	    if( visibility == true )
	    {
	        this.frame.setVisibility( View.VISIBLE );
	    }
	    else
	    {
            this.frame.setVisibility( View.GONE );
	    }
	}
	
}
