/*
 * Shows nine guide images as swipeable pages in array order, starting on the first, and closes
 * when appButtonClick runs.
 */
package com.alvanor.designcase.app.about;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;

public class GuideActivity extends BaseActivity {

    private int[] imageArra = new int[]{
            R.drawable.tip_01,
            R.drawable.tip_02,
            R.drawable.tip_03,
            R.drawable.tip_04,
            R.drawable.tip_05,
            R.drawable.tip_06,
            R.drawable.tip_07,
            R.drawable.tip_08,
            R.drawable.tip_09
    };
    ViewPager vp_support_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        GuidePagerAdapter adapter = new GuidePagerAdapter(this, imageArra);
        vp_support_id = (ViewPager) findViewById(R.id.vp_support);
        vp_support_id.setAdapter(adapter);
        vp_support_id.setCurrentItem(0);
    }
    /**
     * The public void method taking a View matches the signature that an android:onClick attribute
     * in a layout requires; it finishes the activity.
     */
    public void appButtonClick(View view) {
        this.finish();
    }
}
