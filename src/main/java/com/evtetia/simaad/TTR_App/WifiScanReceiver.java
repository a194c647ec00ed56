/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.evtetia.simaad.TTR_App;

class WifiScanReceiver {}
