// Stand-in for the MD360 VR library's MD360DirectorFactory: not served by a registry; MDVRLibrary asks it for one director per eye.
package com.asha.vrlib;

public abstract class MD360DirectorFactory {

    public abstract MD360Director createDirector(int index);
}
