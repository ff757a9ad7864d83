// Stand-in for the MD360 VR library's MDHitEvent: not served by a registry; nothing is drawn, so no hit is ever made.
package com.asha.vrlib.model;

public class MDHitEvent {
}
