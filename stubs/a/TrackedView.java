package a;

/**
 * Stand-in for the view that package a's host animates.
 */
public interface TrackedView {

    String getName();
}
