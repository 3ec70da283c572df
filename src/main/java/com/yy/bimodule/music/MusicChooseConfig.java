/*
 * Carries the options for the music picker screen and launches it. A Builder collects the caller's
 * Activity or Fragment, a request code, a transfer class and an optional preselected Music2.
 * build() copies the option fields into a parcelable MusicChooseConfig, installs the transfer
 * implementation, sets up the HTTP client for MusicFileLoader and then starts MusicChooseActivity
 * with the config. The config reaches that screen through a Parcel, so the field order on write
 * and on read must match.
 */
package com.yy.bimodule.music;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.yy.bimodule.music.fileloader.MusicFileLoader;
import com.yy.bimodule.music.filter.IDisplayFilter;
import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.transfer.IMusicModuleTransfer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MusicChooseConfig implements Parcelable {

    private boolean showLocal = false;
    // 已选择的音乐信息
    private Music2 selectMusicEntry;

    /**
     * Written with Java serialization rather than as a Parcelable, so any implementation set here
     * has to serialize cleanly.
     */
    private IDisplayFilter displayFilter;

    public IDisplayFilter getDisplayFilter() {
        return displayFilter;
    }

    public Music2 getSelectMusicEntry() {
        return selectMusicEntry;
    }

    public boolean isShowLocal() {
        return showLocal;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is showLocal, selectMusicEntry, displayFilter; the Parcel constructor reads
        // in the same order, so adding a field means changing both places together.
        dest.writeByte(this.showLocal ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.selectMusicEntry, flags);
        dest.writeSerializable(displayFilter);
    }

    private MusicChooseConfig(Builder builder) {
        this.showLocal = builder.showLocal;
        this.selectMusicEntry = builder.selectMusicEntry;
        this.displayFilter=builder.displayFilter;
    }

    protected MusicChooseConfig(Parcel in) {
        // A byte of 0 reads back as false and any other value as true, mirroring the 1 or 0
        // written above.
        this.showLocal = in.readByte() != 0;
        // Uses Music2's class loader to rebuild the selected entry; a null entry written above
        // reads back as null.
        this.selectMusicEntry = in.readParcelable(Music2.class.getClassLoader());
        this.displayFilter=(IDisplayFilter)in.readSerializable();
    }

    public static final Creator<MusicChooseConfig> CREATOR = new Creator<MusicChooseConfig>() {
        @Override
        public MusicChooseConfig createFromParcel(Parcel in) {
            return new MusicChooseConfig(in);
        }

        @Override
        public MusicChooseConfig[] newArray(int size) {
            return new MusicChooseConfig[size];
        }
    };

    public static class Builder {
        Activity activity;
        Fragment fragment;
        private OkHttpClient httpClient;
        /**
         * Used unless setRequestCode replaces it, and passed along when the picker is started.
         */
        private int requestCode = 6745;
        private boolean showLocal = false;
        private Music2 selectMusicEntry;
        private Class<? extends IMusicModuleTransfer> transferClass;
        private IDisplayFilter displayFilter;

        Builder(Activity activity) {
            this.activity = activity;
        }

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setTransferClass(Class<? extends IMusicModuleTransfer> musicModuleTransferClz) {
            this.transferClass = musicModuleTransferClz;
            return this;
        }

        public Builder setSelectMusicEntry(Music2 selectMusicEntry) {
            this.selectMusicEntry = selectMusicEntry;
            return this;
        }

        /**
         * Throws RuntimeException, before anything is launched, when no transfer class was set,
         * when it cannot be created through its no-argument constructor, or when neither an
         * Activity nor an attached Fragment gives a Context. The transfer is installed before the
         * context check, so a missing context still leaves it set.
         */
        public void build() {
            MusicChooseConfig config = new MusicChooseConfig(this);
            // 检查初始化交互类
            if (this.transferClass != null) {
                try {
                    TransferHolder.setTransfer(this.transferClass.newInstance());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } else {
                throw new RuntimeException("先调用 setMusicModuleTransferClz() 设置接口实现");
            }
            // An Activity wins over a Fragment; a Fragment not yet attached yields a null context
            // and so the exception below.
            Context context = activity != null ? activity : (fragment != null ? fragment.getContext() : null);
            if (context == null) {
                throw new RuntimeException("必须先设置 fragment 或者 activity");
            }
            // 初始化okhttp
            if (httpClient == null) {
                // Built only when no client was supplied; a 60-second connect, write and read
                // timeout applies to every request made through it.
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();
            }
            MusicFileLoader.INSTANCE.initClient(context, httpClient);

            // 设置相关参数，并进行跳转
            if (activity != null) {
                MusicChooseActivity.start(activity, config, requestCode);
            } else {
                MusicChooseActivity.start(fragment, config, requestCode);
            }
        }

    }

}
