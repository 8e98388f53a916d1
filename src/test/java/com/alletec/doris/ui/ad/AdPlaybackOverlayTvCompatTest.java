/*
 * Tests the TV ad playback button over a PlayerView whose layout is bound through
 * ExoPlayerViewBinding. Ad events show or hide the button and the player controls container, set
 * its play or pause art, and let clicks toggle playback. A small SimpleBasePlayer subclass
 * supplies a ready player, plain or live without DVR, so every case runs without media. Each step
 * delivers an event or key and idles the main looper briefly before the views are read.
 */
package com.alletec.doris.ui.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.ui.DorisAdOverlayView;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.ui.ExoDorisPlayerTvControlView;
import com.alletec.doris.ui.R;
import com.alletec.doris.ui.databinding.ExoPlayerViewBinding;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPlaybackOverlayTvCompatTest {

  /** A ready player with one item, playing or paused, live without DVR when asked. */
  private static final class TestPlayer extends SimpleBasePlayer {
    /**
     * When true, the single item is live and not seekable, which
     * ExoDorisPlayerTvControlView.isLiveNoDvr reports as true.
     */
    private final boolean liveNoDvr;
    /**
     * Starts true, so the player begins playing; it changes only through handleSetPlayWhenReady.
     */
    private boolean playWhenReady = true;

    TestPlayer(boolean liveNoDvr) {
      super(Looper.getMainLooper());
      this.liveNoDvr = liveNoDvr;
    }

    /**
     * The state is rebuilt from the current fields on every read, so a stored playWhenReady change
     * shows up in isPlaying.
     */
    @Override
    protected State getState() {
      MediaItemData.Builder item = new MediaItemData.Builder("ad").setIsSeekable(!liveNoDvr);
      if (liveNoDvr) {
        // A live configuration on the item is what makes isCurrentMediaItemLive true; UNSET only
        // leaves its target offsets unspecified.
        item.setLiveConfiguration(MediaItem.LiveConfiguration.UNSET);
      }
      // Every command except COMMAND_SET_VIDEO_SURFACE is offered, so PlayerView does not hand
      // this player a video output it has no handler for. STATE_READY together with playWhenReady
      // makes isPlaying true.
      return new State.Builder()
          .setAvailableCommands(new Commands.Builder().addAllCommands().remove(COMMAND_SET_VIDEO_SURFACE).build())
          .setPlaylist(List.of(item.build()))
          .setPlayWhenReady(playWhenReady, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
          .setPlaybackState(Player.STATE_READY)
          .build();
    }

    @Override
    protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
      // Storing the flag and returning a finished future lets the base class re-read the state, so
      // each button click flips isPlaying at once.
      this.playWhenReady = playWhenReady;
      return Futures.immediateVoidFuture();
    }
  }

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * PlayerView inflates its layout when constructed; binding it exposes the ad button, the
   * controller and the containers the tests inspect.
   */
  private final PlayerView playerView = new PlayerView(activity);
  private final ExoPlayerViewBinding binding = ExoPlayerViewBinding.bind(playerView);
  /**
   * The controls container inside the controller, which the button hides while an ad break runs.
   */
  private final View controls = binding.exoController.findViewById(R.id.playerControlsConstraintLayout);

  /**
   * Sets the player view as content and attaches the player before building the button. A null
   * player skips setPlayer, which gives the no-player case. All calls share one playerView and one
   * binding.
   */
  private AdPlaybackOverlayTvCompat button(Player player, boolean enabled) {
    activity.setContentView(playerView);
    playerView.setPlayer(player);
    AdPlaybackOverlayTvCompat button = new AdPlaybackOverlayTvCompat(playerView);
    if (player != null) {
      button.setPlayer(player, (ExoDorisPlayerTvControlView) binding.exoController);
    }
    button.setEnabled(enabled);
    return button;
  }

  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /**
   * Delivers one ad event, then idles 10 ms so the button's reaction can be read.
   */
  private void event(AdPlaybackOverlayTvCompat button, DorisAdEvent.AdEvent event) {
    button.onAdEvent(new DorisAdEvent(event));
    idle(10);
  }

  /**
   * The resource id of the drawable now on the button, used to tell play art from pause art.
   */
  private int art() {
    return shadowOf(binding.adPlaybackButton.getDrawable()).getCreatedFromResId();
  }

  @Test
  public void readmeExampleRuns() {
    // README example, as written
    PlayerView playerView = new PlayerView(activity);
    activity.setContentView(playerView);
    ExoPlayer player = new ExoPlayer.Builder(activity).build();
    playerView.setPlayer(player);
    ExoPlayerViewBinding binding = ExoPlayerViewBinding.bind(playerView);
    DorisAdOverlayView adOverlay =
        new DorisAdOverlayView(false, binding.exoAdOverlay, new AdGlobalSettings(false, true, null));
    binding.exoAdOverlay.addView(adOverlay);
    AdPlaybackOverlayTvCompat adPlayback = new AdPlaybackOverlayTvCompat(playerView);
    adPlayback.setPlayer(player, (ExoDorisPlayerTvControlView) binding.exoController);
    adPlayback.setEnabled(true);
    // then, as the ad SDK reports its events and progress:
    adPlayback.onAdEvent(new DorisAdEvent(DorisAdEvent.AdEvent.AD_BREAK_STARTED));
    // The overlay is enabled before show; 28000 ms formats as 0:28 in the countdown.
    adOverlay.setOverlayEnabled(true);
    adOverlay.show();
    adOverlay.setSkipOffset(30000, 5000);
    adOverlay.updateAdsProgress(1, 2, 28000);
    // end of the example
    idle(10);
    // AD_BREAK_STARTED alone shows the button and hides the controls, even with a real ExoPlayer
    // that holds no media.
    assertEquals(View.VISIBLE, binding.adPlaybackButton.getVisibility());
    assertEquals(View.INVISIBLE,
        binding.exoController.findViewById(R.id.playerControlsConstraintLayout).getVisibility());
    TextView countdown = adOverlay.findViewById(com.alletec.doris.common.ad.R.id.doris_ad_countdown_text);
    assertEquals("Ad 1 of 2 : (0:28)", countdown.getText().toString());
    // Releases the ExoPlayer this test built.
    player.release();
  }

  @Test
  public void adEventsShowTheButtonWithItsArtAndClicksTogglePlayback() {
    TestPlayer player = new TestPlayer(false);
    AdPlaybackOverlayTvCompat button = button(player, true);
    ImageView view = binding.adPlaybackButton;

    event(button, DorisAdEvent.AdEvent.AD_BREAK_STARTED);
    assertEquals(View.VISIBLE, view.getVisibility());
    assertEquals(View.INVISIBLE, controls.getVisibility());
    // Paused shows the play art and resumed shows the pause art, so the art always offers the
    // opposite of the current state.
    event(button, DorisAdEvent.AdEvent.AD_PAUSED);
    assertEquals(com.alletec.doris.ui.R.drawable.play, art());
    event(button, DorisAdEvent.AdEvent.AD_RESUMED);
    assertEquals(com.alletec.doris.ui.R.drawable.pause, art());

    assertTrue(player.isPlaying());
    // Each click flips playback through the player, and the button also takes focus.
    view.performClick();
    assertFalse(player.isPlaying());
    assertTrue(view.isFocused());
    view.performClick();
    assertTrue(player.isPlaying());

    // Ending the break makes the button INVISIBLE, keeping its layout space, and shows the
    // controls again.
    event(button, DorisAdEvent.AdEvent.AD_BREAK_ENDED);
    assertEquals(View.INVISIBLE, view.getVisibility());
    assertEquals(View.VISIBLE, controls.getVisibility());
  }

  @Test
  public void nothingShowsWhenDisabledWithoutPlayerOrLiveWithoutDvr() {
    // Three cases: disabled, no player, and a live item without DVR. Neither the break event nor
    // an explicit show may reveal the button or hide the controls.
    AdPlaybackOverlayTvCompat[] buttons = {
        button(new TestPlayer(false), false), button(null, true), button(new TestPlayer(true), true)};
    for (AdPlaybackOverlayTvCompat button : buttons) {
      event(button, DorisAdEvent.AdEvent.AD_BREAK_STARTED);
      button.show();
      idle(10);
      assertEquals(View.INVISIBLE, binding.adPlaybackButton.getVisibility());
      assertEquals(View.VISIBLE, controls.getVisibility());
    }
  }

  @Test
  public void dpadRevealsTheHiddenButtonWhichHidesFiveSecondsAfterTheLastShow() {
    AdPlaybackOverlayTvCompat button = button(new TestPlayer(false), true);
    KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
    // A D-pad press while the button is hidden is consumed and reveals it; the same press while it
    // is visible is not consumed.
    assertTrue(button.dispatchKeyEvent(left));
    idle(10);
    assertEquals(View.VISIBLE, binding.adPlaybackButton.getVisibility());
    assertFalse(button.dispatchKeyEvent(left));

    // Calling show at about 4010 ms restarts the timer: 4000 ms later the button is still visible,
    // and 5100 ms later it is gone. So the hide comes five seconds after the latest show, not the
    // first.
    idle(4000);
    button.show();
    idle(4000);
    assertEquals(View.VISIBLE, binding.adPlaybackButton.getVisibility());
    idle(1100);
    assertEquals(View.INVISIBLE, binding.adPlaybackButton.getVisibility());
  }
}
