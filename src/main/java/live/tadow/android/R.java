package live.tadow.android;

/** Application class R: resource IDs, names, and indices. */
public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int container_background_color = 0x7f040191;

    public static final int container_border_color = 0x7f040192;

    public static final int container_border_radius = 0x7f040193;

    public static final int container_border_width = 0x7f040194;

    public static final int container_drag_sensitivity = 0x7f040195;

    public static final int container_enable_drag = 0x7f040196;

    public static final int container_gravity = 0x7f040197;

    public static final int container_max_lines = 0x7f040198;

    public static final int cornerRadius = 0x7f0401b3;

    public static final int dragDismissDistance = 0x7f0401ef;

    public static final int dragDismissFraction = 0x7f0401f0;

    public static final int dragDismissScale = 0x7f0401f1;

    public static final int dragElasticity = 0x7f0401f2;

    public static final int dragUpEnabled = 0x7f0401f5;

    public static final int fadeSystemBars = 0x7f040247;

    public static final int horizontal_interval = 0x7f0402af;

    public static final int readMoreColor = 0x7f040459;

    public static final int readMoreMaxLine = 0x7f04045a;

    public static final int readMoreText = 0x7f04045b;

    public static final int tag_background = 0x7f04050c;

    public static final int tag_background_color = 0x7f04050d;

    public static final int tag_bd_distance = 0x7f04050e;

    public static final int tag_border_color = 0x7f04050f;

    public static final int tag_border_width = 0x7f040510;

    public static final int tag_clickable = 0x7f040511;

    public static final int tag_corner_radius = 0x7f040512;

    public static final int tag_cross_area_padding = 0x7f040513;

    public static final int tag_cross_color = 0x7f040514;

    public static final int tag_cross_line_width = 0x7f040515;

    public static final int tag_cross_width = 0x7f040516;

    public static final int tag_enable_cross = 0x7f040517;

    public static final int tag_horizontal_padding = 0x7f040518;

    public static final int tag_max_length = 0x7f040519;

    public static final int tag_ripple_alpha = 0x7f04051a;

    public static final int tag_ripple_color = 0x7f04051b;

    public static final int tag_ripple_duration = 0x7f04051c;

    public static final int tag_selectable = 0x7f04051d;

    public static final int tag_support_letters_rlt = 0x7f04051e;

    public static final int tag_text_color = 0x7f04051f;

    public static final int tag_text_direction = 0x7f040520;

    public static final int tag_text_size = 0x7f040521;

    public static final int tag_theme = 0x7f040522;

    public static final int tag_vertical_padding = 0x7f040523;

    public static final int vertical_interval = 0x7f0405cd;
  }

  public static final class color {
    private color() {}

    public static final int colorBg = 0x7f060048;

    public static final int colorBlack = 0x7f060049;

    public static final int colorPrimary = 0x7f06004a;

    public static final int colorPrimaryVariant = 0x7f06004b;

    public static final int colorSecondary = 0x7f06004c;

    public static final int colorSecondaryVariant = 0x7f06004d;

    public static final int colorWhite = 0x7f06004e;

    public static final int ic_launcher_background = 0x7f060092;

    public static final int read_more = 0x7f060326;

    public static final int subscribeActive = 0x7f060377;

    public static final int subscribeInactive = 0x7f060378;

    public static final int textDanger = 0x7f06037f;

    public static final int textDark = 0x7f060380;

    public static final int textLight = 0x7f060381;
  }

  public static final class dimen {
    private dimen() {}

    public static final int default_corner_radius = 0x7f070084;

    public static final int default_drag_dismiss_distance = 0x7f070085;

    public static final int fab_margin = 0x7f0700db;
  }

  public static final class drawable {
    private drawable() {}

    public static final int alert_background_dark = 0x7f080085;

    public static final int alert_background_light = 0x7f080086;

    public static final int bottom_nav_color = 0x7f080089;

    public static final int ic_artist = 0x7f080137;

    public static final int ic_banner = 0x7f08013a;

    public static final int ic_booking = 0x7f08013b;

    public static final int ic_btn = 0x7f08013c;

    public static final int ic_btn_primary = 0x7f08013d;

    public static final int ic_calendar = 0x7f08013e;

    public static final int ic_cast_screen = 0x7f080145;

    public static final int ic_chat_bg = 0x7f080146;

    public static final int ic_chat_bubble = 0x7f080147;

    public static final int ic_chat_edit = 0x7f080148;

    public static final int ic_close = 0x7f08014c;

    public static final int ic_crown = 0x7f080151;

    public static final int ic_discover = 0x7f080154;

    public static final int ic_down_arrow = 0x7f080155;

    public static final int ic_drop_down_24 = 0x7f080156;

    public static final int ic_edit = 0x7f080157;

    public static final int ic_edit_text = 0x7f080158;

    public static final int ic_edit_tip = 0x7f080159;

    public static final int ic_event = 0x7f08015a;

    public static final int ic_eye_close = 0x7f08015b;

    public static final int ic_eye_open = 0x7f08015c;

    public static final int ic_facebook = 0x7f08015d;

    public static final int ic_following = 0x7f08015e;

    public static final int ic_full_logo = 0x7f08015f;

    public static final int ic_fullscreen_exit = 0x7f080160;

    public static final int ic_google = 0x7f080161;

    public static final int ic_google_btn = 0x7f080162;

    public static final int ic_green_dot = 0x7f080163;

    public static final int ic_instagram = 0x7f080184;

    public static final int ic_launcher_background = 0x7f080186;

    public static final int ic_launcher_foreground = 0x7f080187;

    public static final int ic_left = 0x7f080188;

    public static final int ic_live = 0x7f080189;

    public static final int ic_loading = 0x7f08018a;

    public static final int ic_location = 0x7f08018b;

    public static final int ic_logo = 0x7f08018c;

    public static final int ic_logout = 0x7f08018d;

    public static final int ic_menu = 0x7f080197;

    public static final int ic_money = 0x7f080198;

    public static final int ic_pause = 0x7f080220;

    public static final int ic_phone = 0x7f080221;

    public static final int ic_pip = 0x7f080222;

    public static final int ic_play = 0x7f080223;

    public static final int ic_pro = 0x7f080224;

    public static final int ic_profile = 0x7f080225;

    public static final int ic_profile_bg = 0x7f080226;

    public static final int ic_profile_border = 0x7f080227;

    public static final int ic_profile_footer = 0x7f080228;

    public static final int ic_qr_code = 0x7f080229;

    public static final int ic_red_dot = 0x7f08022a;

    public static final int ic_round = 0x7f08022b;

    public static final int ic_round_box = 0x7f08022c;

    public static final int ic_round_box_event = 0x7f08022d;

    public static final int ic_round_box_event_two = 0x7f08022e;

    public static final int ic_round_btn = 0x7f08022f;

    public static final int ic_scan_qr = 0x7f080230;

    public static final int ic_screen = 0x7f080231;

    public static final int ic_search = 0x7f080232;

    public static final int ic_send = 0x7f080234;

    public static final int ic_send_btn = 0x7f080235;

    public static final int ic_share = 0x7f080236;

    public static final int ic_stream_offline = 0x7f080237;

    public static final int ic_swipe_bg = 0x7f080238;

    public static final int ic_swipe_dash = 0x7f080239;

    public static final int ic_thumb_bg = 0x7f08023a;

    public static final int ic_time = 0x7f08023b;

    public static final int ic_tip = 0x7f08023c;

    public static final int ic_volume_off = 0x7f080246;

    public static final int ic_volume_up = 0x7f080247;

    public static final int ic_white_dot = 0x7f080248;

    public static final int ic_x = 0x7f080249;

    public static final int ic_youtube = 0x7f08024a;

    public static final int loding = 0x7f08024b;

    public static final int no_data = 0x7f0802a6;

    public static final int rbtn_selector = 0x7f0802e1;

    public static final int rbtn_textcolor_selector = 0x7f0802e2;

    public static final int rotate = 0x7f0802e3;
  }

  public static final class font {
    private font() {}

    public static final int interregular = 0x7f090000;

    public static final int montserrat_regular = 0x7f090001;

    public static final int sfpro = 0x7f090003;
  }

  public static final class id {
    private id() {}

    public static final int action_artist = 0x7f0a0036;

    public static final int action_event = 0x7f0a0042;

    public static final int action_explore = 0x7f0a0043;

    public static final int action_following = 0x7f0a0044;

    public static final int action_fullscreen = 0x7f0a0045;

    public static final int action_loginFragment_to_forgotPassword = 0x7f0a0047;

    public static final int action_loginFragment_to_signUpFragment = 0x7f0a0048;

    public static final int action_logout = 0x7f0a0049;

    public static final int action_menu = 0x7f0a004a;

    public static final int action_pip_mode = 0x7f0a0050;

    public static final int action_scanqr = 0x7f0a0052;

    public static final int action_share = 0x7f0a0053;

    public static final int action_welcomeScreenFragment_to_loginFragment = 0x7f0a0055;

    public static final int actionsLayout = 0x7f0a0057;

    public static final int activity_main = 0x7f0a0059;

    public static final int address = 0x7f0a0063;

    public static final int amountEt = 0x7f0a006c;

    public static final int bannerView = 0x7f0a0082;

    public static final int bottomNavigation = 0x7f0a0090;

    public static final int bottomNavigationView = 0x7f0a0091;

    public static final int bottomSheet = 0x7f0a0092;

    public static final int buttonBottomSheetPersistent = 0x7f0a00a2;

    public static final int castView = 0x7f0a00bc;

    public static final int caster_mini_controller = 0x7f0a00cb;

    public static final int casty_media_route_menu_item = 0x7f0a00cc;

    public static final int casty_mini_controller = 0x7f0a00cd;

    public static final int center = 0x7f0a00ce;

    public static final int channelDes = 0x7f0a00d6;

    public static final int channelImg = 0x7f0a00d7;

    public static final int channelLayout = 0x7f0a00d8;

    public static final int channelName = 0x7f0a00d9;

    public static final int chatLayout = 0x7f0a00da;

    public static final int chat_view = 0x7f0a00db;

    public static final int checkAvbBtn = 0x7f0a00dc;

    public static final int closeBtn = 0x7f0a00e7;

    public static final int comment = 0x7f0a00ea;

    public static final int contactEt = 0x7f0a00f2;

    public static final int contactNumber = 0x7f0a00f3;

    public static final int contentLayout = 0x7f0a00f8;

    public static final int controllerView = 0x7f0a00fc;

    public static final int dateAndTime = 0x7f0a0115;

    public static final int datetime = 0x7f0a0117;

    public static final int decTv = 0x7f0a0118;

    public static final int description = 0x7f0a011f;

    public static final int djLayout = 0x7f0a012e;

    public static final int djName = 0x7f0a012f;

    public static final int djProfile = 0x7f0a0130;

    public static final int eventLayout = 0x7f0a015a;

    public static final int extraView = 0x7f0a0196;

    public static final int facebookBtn = 0x7f0a0197;

    public static final int fadeScreen = 0x7f0a0199;

    public static final int followBtn = 0x7f0a01a9;

    public static final int followerCount = 0x7f0a01aa;

    public static final int forgotPassword = 0x7f0a01ad;

    public static final int forgotPasswordBtn = 0x7f0a01ae;

    public static final int fragment_container_view = 0x7f0a01b0;

    public static final int fragment_container_view_chat = 0x7f0a01b1;

    public static final int fullScreenBtn = 0x7f0a01b4;

    public static final int haulerView = 0x7f0a01c7;

    public static final int ignoredAreaView = 0x7f0a01da;

    public static final int instagramBtn = 0x7f0a01e1;

    public static final int left = 0x7f0a01ed;

    public static final int liveTag = 0x7f0a01f6;

    public static final int loadingBox = 0x7f0a01fa;

    public static final int loginBtn = 0x7f0a01fe;

    public static final int loginFragment = 0x7f0a01ff;

    public static final int loginWithGoogle = 0x7f0a0200;

    public static final int logoTag = 0x7f0a0201;

    public static final int ltr = 0x7f0a0203;

    public static final int mAdoptedName = 0x7f0a0205;

    public static final int mCastSessionView = 0x7f0a0206;

    public static final int mLinearProgressIndicator = 0x7f0a0207;

    public static final int mName = 0x7f0a0208;

    public static final int mRecyclerView = 0x7f0a0209;

    public static final int mSurfaceView = 0x7f0a020a;

    public static final int mTagLayout = 0x7f0a020b;

    public static final int mToolbar = 0x7f0a020c;

    public static final int mToolbarOne = 0x7f0a020d;

    public static final int mainLayout = 0x7f0a020e;

    public static final int media_route_button = 0x7f0a022d;

    public static final int minimizeBtn = 0x7f0a0231;

    public static final int moreMenuLayout = 0x7f0a0239;

    public static final int msg = 0x7f0a0278;

    public static final int musicPreference = 0x7f0a0291;

    public static final int nameTile = 0x7f0a0293;

    public static final int nav_graph = 0x7f0a0297;

    public static final int nav_host_fragment_content_main = 0x7f0a0299;

    public static final int noDataFound = 0x7f0a02a4;

    public static final int none = 0x7f0a02a7;

    public static final int offlineLayout = 0x7f0a02ae;

    public static final int one = 0x7f0a02b1;

    public static final int other = 0x7f0a02c0;

    public static final int paidIv = 0x7f0a02c5;

    public static final int passwordEt = 0x7f0a02cb;

    public static final int passwordToggle = 0x7f0a02cc;

    public static final int payBtn = 0x7f0a02d0;

    public static final int payment = 0x7f0a02d3;

    public static final int pipModeBtn = 0x7f0a02da;

    public static final int pipModeLayout = 0x7f0a02db;

    public static final int pipView = 0x7f0a02dc;

    public static final int playBtn = 0x7f0a02dd;

    public static final int playerView = 0x7f0a02de;

    public static final int playerViewV2 = 0x7f0a02df;

    public static final int playingTime = 0x7f0a02e0;

    public static final int playingTimeV2 = 0x7f0a02e1;

    public static final int profileBtn = 0x7f0a02ed;

    public static final int profileDj = 0x7f0a02ee;

    public static final int profileIcon = 0x7f0a02ef;

    public static final int profileImage = 0x7f0a02f0;

    public static final int proposedPrice = 0x7f0a02f6;

    public static final int pure_cyan = 0x7f0a02f7;

    public static final int pure_teal = 0x7f0a02f8;

    public static final int radioGroupTip = 0x7f0a02fa;

    public static final int random = 0x7f0a02fb;

    public static final int restaurantName = 0x7f0a0300;

    public static final int right = 0x7f0a0302;

    public static final int rtl = 0x7f0a0309;

    public static final int scanBtn = 0x7f0a0310;

    public static final int scannerView = 0x7f0a0311;

    public static final int scrollViewParent = 0x7f0a0317;

    public static final int search = 0x7f0a0319;

    public static final int searchEt = 0x7f0a031a;

    public static final int sendMsgBtn = 0x7f0a032f;

    public static final int shareBtn = 0x7f0a0330;

    public static final int showDate = 0x7f0a0338;

    public static final int showDuration = 0x7f0a0339;

    public static final int showTime = 0x7f0a033b;

    public static final int signUpBtn = 0x7f0a033d;

    public static final int signUpFragment = 0x7f0a033e;

    public static final int stageName = 0x7f0a0356;

    public static final int streamLiveIv = 0x7f0a0363;

    public static final int submitBtn = 0x7f0a036f;

    public static final int subscribeBtn = 0x7f0a0371;

    public static final int surfaceView = 0x7f0a0374;

    public static final int tags = 0x7f0a0385;

    public static final int term = 0x7f0a0386;

    public static final int termsAndConditions = 0x7f0a0387;

    public static final int texCharges = 0x7f0a038a;

    public static final int three = 0x7f0a03a3;

    public static final int timeZone = 0x7f0a03a5;

    public static final int timeZoneTv = 0x7f0a03a6;

    public static final int tipBtn = 0x7f0a03a7;

    public static final int titleTv = 0x7f0a03aa;

    public static final int tvAction = 0x7f0a03c9;

    public static final int tvCancel = 0x7f0a03ca;

    public static final int tvMessage = 0x7f0a03cb;

    public static final int tvTitle = 0x7f0a03cc;

    public static final int two = 0x7f0a03cd;

    public static final int userEmail = 0x7f0a03d3;

    public static final int userMsg = 0x7f0a03d4;

    public static final int userMsgImg = 0x7f0a03d5;

    public static final int userName = 0x7f0a03d6;

    public static final int userNameEt = 0x7f0a03d7;

    public static final int userNameLayout = 0x7f0a03d8;

    public static final int userNumber = 0x7f0a03d9;

    public static final int userPassword = 0x7f0a03da;

    public static final int userProfile = 0x7f0a03db;

    public static final int venueName = 0x7f0a03dc;

    public static final int videoLayout = 0x7f0a03de;

    public static final int videoview = 0x7f0a03e0;

    public static final int viewCount = 0x7f0a03e1;

    public static final int volumeBtn = 0x7f0a03eb;

    public static final int welcomeScreenFragment = 0x7f0a03ef;

    public static final int xBtn = 0x7f0a03fe;

    public static final int youtubeBtn = 0x7f0a0401;
  }

  public static final class layout {
    private layout() {}

    public static final int action_layout_dark = 0x7f0d001c;

    public static final int action_layout_light = 0x7f0d001d;

    public static final int activity_artist_booking = 0x7f0d001e;

    public static final int activity_auth = 0x7f0d001f;

    public static final int activity_bottom_video = 0x7f0d0020;

    public static final int activity_dj_profile = 0x7f0d0021;

    public static final int activity_firebase = 0x7f0d0022;

    public static final int activity_fullscreen = 0x7f0d0023;

    public static final int activity_live_stream = 0x7f0d0024;

    public static final int activity_main = 0x7f0d0025;

    public static final int activity_main_dash_screen = 0x7f0d0026;

    public static final int activity_main_dashboard = 0x7f0d0027;

    public static final int activity_podcast = 0x7f0d0028;

    public static final int activity_podcast_dashboard = 0x7f0d0029;

    public static final int activity_podcast_full_screen = 0x7f0d002a;

    public static final int activity_profile = 0x7f0d002b;

    public static final int activity_qr_code = 0x7f0d002c;

    public static final int activity_stream = 0x7f0d002d;

    public static final int activity_tadow_expand_player = 0x7f0d002e;

    public static final int activity_timezone = 0x7f0d002f;

    public static final int alert_layout_dark = 0x7f0d0030;

    public static final int alert_layout_light = 0x7f0d0031;

    public static final int artist_item_view = 0x7f0d0032;

    public static final int channel_item = 0x7f0d003b;

    public static final int chat_item = 0x7f0d003c;

    public static final int content_main = 0x7f0d003d;

    public static final int custom_mini_controller = 0x7f0d003f;

    public static final int event_item_view = 0x7f0d004f;

    public static final int fragment_artist = 0x7f0d005a;

    public static final int fragment_chat = 0x7f0d005b;

    public static final int fragment_event = 0x7f0d005c;

    public static final int fragment_explore = 0x7f0d005d;

    public static final int fragment_following = 0x7f0d005e;

    public static final int fragment_forgot_password = 0x7f0d005f;

    public static final int fragment_login = 0x7f0d0060;

    public static final int fragment_scan_qr_code = 0x7f0d0061;

    public static final int fragment_search = 0x7f0d0062;

    public static final int fragment_sign_up = 0x7f0d0063;

    public static final int fragment_tadow_player = 0x7f0d0064;

    public static final int fragment_video_player = 0x7f0d0065;

    public static final int fragment_welcome_screen = 0x7f0d0066;

    public static final int layout_loaing_box = 0x7f0d0069;

    public static final int layout_subscription = 0x7f0d006a;

    public static final int mini_controller = 0x7f0d007e;

    public static final int spinner_item = 0x7f0d00c1;

    public static final int timezone_item = 0x7f0d00f2;

    public static final int tip_box_layout = 0x7f0d00f3;
  }

  public static final class menu {
    private menu() {}

    public static final int casty_discovery = 0x7f0f0000;

    public static final int menu_main = 0x7f0f0001;

    public static final int menu_toolbar = 0x7f0f0002;

    public static final int menu_video_toolbar = 0x7f0f0003;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f100000;

    public static final int ic_launcher_round = 0x7f100001;
  }

  public static final class navigation {
    private navigation() {}

    public static final int nav_auth_graph = 0x7f110000;

    public static final int nav_graph = 0x7f110001;
  }

  public static final class raw {
    private raw() {}

    public static final int coin = 0x7f13000b;

    public static final int tadow_splash = 0x7f13002c;

    public static final int video = 0x7f13002d;
  }

  public static final class string {
    private string() {}

    public static final int action_artist = 0x7f14001b;

    public static final int action_event = 0x7f14001c;

    public static final int action_explore = 0x7f14001d;

    public static final int action_following = 0x7f14001e;

    public static final int action_scanqr = 0x7f14001f;

    public static final int action_search = 0x7f140020;

    public static final int action_settings = 0x7f140021;

    public static final int app_name = 0x7f140023;

    public static final int artist = 0x7f140025;

    public static final int cakepermission_close = 0x7f14002c;

    public static final int cakepermission_confirm = 0x7f14002d;

    public static final int cakepermission_setting = 0x7f14002e;

    public static final int cancel = 0x7f140036;

    public static final int caster_introduction_text = 0x7f140064;

    public static final int casty_introduction_text = 0x7f140065;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f14006d;

    public static final int default_web_client_id = 0x7f140083;

    public static final int event = 0x7f140089;

    public static final int explore = 0x7f1400c1;

    public static final int first_fragment_label = 0x7f1400c9;

    public static final int following = 0x7f1400ca;

    public static final int gcm_defaultSenderId = 0x7f1400cb;

    public static final int google_api_key = 0x7f1400cc;

    public static final int google_app_id = 0x7f1400cd;

    public static final int google_crash_reporting_api_key = 0x7f1400ce;

    public static final int google_storage_bucket = 0x7f1400cf;

    public static final int hello_blank_fragment = 0x7f1400d1;

    public static final int hello_first_fragment = 0x7f1400d2;

    public static final int hello_second_fragment = 0x7f1400d3;

    public static final int logout = 0x7f1400da;

    public static final int next = 0x7f140165;

    public static final int permissionDeniedMsg = 0x7f14016e;

    public static final int previous = 0x7f14016f;

    public static final int project_id = 0x7f140170;

    public static final int read_more = 0x7f140173;

    public static final int scan_qr = 0x7f140174;

    public static final int screen = 0x7f140175;

    public static final int search = 0x7f140176;

    public static final int second_fragment_label = 0x7f14017b;

    public static final int share = 0x7f14017d;

    public static final int terms = 0x7f1402c4;

    public static final int terms_amp_conditions = 0x7f1402c5;

    public static final int terms_and_conditions = 0x7f1402c6;
  }

  public static final class style {
    private style() {}

    public static final int CustomAlertDialogstyle = 0x7f150129;

    public static final int CustomBottomSheetDialogTheme = 0x7f15012a;

    public static final int CustomBottomSheetStyle = 0x7f15012b;

    public static final int CustomCastExpandedController = 0x7f15012c;

    public static final int CustomCastIntroOverlay = 0x7f15012d;

    public static final int CustomCastMiniController = 0x7f15012e;

    public static final int FullScreenDialog = 0x7f150153;

    public static final int MiniControllerTextAppearace = 0x7f150168;

    public static final int TextAppearance_CustomCastIntroOverlay_Button = 0x7f150238;

    public static final int TextAppearance_CustomCastIntroOverlay_Title = 0x7f150239;

    public static final int Theme_CastVideosDark = 0x7f15029c;

    public static final int Theme_Tadow = 0x7f1502f1;

    public static final int Theme_Tadow_AppBarOverlay = 0x7f1502f2;

    public static final int Theme_Tadow_NoActionBar = 0x7f1502f3;

    public static final int Theme_Tadow_NoActionBar_Stream = 0x7f1502f4;

    public static final int Theme_Tadow_PopupOverlay = 0x7f1502f5;

    public static final int Theme_Tadow_SplashScreen = 0x7f1502f6;

    public static final int Theme_Transparent_Permission = 0x7f1502f7;

    public static final int bottomSheetStyle = 0x7f1504ea;
  }

  public static final class styleable {
    private styleable() {}

    public static final int AndroidTagView_container_background_color = 0x00000000;

    public static final int AndroidTagView_container_border_color = 0x00000001;

    public static final int AndroidTagView_container_border_radius = 0x00000002;

    public static final int AndroidTagView_container_border_width = 0x00000003;

    public static final int AndroidTagView_container_drag_sensitivity = 0x00000004;

    public static final int AndroidTagView_container_enable_drag = 0x00000005;

    public static final int AndroidTagView_container_gravity = 0x00000006;

    public static final int AndroidTagView_container_max_lines = 0x00000007;

    public static final int AndroidTagView_horizontal_interval = 0x00000008;

    public static final int AndroidTagView_tag_background = 0x00000009;

    public static final int AndroidTagView_tag_background_color = 0x0000000a;

    public static final int AndroidTagView_tag_bd_distance = 0x0000000b;

    public static final int AndroidTagView_tag_border_color = 0x0000000c;

    public static final int AndroidTagView_tag_border_width = 0x0000000d;

    public static final int AndroidTagView_tag_clickable = 0x0000000e;

    public static final int AndroidTagView_tag_corner_radius = 0x0000000f;

    public static final int AndroidTagView_tag_cross_area_padding = 0x00000010;

    public static final int AndroidTagView_tag_cross_color = 0x00000011;

    public static final int AndroidTagView_tag_cross_line_width = 0x00000012;

    public static final int AndroidTagView_tag_cross_width = 0x00000013;

    public static final int AndroidTagView_tag_enable_cross = 0x00000014;

    public static final int AndroidTagView_tag_horizontal_padding = 0x00000015;

    public static final int AndroidTagView_tag_max_length = 0x00000016;

    public static final int AndroidTagView_tag_ripple_alpha = 0x00000017;

    public static final int AndroidTagView_tag_ripple_color = 0x00000018;

    public static final int AndroidTagView_tag_ripple_duration = 0x00000019;

    public static final int AndroidTagView_tag_selectable = 0x0000001a;

    public static final int AndroidTagView_tag_support_letters_rlt = 0x0000001b;

    public static final int AndroidTagView_tag_text_color = 0x0000001c;

    public static final int AndroidTagView_tag_text_direction = 0x0000001d;

    public static final int AndroidTagView_tag_text_size = 0x0000001e;

    public static final int AndroidTagView_tag_theme = 0x0000001f;

    public static final int AndroidTagView_tag_vertical_padding = 0x00000020;

    public static final int AndroidTagView_vertical_interval = 0x00000021;

    public static final int HaulerView_dragDismissDistance = 0x00000000;

    public static final int HaulerView_dragDismissFraction = 0x00000001;

    public static final int HaulerView_dragDismissScale = 0x00000002;

    public static final int HaulerView_dragElasticity = 0x00000003;

    public static final int HaulerView_dragUpEnabled = 0x00000004;

    public static final int HaulerView_fadeSystemBars = 0x00000005;

    public static final int ReadMoreTextView_readMoreColor = 0x00000000;

    public static final int ReadMoreTextView_readMoreMaxLine = 0x00000001;

    public static final int ReadMoreTextView_readMoreText = 0x00000002;

    public static final int RoundedCornerFrameLayout_cornerRadius = 0x00000000;

    public static final int[] AndroidTagView = new int[] {
      0x7f040191, 0x7f040192, 0x7f040193, 0x7f040194, 0x7f040195, 0x7f040196, 0x7f040197, 
      0x7f040198, 0x7f0402af, 0x7f04050c, 0x7f04050d, 0x7f04050e, 0x7f04050f, 0x7f040510, 
      0x7f040511, 0x7f040512, 0x7f040513, 0x7f040514, 0x7f040515, 0x7f040516, 0x7f040517, 
      0x7f040518, 0x7f040519, 0x7f04051a, 0x7f04051b, 0x7f04051c, 0x7f04051d, 0x7f04051e, 
      0x7f04051f, 0x7f040520, 0x7f040521, 0x7f040522, 0x7f040523, 0x7f0405cd
    };

    public static final int[] HaulerView = new int[] {
      0x7f0401ef, 0x7f0401f0, 0x7f0401f1, 0x7f0401f2, 0x7f0401f5, 0x7f040247
    };

    public static final int[] ReadMoreTextView = new int[] {
      0x7f040459, 0x7f04045a, 0x7f04045b
    };

    public static final int[] RoundedCornerFrameLayout = new int[] {
      0x7f0401b3
    };
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f170000;

    public static final int data_extraction_rules = 0x7f170001;

    public static final int file_path = 0x7f170002;
  }
}
