/*
 * Builds a 120dp-wide popup menu from labels and optional icon resources. A Builder inflates one
 * row per label and stacks the rows in the popup's content view. Each row's click reports its
 * index and label to the popup's OnItemClickListener and then dismisses the popup. The listener is
 * read from the popup at click time, so setting a new one with setItemClickListener after build
 * still takes effect.
 */
package com.yy.bivideowallpaper.view;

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
    OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, CharSequence menuText);
    }

    /**
     * Private so instances come from Builder.build, which sets the size, content and touch
     * behavior.
     */
    private MenuPopupWindow(Context context) {
    }

    public static class Builder {
        Context                context;
        OnItemClickListener listener;
        CharSequence[]         items;
        int[]                  iconResIds;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItems(CharSequence[] items, int[] iconResIds) {
            this.items = items;
            this.iconResIds = iconResIds;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public MenuPopupWindow build() {
            final MenuPopupWindow menuPopup = new MenuPopupWindow(context);

            LayoutInflater inflater = LayoutInflater.from(context);
            final ViewGroup menuPopupWindowView = (ViewGroup) inflater.inflate(R.layout.menu_popup_window, null, false);
            menuPopup.setWidth(ScreenUtils.dpToPx(120.0F));
            menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            menuPopup.setContentView(menuPopupWindowView);
            menuPopup.setTouchable(true);
            menuPopup.setOutsideTouchable(true);
            menuPopup.setItemClickListener(listener);
            // A background drawable with no bitmap gives the popup a non-null background, which
            // older PopupWindow versions need before they react to outside touches; with
            // setOutsideTouchable(true), a tap outside then dismisses it.
            menuPopup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    // Dividers go between rows and never before the first, so n items get n-1 grey
                    // dividers, each 1dp high.
                    if (i != 0) {
                        View divider = new View(context);
                        ViewGroup.LayoutParams im = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(1.0F));
                        divider.setLayoutParams(im);
                        divider.setBackgroundColor(0xffd0d0d0);
                        menuPopupWindowView.addView(divider);
                    }

                    // Copied into final locals so each click listener captures its own row's index
                    // and label.
                    final int position = i;
                    final CharSequence text = items[i];
                    View menuItemView = inflater.inflate(R.layout.menu_item_popup_window, menuPopupWindowView, false);
                    TextView textView = (TextView) menuItemView.findViewById(R.id.textview);
                    ImageView imageView = (ImageView) menuItemView.findViewById(R.id.imageview);
                    textView.setText(text);
                    // Icons are optional and matched by index, so labels past the end of
                    // iconResIds get no icon. If setting the icon throws, the text's padding is
                    // cleared instead.
                    if (iconResIds != null && position < iconResIds.length) {
                        int resId = iconResIds[position];
                        try {
                            imageView.setImageResource(resId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            textView.setPadding(0, 0, 0, 0);
                        }
                    }
                    menuItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (menuPopup.getItemClickListener() != null) {
                                menuPopup.getItemClickListener().onItemClick(position, text);
                            }
                            menuPopup.dismiss();
                        }
                    });
                    menuPopupWindowView.addView(menuItemView);
                }
            }
            return menuPopup;
        }
    }
}
