/*
 * Static helpers that read colors, drawables, dimensions and text appearances from styled
 * attributes. Values that reference a resource are loaded through ResourceLoader, with the
 * TypedArray value as the fallback. The class also converts a text appearance's text size to
 * pixels and tests font scale thresholds.
 */
package text.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.R;

import resource.ResourceLoader;

public abstract class TextAppearanceUtils {
    public static ColorStateList readColorStateList(Context context, TypedArray typedArray, int i) {
        int resourceId;
        // A literal value or a zero resource id goes straight to the TypedArray; a resource
        // reference goes through ResourceLoader, and the TypedArray is used again when that
        // returns null.
        if (!typedArray.hasValue(i) || (resourceId = typedArray.getResourceId(i, 0)) == 0) {
            return typedArray.getColorStateList(i);
        }
        ColorStateList a = ResourceLoader.getColorStateList(context, resourceId);
        return a != null ? a : typedArray.getColorStateList(i);
    }

    public static ColorStateList readColorStateListCompat(Context context, TintTypedArray tintTypedArray, int i) {
        int n;
        // Follows the same steps as readColorStateList, but on a TintTypedArray.
        if (!tintTypedArray.s(i) || (n = tintTypedArray.n(i, 0)) == 0) {
            return tintTypedArray.c(i);
        }
        ColorStateList a = ResourceLoader.getColorStateList(context, n);
        return a != null ? a : tintTypedArray.c(i);
    }

    private static int complexUnitOf(TypedValue typedValue) {
        return typedValue.getComplexUnit();
    }

    public static int readDimensionPixelSize(Context context, TypedArray typedArray, int i, int i2) {
        TypedValue typedValue = new TypedValue();
        // TypedValue type 2 is TYPE_ATTRIBUTE: the value names a theme attribute, which is
        // resolved through the theme before the size is read, and i2 is the default on both paths.
        if (!typedArray.getValue(i, typedValue) || typedValue.type != 2) {
            return typedArray.getDimensionPixelSize(i, i2);
        }
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
        int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, i2);
        obtainStyledAttributes.recycle();
        return dimensionPixelSize;
    }

    public static Drawable readDrawable(Context context, TypedArray typedArray, int i) {
        int resourceId;
        if (!typedArray.hasValue(i) || (resourceId = typedArray.getResourceId(i, 0)) == 0) {
            return typedArray.getDrawable(i);
        }
        Drawable b = ResourceLoader.getDrawable(context, resourceId);
        return b != null ? b : typedArray.getDrawable(i);
    }

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    static int getIndexOrDefault(TypedArray typedArray, int i, int i2) {
        // Returns i when the array has a value there and otherwise i2, even if i2 is unset as
        // well.
        return typedArray.hasValue(i) ? i : i2;
    }

    public static TextAppearance readTextAppearance(Context context, TypedArray typedArray, int i) {
        int resourceId;
        // Returns null when the attribute is unset or does not hold a resource reference.
        if (!typedArray.hasValue(i) || (resourceId = typedArray.getResourceId(i, 0)) == 0) {
            return null;
        }
        return new TextAppearance(context, resourceId);
    }

    public static int readTextSizePixels(Context context, int i, int i2) {
        float complexToFloat;
        // i is a style resource; an i of 0, or a style without textSize, returns the default i2.
        if (i == 0) {
            return i2;
        }
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, R.styleable.TextAppearance);
        TypedValue typedValue = new TypedValue();
        boolean value = obtainStyledAttributes.getValue(R.styleable.TextAppearance_android_textSize, typedValue);
        obtainStyledAttributes.recycle();
        if (!value) {
            return i2;
        }
        // Unit 2 is COMPLEX_UNIT_SP, and such sizes are scaled by density alone, ignoring font
        // scale: 14sp at density 2.0 gives 28 px at any font scale.
        if (complexUnitOf(typedValue) == 2) {
            float f = context.getResources().getDisplayMetrics().density;
            complexToFloat = TypedValue.complexToFloat(typedValue.data);
            return Math.round(complexToFloat * f);
        }
        return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
    }

    public static boolean isLargeFontScale(Context context) {
        // Both thresholds are inclusive: a font scale of exactly 1.3 counts as large, and exactly
        // 2.0 counts as extra large.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }
}
