package com.lorvovel.shinecon.fragment.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A description text that shows its first lines and opens to the full text on a tap, closing
 * again on the next one.
 */
public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
    }

    /**
     * The label shown until the description arrives.
     */
    public void setString(String prefix) {
        setText(prefix);
    }

    public boolean getExpandState() {
        return expanded;
    }

    @Override
    public boolean performClick() {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        return super.performClick();
    }
}
