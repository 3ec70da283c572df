// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry serves; written for this project.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * A request sent to WeChat. Subclasses give their type (1 auth, 2 message).
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("_wxapi_basereq_transaction");
    }
}
