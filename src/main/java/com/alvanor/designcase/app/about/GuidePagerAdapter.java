/*
 * Turns each drawable id into a full-screen ImageView page. ViewPager calls instantiateItem to add
 * a page and destroyItem to remove it. The returned view itself serves as the page key, which
 * isViewFromObject checks by identity.
 */
package com.alvanor.designcase.app.about;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class GuidePagerAdapter extends PagerAdapter {
    Context context;
    int[] imageArray;
    public GuidePagerAdapter(Context context, int[] imageArray){
        this.imageArray=imageArray;
        this.context = context;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView=new ImageView(this.context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is set as the background and stretched by the layout params; position ranges
        // from 0 to getCount minus one.
        imageView.setBackgroundResource(imageArray[position]);
        // The view is inserted at child index 0, since ViewPager lays out its children by page
        // position rather than by child order.
        container.addView(imageView,0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageArray.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is saved, so nothing is restored when the pager is
        // recreated.
        return null;
    }
}
