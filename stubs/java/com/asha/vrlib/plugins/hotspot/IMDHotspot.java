// Stand-in for the MD360 VR library's IMDHotspot: not served by a registry.
package com.asha.vrlib.plugins.hotspot;

public interface IMDHotspot {

    String getTag();
}
