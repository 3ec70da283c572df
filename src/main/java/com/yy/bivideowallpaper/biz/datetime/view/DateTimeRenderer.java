package com.yy.bivideowallpaper.biz.datetime.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import com.yy.bivideowallpaper.biz.datetime.helper.DateTimePrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Draws the clock of the date-time wallpaper on a surface, once a second while running. The look
 * comes from DateTimePrefs as DateTimePreviewActivity stores it: bg_color, text_color,
 * horizontalPos and verticalPos (centre of the clock as fractions of the surface), scale (time
 * text size as a fraction of the surface width), rotate (fraction of a full turn) and num_format
 * (24-hour digits when true).
 */
public class DateTimeRenderer {
    private static final long FRAME_MILLIS = 1000;

    private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile SurfaceHolder surfaceHolder;
    private Thread drawThread;

    public DateTimeRenderer() {
        timePaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    /**
     * True starts the drawing thread (if not already running), false stops it.
     */
    public synchronized void setRunning(boolean running) {
        if (running) {
            if (drawThread == null) {
                drawThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        drawLoop();
                    }
                }, "DateTimeRenderer");
                drawThread.start();
            }
        } else if (drawThread != null) {
            drawThread.interrupt();
            drawThread = null;
        }
    }

    private void drawLoop() {
        while (!Thread.currentThread().isInterrupted()) {
            drawFrame();
            try {
                // Wakes on the next full second, so the minutes change on time.
                Thread.sleep(FRAME_MILLIS - System.currentTimeMillis() % FRAME_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Draws the current time once; a surface that is not ready yet is skipped. */
    void drawFrame() {
        SurfaceHolder holder = surfaceHolder;
        if (holder == null) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                draw(canvas, new Date());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void draw(Canvas canvas, Date now) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.drawColor(intValue("bg_color", Color.BLACK));

        int textColor = intValue("text_color", Color.WHITE);
        float timeSize = Math.max(1f, width * floatValue("scale", 0.24f));
        timePaint.setColor(textColor);
        timePaint.setTextSize(timeSize);
        datePaint.setColor(textColor);
        datePaint.setTextSize(timeSize / 3);

        boolean digits24 = booleanValue("num_format", true);
        String time = new SimpleDateFormat(digits24 ? "HH:mm" : "hh:mm", Locale.getDefault()).format(now);
        String date = new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.getDefault()).format(now);

        float x = width * floatValue("horizontalPos", 0.5f);
        float y = height * floatValue("verticalPos", 0.5f);
        canvas.save();
        canvas.rotate(360f * floatValue("rotate", 0f), x, y);
        canvas.drawText(time, x, y, timePaint);
        canvas.drawText(date, x, y + datePaint.getTextSize() * 1.5f, datePaint);
        canvas.restore();
    }

    private static int intValue(String key, int defValue) {
        Object value = DateTimePrefs.getValue(key, defValue);
        return value instanceof Integer ? (Integer) value : defValue;
    }

    private static float floatValue(String key, float defValue) {
        Object value = DateTimePrefs.getValue(key, defValue);
        return value instanceof Float ? (Float) value : defValue;
    }

    private static boolean booleanValue(String key, boolean defValue) {
        Object value = DateTimePrefs.getValue(key, defValue);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }
}
