/*
 * Reacts to the three loading events of a subsampling image view on behalf of a
 * LongImgDialogFragment by toggling that fragment's loading view, error view and imageReady flag.
 * On failure it turns the error view into a retry button that reloads the same path.
 */
package com.yy.bivideowallpaper.biz.respreview;

import android.view.View;

import com.ixtebex.lang.utils.NetUtils;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.respreview.view.subsampling.SubsamplingScaleImageView;

class ImageLoadingCallback implements SubsamplingScaleImageView.LLongImageLoadingListener {
    final LongImgDialogFragment fragment;
    final String imagePath;

    ImageLoadingCallback(LongImgDialogFragment fragment, String imagePath) {
        this.fragment = fragment;
        this.imagePath = imagePath;
    }

    @Override
    public void loadingComplete() {
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.errorView.setVisibility(View.GONE);
        // Marks the image as saveable, since the fragment's saveImage does nothing while this flag
        // is false.
        this.fragment.imageReady = true;
    }

    public void loadingFailed() {
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.errorView.setVisibility(View.VISIBLE);
        String errorTxt = this.fragment.getString(R.string.str_pic_load_fail);
        // A missing network replaces the generic failure text, so the user sees the network
        // message instead.
        if (NetUtils.getNetType() == NetUtils.NetType.NULL) {
            errorTxt = this.fragment.getString(R.string.str_error_network);
        }
        this.fragment.errorView.setText(errorTxt);
        this.fragment.errorView.setOnClickListener(new RetryClickListener(this));
    }

    public void loadingStart() {
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        this.fragment.errorView.setVisibility(View.GONE);
    }
}
