package com.ixvotro.dicemobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.dice.connect.RNGoogleCastContext;
import com.dice.shield.downloads.DownloadProviderImpl;
import com.dice.widget.data.WidgetDataSourceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void launchShowsSplashStoresWidgetConfigurationStartsDownloadsAndCastsWhileResumed() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();

    Dialog splash = ShadowDialog.getLatestDialog();
    assertTrue(splash.isShowing());
    assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

    SharedPreferences widget = activity.getSharedPreferences(
        WidgetDataSourceHolder.UpcomingWidgetDataSource.PREFERENCES, Context.MODE_PRIVATE);
    assertEquals(MainActivity.class.getName(), widget.getString("activityName", null));
    assertEquals(activity.getString(R.string.deep_link_prefix), widget.getString("deepLinkPrefix", null));
    assertEquals(activity.getColor(R.color.color_main_accent), widget.getInt("accentColor", 0));
    assertEquals(activity.getColor(R.color.color_background), widget.getInt("backgroundColor", 0));
    assertEquals(R.drawable.large_logo, widget.getInt("iconId", 0));

    assertTrue(DownloadProviderImpl.getInstance(activity).serviceRunning);
    assertTrue(RNGoogleCastContext.getInstance().discoveryRunning);
    controller.pause();
    assertFalse(RNGoogleCastContext.getInstance().discoveryRunning);
    controller.resume();
    assertTrue(RNGoogleCastContext.getInstance().discoveryRunning);
  }
}
