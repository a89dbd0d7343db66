/*
 * Typed view of a configuration JSON: a Switchs object of on/off flags, a Tab object with its list
 * of Icon entries, a list of Cate entries and a main_color string. Each getOpen method reads one
 * flag from Switchs and returns true only when it equals the string "1". getMainColor passes
 * main_color to MainJsonUtil.parseColor and returns the int it gets back. Switchs, Cate, Tab and
 * Tab's Icon are non-static inner classes, so each instance belongs to an enclosing instance and
 * must be created through it.
 */
package com.obveria.zhongshengpreferred.entity;

import com.obveria.zhongshengpreferred.utils.MainJsonUtil;

import java.util.ArrayList;

/**
 * 主题json的map
 */
public class MainJsonEntity {
    /**
     * Only this exact string counts as enabled. For example, "1" gives true, while "0", "true", "
     * 1" or an empty string all give false.
     */
    private static final String IS_TRUE = "1";
    private Switchs switchs;
    private Tab tabs;
    private String main_color;

    /**
     * Needs switchs to be set and takeout_switch to be non-null; if either is null, the call
     * throws NullPointerException rather than returning false. Each getOpen method below has the
     * same precondition for its own flag.
     */
    public boolean getOpenTakeout() {
        return getSwitchs().getTakeout_switch().equals(IS_TRUE);
    }

    /**
     * Reads coupon_switch. For example, a Switchs whose coupon_switch is "1" makes this true, and
     * one holding "0" makes it false.
     */
    public boolean getOpenCoupon() {
        return getSwitchs().getCoupon_switch().equals(IS_TRUE);
    }

    /**
     * 获取主色，转成整型
     *
     * @return 整型颜色
     */
    public int getMainColor() {
        // No parsing happens in this class; the result is whatever MainJsonUtil.parseColor returns
        // for the raw main_color string, which is null if it was never set.
        return MainJsonUtil.parseColor(getMain_color());
    }

    /**
     * 是否开启选座功能
     * @return
     */
    public boolean getOpenSeat() {
        return getSwitchs().getSeat_switch().equals(IS_TRUE);
    }

    /**
     * 是否开启酒店预订
     * @return
     */
    public boolean getOpenHotel() {
        return getSwitchs().getHotel_switch().equals(IS_TRUE);
    }

    /**
     * 是否开启活动查看
     * @return
     */
    public boolean getOpenEvent() {
        return getSwitchs().getEvent_switch().equals(IS_TRUE);
    }

    /**
     * 是否开启拼团
     * @return
     */
    public boolean getOpenGroup() {
        return getSwitchs().getGroup_switch().equals(IS_TRUE);
    }
    public boolean getOpenFind() {
        return getSwitchs().getFind_switch().equals(IS_TRUE);
    }
    public boolean getOpenLive() {
        return getSwitchs().getLive_switch().equals(IS_TRUE);
    }

    /**
     * Kept apart from Switchs: Cate has its own takeout_switch, but getOpenTakeout reads only the
     * one in Switchs and never looks at this list.
     */
    private ArrayList<Cate> cates;

    public String getMain_color() {
        return main_color;
    }

    public void setMain_color(String main_color) {
        this.main_color = main_color;
    }

    public ArrayList<Cate> getCates() {
        return cates;
    }

    public void setCates(ArrayList<Cate> cates) {
        this.cates = cates;
    }

    public Tab getTabs() {
        return tabs;
    }

    public void setTabs(Tab tabs) {
        this.tabs = tabs;
    }

    public Switchs getSwitchs() {
        return switchs;
    }

    public void setSwitchs(Switchs switchs) {
        this.switchs = switchs;
    }

    /**
     * Eight String flags, one for each getOpen method. Each getter returns the stored text
     * untouched, so the comparison with "1" is done only by the outer class.
     */
    public class Switchs {
        private String takeout_switch;
        private String coupon_switch;
        private String seat_switch;
        private String hotel_switch;
        private String event_switch;
        private String group_switch;
        private String find_switch;
        private String live_switch;

        public String getTakeout_switch() {
            return takeout_switch;
        }

        public void setTakeout_switch(String takeout_switch) {
            this.takeout_switch = takeout_switch;
        }

        public String getCoupon_switch() {
            return coupon_switch;
        }

        public void setCoupon_switch(String coupon_switch) {
            this.coupon_switch = coupon_switch;
        }

        public String getSeat_switch() {
            return seat_switch;
        }

        public void setSeat_switch(String seat_switch) {
            this.seat_switch = seat_switch;
        }

        public String getHotel_switch() {
            return hotel_switch;
        }

        public void setHotel_switch(String hotel_switch) {
            this.hotel_switch = hotel_switch;
        }

        public String getEvent_switch() {
            return event_switch;
        }

        public void setEvent_switch(String event_switch) {
            this.event_switch = event_switch;
        }

        public String getGroup_switch() {
            return group_switch;
        }

        public void setGroup_switch(String group_switch) {
            this.group_switch = group_switch;
        }

        public String getFind_switch() {
            return find_switch;
        }

        public void setFind_switch(String find_switch) {
            this.find_switch = find_switch;
        }

        public String getLive_switch() {
            return live_switch;
        }

        public void setLive_switch(String live_switch) {
            this.live_switch = live_switch;
        }
    }

    /**
     * cate 部分
     */
    public class Cate {
        /**
         * Holds text only; neither field is compared with "1" anywhere in this class.
         */
        private String takeout_switch;
        private String takeout_action;

        public String getTakeout_switch() {
            return takeout_switch;
        }

        public void setTakeout_switch(String takeout_switch) {
            this.takeout_switch = takeout_switch;
        }

        public String getTakeout_action() {
            return takeout_action;
        }

        public void setTakeout_action(String takeout_action) {
            this.takeout_action = takeout_action;
        }
    }

    /**
     * tabs部分
     */
    public class Tab {
        /**
         * These four strings are returned as given. Unlike main_color, no method here turns them
         * into ints.
         */
        private String bg_sel;
        private String bg_no;
        private String text_sel;
        private String text_no;
        /**
         * Icon is an inner class of Tab, so each Icon belongs to one Tab instance. The list is
         * returned by the same reference that was set.
         */
        private ArrayList<Icon> icons;

        public String getBg_sel() {
            return bg_sel;
        }

        public void setBg_sel(String bg_sel) {
            this.bg_sel = bg_sel;
        }

        public String getBg_no() {
            return bg_no;
        }

        public void setBg_no(String bg_no) {
            this.bg_no = bg_no;
        }

        public String getText_sel() {
            return text_sel;
        }

        public void setText_sel(String text_sel) {
            this.text_sel = text_sel;
        }

        public String getText_no() {
            return text_no;
        }

        public void setText_no(String text_no) {
            this.text_no = text_no;
        }

        public ArrayList<Icon> getIcons() {
            return icons;
        }

        public void setIcons(ArrayList<Icon> icons) {
            this.icons = icons;
        }

        /**
         * 底部按钮 成员部分
         */
        public class Icon {
            /**
             * icon_switch is a String like the Switchs flags, but nothing in this class compares
             * it with IS_TRUE, so any on/off meaning is left to callers.
             */
            private String icon_switch;
            private String icon_sel;
            private String icon_no;
            private String icon_text;
            private String icon_action;

            public String getIcon_switch() {
                return icon_switch;
            }

            public void setIcon_switch(String icon_switch) {
                this.icon_switch = icon_switch;
            }

            public String getIcon_sel() {
                return icon_sel;
            }

            public void setIcon_sel(String icon_sel) {
                this.icon_sel = icon_sel;
            }

            public String getIcon_no() {
                return icon_no;
            }

            public void setIcon_no(String icon_no) {
                this.icon_no = icon_no;
            }

            public String getIcon_text() {
                return icon_text;
            }

            public void setIcon_text(String icon_text) {
                this.icon_text = icon_text;
            }

            public String getIcon_action() {
                return icon_action;
            }

            public void setIcon_action(String icon_action) {
                this.icon_action = icon_action;
            }
        }
    }
}
