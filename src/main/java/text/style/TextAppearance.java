/*
 * Reads a text appearance style into size, colors, font, shadow and letter spacing, then applies
 * them to a TextPaint. The constructor reads two styleable sets and recycles each TypedArray. The
 * typeface is resolved lazily and cached, and fontResolved marks that no more loading is needed.
 * updateMeasureState loads the font synchronously when it can. Otherwise it applies a fallback
 * typeface at once, fetches the font resource and applies the font again when the callback
 * arrives. updateDrawState does the same and then adds the text color and the shadow.
 */
package text.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.R;

public class TextAppearance {
    private float textSize;
    private ColorStateList textColor;
    private Typeface typeface;
    /**
     * Set once a load attempt has finished, whether or not it succeeded; from then on
     * loadTypefaceSync returns the cached typeface and fetchFontAsync answers at once.
     */
    private boolean fontResolved = false;
    public final ColorStateList textColorHint;
    public final ColorStateList textColorLink;
    public final float letterSpacing;
    public final int textStyle;
    public final int typefaceIndex;
    public final String fontFamily;
    public final boolean hasLetterSpacing;
    public final boolean allCaps;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    /**
     * 0 means the font family is not a resource reference, and fetchFontAsync then treats the font
     * as already resolved.
     */
    private final int fontFamilyResId;

    public TextAppearance(Context context, int i) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, R.styleable.TextAppearance);
        setTextSize(obtainStyledAttributes.getDimension(R.styleable.TextAppearance_android_textSize, 0.0f));
        setTextColor(TextAppearanceUtils.readColorStateList(context, obtainStyledAttributes, R.styleable.TextAppearance_android_textColor));
        textColorHint = TextAppearanceUtils.readColorStateList(context, obtainStyledAttributes, R.styleable.TextAppearance_android_textColorHint);
        textColorLink = TextAppearanceUtils.readColorStateList(context, obtainStyledAttributes, R.styleable.TextAppearance_android_textColorLink);
        textStyle = obtainStyledAttributes.getInt(R.styleable.TextAppearance_android_textStyle, 0);
        // typefaceIndex defaults to 1, which resolveTypeface maps to SANS_SERIF.
        typefaceIndex = obtainStyledAttributes.getInt(R.styleable.TextAppearance_android_typeface, 1);
        // The app-level fontFamily attribute wins over android:fontFamily when both are set, and
        // the chosen index supplies both the resource id and the family name.
        int indexOrDefault = TextAppearanceUtils.getIndexOrDefault(obtainStyledAttributes, R.styleable.TextAppearance_fontFamily, R.styleable.TextAppearance_android_fontFamily);
        fontFamilyResId = obtainStyledAttributes.getResourceId(indexOrDefault, 0);
        fontFamily = obtainStyledAttributes.getString(indexOrDefault);
        allCaps = obtainStyledAttributes.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        shadowColor = TextAppearanceUtils.readColorStateList(context, obtainStyledAttributes, R.styleable.TextAppearance_android_shadowColor);
        shadowDx = obtainStyledAttributes.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0f);
        shadowDy = obtainStyledAttributes.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0f);
        shadowRadius = obtainStyledAttributes.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0f);
        obtainStyledAttributes.recycle();
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(i, R.styleable.MaterialTextAppearance);
        // hasLetterSpacing records whether the style sets letterSpacing at all, so applyTypeface
        // leaves the paint's spacing alone when it does not.
        hasLetterSpacing = obtainStyledAttributes2.hasValue(R.styleable.MaterialTextAppearance_android_letterSpacing);
        letterSpacing = obtainStyledAttributes2.getFloat(R.styleable.MaterialTextAppearance_android_letterSpacing, 0.0f);
        obtainStyledAttributes2.recycle();
    }

    private void resolveTypeface() {
        // The typeface is filled only if still null: first from the family name, then, if that
        // leaves it null, from typefaceIndex, where 1, 2 and 3 give SANS_SERIF, SERIF and
        // MONOSPACE and any other value gives DEFAULT, in each case with textStyle.
        if (typeface == null && fontFamily != null) {
            typeface = Typeface.create(fontFamily, textStyle);
        }
        if (typeface == null) {
            typeface = Typeface.create(typefaceIndex != 1 ? typefaceIndex != 2 ? typefaceIndex != 3 ? Typeface.DEFAULT : Typeface.MONOSPACE : Typeface.SERIF : Typeface.SANS_SERIF, textStyle);
        }
    }

    private boolean isFontResourceAvailable(Context context) {
        // True when FontSupport.shouldLoadSynchronously is true, or when ResourcesCompat.c returns
        // non-null for a nonzero fontFamilyResId; with id 0, only the FontSupport check can make
        // it true.
        return FontSupport.shouldLoadSynchronously() || (this.fontFamilyResId != 0 ? ResourcesCompat.c(context, this.fontFamilyResId) : null) != null;
    }

    public Typeface getTypeface() {
        resolveTypeface();
        return typeface;
    }

    public void fetchFontAsync(Context context, final TypefaceCallback typefaceCallback) {
        // Either path leaves a typeface in place before any callback runs; the synchronous load
        // also sets fontResolved, so the answer below is immediate.
        if (isFontResourceAvailable(context)) {
            loadTypefaceSync(context);
        } else {
            resolveTypeface();
        }
        if (fontFamilyResId == 0) {
            fontResolved = true;
        }
        // An already resolved font answers synchronously with true as the second argument, while
        // the fetch below reports false.
        if (fontResolved) {
            typefaceCallback.onFontRetrieved(typeface, true);
            return;
        }
        try {
            ResourcesCompat.getFont(context, fontFamilyResId, new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrievalFailed(int i) {
                    TextAppearance.this.fontResolved = true;
                    typefaceCallback.onFontRetrievalFailed(i);
                }

                @Override
                public void onFontRetrieved(Typeface typeface) {
                    TextAppearance textAppearance = TextAppearance.this;
                    // The fetched font is rebuilt with textStyle before it is cached and passed
                    // on.
                    textAppearance.typeface = Typeface.create(typeface, textAppearance.textStyle);
                    TextAppearance.this.fontResolved = true;
                    typefaceCallback.onFontRetrieved(TextAppearance.this.typeface, false);
                }
            }, null);
        } catch (Resources.NotFoundException unused) {
            // A missing resource reports code 1 and any other error reports -3; both mark the font
            // resolved, so no later call tries again.
            fontResolved = true;
            typefaceCallback.onFontRetrievalFailed(1);
        } catch (Exception unused2) {
            StringBuilder sb = new StringBuilder();
            sb.append("Error loading font ");
            sb.append(fontFamily);
            fontResolved = true;
            typefaceCallback.onFontRetrievalFailed(-3);
        }
    }

    public ColorStateList getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(ColorStateList colorStateList) {
        textColor = colorStateList;
    }

    public void setTextSize(float f) {
        textSize = f;
    }

    public void updateDrawState(Context context, TextPaint textPaint, TypefaceCallback typefaceCallback) {
        updateMeasureState(context, textPaint, typefaceCallback);
        ColorStateList colorStateList = textColor;
        // Without a text color the paint gets -16777216, which is opaque black, and a shadow
        // without a color gets 0; both colors are picked for the paint's drawableState.
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216);
        float f = shadowRadius;
        float f2 = shadowDx;
        float f3 = shadowDy;
        ColorStateList colorStateList2 = shadowColor;
        textPaint.setShadowLayer(f, f2, f3, colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0);
    }

    public void updateMeasureState(Context context, TextPaint textPaint, TypefaceCallback typefaceCallback) {
        if (isFontResourceAvailable(context)) {
            applyTypeface(context, textPaint, loadTypefaceSync(context));
        } else {
            updateDrawStateAsync(context, textPaint, typefaceCallback);
        }
    }

    public void applyTypeface(Context context, TextPaint textPaint, Typeface typeface) {
        // The result of FontOverride.resolve replaces the given typeface only when it is non-null.
        Typeface a = FontOverride.resolve(context, typeface);
        if (a != null) {
            typeface = a;
        }
        textPaint.setTypeface(typeface);
        // Style bits the typeface lacks are faked: textStyle 3, bold and italic, on a plain
        // typeface leaves 3, which gives fake bold and a -0.25 skew, while on a bold typeface only
        // the italic bit 2 remains.
        int style = this.textStyle & (typeface.getStyle() ^ (-1));
        boolean z = true;
        textPaint.setFakeBoldText((style & 1) != 0);
        if ((style & 2) == 0) {
            z = false;
        }
        textPaint.setTextSkewX(z ? -0.25f : 0.0f);
        textPaint.setTextSize(textSize);
        if (!this.hasLetterSpacing) {
            return;
        }
        textPaint.setLetterSpacing(this.letterSpacing);
    }

    public void updateDrawStateAsync(Context context, final TextPaint textPaint, final TypefaceCallback typefaceCallback) {
        // The current typeface is applied first so the paint is usable before the font arrives,
        // and whatever fetchFontAsync delivers is applied after it.
        applyTypeface(context, textPaint, getTypeface());
        fetchFontAsync(context, new TypefaceCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface, boolean z) {
                TextAppearance.this.applyTypeface(context, textPaint, typeface);
                typefaceCallback.onFontRetrieved(typeface, z);
            }

            @Override
            public void onFontRetrievalFailed(int i) {
                typefaceCallback.onFontRetrievalFailed(i);
            }
        });
    }

    public Typeface loadTypefaceSync(Context context) {
        // Once any attempt has completed, the cached typeface is returned without loading again.
        if (fontResolved) {
            return typeface;
        }
        // A restricted context tries no resource load; both paths end in resolveTypeface and set
        // fontResolved, so the load is attempted at most once per instance.
        if (!context.isRestricted()) {
            try {
                typeface = ResourcesCompat.g(context, this.fontFamilyResId);
                // A null result is left for resolveTypeface to fill from the family name or
                // typefaceIndex.
                if (typeface != null) {
                    typeface = Typeface.create(typeface, this.textStyle);
                }
            } catch (Resources.NotFoundException | UnsupportedOperationException unused) {
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("Error loading font ");
                sb.append(this.fontFamily);
            }
            resolveTypeface();
            fontResolved = true;
            return typeface;
        }
        resolveTypeface();
        fontResolved = true;
        return typeface;
    }
}
