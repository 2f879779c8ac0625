/* Stand-in for Google Play services maps' CameraUpdate (not served; see README): the stand-in map has no camera. */
package com.google.android.gms.maps;

public final class CameraUpdate {
}
