// Stand-in for the MD360 VR library's MD360Director (the camera of one eye): not served by a registry; it keeps the pitch the app sets.
package com.asha.vrlib;

public class MD360Director {

    private final float pitch;

    private MD360Director(Builder builder) {
        this.pitch = builder.pitch;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private float pitch;

        public Builder setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public MD360Director build() {
            return new MD360Director(this);
        }
    }
}
