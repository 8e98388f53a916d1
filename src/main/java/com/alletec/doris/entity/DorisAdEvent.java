/*
 * An immutable value holding one of four ad event kinds, passed to ad event listeners.
 */
package com.alletec.doris.entity;

public class DorisAdEvent {

  public enum AdEvent {
    AD_BREAK_STARTED,
    AD_RESUMED,
    AD_PAUSED,
    AD_BREAK_ENDED
  }

  public final AdEvent event;

  public DorisAdEvent(AdEvent event) {
    this.event = event;
  }
}
