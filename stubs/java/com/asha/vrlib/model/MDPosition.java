// Stand-in for the MD360 VR library's MDPosition: not served by a registry.
package com.asha.vrlib.model;

import com.asha.vrlib.model.position.MDMutablePosition;

public abstract class MDPosition {

    public static MDMutablePosition newInstance() {
        return new MDMutablePosition();
    }
}
