// Stand-in for the MD360 VR library's AbsProjectionStrategy: not served by a registry.
package com.asha.vrlib.strategy.projection;

public abstract class AbsProjectionStrategy {
}
