/*
 * Drives the ad overlay in Robolectric and checks what it shows as progress arrives: the
 * countdown, the skip and Learn more controls, the listener callbacks, click-through launches and
 * the timed AdChoices icon. Each test builds overlays through one helper that enables and shows
 * them. It then feeds progress and idles the main looper before reading any view, because the
 * checks expect posted work to have run. Listener calls go into one list, so their order can be
 * asserted.
 */
package com.alletec.doris.common.ad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.R;
import com.alletec.doris.common.ad.sdk.Advert;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DorisAdOverlayViewTest {

  /**
   * JUnit makes a new instance for each test, so each test gets a new activity and an empty calls
   * list.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * Listener callbacks by name, in the order they arrive; every overlay built within one test
   * appends to this same list.
   */
  private final List<String> calls = new ArrayList<>();

  /**
   * Mounts a new overlay in a new FrameLayout set as content view, replacing any earlier one, then
   * wires the listener, enables, shows and idles, so callers get a visible overlay. The two flags
   * go to AdGlobalSettings in this helper's parameter order.
   */
  private DorisAdOverlayView overlay(boolean hideAdUiElements, boolean isWhyThisAdIconEnabled) {
    FrameLayout parent = new FrameLayout(activity);
    activity.setContentView(parent);
    DorisAdOverlayView overlay =
        new DorisAdOverlayView(false, parent, new AdGlobalSettings(hideAdUiElements, isWhyThisAdIconEnabled, null));
    parent.addView(overlay);
    overlay.setListener(new DorisAdOverlayView.Listener() {
      @Override public void onTouch(View view, MotionEvent event) { calls.add("touch"); }
      @Override public void onLearnMoreClick(View view) { calls.add("learnMore"); }
      @Override public void onSkipClick(View view) { calls.add("skip"); }
      @Override public void onAdChoicesClick(View view) { calls.add("adChoices"); }
    });
    // Enabling comes first because the rules test expects show to do nothing while the overlay is
    // disabled.
    overlay.setOverlayEnabled(true);
    overlay.show();
    idle();
    return overlay;
  }

  /**
   * Advances the main looper by 20 ms, running whatever the overlay posted in that time.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
  }

  private static TextView text(View overlay, int id) {
    return overlay.findViewById(id);
  }

  /**
   * Always ad 1 of 3, so only the remaining time varies and the countdown reads "Ad 1 of 3 :
   * (m:ss)".
   */
  private void progress(DorisAdOverlayView overlay, long remainingMs) {
    overlay.updateAdsProgress(1, 3, remainingMs);
    idle();
  }

  /**
   * Dispatches a single ACTION_DOWN at (1,1) and returns whether the overlay consumed it.
   */
  private boolean touchConsumed(View overlay) {
    long now = SystemClock.uptimeMillis();
    return overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
  }

  @Test
  public void overlayCountsDownOffersSkipAndLearnMoreAndReportsClicks() {
    DorisAdOverlayView overlay = overlay(false, false);
    assertEquals(View.VISIBLE, overlay.getVisibility());
    TextView countdown = text(overlay, R.id.doris_ad_countdown_text);
    TextView skipCountdown = text(overlay, R.id.doris_ad_skip_countdown_text);
    TextView skip = text(overlay, R.id.doris_ad_skip_text);
    TextView learnMore = text(overlay, R.id.doris_ad_learn_more_text);

    // A 130000 ms ad, skippable after 5000 ms. With 128000 ms left, 2000 ms have played and 3000
    // ms remain until skip, shown as "Skip in 3s"; 128 s formats as 2:08.
    overlay.setSkipOffset(130000, 5000);
    progress(overlay, 128000);
    assertEquals("Ad 1 of 3 : (2:08)", countdown.getText().toString());
    assertEquals("Skip in 3s", skipCountdown.getText().toString());
    assertEquals(View.GONE, skip.getVisibility());

    // Now 4600 ms have played, 400 ms short of the offset, yet the Skip label is expected, so less
    // than a full second left counts as none; 125.4 s shows as 2:05, with the fraction dropped.
    progress(overlay, 125400);
    assertEquals("Ad 1 of 3 : (2:05)", countdown.getText().toString());
    assertEquals(View.GONE, skipCountdown.getVisibility());
    assertEquals(View.VISIBLE, skip.getVisibility());
    assertEquals("Skip", skip.getText().toString());
    skip.performClick();

    overlay.showLearnMoreText(true);
    idle();
    assertEquals(View.VISIBLE, learnMore.getVisibility());
    assertEquals("Learn more", learnMore.getText().toString());
    learnMore.performClick();
    overlay.showLearnMoreText(false);
    idle();
    assertEquals(View.GONE, learnMore.getVisibility());

    // The touch is consumed while the overlay is enabled, and the list holds skip, learn more and
    // touch in the order they happened.
    assertTrue(touchConsumed(overlay));
    assertEquals(List.of("skip", "learnMore", "touch"), calls);

    overlay.openClickThroughUrl("https://example.com/ad");
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals(Uri.parse("https://example.com/ad"), opened.getData());

    // hide takes the overlay and each of its four texts to GONE, not just the root.
    overlay.hide();
    idle();
    for (View view : new View[] {overlay, countdown, skipCountdown, skip, learnMore}) {
      assertEquals(View.GONE, view.getVisibility());
    }
  }

  @Test
  public void overlayRules() {
    // live with hideAdUiElements hides the countdown, live without it shows it
    DorisAdOverlayView hidden = overlay(true, false);
    hidden.setIsLive(true);
    progress(hidden, 10000);
    assertEquals(View.GONE, text(hidden, R.id.doris_ad_countdown_text).getVisibility());
    // The second overlay replaces the first as content view; both append to the same calls list.
    DorisAdOverlayView live = overlay(false, false);
    live.setIsLive(true);
    progress(live, 10000);
    assertEquals(View.VISIBLE, text(live, R.id.doris_ad_countdown_text).getVisibility());

    // a negative skip offset hides both skip views
    live.setSkipOffset(30000, -1);
    progress(live, 10000);
    assertEquals(View.GONE, text(live, R.id.doris_ad_skip_countdown_text).getVisibility());
    assertEquals(View.GONE, text(live, R.id.doris_ad_skip_text).getVisibility());

    // the touch is reported either way, consumed only while enabled
    live.setOverlayEnabled(false);
    assertFalse(touchConsumed(live));
    // Only "touch" is present because nothing earlier in this test produced a callback.
    assertEquals(List.of("touch"), calls);

    // show does nothing while disabled
    live.hide();
    idle();
    live.show();
    idle();
    assertEquals(View.GONE, live.getVisibility());

    // An empty click-through URL starts no activity.
    live.openClickThroughUrl("");
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  /**
   * Builds a 20-pixel-high icon placed left and top, with fixed timing values; only its width and
   * file URI vary between calls.
   */
  private static Advert.VastIcon icon(int width, String uri) {
    return new Advert.VastIcon(width, 20, "left", "top", "AdChoices", 5000, 2000, uri, null, null);
  }

  /**
   * Writes a 30 by 20 PNG into the cache directory and returns its file URI, so the icon has a
   * real image to load; each call overwrites the same file.
   */
  private String iconFile() throws Exception {
    File file = new File(activity.getCacheDir(), "ad_choices.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return Uri.fromFile(file).toString();
  }

  @Test
  public void adChoicesIconShowsFromItsOffsetSizedPlacedAndHidesAfterItsDuration() throws Exception {
    DorisAdOverlayView overlay = overlay(false, true);
    View adChoices = overlay.findViewById(R.id.component_ad_choices);
    ImageView image = overlay.findViewById(R.id.image_view_ad_choices);
    // A 30000 ms ad without skip; time played is 30000 minus the remaining value passed to
    // progress.
    overlay.setSkipOffset(30000, -1);
    overlay.setAdChoicesIcon(icon(30, iconFile()));

    // 29000 ms left means 1000 ms played, which is too early; 28000 ms left means 2000 ms played,
    // and the icon is expected to show.
    progress(overlay, 29000);
    assertEquals(View.GONE, adChoices.getVisibility());
    progress(overlay, 28000);
    assertEquals(View.VISIBLE, adChoices.getVisibility());
    // The image arrives asynchronously, so the loop sleeps in real time and idles for up to 100
    // rounds of 20 ms until a drawable is set.
    for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
      Thread.sleep(20);
      idle();
    }
    assertNotNull(image.getDrawable());
    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) adChoices.getLayoutParams();
    // The 30 by 20 icon is expected to be laid out at 50 by 33: both sides are scaled by 5/3, and
    // the height of 33.3 is cut to 33. Left and top map to the parent's left edge and to below the
    // Learn more text.
    assertEquals(50, lp.width);
    assertEquals(33, lp.height);
    assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, lp.leftToLeft);
    assertEquals(R.id.doris_ad_learn_more_text, lp.topToBottom);

    // 22000 ms left means 8000 ms played, past the icon's window, so it is gone again.
    progress(overlay, 22000);
    assertEquals(View.GONE, adChoices.getVisibility());

    // A new icon shows at 3000 ms played. Clicking it reports "adChoices" and hides it, and it
    // stays hidden at 4000 ms played although that is still inside its window.
    overlay.setAdChoicesIcon(icon(30, iconFile()));
    progress(overlay, 27000);
    adChoices.performClick();
    assertEquals(List.of("adChoices"), calls);
    assertEquals(View.GONE, adChoices.getVisibility());
    progress(overlay, 26000);
    assertEquals(View.GONE, adChoices.getVisibility());

    // missing positions centre the icon
    overlay.setAdChoicesIcon(new Advert.VastIcon(30, 20, null, null, null, 5000, 2000, iconFile(), null, null));
    // Setting a new icon makes it show again after a click dismissed the previous one.
    progress(overlay, 27000);
    assertEquals(View.VISIBLE, adChoices.getVisibility());
    lp = (ConstraintLayout.LayoutParams) adChoices.getLayoutParams();
    assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, lp.startToStart);
    assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, lp.topToTop);
  }

  @Test
  public void adChoicesIconNeverShowsWhenEmptyOrDisabled() throws Exception {
    // A zero-width icon never shows, even at 3000 ms played, inside the window where a normal icon
    // appears.
    DorisAdOverlayView empty = overlay(false, true);
    empty.setSkipOffset(30000, -1);
    empty.setAdChoicesIcon(icon(0, iconFile()));
    progress(empty, 27000);
    assertEquals(View.GONE, empty.findViewById(R.id.component_ad_choices).getVisibility());

    // With isWhyThisAdIconEnabled false, a valid icon never shows either.
    DorisAdOverlayView disabled = overlay(false, false);
    disabled.setSkipOffset(30000, -1);
    disabled.setAdChoicesIcon(icon(30, iconFile()));
    progress(disabled, 27000);
    assertEquals(View.GONE, disabled.findViewById(R.id.component_ad_choices).getVisibility());
  }
}
