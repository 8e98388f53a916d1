/*
 * Holds a fixed library version string and a numeric version code, both set in the constructor and
 * read back through the two getters.
 */
package com.alletec.doris;

import androidx.media3.common.util.Log;

public final class ExoDorisLibraryInfo {

  public static final String TAG = "ExoDoris";

  private String version;
  private int versionCode;

  public ExoDorisLibraryInfo() {
    try {
      version = "3.9.23-hotfix";
      versionCode = 30923;
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
    }
  }

  public String getVersion() {
    return version;
  }

  public int getVersionCode() {
    return versionCode;
  }
}
