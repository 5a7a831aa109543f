/*
 * Guards its observer list and changed flag with the object's own lock. A subclass calls
 * setChanged before notifyObservers, because a notify without it returns at once.
 */
package mobi.bradelix.SantaClausKids.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the {@link Observer} objects and tells each of them about a change.
 * Every {@link #setChanged()} lets one notification through.
 */
public class Observable {
    private final List<Observer> observers = new ArrayList<Observer>();
    private boolean changed = false;

    public synchronized void addObserver(Observer o) {
        // Adding the same observer twice keeps one entry, so it is updated once per notification.
        if (!observers.contains(o))
            observers.add(o);
    }

    public synchronized void deleteObserver(Observer o) {
        observers.remove(o);
    }

    protected synchronized void setChanged() {
        changed = true;
    }

    /**
     * Notifies a copy of the observer list, so an observer may post a new state or remove itself
     * from inside update.
     */
    public void notifyObservers(Object arg) {
        Observer[] current;
        synchronized (this) {
            if (!changed)
                return;
            // The flag is cleared before the updates run, so a setChanged made inside an update
            // arms the next notification.
            changed = false;
            current = observers.toArray(new Observer[0]);
        }

        for (Observer observer : current)
            observer.update(this, arg);
    }
}
