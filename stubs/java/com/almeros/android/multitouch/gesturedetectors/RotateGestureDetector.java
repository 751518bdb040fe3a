package com.almeros.android.multitouch.gesturedetectors;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Stand-in for the almeros RotateGestureDetector (not served by any registry here): while two or more pointers are
 * down, each MOVE reports how far the line from the first to the second pointer turned since the previous event,
 * in degrees, as previous angle minus current angle (screen coordinates).
 */
public class RotateGestureDetector {
    private final OnRotateGestureListener listener;
    private float previousAngle;
    private float rotationDelta;
    private boolean inProgress;

    public interface OnRotateGestureListener {
        boolean onRotateBegin(RotateGestureDetector detector);

        boolean onRotate(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    /** The parent's size is taken for the call's shape; pointers are not limited to it. */
    public RotateGestureDetector(Context context, OnRotateGestureListener listener, int parentWidth, int parentHeight) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (inProgress) {
                    previousAngle = angle(event, -1);
                } else if (event.getPointerCount() >= 2) {
                    begin(event, -1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!inProgress) break;
                float current = angle(event, -1);
                rotationDelta = previousAngle - current;
                if (rotationDelta > 180) rotationDelta -= 360;
                if (rotationDelta < -180) rotationDelta += 360;
                previousAngle = current;
                listener.onRotate(this);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (!inProgress) break;
                end();
                // With three or more pointers down, the rotation goes on with the two that remain first.
                if (event.getPointerCount() > 2) begin(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) end();
                break;
        }
        return true;
    }

    public float getRotationDegreesDelta() {
        return rotationDelta;
    }

    private void begin(MotionEvent event, int skip) {
        previousAngle = angle(event, skip);
        rotationDelta = 0;
        inProgress = listener.onRotateBegin(this);
    }

    private void end() {
        listener.onRotateEnd(this);
        inProgress = false;
    }

    private static float angle(MotionEvent event, int skip) {
        int first = skip == 0 ? 1 : 0;
        int second = first + 1 == skip ? first + 2 : first + 1;
        return (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first),
                event.getX(second) - event.getX(first)));
    }
}
