/*
 * Layered image editor: a RelativeLayout that stacks CaseView layers and keeps them in imageList
 * in the same order as their child views, with index 0 drawn lowest. All touches are intercepted
 * and passed first to a GestureDetector, where a single tap selects the topmost hit layer that is
 * not transparent at that point and a double tap reports the active bitmap. Other touches are
 * forwarded to activeView, which is also the target of the filter, brightness, reset and remove
 * methods. getFilePaths and getImageJSONConfigs walk imageList in order to export the design.
 */
package com.alvanor.designcase.app.design;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.alvanor.designcase.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Hashtable;

public class CaseLayout extends RelativeLayout {
    String mFile;
    /**
     * Field initializers run after the View superclass constructor, so getContext is already
     * available here.
     */
    private final Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.design_zoom);
    private static final String DEBUG_TAG = CaseLayout.class.getSimpleName();

    /**
     * Delegates to the two-argument constructor, which already calls init, so init runs twice and
     * replaces the empty list and the detector.
     */
    public CaseLayout(Context context) {
        this(context, null);
        init();
    }

    public CaseLayout(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    /**
     * Callbacks for a double tap on the active bitmap, for removal of the last layer, and for
     * every confirmed single tap.
     */
    public interface CaseLayoutListenser {
        void onDoubleTapBitmap(Bitmap mBitmap);

        void onRemoveAllView();

        void onSingleTap();
    }


    GestureDetector gestureDetector;
    /**
     * Layer that receives edits and forwarded touch events; addImage and single taps change it,
     * and removeSelectedImage moves it to the top layer.
     */
    private CaseView activeView;
    private ArrayList<CaseView> imageList;
    private CaseLayoutListenser listenser;

    public CaseLayoutListenser getListenser() {
        return listenser;
    }

    public void setListenser(CaseLayoutListenser listenser) {
        this.listenser = listenser;
    }

    public ArrayList<CaseView> getImageList() {
        return imageList;
    }

    /**
     * This path is exported by getFilePaths for every layer that has no photo grid model.
     */
    void setStringImage(String path){
        mFile=path;
    }

    private void init() {
        imageList = new ArrayList<>();
        gestureDetector = new GestureDetector(this.getContext(), new GestureListener());

    }

    /**
     * Returning true means child views never get touches directly, and all events reach this
     * layout's onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * private listener detecting double and single taps on the layout's images
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public GestureListener() {
            super();
        }

        /**
         * Returns false when there is no active view or the active view is a frame. If the tap
         * falls inside the active view and a listener is set, the listener gets its bitmap. It
         * returns true only when no listener is set, which makes onTouchEvent hand the event to
         * the superclass rather than to the active view.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (getActiveView() == null) {
                return false;
            }
            System.out.println("istext  "+activeView.getIsTextBitmap()+" isframe "+activeView.isFrame());
            if(activeView.isFrame())
                return false;


            System.out.println("listenr " + listenser + " active view "+activeView );
            if (listenser != null && activeView != null) {
                if (activeView.contains(e.getX(), e.getY())) {
                    listenser.onDoubleTapBitmap(activeView.getActiveBitmap());
                }
                return false;
            }
            return true;

        }

        /*
		 * draw the view into a new bitmap
		 */
        public Bitmap loadBitmapFromView(View v) {
            System.out.println("width " + v.getWidth());
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(0, 0, v.getWidth(), v.getHeight());
            v.draw(c);
            return b;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            CaseView mView;


            // Walks from the last index down to 0, so the topmost layer under the finger wins.
            for (int i = imageList.size() - 1; i >= 0; i--) {
                mView = imageList.get(i);

                if (mView.contains(e.getX(), e.getY())) {

                    //skip touches on transparent pixels of non-text images
                    if (!mView.getIsTextBitmap()) {
                        int x, y, pixel;
                        Bitmap bitmap = mView.getBitMap();
                        // Local coordinates are truncated to pixel indices; for example, (120.7,
                        // 40.2) reads pixel (120, 40).
                        float localX = mView.convertToLocalX(e.getX());
                        float localY = mView.convertToLocalY(e.getY());

                        x = (int) localX;
                        y = (int) localY;
                        try {
                            pixel = bitmap.getPixel(x, y);
                            // A fully transparent, all-zero pixel lets the tap pass through to the
                            // layer below; getPixel throws IllegalArgumentException outside the
                            // bitmap, and that layer is skipped too.
                            if (Color.red(pixel) == 0 && Color.green(pixel) == 0 && Color.blue(pixel) == 0 && Color.alpha(pixel) == 0) {
                                System.out.println("alpha touch");
                                continue;
                            }
                        } catch (IllegalArgumentException ex) {
                            System.out.println("touch exception");
                            continue;
                        }
                    }
                    System.out.println("touch index" + i);
                    activeView = mView;
                    // The selected layer plays the shared animation as visual feedback.
                    activeView.startAnimation(animation);
                    break;
                } else {
                    System.out.println("not touch index" + i);
                    continue;
                }


            }
            // Fires even when no layer was hit, and in that case activeView stays unchanged.
            if (listenser != null) {
                listenser.onSingleTap();
            }


            return false;
        }
    }

    /**
     * @param mView : add image into layout
     */
    public void addImage(CaseView mView) {
        // Text layers are added on top. Other layers go just below the first text layer, or if
        // there is none, just below the frame: [photo, frame, text] becomes [photo, frame, new,
        // text], while [photo, frame] becomes [photo, new, frame]. Child index and list index are
        // given the same value, so both orders stay in step, and the new layer becomes active.
        if (mView.getIsTextBitmap()) {
            System.out.println("add text bit map at index" + imageList.size());
            addView(mView);
            imageList.add(mView);
        } else {
            int textIndex = getFirstTextBitmapIndex();
            int frameIndex = getFrameViewIndex();
            if (textIndex != -1) {
                System.out.println("add normal bit map at index with exist text" + imageList.size());
                addView(mView, textIndex);
                imageList.add(textIndex, mView);
            } else if (frameIndex != -1) {
                System.out.println("add normal bit map at index with exist frame "+imageList.size());
                addView(mView, frameIndex);
                imageList.add(frameIndex, mView);

            } else {
                System.out.println("add normal bit map at index" + imageList.size());
                addView(mView);
                imageList.add(mView);


            }
        }


        activeView = mView;

        this.invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Every event is first fed to the gesture detector; when it reports a handled event, the
        // event goes to RelativeLayout, and otherwise the active view receives it.
        if (gestureDetector.onTouchEvent(event)) {
            return super.onTouchEvent(event);
        }
        if (activeView != null) {
            return activeView.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    // get selected view
    public CaseView getActiveView() {
        return this.activeView;
    }

    //assign bitmap with active view
    public void applyFilter(Bitmap bitmap) {
        if (activeView != null) {
            activeView.setBitMap(bitmap);
        }
    }

    //apply filter drawable to activeview by its resource id
    public void applyFilter(int filterId) {
        if (activeView != null) {
            activeView.applyFilter(filterId);
        }
    }

    //apply brightness to active view
    public void setBrightness(int brightness) {
        if (activeView != null) {
            activeView.setBrightness(brightness);
        }
    }


    //remove selected view from layout
    public void removeSelectedImage() {
        if (activeView != null) {
            removeView(activeView);
            imageList.remove(activeView);
            if (imageList.size() > 0) {
                activeView = imageList.get(imageList.size() - 1);
            } else {
                activeView = null;
                if (listenser != null) {
                    listenser.onRemoveAllView();
                }
            }
        }
    }

    //reset selected view
    public void resetSelectedImage() {
        if (activeView != null) {
            activeView.resetBitmap();
        }
    }

    /*
     * return index text bitmap first
     * return -1 if no text bitmap is add to view
     */
    private int getFirstTextBitmapIndex() {
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getIsTextBitmap()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first frame layer in list order, or null when there is none.
     */
    public CaseView getFrameView() {
        for (CaseView mView : imageList) {
            if (mView.isFrame()) {
                return mView;
            }
        }
        return null;
    }

    /*
     * return index frame bitmap
     * return -1 if no frame bitmap is add to view
     */
    public int getFrameViewIndex() {
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).isFrame()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("hai-debug", "drawing canvas " + getWidth() + " " + getHeight());
    }


    //set whether every image view is clipped, then redraw
    public void setEnableClip(boolean allowClip) {
        for (CaseView mView : imageList) {
            mView.setAllowClip(allowClip);
            mView.invalidate();
        }
        super.invalidate();
    }

    //return array seleted bitmap file path
    public String [] getFilePaths () {
        ArrayList<String> mPaths = new ArrayList<>();
        for (CaseView v : imageList) {
            if (v.getPhotoGridModel() != null) {
                if (v.getmTextTypeface() == null) {
                    // substring(5) drops the "file:" prefix. For example,
                    // "file:/sdcard/a.png" becomes "/sdcard/a.png".
                    if(v.getPhotoGridModel().getType().equalsIgnoreCase("PHOTO_LOCAL_TYPE"))
                    mPaths.add(v.getPhotoGridModel().getSourceImageUrl().substring(5));
                }
            } else {
                mPaths.add(mFile);
            }
        }
        String [] mFilePath=new String[mPaths.size()];
        int i=0;

        for(String mPath:mPaths){
            mFilePath[i]=mPath;
            i++;
        }

        return mFilePath;
    }

    /*
  * return hashmap in json string format
  * hashMap contains config of each caseView
  */
    public String getImageJSONConfigs() {
        ArrayList<Hashtable> mHashtable = new ArrayList<>();
        int i = 0;
        for (CaseView v : imageList) {
            Hashtable mCaseHashMap = v.getImageConfig();
            mCaseHashMap.put("layoutPosition", i);
            mHashtable.add(mCaseHashMap);
            i++;
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(mHashtable);
    }


}
