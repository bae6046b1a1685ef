package a;

/**
 * Stand-in for the tracker that package a's host reports animation events to.
 */
public interface AnimationTracker {

    void a(String viewName, j0 event, String eventName);
}
