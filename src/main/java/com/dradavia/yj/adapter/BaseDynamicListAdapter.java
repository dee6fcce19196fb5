/*
 * Binds a list of ColumnListEntity records to form rows in a ListView, and each entry's rtype
 * picks the row kind. Types 1 to 3 are typed in place (1 free text, 2 digits, 3 digits and a dot),
 * 4 opens a date dialog, 5 shows a toast on click, and 0 gets a blank view. Edits are written back
 * into the same entity objects through text watchers, so getData returns what the user entered. A
 * read-only flag, set through setDataType, disables both editors on each bind.
 */
package com.dradavia.yj.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.entity.ColumnListEntity;
import com.dradavia.yj.widget.BaseDatePicker.DateBirthDialog;
import com.dradavia.yj.widget.BaseEditText.BaseEditText;

import java.util.List;

public class BaseDynamicListAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<ColumnListEntity> mData;
    /**
     * When true, both editors are disabled on bind, so values are shown but cannot be typed; it
     * changes only through setDataType.
     */
    private boolean mIsOnlyShow;

    public BaseDynamicListAdapter(Context context) {
        mContext = context;
    }

    /**
     * The caller's list is kept by reference, not copied, so watchers and the date dialog later
     * write into the caller's own entities.
     */
    public void setData(List<ColumnListEntity> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Sets the list and the read-only mode together but does not call notifyDataSetChanged, so the
     * change appears only on the next bind or caller-triggered refresh.
     */
    public void setDataType(List<ColumnListEntity> data, boolean onlyShow) {
        mData = data;
        mIsOnlyShow = onlyShow;
    }

    public List<ColumnListEntity> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        // The entry's rtype serves as its id, so rows of the same type share an id; getView reads
        // it to choose the row kind.
        return mData != null ? mData.get(position).rtype : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final long rtype = getItemId(position);
        // ListView throws on a null row, so an entry with rtype 0 gets an empty view, which is
        // not reused as a form row.
        if (rtype == 0) {
            return new View(mContext);
        }
        ViewHolder viewHolder;
        // The blank view returned for rtype 0 has no tag, so it is never cast to ViewHolder; a
        // fresh form row is inflated instead.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(mContext, R.layout.item_dynamic_list, null);
            viewHolder = new ViewHolder();
            viewHolder.rootView = convertView.findViewById(R.id.item_rootView);
            viewHolder.des_tv = convertView.findViewById(R.id.item_des_tv);
            viewHolder.content_et = convertView.findViewById(R.id.item_lv_content_et);
            viewHolder.content_multi_et = convertView.findViewById(R.id.item_lv_content_multi_et);
            viewHolder.content_tv = convertView.findViewById(R.id.item_lv_content_tv);
            viewHolder.right_tv = convertView.findViewById(R.id.item_right_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Watchers left from the row's earlier position are removed before setText below;
            // otherwise they would fire and copy this entry's value into the old entry's colvalue.
            viewHolder.content_et.clearTextChangedListeners();
            viewHolder.content_multi_et.clearTextChangedListeners();
        }
        // 根据值类型进行分别给view赋值状态
        ColumnListEntity item = mData.get(position);
        viewHolder.des_tv.setText(item.colname);
        viewHolder.content_tv.setText(item.colvalue);
        // An ismulti of 1 selects the single-line content_et and any other value selects
        // content_multi_et; the chosen editor gets the hint, value and a cap of collength
        // characters.
        boolean isOneLine = item.ismulti ==1 ? true :false;
        if (isOneLine) {
            viewHolder.content_et.setHint(item.colhint);
            viewHolder.content_et.setText(item.colvalue);
            viewHolder.content_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(item.collength) });
        } else {
            viewHolder.content_multi_et.setHint(item.colhint);
            viewHolder.content_multi_et.setText(item.colvalue);
            viewHolder.content_multi_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(item.collength) });
        }
        // Typed rows (1 to 3) using the single-line editor show colunit at the right; every other
        // row shows a > marker.
        viewHolder.right_tv.setText((rtype == 1 || rtype == 2 || rtype == 3) && isOneLine ? item.colunit : ">");
        // content_tv shows the value for non-typed rows such as date and selector; typed rows hide
        // it and show only the editor that matches isOneLine, and the other editor stays hidden.
        viewHolder.content_tv.setVisibility(rtype == 1 || rtype == 2 || rtype == 3 ? View.GONE : View.VISIBLE);
        if (isOneLine) {
            viewHolder.content_et.setVisibility(rtype == 1 || rtype == 2 || rtype == 3 ? View.VISIBLE : View.GONE);
            viewHolder.content_multi_et.setVisibility(View.GONE);
        } else {
            viewHolder.content_multi_et.setVisibility(rtype == 1 || rtype == 2 || rtype == 3 ? View.VISIBLE : View.GONE);
            viewHolder.content_et.setVisibility(View.GONE);
        }

        // Editors are enabled or disabled on every bind, so a recycled row follows the current mode.
        viewHolder.content_multi_et.setEnabled(!mIsOnlyShow);
        viewHolder.content_et.setEnabled(!mIsOnlyShow);
        // A new listener is set on every bind so it captures this position and rtype; only types 4
        // and 5 react, since typed rows are edited in their editor.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rtype == 4) {
                    showDateDialog(position);
                } else if (rtype == 5) {
                    Toast.makeText(mContext, "跳转其他的页面选择", Toast.LENGTH_SHORT).show();
                    setSelectorActivity();
                }
            }
        });
        //这里只是做了输入的相应处理
        if (rtype == 1) {
            if (isOneLine) {
                viewHolder.content_et.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                viewHolder.content_multi_et.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        } else if (rtype == 2) {
            if (isOneLine) {
                viewHolder.content_et.setKeyListener(new NumberKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        char[] char1 = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
                        return char1;
                    }

                    @Override
                    public int getInputType() {
                        return android.text.InputType.TYPE_CLASS_PHONE;
                    }
                });
            } else {
                viewHolder.content_multi_et.setKeyListener(new NumberKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        char[] char1 = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
                        return char1;
                    }

                    @Override
                    public int getInputType() {
                        return android.text.InputType.TYPE_CLASS_PHONE;
                    }
                });
            }
        } else if (rtype == 3) {
            if (isOneLine) {
                viewHolder.content_et.setKeyListener(new NumberKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        char[] char1 = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.' };
                        return char1;
                    }

                    @Override
                    public int getInputType() {
                        return android.text.InputType.TYPE_CLASS_PHONE;
                    }
                });
            } else {
                viewHolder.content_multi_et.setKeyListener(new NumberKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        char[] char1 = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.' };
                        return char1;
                    }

                    @Override
                    public int getInputType() {
                        return android.text.InputType.TYPE_CLASS_PHONE;
                    }
                });
            }
        }
        // The watcher is added after setText above, so binding does not trigger it; each later
        // edit stores the whole text into the entity at this position, which is how typed input
        // reaches getData.
        if (isOneLine) {
            viewHolder.content_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ColumnListEntity demoBean = mData.get(position);
                    demoBean.colvalue = s.toString();
                }
            });
        } else {
            viewHolder.content_multi_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ColumnListEntity demoBean = mData.get(position);
                    demoBean.colvalue = s.toString();
                }
            });
        }

        return convertView;
    }

    /**
     * mContext must be a FragmentActivity, since the dialog is shown through its support fragment
     * manager; any other context makes the cast throw ClassCastException.
     */
    private void showDateDialog(final int position) {
        final DateBirthDialog dialog = new DateBirthDialog().setPositiveText("选择");
        dialog.setTime(DateUtil.getCurrentTime());
        dialog.onPositiveListener(new DateBirthDialog.OnCustomListener() {
            @Override
            public void onClick(String timeString) {
                // On confirm, the time string becomes the entry's colvalue and the list is redrawn
                // so content_tv shows it; the dialog is dismissed either way.
                if (isRightTime(timeString)) {
                    mData.get(position).colvalue = timeString;
                    notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
    }

    /**
     * 需要处理
     */
    private void setSelectorActivity() {

    }

    /**
     * 判断这个时间是否在可用的时间范围
     *
     * @param timeString
     */
    private boolean isRightTime(String timeString) {
        return true;
    }

    /**
     * Cached views of one inflated row, stored as its tag so a recycled row skips findViewById.
     */
    private class ViewHolder {
        RelativeLayout rootView;
        BaseEditText content_et;
        BaseEditText content_multi_et;
        TextView content_tv;
        TextView des_tv;
        TextView right_tv;
    }

}
