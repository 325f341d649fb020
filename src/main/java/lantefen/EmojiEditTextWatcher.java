/*
 * Applies EmojiCompat processing to text typed into an EditText. onTextChanged acts only on
 * insertions into Spannable text while the watcher is enabled. When EmojiCompat.b().d() yields 1,
 * it calls process on the newly inserted range. When it yields 0 or 3, it hands a lazily created
 * EditTextRefresher to EmojiCompat.b().s. That refresher keeps only a weak reference to the field,
 * and its onInitialized runs processEditText over the whole editable, restoring the selection
 * afterwards.
 */
package lantefen;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class EmojiEditTextWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * Created once on first need and reused, so the same instance reaches both s and t.
     */
    private EmojiCompat.InitCallback spanWatcher;
    private int maxCount;
    private int flags;
    private final boolean skipEmojiCheck;
    private boolean enabled;

    EmojiEditTextWatcher(EditText editText, boolean preferApi) {
        // maxCount and flags are passed to process unchanged; nothing in this class alters them.
        this.maxCount = Integer.MAX_VALUE;
        this.flags = 0;
        this.editText = editText;
        // When true, shouldSkipEmoji ignores EmojiCompat.h(), so only the enabled flag decides.
        this.skipEmojiCheck = preferApi;
        this.enabled = true;
    }

    /**
     * 初期化コールバックを取得する。
     */
    private EmojiCompat.InitCallback getSpanWatcher() {
        if (spanWatcher == null) {
            spanWatcher = new EditTextRefresher(editText);
        }
        return spanWatcher;
    }

    /**
     * EditTextを処理する。
     */
    static void processEditText(EditText editText, int emojiState) {
        if (emojiState == 1) {
            // Skipped when the weakly held field was collected (null) or is not attached to a
            // window.
            if (editText == null || !editText.isAttachedToWindow()) {
                return;
            }
            Editable text = editText.getEditableText();
            // Selection offsets are taken before the editable is handed to o and reapplied after,
            // so the cursor keeps the same offsets.
            int selectionStart = Selection.getSelectionStart(text);
            int selectionEnd = Selection.getSelectionEnd(text);
            EmojiCompat.b().o(text);
            EmojiInputFilter.applySelection(text, selectionStart, selectionEnd);
        }
    }

    /**
     * 絵文字処理をスキップするかどうか。
     */
    private boolean shouldSkipEmoji() {
        return !enabled || (!skipEmojiCheck && !EmojiCompat.h());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            if (spanWatcher != null) {
                // Whenever enabled flips, an existing refresher is passed to t before the flag
                // changes.
                EmojiCompat.b().t(spanWatcher);
            }
            this.enabled = enabled;
            if (enabled) {
                processEditText(editText, EmojiCompat.b().d());
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editText.isInEditMode()) {
            return;
        }

        if (shouldSkipEmoji()) {
            return;
        }

        // Shrinking edits are skipped: replacing 3 characters with 1 (before 3, count 1) returns
        // here, while typing one character (before 0, count 1) continues.
        if(before > count) {
            return;
        }
        if (!(s instanceof Spannable)) {
            return;
        }

        int emojiState = EmojiCompat.b().d();
        if (emojiState != 0) {
            if (emojiState == 1) {
                Spannable spannable = (Spannable) s;
                // The end is exclusive: start 5 and count 2 process positions 5 and 6.
                int endPos = start + count;
                EmojiCompat.b().process(spannable, start, endPos, maxCount, flags);
                return;
            } else if (emojiState != 3) {
                return;
            }
        }
        // Reached only when the value from d() is 0 or 3.
        EmojiCompat.b().s(getSpanWatcher());
    }

    private static class EditTextRefresher extends EmojiCompat.InitCallback {

        private final Reference editTextRef;

        EditTextRefresher(EditText editText) {
            this.editTextRef = new WeakReference(editText);
        }

        @Override
        public void onInitialized() {
            // The value 1 is passed directly, so the text is processed even though d() is not
            // consulted here.
            super.onInitialized();
            EditText editText = (EditText) editTextRef.get();
            processEditText(editText, 1);
        }
    }
}
