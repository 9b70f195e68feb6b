package com.ELVELIN.drarilio;

public final class R {
    public static final class anim {
        public static final int floating_menu_gone = 0x7f040000;
        public static final int floating_menu_visible = 0x7f040001;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
        public static final int cameraBearing=0x7f01000f;
        public static final int cameraTargetLat=0x7f010010;
        public static final int cameraTargetLng=0x7f010011;
        public static final int cameraTilt=0x7f010012;
        public static final int cameraZoom=0x7f010013;
        public static final int com_facebook_auxiliary_view_position=0x7f01000c;
        public static final int com_facebook_confirm_logout=0x7f010002;
        public static final int com_facebook_foreground_color=0x7f010008;
        public static final int com_facebook_horizontal_alignment=0x7f01000d;
        public static final int com_facebook_is_cropped=0x7f010007;
        public static final int com_facebook_login_text=0x7f010003;
        public static final int com_facebook_logout_text=0x7f010004;
        public static final int com_facebook_object_id=0x7f010009;
        public static final int com_facebook_object_type=0x7f01000a;
        public static final int com_facebook_preset_size=0x7f010006;
        public static final int com_facebook_style=0x7f01000b;
        public static final int com_facebook_tooltip_mode=0x7f010005;
        public static final int mapType=0x7f01000e;
        public static final int uiCompass=0x7f010014;
        public static final int uiRotateGestures=0x7f010015;
        public static final int uiScrollGestures=0x7f010016;
        public static final int uiTiltGestures=0x7f010017;
        public static final int uiZoomControls=0x7f010018;
        public static final int uiZoomGestures=0x7f010019;
        public static final int useViewLifecycle=0x7f01001a;
        public static final int zOrderOnTop=0x7f01001b;
    };
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f080000;
        public static final int ga_reportUncaughtExceptions=0x7f080001;
    };
    public static final class color {
        public static final int announcement_end=0x7f05008e;
        public static final int announcement_start=0x7f05008d;
        public static final int aliceblue=0x7f05002c;
        public static final int antiquewhite=0x7f050022;
        public static final int aqua=0x7f05007c;
        public static final int aquamarine=0x7f050061;
        public static final int azure=0x7f05002a;
        public static final int beige=0x7f050027;
        public static final int bisque=0x7f05000d;
        public static final int black=0x7f05008b;
        public static final int blanchedalmond=0x7f05000b;
        public static final int blue=0x7f050087;
        public static final int blueviolet=0x7f05005a;
        public static final int brown=0x7f05004e;
        public static final int burlywood=0x7f050034;
        public static final int cadetblue=0x7f05006c;
        public static final int chartreuse=0x7f050062;
        public static final int chocolate=0x7f05003e;
        public static final int coral=0x7f050017;
        public static final int cornflowerblue=0x7f05006b;
        public static final int cornsilk=0x7f050007;
        public static final int crimson=0x7f050037;
        public static final int cyan=0x7f05007d;
        public static final int darkblue=0x7f050089;
        public static final int darkcyan=0x7f050083;
        public static final int darkgoldenrod=0x7f050046;
        public static final int darkgray=0x7f05004d;
        public static final int darkgreen=0x7f050086;
        public static final int darkkhaki=0x7f050043;
        public static final int darkmagenta=0x7f050058;
        public static final int darkolivegreen=0x7f05006d;
        public static final int darkorange=0x7f050016;
        public static final int darkorchid=0x7f050051;
        public static final int darkred=0x7f050059;
        public static final int darksalmon=0x7f050031;
        public static final int darkseagreen=0x7f050056;
        public static final int darkslateblue=0x7f050070;
        public static final int darkslategray=0x7f050076;
        public static final int darkturquoise=0x7f050081;
        public static final int darkviolet=0x7f050053;
        public static final int deeppink=0x7f05001b;
        public static final int deepskyblue=0x7f050082;
        public static final int dimgray=0x7f050069;
        public static final int dodgerblue=0x7f05007a;
        public static final int firebrick=0x7f050047;
        public static final int floralwhite=0x7f050005;
        public static final int forestgreen=0x7f050078;
        public static final int fuchsia=0x7f05001c;
        public static final int gainsboro=0x7f050036;
        public static final int ghostwhite=0x7f050024;
        public static final int gold=0x7f050011;
        public static final int goldenrod=0x7f050039;
        public static final int gray=0x7f05005d;
        public static final int green=0x7f050085;
        public static final int greenyellow=0x7f05004b;
        public static final int honeydew=0x7f05002b;
        public static final int hotpink=0x7f050018;
        public static final int indianred=0x7f050040;
        public static final int indigo=0x7f05006e;
        public static final int ivory=0x7f050001;
        public static final int khaki=0x7f05002d;
        public static final int lavender=0x7f050032;
        public static final int lavenderblush=0x7f050009;
        public static final int lawngreen=0x7f050063;
        public static final int lemonchiffon=0x7f050006;
        public static final int lightblue=0x7f05004c;
        public static final int lightcoral=0x7f05002e;
        public static final int lightcyan=0x7f050033;
        public static final int lightgoldenrodyellow=0x7f050020;
        public static final int lightgreen=0x7f050055;
        public static final int lightgrey=0x7f05003c;
        public static final int lightpink=0x7f050013;
        public static final int lightsalmon=0x7f050015;
        public static final int lightseagreen=0x7f050079;
        public static final int lightskyblue=0x7f05005b;
        public static final int lightslategray=0x7f050065;
        public static final int lightsteelblue=0x7f050049;
        public static final int lightyellow=0x7f050002;
        public static final int lime=0x7f05007f;
        public static final int limegreen=0x7f050075;
        public static final int linen=0x7f050021;
        public static final int magenta=0x7f05001d;
        public static final int maroon=0x7f050060;
        public static final int mediumaquamarine=0x7f05006a;
        public static final int mediumblue=0x7f050088;
        public static final int mediumorchid=0x7f050045;
        public static final int mediumpurple=0x7f050054;
        public static final int mediumseagreen=0x7f050074;
        public static final int mediumslateblue=0x7f050064;
        public static final int mediumspringgreen=0x7f050080;
        public static final int mediumturquoise=0x7f05006f;
        public static final int mediumvioletred=0x7f050041;
        public static final int midnightblue=0x7f05007b;
        public static final int mintcream=0x7f050025;
        public static final int mistyrose=0x7f05000c;
        public static final int moccasin=0x7f05000e;
        public static final int navajowhite=0x7f05000f;
        public static final int navy=0x7f05008a;
        public static final int oldlace=0x7f05001f;
        public static final int olive=0x7f05005e;
        public static final int olivedrab=0x7f050067;
        public static final int orange=0x7f050014;
        public static final int orangered=0x7f05001a;
        public static final int orchid=0x7f05003a;
        public static final int palegoldenrod=0x7f05002f;
        public static final int palegreen=0x7f050052;
        public static final int paleturquoise=0x7f05004a;
        public static final int palevioletred=0x7f050038;
        public static final int papayawhip=0x7f05000a;
        public static final int peachpuff=0x7f050010;
        public static final int peru=0x7f05003f;
        public static final int pink=0x7f050012;
        public static final int plum=0x7f050035;
        public static final int powderblue=0x7f050048;
        public static final int purple=0x7f05005f;
        public static final int red=0x7f05001e;
        public static final int rosybrown=0x7f050044;
        public static final int royalblue=0x7f050072;
        public static final int saddlebrown=0x7f050057;
        public static final int salmon=0x7f050023;
        public static final int sandybrown=0x7f050029;
        public static final int seagreen=0x7f050077;
        public static final int seashell=0x7f050008;
        public static final int sienna=0x7f05004f;
        public static final int silver=0x7f050042;
        public static final int skyblue=0x7f05005c;
        public static final int slateblue=0x7f050068;
        public static final int slategray=0x7f050066;
        public static final int snow=0x7f050004;
        public static final int springgreen=0x7f05007e;
        public static final int steelblue=0x7f050071;
        public static final int tan=0x7f05003d;
        public static final int teal=0x7f050084;
        public static final int thistle=0x7f05003b;
        public static final int tomato=0x7f050019;
        public static final int transparent=0x7f05008c;
        public static final int turquoise=0x7f050073;
        public static final int violet=0x7f050030;
        public static final int wheat=0x7f050028;
        public static final int white=0x7f050000;
        public static final int whitesmoke=0x7f050026;
        public static final int yellow=0x7f050003;
        public static final int yellowgreen=0x7f050050;
        public static final int com_facebook_blue=0x7f050099;
        public static final int com_facebook_likeview_text_color=0x7f05009a;
        public static final int com_facebook_likeboxcountview_border_color=0x7f05009b;
        public static final int com_facebook_likeboxcountview_text_color=0x7f05009c;
        public static final int com_facebook_share_button_text_color=0x7f05009d;
        public static final int com_facebook_button_background_color=0x7f05009e;
        public static final int com_facebook_button_background_color_disabled=0x7f05009f;
        public static final int com_facebook_button_background_color_pressed=0x7f0500a0;
        public static final int com_facebook_button_like_background_color_selected=0x7f0500a1;
        public static final int com_facebook_button_login_silver_background_color=0x7f0500a2;
        public static final int com_facebook_button_login_silver_background_color_pressed=0x7f0500a3;
        public static final int com_facebook_button_send_background_color=0x7f0500a4;
        public static final int com_facebook_button_send_background_color_pressed=0x7f0500a5;
        public static final int common_action_bar_splitter=0x7f050098;
        public static final int common_signin_btn_dark_text_default=0x7f05008f;
        public static final int common_signin_btn_dark_text_disabled=0x7f050091;
        public static final int common_signin_btn_dark_text_focused=0x7f050092;
        public static final int common_signin_btn_dark_text_pressed=0x7f050090;
        public static final int common_signin_btn_default_background=0x7f050097;
        public static final int common_signin_btn_light_text_default=0x7f050093;
        public static final int common_signin_btn_light_text_disabled=0x7f050095;
        public static final int common_signin_btn_light_text_focused=0x7f050096;
        public static final int common_signin_btn_light_text_pressed=0x7f050094;
        public static final int common_signin_btn_text_dark=0x7f0500a6;
        public static final int common_signin_btn_text_light=0x7f0500a7;
    };
    public static final class dimen {
        public static final int com_facebook_likeview_text_size=0x7f0a0000;
        public static final int com_facebook_likeview_edge_padding=0x7f0a0001;
        public static final int com_facebook_likeview_internal_padding=0x7f0a0002;
        public static final int com_facebook_likeboxcountview_caret_width=0x7f0a0003;
        public static final int com_facebook_likeboxcountview_caret_height=0x7f0a0004;
        public static final int com_facebook_likeboxcountview_border_radius=0x7f0a0005;
        public static final int com_facebook_likeboxcountview_border_width=0x7f0a0006;
        public static final int com_facebook_likeboxcountview_text_size=0x7f0a0007;
        public static final int com_facebook_likeboxcountview_text_padding=0x7f0a0008;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f0a0009;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f0a000a;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f0a000b;
        public static final int com_facebook_share_button_compound_drawable_padding=0x7f0a000c;
        public static final int com_facebook_share_button_padding_bottom=0x7f0a000d;
        public static final int com_facebook_share_button_padding_left=0x7f0a000e;
        public static final int com_facebook_share_button_padding_right=0x7f0a000f;
        public static final int com_facebook_share_button_padding_top=0x7f0a0010;
        public static final int com_facebook_share_button_text_size=0x7f0a0011;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f0a0012;
    };
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int com_facebook_button_background=0x7f020001;
        public static final int com_facebook_button_icon=0x7f020002;
        public static final int com_facebook_button_like_background=0x7f020003;
        public static final int com_facebook_button_like_icon_selected=0x7f020004;
        public static final int com_facebook_button_login_silver_background=0x7f020005;
        public static final int com_facebook_button_send_background=0x7f020006;
        public static final int com_facebook_button_send_icon=0x7f020007;
        public static final int com_facebook_close=0x7f020008;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020009;
        public static final int com_facebook_profile_picture_blank_square=0x7f02000a;
        public static final int com_facebook_tooltip_black_background=0x7f02000b;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f02000c;
        public static final int com_facebook_tooltip_black_topnub=0x7f02000d;
        public static final int com_facebook_tooltip_black_xout=0x7f02000e;
        public static final int com_facebook_tooltip_blue_background=0x7f02000f;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f020010;
        public static final int com_facebook_tooltip_blue_topnub=0x7f020011;
        public static final int com_facebook_tooltip_blue_xout=0x7f020012;
        public static final int common_signin_btn_icon_dark=0x7f020013;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020014;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020015;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020016;
        public static final int common_signin_btn_icon_disabled_light=0x7f020017;
        public static final int common_signin_btn_icon_focus_dark=0x7f020018;
        public static final int common_signin_btn_icon_focus_light=0x7f020019;
        public static final int common_signin_btn_icon_light=0x7f02001a;
        public static final int common_signin_btn_icon_normal_dark=0x7f02001b;
        public static final int common_signin_btn_icon_normal_light=0x7f02001c;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02001d;
        public static final int common_signin_btn_icon_pressed_light=0x7f02001e;
        public static final int common_signin_btn_text_dark=0x7f02001f;
        public static final int common_signin_btn_text_disabled_dark=0x7f020020;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020021;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020022;
        public static final int common_signin_btn_text_disabled_light=0x7f020023;
        public static final int common_signin_btn_text_focus_dark=0x7f020024;
        public static final int common_signin_btn_text_focus_light=0x7f020025;
        public static final int common_signin_btn_text_light=0x7f020026;
        public static final int common_signin_btn_text_normal_dark=0x7f020027;
        public static final int common_signin_btn_text_normal_light=0x7f020028;
        public static final int common_signin_btn_text_pressed_dark=0x7f020029;
        public static final int common_signin_btn_text_pressed_light=0x7f02002a;
        public static final int gcm_logo=0x7f02002b;
        public static final int gcm_logo_128=0x7f02002c;
        public static final int ic_plusone_medium_off_client=0x7f02002d;
        public static final int ic_plusone_small_off_client=0x7f02002e;
        public static final int ic_plusone_standard_off_client=0x7f02002f;
        public static final int ic_plusone_tall_off_client=0x7f020030;
        public static final int drarilio_account_edit_bg=0x7f020031;
        public static final int drarilio_account_manager=0x7f020032;
        public static final int drarilio_account_manager_press=0x7f020033;
        public static final int drarilio_account_verify=0x7f020034;
        public static final int drarilio_account_verify_press=0x7f020035;
        public static final int drarilio_alert_dialog_button=0x7f020036;
        public static final int drarilio_announcecmet_dialog=0x7f020037;
        public static final int drarilio_bg_default=0x7f020038;
        public static final int drarilio_bg_new=0x7f020039;
        public static final int drarilio_billing_page_mark=0x7f02003a;
        public static final int drarilio_billing_page_purchase_button=0x7f02003b;
        public static final int drarilio_billing_page_purchase_list1=0x7f02003c;
        public static final int drarilio_billing_page_purchase_list2=0x7f02003d;
        public static final int drarilio_billing_page_title=0x7f02003e;
        public static final int drarilio_cancel_button=0x7f02003f;
        public static final int drarilio_cancel_button_press=0x7f020040;
        public static final int drarilio_change_account=0x7f020041;
        public static final int drarilio_change_account_press=0x7f020042;
        public static final int drarilio_check_pwd=0x7f020043;
        public static final int drarilio_checkbox_no=0x7f020044;
        public static final int drarilio_checkbox_yes=0x7f020045;
        public static final int drarilio_clause_cancel=0x7f020046;
        public static final int drarilio_clause_cancel_press=0x7f020047;
        public static final int drarilio_clause_confirm=0x7f020048;
        public static final int drarilio_clause_confirm_press=0x7f020049;
        public static final int drarilio_clause_str=0x7f02004a;
        public static final int drarilio_close_button=0x7f02004b;
        public static final int drarilio_contract_str=0x7f02004c;
        public static final int drarilio_error_enter=0x7f02004d;
        public static final int drarilio_error_enter_press=0x7f02004e;
        public static final int drarilio_facebook_login=0x7f02004f;
        public static final int drarilio_facebook_login_press=0x7f020050;
        public static final int drarilio_fast_login=0x7f020051;
        public static final int drarilio_fast_login_press=0x7f020052;
        public static final int drarilio_gamepay_default=0x7f020053;
        public static final int drarilio_goto_game=0x7f020054;
        public static final int drarilio_goto_game_press=0x7f020055;
        public static final int drarilio_gplus_login=0x7f020056;
        public static final int drarilio_gplus_login_press=0x7f020057;
        public static final int drarilio_icon_android=0x7f020058;
        public static final int drarilio_info_str=0x7f020059;
        public static final int drarilio_invite_0=0x7f02005a;
        public static final int drarilio_invite_1=0x7f02005b;
        public static final int drarilio_invite_2=0x7f02005c;
        public static final int drarilio_invite_3=0x7f02005d;
        public static final int drarilio_invite_4=0x7f02005e;
        public static final int drarilio_invite_5=0x7f02005f;
        public static final int drarilio_invite_6=0x7f020060;
        public static final int drarilio_invite_7=0x7f020061;
        public static final int drarilio_invite_8=0x7f020062;
        public static final int drarilio_invite_9=0x7f020063;
        public static final int drarilio_invite_bar=0x7f020064;
        public static final int drarilio_invite_close=0x7f020065;
        public static final int drarilio_invite_close_press=0x7f020066;
        public static final int drarilio_invite_disselect_current_page=0x7f020067;
        public static final int drarilio_invite_disselect_current_page_press=0x7f020068;
        public static final int drarilio_invite_friendlist=0x7f020069;
        public static final int drarilio_invite_get_reward_close=0x7f02006a;
        public static final int drarilio_invite_get_reward_dialog=0x7f02006b;
        public static final int drarilio_invite_get_reward_title=0x7f02006c;
        public static final int drarilio_invite_gift1_close=0x7f02006d;
        public static final int drarilio_invite_gift1_close_press=0x7f02006e;
        public static final int drarilio_invite_gift1_get=0x7f02006f;
        public static final int drarilio_invite_gift1_open=0x7f020070;
        public static final int drarilio_invite_gift1_open_press=0x7f020071;
        public static final int drarilio_invite_gift2_close=0x7f020072;
        public static final int drarilio_invite_gift2_close_press=0x7f020073;
        public static final int drarilio_invite_gift2_get=0x7f020074;
        public static final int drarilio_invite_gift2_open=0x7f020075;
        public static final int drarilio_invite_gift2_open_press=0x7f020076;
        public static final int drarilio_invite_gift3_close=0x7f020077;
        public static final int drarilio_invite_gift3_close_press=0x7f020078;
        public static final int drarilio_invite_gift3_get=0x7f020079;
        public static final int drarilio_invite_gift3_open=0x7f02007a;
        public static final int drarilio_invite_gift3_open_press=0x7f02007b;
        public static final int drarilio_invite_have_count_bar=0x7f02007c;
        public static final int drarilio_invite_have_got_reward=0x7f02007d;
        public static final int drarilio_invite_have_invite=0x7f02007e;
        public static final int drarilio_invite_have_press_like_to_take_reward=0x7f02007f;
        public static final int drarilio_invite_have_press_like_to_take_reward_press=0x7f020080;
        public static final int drarilio_invite_have_select=0x7f020081;
        public static final int drarilio_invite_icon=0x7f020082;
        public static final int drarilio_invite_initial_fb_picture=0x7f020083;
        public static final int drarilio_invite_never_count_bar=0x7f020084;
        public static final int drarilio_invite_never_press_like_to_take_reward=0x7f020085;
        public static final int drarilio_invite_never_press_like_to_take_reward_press=0x7f020086;
        public static final int drarilio_invite_not_select=0x7f020087;
        public static final int drarilio_invite_page_close_page=0x7f020088;
        public static final int drarilio_invite_page_disselect_page=0x7f020089;
        public static final int drarilio_invite_page_gift1_close=0x7f02008a;
        public static final int drarilio_invite_page_gift1_open=0x7f02008b;
        public static final int drarilio_invite_page_gift2_close=0x7f02008c;
        public static final int drarilio_invite_page_gift2_open=0x7f02008d;
        public static final int drarilio_invite_page_gift3_close=0x7f02008e;
        public static final int drarilio_invite_page_gift3_open=0x7f02008f;
        public static final int drarilio_invite_page_like_reward_close=0x7f020090;
        public static final int drarilio_invite_page_like_reward_open=0x7f020091;
        public static final int drarilio_invite_page_press_like=0x7f020092;
        public static final int drarilio_invite_page_select_page=0x7f020093;
        public static final int drarilio_invite_page_send_invitation=0x7f020094;
        public static final int drarilio_invite_person=0x7f020095;
        public static final int drarilio_invite_press_like=0x7f020096;
        public static final int drarilio_invite_press_like_press=0x7f020097;
        public static final int drarilio_invite_search=0x7f020098;
        public static final int drarilio_invite_search_button=0x7f020099;
        public static final int drarilio_invite_search_edittext=0x7f02009a;
        public static final int drarilio_invite_select_current_page=0x7f02009b;
        public static final int drarilio_invite_select_current_page_press=0x7f02009c;
        public static final int drarilio_invite_send_invitation=0x7f02009d;
        public static final int drarilio_invite_send_invitation_press=0x7f02009e;
        public static final int drarilio_invite_title=0x7f02009f;
        public static final int drarilio_load_bg=0x7f0200a0;
        public static final int drarilio_loading_dialog=0x7f0200a1;
        public static final int drarilio_login_bg=0x7f0200a2;
        public static final int drarilio_login_bg_l=0x7f0200a3;
        public static final int drarilio_login_button=0x7f0200a4;
        public static final int drarilio_login_button_press=0x7f0200a5;
        public static final int drarilio_login_page_account_manager=0x7f0200a6;
        public static final int drarilio_login_page_account_verify=0x7f0200a7;
        public static final int drarilio_login_page_cancel_button=0x7f0200a8;
        public static final int drarilio_login_page_change_account=0x7f0200a9;
        public static final int drarilio_login_page_clause_cancel=0x7f0200aa;
        public static final int drarilio_login_page_clause_confirm=0x7f0200ab;
        public static final int drarilio_login_page_enter_game=0x7f0200ac;
        public static final int drarilio_login_page_fast_login=0x7f0200ad;
        public static final int drarilio_login_page_fb_login=0x7f0200ae;
        public static final int drarilio_login_page_finish_button=0x7f0200af;
        public static final int drarilio_login_page_gplus_login=0x7f0200b0;
        public static final int drarilio_login_page_normal_login=0x7f0200b1;
        public static final int drarilio_more_game=0x7f0200b2;
        public static final int drarilio_password_edit_bg=0x7f0200b3;
        public static final int drarilio_progressbar=0x7f0200b4;
        public static final int drarilio_result_bg=0x7f0200b5;
        public static final int drarilio_rotate_progress_bar=0x7f0200b6;
        public static final int drarilio_sign_up_confirm=0x7f0200b7;
        public static final int drarilio_sign_up_confirm_press=0x7f0200b8;
        public static final int drarilio_signup_title=0x7f0200b9;
        public static final int drarilio_top_logo=0x7f0200ba;
        public static final int drarilio_warring_str=0x7f0200bb;
        public static final int messenger_bubble_large_blue=0x7f0200bc;
        public static final int messenger_bubble_large_white=0x7f0200bd;
        public static final int messenger_bubble_small_blue=0x7f0200be;
        public static final int messenger_bubble_small_white=0x7f0200bf;
        public static final int messenger_button_blue_bg_round=0x7f0200c0;
        public static final int messenger_button_blue_bg_selector=0x7f0200c1;
        public static final int messenger_button_send_round_shadow=0x7f0200c2;
        public static final int messenger_button_white_bg_round=0x7f0200c3;
        public static final int messenger_button_white_bg_selector=0x7f0200c4;
        public static final int repeat_bg=0x7f0200c5;
        public static final int twmgamecashclose=0x7f0200c6;
        public static final int twmloginback=0x7f0200c7;
        public static final int twmloginclose=0x7f0200c8;
        public static final int ujet_gcm_bg_bottom=0x7f0200c9;
        public static final int ujet_gcm_bg_top=0x7f0200ca;
        public static final int ujet_gcm_close=0x7f0200cb;
        public static final int ujet_gcm_complete=0x7f0200cc;
        public static final int ujet_gcm_easy=0x7f0200cd;
        public static final int ujet_gcm_open=0x7f0200ce;
        public static final int ujet_gcm_setting=0x7f0200cf;
        public static final int ujet_gcm_setting_bg=0x7f0200d0;
        public static final int ujet_gcm_shock=0x7f0200d1;
        public static final int ujet_gcm_sound=0x7f0200d2;
        public static final int ujet_gcm_start=0x7f0200d3;
        public static final int ujet_gcm_type=0x7f0200d4;
        public static final int ujet_ic_launcher=0x7f0200d5;
        public static final int drarilio_cancel_str=0x7f02003C;
        public static final int drarilio_change_account_press_=0x7f02003F;
        public static final int drarilio_changedata_button=0x7f020040;
        public static final int drarilio_checkbox_str_0=0x7f020043;
        public static final int drarilio_checkbox_str_1=0x7f020044;
        public static final int drarilio_enter_str=0x7f020049;
        public static final int drarilio_fgpwd_button=0x7f020050;
        public static final int drarilio_img_slash=0x7f020057;
        public static final int drarilio_loading_signup_str=0x7f02009D;
        public static final int drarilio_loading_str=0x7f02009E;
        public static final int drarilio_login_page_tie_account=0x7f0200AB;
        public static final int drarilio_logininfo_str=0x7f0200AC;
        public static final int drarilio_now_account=0x7f0200AD;
        public static final int drarilio_post_bg_0=0x7f0200AF;
        public static final int drarilio_post_bg_1=0x7f0200B0;
        public static final int drarilio_process_str=0x7f0200B1;
        public static final int drarilio_send_tieaccount=0x7f0200B5;
        public static final int drarilio_send_tieaccount_press=0x7f0200B6;
        public static final int drarilio_signup_button=0x7f0200B7;
        public static final int drarilio_tie_account=0x7f0200B9;
        public static final int drarilio_tie_account_press=0x7f0200BA;
        public static final int drarilio_tie_confirm=0x7f0200BB;
        public static final int drarilio_tieacc_title_str=0x7f0200BC;
        public static final int drarilio_tiestr=0x7f0200BD;
        public static final int drarilio_title_str=0x7f0200BE;
        public static final int drarilio_use_oldacc=0x7f0200C0;
        public static final int ujet_rewardwall2=0x7f0200dc;
    };
    public static final class id {
        public static final int automatic=0x7f0b0000;
        public static final int bottom=0x7f0b000c;
        public static final int box_count=0x7f0b0009;
        public static final int bp_btn_purchase=0x7f0b0023;
        public static final int bp_ll_purchase_background=0x7f0b0021;
        public static final int bp_lv_purchase_list=0x7f0b0020;
        public static final int bp_rl_billing_page=0x7f0b001e;
        public static final int bp_rl_billing_page_layout=0x7f0b001d;
        public static final int bp_tv_purchase_discription=0x7f0b0022;
        public static final int button=0x7f0b000a;
        public static final int center=0x7f0b000f;
        public static final int com_facebook_body_frame=0x7f0b0018;
        public static final int com_facebook_button_xout=0x7f0b001a;
        public static final int com_facebook_fragment_container=0x7f0b0016;
        public static final int com_facebook_login_activity_progress_bar=0x7f0b0017;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f0b001c;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f0b001b;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f0b0019;
        public static final int display_always=0x7f0b0001;
        public static final int hybrid=0x7f0b0012;
        public static final int id_tv_loadingmsg=0x7f0b004f;
        public static final int if_btn_close=0x7f0b0027;
        public static final int if_btn_get_gift1=0x7f0b0037;
        public static final int if_btn_get_gift2=0x7f0b0038;
        public static final int if_btn_get_gift3=0x7f0b0039;
        public static final int if_btn_get_like_reward=0x7f0b002b;
        public static final int if_btn_get_reward_close=0x7f0b004b;
        public static final int if_btn_like=0x7f0b002c;
        public static final int if_btn_search_button=0x7f0b0041;
        public static final int if_btn_select_current_page=0x7f0b0042;
        public static final int if_btn_send_invitation=0x7f0b0043;
        public static final int if_et_search=0x7f0b0040;
        public static final int if_iv_bar=0x7f0b002e;
        public static final int if_iv_first_invite_ones=0x7f0b0036;
        public static final int if_iv_first_invite_tens=0x7f0b0035;
        public static final int if_iv_friend_picture=0x7f0b0046;
        public static final int if_iv_get_reward_gift=0x7f0b004c;
        public static final int if_iv_get_reward_title=0x7f0b0030;
        public static final int if_iv_have_count_bar=0x7f0b002f;
        public static final int if_iv_icon=0x7f0b0029;
        public static final int if_iv_never_count_bar=0x7f0b002d;
        public static final int if_iv_second_invite_ones=0x7f0b0034;
        public static final int if_iv_second_invite_tens=0x7f0b0033;
        public static final int if_iv_third_invite_ones=0x7f0b0032;
        public static final int if_iv_third_invite_tens=0x7f0b0031;
        public static final int if_ll_dialog=0x7f0b0049;
        public static final int if_ll_friendlist=0x7f0b003a;
        public static final int if_ll_get_reward=0x7f0b0028;
        public static final int if_lv_friends=0x7f0b003f;
        public static final int if_rl_dialog=0x7f0b004a;
        public static final int if_rl_friend_view=0x7f0b0045;
        public static final int if_rl_friendlist_frame=0x7f0b0044;
        public static final int if_tv_friend_name=0x7f0b0047;
        public static final int if_tv_friend_view=0x7f0b0048;
        public static final int if_tv_friendlist_title=0x7f0b003b;
        public static final int if_tv_game_name=0x7f0b002a;
        public static final int if_tv_get_reward_info=0x7f0b004d;
        public static final int if_tv_have_invite=0x7f0b003c;
        public static final int if_tv_have_invite_number=0x7f0b003d;
        public static final int if_tv_person=0x7f0b003e;
        public static final int imageView1=0x7f0b001f;
        public static final int img=0x7f0b0026;
        public static final int inline=0x7f0b000d;
        public static final int large=0x7f0b0003;
        public static final int left=0x7f0b0010;
        public static final int loadingImageView=0x7f0b004e;
        public static final int mainLayout=0x7f0b0050;
        public static final int messenger_send_button=0x7f0b0051;
        public static final int never_display=0x7f0b0002;
        public static final int normal=0x7f0b0004;
        public static final int none=0x7f0b0013;
        public static final int open_graph=0x7f0b0006;
        public static final int page=0x7f0b0007;
        public static final int relativeLayoutWatting=0x7f0b0024;
        public static final int right=0x7f0b0011;
        public static final int satellite=0x7f0b0014;
        public static final int small=0x7f0b0005;
        public static final int standard=0x7f0b000b;
        public static final int terrain=0x7f0b0015;
        public static final int tv_progress_dialog_message=0x7f0b0025;
        public static final int top=0x7f0b000e;
        public static final int unknown=0x7f0b0008;
    };
    public static final class integer {
        public static final int ga_dispatchPeriod=0x7f090000;
        public static final int google_play_services_version=0x7f090001;
    };
    public static final class layout {
        public static final int com_facebook_activity_layout=0x7f030000;
        public static final int com_facebook_login_fragment=0x7f030001;
        public static final int com_facebook_tooltip_bubble=0x7f030002;
        public static final int drarilio_billing_page=0x7f030003;
        public static final int drarilio_billing_page_eachlayout=0x7f030004;
        public static final int drarilio_custom_progress_dialog=0x7f030005;
        public static final int drarilio_gamepay_eachlayout=0x7f030006;
        public static final int drarilio_invite_fb_friend_landscape=0x7f030007;
        public static final int drarilio_invite_fb_friend_portrait=0x7f030008;
        public static final int drarilio_invite_friend_eachlayout=0x7f030009;
        public static final int drarilio_invite_get_reward_dialog=0x7f03000a;
        public static final int drarilio_progress_dialog=0x7f03000b;
        public static final int main=0x7f03000c;
        public static final int messenger_button_send_blue_large=0x7f03000d;
        public static final int messenger_button_send_blue_round=0x7f03000e;
        public static final int messenger_button_send_blue_small=0x7f03000f;
        public static final int messenger_button_send_white_large=0x7f030010;
        public static final int messenger_button_send_white_round=0x7f030011;
        public static final int messenger_button_send_white_small=0x7f030012;
        public static final int pwd_dialog_layout=0x7f030013;
        public static final int ujet_loading_layout=0x7f030014;
        public static final int ujloginlayout=0x7f030015;
    };
    public static final class string {
        public static final int Connect_fail=0x7f060006;
        public static final int Connecting_message=0x7f06002b;
        public static final int Disconnect=0x7f060005;
        public static final int Login_Facebook_Cancel=0x7f060002;
        public static final int Login_Facebook_Error=0x7f060004;
        public static final int Login_Facebook_Failed=0x7f060003;
        public static final int Login_Facebook_Success=0x7f060001;
        public static final int Loading_message=0x7f06002a;
        public static final int System_maintain=0x7f060007;
        public static final int Update_Alert=0x7f06001c;
        public static final int Update_Cancel=0x7f06001f;
        public static final int Update_Commit=0x7f06001e;
        public static final int Update_Executing=0x7f060020;
        public static final int Update_Failed=0x7f060021;
        public static final int Update_Message=0x7f06001d;
        public static final int auth_client_needs_enabling_title=0x7f060059;
        public static final int auth_client_needs_installation_title=0x7f06005a;
        public static final int auth_client_needs_update_title=0x7f06005b;
        public static final int auth_client_play_services_err_notification_msg=0x7f06005c;
        public static final int auth_client_requested_by_msg=0x7f06005d;
        public static final int auth_client_using_bad_version_title=0x7f060058;
        public static final int billing_can_not_puchase_product=0x7f06002e;
        public static final int billing_execute_trades=0x7f06002c;
        public static final int billing_order_ID_is_empty=0x7f06002f;
        public static final int billing_process_dialog_mag=0x7f06002d;
        public static final int billing_restore_transaction_successfully=0x7f060031;
        public static final int billing_transaction_success=0x7f060030;
        public static final int common_google_play_services_enable_button=0x7f06004a;
        public static final int common_google_play_services_enable_text=0x7f060049;
        public static final int common_google_play_services_enable_title=0x7f060048;
        public static final int common_google_play_services_install_button=0x7f060047;
        public static final int common_google_play_services_install_text_phone=0x7f060045;
        public static final int common_google_play_services_install_text_tablet=0x7f060046;
        public static final int common_google_play_services_install_title=0x7f060044;
        public static final int common_google_play_services_invalid_account_text=0x7f060050;
        public static final int common_google_play_services_invalid_account_title=0x7f06004f;
        public static final int common_google_play_services_network_error_text=0x7f06004e;
        public static final int common_google_play_services_network_error_title=0x7f06004d;
        public static final int common_google_play_services_unknown_issue=0x7f060051;
        public static final int common_google_play_services_unsupported_date_text=0x7f060054;
        public static final int common_google_play_services_unsupported_text=0x7f060053;
        public static final int common_google_play_services_unsupported_title=0x7f060052;
        public static final int common_google_play_services_update_button=0x7f060055;
        public static final int common_google_play_services_update_text=0x7f06004c;
        public static final int common_google_play_services_update_title=0x7f06004b;
        public static final int common_signin_button_text=0x7f060056;
        public static final int common_signin_button_text_long=0x7f060057;
        public static final int ga_trackingId=0x7f060043;
        public static final int gamePay_create_order_error=0x7f060037;
        public static final int gamePay_get_payway_info_empty=0x7f060034;
        public static final int gamePay_get_payway_info_fail=0x7f060033;
        public static final int gamePay_product_list_empty=0x7f060032;
        public static final int gamePay_purchase_fail=0x7f060038;
        public static final int gamePay_read_picture_fail=0x7f060036;
        public static final int gamePay_restore_success=0x7f06003a;
        public static final int gamePay_verify_error=0x7f060039;
        public static final int gamePay_write_picture_fail=0x7f060035;
        public static final int invite_get_reward=0x7f060028;
        public static final int invite_official_fan_page=0x7f060029;
        public static final int invite_send_empty_list_alert=0x7f060022;
        public static final int invite_send_invitation_cancel=0x7f060026;
        public static final int invite_send_invitation_error=0x7f060027;
        public static final int invite_send_invitation_failed=0x7f060025;
        public static final int invite_send_invitation_success=0x7f060024;
        public static final int invite_single_invite_limit_alert=0x7f060023;
        public static final int login_Broadcast_register=0x7f06000a;
        public static final int login_Broadcast_setting_error=0x7f060009;
        public static final int login_account_and_password_empty=0x7f060010;
        public static final int login_change_profile=0x7f060019;
        public static final int login_clause_title=0x7f06001a;
        public static final int login_current_account=0x7f060014;
        public static final int login_different_password=0x7f06000f;
        public static final int login_enter_account_hint=0x7f06000b;
        public static final int login_enter_password_again_hint=0x7f06000e;
        public static final int login_enter_password_hint=0x7f06000d;
        public static final int login_enter_sign_up_account_hint=0x7f06000c;
        public static final int login_forget_password=0x7f060018;
        public static final int login_login_info=0x7f060016;
        public static final int login_need_to_tie_account=0x7f060012;
        public static final int login_not_agree_contract_yet=0x7f060011;
        public static final int login_orientation_error=0x7f060008;
        public static final int login_require_authorization=0x7f06001b;
        public static final int login_sign_up=0x7f060017;
        public static final int login_title_info=0x7f060015;
        public static final int login_without_update=0x7f060013;
        public static final int messenger_send_button_text=0x7f06005e;
        public static final int ujet_contractText=0x7f060000;
        public static final int Drarilio_App_Name=0x7f06003b;
        public static final int Drarilio_App_Channel=0x7f06003c;
        public static final int Facebook_App_ID=0x7f06003d;
        public static final int AppsFlyerDevKey=0x7f06003e;
        public static final int AdWords_Conversion_ID=0x7f06003f;
        public static final int AdWords_Activate_Label=0x7f060040;
        public static final int AdWords_Frist_Login_Label=0x7f060041;
        public static final int AdWords_Purchase_Label=0x7f060042;
        public static final int com_facebook_internet_permission_error_message=0x7f06006a;
        public static final int com_facebook_internet_permission_error_title=0x7f060069;
        public static final int com_facebook_like_button_liked=0x7f060060;
        public static final int com_facebook_like_button_not_liked=0x7f06005f;
        public static final int com_facebook_loading=0x7f060068;
        public static final int com_facebook_loginview_cancel_action=0x7f060067;
        public static final int com_facebook_loginview_log_in_button=0x7f060062;
        public static final int com_facebook_loginview_log_in_button_long=0x7f060063;
        public static final int com_facebook_loginview_log_out_action=0x7f060066;
        public static final int com_facebook_loginview_log_out_button=0x7f060061;
        public static final int com_facebook_loginview_logged_in_as=0x7f060064;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f060065;
        public static final int com_facebook_image_download_unknown_error=0x7f06006c;
        public static final int com_facebook_send_button_text=0x7f06006e;
        public static final int com_facebook_share_button_text=0x7f06006d;
        public static final int com_facebook_tooltip_default=0x7f06006b;
        public static final int app_name=0x7f06006f;
        public static final int app_id=0x7f05006a;
        public static final int ContentProvider=0x7f05006b;
        public static final int billing_warning=0x7f050020;
        public static final int billing_reward_wall_alarm=0x7f050021;
        public static final int billing_public_key_null=0x7f050022;
        public static final int billing_get_setting_exception=0x7f050023;
        public static final int billing_google_play_set_up_fail=0x7f050024;
        public static final int billing_query_fail=0x7f050025;
        public static final int billing_check_account_fail=0x7f050026;
        public static final int billing_disconnect=0x7f050027;
        public static final int billing_get_new_order_id_fail=0x7f050028;
        public static final int billing_get_new_order_exception=0x7f050029;
        public static final int billing_get_hack=0x7f05002a;
        public static final int billing_purchase_fail=0x7f05002b;
        public static final int billing_purchase_error=0x7f05002c;
        public static final int billing_illegal_purchase=0x7f05002d;
        public static final int billing_google_checkout_fail=0x7f05002e;
        public static final int billing_google_checkout_exception=0x7f05002f;
        public static final int billing_order_status_exception=0x7f050030;
        public static final int billing_consume_fail=0x7f050031;
        public static final int billing_verify_fail=0x7f050032;
        public static final int gamePay_get_payway_info_disconnect=0x7f050034;
        public static final int gamePay_check_account_disconnect=0x7f050037;
        public static final int gamePay_create_order_disconnect=0x7f050039;
        public static final int gamePay_verify_disconnect=0x7f05003c;
        public static final int login_password_empty=0x7f05000d;
        public static final int login_account_wrong_format=0x7f05000f;
        public static final int login_password_wrong_format=0x7f050010;
        public static final int ujet_app_name=0x7f050069;
    };
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
        public static final int CommProgressDialog = 0x7f070003;
        public static final int CustomDialog = 0x7f070002;
        public static final int MyDialog = 0x7f070004;
        public static final int RequestDialog = 0x7f070005;
        public static final int GenericProgressIndicator=0x7f070006;
        public static final int MessengerButton=0x7f070007;
        public static final int MessengerButtonText=0x7f07000e;
        public static final int MessengerButtonText_Blue=0x7f07000f;
        public static final int MessengerButtonText_Blue_Large=0x7f070010;
        public static final int MessengerButtonText_Blue_Small=0x7f070011;
        public static final int MessengerButtonText_White=0x7f070012;
        public static final int MessengerButtonText_White_Large=0x7f070013;
        public static final int MessengerButtonText_White_Small=0x7f070014;
        public static final int MessengerButton_Blue=0x7f070008;
        public static final int MessengerButton_Blue_Large=0x7f070009;
        public static final int MessengerButton_Blue_Small=0x7f07000a;
        public static final int MessengerButton_White=0x7f07000b;
        public static final int MessengerButton_White_Large=0x7f07000c;
        public static final int MessengerButton_White_Small=0x7f07000d;
        public static final int UnityThemeSelector=0x7f07001c;
        public static final int com_facebook_button=0x7f070016;
        public static final int com_facebook_button_like=0x7f070017;
        public static final int com_facebook_button_send=0x7f07001a;
        public static final int com_facebook_button_share=0x7f07001b;
        public static final int com_facebook_loginview_default_style=0x7f070018;
        public static final int com_facebook_loginview_silver_style=0x7f070019;
        public static final int tooltip_bubble_text=0x7f070015;
        public static final int FloatingMenuAnimation=0x7f09001c;
    };
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
 <p>Includes the following attributes:</p>
 <table>
 <colgroup align="left" />
 <colgroup align="left" />
 <tr><th>Attribute</th><th>Description</th></tr>
 <tr><td><code>{@link #AdsAttrs_adSize com.ELVELIN.drarilio:adSize}</code></td><td></td></tr>
 <tr><td><code>{@link #AdsAttrs_adUnitId com.ELVELIN.drarilio:adUnitId}</code></td><td></td></tr>
 </table>
 @see #AdsAttrs_adSize
 @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #MapAttrs_mapType com.ELVELIN.drarilio:mapType}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_cameraBearing com.ELVELIN.drarilio:cameraBearing}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_cameraTargetLat com.ELVELIN.drarilio:cameraTargetLat}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_cameraTargetLng com.ELVELIN.drarilio:cameraTargetLng}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_cameraTilt com.ELVELIN.drarilio:cameraTilt}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_cameraZoom com.ELVELIN.drarilio:cameraZoom}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_uiCompass com.ELVELIN.drarilio:uiCompass}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_uiRotateGestures com.ELVELIN.drarilio:uiRotateGestures}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_uiScrollGestures com.ELVELIN.drarilio:uiScrollGestures}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_uiTiltGestures com.ELVELIN.drarilio:uiTiltGestures}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_uiZoomControls com.ELVELIN.drarilio:uiZoomControls}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_uiZoomGestures com.ELVELIN.drarilio:uiZoomGestures}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_useViewLifecycle com.ELVELIN.drarilio:useViewLifecycle}</code></td><td></td></tr>
         <tr><td><code>{@link #MapAttrs_zOrderOnTop com.ELVELIN.drarilio:zOrderOnTop}</code></td><td></td></tr>
         </table>
         @see #MapAttrs_cameraBearing
         @see #MapAttrs_cameraTargetLat
         @see #MapAttrs_cameraTargetLng
         @see #MapAttrs_cameraTilt
         @see #MapAttrs_cameraZoom
         @see #MapAttrs_mapType
         @see #MapAttrs_uiCompass
         @see #MapAttrs_uiRotateGestures
         @see #MapAttrs_uiScrollGestures
         @see #MapAttrs_uiTiltGestures
         @see #MapAttrs_uiZoomControls
         @see #MapAttrs_uiZoomGestures
         @see #MapAttrs_useViewLifecycle
         @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b
        };
        /**
          <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #com_facebook_like_view_com_facebook_foreground_color com.ELVELIN.drarilio:com_facebook_foreground_color}</code></td><td></td></tr>
         <tr><td><code>{@link #com_facebook_like_view_com_facebook_object_id com.ELVELIN.drarilio:com_facebook_object_id}</code></td><td></td></tr>
         <tr><td><code>{@link #com_facebook_like_view_com_facebook_object_type com.ELVELIN.drarilio:com_facebook_object_type}</code></td><td></td></tr>
         <tr><td><code>{@link #com_facebook_like_view_com_facebook_style com.ELVELIN.drarilio:com_facebook_style}</code></td><td></td></tr>
         <tr><td><code>{@link #com_facebook_like_view_com_facebook_auxiliary_view_position com.ELVELIN.drarilio:com_facebook_auxiliary_view_position}</code></td><td></td></tr>
         <tr><td><code>{@link #com_facebook_like_view_com_facebook_horizontal_alignment com.ELVELIN.drarilio:com_facebook_horizontal_alignment}</code></td><td></td></tr>
         </table>
         @see #com_facebook_like_view_com_facebook_auxiliary_view_position
         @see #com_facebook_like_view_com_facebook_foreground_color
         @see #com_facebook_like_view_com_facebook_horizontal_alignment
         @see #com_facebook_like_view_com_facebook_object_id
         @see #com_facebook_like_view_com_facebook_object_type
         @see #com_facebook_like_view_com_facebook_style
         */
        public static final int[] com_facebook_like_view = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /**
          <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #com_facebook_login_view_com_facebook_confirm_logout com.ELVELIN.drarilio:com_facebook_confirm_logout}</code></td><td></td></tr>
         <tr><td><code>{@link #com_facebook_login_view_com_facebook_login_text com.ELVELIN.drarilio:com_facebook_login_text}</code></td><td></td></tr>
         <tr><td><code>{@link #com_facebook_login_view_com_facebook_logout_text com.ELVELIN.drarilio:com_facebook_logout_text}</code></td><td></td></tr>
         <tr><td><code>{@link #com_facebook_login_view_com_facebook_tooltip_mode com.ELVELIN.drarilio:com_facebook_tooltip_mode}</code></td><td></td></tr>
         </table>
         @see #com_facebook_login_view_com_facebook_confirm_logout
         @see #com_facebook_login_view_com_facebook_login_text
         @see #com_facebook_login_view_com_facebook_logout_text
         @see #com_facebook_login_view_com_facebook_tooltip_mode
         */
        public static final int[] com_facebook_login_view = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
        };
        /**
          <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #com_facebook_profile_picture_view_com_facebook_preset_size com.ELVELIN.drarilio:com_facebook_preset_size}</code></td><td></td></tr>
         <tr><td><code>{@link #com_facebook_profile_picture_view_com_facebook_is_cropped com.ELVELIN.drarilio:com_facebook_is_cropped}</code></td><td></td></tr>
         </table>
         @see #com_facebook_profile_picture_view_com_facebook_is_cropped
         @see #com_facebook_profile_picture_view_com_facebook_preset_size
         */
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010006, 0x7f010007
        };
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#adSize}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adSize = 0;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#adUnitId}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adUnitId = 1;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#cameraBearing}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraBearing = 1;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#cameraTargetLat}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#cameraTargetLng}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#cameraTilt}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraTilt = 4;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#cameraZoom}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraZoom = 5;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#mapType}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_mapType = 0;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#uiCompass}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiCompass = 6;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#uiRotateGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#uiScrollGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#uiTiltGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#uiZoomControls}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#uiZoomGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#useViewLifecycle}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#zOrderOnTop}
         * attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_zOrderOnTop = 13;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#com_facebook_auxiliary_view_position}
         * attribute's value can be found in the {@link #com_facebook_like_view} array.
         */
        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#com_facebook_foreground_color}
         * attribute's value can be found in the {@link #com_facebook_like_view} array.
         */
        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#com_facebook_horizontal_alignment}
         * attribute's value can be found in the {@link #com_facebook_like_view} array.
         */
        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#com_facebook_object_id}
         * attribute's value can be found in the {@link #com_facebook_like_view} array.
         */
        public static final int com_facebook_like_view_com_facebook_object_id = 1;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#com_facebook_object_type}
         * attribute's value can be found in the {@link #com_facebook_like_view} array.
         */
        public static final int com_facebook_like_view_com_facebook_object_type = 2;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#com_facebook_style}
         * attribute's value can be found in the {@link #com_facebook_like_view} array.
         */
        public static final int com_facebook_like_view_com_facebook_style = 3;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#com_facebook_confirm_logout}
         * attribute's value can be found in the {@link #com_facebook_login_view} array.
         */
        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#com_facebook_login_text}
         * attribute's value can be found in the {@link #com_facebook_login_view} array.
         */
        public static final int com_facebook_login_view_com_facebook_login_text = 1;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#com_facebook_logout_text}
         * attribute's value can be found in the {@link #com_facebook_login_view} array.
         */
        public static final int com_facebook_login_view_com_facebook_logout_text = 2;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#com_facebook_tooltip_mode}
         * attribute's value can be found in the {@link #com_facebook_login_view} array.
         */
        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#com_facebook_is_cropped}
         * attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.
         */
        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
        /**
         * <p>This symbol is the offset where the {@link com.ELVELIN.drarilio.R.attr#com_facebook_preset_size}
         * attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.
         */
        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
    };
};
