/*
 * Creates and fills the cells of a nine-grid that shows a comment's pictures and videos; the same
 * object is both the grid adapter and the displayer. Each cell is inflated from a layout and cast
 * to VideoCoverDraweeView in onDisplay, so the root of that layout must be that view type. Video
 * items show their cover URL with a cover drawable on top. The larger drawable is used when the
 * list holds at most one item. Picture items load through Fresco via loadImage.
 */
package com.yy.bivideowallpaper.biz.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.duowan.gridwidget.NineGridAdapter;
import com.duowan.gridwidget.NineGridView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.view.VideoCoverDraweeView;
import com.yy.bivideowallpaper.util.UrlStringUtils;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.util.List;

public class ContentGridAdapter extends NineGridAdapter<View, ContentItem> implements NineGridView.IDisplayer<View, ContentItem> {
    private LayoutInflater inflater;
    private List<ContentItem> contentItems;
    private Drawable largeCoverDrawable;
    private Drawable smallCoverDrawable;

    public ContentGridAdapter(Context context, List<ContentItem> list) {
        super(context, list);

        inflater = LayoutInflater.from(context);
        contentItems = list;
        largeCoverDrawable = context.getResources().getDrawable(R.drawable.ic_media_player_100);
        smallCoverDrawable = context.getResources().getDrawable(R.drawable.ic_media_player_70);
    }

    @Override
    protected View createView(Context context, int index) {
        // The cell is inflated with a null parent, so layout params declared on the layout's root
        // element are not applied.
        return inflater.inflate(R.layout.nine_pic_item, null);
    }


    @Override
    public void onDisplay(Context context, View imageView, ContentItem contentItem) {
        VideoCoverDraweeView draweeView = (VideoCoverDraweeView) imageView;
        // Type 2 items are loaded as videos with their cover taken from tVideo. Any other type
        // loads sPicUrl as a picture and turns the cover drawable off.
        if (contentItem.iContentType == 2) {
            //只有一张 用大的封面
            if (contentItems != null && contentItems.size() <= 1) {
                draweeView.setCoverDrawable(largeCoverDrawable);
            } else {
                draweeView.setCoverDrawable(smallCoverDrawable);
            }
            draweeView.setShowCoverImage(true);
            VideoBase videoBase = contentItem.tVideo;
            if (videoBase != null) {
                draweeView.setImageURI(UrlStringUtils.getSizedUrl(videoBase.sCoverUrl, UrlStringUtils.EImgUrlSize.SIZE_300_300));
            } else {
                // A video item without tVideo clears the image, so a reused cell does not keep an
                // earlier picture.
                draweeView.setImageURI((Uri) null);
            }
        } else {
            draweeView.setShowCoverImage(false);
            loadImage(draweeView, contentItem.sPicUrl);
        }
    }

    /**
     * URLs that are not GIFs are changed to the 300x300 size variant. GIF URLs keep the original
     * address and play their animation automatically. Passing the view's old controller lets
     * Fresco reuse it when a cell is rebound. Any exception is printed, and the view keeps its
     * previous controller.
     */
    public static void loadImage(SimpleDraweeView imageView, String url) {
        try {
            boolean isGif = UrlStringUtils.isGifUrl(url);
            if (!isGif) {
                url = UrlStringUtils.getSizedUrl(url, UrlStringUtils.EImgUrlSize.SIZE_300_300);
            }
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setAutoRotateEnabled(true);
            imageView.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(builder.build())
                    .setOldController(imageView.getController())
                    .setAutoPlayAnimations(isGif)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
