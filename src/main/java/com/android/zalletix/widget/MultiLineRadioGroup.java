/*
 * A ViewGroup that lays out CheckBox items inflated from one item layout in wrapped rows, and
 * tracks their checked state as a single-choice or multi-choice group. The constructor reads the
 * styleable attributes and inflates the initial items; append, insert, remove, addAll and addModel
 * change the set later. viewList order is the position order: each box's Integer tag holds its
 * index, and onClick reports that index to the listener. onMeasure counts wrapped rows into
 * rowNumber, which onLayout uses to size its per-row offset array, so a measure pass must come
 * before layout. mX and mY are scratch cursors that each layout pass resets when it ends.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.zalletix.a15585.R;

import com.android.zalletix.model.ProSkuPropsModel;

import java.util.ArrayList;
import java.util.List;

public class MultiLineRadioGroup extends ViewGroup implements View.OnClickListener {
    //设置gravity时，控件靠左
    public final int LEFT = 1;
    //设置gravity时，控件居中
    public final int CENTER = 0;
    //设置gravity时，控件靠右
    public final int RIGHT = 2;
    //水平方向的margin
    private int childMarginHorizontal = 0;
    //垂直方向的margin
    private int childMarginVertical = 0;
    /**
     * Must be non-zero or the constructor throws; getChild inflates this layout for every item,
     * including items added later.
     */
    private int childResId = 0;//item布局layout的id
    /**
     * Starts as the number of items to inflate, is overwritten with getChildCount() on each
     * measure and layout pass, and is adjusted by append, insert and remove. append uses it as the
     * new item's tag.
     */
    private int childCount = 0;
    //item值的数组的id
    private int childValuesId = 0;
    /**
     * Set by setGravity and by the mutators, and cleared at the end of a layout pass; it makes
     * onLayout reposition children even when the bounds are unchanged.
     */
    private boolean forceLayout;//强制布局
    //是否单选
    private boolean singleChoice = false;
    //记忆是否有选择条目
    private int mLastCheckedPosition = -1;
    //xml属性gravity
    private int gravity = LEFT;
    //选中状态监听器
    private OnCheckedChangedListener listener;
    /**
     * Zero-based index of the last row found by onMeasure; for example, items wrapping into two
     * rows give 1, and onLayout then allocates rowNumber + 1 offsets.
     */
    private int rowNumber = 0;
    /**
     * Index here is the position given to the listener and stored as each box's tag.
     */
    private List<CheckBox> viewList = new ArrayList<CheckBox>();//添加条目checbox

    /**
     * Kept parallel to viewList by append and insert; remove drops the first entry whose text
     * equals the removed box's text.
     */
    private List<String> childValues = new ArrayList<String>();//item值的List

    //行宽
    private int mX;
    //当前行号
    private int mY;

    public MultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiLineRadioGroup);
        // Defaults when an attribute is absent: 15 px horizontal margin, 5 px vertical margin,
        // single choice on, and left gravity.
        childMarginHorizontal = a.getDimensionPixelSize(0, 15);
        childMarginVertical = a.getDimensionPixelSize(1, 5);
        childResId = a.getResourceId(2, 0);
        childCount = a.getInt(3, 0);
        singleChoice = a.getBoolean(5, true);
        childValuesId = a.getResourceId(4, 0);
        gravity = a.getInt(6, LEFT);
        // Every item is inflated from this layout, so the constructor refuses to build the group
        // without it.
        if (childResId == 0) {
            throw new RuntimeException("The attr 'child_layout' must be specified!");
        }
        String[] temp = null;
        if (childValuesId != 0) {
            temp = getResources().getStringArray(childValuesId);

            for (String value : temp) {
                childValues.add(value);
            }
        }

        if (childCount > 0) {
            boolean valuesGiven = childValues != null;
            for (int i = 0; i < childCount; i++) {
                CheckBox child = getChild();
                viewList.add(child);
                addView(child);
                // While the string array lasts, it supplies the labels. Past its end, the layout's
                // own text is kept and recorded, so with 3 strings and a count of 5, items 0–2
                // come from the array and items 3–4 keep the layout text.
                if (valuesGiven) {
                    if (i < childValues.size()) {
                        child.setText(childValues.get(i));
                    } else {
                        childValues.add(child.getText().toString());
                    }
                } else {
                    childValues.add(child.getText().toString());
                }
                // onClick casts this tag back to int to learn the clicked position.
                child.setTag(i);
                child.setOnClickListener(this);
            }
        } else {
            Log.d("tag", "childCount is 0");
        }
        a.recycle();


    }

    /**
     * Runs the same wrap test as onLayout to count rows, then sets the height to rows × (last
     * child's height + vertical margin), plus one more vertical margin and the vertical padding.
     * Width stays as super measured it. Example: 2 rows of 40 px items with a 5 px margin and no
     * padding give 2 × 45 + 5 = 95.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = 0;

        //记录测量行数的变量
        int m = 0;
        //记录子View高度的变量
        int nh = 0;
        //childCount是被存放的view的个数，如果是在xml中添加的那么在一开始这个值就不是零
        //当使用addView动态添加的时候这个值一开始是为零的所以下边再加一次获得的才是正真的个数
        childCount = getChildCount();

        if (childCount > 0) {
            //childWidth 记录一行中view的宽度
            int childWidth = 0;

            for (int i = 0; i < childCount; i++) {

                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                //如果父view的宽度不够，那么放不下了进行换行操作
                if (childWidth + childMarginHorizontal * 2 + child.getMeasuredWidth() + this.getPaddingLeft() + this.getPaddingRight() > getMeasuredWidth()) {
                    childWidth = 0;
                    m++;
                }
                //记录子View的高度
                nh = child.getMeasuredHeight();

                childWidth = childWidth + child.getMeasuredWidth() + childMarginHorizontal * 2;
            }
            // With no children, rowNumber keeps its previous value, and the height below covers
            // one empty row: two vertical margins plus padding.
            rowNumber = m;
        }
        //高度计算+1是因为Y是从0开始的所以要f高度加上一行换行从 参看layout方法
        height = (m + 1) * (nh + childMarginVertical) + childMarginVertical
                + this.getPaddingBottom() + this.getPaddingTop();

        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {


        boolean shouldLayout;
        // Layout is skipped unless the bounds changed, a mutation set forceLayout, or a layout was
        // requested (a child's own requestLayout reaches here too). Otherwise the child positions
        // from the previous pass stay in place.
        if (changed || forceLayout || isLayoutRequested()) {
            shouldLayout = true;
        } else {
            shouldLayout = false;
            Log.d("tag", "onLayout:unChanged");

        }

        if (shouldLayout) {


            childCount = getChildCount();

            // One horizontal offset per row. These are filled only for centered or right gravity;
            // for LEFT they stay zero, so base[mY] adds nothing to left.
            int base[] = new int[rowNumber + 1];

            if (childCount > 0) {
                // First pass repeats the wrap test to find each row's used width mX, and stores
                // the leftover space: half of it for CENTER, all of it otherwise. For example,
                // width 300 with a row using 240 gives 30 centered or 60 right-aligned. The final
                // row is closed after the last child because no wrap follows it.
                if (gravity != LEFT) {
                    for (int i = 0; i < childCount; i++) {
                        View child = getChildAt(i);
                        if (mX + child.getMeasuredWidth() + childMarginHorizontal * 2 + this.getPaddingLeft() + this.getPaddingRight() > getWidth()) {
                            if (gravity == CENTER) {
                                base[mY] = (getWidth() - mX) / 2;
                            } else {
                                base[mY] = getWidth() - mX;
                            }
                            mY++;
                            mX = 0;
                        }
                        mX = mX + child.getMeasuredWidth() + childMarginHorizontal * 2;
                        if (i == childCount - 1) {
                            if (gravity == CENTER) {
                                base[mY] = (getWidth() - mX) / 2;
                            } else {
                                base[mY] = getWidth() - mX;
                            }
                        }
                    }
                    // Cursors go back to row 0 so the placement pass walks the same rows again.
                    mY = 0;
                    mX = 0;
                }
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    //判断是否需要换行
                    if (mX + child.getMeasuredWidth() + childMarginHorizontal * 2 + this.getPaddingLeft() + this.getPaddingRight() > getWidth()) {
                        mY++;
                        //每次换行 宽度从0开始
                        mX = 0;


                    }
                    //因为margin和padding不能当成宽度所以左右要减去

                    //这里保存一下左上角点的X Y坐标，是为了每个child从
                    //这个节点开始布局，实现横向排列高度不一样时靠上对齐的方法
                    //高度一样的时候其实是不影响的

                    int left = mX + childMarginHorizontal + this.getPaddingLeft() + base[mY];
                    // Row mY starts below mY child heights and mY + 1 vertical margins. For
                    // example, row 1 with 40 px items and a 5 px margin starts at 40 + 10 = 50.
                    int top = mY * child.getMeasuredHeight() + (mY + 1) * childMarginVertical;
                    child.layout(left, top, left + child.getMeasuredWidth(),
                            top + child.getMeasuredHeight());


                    // Advances past this child and its two side margins to where the next child in
                    // the row begins.
                    mX = mX + child.getMeasuredWidth() + childMarginHorizontal * 2;

                }
            }
            // Resetting the cursors and forceLayout lets the next pass start fresh, and lets it be
            // skipped unless something changes.
            mX = 0;
            mY = 0;
            forceLayout = false;
        }

    }


    /**
     * The CheckBox has already toggled itself when this runs, so isChecked is its new state. In
     * single-choice mode, a box checked earlier at another position is unchecked. The clicked
     * position is then remembered, or -1 is stored if the click unchecked it. Any exception in
     * here, including one thrown by the listener, ends the call silently.
     */
    @Override
    public void onClick(View v) {
        try {
        if (singleChoice) {
            int clickPosition = (int) v.getTag();
            boolean checked = ((CheckBox) v).isChecked();

            // setChecked does not fire the click listener, so the listener hears only about the
            // clicked item, not the one unchecked here.
            if (mLastCheckedPosition != -1 && mLastCheckedPosition != clickPosition) {
                viewList.get(mLastCheckedPosition).setChecked(false);
            }

            if (checked) {
                mLastCheckedPosition = clickPosition;
            } else {
                mLastCheckedPosition = -1;
            }

            if (listener != null) {
                listener.onItemChecked(MultiLineRadioGroup.this, clickPosition, checked);
            }
        } else {
            // Multi-choice keeps no state of its own; the boxes hold it and are scanned when
            // queried.
            int clickPosition = (int) v.getTag();
            CheckBox checkBox = (CheckBox) v;
            if (listener != null) {
                listener.onItemChecked(MultiLineRadioGroup.this, clickPosition, checkBox.isChecked());
            }
        }
        }catch (Exception e){
            return ;
        }

    }

    //设置监听器
    public void setOnCheckChangedListener(OnCheckedChangedListener changedListener) {
        listener = changedListener;
    }

    //设置item被选

    public boolean setItemChecked(int position) {
        // Out-of-range positions return false and change nothing. In single-choice mode, choosing
        // the current position returns true at once; otherwise the previous box is unchecked
        // first. The listener is not notified.
        if (position < 0 || position >= viewList.size()) {
            return false;
        } else {


            if (singleChoice) {

                if (position == mLastCheckedPosition) {
                    return true;
                }
                if (mLastCheckedPosition >= 0 && mLastCheckedPosition < viewList.size()) {
                    viewList.get(mLastCheckedPosition).setChecked(false);
                }
                mLastCheckedPosition = position;

            }
            viewList.get(position).setChecked(true);
            return true;
        }

    }

    //设置gravity
    public void setGravity(int gravity) {
        // forceLayout is set as well, so the next onLayout recomputes the row offsets even if the
        // bounds stay the same.
        this.gravity = gravity;
        forceLayout = true;
        requestLayout();
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    /**
     * Turning single choice on while more than one box is checked clears all of them. The count
     * comes from getCheckedValues, which scans every box when no position is remembered.
     */
    public void setChoiceMode(boolean choiceMode) {
        singleChoice = choiceMode;
        if (singleChoice && getCheckedValues().size() > 1) {
            clearChecked();
        }
    }

    //获取选中项的  数组
    public int[] getCheckedItems() {
        // Single-choice mode with a remembered position returns just that index without reading
        // the boxes. Otherwise the boxes are scanned, and the result is null rather than empty
        // when none are checked. The indices come back ascending, so boxes 4 and 1 checked give
        // {1, 4}.
        int[] results = null;
        if (singleChoice && mLastCheckedPosition >= 0 && mLastCheckedPosition < viewList.size()) {
            return new int[]{mLastCheckedPosition};
        } else {
            SparseIntArray sparseIntArray = new SparseIntArray();
            for (int i = 0; i < viewList.size(); i++) {
                if (viewList.get(i).isChecked()) {
                    sparseIntArray.put(i, i);
                }
            }
            if (sparseIntArray.size() != 0) {
                results = new int[sparseIntArray.size()];
                for (int i = 0; i < sparseIntArray.size(); i++) {
                    results[i] = sparseIntArray.keyAt(i);
                }
            }
            return results;
        }
    }

    //得到选中的值
    public List<String> getCheckedValues() {
        // Values are the boxes' current text, not entries of childValues; the list is empty when
        // nothing is checked.
        List<String> checkedValues = new ArrayList<String>();
        if (singleChoice && mLastCheckedPosition >= 0 && mLastCheckedPosition < viewList.size()) {
            checkedValues.add(viewList.get(mLastCheckedPosition).getText().toString());
        } else {
            for (int i = 0; i < viewList.size(); i++) {
                if (viewList.get(i).isChecked()) {
                    checkedValues.add(viewList.get(i).getText().toString());
                }
            }

        }
        return checkedValues;
    }

    //添加
    public int append(String value) {
        // The tag and the returned position are the current childCount; with 4 items, the new one
        // gets tag 4 and append returns 4. addView requests the layout, and postInvalidate only
        // adds a redraw.
        CheckBox child = getChild();
        child.setText(value);
        child.setTag(childCount);
        child.setOnClickListener(this);
        viewList.add(child);
        addView(child);
        childValues.add(value);
        childCount++;
        forceLayout = true;
        postInvalidate();
        return childCount - 1;
    }

    /**
     * Items with a stock count of 0 or less get the bordered background and #dadada text, and are
     * unchecked and made non-clickable, so a touch cannot toggle them. With type 3, items whose
     * group-activity flag is "0" get the same look and are made non-clickable too.
     */
    public int append(String value, ProSkuPropsModel.Value valueBean, int type) {
        CheckBox child = getChild();
        child.setText(value);
        child.setTag(childCount);
        child.setOnClickListener(this);
        //设置没货的状态
        if (valueBean.getStoreCount() <= 0) {
            child.setBackgroundResource(R.drawable.bg_textview_corners_whitebg_grayboder);
            child.setTextColor(Color.parseColor("#dadada"));
            child.setChecked(false);
            child.setClickable(false);
        } else if (type == 3) {
            if (valueBean.getIsGroupActivity().equals("0")) {
                child.setClickable(false);
                child.setBackgroundResource(R.drawable.bg_textview_corners_whitebg_grayboder);
                child.setTextColor(Color.parseColor("#dadada"));
            }
        }
        viewList.add(child);
        addView(child);
        childValues.add(value);
        childCount++;
        forceLayout = true;
        postInvalidate();
        return childCount - 1;
    }

    /**
     * A null or empty list is ignored; otherwise values are appended in list order.
     */
    public void addAll(List<String> values) {
        if (values != null && values.size() > 0) {
            for (String value : values) {
                append(value);
            }
        }
    }

    /**
     * Appends one item per model value, labelled with its name and styled by the stock and type
     * rules of append.
     */
    public void addModel(ProSkuPropsModel model, int type) {
        for (ProSkuPropsModel.Value value : model.getValues()) {
            append(value.getName(), value, type);
        }
    }

    //移除Item
    public boolean remove(int index) {
        // After removal, a remembered position equal to index becomes -1, and one after it moves
        // down. For example, remembered 3 and removed 1 leave 2. Tags from index onward are
        // renumbered so clicks keep reporting current positions.
        if (index < 0 || index >= viewList.size()) {
            return false;
        } else {
            CheckBox indexView = viewList.remove(index);
            removeView(indexView);
            childValues.remove(indexView.getText().toString());
            childCount--;
            forceLayout = true;
            if (index <= mLastCheckedPosition) {
                if (mLastCheckedPosition == index) {
                    mLastCheckedPosition = -1;
                } else {
                    mLastCheckedPosition--;
                }
            }
            for (int i = index; i < viewList.size(); i++) {
                viewList.get(i).setTag(i);
            }
            postInvalidate();
            return true;
        }
    }

    //插入操作
    public boolean insert(int index, String value) {
        // index may equal the size, which adds at the end. A remembered position at or after index
        // moves up one, so remembered 2 and an insert at 2 give 3. Tags from index onward are
        // renumbered.
        if (index >= 0 && index <= viewList.size()) {
            CheckBox child = getChild();
            child.setText(value);
            child.setTag(index);
            child.setOnClickListener(this);
            viewList.add(index, child);
            addView(child, index);
            childValues.add(index, value);
            childCount++;
            forceLayout = true;
            if (index <= mLastCheckedPosition) {
                mLastCheckedPosition++;
            }
            for (int i = index; i < viewList.size(); i++) {
                viewList.get(i).setTag(i);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same bookkeeping as the plain insert; a StoreCount of 0 or less also gives the new box the
     * unchecked, non-clickable look.
     */
    public boolean insert(int index, String value, int StoreCount) {
        if (index >= 0 && index <= viewList.size()) {
            CheckBox child = getChild();
            child.setText(value);
            child.setTag(index);
            child.setOnClickListener(this);
            if (StoreCount <= 0) {
                child.setBackgroundResource(R.drawable.bg_textview_corners_whitebg_grayboder);
                child.setTextColor(Color.parseColor("#dadada"));
                child.setChecked(false);
                child.setClickable(false);
            }
            viewList.add(index, child);
            addView(child, index);
            childValues.add(index, value);
            childCount++;
            forceLayout = true;
            if (index <= mLastCheckedPosition) {
                mLastCheckedPosition++;
            }
            for (int i = index; i < viewList.size(); i++) {
                viewList.get(i).setTag(i);
            }
            return true;
        }
        return false;
    }

    //从xml文件中新建一个childer视图
    private CheckBox getChild() {
        // Inflated against this group for its layout params but not attached; callers add it with
        // addView.
        View view = LayoutInflater.from(getContext()).inflate(childResId, this, false);
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        } else {
            throw new RuntimeException("The attr child_layout's root must be a CheckBox!");
        }
    }

    //清空所有的选项
    public void clearChecked() {
        // With a remembered single-choice position, only that box is unchecked and the memory is
        // cleared. Otherwise every checked box is unchecked.
        if (singleChoice && mLastCheckedPosition >= 0 && mLastCheckedPosition < viewList.size()) {
            viewList.get(mLastCheckedPosition).setChecked(false);
            mLastCheckedPosition = -1;
        } else {
            for (CheckBox box : viewList) {
                if (box.isChecked()) {
                    box.setChecked(false);
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes the enabled state on to every item box.
        if (viewList != null && viewList.size() > 0) {
            for (View tv : viewList) {
                tv.setEnabled(enabled);
            }
        }
    }

    /**
     * Returns the list itself, so changes made through it skip the tag and position bookkeeping.
     */
    public List<CheckBox> getViewList() {
        return viewList;
    }

    /**
     * Applies the same look used for out-of-stock items: bordered background, #dadada text,
     * unchecked and not clickable. setCbNormal restores the selector background, the color list
     * and clickability.
     */
    public void setCbenable(CheckBox cb) {
        cb.setBackgroundResource(R.drawable.bg_textview_corners_whitebg_grayboder);
        cb.setTextColor(Color.parseColor("#dadada"));
        cb.setChecked(false);
        cb.setClickable(false);
    }

    public void setCbNormal(CheckBox cb) {
        cb.setBackgroundResource(R.drawable.flow_sku_selector);
        cb.setTextColor(getResources().getColorStateList(R.color.sku_text_color));
        cb.setClickable(true);
    }

    /**
     * position is the box's tag index, and checked is its state after the click.
     */
    public interface OnCheckedChangedListener {
        void onItemChecked(MultiLineRadioGroup radioGroup, int position, boolean checked);
    }
}
