/*
 * Launches MainActivity under Robolectric and checks what it does that can be seen from outside.
 * That covers the full-screen splash dialog, the values stored for the upcoming widget, downloads
 * and cast discovery starting, discovery following pause and resume, links that open
 * UnityPlayerActivity, picture-in-picture on leaving through Home, and a broadcast on each
 * configuration change. Results are read from shared preferences, started intents, singleton flags
 * and a registered receiver.
 */
package com.ixvotro.dicemobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;

import com.dice.connect.RNGoogleCastContext;
import com.dice.shield.downloads.DownloadProviderImpl;
import com.dice.widget.data.WidgetDataSourceHolder;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void launchShowsSplashStoresWidgetConfigurationStartsDownloadsAndCastsWhileResumed() {
    // the stand-ins are singletons that other tests' launches leave running
    DownloadProviderImpl.getInstance(RuntimeEnvironment.getApplication()).serviceRunning = false;
    RNGoogleCastContext.getInstance().discoveryRunning = false;
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();

    // The latest dialog is the splash, and its window is expected to carry FLAG_FULLSCREEN.
    Dialog splash = ShadowDialog.getLatestDialog();
    assertTrue(splash.isShowing());
    assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

    // The widget preferences hold the activity class name, the deep link prefix, the accent and
    // background colours as ints, and the logo's drawable id, each compared with the app's own
    // resources.
    SharedPreferences widget = activity.getSharedPreferences(
        WidgetDataSourceHolder.UpcomingWidgetDataSource.PREFERENCES, Context.MODE_PRIVATE);
    assertEquals(MainActivity.class.getName(), widget.getString("activityName", null));
    assertEquals(activity.getString(R.string.deep_link_prefix), widget.getString("deepLinkPrefix", null));
    assertEquals(activity.getColor(R.color.color_main_accent), widget.getInt("accentColor", 0));
    assertEquals(activity.getColor(R.color.color_background), widget.getInt("backgroundColor", 0));
    assertEquals(R.drawable.large_logo, widget.getInt("iconId", 0));

    assertTrue(DownloadProviderImpl.getInstance(activity).serviceRunning);
    assertTrue(RNGoogleCastContext.getInstance().discoveryRunning);
    // Discovery follows the resumed state: pause stops it and resume starts it again.
    controller.pause();
    assertFalse(RNGoogleCastContext.getInstance().discoveryRunning);
    controller.resume();
    assertTrue(RNGoogleCastContext.getInstance().discoveryRunning);
  }

  /**
   * A VIEW intent with the given URI, or with no data when the argument is null.
   */
  private static Intent view(String data) {
    return new Intent(Intent.ACTION_VIEW, data == null ? null : Uri.parse(data));
  }

  /**
   * The launch link: the scheme taken from the app's resources, followed by "://launch".
   */
  private static String unityLink() {
    return RuntimeEnvironment.getApplication().getString(R.string.dynamic_link_unity) + "://launch";
  }

  /**
   * Expects the next started activity to be UnityPlayerActivity, with REORDER_TO_FRONT as its only
   * flag and a deepLink extra equal to the literal. getNextStartedActivity removes that intent, so
   * each call checks one launch.
   */
  private static void assertOpensUnity(MainActivity activity) {
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started.getFlags());
    assertEquals("attstats://mylink", started.getStringExtra("deepLink"));
  }

  @Test
  public void unityLinkOpensUnityScreenAtLaunchAndThroughNewIntent() {
    Intent link = view(unityLink());
    // The manifest must resolve the link to MainActivity, or the system would never deliver it
    // there.
    assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(link, 0).activityInfo.name);

    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
    assertOpensUnity(controller.get());

    // The upper-cased link still opens the screen, so matching ignores case; newIntent also makes
    // getIntent return the new intent.
    Intent upperCase = view(unityLink().toUpperCase());
    controller.newIntent(upperCase);
    assertOpensUnity(controller.get());
    assertSame(upperCase, controller.get().getIntent());
  }

  @Test
  public void otherLinksAndActionsOpenNothing() {
    // An extra path segment, another scheme and host, no data, and a plain launcher start must all
    // open nothing.
    Intent[] intents = {view(unityLink() + "/other"), view("https://example.com/launch"), view(null),
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)};
    for (Intent intent : intents) {
      ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
      controller.newIntent(intent);
      // The queue is checked once, after both the launch and newIntent, so null means neither of
      // them started an activity.
      assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
  }

  /**
   * Sets the picture-in-picture system feature on the shared package manager before launching, so
   * the activity sees the chosen support.
   */
  private static ActivityController<MainActivity> launchWithPictureInPicture(boolean supported) {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, supported);
    return Robolectric.buildActivity(MainActivity.class).setup();
  }

  @Test
  public void leavingThroughHomeEntersPictureInPicture() {
    ActivityController<MainActivity> controller = launchWithPictureInPicture(true);
    // userLeaving delivers the user-leave hint, as pressing Home does, and the activity is
    // expected to enter picture-in-picture.
    controller.userLeaving();
    assertTrue(controller.get().isInPictureInPictureMode());
  }

  @Test
  public void pictureInPictureIsRefusedWhenStoppedAlreadyInOrUnsupported() {
    ActivityController<MainActivity> stopped = launchWithPictureInPicture(true);
    // Once the activity is stopped, the hint no longer enters picture-in-picture.
    stopped.pause().stop().userLeaving();
    assertFalse(stopped.get().isInPictureInPictureMode());

    ActivityController<MainActivity> unsupported = launchWithPictureInPicture(false);
    unsupported.userLeaving();
    assertFalse(unsupported.get().isInPictureInPictureMode());

    ActivityController<MainActivity> controller = launchWithPictureInPicture(true);
    MainActivity activity = controller.get();
    Configuration config = activity.getResources().getConfiguration();
    // Reporting picture-in-picture as already on makes the next leave do nothing; after it is
    // reported off, leaving enters again.
    activity.onPictureInPictureModeChanged(true, config);
    controller.userLeaving();
    assertFalse(activity.isInPictureInPictureMode());
    activity.onPictureInPictureModeChanged(false, config);
    controller.userLeaving();
    assertTrue(activity.isInPictureInPictureMode());
  }

  @Test
  public void configurationChangeIsBroadcast() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    List<Intent> received = new ArrayList<>();
    // Collects every broadcast with the onConfigurationChanged action.
    controller.get().registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        received.add(intent);
      }
    }, new IntentFilter("onConfigurationChanged"), Context.RECEIVER_NOT_EXPORTED);

    Configuration rotated = new Configuration(controller.get().getResources().getConfiguration());
    rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
    controller.configurationChange(rotated);
    // Idling the main looper delivers the queued broadcast; exactly one is expected, carrying the
    // landscape configuration in its newConfig extra.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, received.size());
    Configuration sent = received.get(0).getParcelableExtra("newConfig", Configuration.class);
    assertEquals(Configuration.ORIENTATION_LANDSCAPE, sent.orientation);
  }
}
