// Stand-in for the downloads service, which cannot run here: keeps whether it was started.
package com.dice.shield.downloads;

import android.content.Context;

public class DownloadProviderImpl {
  private static DownloadProviderImpl instance;

  public boolean serviceRunning;

  public static synchronized DownloadProviderImpl getInstance(Context context) {
    if (instance == null) {
      instance = new DownloadProviderImpl();
    }
    return instance;
  }

  public void startService() {
    serviceRunning = true;
  }
}
