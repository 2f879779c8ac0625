package com.melmebex.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The tablet's detail panel: a layer that slides in from the right edge over the main pane and out
 * again, with a shadow along its left edge. It starts closed (gone). The listener hears onOpen and
 * onClose when a move starts and onOpened and onClosed when it ends. The layer has no drag gesture
 * of its own: it moves only through openLayer and closeLayer.
 */
public class SlidingLayer extends FrameLayout {

    private static final int DURATION_MS = 250;

    /** Hears the layer's moves. */
    public interface OnInteractListener {
        void onOpen();

        void onOpened();

        void onClose();

        void onClosed();
    }

    private OnInteractListener listener;
    private Drawable shadow;
    private int shadowWidth;
    private boolean opened;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setWillNotDraw(false);
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smooth) {
        if (opened) {
            return;
        }
        opened = true;
        if (listener != null) {
            listener.onOpen();
        }
        setVisibility(VISIBLE);
        animate().cancel();
        setTranslationX(smooth ? getLayoutParams().width : 0);
        animate().translationX(0).setDuration(smooth ? DURATION_MS : 0).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOpened();
                }
            }
        });
    }

    public void closeLayer(boolean smooth) {
        if (!opened) {
            return;
        }
        opened = false;
        if (listener != null) {
            listener.onClose();
        }
        animate().cancel();
        animate().translationX(getWidth()).setDuration(smooth ? DURATION_MS : 0).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        setPadding(shadowWidth, 0, 0, 0);
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    /** The layer has no drag gesture; it keeps moving only through openLayer and closeLayer. */
    public void setSlidingEnabled(boolean enabled) {
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadow != null) {
            shadow.setBounds(0, 0, shadowWidth, getHeight());
            shadow.draw(canvas);
        }
    }
}
