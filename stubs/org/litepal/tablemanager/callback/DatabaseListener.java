/* Stand-in for LitePal's DatabaseListener (see org.litepal.LitePal); not the real library. */
package org.litepal.tablemanager.callback;

public interface DatabaseListener {
    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);
}
