/*
 * ListAdapter that shows a fixed row of thumbnails of a video, one per position, taken at evenly
 * spaced times. Each getView sizes its item to an equal share of the screen width and asks the
 * FrameExtractor for the frame at position × (duration / count). The ThumbnailHolder is the
 * extractor's callback: it receives the pooled FrameBuffer and shows its bitmap. When a view is
 * reused, its pending task is cancelled and its old frame released, so each holder keeps at most
 * one frame.
 */
package com.duowan.bi.videocropper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.bi.videocropper.media.FrameBuffer;
import com.duowan.bi.videocropper.media.FrameExtractor;
import com.yy.bi.videocropper.R;

import java.util.concurrent.TimeUnit;

/**
 * 缩略图布局
 */
public class FrameThumbnailAdapter extends BaseAdapter {

    private Context context;

    private int screenWidth;   //屏幕的宽度
    private int durationMs;    //视频总时长
    private int thumbWidth;     //每张缩略图的宽

    private float msPerThumb;   //每张图片平均代表的时长

    private FrameExtractor frameExtractor;

    public FrameThumbnailAdapter(Context context, int durationMs, FrameExtractor frameExtractor) {
        this.context = context;
        this.durationMs = durationMs;
        this.frameExtractor = frameExtractor;
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;

        // A zero duration falls back to 10000 ms, so the per-thumb spacing is never zero and the
        // integer division below cannot divide by zero.
        if (this.durationMs == 0) {
            //时长为0时按10000ms计算
            this.durationMs = 10000;
        }

        thumbWidth = screenWidth / this.durationMs;
    }

    @Override
    public int getCount() {
        // The count is always 8, whatever the duration.
        return getThumbCount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewGroup.LayoutParams videoThumbParams;
        ThumbnailHolder thumbHolder;

        // On first use the item is inflated, and the holder stored as its tag carries the views,
        // the current frame and that frame's task.
        if (convertView == null) {
            thumbHolder = new ThumbnailHolder();
            v = LayoutInflater.from(context).inflate(R.layout.vc_item_video_thumbnail, parent, false);
            thumbHolder.frameContainer = v.findViewById(R.id.video_tailor_frame);
            thumbHolder.thumbView = v.findViewById(R.id.video_tailor_img_item);

            v.setTag(thumbHolder);
        } else {
            thumbHolder = (ThumbnailHolder) convertView.getTag();
            //每个view都会重新设置缩率图, 所以让之前的task取消
            thumbHolder.task.cancel(false);

            //清除之前的缩略图
            thumbHolder.thumbView.setImageBitmap(null);
            if (thumbHolder.frame != null) {
                thumbHolder.frame.release();
                thumbHolder.frame = null;
            }
            v = convertView;
        }

        //每张图片平均的代表的时长
        msPerThumb = (float) durationMs / getThumbCount();

        //设置每张缩略图的宽度
        videoThumbParams = thumbHolder.frameContainer.getLayoutParams();
        // Eight equal widths are taken from the screen width minus 66 dp. With a 1080 px screen
        // and 66 dp as 198 px, each is (1080 - 198) / 8 = 110 px.
        videoThumbParams.width = (screenWidth - StorageUtils.dpToPx(context, 66.0F)) / getThumbCount();
        int tw = videoThumbParams.width;

        thumbHolder.frameContainer.setLayoutParams(videoThumbParams);

        //提取一帧画面, 显示到ImageView
        thumbHolder.task = frameExtractor.extractFrame(thumbHolder,
                TimeUnit.MILLISECONDS.toNanos((long) (position * msPerThumb)));

        return v;

    }

    //实际提取几张缩率图
    private int getThumbCount() {
        //每个视频都是提取8张缩略图
        return 8;
    }


    class ThumbnailHolder implements FrameExtractor.Callback {

        private RelativeLayout frameContainer;
        private ImageView thumbView;

        private FrameBuffer frame;

        private AsyncTask<?, ?, ?> task;

        @Override
        public void onFrameExtracted(FrameBuffer frame, long timeNs) {
            // A null frame, meaning nothing was decoded, leaves the view empty. A non-null frame
            // is kept so that it can be released when the view is reused.
            if (frame != null) {
                this.frame = frame;
                thumbView.setImageBitmap(frame.getBitmap());
            }

            if (thumbWidth < (screenWidth + (screenWidth / durationMs))) {
                thumbWidth += (screenWidth / durationMs);

            }
        }
    }
}
