/*
 * Gson-mapped holder for a contact list: an int succeed, a msg string and a data object whose
 * user_list array becomes a list of UserListBean items. Each item extends BaseItem, and its
 * getters turn a missing head image or position into an empty string and turn a relative image
 * path into a full one.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.StringUtils;
import com.othershe.groupindexlib.bean.BaseItem;

import java.util.List;

public class ContactListData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {
        @SerializedName("user_list")
        private List<UserListBean> userList;

        public List<UserListBean> getUserList() {
            return userList;
        }

        public static class UserListBean extends BaseItem {
            public String nickName;
            public long uid;
            public String departmentName;
            public String phone;
            public String personId;
            private String positionName;
            private String headImage;

            public String getHeadImage() {

                // A null value, or any value shorter than five characters (so even a bare http),
                // gives an empty string. A value whose first four characters are http is returned
                // as is. Anything else, such as /u/1.png, becomes AppContext.baseUrl followed by
                // /u/1.png.
                if (headImage == null) {
                    return "";
                }
                if (headImage.length() < 5) {
                    return "";
                }
                if (headImage.substring(0, 4).equals("http")) {
                    return headImage;
                }
                return AppContext.baseUrl + headImage;
            }

            public String getPositionName() {
                // The field stays private, so this getter is the only way to read it.
                return StringUtils.isEmpty(positionName) ? "" : positionName;
            }
        }
    }
}
