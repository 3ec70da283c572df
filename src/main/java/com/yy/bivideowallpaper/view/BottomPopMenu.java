/*
 * Bottom menu dialog built on the full-screen translucent base. createContentView adds one 50 dp
 * row per string in items to the layout's menu container, with thin dividers between rows, checks
 * the row equal to selectedValue and wires the cancel entry. items, selectedValue and the listener
 * must be set before the view is created, because createContentView reads them then. A touch on a
 * row moves the check mark to it, and a click reports the row and its string to the listener.
 */
package com.yy.bivideowallpaper.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.DensityUtil;

public class BottomPopMenu extends BaseFullScreenTranslucentDialog {

    private String[] items;
    private String selectedValue = null;
    private OnMenuItemSelectListener listener;

    @Override
    protected View createContentView(final LinearLayout contentView) {
        // With null items nothing is built or wired, including the cancel entry.
        if (items != null) {
            final LinearLayout menuItemsLayout = (LinearLayout) contentView.findViewById(R.id.menu_items_layout);
            for (int i = 0; i < items.length; i++) {
                final String item = items[i];
                final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_pop_menu_item_layout, menuItemsLayout, false);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 50)));
                TextView itemTv = (TextView) itemView.findViewById(R.id.item_tv);
                final ImageView selectedIv = (ImageView) itemView.findViewById(R.id.selected_item_iv);
                itemTv.setText(items[i]);

                // Each row's tag holds its check icon, and each icon's tag holds its string, so
                // the touch handler can find both from the container's children alone.
                itemView.setTag(selectedIv);

                selectedIv.setTag(item);
                if (selectedValue != null && selectedValue.equals(item)) {
                    selectedIv.setVisibility(View.VISIBLE);
                } else {
                    selectedIv.setVisibility(View.GONE);
                }
                menuItemsLayout.addView(itemView);

                // Dividers go only between rows, so children alternate row, divider, row; 3 items
                // give 5 children with rows at 0, 2 and 4.
                if (i < items.length - 1) {
                    View line = new View(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 0.5f));
                    lp.leftMargin = lp.rightMargin = DensityUtil.dip2px(getContext(), 10);
                    line.setLayoutParams(lp);
                    line.setBackgroundColor(0xffededed);
                    menuItemsLayout.addView(line);
                }

                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Runs on every touch event, not only clicks, and only when a preselected
                        // value was given; selectedValue itself is not updated.
                        if (selectedValue != null) {
                            // 菜单项与分隔线交替排列，只遍历菜单项
                            for (int j = 0; j < menuItemsLayout.getChildCount(); j=j+2) {
                                View ll = menuItemsLayout.getChildAt(j);
                                ImageView imageView = (ImageView) ll.getTag();
                                String value = (String) imageView.getTag();
                                if (value != null && value.equals(item)) {
                                    imageView.setVisibility(View.VISIBLE);
                                } else {
                                    imageView.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Returning false leaves the event to click handling, so the click
                        // listener below still fires.
                        return false;
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu stays open after a selection unless the listener dismisses it.
                        if (listener != null) {
                            listener.onItemSelect(itemView, item);
                        }
                    }
                });
            }

            TextView cancelTv = (TextView) contentView.findViewById(R.id.cancel_item_tv);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel is the only entry here that closes the menu itself.
                    dismissAllowingStateLoss();
                }
            });
        }
        return contentView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_pop_menu_layout;
    }

    @Override
    protected int getBackgroundColor() {
        return 0x32000000;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setListener(OnMenuItemSelectListener itemSelectListener) {
        this.listener = itemSelectListener;
    }

    public interface OnMenuItemSelectListener {
        void onItemSelect(View view, String value);
    }
}
