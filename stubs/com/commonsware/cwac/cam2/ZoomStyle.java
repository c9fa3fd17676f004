/*
 * Stand-in for the CWAC-cam2 camera library: how zoom is offered.
 */
package com.commonsware.cwac.cam2;

public enum ZoomStyle {
    SEEKBAR
}
