/*
 * Loads a table of icon images once, at construction, from the navi_icon XML resource and serves
 * each icon by string id as a Pair of a Bitmap and the Rect inside it that holds the icon. Parts
 * entries become tiled images, chip icons pick one tile out of a part, and single icons use a
 * whole drawable bitmap. Callers read the table only through getIcon, which returns null for an
 * unknown id.
 */
package app.navi.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Pair;

import app.selroren.ActivityViewUtils;
import app.display.ImageTiles;
import app.display.MapImage;

import java.io.IOException;
import java.util.HashMap;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.navi.xml.ChipIcon;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Parts;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Resource;
import net.quabeto.zenrin.nw.android2.app.navi.xml.SingleIcon;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

// Resource XMLからアイコンデータを読み込むコンテナ
public class IconResources {
    /**
     * Maps icon id to Pair(Bitmap, Rect). A later entry with the same id replaces an earlier one,
     * so a single icon wins over a chip icon of the same id.
     */
    private final HashMap iconsById = new HashMap();

    public IconResources() {
        try {
            // An IOException anywhere in this block ends loading; icons added before it stay, and
            // the rest are absent.
            XmlResourceParser parser = MapApplication.getInstance().getResources().getXml(AppResources.xml.navi_icon);
            Resource resource = (Resource) XmlBinder.bindRoot(parser, new Resource(), "resource");

            HashMap partsById = new HashMap();
            for (Parts parts : resource.parts) {
                ImageTiles imageTiles = createPart(parts);
                partsById.put(parts.attr_id, imageTiles);
            }

            // A chip icon whose part id is unknown, or whose part has no image or bitmap, is
            // skipped and so has no entry.
            for (ChipIcon icon : resource.chip_icon) {
                ImageTiles imageTiles = (ImageTiles) partsById.get(icon.attr_parts);
                if (imageTiles == null) {
                    continue;
                }
                MapImage mapImage = imageTiles.getImage();
                if (mapImage == null) {
                    continue;
                }
                Bitmap bitmap = mapImage.getBitmap();
                if (bitmap == null) {
                    continue;
                }

                int tileWidth = imageTiles.getTileWidth();
                int tileHeight = imageTiles.getTileHeight();
                int tileX = imageTiles.getTileX(icon.attr_index);
                int tileY = imageTiles.getTileY(icon.attr_index);
                putIcon(icon.attr_id, bitmap, tileX, tileY, tileWidth, tileHeight);
            }

            for (SingleIcon icon : resource.single_icon) {
                Bitmap bitmap = loadBitmap(icon.attr_file);
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                putIcon(icon.attr_id, bitmap, 0, 0, w, h);
            }
        } catch (IOException e) {
        }
    }

    private void putIcon(String id, Bitmap bitmap, int x, int y, int w, int h) {
        // Rect takes right and bottom edges, not sizes: a 32x32 tile at (64, 0) gives Rect(64, 0,
        // 96, 32).
        Rect rect = new Rect(x, y, x + w, y + h);
        Pair pair = new Pair(bitmap, rect);
        iconsById.put(id, pair);
    }

    private static Bitmap loadBitmap(String name) {
        Context activity = MapApplication.getInstance().getActiveContext();
        Resources resources = activity.getResources();
        int resId = ActivityViewUtils.getResourceId(name, "drawable");
        return BitmapFactory.decodeResource(resources, resId);
    }

    private static ImageTiles createPart(Parts p) {
        Context activity = MapApplication.getInstance().getActiveContext();
        Resources resources = activity.getResources();
        String prefix = resources.getString(AppResources.string.image_path_prefix);
        int densityDpi = resources.getInteger(AppResources.integer.image_density_dpi);
        // The file name is prefixed with the image_path_prefix string and split into
        // attr_num_per_w by attr_num_per_h tiles, scaled for the configured density.
        return MapImage.splitTilesWithGapScaled(
                prefix + p.attr_file,
                p.attr_num_per_w,
                p.attr_num_per_h,
                densityDpi);
    }

    public Pair getIcon(String id) {
        return (Pair) iconsById.get(id);
    }
}
