package com.yy.flowimage.widget;

import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One mask stroke: its points, width and whether it erases. The Path is rebuilt from the points
 * (restorePathState) after the stroke has been read back from saved state.
 */
public class MaskBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean isErase;
    public float paintWidth;
    /**
     * x, y pairs; the first pair is the moveTo point.
     */
    private final ArrayList<Float> points = new ArrayList<>();
    private transient Path path = new Path();

    public MaskBean() {
    }

    public MaskBean(MaskBean other) {
        isErase = other.isErase;
        paintWidth = other.paintWidth;
        points.addAll(other.points);
        path = new Path(other.getPath());
    }

    public Path getPath() {
        if (path == null) {
            restorePathState();
        }
        return path;
    }

    public void reset() {
        points.clear();
        getPath().reset();
    }

    public void moveTo(float x, float y) {
        points.clear();
        points.add(x);
        points.add(y);
        getPath().moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        points.add(x);
        points.add(y);
        getPath().lineTo(x, y);
    }

    public void restorePathState() {
        path = new Path();
        for (int i = 0; i + 1 < points.size(); i += 2) {
            if (i == 0) {
                path.moveTo(points.get(i), points.get(i + 1));
            } else {
                path.lineTo(points.get(i), points.get(i + 1));
            }
        }
    }
}
