/*
 * Static helpers for user nicknames and avatars. One helper posts a request for a group nickname.
 * The others store a UserNickEntity through UserNickEntityDAO or look one up by uname. The local
 * database methods are static synchronized, so they serialize on the class.
 */
package com.hyphenate.easeui.request;

import android.content.Context;

import com.lanronex.base.customEntity.UserNickEntity;
import com.lanronex.base.customEntity.UserNickEntityDAO;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.constants.BaseConstants;
import com.dradavia.yj.http.HttpPostConn;
import com.dradavia.yj.http.StringCallbackListener;
import com.zt.simpledao.condition.Condition;
import com.zt.simpledao.dao.IDAO;

import java.util.List;

public class UserService {
    public static String GET_GROUP_NICK = BaseConstants.baseUrl + "message/getNickname";
    public final static String[] GET_GROUP_NICK_PARM = {"gid", "targetuname"};
    /**
     * 获取群组的昵称
     *
     * @param conttext
     * @param activityCallBackId
     * @param mStringCallbackListener
     * @param arg
     */
    public static void getGroupNick(Context conttext, int activityCallBackId, StringCallbackListener mStringCallbackListener,
                                    Object... arg) {
        // The arg values are passed along with GET_GROUP_NICK_PARM, whose names come in the order
        // gid, then targetuname.
        HttpPostConn.getBaseHttpPost(conttext, activityCallBackId, GET_GROUP_NICK, GET_GROUP_NICK_PARM, mStringCallbackListener, arg);
    }


    /**
     * 组装数据 并且存储到本地数据库中
     *
     * @param map 联系人信息
     */
    public synchronized static void insertHuanXinUserToDb(UserNickEntity map,
                                                          Context context) {
        // A null entity is ignored.
        if (map != null) {
            IDAO<UserNickEntity> bean1IDAO = UserNickEntityDAO.getInstance(context);
            bean1IDAO.insert(map);
        }

    }


    /**
     * 根据用户名查询本地保存的昵称
     *
     * @param uname 用户名字
     * @return 返回联系会话昵称
     */
    public synchronized static String getCurrentUserNick(Context activity,
                                                         String uname) {

        String nick = "";
        // A null name or context returns the empty string without touching the database.
        if (uname == null
                || activity == null) {
            return nick;
        }
        // Any exception from the lookup is swallowed, which leaves the empty string as the result.
        try {
            IDAO<UserNickEntity> bean1IDAO = UserNickEntityDAO.getInstance(activity);
            Condition c = Condition.build().where("uname").equal(uname).buildDone();
            List<UserNickEntity> entities = bean1IDAO.query(c);
            // When several rows share the uname, the first one returned supplies the nickname.
            if (PublicUtil.isNotEmpty(entities)) {
                nick = entities.get(0).getNickname();
            }
        } catch (Exception E) {
        }
        return nick;
    }

    /**
     * 根据用户名查询本地保存的头像地址
     *
     * @param uname 用户名字
     * @return 返回头像地址
     */
    public synchronized static String getCurrentUserImg(Context activity,
                                                        String uname) {
        String img = "";
        // Unlike getCurrentUserNick, only uname is checked and query errors are not caught, so
        // they reach the caller.
        if (uname == null
                ) {
            return img;
        }
        IDAO<UserNickEntity> bean1IDAO = UserNickEntityDAO.getInstance(activity);
        Condition c = Condition.build().where("uname").equal(uname).buildDone();
        List<UserNickEntity> entities = bean1IDAO.query(c);
        if (PublicUtil.isNotEmpty(entities)) {
            // Returns the first row's avatar address, or the empty string when no row matches.
            img = entities.get(0).getUimgurl();
        }
        return img;
    }





}
