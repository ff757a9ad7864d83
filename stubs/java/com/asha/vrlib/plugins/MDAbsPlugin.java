// Stand-in for the MD360 VR library's MDAbsPlugin: not served by a registry; the common type of what MDVRLibrary.addPlugin takes.
package com.asha.vrlib.plugins;

public abstract class MDAbsPlugin {
}
