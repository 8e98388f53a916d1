/*
 * Bundles the display-wide ad options that the overlay reads: whether ad UI is hidden, whether the
 * ad-choices icon is enabled, and the label texts.
 */
package com.alletec.doris.common.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.common.ad.ui.AdLabels;

public class AdGlobalSettings {
  @NonNull public final AdLabels adLabels;
  public final boolean hideAdUiElements;
  public final boolean isWhyThisAdIconEnabled;

  public AdGlobalSettings(
      boolean hideAdUiElements,
      boolean isWhyThisAdIconEnabled,
      @Nullable AdLabels adLabels) {
    this.hideAdUiElements = hideAdUiElements;
    this.isWhyThisAdIconEnabled = isWhyThisAdIconEnabled;
    // A null adLabels is replaced with a default AdLabels, so the field is never null and readers
    // can call its getters without a check.
    this.adLabels = (adLabels == null ? new AdLabels() : adLabels);
  }
}
