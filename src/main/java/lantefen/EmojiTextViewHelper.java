/*
 * Keeps a TextView's input filters and transformation method in step with an emoji on/off flag.
 * The constructor picks EmojiDisabledHelper when enabled is false and EmojiEnabledHelper
 * otherwise, and every public method forwards to that choice. EmojiEnabledHelper adds or removes
 * EmojiInputFilter instances and wraps or unwraps EmojiTransformationMethod according to its flag.
 * EmojiDisabledHelper wraps an EmojiEnabledHelper and forwards to it only while EmojiCompat.h() is
 * true; otherwise it returns its inputs unchanged and only records the flag.
 */
package lantefen;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextViewHelper {

    private final HelperBase helper;

    public EmojiTextViewHelper(TextView textView, boolean enabled) {
        androidx.core.util.g_2.h(textView, "textView cannot be null");
        // false selects the variant that checks EmojiCompat.h() before each operation; true
        // selects the variant that acts directly.
        if (!enabled) {
            helper = new EmojiDisabledHelper(textView);
        } else {
            helper = new EmojiEnabledHelper(textView);
        }
    }

    /**
     * 入力フィルタに絵文字フィルタの有無を反映する。
     */
    public InputFilter[] filterInput(InputFilter[] filters) {
        return helper.filterInput(filters);
    }

    /**
     * 絵文字が有効かどうか。
     */
    public boolean isEnabled() {
        return helper.isEnabled();
    }

    /**
     * 変換を更新する。
     */
    public void refreshTransformation(boolean updateTransformation) {
        helper.refreshTransformation(updateTransformation);
    }

    /**
     * 絵文字の有効・無効を設定する。
     */
    public void setEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }

    /**
     * 変換に絵文字の有効・無効を反映する。
     */
    public TransformationMethod wrapTransformation(TransformationMethod transformation) {
        return helper.wrapTransformation(transformation);
    }

    /**
     * Both variants must accept and return the arrays and transformation methods the TextView
     * itself holds, because the callers write results straight back.
     */
    abstract static class HelperBase {

        abstract InputFilter[] filterInput(InputFilter[] filters);

        public abstract boolean isEnabled();

        abstract void refreshTransformation(boolean updateTransformation);

        abstract void setEnabled(boolean enabled);

        abstract TransformationMethod wrapTransformation(TransformationMethod transformation);
    }

    private static class EmojiDisabledHelper extends HelperBase {

        /**
         * The wrapped helper's flag starts true, as for the directly enabled variant.
         */
        private final EmojiEnabledHelper helper;

        EmojiDisabledHelper(TextView textView) {
            helper = new EmojiEnabledHelper(textView);
        }

        /**
         * 絵文字が利用できないかどうか。
         */
        private boolean isEmojiUnavailable() {
            return !EmojiCompat.h();
        }

        @Override  // HelperBase
        InputFilter[] filterInput(InputFilter[] filters) {
            // While h() is false the filters come back unchanged, with no emoji filter added or
            // removed.
            if (isEmojiUnavailable()) {
                return filters;
            }
            return helper.filterInput(filters);
        }

        @Override  // HelperBase
        public boolean isEnabled() {
            return helper.isEnabled();
        }

        @Override  // HelperBase
        void refreshTransformation(boolean updateTransformation) {
            if (isEmojiUnavailable()) {
                return;
            }
            helper.refreshTransformation(updateTransformation);
        }

        @Override  // HelperBase
        void setEnabled(boolean enabled) {
            if (isEmojiUnavailable()) {
                // While h() is false only the flag is stored; filters and transformation are not
                // touched until a later call finds h() true.
                helper.setEnabledFlag(enabled);
            } else {
                helper.setEnabled(enabled);
            }
        }

        @Override  // HelperBase
        TransformationMethod wrapTransformation(TransformationMethod transformation) {
            // While h() is false the transformation is returned unwrapped.
            if (isEmojiUnavailable()) {
                return transformation;
            }
            return helper.wrapTransformation(transformation);
        }
    }

    private static class EmojiEnabledHelper extends HelperBase {

        private final TextView textView;
        private boolean enabled;
        /**
         * One filter instance per helper; addEmojiFilter finds it by identity, not by type.
         */
        private final EmojiInputFilter emojiFilter;

        EmojiEnabledHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.emojiFilter = new EmojiInputFilter(textView);
        }

        /**
         * 絵文字フィルタを追加する。
         */
        private InputFilter[] addEmojiFilter(InputFilter[] filters) {
            int length = filters.length;
            for (int i = 0; i < length; i++) {
                // Identity check: when this helper's own filter is present, the same array is
                // returned, so repeated calls add no duplicate. Another EmojiInputFilter instance
                // does not match and would be added beside it.
                if (filters[i] == emojiFilter) {
                    return filters;
                }
            }

            // Appends at the end: [A, B] becomes [A, B, emojiFilter]; the input array is left
            // unchanged.
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, length);
            newFilters[length] = emojiFilter;
            return newFilters;
        }

        /**
         * フィルタから絵文字フィルタを抽出する。
         */
        private SparseArray extractEmojiFilters(InputFilter[] filters) {
            SparseArray emojiFilters = new SparseArray(1);
            for (int i = 0; i < filters.length; i++) {
                InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    // Keys are positions in the input array; removal matches any EmojiInputFilter
                    // by type, not just this helper's own.
                    emojiFilters.put(i, filter);
                }
            }
            return emojiFilters;
        }

        /**
         * 絵文字フィルタを削除する。
         */
        private InputFilter[] removeEmojiFilters(InputFilter[] filters) {
            SparseArray emojiFilters = extractEmojiFilters(filters);
            // With no emoji filters present, the same array is returned rather than a copy.
            if (emojiFilters.size() == 0) {
                return filters;
            }

            int originalLength = filters.length;
            // For [A, E1, B, E2], the map holds positions 1 and 3, so the new array has length 4 -
            // 2 = 2 and becomes [A, B].
            InputFilter[] newFilters = new InputFilter[filters.length - emojiFilters.size()];
            int index = 0;
            for (int i = 0; i < originalLength; i++) {
                if (emojiFilters.indexOfKey(i) < 0) {
                    newFilters[index++] = filters[i];
                }
            }
            return newFilters;
        }

        /**
         * 変換を絵文字変換から剥がす。
         */
        private TransformationMethod unwrapTransformation(TransformationMethod transformation) {
            if (transformation instanceof EmojiTransformationMethod) {
                // Only one layer of wrapping is removed.
                return ((EmojiTransformationMethod) transformation).getTransformation();
            }
            return transformation;
        }

        /**
         * フィルタを適用する。
         */
        private void applyFilters() {
            InputFilter[] filters = textView.getFilters();
            // Reads the current filters, adds or removes the emoji filter per the flag, and writes
            // the result back.
            InputFilter[] newFilters = filterInput(filters);
            textView.setFilters(newFilters);
        }

        /**
         * 変換を絵文字変換で包む。
         */
        private TransformationMethod wrapWithEmojiTransformation(TransformationMethod transformation) {
            if (transformation instanceof EmojiTransformationMethod) {
                // Already wrapped: returned as is, so repeated calls never wrap twice.
                return transformation;
            }
            if (transformation instanceof PasswordTransformationMethod) {
                // Password transformations are never wrapped.
                return transformation;
            }
            // A null transformation also reaches this line and is wrapped.
            return new EmojiTransformationMethod(transformation);
        }

        @Override  // HelperBase
        InputFilter[] filterInput(InputFilter[] filters) {
            if (!enabled) {
                return removeEmojiFilters(filters);
            }
            return addEmojiFilter(filters);
        }

        @Override  // HelperBase
        public boolean isEnabled() {
            return enabled;
        }

        @Override  // HelperBase
        void refreshTransformation(boolean updateTransformation) {
            // false leaves the transformation as it is.
            if (updateTransformation) {
                updateTransformation();
            }
        }

        @Override  // HelperBase
        void setEnabled(boolean enabled) {
            // The flag is set first so that updateTransformation and applyFilters both see the new
            // value.
            this.enabled = enabled;
            updateTransformation();
            applyFilters();
        }

        @Override  // HelperBase
        TransformationMethod wrapTransformation(TransformationMethod transformation) {
            if (enabled) {
                return wrapWithEmojiTransformation(transformation);
            }
            return unwrapTransformation(transformation);
        }

        /**
         * Records the flag without touching filters or transformation; used while h() is false.
         */
        void setEnabledFlag(boolean enabled) {
            this.enabled = enabled;
        }

        void updateTransformation() {
            TransformationMethod transformation;
            transformation = textView.getTransformationMethod();
            // Reads the current transformation, wraps or unwraps it per the flag, and sets the
            // result back on the view.
            TransformationMethod newTransformation = wrapTransformation(transformation);
            textView.setTransformationMethod(newTransformation);
        }
    }
}
