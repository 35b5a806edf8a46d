package com.chinaums.ui_utils.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chinaums.ui_utils.R;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class DialogUtil {

    /**
     * Non-null while a loading dialog exists. showLoading does nothing until cancelLoading, the
     * dismiss listener or a caught exception clears it.
     */
    private static LoadingDialog loadingDialog;

    /**
     * True from a showLoading call until its posted runnable creates the dialog; cancelLoading
     * clears it, so the runnable then shows nothing.
     */
    private static boolean loadingPending;

    /**
     * 弹出对话框
     */
    public static void showDialog(Context context, int contentRes) {
        showDialog(context, null, context.getResources().getString(contentRes));
    }

    public static void showDialog(Context context, String content) {
        showDialog(context, null, content);
    }

    public static void showDialog(Context context, String title, String content) {
        // With no left button, DefaultDialog shows its default confirm button.
        showDialog(context, title, content, null);
    }

    public static void showDialog(Context context, String title, String content, String leftBtnName,
                                  Runnable leftClickEvent) {
        showDialog(context, title, content, leftBtnName, leftClickEvent, null, null);
    }

    public static void showDialog(Context context, String title, String content, String leftBtnName,
                                  Runnable leftClickEvent, String rightBtnName, Runnable rightClickEvent) {
        showDialog(context, title, content, leftBtnName, leftClickEvent, null, null, rightBtnName, rightClickEvent);
    }

    public static void showDialog(Context context, String title, String content, String leftBtnName,
                                  Runnable leftClickEvent, String centerBtnName, Runnable centerClickEvent, String rightBtnName,
                                  Runnable rightClickEvent) {
        // Null or empty names give null items, so those buttons are not set up.
        showDialog(context, title, content, getBtnItem(leftBtnName, leftClickEvent),
                getBtnItem(centerBtnName, centerClickEvent), getBtnItem(rightBtnName, rightClickEvent));
    }

    public static void showDialog(Context context, String title, String content, BtnItem leftBtn) {
        showDialog(context, title, content, leftBtn, null);
    }

    public static void showDialog(Context context, String title, String content, BtnItem leftBtn, BtnItem centerBtn) {
        showDialog(context, title, content, leftBtn, centerBtn, null);
    }

    public static void showDialog(Context context, String title, String content, BtnItem leftBtn, BtnItem centerBtn,
                                  BtnItem rightBtn) {
        // Every call creates and shows a new dialog.
        new DefaultDialog(context, title, content, leftBtn, centerBtn, rightBtn).show();
    }

    /**
     * show loading
     */
    public static void showLoading(Context context, int msg, boolean canCancel) {
        showLoading(context, context.getResources().getString(msg), canCancel);
    }

    public static void showLoading(Context context, boolean canCancel) { showLoading(context, "正在加载", canCancel); }

    public static void showLoading(Context context, String msg, boolean canCancel) {
        synchronized (DialogUtil.class) {
            // A second call while one exists or is pending is ignored, including its message and
            // canCancel.
            if (loadingDialog != null || loadingPending) {
                return;
            }

            // A null context or a finishing Activity shows nothing.
            if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())){
                return ;
            }

            // Only an Activity context shows the dialog. When called off the UI thread,
            // loadingDialog is assigned later, inside the posted runnable.
            if (context instanceof Activity) {
                loadingPending = true;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (DialogUtil.class) {
                            if (!loadingPending) {
                                return;
                            }
                            loadingPending = false;
                            LoadingDialog dialog = new LoadingDialog(context, msg, canCancel);
                            loadingDialog = dialog;
                            loadingDialog.show();
                            // Clearing on dismiss lets the next showLoading proceed, also after the
                            // user cancels it when canCancel is true. A later dialog is kept.
                            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface di) {
                                    synchronized (DialogUtil.class) {
                                        if (loadingDialog == dialog) {
                                            loadingDialog = null;
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Static synchronized locks DialogUtil.class, the same monitor that showLoading uses.
     */
    public synchronized static void cancelLoading() {
        loadingPending = false;
        try {
            LoadingDialog loading = loadingDialog;
            if(loading == null){
                return;
            }
            Context context = loadingDialog.getContext();
            if(context == null){
                return;
            }
            // A destroyed Activity returns here with the field still set.
            if (context instanceof Activity && ((Activity) context).isDestroyed()){
                return;
            }
            // The field is cleared here only if the dialog is showing.
            if (loadingDialog.isShowing()){
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            loadingDialog = null;
        }
    }

    /**
     * get btn create by btnName and runnable
     *
     * @param btnName btnName
     * @param runnable runnable
     * @return BtnItem, or null if btnName is null or empty
     */
    private static BtnItem getBtnItem(String btnName, Runnable runnable) {
        // A null or empty name gives no button, and the runnable is dropped.
        if (TextUtils.isEmpty(btnName)) {
            return null;
        }
        return new BtnItem(btnName, runnable);
    }

    /**
     * supply menu dialog, you can do event click in clickListener
     *
     * @param context context
     * @param menuList menuList
     * @param style style resource, you can name dialog style
     * @param clickListener event click
     */
    public static void showMenuDialog(Context context, String[] menuList, int style, DialogInterface.OnClickListener clickListener){
        new MenuDialog(context)
                .addItems(menuList, clickListener)
                .create(style)
                .show();
    }

    /**
     * supply input dialog, user can input text
     * @param context context
     * @param title title
     * @param hint hint
     * @param listener event handle if text is not empty
     * @param invalidListener event handle if text is empty
     */
    public static void showEditTextDialog(Context context, String title, String hint, int inputType,
                                          DialogInterface.OnClickListener listener,
                                          DialogInterface.OnClickListener invalidListener) {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(context);
        builder.setTitle(title)
                .setPlaceholder(hint)
                .setInputType(inputType)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The text is read at click time.
                        CharSequence text = builder.getEditText().getText();
                        // Non-empty text calls listener with index 0 and dismisses. Empty text
                        // calls invalidListener with index 1 and keeps the dialog open.
                        if (text != null && text.length() > 0) {
                            listener.onClick(dialog, 0);
                            dialog.dismiss();
                        } else {
                            invalidListener.onClick(dialog, 1);
                        }
                    }
                })
                .create(R.style.EditTextDialog).show();
    }

    /**
     * show bottom menu, it will need you set menu content, then you can do event when user click
     * @param activity activity
     * @param gravityCenter gravity center text
     * @param addCancelBtn has cancel btn
     * @param menuList menu content list
     * @param title menu title
     * @param allowDragDismiss is allow slide down to dismiss
     * @param clickListener the click event listener
     */
    public static void showBottomSheetList(Activity activity, boolean gravityCenter, boolean addCancelBtn,
                                           boolean hasIcon, CharSequence title, String[] menuList,
                                           boolean allowDragDismiss, BottomSheetListener clickListener) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
        builder.setGravityCenter(gravityCenter)
                .setTitle(title)
                .setAddCancelBtn(addCancelBtn)
                .setAllowDrag(allowDragDismiss)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // The sheet is dismissed before the caller's callback runs.
                        dialog.dismiss();
                        clickListener.onClick(dialog, itemView, position, tag);
                    }
                });
        // menuList must be non-null. With hasIcon, every item gets the same icon.
        for (String str : menuList) {
            if (hasIcon) {
                builder.addItem(ContextCompat.getDrawable(activity, R.drawable.icon_tabbar_lab), str);
            } else {
                builder.addItem(str);
            }
        }
        builder.build().show();
    }


    /**
     * show bottom menu, it will need you set icon、text、color、icon position and menu click event,
     * @param activity activity
     * @param addCancelBtn has cancel btn
     * @param gridItems menu icon and text list
     * @param listener the click event listener
     */
    public static void showBottomGridList(Activity activity, boolean addCancelBtn,
                                          GridItem[] gridItems, BottomGridListener listener) {
        QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(activity);
        builder.setAddCancelBtn(addCancelBtn)
                .setAllowDrag(true)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView) {
                        dialog.dismiss();
                        listener.onClick(dialog, itemView);
                    }
                });
        // gridItems must be non-null.
        for (GridItem gridItem : gridItems) {
            builder.addItem(gridItem.getImageRes(), gridItem.getText(), gridItem.getTag(), gridItem.getStyle());
        }
        builder.build().show();
    }
}
