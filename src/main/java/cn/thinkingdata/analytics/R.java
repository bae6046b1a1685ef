package cn.thinkingdata.analytics;

public final class R {

    private R() {
    }

    public static final class id {

        /**
         * view的fragment name
         */
        public static final int thinking_analytics_tag_view_fragment_name = 0x7f0804fd;

        /**
         * view的id
         */
        public static final int thinking_analytics_tag_view_id = 0x7f0804fe;

        /**
         * 是否忽略view
         */
        public static final int thinking_analytics_tag_view_ignored = 0x7f0804ff;

        /**
         * view的click时间戳
         */
        public static final int thinking_analytics_tag_view_onclick_timestamp = 0x7f080500;

        /**
         * view的属性
         */
        public static final int thinking_analytics_tag_view_properties = 0x7f080501;

        public static final int thinking_analytics_tag_view_value = 0x7f080502;

        private id() {
        }
    }

    public static final class string {

        /**
         * app name
         */
        public static final int app_name = 0x7f0e0027;

        private string() {
        }
    }
}
