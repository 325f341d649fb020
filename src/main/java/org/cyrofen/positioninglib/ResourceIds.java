package org.cyrofen.positioninglib;

/**
 * Resource IDs used by this library.
 */
public final class ResourceIds {
    
    /**
     * Holder of constants only; it cannot be instantiated.
     */
    private ResourceIds() {}
    
    public static final class style {

        private style () {}

        /**
         * These are static but not final, so they are not compile-time constants; callers read the
         * current value at run time instead of inlining it.
         */
        public static int ControlInfoSetTheme_PositioningLib = 2131886382;
        
        public static int BaseTransparentNoTitleTheme_PositioningLib = 2131886376;
    }

    public static final class string {

        private string () {}

        /** ライブラリリソース名。 */
        public static int pl_library_name = 2131821345;

        /** 通知のタイトル。 */
        public static int pl_notification_title = 2131821348;

        /** バッテリー最適化についての通知メッセージ。 */
        public static int pl_notification_message_battery_optimization = 2131821346;

        /** バッテリー最適化除外についての通知メッセージ。 */
        public static int pl_notification_message_ignore_battery_optimization = 2131821347;
    }
}
