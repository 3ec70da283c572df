/*
 * Binds pet materials into a list whose rows alternate their side padding by position. The
 * selected id starts from the saved pet's id, or -1 when none is saved. setSelectedId replaces it
 * and redraws every row. convert hides null items, loads each cover, and shows the "set" label
 * only on the row whose id matches the selected one while the pet toggle preference is on.
 */
package com.yy.bivideowallpaper.biz.pet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.pet.bean.PetMaterial;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.ViewHelper;

public class PetListAdapter extends BaseQuickAdapter<PetMaterial, PetListAdapter.ViewHolder> {

    /**
     * Compared with each item's lId to decide which single row shows the label.
     */
    private long selectedId;

    public PetListAdapter() {
        super(R.layout.pet_list_item);
        selectedId = PetMaterial.getSavedPetMaterialId();
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder helper, PetMaterial item) {
        if (item == null) {
            helper.itemLayout.setVisibility(View.GONE);
            return;
        } else {
            helper.itemLayout.setVisibility(View.VISIBLE);
        }
        // Header rows are subtracted so that the first data item counts as position 0 for both the
        // placeholder and the padding.
        int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
        ViewHelper.setAlternatingPlaceholder(helper.simpleDraweeView, pos);
        FrescoImageLoader.loadImage(helper.simpleDraweeView, item.animCover);

        // Example: pos 0 gets 10dp left and 5dp right, pos 1 gets 5dp left and 10dp right.
        // Adjacent items thus sit 10dp apart with 10dp at the outer edges.
        if (pos % 2 == 0) {
            helper.itemLayout.setPadding(DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(5.0F), 0);
        } else {
            helper.itemLayout.setPadding(DensityUtil.dpToPx(5.0F), DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(10.0F), 0);
        }

        // Read again on every bind, so a changed preference shows on the next redraw.
        boolean togglePetLayout = PreferenceUtils.getBooleanRes(R.string.pref_key_pet_toggle_main, false);
        if (togglePetLayout && selectedId == item.lId) {
            helper.textView.setVisibility(View.VISIBLE);
            helper.textView.setText(R.string.has_set_coming_show);
        } else {
            helper.textView.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends BaseViewHolder {

        TextView textView;
        SimpleDraweeView simpleDraweeView;
        ViewGroup itemLayout;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv);
            simpleDraweeView = view.findViewById(R.id.sdv);
            // The root view is the item layout itself; the cast assumes pet_list_item's root is a
            // ViewGroup.
            itemLayout = (ViewGroup) view;
        }
    }
}
