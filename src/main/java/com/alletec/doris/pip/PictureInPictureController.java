package com.alletec.doris.pip;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Enters picture-in-picture for the started activity; the activity reports its start, stop and
 * mode changes here.
 */
public final class PictureInPictureController {

  private static PictureInPictureController instance;

  private boolean activityStarted;
  private boolean inPictureInPicture;

  private PictureInPictureController() {}

  public static synchronized PictureInPictureController getInstance() {
    if (instance == null) {
      instance = new PictureInPictureController();
    }
    return instance;
  }

  public void onActivityStarted() {
    activityStarted = true;
  }

  public void onActivityStopped() {
    activityStarted = false;
  }

  public void onPictureInPictureModeChanged(Activity activity, boolean isInPictureInPictureMode) {
    inPictureInPicture = isInPictureInPictureMode;
  }

  /** Does nothing unless the activity is started, not yet in picture-in-picture and able to. */
  public void enterInPictureInPicture(Activity activity) {
    if (!activityStarted
        || inPictureInPicture
        || Build.VERSION.SDK_INT < Build.VERSION_CODES.O
        || !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
      return;
    }
    activity.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
  }
}
