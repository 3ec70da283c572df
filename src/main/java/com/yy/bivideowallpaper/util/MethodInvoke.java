package com.yy.bivideowallpaper.util;

/**
 * Callback types.
 */
public class MethodInvoke {

    public interface Func {
        Object invoke();
    }

    public interface Func1<T, R> {
        R invoke(T arg);
    }

    public interface Action2<T1, T2> {
        void invoke(T1 arg1, T2 arg2);
    }
}
