// Replacement for the widget library's model (not served here): what the home-screen widget needs.
package com.dice.widget.model;

public class WidgetConfiguration {
  public final String activityName;
  public final String deepLinkPrefix;
  public final int accentColor;
  public final int backgroundColor;
  public final int iconId;

  public WidgetConfiguration(
      String activityName, String deepLinkPrefix, int accentColor, int backgroundColor, int iconId) {
    this.activityName = activityName;
    this.deepLinkPrefix = deepLinkPrefix;
    this.accentColor = accentColor;
    this.backgroundColor = backgroundColor;
    this.iconId = iconId;
  }
}
