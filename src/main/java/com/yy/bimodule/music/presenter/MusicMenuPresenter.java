/*
 * Loads the music menu list from an IMusicMenuDataSource into an IMusicMenuView. While the request
 * runs, a loading view is shown. On success the menus are shown along with the callback's boolean;
 * on failure loading is hidden and a toast or error view may follow. Without a data source set
 * through setDataSource, loadMenuList only shows a toast. detachView cancels the data source's
 * request.
 */
package com.yy.bimodule.music.presenter;

import com.yy.bimodule.music.R;
import com.yy.bimodule.music.media.MusicStatus;
import com.yy.bimodule.music.model.IMusicMenuDataSource;
import com.yy.bimodule.music.transfer.IMusicModuleTransfer;
import com.yy.bimodule.music.view.IMusicMenuView;

import java.util.List;

public class MusicMenuPresenter extends MusicMenuPresenterBase<IMusicMenuView>{

    public MusicMenuPresenter(IMusicMenuView view) {
        super(view);
    }

    public void setDataSource(IMusicMenuDataSource menuDataSource) {
        this.menuDataSource = menuDataSource;
    }

    public void loadMenuList() {
        if (menuDataSource ==null) {
            view.showToast(R.string.ms_data_source_is_not_set);
        }else {
            view.showLoadingView();
            menuDataSource.getMusicMenuList(new IMusicModuleTransfer.IMusicModuleMusicCallback<List<MusicStatus>>() {

                @Override
                public void onResult(int code, List<MusicStatus> menus, boolean isMock) {
                    view.hideLoadingView();
                    view.onGetMusicMenuViewSuccess(menus, isMock);
                }

                @Override
                public boolean isDestroy() {
                    // The request counts as destroyed once the view reference is null.
                    return view == null;
                }

                @Override
                public void onClientError(int errorCode, String tips, boolean isShowTaost) {
                    view.hideLoadingView();
                    if (isShowTaost) {
                        // Error code -20005 gets its own string resource; every other code is
                        // formatted into ms_load_failed_by.
                        if (errorCode == -20005) {
                            view.showToast(R.string.load_nor_net_null);
                        } else {
                            view.showToast(view.getContext().getString(R.string.ms_load_failed_by, errorCode));
                        }
                        // Here the error view appears only when a toast was requested, so a silent
                        // client error just hides loading.
                        view.showErrorView();
                    }
                }

                @Override
                public void onServerError(int errorCode, String msg, boolean isShowTaost) {
                    // Server errors never show the error view, only an optional toast.
                    view.hideLoadingView();
                    if (isShowTaost) {
                        view.showToast(view.getContext().getString(R.string.ms_load_failed_by, errorCode));
                    }
                }
            });
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (menuDataSource!= null) {
            menuDataSource.cancel();
        }
    }

}
