// Stand-in for the MD360 VR library's BarrelDistortionConfig: not served by a registry; it keeps the options the app sets.
package com.asha.vrlib.model;

public class BarrelDistortionConfig {

    private boolean defaultEnabled;
    private float paramB;
    private float scale = 1.0f;

    public BarrelDistortionConfig setDefaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
        return this;
    }

    public BarrelDistortionConfig setParamB(float paramB) {
        this.paramB = paramB;
        return this;
    }

    public BarrelDistortionConfig setScale(float scale) {
        this.scale = scale;
        return this;
    }
}
