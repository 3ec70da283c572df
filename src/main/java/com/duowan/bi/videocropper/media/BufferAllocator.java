/*
 * Allocator for the frame pool that makes fixed-size FrameBuffers. allocate reuses a pooled buffer
 * by resetting its count to one, or else builds a new buffer tied to the pool. release recycles
 * the buffer's bitmap.
 */
package com.duowan.bi.videocropper.media;

public class BufferAllocator implements Allocator<FrameBuffer> {

    private final int width;
    private final int height;

    public BufferAllocator(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void release(FrameBuffer o) {
        o.getBitmap().recycle();
    }

    @Override
    public void recycle(FrameBuffer o) {

    }

    @Override
    public FrameBuffer allocate(Recycler<FrameBuffer> pool, FrameBuffer existing) {
        if (existing != null) {
            existing.reset();
        } else {
            existing = new FrameBuffer(pool, width, height);
        }
        return existing;
    }
}
