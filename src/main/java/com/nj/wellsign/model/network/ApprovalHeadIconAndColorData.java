package com.nj.wellsign.model.network;

import java.util.List;

/**
 * The head colors and icons an approval template can pick from.
 */
public class ApprovalHeadIconAndColorData {

    public DataBean data;
    public String msg;
    public int succeed;

    public static class DataBean {

        public List<ColorInfoListBean> color_info_list;
        public List<IconInfoListBean> icon_info_list;

        public static class ColorInfoListBean {

            private int id;
            private String color;

            public int getId() {
                return id;
            }

            public String getColor() {
                return color;
            }
        }

        /**
         * showIconUrl is the icon on the head color, selectIconUrl the icon shown alone and in
         * the picker; isSelected marks the picked one.
         */
        public static class IconInfoListBean {

            public boolean isSelected = false;
            private int id;
            private String showIconUrl;
            private String selectIconUrl;

            public int getId() {
                return id;
            }

            public String getShowIconUrl() {
                return showIconUrl;
            }

            public String getSelectIconUrl() {
                return selectIconUrl;
            }
        }
    }
}
