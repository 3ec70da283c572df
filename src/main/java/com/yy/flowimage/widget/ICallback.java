/*
 * Host hooks the view calls: it adds or removes anchors and animates (these return ids), shows the
 * delete button and reports undo/redo changes.
 */
package com.yy.flowimage.widget;

import android.view.View;

public interface ICallback {

    int addAnchor(float offsetScale, float newWidthPixel);

    void notifyCanUndoRedoStateChanged();

    int onAddAnimate(float scale, float centerX, float mCenterY, float rotation);
    void onRemoveAnimate(int animateId);
    void removeAnchor(int id);

    void showDeleteButton(boolean show, View.OnClickListener onClickListener);
}
