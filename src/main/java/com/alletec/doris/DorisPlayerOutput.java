package com.alletec.doris;

import com.alletec.doris.entity.DorisAdEvent;

/** Receives the player's ad events. */
public interface DorisPlayerOutput {
  void onAdEvent(DorisAdEvent dorisAdEvent);
}
