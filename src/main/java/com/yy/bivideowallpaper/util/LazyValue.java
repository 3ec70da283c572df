package com.yy.bivideowallpaper.util;

/**
 * A lazily initialized value, created from a parameter on first access.
 * @param <T> The value type.
 * @param <P> The type of the parameter used to create the value.
 */
public abstract class LazyValue<T, P> {
  /**
   * Volatile, so a thread that skips the lock still sees the fully created value.
   */
  private volatile T value;
  /** The create method is only called while no value has been created yet. */
  public final T get(P p) {
    T result = value;
    if (result == null) {
      // This lock is shared by every LazyValue instance, so creating one value blocks creation of
      // all others.
      synchronized (LazyValue.class) {
        result = value;
        if (result == null) {
          // A null result is not cached, so create runs again on the next call.
          value = result = create(p);
        }
      }
    }
    return result;
  }

  /** The function to create the value. */
  protected abstract T create(P p);
}
