/*
 * Defines seven remote playback calls and their Binder plumbing. Stub.onTransact unpacks each
 * transaction code on the service side and runs the matching abstract method, Proxy packs the same
 * calls into Parcels on the client side, and asInterface chooses between them. Both sides must
 * agree on the descriptor, the transaction codes and the order of values in each Parcel. Changing
 * one side alone makes calls land on the wrong method or read the wrong values.
 */
package com.yy.bimodule.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The AIDL interface between the music screens and MusicPlayerInnerService, written as the Java
 * that the aidl tool generates for it: Stub (the service side) and Stub.Proxy (the client side).
 */
public interface IMusicAidlInterface extends IInterface {

    void playMusic() throws RemoteException;

    void playOrPauseMusic(String uri) throws RemoteException;

    void stopMusic() throws RemoteException;

    void switchMusic(String uri) throws RemoteException;

    void pauseMusic() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    String getPlayUri() throws RemoteException;

    abstract class Stub extends Binder implements IMusicAidlInterface {
        /**
         * Used as the interface token that Proxy writes and enforceInterface checks, and as the
         * key for attachInterface and queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.yy.bimodule.music.IMusicAidlInterface";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION. Inserting or reordering one shifts every
         * later code, so client and service must use the same numbering.
         */
        static final int TRANSACTION_playMusic = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_playOrPauseMusic = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stopMusic = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_switchMusic = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_pauseMusic = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getPlayUri = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this stub in the same
            // process, so asInterface returns it directly and no Proxy is needed.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process is returned as it is; any other is wrapped in a Proxy.
         */
        public static IMusicAidlInterface asInterface(IBinder obj) {
            // A null binder gives a null interface, so callers must handle null.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMusicAidlInterface) {
                return (IMusicAidlInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query. It is answered before
                // any token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_playMusic:
                    // Each case checks the token first, because Proxy writes it before any
                    // argument and a Parcel is read in the order it was written.
                    data.enforceInterface(DESCRIPTOR);
                    playMusic();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_playOrPauseMusic:
                    data.enforceInterface(DESCRIPTOR);
                    // This one readString matches the single writeString that Proxy.call adds when
                    // hasArg is true.
                    playOrPauseMusic(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopMusic:
                    data.enforceInterface(DESCRIPTOR);
                    stopMusic();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_switchMusic:
                    data.enforceInterface(DESCRIPTOR);
                    switchMusic(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pauseMusic:
                    data.enforceInterface(DESCRIPTOR);
                    pauseMusic();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isPlaying();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0, which Proxy.isPlaying turns back into
                    // a boolean by testing for non-zero.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPlayUri: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getPlayUri();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    // Codes not handled here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMusicAidlInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Shared by the five void calls. When hasArg is true, exactly one string follows the
             * token, matching the one readString in onTransact.
             */
            private void call(int code, String arg, boolean hasArg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (hasArg) {
                        data.writeString(arg);
                    }
                    // Flags 0 make this a blocking call that returns only after the service has
                    // filled the reply.
                    remote.transact(code, data, reply, 0);
                    // readException rethrows an exception the service reported. On success it
                    // consumes the writeNoException marker.
                    reply.readException();
                } finally {
                    // Both Parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playMusic() throws RemoteException {
                call(TRANSACTION_playMusic, null, false);
            }

            @Override
            public void playOrPauseMusic(String uri) throws RemoteException {
                call(TRANSACTION_playOrPauseMusic, uri, true);
            }

            @Override
            public void stopMusic() throws RemoteException {
                call(TRANSACTION_stopMusic, null, false);
            }

            @Override
            public void switchMusic(String uri) throws RemoteException {
                call(TRANSACTION_switchMusic, uri, true);
            }

            @Override
            public void pauseMusic() throws RemoteException {
                call(TRANSACTION_pauseMusic, null, false);
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isPlaying, data, reply, 0);
                    reply.readException();
                    // The exception header must be read before the int, since the service writes
                    // writeNoException ahead of the result.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPlayUri() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPlayUri, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
