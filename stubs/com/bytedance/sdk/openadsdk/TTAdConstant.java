// Stand-in for the Pangle/TT ad SDK (com.bytedance.sdk.openadsdk), which no registry serves; written for this project.
// No ad is there: every load reports an error to its listener.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int HORIZONTAL = 2;
    int VERTICAL = 1;
    int TITLE_BAR_THEME_LIGHT = 0;
    int TITLE_BAR_THEME_DARK = 1;

    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
