/*
 * Binds the views of the exo_player_view layout to typed fields so callers can reach them without
 * repeated ID lookups. inflate inflates the layout straight into the given parent and then binds
 * that parent, so getRoot returns the parent. bind can also wrap a view that already holds the
 * layout. It looks up each required view in turn and throws naming the first absent ID, while the
 * two optional views simply stay null.
 */
package com.alletec.doris.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.ui.LabeledImageView;
import com.alletec.doris.ui.R;

public final class ExoPlayerViewBinding implements ViewBinding {
  /**
   * The view the lookups were made against; with inflate this is the parent, not the top view of
   * the inflated layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Null when the layout variant has no ad playback button, so check it before use.
   */
  @Nullable
  public final LabeledImageView adPlaybackButton;

  @NonNull
  public final FrameLayout exoAdOverlay;

  @NonNull
  public final ImageView exoArtwork;

  @NonNull
  public final ProgressBar exoBuffering;

  @NonNull
  public final AspectRatioFrameLayout exoContentFrame;

  /**
   * Typed only as View, so callers needing a controller API must cast it.
   */
  @NonNull
  public final View exoController;

  @NonNull
  public final TextView exoErrorMessage;

  @NonNull
  public final FrameLayout exoOverlay;

  @NonNull
  public final View exoShutter;

  @NonNull
  public final SubtitleView exoSubtitles;

  @Nullable
  public final TextView skipMarkTextView;

  private ExoPlayerViewBinding(@NonNull View rootView,
      @Nullable LabeledImageView adPlaybackButton, @NonNull FrameLayout exoAdOverlay,
      @NonNull ImageView exoArtwork, @NonNull ProgressBar exoBuffering,
      @NonNull AspectRatioFrameLayout exoContentFrame, @NonNull View exoController,
      @NonNull TextView exoErrorMessage, @NonNull FrameLayout exoOverlay, @NonNull View exoShutter,
      @NonNull SubtitleView exoSubtitles, @Nullable TextView skipMarkTextView) {
    this.rootView = rootView;
    this.adPlaybackButton = adPlaybackButton;
    this.exoAdOverlay = exoAdOverlay;
    this.exoArtwork = exoArtwork;
    this.exoBuffering = exoBuffering;
    this.exoContentFrame = exoContentFrame;
    this.exoController = exoController;
    this.exoErrorMessage = exoErrorMessage;
    this.exoOverlay = exoOverlay;
    this.exoShutter = exoShutter;
    this.exoSubtitles = exoSubtitles;
    this.skipMarkTextView = skipMarkTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, and the layout must attach to a parent for that
    // parent to be bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing the parent as root attaches the inflated views to it; the returned view is ignored
    // because bind works from the parent.
    inflater.inflate(R.layout.exo_player_view, parent);
    // Lookups search the parent's children in order, so if the parent already holds an earlier
    // child with one of these IDs, that match is bound.
    return bind(parent);
  }

  @NonNull
  public static ExoPlayerViewBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the view that was missing.
    int id;
    // Labeled block: any break skips the constructor and falls through to the exception below,
    // while a full pass returns from inside the block.
    missingId: {
      // optional view, may be absent in some layout variants
      LabeledImageView adPlaybackButton = ViewBindings.findChildViewById(rootView, R.id.ad_playback_button);

      id = R.id.exo_ad_overlay;
      FrameLayout exoAdOverlay = ViewBindings.findChildViewById(rootView, id);
      if (exoAdOverlay == null) {
        break missingId;
      }

      // Required views are checked in field order, so only the first missing one is reported: if
      // exo_ad_overlay is present but exo_artwork is absent, id still holds exo_artwork when the
      // break exits.
      id = R.id.exo_artwork;
      ImageView exoArtwork = ViewBindings.findChildViewById(rootView, id);
      if (exoArtwork == null) {
        break missingId;
      }

      id = R.id.exo_buffering;
      ProgressBar exoBuffering = ViewBindings.findChildViewById(rootView, id);
      if (exoBuffering == null) {
        break missingId;
      }

      id = R.id.exo_content_frame;
      AspectRatioFrameLayout exoContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (exoContentFrame == null) {
        break missingId;
      }

      id = R.id.exo_controller;
      View exoController = ViewBindings.findChildViewById(rootView, id);
      if (exoController == null) {
        break missingId;
      }

      id = R.id.exo_error_message;
      TextView exoErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (exoErrorMessage == null) {
        break missingId;
      }

      id = R.id.exo_overlay;
      FrameLayout exoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (exoOverlay == null) {
        break missingId;
      }

      id = R.id.exo_shutter;
      View exoShutter = ViewBindings.findChildViewById(rootView, id);
      if (exoShutter == null) {
        break missingId;
      }

      id = R.id.exo_subtitles;
      SubtitleView exoSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (exoSubtitles == null) {
        break missingId;
      }

      // optional view, may be absent in some layout variants
      TextView skipMarkTextView = ViewBindings.findChildViewById(rootView, R.id.skipMarkTextView);

      // Reached only when all nine required views were found; the two optional ones may be null.
      return new ExoPlayerViewBinding(rootView, adPlaybackButton, exoAdOverlay, exoArtwork,
          exoBuffering, exoContentFrame, exoController, exoErrorMessage, exoOverlay, exoShutter,
          exoSubtitles, skipMarkTextView);
    }
    // Turns the numeric ID into its resource name, in the package:id/name form, for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
