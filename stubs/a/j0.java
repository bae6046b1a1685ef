package a;

/**
 * Stand-in for package a's animation events.
 */
public enum j0 {
    AnimateToFinished
}
