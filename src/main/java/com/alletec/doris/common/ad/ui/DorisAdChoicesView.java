/*
 * Shows an ad's choices icon inside a ConstraintLayout host. The view starts hidden;
 * loadAdChoicesIcon checks the icon, computes its pixel size and constraints, starts an
 * asynchronous Glide image load, makes the view visible and moves focus down if needed. Positions
 * are anchored to sibling views inside the ad overlay (the learn-more and countdown texts), so it
 * is meant to sit in that layout.
 */
package com.alletec.doris.common.ad.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.alletec.doris.common.ad.R;
import com.alletec.doris.common.ad.sdk.Advert;

@SuppressLint("ViewConstructor")
public class DorisAdChoicesView extends ConstraintLayout {

  /**
   * Lower bound on the icon width in pixels after density scaling, so small icons stay large
   * enough to see and tap.
   */
  private static final int MIN_WIDTH_PX = 50;
  private final ImageView imageAdChoices;

  @SuppressLint("ClickableViewAccessibility")
  public DorisAdChoicesView(boolean sticky, @NonNull ViewGroup parent) {
    super(parent.getContext());
    // Starts hidden, so nothing shows until an icon passes the size check in loadAdChoicesIcon.
    setVisibility(View.GONE);
    setBackgroundResource(R.drawable.ad_icon_background_selector);
    setFocusable(true);
    LayoutInflater.from(getContext()).inflate(R.layout.component_ad_choices, this);
    imageAdChoices = findViewById(R.id.image_view_ad_choices);
  }

  public void loadAdChoicesIcon(@NonNull Advert.VastIcon adChoices) {
    if (Advert.VastIcon.isEmpty(adChoices)) {
      setVisibility(View.GONE);
      return;
    }

    applyStyle(adChoices);

    // Glide loads the image asynchronously and binds the request to this view; the view is made
    // visible before the image arrives.
    Glide.with(this).load(adChoices.resourceUri).into(imageAdChoices);
    setVisibility(View.VISIBLE);

    // When the icon appears without focus, focus moves to the next view found downward from it,
    // which may be a different view.
    if (!isFocused()) {
      final View focusedView = focusSearch(FOCUS_DOWN);
      if (focusedView != null) focusedView.requestFocus();
    }
  }

  /**
   * Expects width of at least 1, which the isEmpty check in loadAdChoicesIcon guarantees before
   * this runs. A missing xPosition or yPosition centres the icon on that axis.
   */
  private void applyStyle(@NonNull Advert.VastIcon adChoices) {
    // Compute size for view with respect to aspect ratio
    final float scale = getResources().getDisplayMetrics().density;
    final int width= Math.max(MIN_WIDTH_PX, (int)(adChoices.width*scale));
    // Height keeps the icon's aspect ratio only when the width grew: width 20, height 10 at
    // density 1.0 gives width max(50, 20) = 50 and height round(10 * 50 / 20) = 25. If the width
    // did not grow, the raw height is used without density scaling.
    final int height= width > adChoices.width ? Math.round(1.0f*adChoices.height*width/adChoices.width) : adChoices.height;

    final LayoutParams lp = new LayoutParams(width, height);

    switch(adChoices.yPosition == null ? "" : adChoices.yPosition.toLowerCase()) {
      case "top":
        // "top" places the icon below the learn-more text.
        lp.topToBottom = R.id.doris_ad_learn_more_text;
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.ad_label_margin) / 2;
        if("left".equalsIgnoreCase(adChoices.xPosition)) {
          // goneTopMargin only applies while the learn-more text is GONE, so a left-top icon keeps
          // a larger gap from the top when that text is hidden.
          lp.goneTopMargin = getResources().getDimensionPixelSize(R.dimen.ad_label_margin) * 3;
        }
        break;
      case "bottom":
        // "bottom" places the icon above the ad countdown text.
        lp.bottomToTop = R.id.doris_ad_countdown_text;
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.ad_label_margin) / 2;
        break;
      default:
        // Any other or missing yPosition centres the icon vertically.
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
    }

    switch (adChoices.xPosition == null ? "" : adChoices.xPosition.toLowerCase()) {
      case "right":
        lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.ad_label_margin);
        break;
      case "left":
        lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.ad_label_margin);
        break;
      default:
        // Any other or missing xPosition centres the icon horizontally.
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        break;
    }

    // These params replace the WRAP_CONTENT params the overlay gave this view when it was added.
    setLayoutParams(lp);
  }
}
