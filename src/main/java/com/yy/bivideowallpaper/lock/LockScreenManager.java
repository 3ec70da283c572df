/*
 * Shows and removes a full-screen lock view through the WindowManager, and turns the system
 * keyguard off and back on. The constructor fetches the window manager, the lock window's layout
 * params and a KeyguardLock. On SDK 18 to 27 it also fetches the hidden window manager service by
 * reflection, which dismissKeyguard needs. lock and unlock are synchronized on this instance and
 * share lockView and locked: lock attaches the view and sets locked, and unlock tears the view
 * down and clears it. pauseLockView and resumeLockView only forward to a view that is held.
 */
package com.yy.bivideowallpaper.lock;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.IWindowManager;
import android.view.WindowManager;

import com.android.internal.policy.IKeyguardDismissCallback;
import com.yy.bivideowallpaper.util.FloatWindowManager;

import java.lang.reflect.Method;

public class LockScreenManager {

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private ILockView lockView;
    private boolean locked = false;
    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Binder interface of the system window service. It stays null outside SDK 18 to 27 or when
     * the reflective lookup fails, and dismissKeyguard then skips the reflective dismiss.
     */
    private IWindowManager windowManagerService;

    public LockScreenManager(Context context) {
        initServices(context);
    }

    private void initServices(Context context) {
        initKeyguard(context);
        locked = false;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = FloatWindowManager.createLockWindowParams(context);
    }

    private void initKeyguard(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // disableKeyguard and reenableKeyguard on this lock are what dismissKeyguard and
        // restoreKeyguard call.
        keyguardLock = keyguardManager.newKeyguardLock("KeyguardLock");
        if (android.os.Build.VERSION.SDK_INT >= 18 && android.os.Build.VERSION.SDK_INT <= 27) {
            try {
                Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
                Method method = cls.getMethod("getWindowManagerService");
                // getWindowManagerService is static, so the receiver passed to invoke is ignored.
                windowManagerService = (IWindowManager) method.invoke(cls);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Undoes the disableKeyguard done in dismissKeyguard.
     */
    public void restoreKeyguard() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }

    public void pauseLockView() {
        if (lockView != null) {
            lockView.onStop();
        }
    }

    public void resumeLockView() {
        if (lockView != null) {
            lockView.onResume();
        }
    }

    public synchronized void unlock() {
        Log.e("LockScreenManager", "====unlock====");
        if (windowManager != null && lockView != null) {
            // The view is torn down only while locked, and it is removed from the window only if
            // it still has a parent. locked is cleared afterwards in every case, so a second
            // unlock call does nothing further.
            if (locked) {
                lockView.onStop();
                lockView.onDestroy();
                if (lockView.getParent() != null) {
                    windowManager.removeViewImmediate(lockView);
                }
                // Dropping the reference lets the next lock call take a new view.
                lockView = null;
            }
        }
        locked = false;
    }

    public void dismissKeyguard() {
        if (keyguardLock != null) {
            keyguardLock.disableKeyguard();
        }
        if (android.os.Build.VERSION.SDK_INT >= 18 && android.os.Build.VERSION.SDK_INT <= 27) {
            if (windowManagerService != null) {
                try {
                    // Above SDK 25 the method takes a dismiss callback; at 25 and below it takes
                    // none. Both forms are looked up by reflection.
                    if (Build.VERSION.SDK_INT > 25) {
                        Method method = IWindowManager.class.getMethod("dismissKeyguard", IKeyguardDismissCallback.class);
                        method.setAccessible(true);
                        method.invoke(windowManagerService, dismissCallback);
                    } else {
                        IWindowManager.class.getMethod("dismissKeyguard").invoke(windowManagerService);
                    }
                    // Reads the keyguard state back from the service after the dismiss call and
                    // logs it. Any failing lookup lands in the catch below and is only printed.
                    Log.e("LockScreenManager", "mIWindowManager.dismissKeyguard():inKeyguardRestrictedInputMode=" + IWindowManager.class.getMethod("inKeyguardRestrictedInputMode").invoke(windowManagerService)
                            + "|isKeyguardLocked=" + windowManagerService.isKeyguardLocked() + "|isKeyguardSecure=" + IWindowManager.class.getMethod("isKeyguardSecure").invoke(windowManagerService));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Retrieve whether the screen is locked.
     *
     * @return <code>true</code>:locked
     */
    public boolean isLocked() {
        return locked;
    }

    public synchronized void lock(Context context, ILockView view) {
        Log.e("LockScreenManager", "====lock====");
        // A call while already locked changes nothing. If a view is still held from an earlier
        // call, the view argument is ignored and the held one is reused.
        if (!locked) {
            if (lockView == null) {
                lockView = view;
                lockView.setLockScreenManager(this);
            }

            // The view is added only when it has neither a parent nor a window token. If addView
            // throws, the early return leaves locked false, so a later call tries again.
            if (lockView.getParent() == null && lockView.getWindowToken() == null) {
                try {
                    windowManager.addView(lockView, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        locked = true;
    }

    /**
     * Empty callback for the form of dismissKeyguard that takes one; the outcome of the dismiss is
     * not observed.
     */
    private IKeyguardDismissCallback dismissCallback = new IKeyguardDismissCallback() {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onDismissError() throws RemoteException {

        }

        @Override
        public void onDismissSucceeded() throws RemoteException {

        }

        @Override
        public void onDismissCancelled() throws RemoteException {

        }
    };
}
