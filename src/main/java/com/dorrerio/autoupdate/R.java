package com.dorrerio.autoupdate;

public final class R {
    public static final class color {
        public static final int tb_munion_item_force=0x7f0d0065;
    }
    public static final class drawable {
        public static final int tb_munion_icon=0x7f0200fd;
        public static final int tb_munion_item_selector=0x7f0200fe;
        public static final int umeng_common_gradient_green=0x7f0200ff;
        public static final int umeng_common_gradient_orange=0x7f020100;
        public static final int umeng_common_gradient_red=0x7f020101;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020102;
        public static final int umeng_update_btn_check_off_holo_light=0x7f020103;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020104;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020105;
        public static final int umeng_update_btn_check_on_holo_light=0x7f020106;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020107;
        public static final int umeng_update_button_cancel_bg_focused=0x7f020108;
        public static final int umeng_update_button_cancel_bg_normal=0x7f020109;
        public static final int umeng_update_button_cancel_bg_selector=0x7f02010a;
        public static final int umeng_update_button_cancel_bg_tap=0x7f02010b;
        public static final int umeng_update_button_check_selector=0x7f02010c;
        public static final int umeng_update_button_close_bg_selector=0x7f02010d;
        public static final int umeng_update_button_ok_bg_focused=0x7f02010e;
        public static final int umeng_update_button_ok_bg_normal=0x7f02010f;
        public static final int umeng_update_button_ok_bg_selector=0x7f020110;
        public static final int umeng_update_button_ok_bg_tap=0x7f020111;
        public static final int umeng_update_close_bg_normal=0x7f020112;
        public static final int umeng_update_close_bg_tap=0x7f020113;
        public static final int umeng_update_dialog_bg=0x7f020114;
        public static final int umeng_update_title_bg=0x7f020115;
        public static final int umeng_update_wifi_disable=0x7f020116;
    }
    public static final class id {
        public static final int ad_image=0x7f0e0247;
        public static final int umeng_common_icon_view=0x7f0e0253;
        public static final int umeng_common_notification=0x7f0e0257;
        public static final int umeng_common_notification_controller=0x7f0e0254;
        public static final int umeng_common_progress_bar=0x7f0e025a;
        public static final int umeng_common_progress_text=0x7f0e0259;
        public static final int umeng_common_rich_notification_cancel=0x7f0e0256;
        public static final int umeng_common_rich_notification_continue=0x7f0e0255;
        public static final int umeng_common_title=0x7f0e0258;
        public static final int umeng_update_content=0x7f0e025e;
        public static final int umeng_update_frame=0x7f0e025b;
        public static final int umeng_update_id_cancel=0x7f0e0261;
        public static final int umeng_update_id_check=0x7f0e025f;
        public static final int umeng_update_id_close=0x7f0e025d;
        public static final int umeng_update_id_ignore=0x7f0e0262;
        public static final int umeng_update_id_ok=0x7f0e0260;
        public static final int umeng_update_wifi_indicator=0x7f0e025c;
    }
    public static final class layout {
        public static final int tb_munion_aditem=0x7f0400cd;
        public static final int umeng_common_download_notification=0x7f0400d0;
        public static final int umeng_update_dialog=0x7f0400d1;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f070019;
        public static final int UMBreak_Network=0x7f07001a;
        public static final int UMDialog_InstallAPK=0x7f07001b;
        public static final int UMGprsCondition=0x7f07001c;
        public static final int UMIgnore=0x7f07001d;
        public static final int UMNewVersion=0x7f07001e;
        public static final int UMNotNow=0x7f07001f;
        public static final int UMTargetSize=0x7f070020;
        public static final int UMToast_IsUpdating=0x7f070021;
        public static final int UMUpdateCheck=0x7f070034;
        public static final int UMUpdateContent=0x7f070022;
        public static final int UMUpdateNow=0x7f070023;
        public static final int UMUpdateSize=0x7f070024;
        public static final int UMUpdateTitle=0x7f070025;
        public static final int tb_munion_tip_download_prefix=0x7f07006c;
        public static final int umeng_common_action_cancel=0x7f070026;
        public static final int umeng_common_action_continue=0x7f070027;
        public static final int umeng_common_action_info_exist=0x7f070028;
        public static final int umeng_common_action_pause=0x7f070029;
        public static final int umeng_common_download_failed=0x7f07002a;
        public static final int umeng_common_download_finish=0x7f07002b;
        public static final int umeng_common_download_notification_prefix=0x7f07002c;
        public static final int umeng_common_icon=0x7f070076;
        public static final int umeng_common_info_interrupt=0x7f07002d;
        public static final int umeng_common_network_break_alert=0x7f07002e;
        public static final int umeng_common_patch_finish=0x7f07002f;
        public static final int umeng_common_pause_notification_prefix=0x7f070030;
        public static final int umeng_common_silent_download_finish=0x7f070031;
        public static final int umeng_common_start_download_notification=0x7f070032;
        public static final int umeng_common_start_patch_notification=0x7f070033;
    }
}
