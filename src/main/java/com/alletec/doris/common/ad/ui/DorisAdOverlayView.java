/*
 * Draws the UI over a playing ad: an "ad N of M" countdown, a skip countdown that turns into a
 * skip button, a learn-more text and an optional ad-choices icon. The host calls setSkipOffset and
 * setAdChoicesIcon, then calls updateAdsProgress repeatedly with the ad's remaining time. Elapsed
 * time is derived from that remaining time and drives the skip and icon logic. Most view changes
 * are posted to the view's message queue, so they run on the UI thread in call order, and clicks
 * and touches are forwarded to the Listener.
 */
package com.alletec.doris.common.ad.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.common.ad.R;
import com.alletec.doris.common.ad.sdk.Advert;

import java.util.Formatter;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class DorisAdOverlayView extends ConstraintLayout {

  public interface Listener {
    void onTouch(View view, MotionEvent event);

    void onLearnMoreClick(View view);

    void onSkipClick(View view);

    void onAdChoicesClick(View view);
  }

  private final AdGlobalSettings adGlobalSettings;

  private boolean isLive;
  private long adDurationMs;
  private long skipOffsetMs;
  private boolean isEnabled;
  private Advert.VastIcon adChoices;
  /**
   * Set while the skip countdown runs and cleared after focus moves once when the skip button
   * appears, so focus is taken only once per countdown.
   */
  private boolean tryGainFocus = true;

  private final TextView adsCountDownTextView;
  private final TextView learnMoreTextView;
  private final TextView skipCountDownTextView;
  private final TextView skipTextView;
  private final DorisAdChoicesView adChoicesView;

  /**
   * Shared buffer for formatter; it is cleared before each countdown string is formatted.
   */
  private final StringBuilder formatBuilder;
  private final Formatter formatter;

  private Listener listener;

  @SuppressLint("ClickableViewAccessibility")
  public DorisAdOverlayView(
      boolean sticky, @NonNull ViewGroup parent, @Nullable AdGlobalSettings adGlobalSettings
  ) {
    super(parent.getContext());
    this.adGlobalSettings = (adGlobalSettings == null ? new AdGlobalSettings(false, false, null) : adGlobalSettings);

    formatBuilder = new StringBuilder();
    formatter = new Formatter(formatBuilder, Locale.getDefault());

    LayoutInflater.from(getContext()).inflate(R.layout.doris_ad_overlay, this);

    adsCountDownTextView = findViewById(R.id.doris_ad_countdown_text);
    learnMoreTextView = findViewById(R.id.doris_ad_learn_more_text);
    skipCountDownTextView = findViewById(R.id.doris_ad_skip_countdown_text);
    skipTextView = findViewById(R.id.doris_ad_skip_text);
    adChoicesView = new DorisAdChoicesView(sticky, this);
    adChoicesView.setId(R.id.component_ad_choices);
    // Added with WRAP_CONTENT params; loading an icon replaces them with sized and positioned
    // params.
    this.addView(
        adChoicesView,
        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    learnMoreTextView.setText(this.adGlobalSettings.adLabels.getLearnMoreLabel());
    learnMoreTextView.setOnClickListener(v -> {
      if(listener != null) {
        listener.onLearnMoreClick(v);
      }
    });

    skipTextView.setOnClickListener(v -> {
          if (listener != null) {
            listener.onSkipClick(v);
          }
        }
    );

    adChoicesView.setOnClickListener(
        v -> {
          if (listener != null) {
            listener.onAdChoicesClick(v);
          }
          // Clearing adChoices as well as hiding the view stops later progress updates from
          // showing the icon again.
          hideAdChoices();
        });

    setOnTouchListener((v, event) -> {
      // Only ACTION_DOWN reaches the listener; returning true consumes the touch.
      if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
        listener.onTouch(v, event);
      }
      return isEnabled && v != learnMoreTextView && v != skipCountDownTextView && v != skipTextView && v != adChoicesView;
    });

    // Starts disabled and hidden; show() does nothing until setOverlayEnabled(true) is called.
    setOverlayEnabled(false);
    hide();
  }

  public void setIsLive(boolean isLive) {
    this.isLive = isLive;
  }

  public void setOverlayEnabled(boolean enabled) {
    isEnabled = enabled;
  }

  public boolean isOverlayEnabled() {
    return isEnabled;
  }

  public void show() {
    if (!this.isEnabled) {
      return;
    }

    this.post(() -> setVisibility(VISIBLE));
  }

  public void hide() {
    // Resets every child to GONE and drops the stored icon, so after a later show only the
    // elements set by the next progress update or showLearnMoreText reappear.
    this.post(() -> {
      setVisibility(GONE);
      learnMoreTextView.setVisibility(GONE);
      adsCountDownTextView.setVisibility(GONE);
      skipTextView.setVisibility(GONE);
      skipCountDownTextView.setVisibility(GONE);
      hideAdChoices();
    });
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void showLearnMoreText(boolean show) {
    this.post( () -> learnMoreTextView.setVisibility(show ? VISIBLE : GONE));
  }

  public void openClickThroughUrl(String clickThroughUrl) {
    // Null or zero-length URLs are ignored; anything else is opened with an ACTION_VIEW intent.
    if(TextUtils.isEmpty(clickThroughUrl)) {
      return;
    }

    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl));
    getContext().startActivity(intent);
  }

  /**
   * @param adChoices VAST Icon element.
   */
  public void setAdChoicesIcon(@Nullable Advert.VastIcon adChoices) {
    this.adChoices = adChoices;
    // A null icon also hides any icon already on screen; a non-null icon is only stored and
    // appears later through updateAdChoices.
    if(this.adChoices == null) this.post(this::hideAdChoices);
  }

  /**
   * A negative skipOffsetMs means the ad cannot be skipped and hides both skip views.
   */
  public void setSkipOffset(long adDurationMs, long skipOffsetMs) {
    this.adDurationMs = adDurationMs;
    this.skipOffsetMs = skipOffsetMs;
  }

  /**
   * timeMs is the time left in the ad; elapsed time is computed as adDurationMs minus timeMs.
   */
  public void updateAdsProgress(int currentAdNum, long totalAds, long timeMs) {
    this.post(
        () -> {
          updateAdsCountDown(currentAdNum, totalAds, timeMs);
          updateSkipCountDown(timeMs);
          updateAdChoices(timeMs);
        });
  }

  private void updateAdsCountDown(int currentAdNum, long totalAds, long timeMs) {
    // When skipped for live ads, the countdown keeps whatever text and visibility it had before.
    if (adGlobalSettings.hideAdUiElements && isLive) {
      return;
    }

    final long ads_countdown_seconds = Math.round(timeMs / 1000.0);
    final long ads_countdown_secs = ads_countdown_seconds % 60;
    // 75400 ms rounds to 75 s, giving 1 min 15 s, shown as "(1:15)"; minutes wrap at 60, so 3700 s
    // shows as "(1:40)".
    final long ads_countdown_mins = (ads_countdown_seconds / 60) % 60;

    formatBuilder.setLength(0);
    final String adsCountDownVal =
        formatter
            .format(
                "%s %d %s %d : (%d:%02d)",
                adGlobalSettings.adLabels.getAdsCountDownAdLabel(),
                currentAdNum,
                adGlobalSettings.adLabels.getAdsCountDownOfLabel(),
                totalAds,
                ads_countdown_mins,
                ads_countdown_secs)
            .toString();

    adsCountDownTextView.setText(adsCountDownVal);
    adsCountDownTextView.setVisibility(VISIBLE);
  }

  private void updateSkipCountDown(long timeMs) {
    if (skipOffsetMs < 0) {
      skipCountDownTextView.setVisibility(GONE);
      skipTextView.setVisibility(GONE);
      return;
    }
    // Elapsed ad time, rounded to whole seconds
    timeMs = Math.round((adDurationMs - timeMs) / 1000.0) * 1000;
    if (timeMs < skipOffsetMs) {
      skipCountDownTextView.setVisibility(VISIBLE);
      skipTextView.setVisibility(GONE);
      enableSkip(true);
      // With skipOffsetMs 5000 and 2000 ms elapsed, the countdown shows 3 s.
      final int skip_dur_sec = (int) ((skipOffsetMs - timeMs) / 1000.0);
      final String skip_countdown_str = String.format(
          "%s %ds", adGlobalSettings.adLabels.getSkipCountDownLabel(), skip_dur_sec);
      skipCountDownTextView.setText(skip_countdown_str);
      tryGainFocus = true;
    } else {
      skipCountDownTextView.setVisibility(GONE);
      skipTextView.setVisibility(VISIBLE);
      skipTextView.setText(adGlobalSettings.adLabels.getSkipLabel());

      // Moves focus at most once per countdown, searching downward from the skip text.
      if (tryGainFocus && !skipTextView.isFocused()) {
        tryGainFocus = false;
        View focused = skipTextView.focusSearch(FOCUS_DOWN);
        if (focused != null) {
          focused.requestFocus(FOCUS_DOWN);
        }
      }
    }
  }

  private void updateAdChoices(long timeMs) {
    if (!adGlobalSettings.isWhyThisAdIconEnabled || (adChoices == null)) {
      return;
    }

    // Elapsed ad time, rounded to whole seconds
    final long truncatedTimeMs = Math.round((adDurationMs - timeMs) / 1000.0) * 1000;
    // With offsetMs 5000 and durationMs 10000, the icon loads once elapsed time reaches 5000 and
    // is removed after 15000; removal clears adChoices, so it stays hidden until a new icon is
    // set.
    if( (adChoices.durationMs > 0) && (truncatedTimeMs > (adChoices.offsetMs + adChoices.durationMs)) ) {
      hideAdChoices();
    } else if ((truncatedTimeMs >= adChoices.offsetMs) && (adChoicesView.getVisibility() != VISIBLE)) {
      adChoicesView.loadAdChoicesIcon(adChoices);
    }
  }

  private void hideAdChoices() {
    adChoices = null;
    adChoicesView.setVisibility(GONE);
  }

  public void enableSkip(boolean enable) {
    skipTextView.setEnabled(enable);
  }
}
