// Stand-in for the MD360 VR library's MDRay: not served by a registry; nothing is drawn, so no ray is ever cast.
package com.asha.vrlib.model;

public class MDRay {
}
