package com.lorvovel.shinecon.fragment.video;

/**
 * EventBus event asking the detail page to load and show the GDT interstitial.
 */
public class GdtIntersitialEvent {
}
