/*
 * Turns a projection mode number into a projection strategy for the VR library. Only the custom
 * mode 9611 yields a vertical multi-fisheye projection built with the fixed value 0.745; any other
 * mode gets null.
 */
package com.lorvovel.shinecon.ui.play;

import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.strategy.projection.MultiFishEyeProjection;

public class CustomProjectionFactory implements IMDProjectionFactory {

    public static final int CUSTOM_PROJECTION_FISH_EYE_RADIUS_VERTICAL = 9611;

    @Override
    public AbsProjectionStrategy createStrategy(int mode) {
        if (mode == CUSTOM_PROJECTION_FISH_EYE_RADIUS_VERTICAL) {
            return new MultiFishEyeProjection(0.745f, MDDirection.VERTICAL);
        }
        return null;
    }
}
