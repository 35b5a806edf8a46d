/*
 * A demo screen that runs the same create, add, update, delete and select steps against raw SQLite
 * through a helper, greenDAO through DbController, Realm and LitePal. It also stores a password in
 * shared preferences, writes and reads a private file cache, and loads a bitmap through an LRU
 * memory cache. onCreate opens the DbController, the shared-preference util, a Realm instance and
 * the memory cache, then routes the buttons registered there to onClick, which picks one private
 * method per view id. Realm writes run asynchronously and report back through toasts. onStop
 * cancels the stored pending write, and onDestroy closes the Realm opened in onCreate.
 */
package com.chinaums.basic.storageDemo;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.chinaums.basic.BaseActivity;
import com.chinaums.basic.MyApplication;
import com.chinaums.basic.R;
import com.chinaums.basic.storageDemo.greendao.dao.bean.StaffBean;
import com.chinaums.basic.storageDemo.greendao.dao.controller.DbController;
import com.chinaums.basic.storageDemo.litapal.LitePalTable;
import com.chinaums.basic.storageDemo.realm.activity.ListViewActivity;
import com.chinaums.basic.storageDemo.realm.activity.RecyclerViewActivity;
import com.chinaums.basic.storageDemo.realm.bean.Merchant;
import com.chinaums.basic.storageDemo.realm.bean.UserBean;
import com.chinaums.common.utils.UMSSharedPrefUtil;
import com.chinaums.common.utils.UMSToastUtil;
import com.chinaums.storage_utils.databaseStorage.UMSSqliteHelper;
import com.chinaums.storage_utils.localStorage.LocalStorageUtil;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.callback.DatabaseListener;

public class StorageActivity extends BaseActivity implements View.OnClickListener {
    private DbController dbController;
    /**
     * Set by greendaoAdd. greendaoUpdate passes staffBean2 from the most recent add, so it stays
     * null until add has run at least once.
     */
    private StaffBean staffBean1, staffBean2, staffBean3;

    /**
     * Stays null until sqliteCreate runs. The other SQLite actions check it and return without a
     * message while it is null.
     */
    private UMSSqliteHelper umsSqliteHelper;
    private SQLiteDatabase sqLiteDatabase;

    private TextInputLayout textInputLayout;
    private EditText editText;

    private ImageView lruIV;
    /**
     * Built once in onCreate by LocalStorageUtil.initMemory and passed to loadBitmap each time the
     * LRU button is pressed.
     */
    private LruCache<String, Bitmap> mMemoryCache;

    private Realm mRealm;
    /**
     * Holds the most recent async write from realmAdd or realmUpdate so that onStop can cancel it.
     * The task started by realmDelete is not kept here.
     */
    private RealmAsyncTask transaction;
    /**
     * Keeps the latest async query so realmSelect can detach its listeners before starting a new
     * query.
     */
    private RealmResults<UserBean> realmUsers;

    /**
     * Created with the name "lock". lock writes under the key "code" and unlock reads the same
     * key.
     */
    private UMSSharedPrefUtil umsSharedPrefUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);
        dbController = DbController.getInstance(this);
        umsSharedPrefUtil = new UMSSharedPrefUtil("lock");
        // This Realm belongs to the UI thread and is closed in onDestroy. Async transactions
        // receive their own Realm in execute and do not use this one.
        mRealm = Realm.getInstance(MyApplication.getConfig());
        mMemoryCache = LocalStorageUtil.initMemory();

        editText = findViewById(R.id.commandET);
        textInputLayout = findViewById(R.id.commandTL);
        lruIV = findViewById(R.id.lru_iv);

        textInputLayout.setHint("请输入解锁口令");
        textInputLayout.setCounterEnabled(true);
        // 16 matches the upper limit that lock() enforces. The counter only displays the count and
        // does not stop longer input, so the check in lock() is the real limit.
        textInputLayout.setCounterMaxLength(16);
        editText.setFocusableInTouchMode(true);
        // A successful lock() turns the hint off. Gaining focus again turns it back on with the
        // same text.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    textInputLayout.setHintEnabled(true);
                    textInputLayout.setHint("请输入解锁口令");
                }
            }
        });


        findViewById(R.id.sq_create_database).setOnClickListener(this);
        findViewById(R.id.sq_add_data).setOnClickListener(this);
        findViewById(R.id.sq_update_data).setOnClickListener(this);
        findViewById(R.id.sq_delete_data).setOnClickListener(this);
        findViewById(R.id.sq_select_data).setOnClickListener(this);
        findViewById(R.id.greendao_create_database).setOnClickListener(this);
        findViewById(R.id.greendao_add_data).setOnClickListener(this);
        findViewById(R.id.greendao_update_data).setOnClickListener(this);
        findViewById(R.id.greendao_delete_data).setOnClickListener(this);
        findViewById(R.id.greendao_select_data).setOnClickListener(this);
        findViewById(R.id.realm_create_database).setOnClickListener(this);
        findViewById(R.id.realm_add_data).setOnClickListener(this);
        findViewById(R.id.realm_update_data).setOnClickListener(this);
        findViewById(R.id.realm_delete_data).setOnClickListener(this);
        findViewById(R.id.realm_select_data).setOnClickListener(this);
        findViewById(R.id.realm_listView).setOnClickListener(this);
        findViewById(R.id.realm_recyclerView).setOnClickListener(this);
        findViewById(R.id.litepal_create_database).setOnClickListener(this);
        findViewById(R.id.litepal_add_data).setOnClickListener(this);
        findViewById(R.id.litepal_update_data).setOnClickListener(this);
        findViewById(R.id.litepal_delete_data).setOnClickListener(this);
        findViewById(R.id.litepal_select_data).setOnClickListener(this);
        findViewById(R.id.sp_lock).setOnClickListener(this);
        findViewById(R.id.sp_unlock).setOnClickListener(this);
        // The input field is registered here too, because lock() makes it unfocusable and a tap
        // must restore focus.
        findViewById(R.id.commandET).setOnClickListener(this);

        findViewById(R.id.storage_btn).setOnClickListener(this);
        findViewById(R.id.read_btn).setOnClickListener(this);
        findViewById(R.id.lru_btn).setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sq_create_database:
                sqliteCreate();
                break;
            case R.id.sq_add_data:
                sqliteAdd();
                break;
            case R.id.sq_update_data:
                sqliteUpdate();
                break;
            case R.id.sq_delete_data:
                sqliteDelete();
                break;
            case R.id.sq_select_data:
                sqliteSelect();
                break;
            case R.id.greendao_create_database:
                greendaoCreate();
                break;
            case R.id.greendao_add_data:
                greendaoAdd();
                break;
            case R.id.greendao_update_data:
                greendaoUpdate();
                break;
            case R.id.greendao_delete_data:
                greendaoDelete();
                break;
            case R.id.greendao_select_data:
                greendaoSelect();
                break;
            case R.id.realm_create_database:
                realmCreate();
                break;
            case R.id.realm_add_data:
                realmAdd();
                break;
            case R.id.realm_update_data:
                realmUpdate();
                break;
            case R.id.realm_delete_data:
                realmDelete();
                break;
            case R.id.realm_select_data:
                realmSelect();
                break;
            case R.id.realm_listView:
                startActivity(new Intent(this, ListViewActivity.class));
                break;
            case R.id.realm_recyclerView:
                startActivity(new Intent(this, RecyclerViewActivity.class));
                break;
            case R.id.litepal_create_database:
                litePalCreate();
                break;
            case R.id.litepal_add_data:
                // Adds a row with id 1 and address "shanghai". Update changes the address to
                // "suzhou", and delete removes rows with "suzhou", so pressing delete before
                // update removes nothing.
                litePalAdd(1,"小白","password","12345678910","shanghai");
                break;
            case R.id.litepal_update_data:
                litePalUpdate(1,"小白","","12345678901","suzhou");
                break;
            case R.id.litepal_delete_data:
                litePalDelete("suzhou");
                break;
            case R.id.litepal_select_data:
                litePalSelect();
                break;
            case R.id.sp_lock:
                lock();
                break;
            case R.id.sp_unlock:
                unlock();
                break;
            case R.id.commandET:
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                break;
            case R.id.storage_btn:
                // Writes "demoTest" to test.txt in private mode. read_btn reads the same file name
                // back and shows it.
                LocalStorageUtil.setCache("demoTest", this, "test.txt", Context.MODE_PRIVATE);
                break;
            case R.id.read_btn:
                UMSToastUtil.showToast(LocalStorageUtil.getCache(this, "test.txt"));
                break;
            case R.id.lru_btn:
                // Uses the key "test" and a size of 80 by 80 for the app icon, shown in lruIV.
                LocalStorageUtil.loadBitmap(this,mMemoryCache, R.drawable.app_icon, "test", lruIV, 80, 80);


        }
    }

    /**
     * Passes the CREATE TABLE statement list to the helper with database version 1. The helper is
     * held in a field, and the other SQLite actions only work once it is set.
     */
    private void sqliteCreate() {
        List<String> strings = new ArrayList<>();
        strings.add("CREATE TABLE book (" +
                "id integer PRIMARY KEY Autoincrement," +
                "author text," +
                "price real," +
                "pages integer," +
                "name text )");
        umsSqliteHelper = UMSSqliteHelper.getInstance(this, "BookStore.db", 1,strings);
    }

    /**
     * One ContentValues object is reused. clear() between the two rows keeps stray keys from
     * carrying over. Each press inserts two more rows, and the autoincrement id keeps the copies
     * apart.
     */
    private void sqliteAdd() {
        if (umsSqliteHelper == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("name", "The Da Vinci Code");
        values.put("author", "Dan Brown");
        values.put("pages", 454);
        values.put("price", 16.96);
        umsSqliteHelper.insert("book",values);
        values.clear();
        values.put("name", "The Lost Symbol");
        values.put("author", "Dan Brown");
        values.put("pages", 510);
        values.put("price", 19.95);
        umsSqliteHelper.insert("book",values);
        UMSToastUtil.showToast("数据插入成功");
    }

    private void sqliteUpdate() {
        if (umsSqliteHelper == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("price", 10.99);
        // Sets the price to 10.99 on every row with that name, including copies left by repeated
        // add presses.
        umsSqliteHelper.update("book", values, "name = ?", new String[]{"The Da Vinci Code"});
        Toast.makeText(this, "数据更新成功", Toast.LENGTH_SHORT).show();
    }

    private void sqliteDelete() {
        if (umsSqliteHelper == null) {
            return;
        }
        // The bound "500" filters on the pages column. Of the two seeded books, the 510-page row
        // is deleted and the 454-page row stays.
        umsSqliteHelper.delete("book", "pages > ?", new String[]{"500"});
        Toast.makeText(this, "数据删除成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one line per row and closes the cursor before showing the toast. An empty table
     * produces an empty toast.
     */
    private void sqliteSelect() {
        if (umsSqliteHelper == null) {
            return;
        }
        String result = "";
        Cursor cursor = umsSqliteHelper.query("book", "");
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String author = cursor.getString(cursor.getColumnIndex("author"));
            int pages = cursor.getInt(cursor.getColumnIndex("pages"));
            double price = cursor.getDouble(cursor.getColumnIndex("price"));
            String display = "Book Name:" + name + "," + "Author:" + author
                    + "," + "Pages:" + pages + "," + "Prices:" + price;
            result += display + "\n";
        }

        cursor.close();
        UMSToastUtil.showToast(result);
    }

    /**
     * onCreate already set dbController, so this normally just shows the success toast. The
     * controller is rebuilt, without a toast, only when it is null.
     */
    private void greendaoCreate() {
        if (dbController != null) {
            UMSToastUtil.showToast("数据库创建成功");
            return;
        }
        dbController = DbController.getInstance(this);
    }

    /**
     * Each write method ends by calling greendaoSelect, so the toast shows the table as it is
     * after the write.
     */
    private void greendaoAdd() {
        staffBean1 = new StaffBean(null, "01010", "Kali", "women");
        staffBean2 = new StaffBean(null, "01011", "Fold", "men");
        staffBean3 = new StaffBean(null, "01012", "Nice", "women");
        dbController.insertOrReplace(staffBean1);
        dbController.insertOrReplace(staffBean2);
        dbController.insertOrReplace(staffBean3);
        greendaoSelect();
    }

    private void greendaoUpdate() {
        dbController.update(staffBean2);
        greendaoSelect();
    }

    private void greendaoDelete() {
        dbController.delete("Kali");
        greendaoSelect();
    }

    /**
     * Appends one line per StaffBean. The labels are joined to the values with no separator
     * between fields.
     */
    private void greendaoSelect() {
        StringBuilder stringBuilder = new StringBuilder();
        List<StaffBean> list = dbController.searchAll();
        for (StaffBean bean : list) {
            stringBuilder.append("id:").append(bean.getId()).append("staffNo:").append(bean.getStaffNo()).append("staffName:").append(bean.getStaffName()).append("staffSex").append(bean.getStaffSex()).append("\n");
        }
        UMSToastUtil.showToast(stringBuilder.toString());
    }

    /**
     * Opens a new instance only when the field is null. In every case it reports success.
     */
    private void realmCreate() {
        if (mRealm == null) {
            mRealm = Realm.getInstance(MyApplication.getConfig());
        }
        UMSToastUtil.showToast("数据库创建成功");
    }

    /**
     * Inside the background transaction, the code creates one user named "Gain" with role 0 and
     * links two merchants to that user through getMerchants. Each press adds another such user and
     * two more merchants.
     */
    private void realmAdd() {
        transaction = mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                UserBean user = realm.createObject(UserBean.class);
                user.setName("Gain");
                user.setRole(0);
                Merchant merchant1 = realm.createObject(Merchant.class);
                merchant1.setMerchantNo("10012345678");
                merchant1.setMerchantName("demoMerchant");
                Merchant merchant2 = realm.createObject(Merchant.class);
                merchant2.setMerchantNo("10012345679");
                merchant2.setMerchantName("demoShop");

                user.getMerchants().add(merchant1);
                user.getMerchants().add(merchant2);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                UMSToastUtil.showToast("插入数据成功");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                UMSToastUtil.showToast("插入数据失败");
            }
        });


    }

    /**
     * Finds the first user named "Gain" and changes its role from the 0 that realmAdd set to 2.
     */
    private void realmUpdate() {
        transaction = mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                UserBean user = realm.where(UserBean.class).equalTo("name", "Gain").findFirst();
                user.setRole(2);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The toast is posted through runOnUiThread so that it runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(StorageActivity.this, "数据更新成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(StorageActivity.this, "数据更新失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Removes only the first element of findAll, so each press deletes one user.
     */
    private void realmDelete() {
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<UserBean> list = realm.where(UserBean.class).findAll();
                list.get(0).deleteFromRealm();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                UMSToastUtil.showToast("删除成功");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                UMSToastUtil.showToast("删除失败");
            }
        });
    }

    private void realmSelect() {
        // Async query. The results arrive through the change listener, and isLoaded skips the
        // first call made before loading finishes. The previous select's listener is removed.
        if (realmUsers != null) {
            realmUsers.removeAllChangeListeners();
        }
        final RealmResults<UserBean> userList = mRealm.where(UserBean.class).findAllAsync();
        realmUsers = userList;
        //监听数据变化
        userList.addChangeListener(new RealmChangeListener<RealmResults<UserBean>>() {
            @Override
            public void onChange(RealmResults<UserBean> userBeans) {
                if (userBeans.isLoaded()) {
                    String result = "";
                    // userList is the same results object passed in as userBeans. Each merchant
                    // adds one segment, so a user with two merchants appears twice, and a user
                    // with no merchants adds nothing.
                    for (UserBean userBean : userList) {
                        for (Merchant merchant : userBean.getMerchants()) {
                            result += "Name:" + userBean.getName() + " " + "Role:" + userBean.getRole() + " " + "Merchant: MerchantName " + merchant.getMerchantName()
                                    + ", MerchantNo " + merchant.getMerchantNo() + " ";
                        }
                    }
                    UMSToastUtil.showToast(result);
                }
            }
        });

    }

    /**
     * LitePal.getDatabase opens or creates the database described by LitePal's configuration. The
     * listener that follows has empty callbacks and is registered again on every press.
     */
    private void litePalCreate() {
        sqLiteDatabase = LitePal.getDatabase();
        LitePal.registerDatabaseListener(new DatabaseListener() {
            @Override
            public void onCreate() {

            }

            @Override
            public void onUpgrade(int oldVersion, int newVersion) {

            }
        });

        UMSToastUtil.showToast("数据库创建成功");

    }

    /**
     * save() inserts a new row built from the arguments. The id is set explicitly to the value
     * passed in, which is 1 from onClick.
     */
    private void litePalAdd(int user_id, String user_name, String user_password,String user_phone
            , String user_address ) {

        LitePalTable litePalTable=new LitePalTable();
        litePalTable.setId(user_id);
        litePalTable.setUser_name(user_name);
        litePalTable.setUser_password(user_password);
        litePalTable.setUser_phone(user_phone);
        litePalTable.setUser_address(user_address);
        litePalTable.save();
        UMSToastUtil.showToast("数据添加成功");


    }

    /**
     * The model carries only the new phone and address values. setToDefault marks user_password so
     * that updateAll also writes the default value to that column. Every row matching both the
     * name and the id, with the id passed as a string, is updated.
     */
    private void litePalUpdate(int user_id, String user_name, String user_password, String user_phone
            , String user_address) {

        LitePalTable litePalTable=new LitePalTable();
        litePalTable.setUser_phone(user_phone);
        litePalTable.setUser_address(user_address);
        litePalTable.setToDefault("user_password");
        litePalTable.updateAll("user_name = ? and id = ?", user_name,Integer.toString(user_id));
        UMSToastUtil.showToast("数据更新成功");
    }

    /**
     * Deletes every row whose address equals the argument, so all duplicates go at once.
     */
    private void litePalDelete(String user_address) {

        LitePal.deleteAll(LitePalTable.class, "user_address = ?", user_address);
        UMSToastUtil.showToast("数据删除成功");
    }
    /**
     * Shows one line per stored row. An empty table produces an empty toast.
     */
    private void litePalSelect() {
        List<LitePalTable> litePalTables= LitePal.findAll(LitePalTable.class);
        String result = "";
        for (LitePalTable litePalTable : litePalTables) {
            String display = " Id:"+litePalTable.getId()+"," + "Name: "+litePalTable.getUser_name()+"," + "Password: "
                    +litePalTable.getUser_password() + "," + "Phone: " + litePalTable.getUser_phone() + ","
                    +"Address: "+litePalTable.getUser_address();
            result += display + "\n";
        }
        UMSToastUtil.showToast(result);

    }

    /**
     * The code is trimmed and must be 8 to 16 characters long. An empty value gets the
     * empty-password error. Any other length outside that range, for example 3 or 20, gets the
     * same minimum-length message. On success the error and hint are turned off, the field is made
     * unfocusable, and the code is stored under "code".
     */
    private void lock() {
        String code = editText.getText().toString().trim();
        if (code.length() > 16 || code.length() < 8) {
            if (code.length() < 1) {
                textInputLayout.setError("口令不能为空");
            } else {
                textInputLayout.setError("您输入的口令不符合要求，口令长度至少为8位");
            }
        } else {
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setHintEnabled(false);
            editText.setFocusable(false);
            umsSharedPrefUtil.putString("code", code);
            UMSToastUtil.showToast("口令设置成功");
        }

    }

    /**
     * Shows the stored code, or an empty string if nothing has been stored yet.
     */
    private void unlock() {
        if (umsSharedPrefUtil == null) {
            return;
        }
        UMSToastUtil.showToast(umsSharedPrefUtil.getString("code", ""));
    }

    /**
     * Cancels the last stored async write only if it is not already marked cancelled.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (transaction != null && !transaction.isCancelled()) {
            transaction.cancel();
        }
    }

    /**
     * Closes the UI-thread Realm opened in onCreate. Realm actions that use mRealm are only valid
     * before this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRealm.close();
    }
}
