package app.map.overlay;

import app.display.MapImage;
import app.geo.RenderCache;

class GuideFactoryLayer extends HousingMapButtonListener
{
    boolean pendingRedraw = false;

    GuideFactoryLayer()
    {
        super( RenderCache.slotLowerM, RenderCache.slotLowerN );
    }

    /** Creates the overlay matching the item's genre */
    static HousingMapButtonListener create( NaviItemLayer naviLayer, ItemData itemData )
    {
        int genre = itemData.genre;
        switch( genre )
        {
        case 13:
            // Genre 13 is handled here only for ExtendedItemData; any other type falls through to
            // the default case.
            if( itemData instanceof ExtendedItemData )
            {
                ExtendedItemData extItem = (ExtendedItemData)itemData;
                // kumihun 1 yields a callout bubble; otherwise kumihan 1–3 swaps the upper image,
                // and any other value keeps the default pair.
                if( extItem.kumihun == 1 )
                {
                    return new GuideCalloutOverlay( naviLayer, extItem.nameWidth, extItem.info );
                }

                MapImage upper = RenderCache.slotLowerM;
                MapImage lower = RenderCache.slotLowerN;
                switch( extItem.kumihan )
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
            return createForKind( genre );
        }
    }

    GuideFactoryLayer( MapImage upper, MapImage lower )
    {
        super( upper, lower );
    }
}
