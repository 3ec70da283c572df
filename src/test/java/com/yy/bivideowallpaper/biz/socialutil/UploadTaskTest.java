/*
 * Uploads a video file through UploadTask against the local server and inspects the ContentItem
 * the upload yields. The upload helper writes the bytes to a cache file, registers the frame and
 * metadata Robolectric's retriever reports for that path, and starts the task. It then polls until
 * onUploadComplete stores its table and returns the entry keyed by the file path. The tests check
 * the item's type, duration, width and addresses, the MD5 text and the file extension, and that
 * the cover still uploads when an interceptor writes out the request body before sending.
 */
package com.yy.bivideowallpaper.biz.socialutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okio.Buffer;
import stubserver.StubServer;

/** Job: upload a video with its cover (VideoCoverUploader: the video through the Aliyun uploader, the cover through FileLoader). */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void videoAndItsCoverAreUploaded() throws Exception {
        byte[] bytes = Files.readAllBytes(new File("stubs/stubserver/media/video.mp4").toPath());
        ContentItem item = upload(bytes);
        assertEquals(2, item.iContentType);
        // The 3000 ms duration metadata set in upload comes back as 3, in seconds.
        assertEquals(3, item.tVideo.iDuration);
        assertEquals(90, item.tVideo.iWidth);
        // The video address must serve exactly the bytes that were uploaded.
        try (InputStream in = new URL(item.tVideo.sVideoUrl).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // Both addresses are under the server's /files/, and only the video is under upload/.
        String server = "http://" + StubServer.address() + "/files/";
        assertTrue(item.tVideo.sVideoUrl.startsWith(server + "upload/"));
        // The first argument is the failure message, so a failing check prints the cover address.
        assertTrue(item.tVideo.sCoverUrl, item.tVideo.sCoverUrl.startsWith(server));
    }

    @Test
    public void videoMd5KeepsItsLeadingZero() throws Exception {
        // Compared as the full 32-character text, so the digest's leading zero must be kept.
        byte[] video = Files.readAllBytes(new File("stubs/stubserver/media/video.mp4").toPath());
        // the clip with five zero bytes more: its MD5 begins with a zero
        assertEquals("0d8bd9717f016ab0e590ff72e25afe4d", upload(Arrays.copyOf(video, video.length + 5)).tVideo.sMD5);
    }

    @Test
    public void uploadedVideoKeepsItsExtension() throws Exception {
        // The local file is clip.mp4, and its uploaded address must still end in .mp4.
        String url = upload(Files.readAllBytes(new File("stubs/stubserver/media/video.mp4").toPath())).tVideo.sVideoUrl;
        assertTrue(url, url.endsWith(".mp4"));
    }

    @Test
    public void coverIsUploadedWhenItsBodyIsWrittenTwice() throws Exception {
        // an interceptor that writes each request body once before it is sent, as a logging one does
        OkHttpClient client = ReflectionHelpers.getField(FileLoader.instance, "mHttpClient");
        // Built from the original client so the rest of its setup carries over, and the original
        // is put back in finally for later tests.
        ReflectionHelpers.setField(FileLoader.instance, "mHttpClient", client.newBuilder().addInterceptor(chain -> {
            // Writes the body into a throwaway buffer before it is sent, so the cover upload must
            // still work with a body written twice.
            chain.request().body().writeTo(new Buffer());
            return chain.proceed(chain.request());
        }).build());
        try {
            ContentItem item = upload(Files.readAllBytes(new File("stubs/stubserver/media/video.mp4").toPath()));
            assertNotNull(item);
            try (InputStream in = new URL(item.tVideo.sCoverUrl).openStream()) {
                // The cover must decode as a picture, which shows its bytes arrived whole.
                assertNotNull(BitmapFactory.decodeStream(in));
            }
        } finally {
            ReflectionHelpers.setField(FileLoader.instance, "mHttpClient", client);
        }
    }

    /** Uploads bytes as a video, as a post does, and answers what the upload gave for it. */
    private static ContentItem upload(byte[] bytes) throws Exception {
        // The fixed name clip.mp4 means each call overwrites the same cache file.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), bytes);
        String path = video.getAbsolutePath();
        // what the device's decoder would read from the video: its first frame and its size and length
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        // Width 90, height 160 and 3000 ms are the values the item's size and duration are taken
        // from.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "90");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "160");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");

        // Stays null until onUploadComplete runs, which is what the wait below polls for.
        AtomicReference<Hashtable<String, ContentItem>> uploaded = new AtomicReference<>();
        ArrayList<SelectedResource> items = new ArrayList<>();
        // Uses type 2, the same number the resulting item's content type is checked against.
        items.add(new SelectedResource(2, path));
        new UploadTask(new Handler(Looper.getMainLooper()), "", items) {
            @Override
            protected void onUploadComplete(boolean success, Hashtable<String, ContentItem> contents,
                                            Hashtable<String, SelectedResource> failed) {
                // A failed upload stores an empty table, so the wait still ends and upload returns
                // null.
                uploaded.set(success ? contents : new Hashtable<>());
            }
        }.start();
        AppTestSupport.waitFor(() -> uploaded.get() != null);
        // Results are keyed by the local file path.
        return uploaded.get().get(path);
    }
}
