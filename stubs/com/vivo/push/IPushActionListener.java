// Stand-in for the vivo push SDK (com.vivo.push), which no registry serves; written for this project.
package com.vivo.push;

/** The state a push action ended in (0 ok). */
public interface IPushActionListener {
    void onStateChanged(int state);
}
