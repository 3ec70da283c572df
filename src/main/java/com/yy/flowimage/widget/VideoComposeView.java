/*
 * Hosts a video view and drives a FlowImageProcessor that animates a still image under a mask, for
 * live preview and for encoded output through a YMRVideoCompose. init must run before the other
 * methods, since it creates the processor, the serial executor and the compose object. Anchor and
 * animation requests return a local id at once and are applied to the processor later on the
 * executor, with locked maps translating local ids to processor ids. Each preview frame uploads
 * changed bitmaps, steps the processor to the playback position and draws the result into the
 * framebuffer it is given.
 */
package com.yy.flowimage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zalsaza.api.common.BaseVideoView;
import com.yy.flowimage.FlowImageProcessor;
import com.yy.flowimage.SerialExecutor;
import com.yy.flowimage.data.TextureInfo;
import com.yy.flowimage.gl.GLTexture;
import com.yy.flowimage.videocompose.IVideoCompose;
import com.yy.flowimage.videocompose.OnComposeListener;
import com.yy.flowimage.videocompose.OnCustomFilterRenderCallback;
import com.yy.flowimage.videocompose.VideoParam;
import com.yy.flowimage.videocompose.YMRVideoCompose;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 视频合成VideoModule View
 */
public class VideoComposeView extends FrameLayout implements OnCustomFilterRenderCallback {

    private static final String TAG = "VideoComposeView";

    private FlowImageProcessor mFlowImageProcessor;
    private Bitmap mInputBitmap;
    private Bitmap mMaskBitmap;
    private BaseVideoView mBaseVideoView;

    private int mCycleTime;

    private IVideoCompose mVideoCompose;
    private SerialExecutor mSerialExecutor;

    private TextureInfo mOutputTexInfo;

    //标志是否需要重置bitmp
    private volatile boolean resetInputBitmap;
    /**
     * These flags are set by the bitmap setters and cleared by the next onFilterDrawFrame, which
     * uploads the bitmap to the processor.
     */
    private boolean resetMaskBitmap;

    /**
     * Local animation ids start at 1 and are handed out by addAnimate before the processor has
     * created anything.
     */
    private int mAnimateID = 0;

    /**
     * Guards mAnimateIdMap, which the id helpers read and write from within executor tasks.
     */
    private final ReentrantLock mAnimateLock = new ReentrantLock();
    //记录animateId到processer的id map
    private final SparseIntArray mAnimateIdMap = new SparseIntArray();

    private int mAnchorId = 0;

    private final ReentrantLock mAnchorLock = new ReentrantLock();
    //记录anchorId到processer的id map
    private final SparseIntArray mAnchorIDMap = new SparseIntArray();

    /**
     * Both lists hold processor ids and coordinates; they are changed inside executor tasks and
     * passed to each EncoderProcessor the factory builds.
     */
    private final List<AnimateInfo> mAnimateList =  new ArrayList<>();
    private final List<AnchorInfo> mAnchorList = new ArrayList<>();

    private boolean isDestroy = false;

    public VideoComposeView(Context context) {
        super(context);
        initView();
    }

    public VideoComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoComposeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void addAnchorIdToMap(int outerId, int innerId) {
        mAnchorLock.lock();
        try {
            mAnchorIDMap.put(outerId, innerId);
        } finally {
            mAnchorLock.unlock();
        }
    }

    private void addAnimateIdToMap(int outerId, int innerId){
        mAnimateLock.lock();
        try {
            mAnimateIdMap.put(outerId, innerId);
        } finally {
            mAnimateLock.unlock();
        }
    }

    /**
     * Deletes any previous output texture and makes an RGBA texture sized to the input bitmap, so
     * it needs the current GL context and a non-null mInputBitmap.
     */
    private void createOutputTexture() {
        if (mOutputTexInfo != null) {
            GLES20.glDeleteTextures(1, new int[]{mOutputTexInfo.textureID}, 0);
        }
        GLTexture outputTexture = new GLTexture(GLES20.GL_TEXTURE_2D);
        outputTexture.create(mInputBitmap.getWidth(), mInputBitmap.getHeight(), GLES20.GL_RGBA, GLES20.GL_CLAMP_TO_EDGE);

        mOutputTexInfo = new TextureInfo();
        mOutputTexInfo.target = outputTexture.getTarget();
        mOutputTexInfo.textureID = outputTexture.getTextureId();
        mOutputTexInfo.format = GLES20.GL_RGBA;
        mOutputTexInfo.width = outputTexture.getWidth();
        mOutputTexInfo.height = outputTexture.getHeight();
    }

    private int getAnchorIdFromMap(int id) {
        mAnchorLock.lock();
        try {
            // -1 means the local id was never mapped or was already removed.
            return mAnchorIDMap.get(id, -1);
        } finally {
            mAnchorLock.unlock();
        }
    }

    private int getAnimateIdFromMap(int id){
        mAnimateLock.lock();
        try {
            return mAnimateIdMap.get(id, -1);
        } finally {
            mAnimateLock.unlock();
        }
    }

    private void initView() {
        mBaseVideoView = new BaseVideoView(getContext());
        addView(mBaseVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeAnchorIdFromMap(int id) {
        mAnchorLock.lock();
        try {
            mAnchorIDMap.delete(id);
        } finally {
            mAnchorLock.unlock();
        }
    }

    private void removeAnimateIdFromMap(int id) {
        mAnimateLock.lock();
        try {
            mAnimateIdMap.delete(id);
        } finally {
            mAnimateLock.unlock();
        }
    }


    /**
     * 添加锚点
     * @param toX 锚点的x
     * @param toY 锚点的y
     * @return id 用于removeAnchor
     */
    public int addAnchor(final float toX, final float toY){
        // The local id is returned straight away, but its processor id is only stored once the
        // queued task runs.
        final int id = ++mAnchorId;
        mSerialExecutor.execute(() -> {
            if (!isDestroy()) {
                int anchorId = mFlowImageProcessor.addAnchor(toX, toY);
                addAnchorIdToMap(id, anchorId);
                // The info keeps the processor id, which removeAnchor uses to find it later.
                mAnchorList.add(new AnchorInfo(anchorId, toX, toY));
            }
        });
        return id;
    }

    public int addAnimate(final float toX, final float toY, final float cx, final float cy) {
        final int id = ++mAnimateID;
        mSerialExecutor.execute(() -> {
            if (!isDestroy()) {
                int animateId = mFlowImageProcessor.addAnimate(toX, toY, cx, cy);
                addAnimateIdToMap(id, animateId);
                mAnimateList.add(new AnimateInfo(animateId, toX, toY, cx, cy));
            }
        });
        return id;
    }

    public void cancelCompose() {
        mVideoCompose.cancelCompose();
    }

    public void destroy() {
        // The flag is set first so tasks that check isDestroy skip processor calls while shutdown
        // proceeds.
        isDestroy = true;
        mSerialExecutor.cancelSericalExecutor();
        mFlowImageProcessor.destroy();
        mVideoCompose.destroy();
    }

    public void doCompose() {
        mVideoCompose.doCompose();
    }

    public void init(@Nullable VideoParam param) {
        mFlowImageProcessor = new FlowImageProcessor();
        // Both animation-processing hooks are left empty.
        mSerialExecutor = new SerialExecutor() {
            @Override
            public void onStartProcessAnimate() {

            }

            @Override
            public void onEndProcessAnimate() {

            }
        };
        mVideoCompose = new YMRVideoCompose(mBaseVideoView);
        mVideoCompose.init(param);
        mVideoCompose.setOnPreviewRenderCallback(this);
        // The lambda reads the fields when the encoder asks for a processor, so it gets the
        // bitmaps, lists and cycle time current at that moment.
        mVideoCompose.setEncoderProcessorFactory(() ->
                new EncoderProcessor(mInputBitmap, mMaskBitmap, mAnimateList, mAnchorList, mCycleTime));
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    public boolean isPaused() {
        return mVideoCompose.isPaused();
    }

    public boolean isPlaying() {
        return mVideoCompose.isPlaying();
    }

    public boolean isProcessAnimations() {
        // False before init, when no executor exists yet.
        return mSerialExecutor != null && mSerialExecutor.isProcessAnimations();
    }

    @Override
    public void onFilterDestroy() {
        // Deleting and nulling the texture makes the next drawn frame recreate it.
        if (mOutputTexInfo != null) {
            GLES20.glDeleteTextures(1, new int[]{mOutputTexInfo.textureID}, 0);
            mOutputTexInfo = null;
        }
    }

    /**
     * 预览时绘制每一帧
     */
    @Override
    public boolean onFilterDrawFrame(int textureId, int texWidth, int texHeight, int fbo, long timestampNs) {
        if (mInputBitmap != null && mFlowImageProcessor != null) {
            // The output texture is rebuilt when the input changes, since its size may differ, or
            // after onFilterDestroy cleared it.
            if (resetInputBitmap || (mOutputTexInfo == null)) {
                createOutputTexture();
            }

            if (resetInputBitmap) {
                resetInputBitmap = false;
                mFlowImageProcessor.setInputImage(mInputBitmap, GLES20.GL_CLAMP_TO_EDGE);
            }

            if (resetMaskBitmap) {
                // The mask is uploaded with repeat wrapping, while the input image uses
                // clamp-to-edge.
                mFlowImageProcessor.setMaskImage(mMaskBitmap, GLES20.GL_REPEAT);
                resetMaskBitmap = false;
            }

            // The play position is divided by 1000 before stepFrame, for example 2500 becomes 2.5.
            long interval = mVideoCompose.getCurrentPlayPosition();
            double currentTime = interval / 1000.0;
            mFlowImageProcessor.stepFrame(currentTime, mOutputTexInfo,false);
            //绘制到目标fbo上

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
            // The viewport matches the target texture size passed in by the caller.
            GLES20.glViewport(0, 0, texWidth, texHeight);

            mFlowImageProcessor.drawTexture(mOutputTexInfo, false);

            // True reports that this callback drew the frame; false is returned before init or
            // when there is no input bitmap.
            return true;
        }
        return false;
    }

    public void pause() {
        mVideoCompose.pause();
    }

    public void play() {
        mVideoCompose.play();
    }

    public void removeAnchor(int id) {
        mSerialExecutor.execute(() -> {
            int anchorId = getAnchorIdFromMap(id);
            // Unknown or already removed ids, and any request after destroy, do nothing.
            if ((anchorId != -1) && (!isDestroy())) {
                mFlowImageProcessor.removeAnchor(anchorId);
                removeAnchorIdFromMap(id);
                // AnchorInfo中保存的是processer返回的id
                Iterator<AnchorInfo> iterator = mAnchorList.iterator();
                while (iterator.hasNext()) {
                    // Every entry with this processor id is removed, not just the first.
                    if (iterator.next().id == anchorId) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    public void removeAnimate(int id) {
        mSerialExecutor.execute(() -> {
            int animateId = getAnimateIdFromMap(id);
            if ((animateId != -1) && (!isDestroy())) {
                mFlowImageProcessor.removeAnimate(animateId);
                removeAnimateIdFromMap(id);
                // AnimateInfo中保存的是processer返回的id
                Iterator<AnimateInfo> iterator = mAnimateList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().id == animateId) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    public void resume() {
        mVideoCompose.resume();
    }

    /**
     * Stores the cycle time for later encoder processors and passes it to the processor now, so
     * init must have run.
     */
    public void setCircleTime(int cycleTime) {
        mCycleTime = cycleTime;
        mFlowImageProcessor.setCycleTime(mCycleTime);
    }

    public void setInputBitmap(Bitmap inputBitmap) {
        // A call with the same bitmap object does nothing; a different bitmap with the same pixels
        // per sameAs is also skipped, keeping the old one and avoiding a re-upload.
        if (mInputBitmap == inputBitmap) {
            return;
        }

        if ((mInputBitmap == null) || (!mInputBitmap.sameAs(inputBitmap))) {
            mInputBitmap = inputBitmap;
            resetInputBitmap = true;
        }

    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        // Same rule as setInputBitmap: only a new bitmap whose pixels differ replaces the mask and
        // marks it for upload.
        if (mMaskBitmap == maskBitmap) {
            return;
        }

        if ((mMaskBitmap == null) || (!mMaskBitmap.sameAs(maskBitmap))) {
            mMaskBitmap = maskBitmap;
            resetMaskBitmap = true;
        }

    }

    public void setMusicPath(String musicPath) {
        mVideoCompose.setMusicPath(musicPath);
    }

    public void setOnComposeListener(OnComposeListener composeListener) {
        mVideoCompose.setOnComposeListener(composeListener);
    }

    public void setOutputPath(String path){
        mVideoCompose.setOutputVideoPath(path);
    }

    public void stop() {
        mVideoCompose.stop();
    }
}
