/*
 * Immutable holders for an ad's clickable icon, its click-through targets and the fallback image
 * shown for that icon. The static helpers treat a null holder, or one with missing key values, as
 * empty, so callers can pass nullable values straight in. The overlay keeps a VastIcon, and
 * DorisAdChoicesView sizes and places its view from the icon's width, height and positions.
 */
package com.alletec.doris.common.ad.sdk;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public final class Advert {

  public static class ClickFallbackImage {
    public final int height;
    public final String altText;
    public final String creativeType;
    public final String resourceUrl;
    public final int width;

    public ClickFallbackImage(
        int width,
        int height,
        @Nullable String altText,
        @Nullable String creativeType,
        @Nullable String resourceUrl) {
      this.width = width;
      this.height = height;
      this.altText = altText;
      this.creativeType = creativeType;
      this.resourceUrl = resourceUrl;
    }
  }

  public static class ClickThrough {
    public final String[] clickAnalyticUrls;
    public final String clickThroughUrl;
    public final String[] tapAnalyticUrls;

    public ClickThrough(
        @Nullable String clickThroughUrl,
        @Nullable String[] clickAnalyticUrls,
        @Nullable String[] tapAnalyticUrls) {
      this.clickThroughUrl = clickThroughUrl;
      this.clickAnalyticUrls = clickAnalyticUrls;
      this.tapAnalyticUrls = tapAnalyticUrls;
    }

    /**
     * Empty when the holder is null or its URL is null or has zero length; the analytic URL arrays
     * are not checked.
     */
    public static boolean isEmpty(@Nullable ClickThrough clickThrough) {
      return (clickThrough == null) || TextUtils.isEmpty(clickThrough.clickThroughUrl);
    }
  }

  public static class VastIcon {
    public final ClickFallbackImage clickFallbackImage;
    public final ClickThrough clickThrough;
    /**
     * The overlay hides the icon once elapsed ad time passes offsetMs plus durationMs; a value of
     * zero or less keeps it up with no time limit.
     */
    public final long durationMs;
    public final int height;
    /**
     * Elapsed ad time at which the overlay first shows the icon.
     */
    public final long offsetMs;
    public final String resourceUri;
    public final int width;
    /**
     * DorisAdChoicesView matches "left" or "right" and "top" or "bottom" on yPosition, ignoring
     * case; any other value, or null, centres the icon on that axis.
     */
    public final String xPosition;
    public final String yPosition;
    public final String altText;

    public VastIcon(
        int width,
        int height,
        @Nullable String xPosition,
        @Nullable String yPosition,
        @Nullable String altText,
        long durationMs,
        long offsetMs,
        @Nullable String resourceUri,
        @Nullable ClickThrough clickThrough,
        @Nullable ClickFallbackImage clickFallbackImage) {
      this.width = width;
      this.height = height;
      this.xPosition = xPosition;
      this.yPosition = yPosition;
      this.altText = altText;
      this.durationMs = durationMs;
      this.offsetMs = offsetMs;
      this.resourceUri = resourceUri;
      this.clickThrough = clickThrough;
      this.clickFallbackImage = clickFallbackImage;
    }

    /**
     * Needs the fallback image's own width and height to be at least 1; the icon's size is not
     * checked here.
     */
    public static boolean isEmptyFallback(@Nullable VastIcon vastIcon) {
      ClickFallbackImage clickFallbackImage = ((vastIcon == null) ? null : vastIcon.clickFallbackImage);
      return (clickFallbackImage == null) || (clickFallbackImage.width < 1) || (clickFallbackImage.height < 1);
    }

    /**
     * A width or height below 1 counts as empty, so a zero-sized icon is never laid out or loaded.
     */
    public static boolean isEmpty(@Nullable VastIcon vastIcon) {
      return (vastIcon == null) || (vastIcon.width < 1) || (vastIcon.height < 1);
    }
  }
}
