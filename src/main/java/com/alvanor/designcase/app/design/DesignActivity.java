package com.alvanor.designcase.app.design;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alvanor.designcase.app.BaseFacebookActivity;
import com.alvanor.designcase.app.DesignCaseApplication;
import com.fenvaRix.Utils;

/**
 * The design screen: the case background, the photo layers and the mask over them.
 */
public class DesignActivity extends BaseFacebookActivity {
    int mHeightPhoto;
    int mWidthPhoto;
    int height;
    View outerCaseLayout;
    ImageView design_image_case_background;
    ImageView design_image_case_mask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TODO issue "Design screen"
    }

    /**
     * {width, height} of outerCaseLayout, from the scaled background.
     */
    int[] getViewSize() {
        return new int[]{mWidthPhoto, mHeightPhoto};
    }

    /**
     * {left margin, top margin, width, height} of the mask: it covers the whole case.
     */
    int[] getMaskViewSize() {
        return Utils.getMaskDimension(mWidthPhoto, mHeightPhoto);
    }

    // Overridden so the Picasso targets of this package may call them.
    @Override
    protected DesignCaseApplication getDesignCaseApplication() {
        return super.getDesignCaseApplication();
    }

    @Override
    protected void dismissProgressDialog() {
        super.dismissProgressDialog();
    }
}
