/*
 * Callback that passes a page index; LocalVideoPreviewActivity implements it to remove that page.
 */
package com.yy.bivideowallpaper.biz.user;

public interface IQFriendsDetailPagerRemove {
    void onDetailPagerRemove(int position);
}
