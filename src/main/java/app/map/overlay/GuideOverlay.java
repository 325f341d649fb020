/*
 * Map layer holding a single FlagItem, built from a map position and kept as both the only item
 * and the focus item. Item queries turn it back into one kind-3 ItemData through buildItems, while
 * touch, key and reset calls are forwarded to the FlagItem. isBusy drops the focus and notifies
 * the listener, after which item queries return null. bubbleOffsetY is static, so all instances
 * share it; it is set from ScreenInfo at class load and by setScale, or directly by setOffsetY.
 */
package app.map.overlay;

import app.geo.CoordUtil;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

/** Guide overlay: wraps a FlagItem for a single guide pin */
public class GuideOverlay extends ItemLayer
{
    public GuideOverlay( int mapX, int mapY )
    {
        FlagItem item = new FlagItem();
        // Stored through unwrapLon and unwrapLat; buildItems applies wrapLon and wrapLat to left
        // and top when reporting.
        item.setPosition( CoordUtil.unwrapLon( mapX ), CoordUtil.unwrapLat( mapY ) );

        items = new FlagItem[] { item };
        focusItem = item;
        visible = true;
    }

    /**
     * scale is not read; the offset is recomputed from ScreenInfo at call time.
     */
    public static void setScale( int scale )
    {
        initBubbleOffsetY();
    }

    static int bubbleOffsetY;
    static
    {
        initBubbleOffsetY();
    }

    /** Resets the bubble offset to its default */
    private static void initBubbleOffsetY()
    {
        bubbleOffsetY = -(int)ScreenInfo.toMapPixels( 40.0F );
    }

    /**
     * Builds an ItemData array from FlagItem fields, shared by getItems/hitItems/listItems.
     */
    private ItemData[] buildItems( boolean indoor, int floor )
    {
        ItemData[] itemDatas = new ItemData[1];
        ItemData itemData = new ItemData();

        // A focus item of another type yields null instead of an array.
        if( focusItem instanceof FlagItem )
        {
            FlagItem item = (FlagItem)focusItem;
            itemData.kind = 3;
            // The wrapped coordinates go into scaleLevel and zoomMin, the indoor flag into
            // visible, and the floor as the only entry of offsets.
            itemData.scaleLevel = CoordUtil.wrapLon( item.left );
            itemData.zoomMin = CoordUtil.wrapLat( item.top );
            itemData.visible = indoor;
            itemData.offsets = new int[] { floor };
            itemData.label = "0";
            itemData.json = "";
            itemData.selectable = item.selected;
            itemData.flagged = item.visible2;
            itemDatas[0] = itemData;
            return itemDatas;
        }

        return null;
    }

    /**
     * Returns an array of {@link ItemData}.
     */
    public ItemData[] getItems( boolean indoor, int floor )
    {
        // Null once isBusy has cleared the focus.
        if( items != null && focusItem != null )
        {
            return buildItems( indoor, floor );
        }

        return null;
    }

    /** Returns the focused item's selection state */
    public boolean isLoaded()
    {
        if( focusItem != null )
        {
            // Casts directly, so the focus item must be a FlagItem here, as in the handlers below.
            FlagItem item = (FlagItem)focusItem;
            return item.isSelected2();
        }

        return false;
    }

    /**
     * Sets the Y offset.
     */
    public void setOffsetY( int genre, int offsetY )
    {
        // genre is ignored, and the static value affects every GuideOverlay.
        bubbleOffsetY = offsetY;
    }

    /** Handles a tap for the given screen coordinates by forwarding to FlagItem */
    public boolean handleTouch( int pixelX, int pixelY, ViewContext vctx )
    {
        if( focusItem != null )
        {
            FlagItem item = (FlagItem)focusItem;
            return item.updateHit( pixelX, pixelY, vctx );
        }

        return false;
    }

    /** Resets the item state. */
    public void resetState()
    {
        if( focusItem != null )
        {
            FlagItem item = (FlagItem)focusItem;
            item.deselect();
        }
    }

    /**
     * Releases the focused item and notifies the listener.
     */
    @Override public boolean isBusy()
    {
        // Returns setSelected(false)'s result; the focus is cleared and the listener gets code 1
        // even when the focus was not a FlagItem.
        boolean focused = false;

        if( focusItem != null )
        {
            if( focusItem instanceof FlagItem )
            {
                FlagItem item = (FlagItem)focusItem;
                focused = item.setSelected( false );
            }

            focusItem = null;

            if( listener != null )
                listener.onEvent( this, 1 );
        }

        return focused;
    }

    /**
     * Returns the item when the given point hits it.
     */
    @Override public ItemData[] hitItems( int pixelX, int pixelY, ViewContext vctx )
    {
        // Requires items, visible, enabled, touchable, a focus item and a visible layer; then
        // FlagItem.hitTest decides, and a hit reports the item for the context's indoor flag and
        // floor.
        boolean notNull = (items != null);
        if( ( notNull && this.visible ) && this.enabled && ( notNull && this.touchable ) )
        {
            if( focusItem == null )
                return null;

            if( !vctx.layerVisible )
                return null;

            if( focusItem instanceof FlagItem )
            {
                FlagItem item = (FlagItem)focusItem;

                boolean result = item.hitTest( pixelX, pixelY, vctx );

                if( result )
                {
                    return buildItems( vctx.indoor, vctx.floor );
                }
                else
                {

                    return null;
                }
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /** Handle a key event and return whether it was consumed */
    @Override public boolean onKeyEvent( int keyCode )
    {
        if( focusItem == null )
            return false;

        if( focusItem instanceof FlagItem )
        {
            FlagItem item = (FlagItem)focusItem;
            return item.isTouched( keyCode );
        }

        return false;
    }

    /**
     * Releases the focused item; returns no items.
     */
    @Override public ItemData[] pickItems( int pixelX, int pixelY, ViewContext vctx )
    {
        // Every pick clears the focus as a side effect.
        this.isBusy();

        return null;
    }

    /**
     * Showing and hiding need no action here.
     */
    @Override public void onShow()
    {
    }

    @Override public void onHide()
    {
    }

    /**
     * Returns the item when it is touchable.
     */
    @Override public ItemData[] listItems( ViewContext viewContext )
    {
        // Same gates as hitItems, but FlagItem.isTouchable decides instead of a point hit.
        boolean notNull = (items != null);
        if( ( notNull && this.visible ) && this.enabled && ( notNull && this.touchable ) )
        {
            if( focusItem == null )
                return null;

            if( !viewContext.layerVisible )
                return null;

            if( focusItem instanceof FlagItem )
            {
                FlagItem item = (FlagItem)focusItem;

                boolean result = item.isTouchable( viewContext );

                if( result )
                {
                    return buildItems( viewContext.indoor, viewContext.floor );
                }
                else
                {

                    return null;
                }
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }
}
