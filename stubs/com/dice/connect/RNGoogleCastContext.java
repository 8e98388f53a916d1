// Stand-in for the Cast devices context, which cannot run here: keeps whether discovery runs.
package com.dice.connect;

public class RNGoogleCastContext {
  private static final RNGoogleCastContext INSTANCE = new RNGoogleCastContext();

  public boolean discoveryRunning;

  public static RNGoogleCastContext getInstance() {
    return INSTANCE;
  }

  public void startCastStateDiscovery() {
    discoveryRunning = true;
  }

  public void stopCastStateDiscovery() {
    discoveryRunning = false;
  }
}
