// Stand-in for the MD360 VR library's MDDirection: not served by a registry.
package com.asha.vrlib.common;

public enum MDDirection {
    HORIZONTAL, VERTICAL
}
