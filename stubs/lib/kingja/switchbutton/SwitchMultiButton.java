/*
 * Replacement for the SwitchMultiButton view (lib.kingja.switchbutton, not served by the
 * registries here): a row of tabs, one selected at a time; a tap selects a tab and tells the
 * listener its position and text.
 */
package lib.kingja.switchbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwitchMultiButton extends LinearLayout {

    private OnSwitchListener onSwitchListener;
    private int selected = 0;

    /**
     * Tabs come only from setText, and colors are fixed in show(). The library's view also takes
     * its tabs, selected tab and colors from XML attributes, which this one ignores.
     */
    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SwitchMultiButton setText(String... tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            tab.setOnClickListener(v -> select(position));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        show();
        return this;
    }

    public SwitchMultiButton setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
        return this;
    }

    private void select(int position) {
        selected = position;
        show();
        if (onSwitchListener != null) {
            onSwitchListener.onSwitch(position, ((TextView) getChildAt(position)).getText().toString());
        }
    }

    private void show() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == selected);
            tab.setBackgroundColor(i == selected ? Color.rgb(0x3F, 0x51, 0xB5) : Color.WHITE);
            tab.setTextColor(i == selected ? Color.WHITE : Color.rgb(0x3F, 0x51, 0xB5));
        }
    }

    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }
}
