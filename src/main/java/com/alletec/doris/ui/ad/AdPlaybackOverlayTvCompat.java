/*
 * Shows and auto-hides a focusable play/pause button over a TV player during ad breaks, and hides
 * the main control container while an ad break runs. Ad events arrive through onAdEvent, D-pad
 * presses through dispatchKeyEvent and clicks through onClick, and all of them lead into show and
 * hide, which post visibility changes to a main-thread Handler. Nothing changes visibility until
 * setPlayer has supplied a player and setEnabled(true) has been called, and every visibility
 * change is skipped while the control view reports isLiveNoDvr.
 */
package com.alletec.doris.ui.ad;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.ui.ExoDorisPlayerTvControlView;
import com.alletec.doris.ui.R;

public class AdPlaybackOverlayTvCompat implements View.OnClickListener, DorisPlayerOutput {

    /**
     * Bound to the main looper, so the show and hide runnables touch the button on the UI thread
     * whichever thread calls show or hide.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView adPlaybackButton;
    private Player player;
    private ExoDorisPlayerTvControlView controlView;
    private boolean enabled = false;

    public AdPlaybackOverlayTvCompat(PlayerView playerView) {
        playerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(@NonNull View view) {
                // do nothing
            }

            // Detaching the player view schedules an immediate hide that replaces any pending
            // delayed one; like every hide, it does nothing unless enabled and isLiveNoDvr is
            // false.
            @Override public void onViewDetachedFromWindow(@NonNull View view) {
                hide(0);
            }
        });

        adPlaybackButton = playerView.findViewById(R.id.ad_playback_button);
        adPlaybackButton.setOnClickListener(this);
    }

    /**
     * Toggles playback. Pausing moves focus to the button so the next select press resumes, while
     * resuming leaves focus alone; nothing happens before setPlayer or while disabled.
     */
    @Override public void onClick(View view) {
        if (isEnabled()) {
            if (player.isPlaying()) {
                player.pause();
                adPlaybackButton.requestFocus();
                return;
            }

            player.play();
        }
    }

    public void setEnabled(final boolean isEnabled) {
        // Hides before clearing the flag, as hide only acts while enabled.
        if (!isEnabled) {
            hide(0);
        }
        this.enabled = isEnabled;
    }

    public void setPlayer(Player player, ExoDorisPlayerTvControlView playerControlView) {
        this.player = player;
        this.controlView = playerControlView;
    }

    /**
     * AD_BREAK_STARTED hides the controls container and shows the button, and AD_BREAK_ENDED
     * reverses both. Pause and resume swap the icon to the action a click would take next, pause
     * while playing, and restart the auto-hide timer through show. Other event types pass through
     * the switch untouched.
     */
    @Override public void onAdEvent(final DorisAdEvent dorisAdEvent) {
        switch (dorisAdEvent.event) {
            case AD_BREAK_STARTED:
                if (isEnabled() && !isLiveNoDvr()) {
                    hideControlsContainer();
                }
                show();
                break;
            case AD_RESUMED:
                show();
                adPlaybackButton.setImageResource(R.drawable.pause);
                break;
            case AD_PAUSED:
                adPlaybackButton.setImageResource(R.drawable.play);
                show();
                break;
            case AD_BREAK_ENDED:
                if (isEnabled() && !isLiveNoDvr()) {
                    showControlsContainer();
                }
                hide(0);
                break;
        }
    }

    /**
     * Restarts the 5-second auto-hide before posting the show, so each call extends visibility:
     * D-pad presses at 0 s and at 3 s hide the button at 8 s.
     */
    public void show() {
        if (isEnabled() && !isLiveNoDvr()) {
            hide(5000L);
            handler.post(showAdPlaybackButtonAction);
        }
    }

    public void hide(long delayMs) {
        if (isEnabled() && !isLiveNoDvr()) {
            // Removing first keeps at most one pending hide, so a later call replaces the earlier
            // deadline instead of adding a second one.
            handler.removeCallbacks(hideAdPlaybackButtonAction);
            handler.postDelayed(hideAdPlaybackButtonAction, delayMs);
        }
    }

    /**
     * Returns true only for an ACTION_DOWN of a D-pad arrow that arrives while the button is
     * hidden, so the host consumes that press instead of moving focus. Later presses, other keys
     * and ACTION_UP return false. Visibility is read before show, whose change lands only when the
     * posted runnable runs.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean isHandled = false;

        if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {

            // the first D-pad press only reveals the hidden button
            if (isEnabled() && !isLiveNoDvr() && !isPlaybackButtonVisible()) {
                isHandled = true;
            }

            show();
        }

        return isHandled;
    }

    /* private methods */
    private boolean isEnabled() {
        // False until setPlayer supplies a player, so every guarded method stays inert before
        // then.
        return player != null && enabled;
    }

    private boolean isLiveNoDvr() {
        return player != null && controlView != null && controlView.isLiveNoDvr();
    }

    private boolean isPlaybackButtonVisible() {
        return adPlaybackButton.getVisibility() == View.VISIBLE;
    }

    private final Runnable hideAdPlaybackButtonAction = new Runnable() {
        @Override public void run() {
            // Focus is cleared before hiding so it does not stay on an invisible view; INVISIBLE
            // keeps the button's layout space.
            adPlaybackButton.clearFocus();
            adPlaybackButton.setVisibility(View.INVISIBLE);
        }
    };

    private final Runnable showAdPlaybackButtonAction = new Runnable() {
        @Override public void run() {
            adPlaybackButton.setVisibility(View.VISIBLE);
        }
    };

    private void showControlsContainer() {
        // Looks the container up on each call, inside the control view passed to setPlayer.
        View containerView = controlView.findViewById(R.id.playerControlsConstraintLayout);
        containerView.setVisibility(View.VISIBLE);
    }

    private void hideControlsContainer() {
        View containerView = controlView.findViewById(R.id.playerControlsConstraintLayout);
        containerView.setVisibility(View.INVISIBLE);
    }
}
