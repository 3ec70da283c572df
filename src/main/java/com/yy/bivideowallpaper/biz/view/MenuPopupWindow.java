/*
 * Builds a popup menu that is 150dp wide and as tall as its content, made of text rows with
 * optional icons and 1dp grey dividers between rows. The builder collects the labels, the icon ids
 * and a listener, then build() creates the window and inflates the container. For each label it
 * adds a divider and a row, and wires the row's click to report its index and text and then close
 * the popup. The listener is read from the window when a row is clicked, so calling
 * setOnItemClickListener on the built window replaces the one given to the builder.
 */
package com.yy.bivideowallpaper.biz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duowan.openshare.util.ScreenUtils;
import com.yy.bivideowallpaper.R;

public class MenuPopupWindow extends PopupWindow {

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Instances come only from MenuPopupWindowBuilder.build().
     */
    private MenuPopupWindow(Context context) {
        super();
    }

    public static class MenuPopupWindowBuilder {
        Context context;
        int[] iconResIds;
        OnItemClickListener itemClickListener;
        public MenuPopupWindowBuilder(Context context) {
            this.context = context;
        }
        CharSequence[] items;
        /**
         * Labels and icon ids are matched by index. The id array may be null or shorter than the
         * labels; the labels array may be null, which gives an empty menu.
         */
        public MenuPopupWindowBuilder setItems(CharSequence[] items, int[] resIds) {
            this.items = items;
            this.iconResIds = resIds;
            return this;
        }

        public MenuPopupWindowBuilder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.itemClickListener = onItemClickListener;
            return this;
        }

        public MenuPopupWindow build() {
            final MenuPopupWindow popupWindow = new MenuPopupWindow(context);
            LayoutInflater inflater = LayoutInflater.from(this.context);
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.menu_popup_window, null, false);
            popupWindow.setWidth(ScreenUtils.dip2px(150.0F));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(layout);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnItemClickListener(itemClickListener);
            // An empty bitmap drawable gives the popup a background with nothing drawn, which
            // PopupWindow uses when handling touches outside the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    // A divider goes before every row except the first, so three items produce two
                    // dividers.
                    if (i != 0) {
                        View line = new View(context);
                        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(1.0F)));
                        line.setBackgroundColor(0xffd0d0d0);
                        layout.addView(line);
                    }
                    final CharSequence text = items[i];
                    View itemLayout = inflater.inflate(R.layout.menu_item_popup_window, layout, false);
                    TextView textview = itemLayout.findViewById(R.id.textview);
                    ImageView imageView = itemLayout.findViewById(R.id.imageview);
                    textview.setText(text);
                    // An icon is set only while the index is inside the id array. For example, 3
                    // labels with 2 ids leave the third row without an icon.
                    if (iconResIds != null && i < iconResIds.length) {
                        try {
                            imageView.setImageResource(iconResIds[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            textview.setPadding(0, 0, 0, 0);
                        }
                    }
                    // A final copy of the loop index, so each row's click listener reports its own
                    // position.
                    final int position = i;
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is looked up at click time, not captured at build time,
                            // so a null listener just skips the callback.
                            if (popupWindow.getOnItemClickListener() != null) {
                                popupWindow.getOnItemClickListener().onItemClick(position, text);
                            }
                            // The popup closes after every row click, whether or not a listener
                            // ran.
                            popupWindow.dismiss();
                        }
                    });
                    layout.addView(itemLayout);
                }
            }
            return popupWindow;
        }
    }
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(int position, CharSequence no);
    }
}
