/*
 * Stand-in for Realm's Java API (io.realm), written for this app: Realm's own library needs an
 * Android-only native store and a Gradle bytecode transformer, which this Maven/Robolectric build
 * can't run. This one keeps the rows in memory, shared by every instance in the process, and
 * offers only the calls the app makes.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Realm {

    private static final List<RealmObject> rows = new ArrayList<>();

    /**
     * Starts an empty store for the process.
     */
    public static void init(Context context) {
        synchronized (rows) {
            rows.clear();
        }
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E row = clazz.getDeclaredConstructor().newInstance();
            synchronized (rows) {
                rows.add(row);
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " has no public no-argument constructor", e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> found = new ArrayList<>();
        synchronized (rows) {
            for (RealmObject row : rows) {
                if (row.getClass() == clazz) found.add(clazz.cast(row));
            }
        }
        return new RealmQuery<>(found);
    }

    /**
     * Runs the transaction on the stored rows, so its changes are what later queries see.
     */
    public void executeTransactionAsync(Transaction transaction) {
        // Runs now on the calling thread; Realm uses a background thread.
        transaction.execute(this);
    }

    public void close() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
