package th.co.fenmeren.slave;

public final class R {
    public static final class anim {
        public static final int alpha_in=0x7f040000;
        public static final int alpha_out=0x7f040001;
        public static final int back_x=0x7f040002;
        public static final int back_y=0x7f040003;
        public static final int forward_x=0x7f040004;
        public static final int forward_y=0x7f040005;
        public static final int move_center=0x7f040006;
        public static final int rotation=0x7f040007;
        public static final int translatealpha_in=0x7f040008;
        public static final int translatealpha_out=0x7f040009;
    }
    public static final class attr {
        public static final int animation=0x7f010022;
        public static final int banner_type=0x7f010021;
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        public static final int canShowMR=0x7f010024;
        public static final int confirm_logout=0x7f01001a;
        public static final int done_button_background=0x7f010014;
        public static final int done_button_text=0x7f010012;
        public static final int extra_fields=0x7f01000f;
        public static final int fetch_user_info=0x7f01001b;
        public static final int is_cropped=0x7f01001f;
        public static final int login_text=0x7f01001c;
        public static final int logout_text=0x7f01001d;
        public static final int mapType=0x7f010000;
        public static final int multi_select=0x7f010015;
        public static final int placementType=0x7f010023;
        public static final int preset_size=0x7f01001e;
        public static final int radius_in_meters=0x7f010016;
        public static final int results_limit=0x7f010017;
        public static final int search_text=0x7f010018;
        public static final int show_pictures=0x7f01000e;
        public static final int show_search_box=0x7f010019;
        public static final int show_title_bar=0x7f010010;
        public static final int test_mode=0x7f010020;
        public static final int title_bar_background=0x7f010013;
        public static final int title_text=0x7f010011;
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f090000;
        public static final int ga_reportUncaughtExceptions=0x7f090001;
        public static final int is_tablet=0x7f090002;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f06000d;
        public static final int com_facebook_loginview_text_color=0x7f060011;
        public static final int com_facebook_picker_search_bar_background=0x7f06000b;
        public static final int com_facebook_picker_search_bar_text=0x7f06000c;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f06000f;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f06000e;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f060010;
        public static final int common_action_bar_splitter=0x7f060009;
        public static final int common_signin_btn_dark_text_default=0x7f060000;
        public static final int common_signin_btn_dark_text_disabled=0x7f060002;
        public static final int common_signin_btn_dark_text_focused=0x7f060003;
        public static final int common_signin_btn_dark_text_pressed=0x7f060001;
        public static final int common_signin_btn_default_background=0x7f060008;
        public static final int common_signin_btn_light_text_default=0x7f060004;
        public static final int common_signin_btn_light_text_disabled=0x7f060006;
        public static final int common_signin_btn_light_text_focused=0x7f060007;
        public static final int common_signin_btn_light_text_pressed=0x7f060005;
        public static final int common_signin_btn_text_dark=0x7f060012;
        public static final int common_signin_btn_text_light=0x7f060013;
        public static final int my_yellow=0x7f06000a;
    }
    public static final class dimen {
        public static final int ImageViewChatSend_marginLeft=0x7f0a0030;
        public static final int ImageViewChatSend_marginRight=0x7f0a0031;
        public static final int ScrollViewmargin=0x7f0a0039;
        public static final int ScrollViewmarginV=0x7f0a0038;
        public static final int TxtStatusmarginBottom=0x7f0a003f;
        public static final int TxtStatusmarginRight=0x7f0a0040;
        public static final int TxtStatustextSize=0x7f0a0041;
        public static final int card_show=0x7f0a000d;
        public static final int card_show_south=0x7f0a000c;
        public static final int chatinput_l_marginLeft=0x7f0a002d;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f0a0071;
        public static final int com_facebook_loginview_padding_bottom=0x7f0a0070;
        public static final int com_facebook_loginview_padding_left=0x7f0a006d;
        public static final int com_facebook_loginview_padding_right=0x7f0a006e;
        public static final int com_facebook_loginview_padding_top=0x7f0a006f;
        public static final int com_facebook_loginview_text_size=0x7f0a0072;
        public static final int com_facebook_picker_divider_width=0x7f0a006a;
        public static final int com_facebook_picker_place_image_size=0x7f0a0000;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f0a0075;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f0a0074;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f0a0073;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f0a006c;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f0a006b;
        public static final int diff_top=0x7f0a000a;
        public static final int dimen10=0x7f0a0020;
        public static final int dimen150=0x7f0a0023;
        public static final int dimen2=0x7f0a001e;
        public static final int dimen20=0x7f0a0021;
        public static final int dimen20NR=0x7f0a002c;
        public static final int dimen20SM=0x7f0a002b;
        public static final int dimen280=0x7f0a0024;
        public static final int dimen30=0x7f0a0026;
        public static final int dimen40=0x7f0a0022;
        public static final int dimen5=0x7f0a001f;
        public static final int dimen5MinusSM=0x7f0a002a;
        public static final int dimen60=0x7f0a0027;
        public static final int dimen60AB=0x7f0a0028;
        public static final int dimen80=0x7f0a0025;
        public static final int dimen80AB=0x7f0a0029;
        public static final int dimen_random_card=0x7f0a0001;
        public static final int distanct_drop_card=0x7f0a0008;
        public static final int editTextChat_padding=0x7f0a002e;
        public static final int editTextChat_textSize=0x7f0a002f;
        public static final int font12=0x7f0a001c;
        public static final int font14=0x7f0a0018;
        public static final int font15=0x7f0a001b;
        public static final int font17=0x7f0a0019;
        public static final int font18=0x7f0a001a;
        public static final int font22=0x7f0a001d;
        public static final int font_chat=0x7f0a0010;
        public static final int font_chat_room=0x7f0a0012;
        public static final int imgButtonChatTypemargin=0x7f0a004c;
        public static final int imgLeft_marginBottom=0x7f0a0014;
        public static final int imgLeft_marginLeft=0x7f0a0015;
        public static final int imgRight_marginBottom=0x7f0a0016;
        public static final int imgRight_marginRight=0x7f0a0017;
        public static final int linearLayoutMiddlemargin=0x7f0a0035;
        public static final int location_turn_side=0x7f0a000f;
        public static final int location_turn_top=0x7f0a000e;
        public static final int margin_bottom_card=0x7f0a000b;
        public static final int move_select_card=0x7f0a0009;
        public static final int name_max_width=0x7f0a0011;
        public static final int padding5=0x7f0a0013;
        public static final int padding_large=0x7f0a0004;
        public static final int padding_medium=0x7f0a0003;
        public static final int padding_small=0x7f0a0002;
        public static final int relativeLayoutMiddleheight=0x7f0a0037;
        public static final int relativeLayoutMiddlemargin=0x7f0a003a;
        public static final int relativeLayoutMiddlewidth=0x7f0a0036;
        public static final int relativeLayout_text2marginTop=0x7f0a0045;
        public static final int relativeLayout_text2width=0x7f0a0044;
        public static final int rgLinearLayoutButton=0x7f0a0053;
        public static final int rgLinearLayoutcontentregis=0x7f0a005c;
        public static final int rgeditTextSlaveAccountBottom=0x7f0a0061;
        public static final int rgeditTextSlaveAccountLeft=0x7f0a0062;
        public static final int rgeditTextSlaveAccountRight=0x7f0a0063;
        public static final int rgeditTextSlaveAccountTop=0x7f0a0064;
        public static final int rgeditTextSlaveAccounttextSize=0x7f0a0065;
        public static final int rgimgHead=0x7f0a004f;
        public static final int rgimgLater=0x7f0a0054;
        public static final int rgimgLeftBottom=0x7f0a0056;
        public static final int rgimgLeftLeft=0x7f0a0057;
        public static final int rgimgOk=0x7f0a0055;
        public static final int rgimgRightBottom=0x7f0a0058;
        public static final int rgimgRightRight=0x7f0a0059;
        public static final int rgimgqueen_idBottom=0x7f0a005a;
        public static final int rgimgqueen_idRight=0x7f0a005b;
        public static final int rgrelativeLayoutMiddle=0x7f0a005e;
        public static final int rgrelativeLayoutMiddleBottom=0x7f0a005f;
        public static final int rgrelativeLayoutMiddleTop=0x7f0a0060;
        public static final int rgtextSize=0x7f0a0051;
        public static final int rgtxtConnectFacebookEng=0x7f0a0050;
        public static final int rgtxtConnectFacebookThai=0x7f0a0052;
        public static final int rgtxtCreateID=0x7f0a005d;
        public static final int rgtxtStatusLeft=0x7f0a0066;
        public static final int rgtxtStatustextSize=0x7f0a0067;
        public static final int rgtxtdetailTop=0x7f0a0068;
        public static final int rgtxtdetailtextSize=0x7f0a0069;
        public static final int space_back_card=0x7f0a0006;
        public static final int space_card=0x7f0a0005;
        public static final int space_card_use=0x7f0a0007;
        public static final int summaryimgReignmargin=0x7f0a004d;
        public static final int summaryrelativeLayoutMiddle=0x7f0a004e;
        public static final int txtPlayerwidth=0x7f0a003b;
        public static final int txtPlayerwidthmarginLeft=0x7f0a003c;
        public static final int txtPlayerwidthmarginTop=0x7f0a003d;
        public static final int txtPlayerwidthtextSize=0x7f0a003e;
        public static final int txtRoomNamemargin=0x7f0a0032;
        public static final int txtRoomNamemarginTop=0x7f0a0033;
        public static final int txtRoomNametextSize=0x7f0a0034;
        public static final int txtRoundTextmarginLeft=0x7f0a0046;
        public static final int txtRoundTextmarginTop=0x7f0a0047;
        public static final int txtRoundTexttextSize=0x7f0a0048;
        public static final int txtRoundmarginLeft=0x7f0a0049;
        public static final int txtTimeLimitTextmarginRight=0x7f0a004b;
        public static final int txtTimeLimitmarginRight=0x7f0a004a;
        public static final int txtWaitmarginTop=0x7f0a0042;
        public static final int txtWaittextSize=0x7f0a0043;
    }
    public static final class drawable {
        public static final int _10_icon=0x7f020000;
        public static final int _3_icon=0x7f020001;
        public static final int _5_icon=0x7f020002;
        public static final int about=0x7f020003;
        public static final int about_bg=0x7f020004;
        public static final int account=0x7f020005;
        public static final int arrow_left=0x7f020006;
        public static final int arrow_right=0x7f020007;
        public static final int avatar_frame=0x7f020008;
        public static final int avatar_king=0x7f020009;
        public static final int avatar_mask=0x7f02000a;
        public static final int avatar_people=0x7f02000b;
        public static final int avatar_queen=0x7f02000c;
        public static final int avatar_slave=0x7f02000d;
        public static final int bg=0x7f02000e;
        public static final int bg_black=0x7f02000f;
        public static final int button=0x7f020010;
        public static final int button_about=0x7f020011;
        public static final int button_about_setting=0x7f020012;
        public static final int button_back=0x7f020013;
        public static final int button_buy_popup=0x7f020014;
        public static final int button_cancel_popup=0x7f020015;
        public static final int button_check_off=0x7f020016;
        public static final int button_check_on=0x7f020017;
        public static final int button_connect_facebook=0x7f020018;
        public static final int button_connect_facebook_king=0x7f020019;
        public static final int button_continue=0x7f02001a;
        public static final int button_create_plus=0x7f02001b;
        public static final int button_creategame=0x7f02001c;
        public static final int button_done=0x7f02001d;
        public static final int button_done_yell=0x7f02001e;
        public static final int button_gold=0x7f02001f;
        public static final int button_help=0x7f020020;
        public static final int button_hint_setting_off=0x7f020021;
        public static final int button_hint_setting_on=0x7f020022;
        public static final int button_invitefriend_setting=0x7f020023;
        public static final int button_jingle=0x7f020024;
        public static final int button_jingle_on=0x7f020025;
        public static final int button_jingle_white=0x7f020026;
        public static final int button_joingame=0x7f020027;
        public static final int button_later=0x7f020028;
        public static final int button_leave=0x7f020029;
        public static final int button_local=0x7f02002a;
        public static final int button_logout_setting=0x7f02002b;
        public static final int button_menu=0x7f02002c;
        public static final int button_multiplayer=0x7f02002d;
        public static final int button_music_setting_off=0x7f02002e;
        public static final int button_music_setting_on=0x7f02002f;
        public static final int button_ok=0x7f020030;
        public static final int button_ok_yell=0x7f020031;
        public static final int button_online=0x7f020032;
        public static final int button_pass=0x7f020033;
        public static final int button_pass_slide=0x7f020034;
        public static final int button_pause_leave=0x7f020035;
        public static final int button_pause_menu=0x7f020036;
        public static final int button_pause_resume=0x7f020037;
        public static final int button_play=0x7f020038;
        public static final int button_quickstart=0x7f020039;
        public static final int button_quit=0x7f02003a;
        public static final int button_ready=0x7f02003b;
        public static final int button_refresh=0x7f02003c;
        public static final int button_room=0x7f02003d;
        public static final int button_setting=0x7f02003e;
        public static final int button_setting_ok=0x7f02003f;
        public static final int button_shadow=0x7f020040;
        public static final int button_signout_facebook=0x7f020041;
        public static final int button_singleplay=0x7f020042;
        public static final int button_soundfx_setting_off=0x7f020043;
        public static final int button_soundfx_setting_on=0x7f020044;
        public static final int button_start=0x7f020045;
        public static final int button_vibration_setting_off=0x7f020046;
        public static final int button_vibration_setting_on=0x7f020047;
        public static final int button_wifi=0x7f020048;
        public static final int buy_pro_version_badge=0x7f020049;
        public static final int card_back_xl=0x7f02004a;
        public static final int card_field=0x7f02004b;
        public static final int cards_xl=0x7f02004c;
        public static final int chat_bubble_arrow_c=0x7f02004d;
        public static final int chat_bubble_arrow_c_u=0x7f02004e;
        public static final int chat_bubble_arrow_l=0x7f02004f;
        public static final int chat_bubble_arrow_r=0x7f020050;
        public static final int chat_bubble_l=0x7f020051;
        public static final int chat_bubble_m=0x7f020052;
        public static final int chat_bubble_r=0x7f020053;
        public static final int chatinput_bg=0x7f020054;
        public static final int chatinput_l=0x7f020055;
        public static final int chatinput_m=0x7f020056;
        public static final int chatinput_r=0x7f020057;
        public static final int chatinput_send=0x7f020058;
        public static final int check_white=0x7f020059;
        public static final int check_yell=0x7f02005a;
        public static final int checkbox=0x7f02005b;
        public static final int chip_button_about=0x7f02005c;
        public static final int clock_icon=0x7f02005d;
        public static final int close=0x7f02005e;
        public static final int close_yellow=0x7f02005f;
        public static final int com_facebook_button_blue=0x7f020060;
        public static final int com_facebook_button_blue_focused=0x7f020061;
        public static final int com_facebook_button_blue_normal=0x7f020062;
        public static final int com_facebook_button_blue_pressed=0x7f020063;
        public static final int com_facebook_button_check=0x7f020064;
        public static final int com_facebook_button_check_off=0x7f020065;
        public static final int com_facebook_button_check_on=0x7f020066;
        public static final int com_facebook_button_grey_focused=0x7f020067;
        public static final int com_facebook_button_grey_normal=0x7f020068;
        public static final int com_facebook_button_grey_pressed=0x7f020069;
        public static final int com_facebook_close=0x7f02006a;
        public static final int com_facebook_inverse_icon=0x7f02006b;
        public static final int com_facebook_list_divider=0x7f02006c;
        public static final int com_facebook_list_section_header_background=0x7f02006d;
        public static final int com_facebook_loginbutton_silver=0x7f02006e;
        public static final int com_facebook_logo=0x7f02006f;
        public static final int com_facebook_picker_default_separator_color=0x7f0201ac;
        public static final int com_facebook_picker_item_background=0x7f020070;
        public static final int com_facebook_picker_list_focused=0x7f020071;
        public static final int com_facebook_picker_list_longpressed=0x7f020072;
        public static final int com_facebook_picker_list_pressed=0x7f020073;
        public static final int com_facebook_picker_list_selector=0x7f020074;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020075;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020076;
        public static final int com_facebook_picker_magnifier=0x7f020077;
        public static final int com_facebook_picker_top_button=0x7f020078;
        public static final int com_facebook_place_default_icon=0x7f020079;
        public static final int com_facebook_profile_default_icon=0x7f02007a;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02007b;
        public static final int com_facebook_profile_picture_blank_square=0x7f02007c;
        public static final int com_facebook_top_background=0x7f02007d;
        public static final int com_facebook_top_button=0x7f02007e;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02007f;
        public static final int common_signin_btn_icon_dark=0x7f020080;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020081;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020082;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020083;
        public static final int common_signin_btn_icon_disabled_light=0x7f020084;
        public static final int common_signin_btn_icon_focus_dark=0x7f020085;
        public static final int common_signin_btn_icon_focus_light=0x7f020086;
        public static final int common_signin_btn_icon_light=0x7f020087;
        public static final int common_signin_btn_icon_normal_dark=0x7f020088;
        public static final int common_signin_btn_icon_normal_light=0x7f020089;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02008a;
        public static final int common_signin_btn_icon_pressed_light=0x7f02008b;
        public static final int common_signin_btn_text_dark=0x7f02008c;
        public static final int common_signin_btn_text_disabled_dark=0x7f02008d;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02008e;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02008f;
        public static final int common_signin_btn_text_disabled_light=0x7f020090;
        public static final int common_signin_btn_text_focus_dark=0x7f020091;
        public static final int common_signin_btn_text_focus_light=0x7f020092;
        public static final int common_signin_btn_text_light=0x7f020093;
        public static final int common_signin_btn_text_normal_dark=0x7f020094;
        public static final int common_signin_btn_text_normal_light=0x7f020095;
        public static final int common_signin_btn_text_pressed_dark=0x7f020096;
        public static final int common_signin_btn_text_pressed_light=0x7f020097;
        public static final int connect_to_facebook=0x7f020098;
        public static final int createaccount=0x7f020099;
        public static final int createnewroom=0x7f02009a;
        public static final int crie_logo=0x7f02009b;
        public static final int defeated=0x7f02009c;
        public static final int defeatking=0x7f02009d;
        public static final int defeatking_graphic=0x7f02009e;
        public static final int edit=0x7f02009f;
        public static final int enteryourname=0x7f0200a0;
        public static final int facebook=0x7f0200a1;
        public static final int facebook_coin=0x7f0200a2;
        public static final int facebook_logo2=0x7f0200a3;
        public static final int fourcards=0x7f0200a4;
        public static final int frame_skin=0x7f0200a5;
        public static final int frame_skin_yellow=0x7f0200a6;
        public static final int full_icon=0x7f0200a7;
        public static final int game_direction_cw=0x7f0200a8;
        public static final int game_info_digits=0x7f0200a9;
        public static final int game_point_digits=0x7f0200aa;
        public static final int gamefinished=0x7f0200ab;
        public static final int gang_connect_facebook=0x7f0200ac;
        public static final int gold_medal=0x7f0200ad;
        public static final int gold_medal_flag=0x7f0200ae;
        public static final int gold_medal_flag_ranking=0x7f0200af;
        public static final int help=0x7f0200b0;
        public static final int higherfour=0x7f0200b1;
        public static final int higherthree=0x7f0200b2;
        public static final int highlead=0x7f0200b3;
        public static final int ic_action_search=0x7f0200b4;
        public static final int ic_launcher=0x7f0200b5;
        public static final int ic_launcher_k=0x7f0200b6;
        public static final int ic_plusone_medium_off_client=0x7f0200b7;
        public static final int ic_plusone_small_off_client=0x7f0200b8;
        public static final int ic_plusone_standard_off_client=0x7f0200b9;
        public static final int ic_plusone_tall_off_client=0x7f0200ba;
        public static final int icon=0x7f0200bb;
        public static final int id_bubble_arrow=0x7f0200bc;
        public static final int king_connect_facebook=0x7f0200bd;
        public static final int large_queen_round=0x7f0200be;
        public static final int large_slave_setting=0x7f0200bf;
        public static final int latest_ranks=0x7f0200c0;
        public static final int light_turn=0x7f0200c1;
        public static final int loading_bar=0x7f0200c2;
        public static final int loading_border=0x7f0200c3;
        public static final int lobby=0x7f0200c4;
        public static final int lock_icon=0x7f0200c5;
        public static final int main_menu_bg=0x7f0200c6;
        public static final int mainmenu=0x7f0200c7;
        public static final int menu=0x7f0200c8;
        public static final int menu_bg=0x7f0200c9;
        public static final int menu_bubbles=0x7f0200ca;
        public static final int menu_chat=0x7f0200cb;
        public static final int multiplayer=0x7f0200cc;
        public static final int pass=0x7f0200cd;
        public static final int password=0x7f0200ce;
        public static final int pause=0x7f0200cf;
        public static final int pause_bg=0x7f0200d0;
        public static final int player_status_king=0x7f0200d1;
        public static final int player_status_people=0x7f0200d2;
        public static final int player_status_queen=0x7f0200d3;
        public static final int player_status_slave=0x7f0200d4;
        public static final int queen_id=0x7f0200d5;
        public static final int queen_round=0x7f0200d6;
        public static final int quickplay=0x7f0200d7;
        public static final int radio_button=0x7f0200d8;
        public static final int radio_button_yell=0x7f0200d9;
        public static final int ranking=0x7f0200da;
        public static final int ranking_king=0x7f0200db;
        public static final int ranking_people=0x7f0200dc;
        public static final int ranking_queen=0x7f0200dd;
        public static final int ranking_slave=0x7f0200de;
        public static final int reign=0x7f0200df;
        public static final int restore_badge=0x7f0200e0;
        public static final int rooms=0x7f0200e1;
        public static final int round=0x7f0200e2;
        public static final int round_shield=0x7f0200e3;
        public static final int search_icon=0x7f0200e4;
        public static final int setting=0x7f0200e5;
        public static final int setting_play=0x7f0200e6;
        public static final int shop=0x7f0200e7;
        public static final int shop_bg=0x7f0200e8;
        public static final int slave=0x7f0200e9;
        public static final int slave_id=0x7f0200ea;
        public static final int slave_setting=0x7f0200eb;
        public static final int slavedefeatking=0x7f0200ec;
        public static final int splash=0x7f0200ed;
        public static final int spotlight=0x7f0200ee;
        public static final int status_coin=0x7f0200ef;
        public static final int status_coin_wink=0x7f0200f0;
        public static final int theme=0x7f0200f1;
        public static final int threecards=0x7f0200f2;
        public static final int timelimit=0x7f0200f3;
        public static final int toggle_on_off=0x7f0200f4;
        public static final int tooslow=0x7f0200f5;
        public static final int twitter=0x7f0200f6;
        public static final int twitter_logo=0x7f0200f7;
        public static final int wifi=0x7f0200f8;
        public static final int wink=0x7f0200f9;
        public static final int xhdpi__10_icon=0x7f0200fa;
        public static final int xhdpi__3_icon=0x7f0200fb;
        public static final int xhdpi__5_icon=0x7f0200fc;
        public static final int xhdpi_about=0x7f0200fd;
        public static final int xhdpi_account=0x7f0200fe;
        public static final int xhdpi_arrow_left=0x7f0200ff;
        public static final int xhdpi_arrow_right=0x7f020100;
        public static final int xhdpi_avatar_frame=0x7f020101;
        public static final int xhdpi_avatar_king=0x7f020102;
        public static final int xhdpi_avatar_mask=0x7f020103;
        public static final int xhdpi_avatar_people=0x7f020104;
        public static final int xhdpi_avatar_queen=0x7f020105;
        public static final int xhdpi_avatar_slave=0x7f020106;
        public static final int xhdpi_bg=0x7f020107;
        public static final int xhdpi_button=0x7f020108;
        public static final int xhdpi_button_about=0x7f020109;
        public static final int xhdpi_button_about_setting=0x7f02010a;
        public static final int xhdpi_button_back=0x7f02010b;
        public static final int xhdpi_button_buy_popup=0x7f02010c;
        public static final int xhdpi_button_cancel_popup=0x7f02010d;
        public static final int xhdpi_button_check_off=0x7f02010e;
        public static final int xhdpi_button_check_on=0x7f02010f;
        public static final int xhdpi_button_connect_facebook=0x7f020110;
        public static final int xhdpi_button_connect_facebook_king=0x7f020111;
        public static final int xhdpi_button_continue=0x7f020112;
        public static final int xhdpi_button_create_plus=0x7f020113;
        public static final int xhdpi_button_creategame=0x7f020114;
        public static final int xhdpi_button_done=0x7f020115;
        public static final int xhdpi_button_done_yell=0x7f020116;
        public static final int xhdpi_button_gold=0x7f020117;
        public static final int xhdpi_button_help=0x7f020118;
        public static final int xhdpi_button_hint_setting_off=0x7f020119;
        public static final int xhdpi_button_hint_setting_on=0x7f02011a;
        public static final int xhdpi_button_invitefriend_setting=0x7f02011b;
        public static final int xhdpi_button_jingle=0x7f02011c;
        public static final int xhdpi_button_jingle_on=0x7f02011d;
        public static final int xhdpi_button_jingle_white=0x7f02011e;
        public static final int xhdpi_button_joingame=0x7f02011f;
        public static final int xhdpi_button_later=0x7f020120;
        public static final int xhdpi_button_leave=0x7f020121;
        public static final int xhdpi_button_local=0x7f020122;
        public static final int xhdpi_button_logout_setting=0x7f020123;
        public static final int xhdpi_button_menu=0x7f020124;
        public static final int xhdpi_button_multiplayer=0x7f020125;
        public static final int xhdpi_button_music_setting_off=0x7f020126;
        public static final int xhdpi_button_music_setting_on=0x7f020127;
        public static final int xhdpi_button_ok=0x7f020128;
        public static final int xhdpi_button_ok_yell=0x7f020129;
        public static final int xhdpi_button_online=0x7f02012a;
        public static final int xhdpi_button_pass=0x7f02012b;
        public static final int xhdpi_button_pass_slide=0x7f02012c;
        public static final int xhdpi_button_pause_leave=0x7f02012d;
        public static final int xhdpi_button_pause_menu=0x7f02012e;
        public static final int xhdpi_button_pause_resume=0x7f02012f;
        public static final int xhdpi_button_play=0x7f020130;
        public static final int xhdpi_button_quickstart=0x7f020131;
        public static final int xhdpi_button_quit=0x7f020132;
        public static final int xhdpi_button_ready=0x7f020133;
        public static final int xhdpi_button_refresh=0x7f020134;
        public static final int xhdpi_button_room=0x7f020135;
        public static final int xhdpi_button_setting=0x7f020136;
        public static final int xhdpi_button_setting_ok=0x7f020137;
        public static final int xhdpi_button_shadow=0x7f020138;
        public static final int xhdpi_button_singleplay=0x7f020139;
        public static final int xhdpi_button_soundfx_setting_off=0x7f02013a;
        public static final int xhdpi_button_soundfx_setting_on=0x7f02013b;
        public static final int xhdpi_button_start=0x7f02013c;
        public static final int xhdpi_button_vibration_setting_off=0x7f02013d;
        public static final int xhdpi_button_vibration_setting_on=0x7f02013e;
        public static final int xhdpi_buy_pro_version_badge=0x7f02013f;
        public static final int xhdpi_chat_bubble_arrow_c=0x7f020140;
        public static final int xhdpi_chat_bubble_arrow_c_u=0x7f020141;
        public static final int xhdpi_chat_bubble_arrow_l=0x7f020142;
        public static final int xhdpi_chat_bubble_arrow_r=0x7f020143;
        public static final int xhdpi_chat_bubble_l=0x7f020144;
        public static final int xhdpi_chat_bubble_m=0x7f020145;
        public static final int xhdpi_chat_bubble_r=0x7f020146;
        public static final int xhdpi_chatinput_bg=0x7f020147;
        public static final int xhdpi_chatinput_l=0x7f020148;
        public static final int xhdpi_chatinput_m=0x7f020149;
        public static final int xhdpi_chatinput_r=0x7f02014a;
        public static final int xhdpi_chatinput_send=0x7f02014b;
        public static final int xhdpi_check_white=0x7f02014c;
        public static final int xhdpi_check_yell=0x7f02014d;
        public static final int xhdpi_checkbox=0x7f02014e;
        public static final int xhdpi_chip_button_about=0x7f02014f;
        public static final int xhdpi_clock_icon=0x7f020150;
        public static final int xhdpi_close=0x7f020151;
        public static final int xhdpi_close_yellow=0x7f020152;
        public static final int xhdpi_connect_to_facebook=0x7f020153;
        public static final int xhdpi_createaccount=0x7f020154;
        public static final int xhdpi_createnewroom=0x7f020155;
        public static final int xhdpi_crie_logo=0x7f020156;
        public static final int xhdpi_defeated=0x7f020157;
        public static final int xhdpi_defeatking=0x7f020158;
        public static final int xhdpi_defeatking_graphic=0x7f020159;
        public static final int xhdpi_edit=0x7f02015a;
        public static final int xhdpi_enteryourname=0x7f02015b;
        public static final int xhdpi_enteryourname_frame=0x7f02015c;
        public static final int xhdpi_facebook=0x7f02015d;
        public static final int xhdpi_facebook_coin=0x7f02015e;
        public static final int xhdpi_fourcards=0x7f02015f;
        public static final int xhdpi_frame=0x7f020160;
        public static final int xhdpi_frame_endgame=0x7f020161;
        public static final int xhdpi_frame_lobby=0x7f020162;
        public static final int xhdpi_frame_password=0x7f020163;
        public static final int xhdpi_frame_setting=0x7f020164;
        public static final int xhdpi_frame_skin=0x7f020165;
        public static final int xhdpi_frame_skin_yellow=0x7f020166;
        public static final int xhdpi_full_icon=0x7f020167;
        public static final int xhdpi_game_direction_cw=0x7f020168;
        public static final int xhdpi_game_info_digits=0x7f020169;
        public static final int xhdpi_game_point_digits=0x7f02016a;
        public static final int xhdpi_gamefinished=0x7f02016b;
        public static final int xhdpi_gang_connect_facebook=0x7f02016c;
        public static final int xhdpi_gold_medal=0x7f02016d;
        public static final int xhdpi_gold_medal_flag=0x7f02016e;
        public static final int xhdpi_help=0x7f02016f;
        public static final int xhdpi_higherfour=0x7f020170;
        public static final int xhdpi_higherthree=0x7f020171;
        public static final int xhdpi_highlead=0x7f020172;
        public static final int xhdpi_id_bubble_arrow=0x7f020173;
        public static final int xhdpi_king_connect_facebook=0x7f020174;
        public static final int xhdpi_latest_ranks=0x7f020175;
        public static final int xhdpi_light_turn=0x7f020176;
        public static final int xhdpi_loading_bar=0x7f020177;
        public static final int xhdpi_loading_border=0x7f020178;
        public static final int xhdpi_lobby=0x7f020179;
        public static final int xhdpi_lock_icon=0x7f02017a;
        public static final int xhdpi_menu=0x7f02017b;
        public static final int xhdpi_menu_bubbles=0x7f02017c;
        public static final int xhdpi_menu_chat=0x7f02017d;
        public static final int xhdpi_multiplayer=0x7f02017e;
        public static final int xhdpi_pass=0x7f02017f;
        public static final int xhdpi_password=0x7f020180;
        public static final int xhdpi_pause=0x7f020181;
        public static final int xhdpi_pause_bg=0x7f020182;
        public static final int xhdpi_player_status_king=0x7f020183;
        public static final int xhdpi_player_status_people=0x7f020184;
        public static final int xhdpi_player_status_queen=0x7f020185;
        public static final int xhdpi_player_status_slave=0x7f020186;
        public static final int xhdpi_queen_id=0x7f020187;
        public static final int xhdpi_queen_round=0x7f020188;
        public static final int xhdpi_quickplay=0x7f020189;
        public static final int xhdpi_radio_button=0x7f02018a;
        public static final int xhdpi_radio_button_yell=0x7f02018b;
        public static final int xhdpi_reign=0x7f02018c;
        public static final int xhdpi_restore_badge=0x7f02018d;
        public static final int xhdpi_round=0x7f02018e;
        public static final int xhdpi_round_shield=0x7f02018f;
        public static final int xhdpi_setting=0x7f020190;
        public static final int xhdpi_shop=0x7f020191;
        public static final int xhdpi_slave=0x7f020192;
        public static final int xhdpi_slave_id=0x7f020193;
        public static final int xhdpi_slave_setting=0x7f020194;
        public static final int xhdpi_slavedefeatking=0x7f020195;
        public static final int xhdpi_spotlight=0x7f020196;
        public static final int xhdpi_status_coin=0x7f020197;
        public static final int xhdpi_theme=0x7f020198;
        public static final int xhdpi_threecards=0x7f020199;
        public static final int xhdpi_timelimit=0x7f02019a;
        public static final int xhdpi_toggle_on_off=0x7f02019b;
        public static final int xhdpi_tooslow=0x7f02019c;
        public static final int xhdpi_twitter=0x7f02019d;
        public static final int xhdpi_wink=0x7f02019e;
        public static final int xhdpi_youlose_graphic=0x7f02019f;
        public static final int xhdpi_youwin_graphic=0x7f0201a0;
        public static final int xlarge_about_bg=0x7f0201a1;
        public static final int xlarge_card_back_xl=0x7f0201a2;
        public static final int xlarge_card_field=0x7f0201a3;
        public static final int xlarge_cards_xl=0x7f0201a4;
        public static final int xlarge_main_menu_bg=0x7f0201a5;
        public static final int xlarge_mainmenu=0x7f0201a6;
        public static final int xlarge_menu_bg=0x7f0201a7;
        public static final int xlarge_shop_bg=0x7f0201a8;
        public static final int xlarge_splash=0x7f0201a9;
        public static final int youlose_graphic=0x7f0201aa;
        public static final int youwin_graphic=0x7f0201ab;
    }
    public static final class id {
        public static final int ImageView=0x7f07001e;
        public static final int ImageViewChatSend=0x7f070020;
        public static final int LinearLayout=0x7f07001c;
        public static final int LinearLayoutChatType=0x7f07001b;
        public static final int LinearLayoutChatTypeSub=0x7f07001d;
        public static final int LinearLayoutNorth=0x7f07005c;
        public static final int ScrollView=0x7f0700e4;
        public static final int TableLayout=0x7f07008a;
        public static final int TxtStatus1=0x7f0700e7;
        public static final int TxtStatus2=0x7f0700e9;
        public static final int TxtStatus3=0x7f0700eb;
        public static final int TxtStatus4=0x7f0700ed;
        public static final int btnAction=0x7f070017;
        public static final int btnName=0x7f070095;
        public static final int btnRestore=0x7f070096;
        public static final int btn_Invite=0x7f0700a1;
        public static final int btn_Logout=0x7f0700a2;
        public static final int btn_about=0x7f070094;
        public static final int btn_create_plus=0x7f070047;
        public static final int btn_crie=0x7f07000c;
        public static final int btn_facebook=0x7f07000a;
        public static final int btn_help=0x7f070093;
        public static final int btn_playerName=0x7f070048;
        public static final int btn_quick_play=0x7f070091;
        public static final int btn_rate=0x7f07000b;
        public static final int btn_refresh=0x7f070046;
        public static final int btn_setting=0x7f070092;
        public static final int com_facebook_login_activity_progress_bar=0x7f070023;
        public static final int com_facebook_picker_activity_circle=0x7f070022;
        public static final int com_facebook_picker_checkbox=0x7f070025;
        public static final int com_facebook_picker_checkbox_stub=0x7f070029;
        public static final int com_facebook_picker_divider=0x7f07002d;
        public static final int com_facebook_picker_done_button=0x7f07002c;
        public static final int com_facebook_picker_image=0x7f070026;
        public static final int com_facebook_picker_list_section_header=0x7f07002a;
        public static final int com_facebook_picker_list_view=0x7f070021;
        public static final int com_facebook_picker_profile_pic_stub=0x7f070027;
        public static final int com_facebook_picker_row_activity_circle=0x7f070024;
        public static final int com_facebook_picker_search_text=0x7f070032;
        public static final int com_facebook_picker_title=0x7f070028;
        public static final int com_facebook_picker_title_bar=0x7f07002f;
        public static final int com_facebook_picker_title_bar_stub=0x7f07002e;
        public static final int com_facebook_picker_top_bar=0x7f07002b;
        public static final int com_facebook_search_bar_view=0x7f070031;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f070035;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f070033;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f070034;
        public static final int editTextChat=0x7f07001f;
        public static final int editTextName=0x7f0700b8;
        public static final int editTextPassward=0x7f0700d2;
        public static final int editTextRoomName=0x7f0700bc;
        public static final int editTextRoomNameddd=0x7f0700bd;
        public static final int editTextSlaveAccount=0x7f0700de;
        public static final int hybrid=0x7f070004;
        public static final int imageView=0x7f070011;
        public static final int imageView1=0x7f070013;
        public static final int imageViewGold_medal=0x7f07003d;
        public static final int imageViewGold_medal_flag=0x7f07003c;
        public static final int img=0x7f07004f;
        public static final int imgAccount=0x7f070098;
        public static final int imgAnimation=0x7f070086;
        public static final int imgBack=0x7f07003f;
        public static final int imgBottomLeft=0x7f0700b0;
        public static final int imgBottomRight=0x7f0700b1;
        public static final int imgButtonChat=0x7f07006e;
        public static final int imgButtonChatType=0x7f07006f;
        public static final int imgButtonMenu=0x7f07006d;
        public static final int imgButtonOk=0x7f07006c;
        public static final int imgButtonPass=0x7f07006b;
        public static final int imgCenterPoint=0x7f07007c;
        public static final int imgCenterSign=0x7f07007b;
        public static final int imgCenterText=0x7f07007a;
        public static final int imgCoin=0x7f0700a4;
        public static final int imgContinue=0x7f0700f2;
        public static final int imgDefeated0=0x7f070064;
        public static final int imgDefeated1=0x7f070068;
        public static final int imgDefeated2=0x7f070065;
        public static final int imgDefeated3=0x7f070069;
        public static final int imgDone=0x7f070097;
        public static final int imgEastAnime=0x7f070080;
        public static final int imgEastPoint=0x7f070077;
        public static final int imgEastSign=0x7f070076;
        public static final int imgGameFinished=0x7f0700f5;
        public static final int imgHead=0x7f0700d6;
        public static final int imgHelp=0x7f070037;
        public static final int imgLater=0x7f0700d9;
        public static final int imgLatestRanks=0x7f0700f4;
        public static final int imgLeave=0x7f070089;
        public static final int imgLeft=0x7f0700d4;
        public static final int imgLock=0x7f0700aa;
        public static final int imgMenu=0x7f070009;
        public static final int imgNorthAnime=0x7f070081;
        public static final int imgNorthPoint=0x7f070079;
        public static final int imgNorthSign=0x7f070078;
        public static final int imgOk=0x7f0700da;
        public static final int imgPass0=0x7f070067;
        public static final int imgPass1=0x7f070062;
        public static final int imgPass2=0x7f070066;
        public static final int imgPass3=0x7f070063;
        public static final int imgQuit=0x7f0700f1;
        public static final int imgRank=0x7f0700f8;
        public static final int imgRank0=0x7f07004a;
        public static final int imgRank1=0x7f07004b;
        public static final int imgRank2=0x7f07005d;
        public static final int imgRank3=0x7f070052;
        public static final int imgReady=0x7f0700e1;
        public static final int imgReign=0x7f0700f3;
        public static final int imgResume=0x7f070088;
        public static final int imgRight=0x7f0700d5;
        public static final int imgRound=0x7f07010a;
        public static final int imgSetting=0x7f07003e;
        public static final int imgSouthAnime=0x7f07007e;
        public static final int imgSouthPoint=0x7f070073;
        public static final int imgSouthSign=0x7f070072;
        public static final int imgTime=0x7f0700ab;
        public static final int imgTitle=0x7f0700c6;
        public static final int imgTopLeft=0x7f0700ad;
        public static final int imgTopRight=0x7f0700ae;
        public static final int imgWestAnime=0x7f07007f;
        public static final int imgWestPoint=0x7f070075;
        public static final int imgWestSign=0x7f070074;
        public static final int imgb=0x7f070016;
        public static final int imgchat_bubble_l=0x7f07004d;
        public static final int imgchat_bubble_r=0x7f070051;
        public static final int imgfull=0x7f0700a8;
        public static final int imgqueen_id=0x7f0700dc;
        public static final int large=0x7f070006;
        public static final int linearLayout=0x7f0700c4;
        public static final int linearLayoutAds=0x7f070040;
        public static final int linearLayoutBottom=0x7f0700b2;
        public static final int linearLayoutBubble=0x7f070019;
        public static final int linearLayoutContent=0x7f0700c7;
        public static final int linearLayoutMiddle=0x7f0700b4;
        public static final int linearLayoutMiddleLeft=0x7f0700b3;
        public static final int linearLayoutMiddleRight=0x7f0700b5;
        public static final int linearLayoutPassward=0x7f0700d1;
        public static final int linearLayoutRound=0x7f0700c5;
        public static final int linearLayoutTimeLimit=0x7f0700cc;
        public static final int linearLayoutTop=0x7f0700af;
        public static final int lineareLayoutChat=0x7f0700e5;
        public static final int lineareLayoutRoom=0x7f0700a6;
        public static final int listViewRoom=0x7f070041;
        public static final int menu_settings=0x7f07010b;
        public static final int my_background=0x7f0700ac;
        public static final int none=0x7f070000;
        public static final int normal=0x7f070001;
        public static final int password=0x7f070036;
        public static final int payButton=0x7f070008;
        public static final int picker_subtitle=0x7f070030;
        public static final int relativeLayout=0x7f07009e;
        public static final int relativeLayout1=0x7f070049;
        public static final int relativeLayoutAnime=0x7f07007d;
        public static final int relativeLayoutAsk=0x7f0700d3;
        public static final int relativeLayoutButtonRefresh=0x7f070042;
        public static final int relativeLayoutChat=0x7f070090;
        public static final int relativeLayoutContentLastRank=0x7f0700fe;
        public static final int relativeLayoutEastChat=0x7f070053;
        public static final int relativeLayoutGameFinished=0x7f070107;
        public static final int relativeLayoutLogin=0x7f07009b;
        public static final int relativeLayoutLogout=0x7f07009d;
        public static final int relativeLayoutMain=0x7f070007;
        public static final int relativeLayoutMiddle=0x7f070038;
        public static final int relativeLayoutMiddle2=0x7f070099;
        public static final int relativeLayoutMiddleBackground=0x7f070039;
        public static final int relativeLayoutMiddleBackground2=0x7f07009a;
        public static final int relativeLayoutMiddleBackgroundChat=0x7f0700e3;
        public static final int relativeLayoutMiddleChat=0x7f0700e2;
        public static final int relativeLayoutMiddleSub=0x7f0700f6;
        public static final int relativeLayoutNorthChat=0x7f070060;
        public static final int relativeLayoutNumPlayer=0x7f0700a7;
        public static final int relativeLayoutOption=0x7f0700c3;
        public static final int relativeLayoutPause=0x7f070087;
        public static final int relativeLayoutPoint=0x7f070082;
        public static final int relativeLayoutRank=0x7f07003b;
        public static final int relativeLayoutRegis=0x7f0700db;
        public static final int relativeLayoutReign=0x7f0700f7;
        public static final int relativeLayoutRoom=0x7f0700a3;
        public static final int relativeLayoutRoomEmpty=0x7f070043;
        public static final int relativeLayoutRoomName=0x7f0700ba;
        public static final int relativeLayoutRound=0x7f070083;
        public static final int relativeLayoutScore=0x7f0700f9;
        public static final int relativeLayoutSouthChat=0x7f070055;
        public static final int relativeLayoutWestChat=0x7f07004c;
        public static final int relativeLayoutYello=0x7f070045;
        public static final int relativeLayout_text2=0x7f0700ee;
        public static final int relativeLayouthat_bubble_m=0x7f07004e;
        public static final int relativelayoutBubble=0x7f070018;
        public static final int rinearLayoutLayout=0x7f0700b9;
        public static final int rinearLayouteditTextRoomName=0x7f0700bb;
        public static final int satellite=0x7f070002;
        public static final int selection_profile_pic=0x7f07009f;
        public static final int small=0x7f070005;
        public static final int tableRow1=0x7f07008b;
        public static final int terrain=0x7f070003;
        public static final int textView=0x7f070010;
        public static final int textView1=0x7f070015;
        public static final int title=0x7f070014;
        public static final int tlayout=0x7f070012;
        public static final int txtBubble=0x7f07001a;
        public static final int txtConnectFacebookEng=0x7f0700d7;
        public static final int txtConnectFacebookThai=0x7f0700d8;
        public static final int txtCopyRight=0x7f07000f;
        public static final int txtCreateID=0x7f0700dd;
        public static final int txtEast=0x7f07005a;
        public static final int txtEastChat=0x7f070054;
        public static final int txtEastWaiting=0x7f07005b;
        public static final int txtEmpty=0x7f070044;
        public static final int txtExchange=0x7f070070;
        public static final int txtFacebookName=0x7f0700a0;
        public static final int txtHead=0x7f070084;
        public static final int txtHead2=0x7f070085;
        public static final int txtHint=0x7f07008f;
        public static final int txtLogin=0x7f07009c;
        public static final int txtMusic=0x7f07008c;
        public static final int txtName=0x7f0700a5;
        public static final int txtNorth=0x7f07005e;
        public static final int txtNorthChat=0x7f070061;
        public static final int txtNorthWaiting=0x7f07005f;
        public static final int txtNumPlayer=0x7f0700a9;
        public static final int txtPlayer1=0x7f0700e6;
        public static final int txtPlayer2=0x7f0700e8;
        public static final int txtPlayer3=0x7f0700ea;
        public static final int txtPlayer4=0x7f0700ec;
        public static final int txtPlayerKing=0x7f0700ff;
        public static final int txtPlayerKingPoint=0x7f070100;
        public static final int txtPlayerName1=0x7f0700fa;
        public static final int txtPlayerName2=0x7f0700fb;
        public static final int txtPlayerName3=0x7f0700fc;
        public static final int txtPlayerName4=0x7f0700fd;
        public static final int txtPlayerPeople=0x7f070103;
        public static final int txtPlayerPeoplePoint=0x7f070104;
        public static final int txtPlayerQueen=0x7f070101;
        public static final int txtPlayerQueenPoint=0x7f070102;
        public static final int txtPlayerSlave=0x7f070105;
        public static final int txtPlayerSlavePoint=0x7f070106;
        public static final int txtPrivate=0x7f0700be;
        public static final int txtRoomName=0x7f0700b6;
        public static final int txtRound=0x7f0700c0;
        public static final int txtRound10=0x7f0700c9;
        public static final int txtRound15=0x7f0700ca;
        public static final int txtRound5=0x7f0700c8;
        public static final int txtRoundDetail=0x7f0700c2;
        public static final int txtRoundText=0x7f0700ef;
        public static final int txtRoundUnlimit=0x7f0700cb;
        public static final int txtSlave=0x7f07000d;
        public static final int txtSound=0x7f07008d;
        public static final int txtSouth=0x7f070056;
        public static final int txtSouthChat=0x7f070057;
        public static final int txtStatus=0x7f0700df;
        public static final int txtTime=0x7f07006a;
        public static final int txtTimeLimit=0x7f0700bf;
        public static final int txtTimeLimit10=0x7f0700cd;
        public static final int txtTimeLimit20=0x7f0700ce;
        public static final int txtTimeLimit30=0x7f0700cf;
        public static final int txtTimeLimitDetail=0x7f0700c1;
        public static final int txtTimeLimitText=0x7f0700f0;
        public static final int txtTimeLimitUnlimit=0x7f0700d0;
        public static final int txtVersion=0x7f07000e;
        public static final int txtVibration=0x7f07008e;
        public static final int txtWait=0x7f070071;
        public static final int txtWest=0x7f070058;
        public static final int txtWestChat=0x7f070050;
        public static final int txtWestWaiting=0x7f070059;
        public static final int txtWinner=0x7f070108;
        public static final int txtWinnerName=0x7f070109;
        public static final int txtdetail=0x7f0700e0;
        public static final int viewBottom=0x7f0700b7;
        public static final int webViewHelp=0x7f07003a;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int airpush_notify=0x7f030001;
        public static final int bubble=0x7f030002;
        public static final int chat_type=0x7f030003;
        public static final int com_facebook_friendpickerfragment=0x7f030004;
        public static final int com_facebook_login_activity_layout=0x7f030005;
        public static final int com_facebook_picker_activity_circle_row=0x7f030006;
        public static final int com_facebook_picker_checkbox=0x7f030007;
        public static final int com_facebook_picker_image=0x7f030008;
        public static final int com_facebook_picker_list_row=0x7f030009;
        public static final int com_facebook_picker_list_section_header=0x7f03000a;
        public static final int com_facebook_picker_search_box=0x7f03000b;
        public static final int com_facebook_picker_title_bar=0x7f03000c;
        public static final int com_facebook_picker_title_bar_stub=0x7f03000d;
        public static final int com_facebook_placepickerfragment=0x7f03000e;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000f;
        public static final int com_facebook_search_bar_layout=0x7f030010;
        public static final int com_facebook_usersettingsfragment=0x7f030011;
        public static final int dialog_password=0x7f030012;
        public static final int help=0x7f030013;
        public static final int large_help=0x7f030014;
        public static final int large_lobby=0x7f030015;
        public static final int large_main=0x7f030016;
        public static final int large_main_menu=0x7f030017;
        public static final int large_setting=0x7f030018;
        public static final int lobby=0x7f030019;
        public static final int lobby_item=0x7f03001a;
        public static final int main=0x7f03001b;
        public static final int main_menu=0x7f03001c;
        public static final int my_background=0x7f03001d;
        public static final int name=0x7f03001e;
        public static final int new_room=0x7f03001f;
        public static final int rank=0x7f030020;
        public static final int register=0x7f030021;
        public static final int room=0x7f030022;
        public static final int setting=0x7f030023;
        public static final int splash=0x7f030024;
        public static final int summary=0x7f030025;
        public static final int xlarge_about=0x7f030026;
        public static final int xlarge_dialog_password=0x7f030027;
        public static final int xlarge_help=0x7f030028;
        public static final int xlarge_lobby=0x7f030029;
        public static final int xlarge_lobby_item=0x7f03002a;
        public static final int xlarge_main=0x7f03002b;
        public static final int xlarge_main_menu=0x7f03002c;
        public static final int xlarge_name=0x7f03002d;
        public static final int xlarge_setting=0x7f03002e;
        public static final int xlarge_splash=0x7f03002f;
        public static final int xlarge_summary=0x7f030030;
    }
    public static final class menu {
        public static final int activity_main=0x7f0c0000;
    }
    public static final class raw {
        public static final int bg1=0x7f050000;
        public static final int bg2=0x7f050001;
        public static final int bg3=0x7f050002;
        public static final int bg4=0x7f050003;
        public static final int bg5=0x7f050004;
        public static final int button_press=0x7f050005;
        public static final int card_draw=0x7f050006;
        public static final int card_select=0x7f050007;
        public static final int card_slap_multiple=0x7f050008;
        public static final int card_slap_single=0x7f050009;
        public static final int card_slide_down_01_lvl=0x7f05000a;
        public static final int card_slide_down_02_lvl=0x7f05000b;
        public static final int pop_point=0x7f05000c;
    }
    public static final class string {
        public static final int app_id=0x7f080020;
        public static final int app_name=0x7f08001b;
        public static final int auth_client_needs_enabling_title=0x7f080014;
        public static final int auth_client_needs_installation_title=0x7f080015;
        public static final int auth_client_needs_update_title=0x7f080016;
        public static final int auth_client_play_services_err_notification_msg=0x7f080017;
        public static final int auth_client_requested_by_msg=0x7f080018;
        public static final int auth_client_using_bad_version_title=0x7f080013;
        public static final int com_crashlytics_android_build_id=0x7f08001a;
        public static final int com_facebook_choose_friends=0x7f080030;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f080021;
        public static final int com_facebook_internet_permission_error_message=0x7f080034;
        public static final int com_facebook_internet_permission_error_title=0x7f080033;
        public static final int com_facebook_loading=0x7f080032;
        public static final int com_facebook_loginview_cancel_action=0x7f080027;
        public static final int com_facebook_loginview_log_in_button=0x7f080023;
        public static final int com_facebook_loginview_log_out_action=0x7f080026;
        public static final int com_facebook_loginview_log_out_button=0x7f080022;
        public static final int com_facebook_loginview_logged_in_as=0x7f080024;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f080025;
        public static final int com_facebook_logo_content_description=0x7f080028;
        public static final int com_facebook_nearby=0x7f080031;
        public static final int com_facebook_picker_done_button_text=0x7f08002f;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f08002d;
        public static final int com_facebook_placepicker_subtitle_format=0x7f08002c;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f08002e;
        public static final int com_facebook_requesterror_password_changed=0x7f080037;
        public static final int com_facebook_requesterror_permissions=0x7f080039;
        public static final int com_facebook_requesterror_reconnect=0x7f080038;
        public static final int com_facebook_requesterror_relogin=0x7f080036;
        public static final int com_facebook_requesterror_web_login=0x7f080035;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f080029;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f08002a;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f08002b;
        public static final int common_google_play_services_enable_button=0x7f080006;
        public static final int common_google_play_services_enable_text=0x7f080005;
        public static final int common_google_play_services_enable_title=0x7f080004;
        public static final int common_google_play_services_install_button=0x7f080003;
        public static final int common_google_play_services_install_text_phone=0x7f080001;
        public static final int common_google_play_services_install_text_tablet=0x7f080002;
        public static final int common_google_play_services_install_title=0x7f080000;
        public static final int common_google_play_services_invalid_account_text=0x7f08000c;
        public static final int common_google_play_services_invalid_account_title=0x7f08000b;
        public static final int common_google_play_services_network_error_text=0x7f08000a;
        public static final int common_google_play_services_network_error_title=0x7f080009;
        public static final int common_google_play_services_unknown_issue=0x7f08000d;
        public static final int common_google_play_services_unsupported_text=0x7f08000f;
        public static final int common_google_play_services_unsupported_title=0x7f08000e;
        public static final int common_google_play_services_update_button=0x7f080010;
        public static final int common_google_play_services_update_text=0x7f080008;
        public static final int common_google_play_services_update_title=0x7f080007;
        public static final int common_signin_button_text=0x7f080011;
        public static final int common_signin_button_text_long=0x7f080012;
        public static final int ga_trackingId=0x7f080019;
        public static final int hello_world=0x7f08001c;
        public static final int menu_settings=0x7f08001d;
        public static final int qualifier=0x7f08001f;
        public static final int title_activity_main=0x7f08001e;
    }
    public static final class style {
        public static final int AppTheme=0x7f0b0000;
        public static final int com_facebook_loginview_default_style=0x7f0b0001;
        public static final int com_facebook_loginview_silver_style=0x7f0b0002;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AdView_animation th.co.fenmeren.slave:animation}</code></td><td></td></tr>
           <tr><td><code>{@link #AdView_banner_type th.co.fenmeren.slave:banner_type}</code></td><td></td></tr>
           <tr><td><code>{@link #AdView_canShowMR th.co.fenmeren.slave:canShowMR}</code></td><td></td></tr>
           <tr><td><code>{@link #AdView_placementType th.co.fenmeren.slave:placementType}</code></td><td></td></tr>
           <tr><td><code>{@link #AdView_test_mode th.co.fenmeren.slave:test_mode}</code></td><td></td></tr>
           </table>
           @see #AdView_animation
           @see #AdView_banner_type
           @see #AdView_canShowMR
           @see #AdView_placementType
           @see #AdView_test_mode
         */
        public static final int[] AdView = {
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
            0x7f010024
        };
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#animation}
          attribute's value can be found in the {@link #AdView} array.

          @attr name th.co.fenmeren.slave:animation
        */
        public static final int AdView_animation = 2;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#banner_type}
          attribute's value can be found in the {@link #AdView} array.

          @attr name th.co.fenmeren.slave:banner_type
        */
        public static final int AdView_banner_type = 1;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#canShowMR}
          attribute's value can be found in the {@link #AdView} array.

          @attr name th.co.fenmeren.slave:canShowMR
        */
        public static final int AdView_canShowMR = 4;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#placementType}
          attribute's value can be found in the {@link #AdView} array.

          @attr name th.co.fenmeren.slave:placementType
        */
        public static final int AdView_placementType = 3;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#test_mode}
          attribute's value can be found in the {@link #AdView} array.

          @attr name th.co.fenmeren.slave:test_mode
        */
        public static final int AdView_test_mode = 0;
        /** Attributes that can be used with a MapAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapAttrs_cameraBearing th.co.fenmeren.slave:cameraBearing}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat th.co.fenmeren.slave:cameraTargetLat}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng th.co.fenmeren.slave:cameraTargetLng}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt th.co.fenmeren.slave:cameraTilt}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom th.co.fenmeren.slave:cameraZoom}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_mapType th.co.fenmeren.slave:mapType}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass th.co.fenmeren.slave:uiCompass}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures th.co.fenmeren.slave:uiRotateGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures th.co.fenmeren.slave:uiScrollGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures th.co.fenmeren.slave:uiTiltGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls th.co.fenmeren.slave:uiZoomControls}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures th.co.fenmeren.slave:uiZoomGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle th.co.fenmeren.slave:useViewLifecycle}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop th.co.fenmeren.slave:zOrderOnTop}</code></td><td></td></tr>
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
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name th.co.fenmeren.slave:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
        /** Attributes that can be used with a com_facebook_friend_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_friend_picker_fragment_multi_select th.co.fenmeren.slave:multi_select}</code></td><td></td></tr>
           </table>
           @see #com_facebook_friend_picker_fragment_multi_select
         */
        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f010015
        };
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#multi_select}
          attribute's value can be found in the {@link #com_facebook_friend_picker_fragment} array.

          @attr name th.co.fenmeren.slave:multi_select
        */
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        /** Attributes that can be used with a com_facebook_login_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_login_view_confirm_logout th.co.fenmeren.slave:confirm_logout}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_fetch_user_info th.co.fenmeren.slave:fetch_user_info}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_login_text th.co.fenmeren.slave:login_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_logout_text th.co.fenmeren.slave:logout_text}</code></td><td></td></tr>
           </table>
           @see #com_facebook_login_view_confirm_logout
           @see #com_facebook_login_view_fetch_user_info
           @see #com_facebook_login_view_login_text
           @see #com_facebook_login_view_logout_text
         */
        public static final int[] com_facebook_login_view = {
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d
        };
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#confirm_logout}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          @attr name th.co.fenmeren.slave:confirm_logout
        */
        public static final int com_facebook_login_view_confirm_logout = 0;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#fetch_user_info}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          @attr name th.co.fenmeren.slave:fetch_user_info
        */
        public static final int com_facebook_login_view_fetch_user_info = 1;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#login_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          @attr name th.co.fenmeren.slave:login_text
        */
        public static final int com_facebook_login_view_login_text = 2;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#logout_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          @attr name th.co.fenmeren.slave:logout_text
        */
        public static final int com_facebook_login_view_logout_text = 3;
        /** Attributes that can be used with a com_facebook_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_done_button_background th.co.fenmeren.slave:done_button_background}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_done_button_text th.co.fenmeren.slave:done_button_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_extra_fields th.co.fenmeren.slave:extra_fields}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_show_pictures th.co.fenmeren.slave:show_pictures}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_show_title_bar th.co.fenmeren.slave:show_title_bar}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_title_bar_background th.co.fenmeren.slave:title_bar_background}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_title_text th.co.fenmeren.slave:title_text}</code></td><td></td></tr>
           </table>
           @see #com_facebook_picker_fragment_done_button_background
           @see #com_facebook_picker_fragment_done_button_text
           @see #com_facebook_picker_fragment_extra_fields
           @see #com_facebook_picker_fragment_show_pictures
           @see #com_facebook_picker_fragment_show_title_bar
           @see #com_facebook_picker_fragment_title_bar_background
           @see #com_facebook_picker_fragment_title_text
         */
        public static final int[] com_facebook_picker_fragment = {
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014
        };
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#done_button_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name th.co.fenmeren.slave:done_button_background
        */
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#done_button_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name th.co.fenmeren.slave:done_button_text
        */
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#extra_fields}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name th.co.fenmeren.slave:extra_fields
        */
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#show_pictures}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name th.co.fenmeren.slave:show_pictures
        */
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#show_title_bar}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name th.co.fenmeren.slave:show_title_bar
        */
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#title_bar_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name th.co.fenmeren.slave:title_bar_background
        */
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#title_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name th.co.fenmeren.slave:title_text
        */
        public static final int com_facebook_picker_fragment_title_text = 3;
        /** Attributes that can be used with a com_facebook_place_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_radius_in_meters th.co.fenmeren.slave:radius_in_meters}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_results_limit th.co.fenmeren.slave:results_limit}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_search_text th.co.fenmeren.slave:search_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_show_search_box th.co.fenmeren.slave:show_search_box}</code></td><td></td></tr>
           </table>
           @see #com_facebook_place_picker_fragment_radius_in_meters
           @see #com_facebook_place_picker_fragment_results_limit
           @see #com_facebook_place_picker_fragment_search_text
           @see #com_facebook_place_picker_fragment_show_search_box
         */
        public static final int[] com_facebook_place_picker_fragment = {
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
        };
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#radius_in_meters}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name th.co.fenmeren.slave:radius_in_meters
        */
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#results_limit}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name th.co.fenmeren.slave:results_limit
        */
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#search_text}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name th.co.fenmeren.slave:search_text
        */
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#show_search_box}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name th.co.fenmeren.slave:show_search_box
        */
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        /** Attributes that can be used with a com_facebook_profile_picture_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_is_cropped th.co.fenmeren.slave:is_cropped}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_preset_size th.co.fenmeren.slave:preset_size}</code></td><td></td></tr>
           </table>
           @see #com_facebook_profile_picture_view_is_cropped
           @see #com_facebook_profile_picture_view_preset_size
         */
        public static final int[] com_facebook_profile_picture_view = {
            0x7f01001e, 0x7f01001f
        };
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#is_cropped}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.

          @attr name th.co.fenmeren.slave:is_cropped
        */
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        /**
          <p>This symbol is the offset where the {@link th.co.fenmeren.slave.R.attr#preset_size}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.

          @attr name th.co.fenmeren.slave:preset_size
        */
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    };
}
