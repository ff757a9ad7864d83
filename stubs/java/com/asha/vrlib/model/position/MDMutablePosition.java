// Stand-in for the MD360 VR library's MDMutablePosition: not served by a registry; it keeps the place the app sets.
package com.asha.vrlib.model.position;

import com.asha.vrlib.model.MDPosition;

public class MDMutablePosition extends MDPosition {

    private float x;
    private float y;
    private float z;
    private float[] rotationMatrix;

    public static MDMutablePosition newInstance() {
        return new MDMutablePosition();
    }

    public MDMutablePosition setX(float x) {
        this.x = x;
        return this;
    }

    public MDMutablePosition setY(float y) {
        this.y = y;
        return this;
    }

    public MDMutablePosition setZ(float z) {
        this.z = z;
        return this;
    }

    public void setRotationMatrix(float[] rotationMatrix) {
        this.rotationMatrix = rotationMatrix.clone();
    }
}
