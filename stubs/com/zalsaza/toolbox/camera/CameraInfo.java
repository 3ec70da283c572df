// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.toolbox.camera;

/** Which camera a frame came from (0 back, 1 front) and how it is rotated. */
public class CameraInfo {
    public int facing;
    public int orientation;

    public int getFacing() {
        return facing;
    }
}
