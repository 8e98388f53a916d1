/*
 * Hosts the React Native navigation screens and ties native features to the activity lifecycle.
 * onCreate installs the splash screens, takes the shared Cast context, stores the widget settings,
 * handles the launch intent and starts the download service, and later intents go through the same
 * handleIntent. Start and stop are forwarded to the picture-in-picture controller, resume and
 * pause start and stop Cast state discovery, and configuration changes are rebroadcast as an
 * intent.
 */
package com.ixvotro.dicemobile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;
import androidx.media3.common.util.Log;

import com.dice.connect.RNGoogleCastContext;
import com.dice.shield.downloads.DownloadProviderImpl;
import com.dice.widget.data.WidgetDataSourceHolder;
import com.dice.widget.model.WidgetConfiguration;
import com.alletec.doris.pip.PictureInPictureController;
import com.reactnativenavigation.NavigationActivity;

import java.lang.reflect.Method;

public class MainActivity extends NavigationActivity {

    private RNGoogleCastContext rnGoogleCastContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The androidx splash screen must be installed before super.onCreate; its exit listener
        // removes the splash view at once, with no exit animation.
        SplashScreen.installSplashScreen(this).setOnExitAnimationListener(new SplashScreen.OnExitAnimationListener() {
            @Override
            public void onSplashScreenExit(SplashScreenViewProvider splashScreenViewProvider) {
                splashScreenViewProvider.remove();
            }
        });
        // The React Native splash screen is shown as well, also before super.onCreate builds the
        // activity.
        org.devio.rn.splashscreen.SplashScreen.show(this, true);

        super.onCreate(savedInstanceState);
        // Kept so onResume and onPause can start and stop discovery; those hooks skip the calls if
        // it is null.
        rnGoogleCastContext = RNGoogleCastContext.getInstance();

        initWidgetConfiguration();
        // Covers the intent that launched the activity; later intents arrive through onNewIntent.
        handleIntent(getIntent());

        DownloadProviderImpl downloadService = DownloadProviderImpl.getInstance(this);
        downloadService.startService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PictureInPictureController.getInstance().onActivityStarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rnGoogleCastContext != null) {
            rnGoogleCastContext.startCastStateDiscovery();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rnGoogleCastContext != null) {
            rnGoogleCastContext.stopCastStateDiscovery();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        PictureInPictureController.getInstance().onActivityStopped();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebroadcasts the change with the action onConfigurationChanged and the Configuration as
        // a Parcelable extra under newConfig, for any receiver registered for that action.
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        this.sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handled before setIntent, and setIntent makes later getIntent calls return this newer
        // intent instead of the launch one.
        handleIntent(intent);
        setIntent(intent);
    }

    private void handleIntent(Intent intent) {
        final String action = intent.getAction();
        final Uri data = intent.getData();

        // Only ACTION_VIEW intents are considered, with the action compared case-insensitively.
        if (Intent.ACTION_VIEW.equalsIgnoreCase(action)) {
            String launchLink = getString(R.string.dynamic_link_unity) + "://launch";
            if (data != null && data.toString().equalsIgnoreCase(launchLink)) {
                try {
                    // Loaded by name at run time, so the code compiles without that activity; a
                    // missing class is logged and the link is ignored.
                    Class<?> unityPlayerActivityClass = Class.forName("com.unity3d.player.UnityPlayerActivity");

                    Intent unityIntent = new Intent(this, unityPlayerActivityClass);
                    // Brings an already running instance of that activity to the front instead of
                    // stacking a new one.
                    unityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    unityIntent.putExtra("deepLink", "attstats://mylink");
                    startActivity(unityIntent);
                } catch (ClassNotFoundException e) {
                    Log.e("MainActivity", "Unity activity not found.", e);
                }
            }
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // This two-argument callback exists on the platform only from API 26, so super is called
        // only there; the controller is told on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        }

        PictureInPictureController.getInstance().onPictureInPictureModeChanged(this, isInPictureInPictureMode);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app, for example with the Home button, asks the controller to put this
        // activity into picture-in-picture.
        PictureInPictureController.getInstance().enterInPictureInPicture(this);
    }

    /**
     * Gathers this class's name, the deep link prefix, the accent and background colors and the
     * logo icon into one configuration and stores it with the upcoming-widget data source, which
     * is obtained with the application context.
     */
    private void initWidgetConfiguration() {
        String fullActivityWidgetName = this.getClass().getName();
        String deepLinkPrefix = getResources().getString(R.string.deep_link_prefix);
        int accentColor = getResources().getColor(R.color.color_main_accent);
        int iconId = R.drawable.large_logo;
        int backgroundColor = getResources().getColor(R.color.color_background);
        WidgetConfiguration widgetConfiguration = new WidgetConfiguration(fullActivityWidgetName, deepLinkPrefix, accentColor, backgroundColor, iconId);
        WidgetDataSourceHolder.getInstance().getUpcomingWidgetDataSource(getApplicationContext())
                .storeConfiguration(widgetConfiguration);
    }

    @SuppressWarnings("unused")
    private void initNewRelic() {
        try {
            Class<?> newRelicClass = Class.forName("com.newrelic.agent.android.NewRelic");
            Method withApplicationTokenMethod = newRelicClass.getMethod("withApplicationToken", String.class);
            Object newRelic = withApplicationTokenMethod.invoke(null, BuildConfig.NEW_RELIC_APP_TOKEN);
            Method startMethod = newRelic.getClass().getMethod("start", Context.class);
            startMethod.invoke(newRelic, getApplicationContext());
        } catch (Exception e) {
            Log.e("MainActivity", "NewRelic Exception", e);
        }
    }
}
