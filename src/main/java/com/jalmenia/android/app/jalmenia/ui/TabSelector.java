/*
 * Drives a five-item tab bar: finds the tab views by fixed ids, fills each title and icon from
 * index-matched resource arrays, and turns clicks into tab indexes. A click on another tab asks
 * the listener whether to switch. Only on approval are the selected states swapped, the index
 * stored and onTabSwitched called. setSelectedIndex marks a starting tab without consulting the
 * listener or clearing the previous one.
 */
package com.jalmenia.android.app.jalmenia.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.R;

import java.util.ArrayList;

public final class TabSelector implements View.OnClickListener {
    /**
     * Index i of both arrays belongs to item_(i+1); their length must stay equal to the five items
     * used by the setup loop.
     */
    private static final int[] TITLE_RES_IDS = {R.string.title_oil, R.string.title_abm, R.string.title_check, R.string.title_mine, R.string.title_setting};
    private static final int[] ICON_RES_IDS = {R.drawable.ic_oil, R.drawable.ic_abm, R.drawable.ic_check, R.drawable.ic_mine, R.drawable.ic_setting};
    private final TabSwitchListener listener;
    private final ArrayList<RelativeLayout> items;
    /**
     * Starts at 0, with no view marked selected until setSelectedIndex runs.
     */
    private int selectedIndex;

    public TabSelector(Activity activity, int id, TabSwitchListener listener){
        this.listener = listener;
        items = new ArrayList<RelativeLayout>();
        FrameLayout container = activity.findViewById(id);
        RelativeLayout tabItem1 = container.findViewById(R.id.item_1);
        RelativeLayout tabItem2 = container.findViewById(R.id.item_2);
        RelativeLayout tabItem3 = container.findViewById(R.id.item_3);
        RelativeLayout tabItem4 = container.findViewById(R.id.item_4);
        RelativeLayout tabItem5 = container.findViewById(R.id.item_5);
        items.add(tabItem1);
        items.add(tabItem2);
        items.add(tabItem3);
        items.add(tabItem4);
        items.add(tabItem5);

        for (int i = 0; i < items.size(); i++) {
            RelativeLayout view = items.get(i);
            RelativeLayout tabItemView = view;
            tabItemView.setOnClickListener(this);
            TextView textView = tabItemView.findViewById(R.id.item_title);
            textView.setText(TITLE_RES_IDS[i]);
            // The colour state list lets the title colour follow the selected state set later.
            ColorStateList textColor = activity.getResources().getColorStateList(R.color.ItemTitleSelectorColor);
            textView.setTextColor(textColor);
            ImageView iconView = tabItemView.findViewById(R.id.item_icon);
            iconView.setImageResource(ICON_RES_IDS[i]);
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Does not deselect the old tab or notify the listener, so it suits setting the first
     * selection; an index outside 0 to 4 throws.
     */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        RelativeLayout tabItemView = items.get(index);
        RelativeLayout relativeLayout = tabItemView;
        TextView textView = relativeLayout.findViewById(R.id.item_title);
        textView.setSelected(true);
        ImageView imageView = relativeLayout.findViewById(R.id.item_icon);
        imageView.setSelected(true);
    }

    public final void selectTab(int index) {
        // Clicking the current tab does nothing and never reaches the listener.
        if (selectedIndex == index) {
            return;
        }
        RelativeLayout tabItemView = items.get(index);
        RelativeLayout relativeLayout = tabItemView;
        // the listener may veto the switch
        if (listener.shouldSwitchTab(selectedIndex, index)) {
            TextView textView = relativeLayout.findViewById(R.id.item_title);
            textView.setSelected(true);
            ImageView imageView = relativeLayout.findViewById(R.id.item_icon);
            imageView.setSelected(true);

            RelativeLayout prevItemView = items.get(selectedIndex);
            RelativeLayout prevRelativeLayout = prevItemView;
            TextView prevTextView = prevRelativeLayout.findViewById(R.id.item_title);
            prevTextView.setSelected(false);
            ImageView prevImageView = prevRelativeLayout.findViewById(R.id.item_icon);
            prevImageView.setSelected(false);

            // selectedIndex is updated before onTabSwitched, so getSelectedIndex already returns
            // the new tab inside the callback. Going from tab 0 to tab 3, the listener gets (0,
            // 3).
            int prevIndex = selectedIndex;
            this.selectedIndex = index;
            this.listener.onTabSwitched(prevIndex, index);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from views outside the five items are ignored.
        for (int index = 0; index < this.items.size(); index++) {
            if (view == this.items.get(index)) {
                selectTab(index);
                return;
            }
        }
    }

    /**
     * shouldSwitchTab is asked first and may refuse. onTabSwitched follows only after an approved
     * switch, with the view states already changed.
     */
    public interface TabSwitchListener {
        boolean shouldSwitchTab(int prevIndex, int index);

        void onTabSwitched(int prevIndex, int index);
    }
}
