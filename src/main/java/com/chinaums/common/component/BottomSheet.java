/*
 * Builds a bottom-sheet dialog with one tappable row per supplied text. The rows can be headed by
 * a title row that takes no clicks, and they are followed by a spacer and a cancel row. Each
 * constructor stores the title and texts before createBottomSheetView reads them, so the view is
 * built once from those values. Tapping an item dismisses the dialog and then passes that row's
 * position to the listener from setOnItemClickListener. The listener is read at click time, so it
 * can be set after construction. Tapping outside or pressing back also closes the sheet, and every
 * dismissal collapses it again.
 */
package com.chinaums.common.component;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.common.utils.UMSScreenUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class BottomSheet extends BottomSheetDialog {
    /**
     * Holds a copy of the texts taken at construction, so later changes to the caller's list do
     * not affect the rows; the index given to the listener is a position in this list.
     */
    private List<CharSequence> mLineTitles = new ArrayList<>();
    private Context mContext;
    private OnItemClickerListener mOnItemClickListener;
    /**
     * Stays null when the two-argument constructor is used, so no title row is built.
     */
    private String mTitle;

    /**
     * Receives the zero-based position of the tapped item row; the title and cancel rows never
     * report through it.
     */
    public interface OnItemClickerListener {
        void onItemClicked(int index);
    }

    public BottomSheet(Context context, String title, List<? extends CharSequence> itemTitles) {
        super(context);
        this.mContext = context;
        // Must be assigned before createBottomSheetView runs, because that method decides from
        // this field whether to add the title row.
        this.mTitle = title;
        this.mLineTitles.addAll(itemTitles);
        View contentView = createBottomSheetView();
        setContentView(contentView);
        // This is only valid after setContentView, which wraps the view in the sheet container
        // whose behavior from() reads. Dismissing resets the sheet to collapsed.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) contentView.getParent());
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        // Canceling goes through dismiss, so the collapse in the dismiss listener runs for back
        // presses and outside taps too.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Same as the titled constructor but leaves mTitle null, so the sheet starts directly with the
     * item rows.
     */
    public BottomSheet(Context context, List<? extends CharSequence> itemTitles) {
        super(context);
        this.mContext = context;
        this.mLineTitles.addAll(itemTitles);
        View contentView = createBottomSheetView();
        setContentView(contentView);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) contentView.getParent());
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private LinearLayout createBottomSheetView() {
        LinearLayout linearLayout = new LinearLayout(this.mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both null and empty titles are skipped; for example, a title of "" produces no header
        // row at all.
        if (!TextUtils.isEmpty(this.mTitle)) {
            TextView titleView = createView(this.mTitle);
            titleView.setTextColor(Color.parseColor("#101D37"));
            linearLayout.addView(titleView);
        }
        // Every item, including the last, is followed by a divider, so a title with two items
        // gives seven children: title, item, divider, item, divider, gap, cancel.
        for (int i = 0; i < this.mLineTitles.size(); i++) {
            View itemView = createView(this.mLineTitles.get(i));
            // Captures a per-iteration copy of i for the click handler; with items A and B,
            // tapping B reports 1 whether or not a title row sits above it.
            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The dialog is dismissed before the callback, so the sheet is already closing
                    // when the listener runs; without a listener the tap only closes the sheet.
                    dismiss();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicked(index);
                    }
                }
            });
            linearLayout.addView(itemView);
            View divider = new View(this.mContext);
            divider.setBackgroundColor(Color.parseColor("#F9F9FB"));
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UMSScreenUtil.dp2px(1.0f)));
            linearLayout.addView(divider);
        }
        // The taller spacer separates the item rows from the cancel row.
        View gap = new View(this.mContext);
        gap.setBackgroundColor(Color.parseColor("#F9F9FB"));
        gap.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UMSScreenUtil.dp2px(10.0f)));
        linearLayout.addView(gap);
        TextView cancelView = createView("取消");
        cancelView.setTextColor(Color.parseColor("#333333"));
        // Only dismisses the dialog; the item listener is not told about a cancel.
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        linearLayout.addView(cancelView);
        return linearLayout;
    }

    private View createItemView(String leftText, String rightText) {
        LinearLayout linearLayout = new LinearLayout(this.mContext);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UMSScreenUtil.dp2px(44.0f)));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView = new TextView(this.mContext);
        textView.setText(leftText);
        textView.setTextColor(Color.parseColor("#333333"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams.leftMargin = UMSScreenUtil.dp2px(20.0f);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.LEFT);
        TextView rightTextView = new TextView(this.mContext);
        rightTextView.setText(rightText);
        rightTextView.setTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams2.rightMargin = UMSScreenUtil.dp2px(20.0f);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        rightTextView.setLayoutParams(layoutParams2);
        rightTextView.setGravity(Gravity.RIGHT);
        linearLayout.addView(textView);
        linearLayout.addView(rightTextView);
        return linearLayout;
    }

    /**
     * Shared row builder for the title, items and cancel row: centered text at a fixed height;
     * callers override the text color for the title and cancel rows.
     */
    private TextView createView(CharSequence text) {
        TextView textView = new TextView(this.mContext);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#0065AB"));
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UMSScreenUtil.dp2px(44.0f)));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Can be called at any time, or with null to stop callbacks, because each click reads the
     * field when it happens.
     */
    public void setOnItemClickListener(OnItemClickerListener onItemClickerListener) {
        this.mOnItemClickListener = onItemClickerListener;
    }
}
