package com.meldaren.messagenoteedge;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int colorw=0x7f06000c;
        public static final int default_panel_icon_padding=0x7f060004;
        public static final int default_window_width=0x7f060003;
        public static final int dialog_h=0x7f06000b;
        public static final int dialog_w=0x7f06000a;
        public static final int icon_note_pen_space_margin=0x7f060002;
        public static final int item_height=0x7f060006;
        public static final int item_height_new=0x7f060007;
        public static final int item_margin=0x7f060005;
        public static final int panel_horizonal_margin=0x7f060009;
        public static final int panel_vertical_margin=0x7f060008;
    }
    public static final class drawable {
        public static final int a=0x7f020000;
        public static final int all=0x7f020001;
        public static final int avatardefaultforcall=0x7f020002;
        public static final int avdefault=0x7f020003;
        public static final int avdefaultsmall=0x7f020004;
        public static final int b=0x7f020005;
        public static final int bg=0x7f020006;
        public static final int bg_button=0x7f020007;
        public static final int bg_button_mess=0x7f020008;
        public static final int bg_icon=0x7f020009;
        public static final int button_add_message_style=0x7f02000a;
        public static final int button_cancel_new_message_style=0x7f02000b;
        public static final int button_delete_message_style=0x7f02000c;
        public static final int button_open_message_app_style=0x7f02000d;
        public static final int button_play=0x7f02000e;
        public static final int button_save_message_style=0x7f02000f;
        public static final int button_select_all_style=0x7f020010;
        public static final int c=0x7f020011;
        public static final int d=0x7f020012;
        public static final int down=0x7f020013;
        public static final int e=0x7f020014;
        public static final int f=0x7f020015;
        public static final int g=0x7f020016;
        public static final int h=0x7f020017;
        public static final int i=0x7f020018;
        public static final int ic_add_message=0x7f020019;
        public static final int ic_add_message_press=0x7f02001a;
        public static final int ic_cancel_new_message=0x7f02001b;
        public static final int ic_cancel_new_message_press=0x7f02001c;
        public static final int ic_delete_message=0x7f02001d;
        public static final int ic_delete_message_press=0x7f02001e;
        public static final int ic_launcher=0x7f02001f;
        public static final int ic_mes_normal=0x7f020020;
        public static final int ic_mes_press=0x7f020021;
        public static final int ic_message_app=0x7f020022;
        public static final int ic_message_app_press=0x7f020023;
        public static final int ic_save_new_message=0x7f020024;
        public static final int ic_save_new_message_press=0x7f020025;
        public static final int ic_select=0x7f020026;
        public static final int ic_select_all=0x7f020027;
        public static final int ic_select_all_press=0x7f020028;
        public static final int icon=0x7f020029;
        public static final int j=0x7f02002a;
        public static final int k=0x7f02002b;
        public static final int l=0x7f02002c;
        public static final int m=0x7f02002d;
        public static final int n=0x7f02002e;
        public static final int o=0x7f02002f;
        public static final int other=0x7f020030;
        public static final int p=0x7f020031;
        public static final int pre1=0x7f020032;
        public static final int pre10=0x7f020033;
        public static final int pre2=0x7f020034;
        public static final int pre3=0x7f020035;
        public static final int pre4=0x7f020036;
        public static final int pre5=0x7f020037;
        public static final int pre6=0x7f020038;
        public static final int pre7=0x7f020039;
        public static final int pre8=0x7f02003a;
        public static final int pre9=0x7f02003b;
        public static final int preview=0x7f02003c;
        public static final int q=0x7f02003d;
        public static final int r=0x7f02003e;
        public static final int reply=0x7f02003f;
        public static final int s=0x7f020040;
        public static final int sendmessage=0x7f020041;
        public static final int t=0x7f020042;
        public static final int u=0x7f020043;
        public static final int up=0x7f020044;
        public static final int v=0x7f020045;
        public static final int w=0x7f020046;
        public static final int writemessage=0x7f020047;
        public static final int x=0x7f020048;
        public static final int y=0x7f020049;
        public static final int z=0x7f02004a;
    }
    public static final class id {
        public static final int action_settings=0x7f0a000e;
        public static final int btn_Setting=0x7f0a000b;
        public static final int div=0x7f0a0002;
        public static final int emptylist=0x7f0a000d;
        public static final int imgIconCircle=0x7f0a0004;
        public static final int layout=0x7f0a000a;
        public static final int layoutMessage=0x7f0a0006;
        public static final int layoutName=0x7f0a0008;
        public static final int layoutTop=0x7f0a0003;
        public static final int layoutbottom=0x7f0a0005;
        public static final int totalLayout=0x7f0a0000;
        public static final int tv_item=0x7f0a0009;
        public static final int tv_message=0x7f0a0007;
        public static final int widget_item_layout=0x7f0a0001;
        public static final int widgetlist=0x7f0a000c;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int panel_item=0x7f030001;
        public static final int panel_item_blue=0x7f030002;
        public static final int panel_item_dark=0x7f030003;
        public static final int panel_item_sunshine=0x7f030004;
        public static final int panel_item_tran_white=0x7f030005;
        public static final int panel_layout=0x7f030006;
        public static final int panel_layout_blue=0x7f030007;
        public static final int panel_layout_dark=0x7f030008;
        public static final int panel_layout_sunshine=0x7f030009;
        public static final int panel_layout_tran_white=0x7f03000a;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class raw {
        public static final int definitions=0x7f050000;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
        public static final int list_cocktail_name=0x7f070003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class xml {
        public static final int list_cocktail=0x7f040000;
    }
}
