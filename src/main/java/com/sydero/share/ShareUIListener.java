package com.sydero.share;

import com.sydero.share.entity.ShareEntity;
import com.sydero.share.entity.ShareResult;

/**
 * Hears the outcome of each share, on the main thread, while registered with ShareManager.
 */
public interface ShareUIListener {
    void onShareResult(ShareEntity entity, ShareResult result);
}
