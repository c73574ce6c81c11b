/*
 * Appends one InputFilter to those the layout already set. The filter removes characters in emoji
 * ranges from each insertion before it reaches the text.
 */
package com.melrolio.mobile.utils.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * An EditText that refuses emoji: typed or pasted emoji are dropped, the other characters kept.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Copying and appending keeps the existing filters, such as a maxLength from XML, which
        // replacing the array would drop.
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (!isEmoji(source.charAt(i))) {
                        kept.append(source.charAt(i));
                    }
                }
                // null tells Android to accept the source unchanged. For example, 'a', a surrogate
                // pair and 'b' return "ab".
                return kept.length() == end - start ? null : kept;
            }
        };
        setFilters(filters);
    }

    /** Emoji are outside the basic plane (surrogate pairs) or among the symbols and dingbats. */
    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D;
    }
}
