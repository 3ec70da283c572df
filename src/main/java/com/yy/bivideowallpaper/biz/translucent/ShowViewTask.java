/*
 * Builds a video view for type 1 or an image view for type 2, both with back handling on. When the
 * shared manager already holds a view, it clears the new view's path and passes it to the
 * singleton manager's attachView.
 */
package com.yy.bivideowallpaper.biz.translucent;

class ShowViewTask implements Runnable {
    TranslucentShowManager manager;
    int viewType;

    @Override
    public void run() {
        IShowView view = null;
        if (viewType == 1) {
            view = new TranslucentShowLayout(manager.context);
            view.setCanBack(true);
        } else if (viewType == 2) {
            view = new TranslucentShowImgLayout(manager.context);
            view.setCanBack(true);
        }

        if (manager.showView != null) {
            view.setPath(null);
            TranslucentShowManager.getInstance(manager.context).attachView(view);
        }
    }
}
