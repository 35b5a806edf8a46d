/*
 * Presses StorageActivity's buttons in the order a user would, covering a passphrase lock, SQLite,
 * a SQLite helper used from a worker thread, Realm including a schema migration, greenDAO, LitePal
 * and file, LRU and gallery storage. Most results are shown as toasts, so press counts the toasts
 * shown so far, clicks, and then polls the main looper until a new toast appears. Steps inside a
 * test depend on their order: a database is created before rows are added, and rows are added
 * before they are updated, deleted or selected. Two tests build the activity themselves, one to
 * destroy it and one to seed old data before it opens.
 */
package com.chinaums.basic.storageDemo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import com.chinaums.basic.MyApplication;
import com.chinaums.basic.R;
import com.chinaums.basic.Screens;
import com.chinaums.basic.storageDemo.realm.bean.UserBean;
import com.chinaums.storage_utils.databaseStorage.UMSSqliteHelper;
import com.chinaums.storage_utils.localStorage.LocalStorageUtil;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** StorageActivity's buttons in the order a user presses them. */
@RunWith(RobolectricTestRunner.class)
public class StorageActivityTest {
    /**
     * Set by open(); each test that presses buttons calls open first.
     */
    private StorageActivity screen;

    private void open() {
        screen = Screens.open(StorageActivity.class);
    }

    /**
     * idle runs whatever the click posted to the main looper before the test goes on.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks and waits (async Realm work too) for the toast it shows. */
    private String press(int id) throws InterruptedException {
        // Toast counts are compared rather than texts, because a new toast may repeat the text of
        // the last one.
        int before = ShadowToast.shownToastCount();
        click(id);
        // Gives up after 300 polls of 10 ms, about three seconds, and then returns the older text,
        // so the assertion fails instead of hanging.
        for (int i = 0; i < 300 && ShadowToast.shownToastCount() == before; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void lockTakesEightToSixteenCharacters() throws Exception {
        open();
        TextInputLayout layout = screen.findViewById(R.id.commandTL);
        EditText code = screen.findViewById(R.id.commandET);
        // Unlocking before any passphrase is set gives an empty toast text.
        assertEquals("", press(R.id.sp_unlock));
        // Each pair holds an input and the error the layout must show. Blank input is rejected,
        // and so are 7 and 17 characters, which both get the same length message.
        String[][] wrong = {{"  ", "口令不能为空"}, {"1234567", "您输入的口令不符合要求，口令长度至少为8位"},
                {"12345678901234567", "您输入的口令不符合要求，口令长度至少为8位"}};
        for (String[] c : wrong) {
            code.setText(c[0]);
            click(R.id.sp_lock);
            assertEquals(c[1], layout.getError().toString());
        }
        // The surrounding spaces are trimmed, so exactly eight characters, 12345678, are stored
        // and read back.
        code.setText(" 12345678 ");
        assertEquals("口令设置成功", press(R.id.sp_lock));
        assertFalse(layout.isErrorEnabled());
        // A successful lock makes the field unfocusable, and clicking the field below makes it
        // focusable again.
        assertFalse(code.isFocusable());
        assertEquals("12345678", press(R.id.sp_unlock));
        click(R.id.commandET);
        assertTrue(code.isFocusable());
        // Sixteen characters is the upper limit and is accepted.
        code.setText("1234567890123456");
        assertEquals("口令设置成功", press(R.id.sp_lock));
        assertEquals("1234567890123456", press(R.id.sp_unlock));
    }

    @Test
    public void sqliteKeepsTheCheaperDaVinciCode() throws Exception {
        open();
        // Adding rows before the database exists shows no toast at all, so the latest toast is
        // null.
        click(R.id.sq_add_data);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(R.id.sq_create_database);
        assertEquals("数据插入成功", press(R.id.sq_add_data));
        // Only the final select is checked: after the update and the delete, one row is left.
        press(R.id.sq_update_data);
        press(R.id.sq_delete_data);
        assertEquals("Book Name:The Da Vinci Code,Author:Dan Brown,Pages:454,Prices:10.99\n", press(R.id.sq_select_data));
    }

    @Test
    public void sqliteHelperCreatesItsDatabaseOffTheMainThread() throws Exception {
        List<Object> result = new java.util.ArrayList<>();
        // Any RuntimeException is stored in result rather than lost on the worker thread, so the
        // assert below shows it.
        Thread worker = new Thread(() -> {
            try {
                UMSSqliteHelper.getInstance(RuntimeEnvironment.getApplication(), "Worker.db", 1,
                        Collections.singletonList("create table t (n integer)")).execSQL("insert into t values (?)", new Object[]{1});
                result.add("inserted");
            } catch (RuntimeException e) {
                result.add(e);
            }
        });
        worker.start();
        // Waits at most five seconds for the worker to finish.
        worker.join(5000);
        assertEquals("[inserted]", result.toString());
        // Idling lets anything the worker posted to the main thread run before the toast is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("数据库创建成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realmClosesWithTheScreen() throws Exception {
        // A controller is used instead of Screens.open so the test can destroy the activity
        // itself.
        ActivityController<StorageActivity> controller = Robolectric.buildActivity(StorageActivity.class).setup();
        // mRealm is private, so it is read through reflection.
        Field field = StorageActivity.class.getDeclaredField("mRealm");
        field.setAccessible(true);
        Realm realm = (Realm) field.get(controller.get());
        assertFalse(realm.isClosed());
        // destroy drives the activity through onDestroy, after which its Realm must be closed.
        controller.destroy();
        assertTrue(realm.isClosed());
    }

    @Test
    public void greenDaoDeletesKali() throws Exception {
        open();
        assertEquals("数据库创建成功", press(R.id.greendao_create_database));
        // Rows appear one per line in the activity's own format; Kali with id 1 is the row that
        // the delete removes.
        String kali = "id:1staffNo:01010staffName:KalistaffSexwomen\n";
        String rest = "id:2staffNo:01011staffName:FoldstaffSexmen\nid:3staffNo:01012staffName:NicestaffSexwomen\n";
        assertEquals(kali + rest, press(R.id.greendao_add_data));
        // Update leaves the printed rows unchanged.
        assertEquals(kali + rest, press(R.id.greendao_update_data));
        assertEquals(rest, press(R.id.greendao_delete_data));
        assertEquals(rest, press(R.id.greendao_select_data));
    }

    @Test
    public void realmUserGetsRoleTwoWithBothMerchants() throws Exception {
        open();
        assertEquals("数据库创建成功", press(R.id.realm_create_database));
        assertEquals("插入数据成功", press(R.id.realm_add_data));
        assertEquals("数据更新成功", press(R.id.realm_update_data));
        assertEquals("Name:Gain Role:2 Merchant: MerchantName demoMerchant, MerchantNo 10012345678 "
                + "Name:Gain Role:2 Merchant: MerchantName demoShop, MerchantNo 10012345679 ", press(R.id.realm_select_data));
        // Both list buttons open another screen, and each must show the updated user.
        for (int list : new int[]{R.id.realm_listView, R.id.realm_recyclerView}) {
            click(list);
            // Screens.next returns the activity that the click started, and texts gathers the
            // strings shown in its window.
            List<String> rows = Screens.texts(Screens.next(screen).getWindow().getDecorView());
            assertTrue(rows.toString(), rows.contains("UserBean{name = 'Gain', role = 2}"));
        }
        assertEquals("删除成功", press(R.id.realm_delete_data));
        // Once the user has been deleted, pressing update reports failure.
        assertEquals("数据更新失败", press(R.id.realm_update_data));
    }

    @Test
    public void migrationGivesOldUsersAnAddress() throws Exception {
        // Writes a user into a realm at schema version 1 before the screen opens, so opening it
        // exercises the migration.
        Realm old = Realm.getInstance(new RealmConfiguration.Builder().schemaVersion(1).build());
        // The transaction runs asynchronously with no callbacks, so the loop below polls for up to
        // three seconds until the row can be read.
        old.executeTransactionAsync(realm -> realm.createObject(UserBean.class).setName("Old"), null, null);
        for (int i = 0; i < 300 && old.where(UserBean.class).findFirst() == null; i++) {
            Thread.sleep(10);
        }
        open();
        // After the screen opens, the user named Old, read through the app's config, must have
        // exactly one address.
        UserBean user = Realm.getInstance(MyApplication.getConfig()).where(UserBean.class).equalTo("name", "Old").findFirst();
        assertEquals(1, user.getAddress().size());
        assertEquals("上海市", user.getAddress().get(0).getAddress_name());
    }

    @Test
    public void litePalUpdateThenDeleteBySuzhou() throws Exception {
        open();
        assertEquals("数据库创建成功", press(R.id.litepal_create_database));
        press(R.id.litepal_add_data);
        assertEquals(" Id:1,Name: 小白,Password: password,Phone: 12345678910,Address: shanghai\n", press(R.id.litepal_select_data));
        press(R.id.litepal_update_data);
        // After the update the password reads null and the phone and address have changed; the id
        // and name are the same.
        assertEquals(" Id:1,Name: 小白,Password: null,Phone: 12345678901,Address: suzhou\n", press(R.id.litepal_select_data));
        press(R.id.litepal_delete_data);
        assertEquals("", press(R.id.litepal_select_data));
    }

    @Test
    public void fileCacheLruBitmapAndGallery() throws Exception {
        open();
        // storage_btn writes the text that read_btn then shows as demoTest.
        click(R.id.storage_btn);
        assertEquals("demoTest", press(R.id.read_btn));
        ImageView image = screen.findViewById(R.id.lru_iv);
        // The first LRU click shows a bitmap 48 pixels wide, and the second shows one 80 pixels
        // wide.
        click(R.id.lru_btn);
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        click(R.id.lru_btn);
        assertEquals(80, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Saving an 8 by 8 bitmap must leave exactly one file in the img directory on external
        // storage.
        assertTrue(LocalStorageUtil.saveImageToGallery(screen, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "img").listFiles().length);
    }
}
