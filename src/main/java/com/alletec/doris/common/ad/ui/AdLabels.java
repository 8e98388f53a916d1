/*
 * Holds the five fixed texts of the ad overlay and exposes them through getters only; every field
 * is final and set once in the constructor, so an instance never changes.
 */
package com.alletec.doris.common.ad.ui;

/** Texts of the ad overlay; the no-arg constructor gives the English defaults. */
public class AdLabels {
  private final String learnMoreLabel;
  private final String adsCountDownAdLabel;
  private final String adsCountDownOfLabel;
  private final String skipCountDownLabel;
  private final String skipLabel;

  /**
   * This is the only constructor, so every instance carries these same texts.
   */
  public AdLabels() {
    learnMoreLabel = "Learn more";
    adsCountDownAdLabel = "Ad";
    adsCountDownOfLabel = "of";
    skipCountDownLabel = "Skip in";
    skipLabel = "Skip";
  }

  public String getLearnMoreLabel() {
    return learnMoreLabel;
  }

  public String getAdsCountDownAdLabel() {
    return adsCountDownAdLabel;
  }

  public String getAdsCountDownOfLabel() {
    return adsCountDownOfLabel;
  }

  public String getSkipCountDownLabel() {
    return skipCountDownLabel;
  }

  public String getSkipLabel() {
    return skipLabel;
  }
}
