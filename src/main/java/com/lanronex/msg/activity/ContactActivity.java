/*
 * Shows the contacts screen and fills it from two server requests. The value of itype, read from
 * AppUtils, picks the layout: "1" shows an expandable address-book list plus a collapsible "my
 * friends" list, and any other value shows only a flat friend list. Both requests go through
 * MsgService to the single callBackHandler, which tells them apart by request code and fills
 * contactDataEntityList or myFriendList before notifying the matching adapter. Friend rows open a
 * chat, a phone call or a person's details, and the search bar passes the loaded friends on to the
 * search screen.
 */
package com.lanronex.msg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.reflect.TypeToken;
import com.lanronex.base.loginBaseEntity.ContactUser;
import com.lanronex.base.loginBaseEntity.ContactsData;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.adapter.ContactAdapter;
import com.lanronex.msg.entity.FriendsContainerEntity;
import com.lanronex.msg.entity.FriendsEntity;
import com.lanronex.msg.request.MsgService;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;
import com.dradavia.yj.widget.BaseListView.BaseExpandableListView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity {
    private BaseTopView topbar;
    private RelativeLayout searchBar,group,friendLayout;
    private ListView friendListView,OtherfriendList;
    private ImageView friendsLeftImage;
    private TextView friendsNumber;
    private ScrollView mainScoll;
    private BaseExpandableListView groupList;
    private List<ContactsData> contactDataEntityList;
    private ContactAdapter adapter;
    private Handler mhandler;
    /**
     * Request codes passed to MsgService and echoed back to callBackHandler, which uses them to
     * pick how to parse each response.
     */
    private int REQUEST_CONTACT_DATA = 1,REQUEST_FRIENDS_LIST=2;
    /**
     * Backs friendAdapter, which is built over this same list instance. It must therefore be
     * changed in place, never reassigned. The friends response appends to it.
     */
    private List<FriendsEntity> myFriendList = new ArrayList<FriendsEntity>();
    private BaseCommonAdapter friendAdapter;
    /**
     * Expanded state of the friends section under friendLayout. It flips on each tap and is set
     * back to false when friends finish loading.
     */
    private boolean isFriendsOn = false;
    /**
     * Overwritten in onCreate from AppUtils. "1" selects the address-book layout; any other value
     * selects the flat friend list.
     */
    private String itype = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // Must be read before initView, which branches on itype to choose views and requests.
        itype = AppUtils.getInstance().getItype();
        // Created before initView because initView can reach getContactData, which posts a delayed
        // task on this handler.
        mhandler = new Handler();
        initView();
    }

    private void initView(){
        topbar = (BaseTopView) findViewById(R.id.topbar);
        topbar.initMyTopView(this,getString(R.string.module_contact));
        searchBar = (RelativeLayout) findViewById(R.id.searchBar);
        group= (RelativeLayout) findViewById(R.id.group);
        friendListView = (ListView) findViewById(R.id.friendListView);
        mainScoll = (ScrollView) findViewById(R.id.mainScoll);
        friendLayout = (RelativeLayout) findViewById(R.id.friendLayout);
        friendsLeftImage = (ImageView) findViewById(R.id.friendsLeftImage);
        friendsNumber = (TextView) findViewById(R.id.friendsNumber);
        OtherfriendList = (ListView) findViewById(R.id.OtherfriendList);
        groupList = (BaseExpandableListView) findViewById(R.id.roupList);
        // Opens the group screen by a fully qualified class-name string, so nothing is checked at
        // compile time. If no such activity is registered, startActivity throws
        // ActivityNotFoundException.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(ContactActivity.this,
                        "com.prirovia.hundred.hundredme.activity.MsgGroupActivity");
                startActivity(intent);
            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For itype "1", SearchPersonActivity receives the loaded friends, each copied
                // into a ContactUser carrying only name, real name and image URL. The friendList
                // extra is left out while no friends are loaded. Any other itype opens
                // SearchMyFriendsActivity with no extras.
                if("1".equals(itype)) {
                    Intent intent = new Intent(ContactActivity.this, SearchPersonActivity.class);
                    intent.putExtra("isSearchPerson",true);
                    if (PublicUtil.isNotEmpty(myFriendList)) {
                        ArrayList<ContactUser> userList = new ArrayList<>();
                        for (FriendsEntity entity : myFriendList) {
                            ContactUser contactUser = new ContactUser();
                            contactUser.setUname(entity.getUname());
                            contactUser.setUrealname(entity.getUrealname());
                            contactUser.setUimgurl(entity.getUimgurl());
                            userList.add(contactUser);
                        }
                        intent.putParcelableArrayListExtra("friendList", userList);
                    }
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ContactActivity.this,SearchMyFriendsActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Type "1" builds both adapters; initAdapter also starts both requests. Otherwise the
        // friends header, group list and scroll view are hidden, the flat friendListView shows the
        // same friendAdapter, and only the friends request is sent.
        if ("1".equals(itype)) {
            initAdapter();
            initFriendsAdapter();
            OtherfriendList.setAdapter(friendAdapter);
        }else{
            friendListView.setVisibility(View.VISIBLE);
            friendLayout.setVisibility(View.GONE);
            groupList.setVisibility(View.GONE);
            initFriendsAdapter();
            friendListView.setAdapter(friendAdapter);
            mainScoll.setVisibility(View.GONE);
            doRequestFriends();
        }
    }

    /**
     * Binds an empty contact list to the expandable groupList, wires the friends-section toggle
     * and starts loading. The list is filled later, in place, by the contact response.
     */
    private void initAdapter(){
        contactDataEntityList = new ArrayList<>();
        adapter = new ContactAdapter(ContactActivity.this,contactDataEntityList);
        groupList.setAdapter(adapter);
        //我的好友
        friendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and visibility reflect the state being switched to: closed icon and
                // hidden list when it was open, open icon and shown list when it was closed.
                if (isFriendsOn){
                    friendsLeftImage.setImageResource(R.drawable.icon_deploy_close);
                    OtherfriendList.setVisibility(View.GONE);
                }else{
                    friendsLeftImage.setImageResource(R.drawable.icon_deploy_open);
                    OtherfriendList.setVisibility(View.VISIBLE);
                }
                isFriendsOn =!isFriendsOn;
            }
        });
        getContactData();
    }

    private void initFriendsAdapter(){
        // Binds one friend per row of contact_child_adapter. Each row sets its header, avatar and
        // name, and three click targets that all key on the friend's uname.
        friendAdapter = new BaseCommonAdapter<FriendsEntity>(ContactActivity.this,myFriendList,R.layout.contact_child_adapter) {
            @Override
            public void convert(ViewHolder holder, final FriendsEntity friendsEntity, int position) {
                RelativeLayout showPerson = (RelativeLayout) holder.getView(R.id.showPerson);
                CircleImageView peopleImage = (CircleImageView) holder.getView(R.id.peopleImage);
                TextView peopleName = (TextView) holder.getView(R.id.peopleName);
                View middleLine = (View) holder.getView(R.id.middleLine);
                TextView positions = (TextView) holder.getView(R.id.position);
                ImageView sendMsg = (ImageView) holder.getView(R.id.sendMsg);
                ImageView callIamge = (ImageView) holder.getView(R.id.callIamge);
                TextView header = (TextView) holder.getView(R.id.header);
                // A section header shows only on the first row of each run of equal oderkey
                // values. For keys A, A, B, headers appear at positions 0 (position == 0) and 2 (B
                // differs from A), and stay hidden at 1. A null key hides the header, and a null
                // key on the previous row never matches a non-null one.
                if (friendsEntity.getOderkey() == null) {
                    header.setVisibility(View.GONE);
                }else {
                    if (position == 0 || !friendsEntity.getOderkey().equals(myFriendList.get(position -1).getOderkey())) {
                        header.setVisibility(View.VISIBLE);
                        header.setText(friendsEntity.getOderkey());
                    } else {
                        header.setVisibility(View.GONE);
                    }
                }
                // Loads the avatar URL as a bitmap, showing the default avatar while loading and
                // on error. setResource is overridden to put the bitmap straight onto the
                // CircleImageView.
                Glide.with(mContext).load(friendsEntity.getUimgurl()).asBitmap().placeholder(R.drawable.image_default_avatar).error(R.drawable.image_default_avatar).into(new BitmapImageViewTarget(peopleImage){
                    @Override
                    protected void setResource(Bitmap resource) {
                        peopleImage.setImageBitmap(resource);
                    }
                });
                peopleName.setText(friendsEntity.getUrealname());
                // INVISIBLE rather than GONE, so these views keep their space in the row layout.
                middleLine.setVisibility(View.INVISIBLE);
                positions.setVisibility(View.INVISIBLE);
                sendMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat user id is the uname with a fixed suffix, e.g. "u100" becomes
                        // "u100_by_project". Real name and image travel along for the chat screen.
                        String username = friendsEntity.getUname()+"_by_project";
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("userId", username);
                        intent.putExtra("urealname",friendsEntity.getUrealname());
                        intent.putExtra("uimg",friendsEntity.getUimgurl());
                        intent.putExtra("isJump",true);
                        mContext.startActivity(intent);
                    }
                });
                callIamge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The friend's uname is passed as the number to call.
                        PublicUtil.callphone(mContext, friendsEntity.getUname());
                    }
                });
                showPerson.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,PersonDetailsInfoActivity.class);
                        intent.putExtra("username",friendsEntity.getUname());
                        mContext.startActivity(intent);
                    }
                });
            }
        };
    }

    /**
     * Sends the address-book request at once and the friends request 200 ms later, both to
     * callBackHandler. Each request shows the progress dialog, and the next response to arrive
     * dismisses it.
     */
    private void getContactData() {
        doRequestGetAddressList();
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              doRequestFriends();
            }
        }, 200);

    }

    /**
     * Without a connection only a toast is shown: no request is sent and nothing is retried. The
     * address book is requested by the code from AppUtils.getDcode().
     */
    private void doRequestGetAddressList() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            MsgService.getAddressBookList(this, REQUEST_CONTACT_DATA,
                    callBackHandler, AppUtils.getInstance().getDcode());
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * Requests the current user's friends, passing the uname from AppUtils, an empty string and
     * two zeros as the remaining arguments.
     */
    private void doRequestFriends() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            MsgService.getMyFriends(this, REQUEST_FRIENDS_LIST, callBackHandler,
                    AppUtils.getInstance().getUname(),"",0,0);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * Fixes the list height to the sum of all its rows plus the dividers between them, so every
     * row shows without the list scrolling on its own. For example, 3 rows of 60 px with a 2 px
     * divider give 180 + 2 × 2 = 184 px. Each row is built through the adapter and measured with
     * measure(0, 0), i.e. unspecified width and height.
     */
    public void setListViewHight(ListView listView) {
        if (listView.getAdapter() != null) {
            int totalHeight = 0;
            int count = listView.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                View listItem = listView.getAdapter().getView(i, null,
                        listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (count - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Shared by both requests. onSuccess branches on the request code and ignores a null result.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // Dismissed before parsing, so the dialog closes even if parsing throws into the
                // catch below.
                dismissProgressDialog();
                ResponseEntity<List<ContactsData>> response;
                ResponseEntity<List<FriendsContainerEntity>> response1;
                // Parses the address book as a list of ContactsData. A failure status shows the
                // server message; a success with empty data leaves the list unchanged.
                if (requestCode == REQUEST_CONTACT_DATA && result != null) {
                    response = GsonUtils.parseObject(result,
                            new TypeToken<ResponseEntity<List<ContactsData>>>() {
                            }.getType());
                    if (response != null) {
                        response.getStatus();
                        String msg = response.getMsg();
                        if (response.isFaile()) {
                            ToastUtil.showToast(ContactActivity.this, response.getMsg());
                        } else if (response.isSuccessEmpty()) {

                        } else if (response.isSuccessNotempty()) {
                            if (response.getData() != null) {
                                // Cleared and refilled in place, because ContactAdapter holds this
                                // same list.
                                contactDataEntityList.clear();
                                if (PublicUtil.isNotEmpty(response.getData())) {
                                    contactDataEntityList.addAll(response.getData());
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                ToastUtil.showToast(ContactActivity.this, msg);
                            }
                        }else{
                            ToastUtil.showToast(ContactActivity.this, msg);
                        }
                    }
                }else if (requestCode == REQUEST_FRIENDS_LIST && result != null) {
                    response1 = GsonUtils.parseObject(result,
                            new TypeToken<ResponseEntity<List<FriendsContainerEntity>>>() {
                            }.getType());
                    // A friends response with null or empty data is ignored, with no toast.
                    if (response1 != null && response1.getData()!= null) {
                        if (PublicUtil.isNotEmpty(response1.getData())) {
                            List<FriendsContainerEntity> friendsContainerEntityList = response1.getData();
                            // Type "1" flattens each container's orderlist into myFriendList. It
                            // then hides the friends list, sizes it, refreshes the adapter, shows
                            // the count and marks the section collapsed, so the next tap on
                            // friendLayout expands it.
                            if ("1".equals(itype)){
                                for (FriendsContainerEntity containerEntity : friendsContainerEntityList) {
                                    if (PublicUtil.isNotEmpty(containerEntity.getOrderlist())) {
                                        myFriendList.addAll(containerEntity.getOrderlist());
                                    }
                                }
                                OtherfriendList.setVisibility(View.GONE);
                                setListViewHight(OtherfriendList);
                                friendAdapter.notifyDataSetChanged();
                                // The count is the size of myFriendList after appending, e.g. two
                                // containers of 3 and 4 friends give "7".
                                friendsNumber.setText(""+myFriendList.size());
                                isFriendsOn = false;
                            }else{
                                for (FriendsContainerEntity containerEntity : friendsContainerEntityList) {
                                    // In this layout processData runs on each container before its
                                    // orderlist is read; the type "1" branch does not call it.
                                    containerEntity.processData();
                                    if (PublicUtil.isNotEmpty(containerEntity.getOrderlist())) {
                                        myFriendList.addAll(containerEntity.getOrderlist());
                                    }
                                }
                                friendAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                }
            } catch (Exception e) {
               // Any exception while parsing or updating views is only printed; the dialog has
               // already been dismissed.
               e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
                // Covers both request codes alike: the failure message is shown and the dialog
                // closed.
                ToastUtil.showToast(ContactActivity.this, msg);
            dismissProgressDialog();
        }
    };
}
