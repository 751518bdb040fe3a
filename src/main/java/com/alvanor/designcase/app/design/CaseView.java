/*
 * A custom View that shows one bitmap and lets the user scale, rotate and move it with pinch,
 * twist and drag gestures, optionally masked to a rounded rectangle. Touch events go to three
 * gesture detectors whose listeners update the shared scale, rotation and focus fields. doTouch
 * then rebuilds the image matrix and the unrotated bounds from those fields. onDraw draws the
 * image, applies the mask and rebuilds the rotated hit region that contains() reads. sourceBitmap
 * holds the original, scaleBitmap an optional replacement, and image whatever is drawn;
 * getImageConfig exports the resulting transform, brightness, source URL, text and crop data.
 */
package com.alvanor.designcase.app.design;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.almeros.android.multitouch.gesturedetectors.MoveGestureDetector;
import com.almeros.android.multitouch.gesturedetectors.RotateGestureDetector;
import com.alvanor.designcase.app.browsephoto.PhotoGridModel;
import com.alvanor.designcase.app.helper.GraphicHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;

public class CaseView extends View {

	/**
	 * The bitmap actually drawn: sourceBitmap, scaleBitmap, or a filtered copy set through
	 * setBitMap.
	 */
	private Bitmap image;
	private Bitmap sourceBitmap; // store source image
	private Bitmap scaleBitmap; // store target image

	
	/**
	 * Added to each of the red, green and blue channels through the offset column of colorMatrix;
	 * 0 leaves colours unchanged.
	 */
	private int brightness;
	private ColorMatrix colorMatrix;
	private Paint imagePaint;

	/**
	 * mMatrix maps image pixels to view coordinates; layerMatrix is reused in onDraw as a pure
	 * rotation about the image centre.
	 */
	private Matrix mMatrix, layerMatrix;
	private int mTypefacePosition;
	private int mImageWidth, mImageHeight;
	private ScaleGestureDetector mScaleDetector;
	private RotateGestureDetector mRotateDetector;
	private MoveGestureDetector mMoveDetector;
	private float mScaleFactor = 1.f;
	private String mText;
	private int mTextColor, mTextsize;
	private Typeface mTextTypeface;
	private boolean isTextBitmap;
	private float mRotationDegrees = 0.f;
	private float mFocusX = 0.f;
	private float mFocusY = 0.f;
	private int parentWidth, parentHeight, drawParentWidth, drawParentHeight;
	/**
	 * Axis-aligned bounds of the scaled image before rotation, centred on the focus point.
	 */
	private float minX, maxX, minY, maxY;

	private int radius, margin;
	private Bitmap roundBitmap = null;
	private Paint roundPaint = null;
	private Matrix roundMatrix;
	
	private BitmapShader shader;
	private Paint shaderPaint = new Paint();
	
	private RectF rectF;
	private Region region;
	private boolean allowScale;
	/**
	 * mScaleFrist is the base for pinch clamping (0.5x to 1.5x of it); mScaleINT keeps the cover
	 * scale from init so resetBitmap can restore it.
	 */
	private float mScaleFrist = 0;
	private float mScaleINT = 0;
	private boolean allowClip = true;
	private boolean isAddText = false;
	private boolean isLandscape;

	private PhotoGridModel photoGridModel;
	private ArrayList<String> cropInfo = null;

	private Matrix drawMatrix = new Matrix();

	/**
	 * Only stores the value; the matrix and bounds pick it up at the next doTouch.
	 */
	public void setmFocusX(float mFocusX) {
		this.mFocusX = mFocusX;
	}

	public void setmFocusY(float mFocusY) {
		this.mFocusY = mFocusY;
	}

	public CaseView(Context context, final Bitmap paramBitmap,
			int paramParentWidth, int paramParentHeight, int radius,
			int margin, boolean isAddText) {
		super(context);
		this.margin = margin;
		this.radius = radius;
		this.isAddText = isAddText;
		init(context, paramBitmap, paramParentWidth, paramParentHeight);
	}

	/**
	 * Fits the bitmap so it covers the parent, centres it on the focus point, and builds the
	 * detectors, paints and rounded mask used by later draws.
	 */
	private void init(Context context, final Bitmap paramBitmap,
			int paramParentWidth, int paramParentHeight) {

		parentWidth = paramParentWidth;
		parentHeight = paramParentHeight;
		image = paramBitmap;
		sourceBitmap = paramBitmap;
		// Text layers start offset beyond the parent size instead of centred.
		if (isAddText) {
			mFocusX = parentWidth + 150;
			mFocusY = parentHeight + 250;
		} else {
			mFocusX = parentWidth / 2;
			mFocusY = parentHeight / 2;
		}
		

		mImageWidth = paramBitmap.getWidth();
		mImageHeight = paramBitmap.getHeight();
		// The larger ratio makes the image cover the parent. Example: bitmap 1000x500 in a 400x600
		// parent gives max(1.2, 0.4) = 1.2, so the image is 1200x600, cx=600, cy=300; with focus
		// (200,300) the translate is (-400,0) and the bounds are x -400..800, y 0..600.
		mScaleFactor = Math.max((float)(paramParentHeight*1./sourceBitmap.getHeight()), (float)(paramParentWidth*1./sourceBitmap.getWidth()));		
		
		final float cx = (mImageWidth * mScaleFactor) / 2;
		final float cy = (mImageHeight * mScaleFactor) / 2;
		mScaleFrist = mScaleFactor;
		mScaleINT = mScaleFrist;
		mMatrix = new Matrix();
		// Scale comes before translate so the scaled image centre lands exactly on the focus
		// point.
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		mMatrix.postTranslate(mFocusX - cx, mFocusY - cy);
		
		layerMatrix = new Matrix();
		layerMatrix.postScale(mScaleFactor, mScaleFactor);
		layerMatrix.postTranslate(mFocusX - cx, mFocusY - cy);
		

		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleListener(this));
		mRotateDetector = new RotateGestureDetector(context,
				new RotateListener(this), parentWidth, parentHeight);
		mMoveDetector = new MoveGestureDetector(context,
				new MoveListener(this));
		imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG
				| Paint.ANTI_ALIAS_FLAG);

		minX = mFocusX - cx;
		minY = mFocusY - cy;
		maxX = mFocusX + cx;
		maxY = mFocusY + cy;
		
		brightness = 0;
		// Identity colour matrix plus the brightness offset on R, G and B; alpha passes through
		// unchanged.
		colorMatrix = new ColorMatrix(new float[] { 1, 0, 0, 0, brightness, 0,
				1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0, });
		imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		
		  shader = new BitmapShader(getActiveBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		  
		  shaderPaint.setAntiAlias(true); shaderPaint.setShader(shader);
		 
		rectF = new RectF();
		region = new Region();
		
		allowScale = true;

		roundMatrix = new Matrix();

		// 构建一个RoundRect图型的，用它来截取图片的一部分
		roundBitmap = Bitmap.createBitmap(paramParentWidth,
				parentHeight, Bitmap.Config.ARGB_8888);
		final Canvas roundCanvas = new Canvas(roundBitmap);
		roundPaint = new Paint();
		roundPaint.setAntiAlias(true);
		final RectF roundRect = new RectF(margin, margin, paramParentWidth
				- margin, parentHeight - margin);
		roundCanvas.drawRoundRect(roundRect, radius, radius, roundPaint);
		// 设置截取模式为，两者相交的部分
		roundPaint.setXfermode(new PorterDuffXfermode(
				android.graphics.PorterDuff.Mode.DST_IN));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pinch scaling can be switched off; rotation and move detection always run.
		if (allowScale) {
			mScaleDetector.onTouchEvent(event);
		}
		mRotateDetector.onTouchEvent(event);
		mMoveDetector.onTouchEvent(event);
		// Rebuilding after all three detectors lets one event's scale, rotation and move land in a
		// single matrix. Returning true keeps the rest of the gesture coming to this view.
		doTouch();
		return true;
	}

	/**
	 * Rebuilds mMatrix from the current fields. It scales, rotates about the scaled image's own
	 * centre (cx, cy) while the image still sits at the origin, then translates that centre to the
	 * focus point. Changing this order would rotate about the wrong pivot.
	 */
	private void doTouch() {
		final float cx = (mImageWidth * mScaleFactor) / 2;
		final float cy = (mImageHeight * mScaleFactor) / 2;
		mMatrix.reset();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		mMatrix.postRotate(mRotationDegrees, cx, cy);
		mMatrix.postTranslate(mFocusX - cx, mFocusY - cy);

		minX = mFocusX - cx;
		minY = mFocusY - cy;
		maxX = mFocusX + cx;
		maxY = mFocusY + cy;
		drawMatrix.reset();
		invalidate();
	}

	/**
	 * Reused every frame for the rotated outline of the image.
	 */
	private Path mTouchPath = new Path();
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The offscreen layer confines the DST_IN mask to this view's own image pixels;
		// restoreToCount composites the result.
		final int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawBitmap(image, mMatrix, imagePaint);
		
		// 如果不是横版
		if (!isLandscape && allowClip) {
			canvas.drawBitmap(roundBitmap, roundMatrix, roundPaint);
		}

		// The unrotated bounds are centred on mFocusX and mFocusY. Rotating their corners by the
		// same angle about that centre therefore reproduces the drawn image's outline.
		rectF.set(minX, minY, maxX, maxY);

		float[] tl = new float[]{minX, minY};
		float[] br = new float[]{maxX, maxY};
		float[] tr = new float[]{maxX, minY};
		float[] bl = new float[]{minX, maxY};

		layerMatrix.reset();
		layerMatrix.setRotate(mRotationDegrees, rectF.centerX(), rectF.centerY());

		layerMatrix.mapPoints(tl);
		layerMatrix.mapPoints(br);
		layerMatrix.mapPoints(tr);
		layerMatrix.mapPoints(bl);

		// mapRect turns rectF into the axis-aligned box around the rotated corners. That box,
		// truncated to ints, is the clip the region needs so the whole path fits.
		layerMatrix.mapRect(rectF);

		mTouchPath.reset();
		mTouchPath.moveTo(tl[0], tl[1]);
		mTouchPath.lineTo(tr[0], tr[1]);
		mTouchPath.lineTo(br[0], br[1]);
		mTouchPath.lineTo(bl[0], bl[1]);
		mTouchPath.close();
		region.setPath(mTouchPath,
				new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int)rectF.bottom));

		canvas.restoreToCount(count);
	}

	/**
	 * Hit test against the region built in the last onDraw; it stays empty, and so returns false,
	 * until the first draw.
	 */
	public boolean contains(final float x, final float y) {
		return region.contains((int) x, (int) y);
	}

	/**
	 * Subtracts minX only when it is positive. Example: with minX=50, x=120 gives 70; with
	 * minX=-400, x is returned unchanged. Rotation is ignored.
	 */
	public float convertToLocalX(final float x) {
		return minX <= 0 ? x : (x - minX);
	}

	public float convertToLocalY(final float y) {
		return minY <= 0 ? y : (y - minY);
	}

	public Bitmap getBitMap() {
		return image;
	}

	/**
	 * Swaps only the drawn bitmap; size fields, matrix and the source and scale bitmaps stay as
	 * they were.
	 */
	public void setBitMap(Bitmap bitMap) {
		image = bitMap;
		invalidate();
	}

	/**
	 * Decodes the filter resource, scales it to the active bitmap's size and blends the two. The
	 * blend always starts from the active bitmap, not image, so repeated filters replace each
	 * other instead of stacking.
	 */
	public void applyFilter(int filterId){
		
		final Bitmap filterBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), filterId), getActiveBitmap().getWidth(), getActiveBitmap().getHeight(), true);
		setBitMap(GraphicHelper.applyFilter(getActiveBitmap(), filterBitmap));
	}
	
	public Bitmap getSourceBitmap() {
		return sourceBitmap;
	}

	/**
	 * Recycles any scaleBitmap so the new source becomes the active bitmap; the current transform
	 * is kept.
	 */
	public void setSourceBitmap(Bitmap sourceBitmap) {
		this.sourceBitmap = sourceBitmap;

		this.image = sourceBitmap;
		if (scaleBitmap != null) {
			scaleBitmap.recycle();
			scaleBitmap = null;
		}
		invalidate();
	}

	public Bitmap getActiveBitmap(){
		if(scaleBitmap != null){
			return scaleBitmap;
		}else{
			return sourceBitmap;
		}
	}
	
	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;

		colorMatrix = new ColorMatrix(new float[] { 1, 0, 0, 0, brightness, 0,
				1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0, });
		imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		invalidate();
	}

	/**
	 * Requires photoGridModel to have been set.
	 */
	public String getImageUri() {
		return photoGridModel.getSourceImageUrl();
	}

	/**
	 * Both the model and its type are null-checked here, so this returns false until a typed model
	 * is set.
	 */
	public boolean isFrame(){
		if(photoGridModel == null || photoGridModel.getType() == null){
			return false;
		}

		return photoGridModel.getType().equalsIgnoreCase("PHOTO_SERVER_TYPE_FRAME");	}


	public Bitmap getScaleBitmap() {
		return scaleBitmap;
	}

	/**
	 * Shows the new bitmap with a fresh cover scale, centred, unrotated and at zero brightness.
	 * That scale becomes the new pinch base; mScaleINT is left alone, so resetBitmap still returns
	 * to the original scale.
	 */
	public void setScaleBitmap(Bitmap scaleBitmap) {
		this.scaleBitmap = scaleBitmap;
		this.image = scaleBitmap;

		mRotationDegrees = 0.f;
		mFocusX = parentWidth / 2;
		mFocusY = parentHeight / 2;
		mImageWidth = image.getWidth();
		mImageHeight = image.getHeight();
		mScaleFactor = Math.max((float)(parentHeight*1./scaleBitmap.getHeight()), (float)(parentWidth*1./scaleBitmap.getWidth()));		
		mScaleFrist = mScaleFactor;
		

		brightness = 0;
		colorMatrix = new ColorMatrix(new float[] { 1, 0, 0, 0, brightness, 0,
				1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0, });
		imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

		final float cx = (mImageWidth * mScaleFactor) / 2;
		final float cy = (mImageHeight * mScaleFactor) / 2;
		mMatrix = new Matrix();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		mMatrix.postTranslate(mFocusX - cx, mFocusY - cy);
		shader = new BitmapShader(getActiveBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		minX = mFocusX - cx;
		minY = mFocusY - cy;
		maxX = mFocusX + cx;
		maxY = mFocusY + cy;
		invalidate();
	}

	public boolean getIsTextBitmap() {
		return isTextBitmap;
	}

	public void setIsTextBitmap(boolean isTextBitmap) {
		this.isTextBitmap = isTextBitmap;
	}

	/**
	 * Only the model is null-checked; its type is expected to be set.
	 */
	public boolean isArtworkPhoto(){
		if(photoGridModel == null){
			return false;
		}
		return photoGridModel.getType().equalsIgnoreCase("PHOTO_SERVER_TYPE_BACKGROUND");
		
	}

	public boolean isSocialPhoto(){
		if(photoGridModel == null){
			return false;
		}
		return (photoGridModel.getType().equalsIgnoreCase("PHOTO_FACEBOOK_TYPE") || photoGridModel.getType().equalsIgnoreCase("PHOTO_INSTAGRAM_TYPE"));
		
	}

	public boolean isLocalPhoto(){
		if(photoGridModel == null){
			return false;
		}
		return photoGridModel.getType().equalsIgnoreCase("PHOTO_LOCAL_TYPE");
		
	}

	public String getmText() {
		return mText;
	}

	public void setmText(String mText) {
		this.mText = mText;
	}

	public int getmTextColor() {
		return mTextColor;
	}

	public void setmTextColor(int mTextColor) {
		this.mTextColor = mTextColor;
	}

	public Typeface getmTextTypeface() {
		return mTextTypeface;
	}

	public void setmTextTypeface(Typeface mTextTypeface) {
		this.mTextTypeface = mTextTypeface;
	}

	public int getmTextsize() {
		return mTextsize;
	}

	public void setmTextsize(int mTextsize) {
		this.mTextsize = mTextsize;
	}

	public boolean isAllowScale() {
		return allowScale;
	}

	public void setAllowScale(boolean allowScale) {
		this.allowScale = allowScale;
	}

	public PhotoGridModel getPhotoGridModel() {
		return photoGridModel;
	}

	public void setPhotoGridModel(PhotoGridModel photoGridModel) {
		this.photoGridModel = photoGridModel;
	}

	public boolean isLandscape() {
		return isLandscape;
	}

	public void setLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

	public int getmTypefacePosition() {
		return mTypefacePosition;
	}

	public void setmTypefacePosition(int mTypefacePosition) {
		this.mTypefacePosition = mTypefacePosition;
	}

	public boolean isAllowClip() {
		return allowClip;
	}

	public void setAllowClip(boolean allowClip) {
		this.allowClip = allowClip;
	}

	public Matrix getImageMatrix() {
		return mMatrix;
	}

	public int getImageHeight() {
		return mImageHeight;
	}

	public int getImageWidth() {
		return mImageWidth;
	}

	public ArrayList<String> getCropInfo() {
		return cropInfo;
	}

	/**
	 * Copies the entries, so later changes to the caller's list do not show here. getImageConfig
	 * reads positions 0 to 5 of a non-empty list.
	 */
	public void setCropInfo(ArrayList<String> cropInfo) {
		this.cropInfo = new ArrayList<String>();
		for (String aCropInfo : cropInfo) {
			this.cropInfo.add(aCropInfo);
			Log.i("FULLVIEW_TAG", "crop info " + aCropInfo);
		}
	}

	/**
	 * Each listener writes straight into the outer view's fields; the matrix is rebuilt afterwards
	 * in doTouch.
	 */
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		CaseView v;

		public ScaleListener(CaseView v) {
			this.v = v;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor is multiplied cumulatively, then clamped to half and one and a half times
			// mScaleFrist. Example: base 1.2 gives a range of 0.6 to 1.8.
			mScaleFactor *= detector.getScaleFactor();

			float maxScale = mScaleFrist + mScaleFrist * .5f;

			float minScale = mScaleFrist - mScaleFrist * .5f;

			if (mScaleFactor < minScale) {
				mScaleFactor = minScale;
			}
			if (mScaleFactor > maxScale) {
				mScaleFactor = maxScale;
			}
			return true;
		}
	}

	private class RotateListener extends
			RotateGestureDetector.SimpleOnRotateGestureListener {
		CaseView v;

		public RotateListener(CaseView v) {
			this.v = v;
		}

		@Override
		public boolean onRotate(RotateGestureDetector detector) {
			// The delta is subtracted and accumulates without wrapping, so the angle can pass 360
			// or go negative.
			mRotationDegrees -= detector.getRotationDegreesDelta();
			return true;
		}
	}

	private class MoveListener extends
			MoveGestureDetector.SimpleOnMoveGestureListener {
		CaseView v;

		public MoveListener(CaseView v) {
			this.v = v;
		}

		@Override
		public boolean onMove(MoveGestureDetector detector) {
			// The focus moves freely with no bounds check, so the image can be dragged off the
			// view.
			PointF d = detector.getFocusDelta();
			mFocusX += d.x;
			mFocusY += d.y;

			return true;
		}
	}

	public float getmScaleFactor() {
		return mScaleFactor;
	}

	public float getmRotationDegrees() {
		return mRotationDegrees;
	}

	public float getmFocusX() {
		return mFocusX;
	}

	public float getmFocusY() {
		return mFocusY;
	}

	public int getmImageHeight() {
		return mImageHeight;
	}

	public void setmImageHeight(int mImageHeight) {
		this.mImageHeight = mImageHeight;
	}

	public int getmImageWidth() {
		return mImageWidth;
	}

	public void setmImageWidth(int mImageWidth) {
		this.mImageWidth = mImageWidth;
	}

	public int getParentWidth() {
		return parentWidth;
	}

	public int getParentHeight() {
		return parentHeight;
	}

	public float getMinX() {
		return minX;
	}

	public float getMaxX() {
		return maxX;
	}

	public float getMinY() {
		return minY;
	}

	public float getMaxY() {
		return maxY;
	}

	/**
	 * Returns to the source bitmap and recycles any scaleBitmap. It restores mScaleINT as both the
	 * current scale and the pinch base, then recentres and clears rotation and brightness.
	 */
	public void resetBitmap() {
		this.image = sourceBitmap;
		if (scaleBitmap != null) {
			System.out.println("recycle resetBitmap");
			scaleBitmap.recycle();
			scaleBitmap = null;
		}

		mScaleFactor = mScaleINT;
		mScaleFrist = mScaleINT;

		mRotationDegrees = 0.f;
		mFocusX = parentWidth / 2;
		mFocusY = parentHeight / 2;
		mImageWidth = image.getWidth();
		mImageHeight = image.getHeight();

		brightness = 0;
		colorMatrix = new ColorMatrix(new float[] { 1, 0, 0, 0, brightness, 0,
				1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0, });
		imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

		final float cx = (mImageWidth * mScaleFactor) / 2;
		final float cy = (mImageHeight * mScaleFactor) / 2;
		mMatrix = new Matrix();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		mMatrix.postTranslate(mFocusX - cx, mFocusY - cy);

		minX = mFocusX - cx;
		minY = mFocusY - cy;
		maxX = mFocusX + cx;
		maxY = mFocusY + cy;
		shader = new BitmapShader(getActiveBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		invalidate();
	}

	/**
	 * Values are stored boxed as Float or Integer in a raw Hashtable. The min and max bounds are
	 * the unrotated ones, as described above.
	 */
	public Hashtable getImageConfig() {
		Hashtable ht = new Hashtable();
		ht.put("scale", mScaleFactor);
		ht.put("rotation", mRotationDegrees);
		ht.put("centerX", mFocusX);
		ht.put("centerY", mFocusY);
		ht.put("width", mImageWidth);
		ht.put("height", mImageHeight);
		ht.put("parentWidth", parentWidth);
		ht.put("parentHeight", parentHeight);

		// color filters
		ht.put("brightness", brightness);
		ht.put("minX", minX);
		ht.put("minY", minY);
		ht.put("maxX", maxX);
		ht.put("maxY", maxY);

		// A layer counts as an image rather than text when it has no typeface; only image layers
		// with a model get a sourceUrl.
		if (mTextTypeface == null && photoGridModel != null) {
			// decode the image url for facebook photo
			if (photoGridModel.getType().equalsIgnoreCase("PHOTO_FACEBOOK_TYPE")) {
				// Facebook URLs are percent-decoded as UTF-8. Java always supports UTF-8, so the
				// raw-URL fallback in the catch is not expected to run.
				try {
					ht.put("sourceUrl",
							URLDecoder.decode(photoGridModel.getSourceImageUrl(),
									"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					ht.put("sourceUrl", photoGridModel.getSourceImageUrl());
					e.printStackTrace();
				}
			} else {
				ht.put("sourceUrl", photoGridModel.getSourceImageUrl());
			}
		}

		// Text layers export their text, colour, size and the typeface's toString value.
		if (mTextTypeface != null) {
			ht.put("text", mText);
			ht.put("textColor", mTextColor);
			ht.put("textFont", mTextTypeface.toString());
			ht.put("textSize", mTextsize);
		}

		// Crop data is read by position: x, y, width, height, then the real width and height.
		if (cropInfo != null && cropInfo.size() > 0) {
			ht.put("cropX", cropInfo.get(0));
			ht.put("cropY", cropInfo.get(1));
			ht.put("cropWidth", cropInfo.get(2));
			ht.put("cropHeight", cropInfo.get(3));

			ht.put("cropRealWidth", cropInfo.get(4));
			ht.put("cropRealHeight", cropInfo.get(5));
		}
		return ht;
	}

}
