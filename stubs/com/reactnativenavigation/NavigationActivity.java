// Stand-in for the React Native host activity, which cannot run here: a plain Activity.
package com.reactnativenavigation;

import android.app.Activity;

public class NavigationActivity extends Activity {}
