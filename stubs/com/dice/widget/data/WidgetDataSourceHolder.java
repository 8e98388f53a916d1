// Replacement for the widget library's data source (not served here): it stores the widget
// configuration in the app's SharedPreferences.
package com.dice.widget.data;

import android.content.Context;

import com.dice.widget.model.WidgetConfiguration;

public class WidgetDataSourceHolder {
  private static final WidgetDataSourceHolder INSTANCE = new WidgetDataSourceHolder();

  public static WidgetDataSourceHolder getInstance() {
    return INSTANCE;
  }

  public UpcomingWidgetDataSource getUpcomingWidgetDataSource(Context context) {
    return new UpcomingWidgetDataSource(context);
  }

  public static class UpcomingWidgetDataSource {
    public static final String PREFERENCES = "upcoming_widget";
    private final Context context;

    UpcomingWidgetDataSource(Context context) {
      this.context = context;
    }

    public void storeConfiguration(WidgetConfiguration configuration) {
      context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
          .putString("activityName", configuration.activityName)
          .putString("deepLinkPrefix", configuration.deepLinkPrefix)
          .putInt("accentColor", configuration.accentColor)
          .putInt("backgroundColor", configuration.backgroundColor)
          .putInt("iconId", configuration.iconId)
          .apply();
    }
  }
}
