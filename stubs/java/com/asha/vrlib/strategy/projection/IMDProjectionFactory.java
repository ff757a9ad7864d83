// Stand-in for the MD360 VR library's IMDProjectionFactory: not served by a registry; MDVRLibrary asks it for each projection mode it switches to.
package com.asha.vrlib.strategy.projection;

public interface IMDProjectionFactory {

    AbsProjectionStrategy createStrategy(int mode);
}
