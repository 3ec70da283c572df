/*
 * Opens the image viewer when a grid cell is tapped, passing beans for every item in the grid and
 * the index of the tapped item. The beans are built on the first tap and cached, so changes made
 * to the item list after that are not shown. Video items also carry a cover URL and a video URL
 * along with the picture path.
 */
package com.yy.bivideowallpaper.biz.home.adapter;

import android.view.View;

import com.duowan.gridwidget.NineGridView;
import com.yy.bivideowallpaper.biz.respreview.bean.ImageBean;
import com.yy.bivideowallpaper.biz.respreview.bean.VideoBean;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.util.ArrayList;
import java.util.List;

public class GridImageClickListener implements NineGridView.OnGridClickListener<View, ContentItem> {
    List<ContentItem> items;
    ArrayList<ImageBean> imageBeans;
    public GridImageClickListener(List<ContentItem> items) {
        this.items = items;
    }

    @Override public void onGridClick(View imageView, ContentItem item) {
        if (imageBeans == null) {
            imageBeans = buildImageBeans();
        }
        DeepLinkRouter.openImageViewer(AppContextUtils.getActivity(imageView.getContext()), imageBeans, indexOfItem(item));
    }

    /**
     * Returns null for a null list; otherwise it returns one bean per item, in the same order. The
     * save type 2 is set on every bean as it stands.
     */
    public ArrayList<ImageBean> buildImageBeans() {
        if (items == null) {
            return null;
        }
        ArrayList<ImageBean> imageBeans = new ArrayList<>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ContentItem contentItem = items.get(i);
            ImageBean imageBean = new ImageBean();
            imageBean.setImgSaveType(2);
            imageBean.setPath(contentItem.sPicUrl);
            //视频
            VideoBase videoBase = contentItem.tVideo;
            // Only type 2 items that have a tVideo become video beans. All other items stay plain
            // images that use sPicUrl.
            if (videoBase != null && contentItem.iContentType == 2) {
                imageBean.setVideo(new VideoBean(videoBase.sCoverUrl, videoBase.sVideoUrl));
            }
            imageBeans.add(imageBean);
        }
        return imageBeans;
    }

    /**
     * Matches by identity and returns 0 when the item is not found, so the viewer then opens on
     * the first image. Example: tapping the third of three items returns 2.
     */
    public int indexOfItem(ContentItem item){
        int pos = 0;
        int size = items.size();
        for(int i=0;i<size;i++){
            if(item == items.get(i)){
                pos = i;
                break;
            }
        }
        return pos;
    }
}
