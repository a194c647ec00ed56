/*
 * An unchanged FileProvider subclass, so the app has its own provider class.
 */
package com.evtetia.simaad.TTR_App;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
