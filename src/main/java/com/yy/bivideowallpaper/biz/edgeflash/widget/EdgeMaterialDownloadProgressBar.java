/*
 * Shows a download button for one EdgeMaterial that switches between a text label and a progress
 * bar with a percent label. showButtonText and setProgress each set all three child visibilities,
 * so whichever was called last decides the mode. The bound material lets callers check by id
 * whether a progress update belongs to this view.
 */
package com.yy.bivideowallpaper.biz.edgeflash.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.bean.EdgeMaterial;

/**
 * 素材的下载进度条
 */
public class EdgeMaterialDownloadProgressBar extends RelativeLayout {

    private TextView buttonText;
    private TextView progressText;
    private ProgressBar progressBar;
    private EdgeMaterial material;

    public EdgeMaterialDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.edge_material_download_progressbar, this);
        buttonText = findViewById(R.id.btn_text_tv);
        progressText = findViewById(R.id.progressbar_tv);
        progressBar = findViewById(R.id.progressbar);
    }

    /**
     * 显示按钮文字，隐藏进度
     */
    public void showButtonText(int textRes, boolean selected){
        buttonText.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        progressText.setVisibility(GONE);
        buttonText.setText(textRes);
        buttonText.setSelected(selected);
    }

    public EdgeMaterial getMaterial() {
        return material;
    }

    public void setMaterial(EdgeMaterial material) {
        this.material = material;
    }

    public void setProgress(int progress){
        buttonText.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        progressText.setVisibility(VISIBLE);
        progressBar.setProgress(progress);
        // For example, progress 42 sets the bar to 42 and the label to "42%"; the value is not
        // clamped here.
        progressText.setText(progress + "%");
    }

    public boolean matchesMaterialId(String materialId){
        // Returns false when no material is bound or its id is empty, so an empty id never
        // matches; a null argument also gives false.
        return material != null && !TextUtils.isEmpty(material.material_id) &&
                material.material_id.equals(materialId);
    }
}
