/*
 * Keeps render images and tile sets in static fields shared by the whole process. Each field is
 * swapped through a small replace method that first stores the new value and then recycles the one
 * it displaced. Most of these methods handle a pair of fields, one handles four and several handle
 * one, and the indexed methods keep position n of two ten-entry arrays in step. Two of the three
 * tile-set setters also copy sizes into private ints that the public getters return, while
 * clearAllSlots resets the pending flag and empties and recycles every cached image and handle.
 */
package app.geo;

import app.display.ImageTiles;
import app.display.MapImage;

/**
 * Declared abstract and holding only static members, so callers reach everything through the class
 * itself and never need an instance.
 */
public abstract class RenderCache {

    /**
     * The public image fields can be read or assigned from any class, but a direct assignment
     * skips the recycle of the displaced image that the replace methods perform.
     */
    public static MapImage slotA;
    public static MapImage slotB;
    public static MapImage slotC;
    public static MapImage slotD;
    public static MapImage slotE;
    public static MapImage slotF;
    public static MapImage slotG;
    public static MapImage slotH;
    public static MapImage slotI;
    public static MapImage slotJ;
    public static MapImage slotK;
    public static MapImage slotL;
    public static MapImage slotM;
    public static MapImage slotN;
    public static MapImage slotO;
    public static MapImage slotP;
    public static MapImage slotQ;
    public static MapImage slotR;
    public static MapImage slotS;
    public static MapImage slotT;
    public static MapImage slotU;
    public static MapImage slotV;
    public static MapImage slotW;
    public static MapImage slotX;
    public static MapImage slotY;
    public static MapImage slotZ;
    /**
     * Package-private, unlike its neighbours: outside app.geo it can be changed only through
     * replaceSlotLowerA, and clearAllSlots also empties it.
     */
    static MapImage slotLowerA;
    public static MapImage slotLowerA0;
    /**
     * Set through loadTextureHandle, which also fills cachedMaxIndex, cachedLevelCount and
     * cachedLastIndex from it.
     */
    public static ImageTiles textureHandle;
    public static MapImage slotLowerB0;
    /**
     * Holds the tile width of the last non-null texture handle. It stays 0 until one is loaded.
     */
    private static int cachedMaxIndex;
    public static MapImage slotLowerC0;
    /**
     * Holds the tile height of the last non-null texture handle, and is returned by
     * getCachedLevelCount.
     */
    private static int cachedLevelCount;
    public static MapImage slotLowerD0;
    /**
     * Holds columns times rows minus one for the last non-null texture handle.
     */
    private static int cachedLastIndex;
    public static MapImage slotLowerE0;
    /**
     * Set through loadShaderHandle, which copies its tile width and height into cachedFrameWidth
     * and cachedFrameHeight.
     */
    public static ImageTiles shaderHandle;
    public static MapImage slotLowerF0;
    /**
     * Holds the tile width of the last non-null shader handle. It is 0 before any is loaded.
     */
    private static int cachedFrameWidth;
    public static MapImage slotLowerG0;
    /**
     * Holds the tile height of the last non-null shader handle, and is returned by
     * getCachedLastIndexSource.
     */
    private static int cachedFrameHeight;
    public static MapImage slotLowerH0;
    public static MapImage slotLowerI0;
    /**
     * Replaced through replaceMeshHandle, which derives no cached values from it.
     */
    public static ImageTiles meshHandle;
    public static MapImage slotLowerJ0;
    public static MapImage slotLowerK;
    public static MapImage slotLowerK0;
    public static MapImage slotLowerL;
    public static MapImage slotLowerL0;
    public static MapImage slotLowerM;
    public static MapImage slotLowerN;
    public static MapImage slotLowerO;
    public static MapImage slotLowerO0;
    public static MapImage slotLowerP;
    public static MapImage slotLowerP0;
    public static MapImage slotLowerQ;
    public static MapImage slotLowerQ0;
    public static MapImage slotLowerR;
    public static MapImage slotLowerR0;
    public static MapImage slotLowerS;
    public static MapImage slotLowerS0;
    public static MapImage slotLowerT;
    public static MapImage slotLowerT0;
    public static MapImage slotLowerU;
    public static MapImage slotLowerU0;
    public static MapImage slotLowerV;
    public static MapImage slotLowerV0;
    public static MapImage slotLowerW;
    public static MapImage slotLowerW0;
    public static MapImage slotLowerX;
    public static MapImage slotLowerX0;
    public static MapImage slotLowerY;
    /**
     * Defaults to false. setPendingFlag sets it, while resetPendingFlag and clearAllSlots clear
     * it.
     */
    private static boolean pendingFlag;
    public static MapImage slotLowerZ;
    /**
     * Has exactly two entries, so getPageSize accepts only index 0 or 1.
     */
    private static final int[] pageSizes = {29, 40};
    /**
     * Ten positions, each paired with the same position in indexedSlotsB by the replaceIndexedA
     * methods. Both arrays are public and non-final, so another class could swap or null them.
     */
    public static MapImage[] indexedSlotsA = new MapImage[10];
    public static MapImage[] indexedSlotsB = new MapImage[10];

    /**
     * Swaps in first for slotLowerE0 and second for slotLowerF0, then recycles each displaced
     * image. A null argument simply empties that slot.
     */
    static void replaceSlotAB(MapImage first, MapImage second) {
        // The old image is kept in prev so the field already holds its replacement when recycle
        // runs, and nothing read through the field afterwards is the recycled object.
        MapImage prev = slotLowerE0;
        slotLowerE0 = first;
        // Passing the image already stored would recycle it while it stays in the field, so the
        // new argument must be a different object. If this recycle throws, slotLowerF0 keeps its
        // old image.
        if (prev != null) prev.recycle();
        prev = slotLowerF0;
        slotLowerF0 = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Replaces position 0 of both arrays together. For example, calling it with images p and q
     * leaves indexedSlotsA[0] == p and indexedSlotsB[0] == q and recycles whatever was there
     * before.
     */
    static void replaceIndexedA0(MapImage first, MapImage second) {
        MapImage prev = indexedSlotsA[0];
        indexedSlotsA[0] = first;
        if (prev != null) prev.recycle();
        prev = indexedSlotsB[0];
        indexedSlotsB[0] = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Same swap for position 1 of both arrays, keeping the two entries paired.
     */
    static void replaceIndexedA1(MapImage first, MapImage second) {
        MapImage prev = indexedSlotsA[1];
        indexedSlotsA[1] = first;
        if (prev != null) prev.recycle();
        prev = indexedSlotsB[1];
        indexedSlotsB[1] = second;
        if (prev != null) prev.recycle();
    }

    static void replaceIndexedA2(MapImage first, MapImage second) {
        MapImage prev = indexedSlotsA[2];
        indexedSlotsA[2] = first;
        if (prev != null) prev.recycle();
        prev = indexedSlotsB[2];
        indexedSlotsB[2] = second;
        if (prev != null) prev.recycle();
    }

    static void replaceIndexedA3(MapImage first, MapImage second) {
        MapImage prev = indexedSlotsA[3];
        indexedSlotsA[3] = first;
        if (prev != null) prev.recycle();
        prev = indexedSlotsB[3];
        indexedSlotsB[3] = second;
        if (prev != null) prev.recycle();
    }

    static void replaceIndexedA4(MapImage first, MapImage second) {
        MapImage prev = indexedSlotsA[4];
        indexedSlotsA[4] = first;
        if (prev != null) prev.recycle();
        prev = indexedSlotsB[4];
        indexedSlotsB[4] = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Same swap for position 5. Each index has its own method rather than a parameter, so a new
     * index needs a new method.
     */
    static void replaceIndexedA5(MapImage first, MapImage second) {
        MapImage prev = indexedSlotsA[5];
        indexedSlotsA[5] = first;
        if (prev != null) prev.recycle();
        prev = indexedSlotsB[5];
        indexedSlotsB[5] = second;
        if (prev != null) prev.recycle();
    }

    static void replaceIndexedA6(MapImage first, MapImage second) {
        MapImage prev = indexedSlotsA[6];
        indexedSlotsA[6] = first;
        if (prev != null) prev.recycle();
        prev = indexedSlotsB[6];
        indexedSlotsB[6] = second;
        if (prev != null) prev.recycle();
    }

    static void replaceIndexedA7(MapImage first, MapImage second) {
        MapImage prev = indexedSlotsA[7];
        indexedSlotsA[7] = first;
        if (prev != null) prev.recycle();
        prev = indexedSlotsB[7];
        indexedSlotsB[7] = second;
        if (prev != null) prev.recycle();
    }

    static void replaceIndexedA8(MapImage first, MapImage second) {
        MapImage prev = indexedSlotsA[8];
        indexedSlotsA[8] = first;
        if (prev != null) prev.recycle();
        prev = indexedSlotsB[8];
        indexedSlotsB[8] = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Position 9 is the last valid index of both ten-entry arrays.
     */
    static void replaceIndexedA9(MapImage first, MapImage second) {
        MapImage prev = indexedSlotsA[9];
        indexedSlotsA[9] = first;
        if (prev != null) prev.recycle();
        prev = indexedSlotsB[9];
        indexedSlotsB[9] = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Swaps slotLowerK0 and slotLowerL0 as a pair, recycling the images they held.
     */
    static void replaceSlotKL0(MapImage first, MapImage second) {
        MapImage prev = slotLowerK0;
        slotLowerK0 = first;
        if (prev != null) prev.recycle();
        prev = slotLowerL0;
        slotLowerL0 = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Touches slotLowerI0 and slotLowerJ0, not slotI and slotJ, which replaceSlotIJ0 handles.
     */
    static void replaceSlotIJ(MapImage first, MapImage second) {
        MapImage prev = slotLowerI0;
        slotLowerI0 = first;
        if (prev != null) prev.recycle();
        prev = slotLowerJ0;
        slotLowerJ0 = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Touches slotLowerG0 and slotLowerH0. replaceSlotGH works on slotG and slotH instead.
     */
    static void replaceSlotGH0(MapImage first, MapImage second) {
        MapImage prev = slotLowerG0;
        slotLowerG0 = first;
        if (prev != null) prev.recycle();
        prev = slotLowerH0;
        slotLowerH0 = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Works on slotLowerY and slotLowerZ, the fields without the zero suffix.
     */
    static void replaceSlotYZ0(MapImage first, MapImage second) {
        MapImage prev = slotLowerY;
        slotLowerY = first;
        if (prev != null) prev.recycle();
        prev = slotLowerZ;
        slotLowerZ = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Swaps slotQ and slotR. The zero-suffixed slotLowerQ0 and slotLowerR0 go through
     * replaceSlotQ0R0.
     */
    static void replaceSlotQR(MapImage first, MapImage second) {
        MapImage prev = slotQ;
        slotQ = first;
        if (prev != null) prev.recycle();
        prev = slotR;
        slotR = second;
        if (prev != null) prev.recycle();
    }

    static void replaceSlotQ0R0(MapImage first, MapImage second) {
        MapImage prev = slotLowerQ0;
        slotLowerQ0 = first;
        if (prev != null) prev.recycle();
        prev = slotLowerR0;
        slotLowerR0 = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Swaps slotG and slotH, recycling the previous pair.
     */
    static void replaceSlotGH(MapImage first, MapImage second) {
        MapImage prev = slotG;
        slotG = first;
        if (prev != null) prev.recycle();
        prev = slotH;
        slotH = second;
        if (prev != null) prev.recycle();
    }

    static void replaceSlotKL(MapImage first, MapImage second) {
        MapImage prev = slotK;
        slotK = first;
        if (prev != null) prev.recycle();
        prev = slotL;
        slotL = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Swaps slotS and slotT, recycling the previous pair.
     */
    static void replaceSlotST(MapImage first, MapImage second) {
        MapImage prev = slotS;
        slotS = first;
        if (prev != null) prev.recycle();
        prev = slotT;
        slotT = second;
        if (prev != null) prev.recycle();
    }

    static void replaceSlotUV(MapImage first, MapImage second) {
        MapImage prev = slotU;
        slotU = first;
        if (prev != null) prev.recycle();
        prev = slotV;
        slotV = second;
        if (prev != null) prev.recycle();
    }

    static void replaceSlotWX(MapImage first, MapImage second) {
        MapImage prev = slotW;
        slotW = first;
        if (prev != null) prev.recycle();
        prev = slotX;
        slotX = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Swaps slotY and slotZ, the uppercase pair, as opposed to replaceSlotYZ0.
     */
    static void replaceSlotYZ(MapImage first, MapImage second) {
        MapImage prev = slotY;
        slotY = first;
        if (prev != null) prev.recycle();
        prev = slotZ;
        slotZ = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Single-slot swap for slotLowerX0, the last field emptied by clearAllSlots.
     */
    static void replaceSlotX0(MapImage image) {
        MapImage prev = slotLowerX0;
        slotLowerX0 = image;
        if (prev != null) prev.recycle();
    }

    /**
     * Single-slot swap for slotLowerS0. The T0 to W0 slots next to it are replaced together by
     * replaceSlotT0U0V0W0.
     */
    static void replaceSlotS0(MapImage image) {
        MapImage prev = slotLowerS0;
        slotLowerS0 = image;
        if (prev != null) prev.recycle();
    }

    /**
     * Replaces slotLowerT0, U0, V0 and W0 in argument order, recycling each displaced image right
     * after its slot is set.
     */
    static void replaceSlotT0U0V0W0(
            MapImage first,
            MapImage second,
            MapImage third,
            MapImage fourth) {
        MapImage prev = slotLowerT0;
        slotLowerT0 = first;
        if (prev != null) prev.recycle();
        prev = slotLowerU0;
        slotLowerU0 = second;
        if (prev != null) prev.recycle();
        // If an earlier recycle throws, this slot and slotLowerW0 keep their previous images.
        prev = slotLowerV0;
        slotLowerV0 = third;
        if (prev != null) prev.recycle();
        prev = slotLowerW0;
        slotLowerW0 = fourth;
        if (prev != null) prev.recycle();
    }

    /**
     * Resets the pending flag, then nulls and recycles every image field, both arrays and the
     * three tile handles. The cached size ints are not reset, so the getters keep returning the
     * values from the last loaded handles.
     */
    static void clearAllSlots() {
        MapImage tmp;

        pendingFlag = false;
        // Both arrays are public and non-final, so they may have been replaced by null. The check
        // skips them then, rather than throwing NullPointerException.
        if (indexedSlotsB != null) {
            for (int i = 0; i < indexedSlotsB.length; i++) {
                // Each entry is nulled before its image is recycled, so after this method no array
                // position refers to a recycled image.
                tmp = indexedSlotsB[i];
                indexedSlotsB[i] = null;
                if (tmp != null) tmp.recycle();
            }
        }
        if (indexedSlotsA != null) {
            for (int i = 0; i < indexedSlotsA.length; i++) {
                tmp = indexedSlotsA[i];
                indexedSlotsA[i] = null;
                if (tmp != null) tmp.recycle();
            }
        }
        // The named fields follow the same order as the arrays: capture, null, then recycle if
        // present. A slot that is already empty is just left null.
        tmp = slotLowerL0;
        slotLowerL0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerK0;
        slotLowerK0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerJ0;
        slotLowerJ0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerI0;
        slotLowerI0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerF0;
        slotLowerF0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerE0;
        slotLowerE0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerD0;
        slotLowerD0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerC0;
        slotLowerC0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerH0;
        slotLowerH0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerG0;
        slotLowerG0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotX;
        slotX = null;
        if (tmp != null) tmp.recycle();
        tmp = slotW;
        slotW = null;
        if (tmp != null) tmp.recycle();
        tmp = slotV;
        slotV = null;
        if (tmp != null) tmp.recycle();
        tmp = slotU;
        slotU = null;
        if (tmp != null) tmp.recycle();
        tmp = slotT;
        slotT = null;
        if (tmp != null) tmp.recycle();
        tmp = slotS;
        slotS = null;
        if (tmp != null) tmp.recycle();
        tmp = slotZ;
        slotZ = null;
        if (tmp != null) tmp.recycle();
        tmp = slotY;
        slotY = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerB0;
        slotLowerB0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerA0;
        slotLowerA0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerZ;
        slotLowerZ = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerY;
        slotLowerY = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerN;
        slotLowerN = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerM;
        slotLowerM = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerO;
        slotLowerO = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerP;
        slotLowerP = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerQ;
        slotLowerQ = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerR;
        slotLowerR = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerS;
        slotLowerS = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerT;
        slotLowerT = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerU;
        slotLowerU = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerV;
        slotLowerV = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerW;
        slotLowerW = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerX;
        slotLowerX = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerL;
        slotLowerL = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerK;
        slotLowerK = null;
        if (tmp != null) tmp.recycle();
        tmp = slotB;
        slotB = null;
        if (tmp != null) tmp.recycle();
        tmp = slotA;
        slotA = null;
        if (tmp != null) tmp.recycle();
        tmp = slotD;
        slotD = null;
        if (tmp != null) tmp.recycle();
        tmp = slotC;
        slotC = null;
        if (tmp != null) tmp.recycle();
        tmp = slotF;
        slotF = null;
        if (tmp != null) tmp.recycle();
        tmp = slotE;
        slotE = null;
        if (tmp != null) tmp.recycle();
        tmp = slotH;
        slotH = null;
        if (tmp != null) tmp.recycle();
        tmp = slotG;
        slotG = null;
        if (tmp != null) tmp.recycle();
        tmp = slotJ;
        slotJ = null;
        if (tmp != null) tmp.recycle();
        tmp = slotI;
        slotI = null;
        if (tmp != null) tmp.recycle();
        tmp = slotL;
        slotL = null;
        if (tmp != null) tmp.recycle();
        tmp = slotK;
        slotK = null;
        if (tmp != null) tmp.recycle();
        tmp = slotN;
        slotN = null;
        if (tmp != null) tmp.recycle();
        tmp = slotM;
        slotM = null;
        if (tmp != null) tmp.recycle();
        tmp = slotP;
        slotP = null;
        if (tmp != null) tmp.recycle();
        tmp = slotO;
        slotO = null;
        if (tmp != null) tmp.recycle();
        tmp = slotR;
        slotR = null;
        if (tmp != null) tmp.recycle();
        tmp = slotQ;
        slotQ = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerR0;
        slotLowerR0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerQ0;
        slotLowerQ0 = null;
        if (tmp != null) tmp.recycle();
        // The tile handles are released with recycle too.
        ImageTiles tiles = meshHandle;
        meshHandle = null;
        if (tiles != null) tiles.recycle();
        tiles = textureHandle;
        textureHandle = null;
        if (tiles != null) tiles.recycle();
        tiles = shaderHandle;
        shaderHandle = null;
        if (tiles != null) tiles.recycle();
        // The final block empties slotLowerA and the O0 to X0 slots, which are set by
        // replaceSlotLowerA, replaceSlotLowerOP0, replaceSlotS0, replaceSlotT0U0V0W0 and
        // replaceSlotX0.
        tmp = slotLowerA;
        slotLowerA = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerP0;
        slotLowerP0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerO0;
        slotLowerO0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerS0;
        slotLowerS0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerT0;
        slotLowerT0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerU0;
        slotLowerU0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerV0;
        slotLowerV0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerW0;
        slotLowerW0 = null;
        if (tmp != null) tmp.recycle();
        tmp = slotLowerX0;
        slotLowerX0 = null;
        if (tmp != null) tmp.recycle();
    }

    /**
     * Swaps slotO and slotP, recycling the previous pair.
     */
    static void replaceSlotOP(MapImage first, MapImage second) {
        MapImage prev = slotO;
        slotO = first;
        if (prev != null) prev.recycle();
        prev = slotP;
        slotP = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Returns cachedFrameHeight, which is the shader tile height copied by loadShaderHandle, not
     * the value getCachedLastIndex returns. It is 0 until a shader handle is loaded.
     */
    public static int getCachedLastIndexSource() {
        return cachedFrameHeight;
    }

    /**
     * Works on slotLowerM and slotLowerN. replaceSlotMN0 handles slotM and slotN.
     */
    static void replaceSlotMN(MapImage first, MapImage second) {
        MapImage prev = slotLowerM;
        slotLowerM = first;
        if (prev != null) prev.recycle();
        prev = slotLowerN;
        slotLowerN = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Returns the shader tile width recorded by loadShaderHandle. A later null load leaves it
     * unchanged.
     */
    public static int getCachedFrameWidth() {
        return cachedFrameWidth;
    }

    /**
     * Single-slot swap for slotLowerP. The uppercase slotP is paired with slotO in replaceSlotOP.
     */
    static void replaceSlotP(MapImage image) {
        MapImage prev = slotLowerP;
        slotLowerP = image;
        if (prev != null) prev.recycle();
    }

    /**
     * Returns the texture tile height copied by loadTextureHandle.
     */
    public static int getCachedLevelCount() {
        return cachedLevelCount;
    }

    static void replaceSlotQ(MapImage image) {
        MapImage prev = slotLowerQ;
        slotLowerQ = image;
        if (prev != null) prev.recycle();
    }

    /**
     * Returns columns times rows minus one for the loaded texture grid. For example, an 8-column
     * by 4-row grid gives 31, and a grid with zero cells gives -1.
     */
    public static int getCachedLastIndex() {
        return cachedLastIndex;
    }

    static void replaceSlotO(MapImage image) {
        MapImage prev = slotLowerO;
        slotLowerO = image;
        if (prev != null) prev.recycle();
    }

    /**
     * Returns the texture tile width copied by loadTextureHandle, or 0 before any load.
     */
    public static int getCachedMaxIndex() {
        return cachedMaxIndex;
    }

    /**
     * Swaps slotE and slotF, recycling the previous pair.
     */
    static void replaceSlotEF(MapImage first, MapImage second) {
        MapImage prev = slotE;
        slotE = first;
        if (prev != null) prev.recycle();
        prev = slotF;
        slotF = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Reads pageSizes directly: side 0 gives 29 and side 1 gives 40. Any other side throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getPageSize(int side) {
        return pageSizes[side];
    }

    /**
     * Stores the new shader handle, recycles the old one, then copies the new handle's tile width
     * and height into the cached ints. Passing null clears the handle but keeps the previous
     * cached sizes.
     */
    static void loadShaderHandle(ImageTiles tiles) {
        ImageTiles previous = shaderHandle;
        shaderHandle = tiles;
        if (previous != null) previous.recycle();
        // The sizes are read from the field after the swap, so they always come from the handle
        // now stored, never from the recycled one.
        if (shaderHandle != null) {
            cachedFrameWidth = shaderHandle.getTileWidth();
            cachedFrameHeight = shaderHandle.getTileHeight();
        }
    }

    static void noop() {}

    /**
     * Swaps the texture handle and derives three cached values from it. For example, a handle with
     * tile size 64 by 32 and a 5 by 2 grid gives cachedMaxIndex 64, cachedLevelCount 32 and
     * cachedLastIndex 9.
     */
    static void loadTextureHandle(ImageTiles tiles) {
        ImageTiles previous = textureHandle;
        textureHandle = tiles;
        if (previous != null) previous.recycle();
        if (textureHandle != null) {
            cachedMaxIndex = textureHandle.getTileWidth();
            cachedLevelCount = textureHandle.getTileHeight();
            // Columns times rows is the cell count, so subtracting one gives the highest
            // zero-based cell index.
            cachedLastIndex = textureHandle.getColumns() * textureHandle.getRows() - 1;
        }
    }

    static boolean isPendingFlag() {
        return pendingFlag;
    }

    /**
     * Replaces the mesh handle and recycles the previous one, without touching any cached int.
     */
    static void replaceMeshHandle(ImageTiles tiles) {
        ImageTiles previous = meshHandle;
        meshHandle = tiles;
        if (previous != null) previous.recycle();
    }

    /**
     * The side argument is never read. Every call just clears the pending flag through
     * setPendingFlag.
     */
    public static void resetPendingFlag(int side) {
        setPendingFlag(false);
    }

    /**
     * The only writer of pendingFlag apart from clearAllSlots, which assigns it directly.
     */
    static void setPendingFlag(boolean value) {
        pendingFlag = value;
    }

    /**
     * The only setter for the package-private slotLowerA, recycling the image it displaces.
     */
    static void replaceSlotLowerA(MapImage image) {
        MapImage prev = slotLowerA;
        slotLowerA = image;
        if (prev != null) prev.recycle();
    }

    /**
     * Single-slot swap for slotLowerU, recycling the displaced image.
     */
    static void replaceSlotLowerU(MapImage image) {
        MapImage prev = slotLowerU;
        slotLowerU = image;
        if (prev != null) prev.recycle();
    }

    /**
     * Swaps slotLowerW and slotLowerX, while the uppercase slotW and slotX go through
     * replaceSlotWX.
     */
    static void replaceSlotLowerWX(MapImage first, MapImage second) {
        MapImage prev = slotLowerW;
        slotLowerW = first;
        if (prev != null) prev.recycle();
        prev = slotLowerX;
        slotLowerX = second;
        if (prev != null) prev.recycle();
    }

    static void replaceSlotLowerR(MapImage image) {
        MapImage prev = slotLowerR;
        slotLowerR = image;
        if (prev != null) prev.recycle();
    }

    static void replaceSlotLowerV(MapImage image) {
        MapImage prev = slotLowerV;
        slotLowerV = image;
        if (prev != null) prev.recycle();
    }

    static void replaceSlotLowerS(MapImage image) {
        MapImage prev = slotLowerS;
        slotLowerS = image;
        if (prev != null) prev.recycle();
    }

    static void replaceSlotLowerT(MapImage image) {
        MapImage prev = slotLowerT;
        slotLowerT = image;
        if (prev != null) prev.recycle();
    }

    /**
     * Swaps slotLowerK and slotLowerL, separate from the zero-suffixed pair in replaceSlotKL0.
     */
    static void replaceSlotLowerKL(MapImage first, MapImage second) {
        MapImage prev = slotLowerK;
        slotLowerK = first;
        if (prev != null) prev.recycle();
        prev = slotLowerL;
        slotLowerL = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Swaps slotLowerA0 and slotLowerB0, recycling both displaced images.
     */
    static void replaceSlotLowerAB0(MapImage first, MapImage second) {
        MapImage prev = slotLowerA0;
        slotLowerA0 = first;
        if (prev != null) prev.recycle();
        prev = slotLowerB0;
        slotLowerB0 = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Works on the uppercase slotM and slotN, the counterpart of replaceSlotMN.
     */
    static void replaceSlotMN0(MapImage first, MapImage second) {
        MapImage prev = slotM;
        slotM = first;
        if (prev != null) prev.recycle();
        prev = slotN;
        slotN = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Swaps slotA and slotB, recycling the previous pair.
     */
    static void replaceSlotAB0(MapImage first, MapImage second) {
        MapImage prev = slotA;
        slotA = first;
        if (prev != null) prev.recycle();
        prev = slotB;
        slotB = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Swaps slotLowerO0 and slotLowerP0, which clearAllSlots empties near its end.
     */
    static void replaceSlotLowerOP0(MapImage first, MapImage second) {
        MapImage prev = slotLowerO0;
        slotLowerO0 = first;
        if (prev != null) prev.recycle();
        prev = slotLowerP0;
        slotLowerP0 = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Works on the uppercase slotI and slotJ, the counterpart of replaceSlotIJ.
     */
    static void replaceSlotIJ0(MapImage first, MapImage second) {
        MapImage prev = slotI;
        slotI = first;
        if (prev != null) prev.recycle();
        prev = slotJ;
        slotJ = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Swaps slotC and slotD, recycling the previous pair.
     */
    static void replaceSlotCD(MapImage first, MapImage second) {
        MapImage prev = slotC;
        slotC = first;
        if (prev != null) prev.recycle();
        prev = slotD;
        slotD = second;
        if (prev != null) prev.recycle();
    }

    /**
     * Swaps slotLowerC0 and slotLowerD0, the pair between replaceSlotLowerAB0's and
     * replaceSlotAB's.
     */
    static void replaceSlotLowerCD0(MapImage first, MapImage second) {
        MapImage prev = slotLowerC0;
        slotLowerC0 = first;
        if (prev != null) prev.recycle();
        prev = slotLowerD0;
        slotLowerD0 = second;
        if (prev != null) prev.recycle();
    }
}
