/*
 * Runs the photo grid unchanged; the browser starts it when isLandscape is set.
 */
package com.alvanor.designcase.app.browsephoto;

public class PhotoGridViewLandscapeActivity extends PhotoGridViewActivity {
}
