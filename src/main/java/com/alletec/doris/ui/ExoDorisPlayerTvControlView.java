package com.alletec.doris.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerControlView;

/**
 * The TV controller, standing as exo_controller in exo_player_view; its layout holds the
 * playerControlsConstraintLayout container.
 */
public class ExoDorisPlayerTvControlView extends PlayerControlView {

  public ExoDorisPlayerTvControlView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  /** True when the current item is live and cannot be seeked. */
  public boolean isLiveNoDvr() {
    Player player = getPlayer();
    return player != null && player.isCurrentMediaItemLive() && !player.isCurrentMediaItemSeekable();
  }
}
