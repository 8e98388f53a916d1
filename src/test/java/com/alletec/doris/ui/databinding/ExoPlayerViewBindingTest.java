/*
 * Checks the view binding for the player layout. inflate adds the layout into a given parent and
 * returns that parent as root, and bind maps each field to the view with the same id. Optional
 * views may be absent and then bind as null, while a missing required view fails with a
 * NullPointerException naming its id.
 */
package com.alletec.doris.ui.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.ui.PlayerView;

import com.alletec.doris.ui.ExoDorisPlayerTvControlView;
import com.alletec.doris.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerViewBindingTest {

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test
  public void inflateAndBindReturnEveryViewOfThePlayerLayout() {
    FrameLayout parent = new FrameLayout(activity);
    // getRoot is the parent itself, so the layout's views are added straight into it rather than
    // under a root of their own.
    ExoPlayerViewBinding inflated = ExoPlayerViewBinding.inflate(LayoutInflater.from(activity), parent);
    assertSame(parent, inflated.getRoot());
    assertSame(parent.findViewById(R.id.exo_artwork), inflated.exoArtwork);
    assertSame(parent.findViewById(R.id.ad_playback_button), inflated.adPlaybackButton);
    assertSame(parent.findViewById(R.id.skipMarkTextView), inflated.skipMarkTextView);

    PlayerView playerView = new PlayerView(activity);
    ExoPlayerViewBinding bound = ExoPlayerViewBinding.bind(playerView);
    // All eleven fields; each must carry an id and be exactly the view that PlayerView's
    // findViewById returns for that id.
    View[] views = {bound.adPlaybackButton, bound.exoAdOverlay, bound.exoArtwork, bound.exoBuffering,
        bound.exoContentFrame, bound.exoController, bound.exoErrorMessage, bound.exoOverlay,
        bound.exoShutter, bound.exoSubtitles, bound.skipMarkTextView};
    for (View view : views) {
      assertTrue(view.getId() != View.NO_ID && playerView.findViewById(view.getId()) == view);
    }
    // bind yields the TV control view as the controller, which the ad button test casts to.
    assertTrue(bound.exoController instanceof ExoDorisPlayerTvControlView);
  }

  /**
   * Detaches the first view with this id from its own parent; the id must be present.
   */
  private static void remove(ViewGroup root, int id) {
    View view = root.findViewById(id);
    ((ViewGroup) view.getParent()).removeView(view);
  }

  @Test
  public void bindNamesAMissingRequiredViewAndAcceptsMissingOptionalOnes() {
    FrameLayout parent = new FrameLayout(activity);
    ExoPlayerViewBinding.inflate(LayoutInflater.from(activity), parent);
    // The ad button and skip mark views are optional: bind still succeeds and leaves both fields
    // null.
    remove(parent, R.id.ad_playback_button);
    remove(parent, R.id.skipMarkTextView);
    ExoPlayerViewBinding binding = ExoPlayerViewBinding.bind(parent);
    assertNull(binding.adPlaybackButton);
    assertNull(binding.skipMarkTextView);

    // The artwork view is required, so bind throws, and the message gives its full resource name.
    remove(parent, R.id.exo_artwork);
    NullPointerException missing = assertThrows(NullPointerException.class, () -> ExoPlayerViewBinding.bind(parent));
    assertEquals("Missing required view with ID: com.ixvotro.dicemobile:id/exo_artwork", missing.getMessage());
  }
}
