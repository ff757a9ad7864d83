// Stand-in for the MD360 VR library's MDDirectorCamUpdate: not served by a registry; the app only declares a field of this type.
package com.asha.vrlib;

public class MDDirectorCamUpdate {
}
