/*
 * Shows a dialog that lists groups with a check mark on each row, so the user can pick any number
 * of them and hand back their gids. The constructor copies the given entities into its own list.
 * It then builds the window at 80% of the screen width on a transparent background.
 * ChooseGroupAdapter keeps the selection in a map keyed by gid; tapping a row toggles that entry
 * and rebinds the rows from the map. OK dismisses the dialog and passes the adapter's gids to the
 * ButtomClick listener, and Cancel dismisses it and calls the cancel method. Both buttons act only
 * once a listener has been set.
 */
package com.lanronex.workchart.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronex.base.loginBaseEntity.GroupEntity;
import com.lanronex.workchart.R;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.adapter.CommonListAdapter;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseShareGroupDialog extends Dialog {

    private TextView dialog_cancel;
    private TextView dialog_ok;
    private ListView mListView;
    private ChooseGroupAdapter adapter;

    private List<GroupEntity> groupEntityList = new ArrayList<GroupEntity>();
    private ButtomClick buttomClickListner;

    /**
     * Data must not be null, since addAll throws NullPointerException on null; only the list is
     * copied, so the GroupEntity objects stay shared with the caller.
     */
    public ChooseShareGroupDialog(Context context,List<GroupEntity> Data) {
        super(context);
        groupEntityList.addAll(Data);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_choose_group);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: a 1080-pixel-wide window gives a dialog width of 864; the int cast drops any
        // fraction.
        lp.width = (int) (PublicUtil.getWindowWidth(this.getContext()) * 0.8); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mListView = (ListView) findViewById(R.id.mListView);
        dialog_cancel = (TextView)findViewById(R.id.dialog_cancel);
        dialog_ok = (TextView)findViewById(R.id.dialog_ok);

        adapter = new ChooseGroupAdapter(getContext());
        adapter.setList(groupEntityList);
        mListView.setAdapter(adapter);

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Without a listener the button does nothing and the dialog stays open; dismiss
               // runs before the callback, so the listener is called as the dialog closes.
               if(buttomClickListner != null){
                   dismiss();
                   buttomClickListner.onCancleClick();
               }
            }
        });

        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(buttomClickListner != null){
                    dismiss();
                    // The list is empty when nothing was ticked.
                    buttomClickListner.onOkClick(adapter.getCheckedItem());
                }
            }
        });
    }

    public void setButtomClickListner(ButtomClick buttomClickListner) {
        this.buttomClickListner = buttomClickListner;
    }

    public class ChooseGroupAdapter extends CommonListAdapter<GroupEntity> {
        /**
         * Keyed by gid, so rows that share a gid share one check state, and a second put for the
         * same gid replaces the stored entity; whatever this map holds decides both the row icons
         * and the OK result.
         */
        public HashMap<String, GroupEntity> mSelectMap = new HashMap<>();

        public ChooseGroupAdapter(Context mContext) {
            super(mContext);
        }

        /**
         * Returns the live map, not a copy, so edits made through it change the icons on the next
         * rebind and what OK reports.
         */
        public HashMap<String, GroupEntity> getmSelectMap() {
            if (mSelectMap == null) {
                mSelectMap = new HashMap<>();
            }
            return mSelectMap;
        }

        /**
         * Collects the gid of each selected entity; HashMap iteration order is unspecified, so the
         * result follows neither list order nor tap order.
         */
        public List<String> getCheckedItem(){
            List<String> userList = new ArrayList<>();
            if (mSelectMap.size() > 0) {
                for (Object key : mSelectMap.keySet()) {
                    GroupEntity entity = mSelectMap.get(key);
                    userList.add(entity.getGid());
                }
            }
            return  userList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_dialog_choose_group, parent, false);
                holder = new ViewHolder();

                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rootLayout);
                holder.groupImg = (CircleImageView) convertView.findViewById(R.id.groupImg);
                holder.groupName = (TextView) convertView.findViewById(R.id.groupName);
                holder.chooseImage = (ImageView) convertView.findViewById(R.id.icon_choose);
                convertView.setTag(holder);

            } else {
                // A reused row still holds a holder from an earlier position, so every field below
                // is set again for the current item.
                holder = (ViewHolder) convertView.getTag();
            }

            final GroupEntity user = mList.get(position);
            holder.groupName.setText(user.getGname());

            // The icon is always recomputed from the map, which keeps a recycled row from showing
            // a stale tick.
            if(mSelectMap.size() > 0) {
                if (mSelectMap.containsKey(user.getGid())) {
                    holder.chooseImage.setImageResource(R.drawable.icon_activity_chosed);
                } else {
                    holder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
                }
            } else {
                holder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
            }

            final ViewHolder holder1 = holder;
            // A new listener is set on each bind so it captures this row's entity; it flips map
            // membership for that gid, and notifyDataSetChanged rebinds the visible rows,
            // including any other row with the same gid.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mSelectMap.containsKey(user.getGid())){
                        mSelectMap.remove(user.getGid());
                        holder1.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
                    } else {
                        mSelectMap.put(user.getGid(),user);
                        holder1.chooseImage.setImageResource(R.drawable.icon_activity_chosed);
                    }

                    ChooseGroupAdapter.this.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            RelativeLayout rootLayout;
            CircleImageView groupImg;
            TextView groupName;
            ImageView chooseImage;
        }

    }

    public interface ButtomClick {

        void onOkClick(List<String> checkedItem);

        void onCancleClick();
    }
}
