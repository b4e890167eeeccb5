package jp.melvono.mope;

public final class R {
    public static final class array {
        public static final int Carriers=0x7f090001;
        public static final int MyPlaceActionList=0x7f090002;
        public static final int Prefectures=0x7f090000;
    }
    public static final class attr {
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        public static final int carrierID=0x7f010011;
        public static final int disableDependentsState=0x7f010010;
        public static final int mapType=0x7f010000;
        public static final int summaryOff=0x7f01000f;
        public static final int summaryOn=0x7f01000e;
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f050009;
        public static final int common_signin_btn_dark_text_default=0x7f050000;
        public static final int common_signin_btn_dark_text_disabled=0x7f050002;
        public static final int common_signin_btn_dark_text_focused=0x7f050003;
        public static final int common_signin_btn_dark_text_pressed=0x7f050001;
        public static final int common_signin_btn_default_background=0x7f050008;
        public static final int common_signin_btn_light_text_default=0x7f050004;
        public static final int common_signin_btn_light_text_disabled=0x7f050006;
        public static final int common_signin_btn_light_text_focused=0x7f050007;
        public static final int common_signin_btn_light_text_pressed=0x7f050005;
        public static final int common_signin_btn_text_dark=0x7f05000a;
        public static final int common_signin_btn_text_light=0x7f05000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class drawable {
        public static final int carrier_select_check_box_background=0x7f020000;
        public static final int check_box_docomo_wifi=0x7f020001;
        public static final int check_box_flets_spot=0x7f020002;
        public static final int check_box_free_spot=0x7f020003;
        public static final int check_box_softbank=0x7f020004;
        public static final int check_box_unknown=0x7f020005;
        public static final int check_box_yahoo=0x7f020006;
        public static final int common_signin_btn_icon_dark=0x7f020007;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020008;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020009;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02000a;
        public static final int common_signin_btn_icon_disabled_light=0x7f02000b;
        public static final int common_signin_btn_icon_focus_dark=0x7f02000c;
        public static final int common_signin_btn_icon_focus_light=0x7f02000d;
        public static final int common_signin_btn_icon_light=0x7f02000e;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000f;
        public static final int common_signin_btn_icon_normal_light=0x7f020010;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020011;
        public static final int common_signin_btn_icon_pressed_light=0x7f020012;
        public static final int common_signin_btn_text_dark=0x7f020013;
        public static final int common_signin_btn_text_disabled_dark=0x7f020014;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020015;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020016;
        public static final int common_signin_btn_text_disabled_light=0x7f020017;
        public static final int common_signin_btn_text_focus_dark=0x7f020018;
        public static final int common_signin_btn_text_focus_light=0x7f020019;
        public static final int common_signin_btn_text_light=0x7f02001a;
        public static final int common_signin_btn_text_normal_dark=0x7f02001b;
        public static final int common_signin_btn_text_normal_light=0x7f02001c;
        public static final int common_signin_btn_text_pressed_dark=0x7f02001d;
        public static final int common_signin_btn_text_pressed_light=0x7f02001e;
        public static final int ic_launcher=0x7f02001f;
        public static final int ic_plusone_medium_off_client=0x7f020020;
        public static final int ic_plusone_small_off_client=0x7f020021;
        public static final int ic_plusone_standard_off_client=0x7f020022;
        public static final int ic_plusone_tall_off_client=0x7f020023;
        public static final int my_place=0x7f020024;
        public static final int my_place_16=0x7f020025;
        public static final int my_place_24=0x7f020026;
        public static final int my_place_32=0x7f020027;
        public static final int my_place_48=0x7f020028;
        public static final int my_place_64=0x7f020029;
        public static final int tutorial_marker=0x7f02002a;
        public static final int tutorial_region=0x7f02002b;
    }
    public static final class id {
        public static final int InfoContents_Snippet=0x7f060019;
        public static final int InfoContents_Title=0x7f060018;
        public static final int TextView_LatLng=0x7f060013;
        public static final int access_point_count=0x7f060006;
        public static final int access_points=0x7f060021;
        public static final int adView=0x7f060017;
        public static final int address=0x7f06000d;
        public static final int address_edit_text=0x7f060010;
        public static final int carrier=0x7f06000b;
        public static final int carrier_color=0x7f060015;
        public static final int carrier_spinner=0x7f06001d;
        public static final int condition_address=0x7f06000a;
        public static final int condition_carrier=0x7f060007;
        public static final int condition_name=0x7f060009;
        public static final int condition_prefecture=0x7f060008;
        public static final int favorites=0x7f060020;
        public static final int form=0x7f06000e;
        public static final int fragment_map=0x7f060016;
        public static final int hybrid=0x7f060004;
        public static final int latitude_edit_text=0x7f060011;
        public static final int list=0x7f060005;
        public static final int longitude_edit_text=0x7f060012;
        public static final int name=0x7f06000c;
        public static final int name_edit_text=0x7f06000f;
        public static final int none=0x7f060000;
        public static final int normal=0x7f060001;
        public static final int point=0x7f06001a;
        public static final int prefecture_spinner=0x7f06001e;
        public static final int progress=0x7f060014;
        public static final int satellite=0x7f060002;
        public static final int scrollView1=0x7f06001c;
        public static final int search=0x7f06001f;
        public static final int settings=0x7f060022;
        public static final int terrain=0x7f060003;
        public static final int text=0x7f06001b;
    }
    public static final class layout {
        public static final int access_point_list_activity=0x7f030000;
        public static final int access_point_list_header=0x7f030001;
        public static final int access_point_list_item=0x7f030002;
        public static final int add_my_place_dialog=0x7f030003;
        public static final int carrier_select_check_box=0x7f030004;
        public static final int decompress_assets=0x7f030005;
        public static final int fragment_map=0x7f030006;
        public static final int info_contents=0x7f030007;
        public static final int my_place_list_activity=0x7f030008;
        public static final int my_place_list_item=0x7f030009;
        public static final int progress=0x7f03000a;
        public static final int search=0x7f03000b;
        public static final int tutorial=0x7f03000c;
    }
    public static final class menu {
        public static final int access_point_list=0x7f0b0000;
        public static final int access_point_map=0x7f0b0001;
    }
    public static final class string {
        public static final int AccessPointListActivity_Label=0x7f070036;
        public static final int AccessPointList_AccessPointCount=0x7f070037;
        public static final int AccessPointList_Condition_Address=0x7f07003f;
        public static final int AccessPointList_Condition_Carrier=0x7f070042;
        public static final int AccessPointList_Condition_Name=0x7f070040;
        public static final int AccessPointList_Condition_Prefecture=0x7f070041;
        public static final int AccessPointList_EmptyText=0x7f070035;
        public static final int AddMyPlaceDialog_Address_Label=0x7f070045;
        public static final int AddMyPlaceDialog_Failed=0x7f070048;
        public static final int AddMyPlaceDialog_GetAddressFailed=0x7f07004e;
        public static final int AddMyPlaceDialog_Label=0x7f070047;
        public static final int AddMyPlaceDialog_Name_Label=0x7f070046;
        public static final int AddMyPlaceDialog_Succeeded=0x7f07004d;
        public static final int CarrierName_DocomoWifi=0x7f07001c;
        public static final int CarrierName_FletsSpot=0x7f07001e;
        public static final int CarrierName_FreeSpot=0x7f07001f;
        public static final int CarrierName_Softbank=0x7f070020;
        public static final int CarrierName_Unknown=0x7f070021;
        public static final int CarrierName_Yahoo=0x7f07001d;
        public static final int CarrierSelectActivity_Label=0x7f070034;
        public static final int DeleteMyPlaceDialog_Label=0x7f070055;
        public static final int DeleteMyPlaceDialog_Message=0x7f070056;
        public static final int DeompressAssets_AlertDialog_FailedMessage=0x7f070024;
        public static final int DeompressAssets_AlertDialog_SuccessMessage=0x7f070025;
        public static final int DeompressAssets_ProgressDialog_Message=0x7f070023;
        public static final int DeompressAssets_ProgressDialog_Title=0x7f070022;
        public static final int LatLngFormat=0x7f070049;
        public static final int Menu_Item_AccessPoints=0x7f070026;
        public static final int Menu_Item_MyPlace=0x7f070044;
        public static final int Menu_Item_Search=0x7f070038;
        public static final int Menu_Item_Settings=0x7f070027;
        public static final int MyPlaceListActivity_DeleteSucceeded=0x7f070054;
        public static final int MyPlaceListActivity_Label=0x7f07004c;
        public static final int MyPlaceList_EmptyText=0x7f070043;
        public static final int MyPlace_AddressEmptyString=0x7f07004b;
        public static final int MyPlace_NameEmptyString=0x7f07004a;
        public static final int Preference_ApplicationName_Title=0x7f07002a;
        public static final int Preference_Category_CarrierSelect=0x7f07004f;
        public static final int Preference_Category_Etc=0x7f070050;
        public static final int Preference_Category_Information=0x7f070029;
        public static final int Preference_Category_MyPlace=0x7f070051;
        public static final int Preference_Copyright_Summary=0x7f07002c;
        public static final int Preference_Copyright_Title=0x7f07002b;
        public static final int Preference_DataInformation_Summary=0x7f07002f;
        public static final int Preference_DataInformation_Title=0x7f07002e;
        public static final int Preference_DeviceLocationSettings_Title=0x7f070028;
        public static final int Preference_MyPlace_Visible_Summary=0x7f070053;
        public static final int Preference_MyPlace_Visible_Title=0x7f070052;
        public static final int Preference_Version_Title=0x7f07002d;
        public static final int Search_Address_Label=0x7f07003d;
        public static final int Search_Carrier_Label=0x7f07003a;
        public static final int Search_Label=0x7f070039;
        public static final int Search_Name_Label=0x7f07003c;
        public static final int Search_Prefecture_Label=0x7f07003b;
        public static final int Search_Progress=0x7f07003e;
        public static final int Tutorial_MarkerSample_ContentDescription=0x7f070030;
        public static final int Tutorial_MarkerSample_Text=0x7f070033;
        public static final int Tutorial_RegionSample_ContentDescription=0x7f070031;
        public static final int Tutorial_RegionSample_Text=0x7f070032;
        public static final int app_name=0x7f07001b;
        public static final int auth_client_needs_enabling_title=0x7f070014;
        public static final int auth_client_needs_installation_title=0x7f070015;
        public static final int auth_client_needs_update_title=0x7f070016;
        public static final int auth_client_play_services_err_notification_msg=0x7f070017;
        public static final int auth_client_requested_by_msg=0x7f070018;
        public static final int auth_client_using_bad_version_title=0x7f070013;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_invalid_account_title=0x7f07000b;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_network_error_title=0x7f070009;
        public static final int common_google_play_services_unknown_issue=0x7f07000d;
        public static final int common_google_play_services_unsupported_text=0x7f07000f;
        public static final int common_google_play_services_unsupported_title=0x7f07000e;
        public static final int common_google_play_services_update_button=0x7f070010;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_signin_button_text=0x7f070011;
        public static final int common_signin_button_text_long=0x7f070012;
        public static final int debug_map_key=0x7f07001a;
        public static final int release_map_key=0x7f070019;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }
    public static final class styleable {
        public static final int CarrierSelectCheckBoxPreference_carrierID=3;
        public static final int CarrierSelectCheckBoxPreference_disableDependentsState=2;
        public static final int CarrierSelectCheckBoxPreference_summaryOff=1;
        public static final int CarrierSelectCheckBoxPreference_summaryOn=0;
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_mapType=0;
        public static final int MapAttrs_uiCompass=6;
        public static final int MapAttrs_uiRotateGestures=7;
        public static final int MapAttrs_uiScrollGestures=8;
        public static final int MapAttrs_uiTiltGestures=9;
        public static final int MapAttrs_uiZoomControls=10;
        public static final int MapAttrs_uiZoomGestures=11;
        public static final int MapAttrs_useViewLifecycle=12;
        public static final int MapAttrs_zOrderOnTop=13;
        public static final int[] CarrierSelectCheckBoxPreference={
        	0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011
        };
        public static final int[] MapAttrs={
        	0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        	0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
        	0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
        	0x7f01000c, 0x7f01000d
        };
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
