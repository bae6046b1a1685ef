package com.fenrotec.floatview.content;

/**
 * Stand-in for the float-ball SDK's panel states: shown, hidden, or animating towards either, on
 * the left or the right.
 */
public enum QGContentState {
    ANIM_LEFT_SHOWING,
    ANIM_RIGHT_SHOWING,
    ANIM_LEFT_HIDDEN,
    ANIM_RIGHT_HIDDEN,
    LEFT_SHOW,
    RIGHT_SHOW,
    LEFT_HIDE,
    RIGHT_HIDE
}
