/*
 * Runs the album browser unchanged under a separate activity class.
 */
package com.alvanor.designcase.app.browsephoto;

public class BrowseServerPictureLandscapeActivity extends BrowseServerPictureActivity {

}
