package com.lorvovel.shinecon.util;

import android.support.v4.content.FileProvider;

/**
 * A separate subclass can be registered as its own provider entry in the manifest.
 */
public class CustFileProvider extends FileProvider {
}
