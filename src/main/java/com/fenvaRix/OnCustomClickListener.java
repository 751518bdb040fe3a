package com.fenvaRix;

import android.view.View;

/**
 * My custom the onClick Listener, used to prevent user from make multi hits click in quick time
 */
public abstract class OnCustomClickListener implements View.OnClickListener {

    /**
     * After the first click, later clicks are ignored until enableView() is called again.
     */
    boolean isPending = false;

    @Override
    public void onClick(View v) {

        if (!isPending) {
            isPending = true;
            onViewClicked(v);
        }
    }

    public abstract void onViewClicked(View v);

    public void enableView() {
        isPending = false;
    }

    public void disableView() {
        isPending = true;
    }
}
