// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves; written for this project.
package com.tencent.tauth;

/** Answers of the QQ SDK: a JSONObject on completion, an error, or a cancel. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
