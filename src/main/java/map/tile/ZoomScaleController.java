/*
 * Maps a zoom value from 0 to 79999 onto nine detail levels and keeps one tile cache per level
 * plus an extra cache, all scaled to the icon size. The constructor and relayout rescale the
 * static tables from their base copies and push viewport scales into every cache. The query
 * methods then use levelThresholds to pick a level, interpolate a scale within it, and delegate
 * projections to that level's cache. The scaled tables are static, so rescaling affects every
 * instance and every caller holding a returned row.
 */
package map.tile;

import android.graphics.Point;

import app.codec.Backend;
import app.codec.Sampler;
import app.geo.AbstractTileCache;
import app.geo.CandidateFinder;
import app.geo.FinalPoiGuide;
import app.geo.MapRenderer;
import app.geo.PoiGuide;
import app.geo.TileLayer;
import jp.braromex.navi.MapApplication;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

public class ZoomScaleController extends Backend {
    /**
     * Index i is level i; the names label the caches and are returned by getName.
     */
    public static final String[] levelNames = {"o", "n", "m", "l", "k", "j", "i", "h", "g"};
    public static final String[] extraLevelNames = {"z"};
    /**
     * Per-level range objects handed to each cache; the last two entries are equal.
     */
    public static SmallGridTile[] levelRanges = {
            new SmallGridTile(19200000, 28800000),
            new SmallGridTile(9600000, 14400000),
            new SmallGridTile(4800000, 7200000),
            new SmallGridTile(2400000, 3600000),
            new SmallGridTile(1200000, 1800000),
            new SmallGridTile(300000, 450000),
            new SmallGridTile(75000, 112500),
            new SmallGridTile(18750, 28125),
            new SmallGridTile(18750, 28125)
    };
    public static LargeGridTile[] extraLevelRanges = {
            new LargeGridTile(18750, 28125)
    };
    /**
     * Four bounds per level, passed in order to each PoiGuide constructor.
     */
    public static int[][] tileBounds = {
            {152, 84, 170, 106},
            {305, 174, 334, 209},
            {604, 340, 663, 415},
            {1208, 684, 1323, 823},
            {2420, 1368, 2639, 1631},
            {9692, 5472, 10535, 6515},
            {38756, 21876, 42131, 26051},
            {155012, 87495, 168512, 104195},
            {155012, 87495, 168512, 104195}
    };
    public static int[][] extraTileBounds = {
            {155012, 87495, 168512, 104195}
    };
    /**
     * Ten edges for nine levels: level i covers values from entry i up to but not including entry
     * i+1, so 12000 falls in level 2.
     */
    public static final int[] levelThresholds = {0, 5000, 10000, 15000, 20000, 23000, 30000, 41000, 46200, 80000};
    /**
     * Edges of the two pixel ranges used by ratio: 41000 to 46200 and 46200 to 80000.
     */
    public static final int[] lowLevelThresholds = {41000, 46200, 80000};
    /**
     * Rewritten by applyScale from the Base arrays; ratioAt treats each level's pair as the scale
     * at its lower and upper threshold.
     */
    public static int[] scaleNumerators = {270, 512, 1024, 1536, 2048, 1024, 768, 544, 1107};
    public static int[] scaleDenominators = {1024, 2048, 3072, 4096, 4096, 3072, 2176, 1107, 7680};
    private static final int[] scaleNumeratorsBase = {270, 512, 1024, 1536, 2048, 1024, 768, 544, 1107};
    private static final int[] scaleDenominatorsBase = {1024, 2048, 3072, 4096, 4096, 3072, 2176, 1107, 7680};
    /**
     * Start and end pixels of each ratio range, rescaled from their Base arrays.
     */
    public static int[] zoomMinPx = {51, 104};
    public static int[] zoomMaxPx = {104, 720};
    private static final int[] zoomMinPxBase = {51, 104};
    private static final int[] zoomMaxPxBase = {104, 720};
    private static final int[][] widthsBase = {
            {2048, 1536, 1024, 512},
            {2048, 1536, 1024, 512},
            {2048, 1536, 1024, 512},
            {2048, 1536, 1024, 512},
            {2048, 1536, 1024, 512},
            {2048, 1536, 1024, 512},
            {2048, 1536, 1024, 512},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256}
    };
    /**
     * Rows returned by getIndices; applyScale rewrites them in place, so rows already handed out
     * change too.
     */
    private static int[][] widths = {
            {2048, 1536, 1024, 512},
            {2048, 1536, 1024, 512},
            {2048, 1536, 1024, 512},
            {2048, 1536, 1024, 512},
            {2048, 1536, 1024, 512},
            {2048, 1536, 1024, 512},
            {2048, 1536, 1024, 512},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256}
    };
    private static final int[][] iconWidthsBase = {
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256}
    };
    private static int[][] iconWidths = {
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256},
            {1536, 1024, 512, 256}
    };
    private static final int[][] areaBase = {{390, 180, 110, 80}};
    private static int[][] area = {{390, 180, 110, 80}};
    private static final int[][] areaBase2 = {{390, 180, 110, 80}};
    private static int[][] areas = {{390, 180, 110, 80}};
    /**
     * Per-level flags and type codes passed to each PoiGuide; extraLayer uses the single-entry
     * arrays.
     */
    public static final boolean[] isLineLayer = {false, false, false, true, true, true, true, true, true};
    public static final boolean[] isExtraLayer = {false};
    public static final int[] layerTypes = {2, 1, 1, 1, 1, 1, -1, -1, -1};
    public static final int[] extraLayerTypes = {-1};
    /**
     * Shared by every cache and built before them, since each PoiGuide receives it.
     */
    TileLayer scaleRuler;
    AbstractTileCache[] layers;
    AbstractTileCache extraLayer;

    /**
     * Scale tables are recomputed before any viewport is set, so caches receive icon-scaled
     * values, and all caches share one CandidateFinder. Levels 0 to 7 get their own numerator and
     * denominator. Level 8 and scaleRuler get level 7's numerator with level 8's denominator, and
     * extraLayer gets the outer pixel bounds used by ratio.
     */
    public ZoomScaleController(int width, int height) {
        int iconSize = MapRenderer.getDefaultIconSize();
        applyScale(iconSize);
        CandidateFinder pool = new CandidateFinder();
        int last = levelNames.length - 1;
        scaleRuler = new TileLayer(levelNames[last], levelRanges[last], pool);
        layers = new AbstractTileCache[levelNames.length];
        for (int i = 0; i < levelNames.length; i++) {
            layers[i] = new PoiGuide(i, levelNames[i], levelRanges[i], tileBounds[i][0], tileBounds[i][1], tileBounds[i][2], tileBounds[i][3], isLineLayer[i], layerTypes[i], pool, scaleRuler);
        }
        extraLayer = new FinalPoiGuide(-1, extraLevelNames[0], extraLevelRanges[0], extraTileBounds[0][0], extraTileBounds[0][1], extraTileBounds[0][2], extraTileBounds[0][3], isExtraLayer[0], extraLayerTypes[0], pool, scaleRuler);
        scaleRuler.setViewport(scaleNumerators[last - 1], scaleDenominators[last], width, height);
        for (int i = 0; i < last; i++) {
            layers[i].setViewport(scaleNumerators[i], scaleDenominators[i], width, height);
        }
        layers[last].setViewport(scaleNumerators[last - 1], scaleDenominators[last], width, height);
        extraLayer.setViewport(zoomMinPx[0], zoomMaxPx[zoomMinPx.length - 1], width, height);
    }

    /**
     * Rebuilds each scaled table as base * iconSize / 100 with integer division; iconSize 150
     * turns 270 into 405 and 51 into 76. Starting from the base each time keeps repeated calls
     * from compounding.
     */
    private void applyScale(int iconSize) {
        for (int i = 0; i < scaleNumerators.length; i++) {
            scaleNumerators[i] = scaleNumeratorsBase[i] * iconSize / 100;
            scaleDenominators[i] = scaleDenominatorsBase[i] * iconSize / 100;
        }
        for (int i = 0; i < zoomMinPx.length; i++) {
            zoomMinPx[i] = zoomMinPxBase[i] * iconSize / 100;
            zoomMaxPx[i] = zoomMaxPxBase[i] * iconSize / 100;
        }
        for (int i = 0; i < widths.length; i++) {
            for (int j = 0; j < widths[i].length; j++) {
                widths[i][j] = widthsBase[i][j] * iconSize / 100;
            }
        }
        for (int i = 0; i < iconWidths.length; i++) {
            for (int j = 0; j < iconWidths[i].length; j++) {
                iconWidths[i][j] = iconWidthsBase[i][j] * iconSize / 100;
            }
        }
        for (int i = 0; i < area.length; i++) {
            for (int j = 0; j < area[i].length; j++) {
                area[i][j] = areaBase[i][j] * iconSize / 100;
            }
        }
        for (int i = 0; i < areas.length; i++) {
            for (int j = 0; j < areas[i].length; j++) {
                areas[i][j] = areaBase2[i][j] * iconSize / 100;
            }
        }
    }

    @Override
    public void initialize() {
        AbstractTileCache[] loadedLayers = layers;
        for (AbstractTileCache layer : loadedLayers) {
            layer.clear();
        }
        extraLayer.clear();
    }

    @Override
    public long adjustA(long value, int index) {
        return layers[index].projection.deltaA(value);
    }

    @Override
    public long adjustB(long value, int index) {
        return layers[index].projection.deltaB(value);
    }

    @Override
    public void fill(int[] out, long x, long y, int index) {
        layers[index].projection.project(out, x, y);
    }

    @Override
    public int[] getRow(int index) {
        return areas[0];
    }

    @Override
    public double ratio(int value, int index) {
        int i = (value >= lowLevelThresholds[1]) ? 1 : 0;
        return zoomMinPx[i] + ((zoomMaxPx[i] - zoomMinPx[i]) * (double) (value - lowLevelThresholds[i])) / (lowLevelThresholds[i + 1] - lowLevelThresholds[i]);
    }

    @Override
    public AbstractTileCache getCache(int index) {
        return extraLayer;
    }

    @Override
    public String getName(int index) {
        for (int i = levelThresholds.length - 2; i > 0; i--) {
            if (index >= levelThresholds[i]) {
                return levelNames[i];
            }
        }
        return levelNames[0];
    }

    @Override
    public int getFlag(int index) {
        for (int i = levelThresholds.length - 2; i > 0; i--) {
            if (index >= levelThresholds[i]) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Sampler getSampler(int index) {
        return layers[index].projection;
    }

    @Override
    public int getCount(int value) {
        for (int i = 0; i < levelNames.length; i++) {
            if (value < levelThresholds[i + 1]) {
                return i;
            }
        }
        return levelNames.length - 1;
    }

    @Override
    public TileLayer getLayer() {
        return scaleRuler;
    }

    @Override
    public int size() {
        return levelThresholds[levelThresholds.length - 1];
    }

    @Override
    public AbstractTileCache getCacheAt(int value) {
        for (int i = 0; i < levelNames.length; i++) {
            if (value < levelThresholds[i + 1]) {
                return layers[i];
            }
        }
        return null;
    }

    @Override
    public int getCode(int index) {
        if (index >= levelNames.length) {
            index = levelNames.length - 1;
        }
        return levelThresholds[index];
    }

    @Override
    public int[] getIndices(int index) {
        return widths[index];
    }

    @Override
    public int[] getOrder(int index) {
        return iconWidths[index];
    }

    @Override
    public double ratioAt(int value, int index) {
        // Indices past the last level are treated as level 8.
        if (index >= levelNames.length) {
            index = levelNames.length - 1;
        }
        int level = getCount(value);
        double scale = scaleNumerators[level] + ((scaleDenominators[level] - scaleNumerators[level]) * (double) (value - levelThresholds[level])) / (levelThresholds[level + 1] - levelThresholds[level]);
        // chain the per-level ratios between the requested level and the current one
        if (index > level) {
            double factor = scaleNumerators[index];
            for (int i = index - 1; i > level; i--) {
                factor = (factor * scaleNumerators[i]) / scaleDenominators[i];
            }
            return (factor * scale) / scaleDenominators[level];
        }
        if (index >= level) {
            return scale;
        }
        // Downward case: start from the target's denominator and apply the inverse ratio of each
        // level in between.
        double factor = scaleDenominators[index];
        for (int i = index + 1; i < level; i++) {
            factor = (factor * scaleDenominators[i]) / scaleNumerators[i];
        }
        return (factor * scale) / scaleNumerators[level];
    }

    @Override
    public AbstractTileCache getCacheFor(int index) {
        return layers[index];
    }

    @Override
    public int capacity() {
        return layers.length;
    }

    @Override
    public void reset(int index) {
        relayout();
    }

    @Override
    public int getOffset(int value) {
        int min = levelThresholds[0];
        int max = levelThresholds[levelThresholds.length - 1];
        if (value < min) {
            value = min;
        }
        if (value >= max) {
            value = max - 1;
        }
        return value;
    }

    /**
     * Repeats the constructor's scaling and viewport steps, using the maximum window size from
     * CommonUtils instead of the constructor's width and height; the caches themselves are kept.
     */
    public void relayout() {
        int iconSize = MapRenderer.getDefaultIconSize();
        applyScale(iconSize);
        Point size = CommonUtils.getMaxWindowSize(MapApplication.getInstance());
        int width = size.x;
        int height = size.y;
        int last = levelNames.length - 1;
        scaleRuler.setViewport(scaleNumerators[last - 1], scaleDenominators[last], width, height);
        for (int i = 0; i < last; i++) {
            layers[i].setViewport(scaleNumerators[i], scaleDenominators[i], width, height);
        }
        layers[last].setViewport(scaleNumerators[last - 1], scaleDenominators[last], width, height);
        extraLayer.setViewport(zoomMinPx[0], zoomMaxPx[zoomMinPx.length - 1], width, height);
    }
}
