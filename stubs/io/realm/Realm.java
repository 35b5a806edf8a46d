/*
 * Stand-in for Realm Java (io.realm): a plain replacement, not the real library, whose native
 * runtime only loads on Android. Each realm file's objects are held in memory and written to the
 * file (Java serialization) after every transaction; a failed transaction reloads the file. Async
 * transactions run on one background thread with their callbacks on the main thread; opening with
 * a newer schema version than the file holds runs the configured migration. Only the members this
 * app calls.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static Context context;

    final Store store;
    private boolean closed;

    Realm(Store store) {
        this.store = store;
    }

    /** Releases this instance; the realm's objects stay in its store. */
    public void close() {
        // Only sets a flag, so this stub's instance keeps working after close; Realm Java throws
        // IllegalStateException when a closed instance is used.
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /** A new process: realms are read from their files again. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        synchronized (STORES) {
            STORES.clear();
        }
    }

    public static Realm getInstance(RealmConfiguration config) {
        // If init was never called, context is null and this throws NullPointerException; Realm
        // Java throws IllegalStateException instead.
        File file = new File(context.getFilesDir(), config.name);
        synchronized (STORES) {
            Store store = STORES.get(file.getPath());
            if (store == null) {
                store = new Store(file);
                STORES.put(file.getPath(), store);
            }
            store.open(config);
            return new Realm(store);
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        final RealmAsyncTask task = new RealmAsyncTask();
        WORKER.execute(() -> {
            Throwable failure = null;
            List<Runnable> updates = new ArrayList<>();
            synchronized (store) {
                try {
                    transaction.execute(new Realm(store));
                    store.save();
                    updates = store.refreshWatched();
                } catch (Throwable e) {
                    failure = e;
                    store.load();
                }
            }
            final Throwable error = failure;
            final List<Runnable> changes = updates;
            // Callbacks always go to the main thread in this stub; Realm Java delivers them on the
            // looper of the thread that started the transaction.
            onMain(() -> {
                for (Runnable change : changes) {
                    change.run();
                }
                if (task.isCancelled()) {
                    return;
                }
                if (error == null && onSuccess != null) {
                    onSuccess.onSuccess();
                } else if (error != null && onError != null) {
                    onError.onError(error);
                }
            });
        });
        return task;
    }

    /** A new managed object of the class; its RealmList fields start empty. */
    public <E extends RealmObject> E createObject(Class<E> type) {
        // No write transaction is required here; Realm Java throws IllegalStateException when an
        // object is created outside one.
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == RealmList.class) {
                    field.setAccessible(true);
                    field.set(object, new RealmList<>());
                }
            }
            synchronized (store) {
                store.table(type.getSimpleName()).add(object);
            }
            object.store = store;
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(store, type);
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void inBackground(Runnable runnable) {
        WORKER.execute(runnable);
    }

    /** One realm file: its schema version and its objects, by class name. */
    static final class Store {
        private final File file;
        private long version = -1;
        private HashMap<String, ArrayList<RealmObject>> tables = new HashMap<>();
        private final List<RealmResults<?>> watched = new ArrayList<>();

        Store(File file) {
            this.file = file;
        }

        synchronized void open(RealmConfiguration config) {
            if (version < 0 && file.exists()) {
                load();
            }
            if (version >= 0 && config.schemaVersion > version && config.migration != null) {
                config.migration.migrate(new DynamicRealm(this), version, config.schemaVersion);
            }
            // A configured version lower than the file's is silently kept at the file's version,
            // and a higher one with no migration is just recorded. Realm Java throws in the first
            // case, and in the second when the schema has changed.
            if (config.schemaVersion > version) {
                version = config.schemaVersion;
                save();
            }
        }

        ArrayList<RealmObject> table(String className) {
            ArrayList<RealmObject> table = tables.get(className);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(className, table);
            }
            return table;
        }

        /** The model class of that name, found beside the classes already stored. */
        Class<?> modelClass(String className) {
            for (ArrayList<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    try {
                        return Class.forName(object.getClass().getPackage().getName() + "." + className);
                    } catch (ClassNotFoundException e) {
                        break;
                    }
                }
            }
            throw new IllegalArgumentException("No model class " + className);
        }

        synchronized void remove(RealmObject object) {
            table(object.getClass().getSimpleName()).remove(object);
        }

        void save() {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeLong(version);
                out.writeObject(tables);
            } catch (Exception e) {
                throw new IllegalStateException(file.getPath(), e);
            }
        }

        @SuppressWarnings("unchecked")
        void load() {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                version = in.readLong();
                tables = (HashMap<String, ArrayList<RealmObject>>) in.readObject();
            } catch (Exception e) {
                throw new IllegalStateException(file.getPath(), e);
            }
            for (ArrayList<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    object.store = this;
                }
            }
        }

        synchronized void watch(RealmResults<?> results) {
            if (!watched.contains(results)) {
                watched.add(results);
            }
        }

        synchronized void unwatch(RealmResults<?> results) {
            watched.remove(results);
        }

        /** After a commit, results with change listeners run their query again. */
        synchronized List<Runnable> refreshWatched() {
            List<Runnable> updates = new ArrayList<>();
            for (RealmResults<?> results : watched) {
                updates.add(results.refresh());
            }
            return updates;
        }
    }
}
