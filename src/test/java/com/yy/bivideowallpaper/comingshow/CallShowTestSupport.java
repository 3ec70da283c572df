package com.yy.bivideowallpaper.comingshow;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.edgeflash.EdgeFlashManager;
import com.yy.bivideowallpaper.biz.edgeflash.EdgeFlashSettings;
import com.yy.bivideowallpaper.biz.edgeflash.widget.EdgeFlashView;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.splash.SplashFlashManager;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** What the callshow part's tests share: the device state the call show needs, the main screen's tabs. */
public final class CallShowTestSupport {
    private CallShowTestSupport() {
    }

    /** Grants what ApplyPermissionActivity asks for: runtime permissions, overlay, notification access. */
    public static void grantShowPrerequisites() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ANSWER_PHONE_CALLS);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
    }

    /**
     * A fresh process: the app's singletons and caches start empty again (Robolectric keeps static fields between
     * tests, a real start does not).
     */
    public static void freshProcess() throws Exception {
        setStatic(SplashFlashManager.class, "instance", null);
        setStatic(ComingShowManager.class, "instance", null);
        setStatic(EdgeFlashSettings.class, "cachedLoopCount", -1);
        setStatic(EdgeFlashSettings.class, "currentMaterial", null);
        setStatic(EdgeFlashSettings.class, "validApps", null);
        setStatic(EventBus.class, "defaultInstance", null);
        // the edge flash manager as its constructor leaves it: a new overlay view, nothing flashing, no effect chosen
        Object manager = EdgeFlashManager.INSTANCE;
        EdgeFlashView view = new EdgeFlashView(RuntimeEnvironment.getApplication());
        view.setAnimListener((EdgeFlashView.IAnimListener) field(field(manager, "mEdgeFlashView", null), "animListener", null));
        field(manager, "mEdgeFlashView", view);
        field(manager, "mWindowManager", RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        field(manager, "mIsFlashing", false);
        EdgeFlashManager.INSTANCE.updateEdgeStyle(null);
    }

    /** Reads a private field, or writes it when value is not null. */
    private static Object field(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        if (value != null) {
            field.set(owner, value);
        }
        return field.get(owner);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Every video the app plays is a one-second clip to the media player. */
    public static void playableMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The device is on Wi-Fi (downloads start without the mobile-data question). */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Puts a contacts provider on the device holding the given name, number pairs. */
    public static void contacts(String... nameNumber) {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(info).get().rows = nameNumber;
    }

    /** The device's contacts: the phone list and the lookup by number. */
    public static class Contacts extends ContentProvider {
        String[] rows = new String[0];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI, ContactsContract.CommonDataKinds.Phone.NUMBER};
            MatrixCursor cursor = new MatrixCursor(columns);
            boolean lookup = uri.getPathSegments().contains("phone_lookup");
            for (int i = 0; i < rows.length; i += 2) {
                if (!lookup || rows[i + 1].equals(uri.getLastPathSegment())) {
                    cursor.addRow(new Object[]{rows[i], null, rows[i + 1]});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts the main screen and taps the bottom tab with the given id; returns the fragment it shows. */
    public static Fragment openTab(int tabId, String tag) {
        BiMainActivity main = Robolectric.buildActivity(BiMainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Builds the activity the app started last (as the system would), or fails if it started none of that class. */
    public static <T extends Activity> T startNext(Class<T> type) {
        return startNextController(type).get();
    }

    public static <T extends Activity> ActivityController<T> startNextController(Class<T> type) {
        return Robolectric.buildActivity(type, ShellTestSupport.next(type)).setup();
    }

    /** The content of the dialog fragment the activity shows under tag. */
    public static View dialog(FragmentActivity activity, String tag) {
        AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** The device has a back camera with a flash; returns its id for ShadowCameraManager.getTorchMode. */
    public static String flashCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", camera);
        try {
            cameras.setTorchMode("0", false); // the torch starts dark
        } catch (CameraAccessException e) {
            throw new AssertionError(e);
        }
        return "0";
    }

    public static boolean torchOn(String cameraId) {
        return shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE))
                .getTorchMode(cameraId);
    }

    /** A notification the given app posted. */
    public static StatusBarNotification posted(String app) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "c").build();
        return new StatusBarNotification(app, app, 1, null, 1000, 0, notification, Process.myUserHandle(), null,
                System.currentTimeMillis());
    }

    /** Times the torch goes on while the main looper's clock moves on by the given time. */
    public static int blinks(String camera, long millis) {
        int count = 0;
        boolean wasOn = false;
        for (long t = 0; t < millis; t += 100) {
            boolean on = torchOn(camera);
            count += on && !wasOn ? 1 : 0;
            wasOn = on;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return count;
    }

    /** The views the app has put on the screen through the window manager (overlays). */
    public static List<View> windowViews() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    public static <V extends View> V windowView(Class<V> type) {
        for (View view : windowViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /**
     * The screen draws the overlay of the given type frame by frame, a frame each 40 ms of the main looper's clock
     * (Robolectric's legacy graphics draw no window), until the app takes it away or frames have passed; returns
     * whether it is still on the screen.
     */
    public static boolean drawFrames(Class<? extends View> type, int frames) {
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames && windowView(type) != null; i++) {
            windowView(type).draw(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        return windowView(type) != null;
    }

    /** Taps the view and runs what the tap posts to the main looper. */
    public static View click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }
}
