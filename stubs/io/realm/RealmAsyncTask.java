/* Stand-in for Realm Java's RealmAsyncTask (see Realm): a cancelled task's callbacks do not run; not the real library. */
package io.realm;

public class RealmAsyncTask {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
