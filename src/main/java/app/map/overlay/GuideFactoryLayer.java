/*
 * Base symbol for guide items and a factory that turns item data into symbols: kind 13 with
 * ExtendedItemData becomes a callout bubble or a two-image symbol, and every other kind goes to
 * Symbol.create.
 */
package app.map.overlay;

import app.display.MapImage;
import app.geo.RenderCache;

class GuideFactoryLayer extends Symbol
{
    boolean pendingRedraw = false;

    /**
     * Default image pair, which is also the starting pair in create.
     */
    GuideFactoryLayer()
    {
        super( RenderCache.slotLowerM, RenderCache.slotLowerN );
    }

    /** Creates the overlay matching the item's genre */
    static Symbol create( NaviItemLayer naviLayer, ItemData itemData )
    {
        int genre = itemData.kind;
        switch( genre )
        {
        case 13:
            // Kind 13 without ExtendedItemData has no break and falls through to the default
            // branch.
            if( itemData instanceof ExtendedItemData )
            {
                ExtendedItemData extItem = (ExtendedItemData)itemData;
                // pin type (offsetX) 1 yields a callout bubble; otherwise pin colour (offsetY) 1–3 swaps the upper image,
                // and any other value keeps the default pair.
                if( extItem.offsetX == 1 )
                {
                    // rank picks the callout's sprite and color, and note becomes its truncated
                    // text.
                    return new GuideCalloutOverlay( naviLayer, extItem.rank, extItem.note );
                }

                MapImage upper = RenderCache.slotLowerM;
                MapImage lower = RenderCache.slotLowerN;
                switch( extItem.offsetY )
                {
                case 1:
                    upper = RenderCache.slotLowerO;
                    break;
                case 2:
                    upper = RenderCache.slotLowerP;
                    break;
                case 3:
                    upper = RenderCache.slotLowerQ;
                    break;
                }
                return new GuideFactoryLayer( upper, lower );
            }

        default:
            return Symbol.create( genre );
        }
    }

    GuideFactoryLayer( MapImage upper, MapImage lower )
    {
        super( upper, lower );
    }
}
