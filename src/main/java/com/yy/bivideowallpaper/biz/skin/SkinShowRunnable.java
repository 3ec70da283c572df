/*
 * When run with actionType 1 or 2, builds a SkinShowImgLayout that can go back and passes it to
 * the singleton manager, but only if the manager already holds a view.
 */
package com.yy.bivideowallpaper.biz.skin;

class SkinShowRunnable implements Runnable {

    int actionType;
    SkinShowManager manager;

    @Override
    public void run() {
        ISkinShowView theSkinShowView = null;
        if (actionType == 1) {
            theSkinShowView = new SkinShowImgLayout(manager.context);
            ((SkinShowImgLayout) theSkinShowView).setCanBack(true);
        } else if (actionType == 2) {
            theSkinShowView = new SkinShowImgLayout(manager.context);
            ((SkinShowImgLayout) theSkinShowView).setCanBack(true);
        }

        if (manager.view != null) {
            theSkinShowView.setPaths(null, null);
            // show() adopts this view only when the manager holds none.
            SkinShowManager.getInstance(manager.context).show(theSkinShowView);
        }
    }
}
