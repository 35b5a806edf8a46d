package com.chinaums.common.component;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.common.utils.UMSScreenUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog listing one tappable row per title, plus a fixed cancel row. The position of the
 * tapped row is reported to the listener.
 */
public class BottomSheet extends BottomSheetDialog {
    private List<CharSequence> mLineTitles = new ArrayList<>();
    private Context mContext;
    private OnItemClickerListener mOnItemClickListener;
    private String mTitle;

    public interface OnItemClickerListener {
        void onItemClicked(int index);
    }

    /**
     * The title must be stored before createBottomSheetView runs, because that method reads it to
     * decide whether to add a header row.
     */
    public BottomSheet(Context context, String title, List<? extends CharSequence> lisettles) {
        super(context);
        this.mContext = context;
        this.mTitle = title;
        this.mLineTitles.addAll(lisettles);
        View createBottomSheetView = createBottomSheetView();
        setContentView(createBottomSheetView);
        // This is only valid after setContentView, which wraps the view in the sheet container
        // whose behavior from() reads. Dismissing resets the sheet to collapsed (4).
        BottomSheetBehavior from = BottomSheetBehavior.from((View) createBottomSheetView.getParent());
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                from.setState(4);
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * No title is given here, so mTitle stays null and no header row is built.
     */
    public BottomSheet(Context context, List<? extends CharSequence> itemTitles) {
        super(context);
        this.mContext = context;
        this.mLineTitles.addAll(itemTitles);
        View createBottomSheetView = createBottomSheetView();
        setContentView(createBottomSheetView);
        BottomSheetBehavior from = BottomSheetBehavior.from((View) createBottomSheetView.getParent());
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                from.setState(4);
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Children in order are an optional title, each item followed by a 1dp divider, a 10dp gap,
     * then the cancel row. Three items with a title give 1 + 3×2 + 1 + 1 = 9 children.
     */
    private LinearLayout createBottomSheetView() {
        LinearLayout linearLayout = new LinearLayout(this.mContext);
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        if (!TextUtils.isEmpty(this.mTitle)) {
            TextView textView = (TextView) createView(this.mTitle);
            textView.setTextColor(Color.parseColor("#101D37"));
            linearLayout.addView(textView);
        }
        for (int i = 0; i < this.mLineTitles.size(); i++) {
            View createView = createView(this.mLineTitles.get(i));
            // Each row keeps its own position, which matches its index in the list passed to the
            // constructor.
            final int index = i;
            createView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The sheet closes before the listener runs. A listener set after construction
                    // is still used, since the field is read at click time.
                    BottomSheet.this.dismiss();
                    if (BottomSheet.this.mOnItemClickListener != null) {
                        BottomSheet.this.mOnItemClickListener.onItemClicked(index);
                    }
                }
            });
            linearLayout.addView(createView);
            View view = new View(this.mContext);
            view.setBackgroundColor(Color.parseColor("#F9F9FB"));
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, UMSScreenUtil.dp2px(1.0f)));
            linearLayout.addView(view);
        }
        View view2 = new View(this.mContext);
        view2.setBackgroundColor(Color.parseColor("#F9F9FB"));
        view2.setLayoutParams(new ViewGroup.LayoutParams(-1, UMSScreenUtil.dp2px(10.0f)));
        linearLayout.addView(view2);
        TextView textView2 = (TextView) createView("取消");
        textView2.setTextColor(Color.parseColor("#333333"));
        textView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BottomSheet.this.dismiss();
            }
        });
        linearLayout.addView(textView2);
        return linearLayout;
    }

    private View createItemView(String str, String str2) {
        LinearLayout linearLayout = new LinearLayout(this.mContext);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, UMSScreenUtil.dp2px(44.0f)));
        linearLayout.setOrientation(0);
        TextView textView = new TextView(this.mContext);
        textView.setText(str);
        textView.setTextColor(Color.parseColor("#333333"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        layoutParams.leftMargin = UMSScreenUtil.dp2px(20.0f);
        layoutParams.gravity = 16;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(3);
        TextView textView2 = new TextView(this.mContext);
        textView2.setText(str2);
        textView2.setTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        layoutParams2.rightMargin = UMSScreenUtil.dp2px(20.0f);
        layoutParams2.gravity = 16;
        textView2.setLayoutParams(layoutParams2);
        textView2.setGravity(5);
        linearLayout.addView(textView);
        linearLayout.addView(textView2);
        return linearLayout;
    }

    /**
     * Full-width row, 44dp high, with centred text.
     */
    private View createView(CharSequence charSequence) {
        TextView textView = new TextView(this.mContext);
        textView.setText(charSequence);
        textView.setTextColor(Color.parseColor("#0065AB"));
        textView.setLayoutParams(new ViewGroup.LayoutParams(-1, UMSScreenUtil.dp2px(44.0f)));
        textView.setGravity(17);
        return textView;
    }

    public void setOnItemClickListener(OnItemClickerListener onItemClickerListener) {
        this.mOnItemClickListener = onItemClickerListener;
    }
}
