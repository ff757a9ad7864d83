// Stand-in for the MD360 VR library's MDView: not served by a registry; see MDAbsView.
package com.asha.vrlib.plugins.hotspot;

import com.asha.vrlib.model.MDViewBuilder;

public class MDView extends MDAbsView {

    public MDView(MDViewBuilder builder) {
        super(builder);
    }
}
