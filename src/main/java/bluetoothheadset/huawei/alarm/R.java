package bluetoothheadset.huawei.alarm;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int alarmbuttonrotate=0x7f040000;
    }
    public static final class attr {
        public static final int bg_main_attr=0x7f010001;
        public static final int flowbackground_arrt=0x7f010000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060004;
        public static final int activity_vertical_margin=0x7f060005;
        public static final int flow=0x7f060006;
        public static final int text_size=0x7f060007;
        public static final int theme_button_size=0x7f060008;
        public static final int batteryvalue=0x7f060009;
        public static final int list_item_height=0x7f060003;
        public static final int alertbutton=0x7f06000a;
        public static final int alertinfo=0x7f06000b;
        public static final int preference_icon_width=0x7f060000;
        public static final int preference_margin=0x7f060001;
        public static final int preference_widget_icon_width=0x7f060002;
        public static final int toastinfo=0x7f06000c;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int about_press_resources=0x7f020001;
        public static final int about_pressed=0x7f020002;
        public static final int alarmicon=0x7f020003;
        public static final int alart_background=0x7f020004;
        public static final int alert_dialog_button_resources=0x7f020005;
        public static final int am07_app_icon=0x7f020006;
        public static final int bg_new=0x7f020007;
        public static final int big_dot=0x7f020008;
        public static final int button_confirm=0x7f020009;
        public static final int button_confirm_pressed=0x7f02000a;
        public static final int flowbackground=0x7f02000b;
        public static final int func1_e=0x7f02000c;
        public static final int func2_e=0x7f02000d;
        public static final int func3_e=0x7f02000e;
        public static final int function_1=0x7f02000f;
        public static final int function_2=0x7f020010;
        public static final int function_3=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int icon_alarm=0x7f020013;
        public static final int icon_battery=0x7f020014;
        public static final int icon_savemode=0x7f020015;
        public static final int icon_sound=0x7f020016;
        public static final int kuang_blue=0x7f020017;
        public static final int kuang_huise=0x7f020018;
        public static final int led_on_light=0x7f020019;
        public static final int led_on_light_huise=0x7f02001a;
        public static final int note=0x7f02001b;
        public static final int note1=0x7f02001c;
        public static final int powersmallicon=0x7f02001d;
        public static final int qingchun_bg=0x7f02001e;
        public static final int qingchun_rotate_light_bright=0x7f02001f;
        public static final int qingchun_rotate_light_dark=0x7f020020;
        public static final int roll=0x7f020021;
        public static final int rotatebutton=0x7f020022;
        public static final int setting=0x7f020023;
        public static final int small_dot=0x7f020024;
        public static final int startpage=0x7f020025;
        public static final int switch_background=0x7f020026;
        public static final int switch_off=0x7f020027;
        public static final int switch_on=0x7f020028;
        public static final int theme_actionbar=0x7f020029;
        public static final int theme_back=0x7f02002a;
        public static final int theme_back_press_resources=0x7f02002b;
        public static final int theme_back_pressed=0x7f02002c;
        public static final int theme_classics_icon=0x7f02002d;
        public static final int theme_classics_time=0x7f02002e;
        public static final int theme_icon=0x7f02002f;
        public static final int theme_interstellar_icon=0x7f020030;
        public static final int theme_line=0x7f020031;
        public static final int theme_press_resources=0x7f020032;
        public static final int theme_pressed=0x7f020033;
        public static final int theme_shadow_big_new=0x7f020034;
        public static final int theme_shadow_flow=0x7f020035;
        public static final int theme_shadow_icon=0x7f020036;
        public static final int theme_shadow_led_light_off=0x7f020037;
        public static final int theme_shadow_led_light_on=0x7f020038;
        public static final int theme_shadow_note=0x7f020039;
        public static final int theme_shadow_note1=0x7f02003a;
        public static final int theme_shadow_roll=0x7f02003b;
        public static final int theme_shadow_rotatebutton=0x7f02003c;
        public static final int theme_shadow_switch_background=0x7f02003d;
        public static final int theme_shadow_switch_off=0x7f02003e;
        public static final int theme_shadow_switch_on=0x7f02003f;
        public static final int theme_shadow_time=0x7f020040;
        public static final int theme_xingji_big_new=0x7f020041;
        public static final int theme_xingji_flow=0x7f020042;
        public static final int theme_xingji_led_light_off=0x7f020043;
        public static final int theme_xingji_led_light_on=0x7f020044;
        public static final int theme_xingji_note=0x7f020045;
        public static final int theme_xingji_note1=0x7f020046;
        public static final int theme_xingji_roll=0x7f020047;
        public static final int theme_xingji_rotatebutton=0x7f020048;
        public static final int theme_xingji_rotateplant=0x7f020049;
        public static final int theme_xingji_switch_background=0x7f02004a;
        public static final int theme_xingji_switch_off=0x7f02004b;
        public static final int theme_xingji_switch_on=0x7f02004c;
        public static final int theme_xingji_time=0x7f02004d;
        public static final int toastbackground=0x7f02004e;
    }
    public static final class id {
        public static final int ItemImage=0x7f090027;
        public static final int ItemTitle=0x7f090028;
        public static final int LinearLayout01=0x7f090026;
        public static final int about=0x7f090025;
        public static final int about_title=0x7f090000;
        public static final int aboutback=0x7f090001;
        public static final int alarmicon=0x7f090018;
        public static final int alarmlayot=0x7f090017;
        public static final int alarmsoundicon=0x7f09001b;
        public static final int alert=0x7f090006;
        public static final int alertinfo=0x7f090009;
        public static final int alerttheme=0x7f090008;
        public static final int back=0x7f090013;
        public static final int background=0x7f090007;
        public static final int checkboxservice=0x7f090019;
        public static final int checkboxservice1=0x7f09001c;
        public static final int checkboxservice2=0x7f09001f;
        public static final int confirm=0x7f09000a;
        public static final int confirmButton=0x7f090029;
        public static final int flowbackground=0x7f090023;
        public static final int gaiaalert=0x7f09000b;
        public static final int gaiaalertinfo=0x7f09000e;
        public static final int gaiaalertinfo1=0x7f09000f;
        public static final int gaiaalertinfo2=0x7f090010;
        public static final int gaiaalerttheme=0x7f09000d;
        public static final int gaiabackground=0x7f09000c;
        public static final int gaiaconfirm=0x7f090011;
        public static final int headsetalert=0x7f090012;
        public static final int ledonlight=0x7f090016;
        public static final int powericon=0x7f090021;
        public static final int powerlayout=0x7f090020;
        public static final int powervalue=0x7f090022;
        public static final int rotatebutton=0x7f090015;
        public static final int savelayout=0x7f09001d;
        public static final int savemodeicon=0x7f09001e;
        public static final int soundlayout=0x7f09001a;
        public static final int theme=0x7f090024;
        public static final int time=0x7f090014;
        public static final int toastimage=0x7f09002a;
        public static final int toasttext=0x7f09002b;
        public static final int v_dot0=0x7f090003;
        public static final int v_dot1=0x7f090004;
        public static final int v_dot2=0x7f090005;
        public static final int vp=0x7f090002;
    }
    public static final class layout {
        public static final int aboutactivity=0x7f030000;
        public static final int alertdialog=0x7f030001;
        public static final int gaiareminddialog=0x7f030002;
        public static final int headsetreminddialog=0x7f030003;
        public static final int listactivity=0x7f030004;
        public static final int mainoptionlayout=0x7f030005;
        public static final int start_dialog_layout=0x7f030006;
        public static final int themeitem=0x7f030007;
        public static final int toastlayout=0x7f030008;
    }
    public static final class string {
        public static final int about=0x7f070012;
        public static final int alarm=0x7f07000d;
        public static final int alarm_dialog_theme=0x7f070001;
        public static final int alert_confirm=0x7f070007;
        public static final int app_name=0x7f070000;
        public static final int bluetooth_headset_alarm_switch=0x7f070002;
        public static final int classics=0x7f070009;
        public static final int gaiaremindinfo=0x7f070017;
        public static final int gaiaremindinfo1=0x7f07001b;
        public static final int gaiaremindinfo2=0x7f07001c;
        public static final int gaiaremindtitle=0x7f070016;
        public static final int get_headset_connection_error=0x7f070005;
        public static final int headset_disconnect_alert_info=0x7f070006;
        public static final int headsetremindinfo=0x7f070018;
        public static final int headsetremindinfo1=0x7f070019;
        public static final int headsetremindinfo2=0x7f07001a;
        public static final int interstellar=0x7f07000a;
        public static final int noskin=0x7f070013;
        public static final int notification_ring_switch=0x7f070003;
        public static final int power=0x7f070008;
        public static final int powerstate=0x7f070010;
        public static final int programerror=0x7f07001e;
        public static final int savemode=0x7f07000f;
        public static final int shadow=0x7f07000b;
        public static final int skin=0x7f070011;
        public static final int sound=0x7f07000e;
        public static final int system_default_notification_ring=0x7f070004;
        public static final int toastinfo=0x7f07001d;
        public static final int use=0x7f070014;
        public static final int used=0x7f070015;
        public static final int youth=0x7f07000c;
    }
    public static final class style {
        public static final int APP_Theme_Classic=0x7f080002;
        public static final int APP_Theme_Interstellar=0x7f080003;
        public static final int APP_Theme_Shadow=0x7f080005;
        public static final int Transparent=0x7f080001;
        public static final int dialog=0x7f080000;
        public static final int dot_style=0x7f080004;
    }
    public static final class xml {
        public static final int dialog_shape=0x7f050000;
        public static final int theme_data=0x7f050001;
    }
}
