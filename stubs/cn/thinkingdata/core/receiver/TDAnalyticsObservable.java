package cn.thinkingdata.core.receiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ThinkingData's observable: tells its observers of each instance's start.
 */
public final class TDAnalyticsObservable {

    public interface Observer {
        void onSdkInitCalled(String token);
    }

    private static final TDAnalyticsObservable INSTANCE = new TDAnalyticsObservable();

    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();

    public static TDAnalyticsObservable getInstance() {
        return INSTANCE;
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void onSdkInitCalled(String token) {
        for (Observer observer : observers) {
            observer.onSdkInitCalled(token);
        }
    }
}
