package com.fenrilio.asmack;

/**
 * Resource IDs grouped by resource type in nested static classes.
 */
public final class R {
    public static final class style {
        public static final int AppBaseTheme=2131296268;
        public static final int AppTheme=2131296424;
    }
    public static final class layout {
        public static final int notification_item=2130968801;

        public static final int update_progress=2130968856;
    }
    public static final class id {
        public static final int notificationImage=2131559358;

        public static final int notificationPercent=2131559360;
        public static final int notificationProgress=2131559361;
        public static final int notificationTitle=2131559359;

        public static final int update_progress=2131559476;
        public static final int update_progress_text=2131559477;
    }
    public static final class drawable {
        public static final int ic_launcher=2130837661;
    }
}
