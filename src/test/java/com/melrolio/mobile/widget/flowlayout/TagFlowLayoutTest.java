/*
 * Checks TagFlowLayout selection with three tags, the third of them disabled. Clicking a tag
 * selects it and clears the previous one, and clicking the selected tag clears it. Clicking a
 * disabled tag does nothing. The listener hears only about the clicked tag, so moving the
 * selection from 0 to 1 reports 1:true with no 0:false.
 */
package com.melrolio.mobile.widget.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    @Test
    public void keepsOneEnabledTagSelected() {
        Context context = RuntimeEnvironment.getApplication();
        // Built with no attributes, so the layout's defaults apply.
        TagFlowLayout layout = new TagFlowLayout(context, null);
        final List<String> events = new ArrayList<>();
        layout.setAdapter(new TagAdapter<String>(Arrays.asList("red", "blue", "sold out")) {
            @Override
            public View getView(TagFlowLayout parent, int position, String item) {
                TextView tag = new TextView(parent.getContext());
                tag.setText(item);
                // Only the sold out tag is disabled.
                tag.setEnabled(position != 2);
                return tag;
            }
        });
        layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(int position, boolean selected) {
                events.add(position + ":" + selected);
            }
        });

        layout.getChildAt(0).performClick();
        layout.getChildAt(1).performClick();
        assertFalse(layout.getChildAt(0).isSelected());
        assertTrue(layout.getChildAt(1).isSelected());
        layout.getChildAt(1).performClick();
        // The disabled tag neither becomes selected nor sends an event.
        layout.getChildAt(2).performClick();
        assertFalse(layout.getChildAt(1).isSelected());
        assertFalse(layout.getChildAt(2).isSelected());
        assertEquals(Arrays.asList("0:true", "1:true", "1:false"), events);
    }
}
