package com.fenrotec.floatview.logo;

/**
 * Stand-in for the float-ball SDK's logo states: the side of the screen the logo opens from.
 */
public enum QGLogoState {
    LOGO_LEFT_OPEN,
    LOGO_RIGHT_OPEN
}
