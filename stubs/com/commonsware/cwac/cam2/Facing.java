/*
 * Stand-in for the CWAC-cam2 camera library: which camera to open.
 */
package com.commonsware.cwac.cam2;

public enum Facing {
    BACK
}
