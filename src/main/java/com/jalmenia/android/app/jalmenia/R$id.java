/*
 * Defines a flat table of named int constants that fill one gap-free block, 0x7f080000 through
 * 0x7f080449, with one value per field. The values rise by one per field in the order the names
 * sort by character code, so capitalised names such as ALT get the lowest values and
 * zero_corner_chip gets the highest. The class holds no mutable state and runs no code, so readers
 * take a field by name through the class with no setup or call order. Each field is a static final
 * int set from a constant expression, so Java copies its value into any class that reads it.
 */
package com.jalmenia.android.app.jalmenia;

/**
 * Because the class is final and its only constructor is private, it cannot be subclassed or
 * instantiated from outside, and its fields are reached as R$id.NAME. As a worked number, the base
 * 0x7f080000 is 127 × 16777216 + 8 × 65536 = 2131230720 in decimal. The top bit is clear, so all
 * 1098 values are positive ints from 2131230720 to 2131231817. No value is 0 or -1, so none equals
 * Resources.ID_NULL or View.NO_ID, which the Android APIs use to mean no id.
 */
public final class R$id {
  /**
   * ALT holds the lowest value, 0x7f080000, which starts the block. Names that begin with a
   * capital come first because uppercase letters have lower character codes than lowercase ones.
   * The seventeen capital-led names, ALT through TOP_START, fill 0x7f080000 to 0x7f080010, and the
   * first lowercase name, accelerate, gets 0x7f080011.
   */
  public static final int ALT = 0x7f080000;

  /**
   * BOTTOM_END comes before BOTTOM_START because E sorts before S, so END holds 0x7f080001 and
   * START holds 0x7f080002. The TOP_END and TOP_START pair further down follows the same rule with
   * 0x7f08000f and 0x7f080010.
   */
  public static final int BOTTOM_END = 0x7f080001;

  public static final int BOTTOM_START = 0x7f080002;

  public static final int CTRL = 0x7f080003;

  /**
   * CropOverlayView sorts after CTRL (0x7f080003) even though it is written in mixed case, because
   * the second letters compare as T (0x54) against r (0x72). That puts it at 0x7f080004, with
   * CropProgressBar next at 0x7f080005.
   */
  public static final int CropOverlayView = 0x7f080004;

  public static final int CropProgressBar = 0x7f080005;

  public static final int FUNCTION = 0x7f080006;

  public static final int ImageView_image = 0x7f080007;

  public static final int META = 0x7f080008;

  public static final int NO_DEBUG = 0x7f080009;

  public static final int SHIFT = 0x7f08000a;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS hold 0x7f08000b, 0x7f08000c and 0x7f08000d. Their order
   * is settled at the character after SHOW_, where A sorts first, and then at the character after
   * SHOW_P, where A in PATH sorts before R in PROGRESS.
   */
  public static final int SHOW_ALL = 0x7f08000b;

  public static final int SHOW_PATH = 0x7f08000c;

  public static final int SHOW_PROGRESS = 0x7f08000d;

  public static final int SYM = 0x7f08000e;

  public static final int TOP_END = 0x7f08000f;

  public static final int TOP_START = 0x7f080010;

  /**
   * accelerate is the first lowercase-led name and takes 0x7f080011, straight after TOP_START at
   * 0x7f080010. From here to the end of the block the values stay contiguous, and each lowercase
   * name takes the next number in sort order.
   */
  public static final int accelerate = 0x7f080011;

  /**
   * accessibility_action_clickable_span holds 0x7f080012 and comes before all 32
   * accessibility_custom_action_ names. After the shared accessibility_ prefix, action sorts
   * before custom because a comes before c.
   */
  public static final int accessibility_action_clickable_span = 0x7f080012;

  /**
   * The 32 accessibility_custom_action_ fields cover suffixes 0 to 31 in values 0x7f080013 through
   * 0x7f080032. Their suffixes are compared as characters, not as numbers, so _0 is followed by
   * _1, then _10 through _19, and only then _2. A suffix therefore cannot be turned into a value
   * by adding it to a base: _1 is 0x7f080014 but _10 is 0x7f080015.
   */
  public static final int accessibility_custom_action_0 = 0x7f080013;

  public static final int accessibility_custom_action_1 = 0x7f080014;

  public static final int accessibility_custom_action_10 = 0x7f080015;

  public static final int accessibility_custom_action_11 = 0x7f080016;

  public static final int accessibility_custom_action_12 = 0x7f080017;

  public static final int accessibility_custom_action_13 = 0x7f080018;

  public static final int accessibility_custom_action_14 = 0x7f080019;

  public static final int accessibility_custom_action_15 = 0x7f08001a;

  public static final int accessibility_custom_action_16 = 0x7f08001b;

  public static final int accessibility_custom_action_17 = 0x7f08001c;

  public static final int accessibility_custom_action_18 = 0x7f08001d;

  public static final int accessibility_custom_action_19 = 0x7f08001e;

  /**
   * accessibility_custom_action_2 holds 0x7f08001f, which is eleven steps after _0 and not two.
   * The ten names _10 through _19 sort between _1 and _2 because the character 1 comes before the
   * character 2. Reading _2 as base plus 2 would give 0x7f080015, which belongs to _10.
   */
  public static final int accessibility_custom_action_2 = 0x7f08001f;

  public static final int accessibility_custom_action_20 = 0x7f080020;

  public static final int accessibility_custom_action_21 = 0x7f080021;

  public static final int accessibility_custom_action_22 = 0x7f080022;

  public static final int accessibility_custom_action_23 = 0x7f080023;

  public static final int accessibility_custom_action_24 = 0x7f080024;

  public static final int accessibility_custom_action_25 = 0x7f080025;

  public static final int accessibility_custom_action_26 = 0x7f080026;

  public static final int accessibility_custom_action_27 = 0x7f080027;

  public static final int accessibility_custom_action_28 = 0x7f080028;

  public static final int accessibility_custom_action_29 = 0x7f080029;

  public static final int accessibility_custom_action_3 = 0x7f08002a;

  public static final int accessibility_custom_action_30 = 0x7f08002b;

  /**
   * accessibility_custom_action_31 holds 0x7f08002c, not the highest value in its run. The
   * character 3 sorts before 4 through 9, so _4 to _9 follow it, and _9 ends the run at
   * 0x7f080032.
   */
  public static final int accessibility_custom_action_31 = 0x7f08002c;

  public static final int accessibility_custom_action_4 = 0x7f08002d;

  public static final int accessibility_custom_action_5 = 0x7f08002e;

  public static final int accessibility_custom_action_6 = 0x7f08002f;

  public static final int accessibility_custom_action_7 = 0x7f080030;

  public static final int accessibility_custom_action_8 = 0x7f080031;

  /**
   * accessibility_custom_action_9 ends the accessibility_ run at 0x7f080032. The next name,
   * account_input_view, takes 0x7f080033 because acco sorts after acce, so the whole
   * accessibility_ group fits between accelerate and account_input_view with no gap.
   */
  public static final int accessibility_custom_action_9 = 0x7f080032;

  public static final int account_input_view = 0x7f080033;

  /**
   * action0 (0x7f080034) sorts before actionDown (0x7f080035) because the digit 0 (0x30) has a
   * lower code than D (0x44). actionDown, actionDownUp and actionUp in turn sort before action_bar
   * because capitals have lower codes than the underscore (0x5f).
   */
  public static final int action0 = 0x7f080034;

  public static final int actionDown = 0x7f080035;

  public static final int actionDownUp = 0x7f080036;

  public static final int actionUp = 0x7f080037;

  /**
   * action_bar (0x7f080038) opens a run of seven action_bar names that ends with action_bar_title
   * at 0x7f08003e. The bare name comes first because a name sorts before every longer name it is a
   * prefix of, and the suffixes then order as activity, container, root, spinner, subtitle, title.
   */
  public static final int action_bar = 0x7f080038;

  public static final int action_bar_activity_content = 0x7f080039;

  public static final int action_bar_container = 0x7f08003a;

  public static final int action_bar_root = 0x7f08003b;

  public static final int action_bar_spinner = 0x7f08003c;

  public static final int action_bar_subtitle = 0x7f08003d;

  public static final int action_bar_title = 0x7f08003e;

  public static final int action_container = 0x7f08003f;

  public static final int action_context_bar = 0x7f080040;

  public static final int action_divider = 0x7f080041;

  public static final int action_image = 0x7f080042;

  public static final int action_menu_divider = 0x7f080043;

  public static final int action_menu_presenter = 0x7f080044;

  public static final int action_mode_bar = 0x7f080045;

  public static final int action_mode_bar_stub = 0x7f080046;

  public static final int action_mode_close_button = 0x7f080047;

  public static final int action_text = 0x7f080048;

  /**
   * actionbarLayoutId holds 0x7f080049 and lands after the whole action_ group, after action_text
   * at 0x7f080048, because the underscore (0x5f) sorts before the lowercase b (0x62). A name that
   * differs only in using an underscore or a run-on word can therefore sit far from its
   * look-alike.
   */
  public static final int actionbarLayoutId = 0x7f080049;

  public static final int actions = 0x7f08004a;

  public static final int activity_chooser_view_content = 0x7f08004b;

  /**
   * add (0x7f08004c) sorts directly before add_btn (0x7f08004d) because it is a prefix of it.
   * Since the values follow name order with no gaps, any new name placed in this order would move
   * every later value up by one. A class compiled against the old numbers would keep them and end
   * up pointing at a different field's value.
   */
  public static final int add = 0x7f08004c;

  public static final int add_btn = 0x7f08004d;

  public static final int add_contact_btn = 0x7f08004e;

  public static final int add_contact_icon = 0x7f08004f;

  public static final int add_contact_title = 0x7f080050;

  public static final int add_invoice_btn = 0x7f080051;

  public static final int add_invoice_title = 0x7f080052;

  public static final int address_container = 0x7f080053;

  public static final int address_icon = 0x7f080054;

  public static final int address_input_view = 0x7f080055;

  public static final int address_label = 0x7f080056;

  public static final int address_name_label = 0x7f080057;

  public static final int address_placeholder = 0x7f080058;

  public static final int address_title = 0x7f080059;

  public static final int adopt_btn = 0x7f08005a;

  public static final int adopt_label = 0x7f08005b;

  public static final int age_label = 0x7f08005c;

  public static final int agentweb_webview_id = 0x7f08005d;

  public static final int agree_btn = 0x7f08005e;

  public static final int agreement_check_box = 0x7f08005f;

  public static final int agreement_container = 0x7f080060;

  public static final int agreement_privacy_btn = 0x7f080061;

  public static final int agreement_title = 0x7f080062;

  public static final int agreement_user_btn = 0x7f080063;

  public static final int air_line_container = 0x7f080064;

  public static final int air_line_flag = 0x7f080065;

  public static final int air_line_index_label = 0x7f080066;

  public static final int air_stops_title = 0x7f080067;

  public static final int aircraft_name_label = 0x7f080068;

  public static final int airport_label_container = 0x7f080069;

  public static final int airport_landing_city_label = 0x7f08006a;

  public static final int airport_landing_container = 0x7f08006b;

  public static final int airport_landing_label = 0x7f08006c;

  public static final int airport_takeoff_city_label = 0x7f08006d;

  public static final int airport_takeoff_container = 0x7f08006e;

  public static final int airport_takeoff_label = 0x7f08006f;

  public static final int alertTitle = 0x7f080070;

  public static final int aligned = 0x7f080071;

  public static final int alipay_btn = 0x7f080072;

  /**
   * all, allStates and all_order_flag hold 0x7f080073, 0x7f080074 and 0x7f080075. The bare name
   * goes first, then the camel-case name because S (0x53) sorts below the underscore (0x5f), and
   * the underscore name goes last.
   */
  public static final int all = 0x7f080073;

  public static final int allStates = 0x7f080074;

  public static final int all_order_flag = 0x7f080075;

  public static final int always = 0x7f080076;

  public static final int animateToEnd = 0x7f080077;

  public static final int animateToStart = 0x7f080078;

  public static final int antiClockwise = 0x7f080079;

  public static final int anticipate = 0x7f08007a;

  public static final int arc = 0x7f08007b;

  public static final int area_btn = 0x7f08007c;

  public static final int asConfigured = 0x7f08007d;

  public static final int async = 0x7f08007e;

  public static final int auth_code_input_view = 0x7f08007f;

  public static final int author_label = 0x7f080080;

  public static final int auto = 0x7f080081;

  public static final int autoComplete = 0x7f080082;

  public static final int autoCompleteToEnd = 0x7f080083;

  public static final int autoCompleteToStart = 0x7f080084;

  public static final int back_btn = 0x7f080085;

  /**
   * back_trip_take_off_datetime_label holds 0x7f080086, while the names that differ only in their
   * first word are far away. go_trip_take_off_datetime_label is 0x7f08019d and
   * single_trip_take_off_datetime_label is 0x7f080377. Only the leading characters decide where a
   * field lands, so related names cannot be found by nearby values.
   */
  public static final int back_trip_take_off_datetime_label = 0x7f080086;

  public static final int banner = 0x7f080087;

  public static final int banner_container = 0x7f080088;

  public static final int banner_content = 0x7f080089;

  public static final int banner_indicator_container = 0x7f08008a;

  public static final int banner_view = 0x7f08008b;

  public static final int banner_wrapper = 0x7f08008c;

  public static final int barrier = 0x7f08008d;

  public static final int baseline = 0x7f08008e;

  public static final int beginOnFirstDraw = 0x7f08008f;

  public static final int beginning = 0x7f080090;

  public static final int bestChoice = 0x7f080091;

  public static final int bg_view = 0x7f080092;

  public static final int blocking = 0x7f080093;

  public static final int book_btn = 0x7f080094;

  /**
   * bottom holds 0x7f080095, and BOTTOM_END and BOTTOM_START hold 0x7f080001 and 0x7f080002. Java
   * names are case-sensitive, so these are separate fields with separate values. The same split
   * applies to top at 0x7f080404 against TOP_END and TOP_START.
   */
  public static final int bottom = 0x7f080095;

  public static final int bottom_left_container = 0x7f080096;

  public static final int bottom_middle_container = 0x7f080097;

  public static final int bottom_right_container = 0x7f080098;

  public static final int bottom_separator_line = 0x7f080099;

  public static final int bounce = 0x7f08009a;

  public static final int bounceBoth = 0x7f08009b;

  public static final int bounceEnd = 0x7f08009c;

  public static final int bounceStart = 0x7f08009d;

  public static final int btn_countdown = 0x7f08009e;

  public static final int btn_one = 0x7f08009f;

  public static final int btn_parent_view = 0x7f0800a0;

  public static final int btn_two = 0x7f0800a1;

  /**
   * buttonPanel (0x7f0800a2) sorts before button_container (0x7f0800a3) because the capital P
   * (0x50) has a lower code than the underscore (0x5f). Both names share the same first six
   * letters but are distinct constants.
   */
  public static final int buttonPanel = 0x7f0800a2;

  public static final int button_container = 0x7f0800a3;

  public static final int cache_measures = 0x7f0800a4;

  public static final int callMeasure = 0x7f0800a5;

  public static final int call_up_btn = 0x7f0800a6;

  public static final int camera_btn = 0x7f0800a7;

  /**
   * cancel_action and cancel_button hold 0x7f0800a8 and 0x7f0800a9. They are neighbours only
   * because a sorts before b right after the shared prefix, and their adjacent values carry no
   * other link between them.
   */
  public static final int cancel_action = 0x7f0800a8;

  public static final int cancel_button = 0x7f0800a9;

  public static final int card_view = 0x7f0800aa;

  public static final int carryVelocity = 0x7f0800ab;

  public static final int category_list = 0x7f0800ac;

  /**
   * cell_abbr opens the 50 cell_ names, which take the unbroken run 0x7f0800ad through 0x7f0800de
   * and end at cell_top_gap. Inside the run the order is purely by name. For example, cell_add_btn
   * (0x7f0800ae) comes before cell_address (0x7f0800af) because the underscore sorts before the
   * letter r.
   */
  public static final int cell_abbr = 0x7f0800ad;

  public static final int cell_add_btn = 0x7f0800ae;

  public static final int cell_address = 0x7f0800af;

  public static final int cell_airport = 0x7f0800b0;

  public static final int cell_amount = 0x7f0800b1;

  public static final int cell_btn = 0x7f0800b2;

  public static final int cell_cancel_btn = 0x7f0800b3;

  public static final int cell_city = 0x7f0800b4;

  public static final int cell_confirm_receive_btn = 0x7f0800b5;

  public static final int cell_contact_name = 0x7f0800b6;

  public static final int cell_contact_phone = 0x7f0800b7;

  public static final int cell_container = 0x7f0800b8;

  public static final int cell_content = 0x7f0800b9;

  public static final int cell_count_label = 0x7f0800ba;

  public static final int cell_create = 0x7f0800bb;

  public static final int cell_end_date = 0x7f0800bc;

  public static final int cell_flag = 0x7f0800bd;

  /**
   * cell_hint, cell_hint1 and cell_hint2 hold 0x7f0800be, 0x7f0800bf and 0x7f0800c0. The
   * unnumbered name comes first because it is a prefix of the other two. The numbered ones follow
   * in digit order, which matches numeric order here only because both suffixes are single digits.
   */
  public static final int cell_hint = 0x7f0800be;

  public static final int cell_hint1 = 0x7f0800bf;

  public static final int cell_hint2 = 0x7f0800c0;

  public static final int cell_icon = 0x7f0800c1;

  public static final int cell_identifier = 0x7f0800c2;

  public static final int cell_img = 0x7f0800c3;

  public static final int cell_img_wrapper = 0x7f0800c4;

  public static final int cell_iv = 0x7f0800c5;

  public static final int cell_level_label = 0x7f0800c6;

  public static final int cell_level_view = 0x7f0800c7;

  public static final int cell_memo = 0x7f0800c8;

  public static final int cell_message_input_view = 0x7f0800c9;

  public static final int cell_minus_btn = 0x7f0800ca;

  public static final int cell_name = 0x7f0800cb;

  public static final int cell_number = 0x7f0800cc;

  /**
   * cell_order_status_1 is 0x7f0800cd and cell_order_status_3 is 0x7f0800ce. No field has the
   * suffix 2, so consecutive values do not mean consecutive suffixes, and a suffix cannot be
   * mapped onto an offset from the first name.
   */
  public static final int cell_order_status_1 = 0x7f0800cd;

  public static final int cell_order_status_3 = 0x7f0800ce;

  public static final int cell_pay_btn = 0x7f0800cf;

  public static final int cell_phone = 0x7f0800d0;

  public static final int cell_price = 0x7f0800d1;

  public static final int cell_quantity = 0x7f0800d2;

  public static final int cell_sold_out_icon = 0x7f0800d3;

  public static final int cell_spec = 0x7f0800d4;

  public static final int cell_status = 0x7f0800d5;

  public static final int cell_sum_price = 0x7f0800d6;

  public static final int cell_sum_price_label = 0x7f0800d7;

  public static final int cell_sum_quantity = 0x7f0800d8;

  public static final int cell_summary = 0x7f0800d9;

  public static final int cell_thumb = 0x7f0800da;

  public static final int cell_time = 0x7f0800db;

  public static final int cell_title = 0x7f0800dc;

  public static final int cell_title_star = 0x7f0800dd;

  public static final int cell_top_gap = 0x7f0800de;

  public static final int center = 0x7f0800df;

  public static final int centerCrop = 0x7f0800e0;

  public static final int centerInside = 0x7f0800e1;

  public static final int center_guideline = 0x7f0800e2;

  public static final int center_horizontal = 0x7f0800e3;

  public static final int center_line = 0x7f0800e4;

  public static final int center_vertical = 0x7f0800e5;

  public static final int center_vertical_guideline = 0x7f0800e6;

  /**
   * chain, chain2 and chains hold 0x7f0800e7, 0x7f0800e8 and 0x7f0800e9. The digit 2 (0x32) sorts
   * before the letter s (0x73), which is why the plural form comes after the numbered one.
   */
  public static final int chain = 0x7f0800e7;

  public static final int chain2 = 0x7f0800e8;

  public static final int chains = 0x7f0800e9;

  public static final int change_portrait_btn = 0x7f0800ea;

  public static final int checkbox = 0x7f0800eb;

  public static final int checked = 0x7f0800ec;

  public static final int chief_btn = 0x7f0800ed;

  public static final int chief_icon = 0x7f0800ee;

  public static final int chief_title = 0x7f0800ef;

  /**
   * chip holds 0x7f0800f0, and chip1 to chip3 take 0x7f0800f1 to 0x7f0800f3. chip_group comes last
   * at 0x7f0800f4 because the underscore (0x5f) has a higher code than any digit.
   */
  public static final int chip = 0x7f0800f0;

  public static final int chip1 = 0x7f0800f1;

  public static final int chip2 = 0x7f0800f2;

  public static final int chip3 = 0x7f0800f3;

  public static final int chip_group = 0x7f0800f4;

  public static final int choose_area_btn = 0x7f0800f5;

  public static final int chronometer = 0x7f0800f6;

  public static final int circle_center = 0x7f0800f7;

  public static final int clear_text = 0x7f0800f8;

  public static final int clip_horizontal = 0x7f0800f9;

  public static final int clip_vertical = 0x7f0800fa;

  public static final int clockwise = 0x7f0800fb;

  public static final int closest = 0x7f0800fc;

  public static final int code_input = 0x7f0800fd;

  public static final int code_label = 0x7f0800fe;

  public static final int collapseActionView = 0x7f0800ff;

  public static final int column = 0x7f080100;

  public static final int column_reverse = 0x7f080101;

  public static final int commit_btn = 0x7f080102;

  public static final int commit_btn_title = 0x7f080103;

  public static final int commit_left_title_label = 0x7f080104;

  public static final int commit_middle_title_label = 0x7f080105;

  public static final int commit_order_btn = 0x7f080106;

  public static final int commit_right_title_label = 0x7f080107;

  public static final int complete_info_btn = 0x7f080108;

  public static final int complete_register_btn = 0x7f080109;

  public static final int compress = 0x7f08010a;

  /**
   * confirm_btn (0x7f08010b) and confirm_button (0x7f08010c) are two separate constants whose
   * names differ only in how the word is shortened. Giving an element one of these ids and then
   * searching for the other will not match it, because the numbers differ by one.
   */
  public static final int confirm_btn = 0x7f08010b;

  public static final int confirm_button = 0x7f08010c;

  public static final int constraint = 0x7f08010d;

  public static final int contact_container = 0x7f08010e;

  public static final int contact_flag = 0x7f08010f;

  public static final int contact_name_label = 0x7f080110;

  public static final int contact_phone_label = 0x7f080111;

  public static final int contact_title = 0x7f080112;

  /**
   * container (0x7f080113) and content (0x7f080114) share the prefix cont, and the fifth letters a
   * and e put container first. content is then followed by contentPanel, content_list and
   * content_view at 0x7f080115 to 0x7f080117, with the capital P placed before the underscore.
   */
  public static final int container = 0x7f080113;

  public static final int content = 0x7f080114;

  public static final int contentPanel = 0x7f080115;

  public static final int content_list = 0x7f080116;

  public static final int content_view = 0x7f080117;

  public static final int contiguous = 0x7f080118;

  public static final int continuousVelocity = 0x7f080119;

  public static final int coordinator = 0x7f08011a;

  public static final int cos = 0x7f08011b;

  public static final int countdown_container = 0x7f08011c;

  public static final int counterclockwise = 0x7f08011d;

  public static final int country_area_code = 0x7f08011e;

  public static final int country_area_name = 0x7f08011f;

  public static final int country_area_tag = 0x7f080120;

  public static final int create_time = 0x7f080121;

  /**
   * cropImageView holds 0x7f080122, far from CropOverlayView (0x7f080004) and CropProgressBar
   * (0x7f080005). A lowercase first letter moves a name past every capital-led name, so names that
   * look related by case sort into different parts of the block.
   */
  public static final int cropImageView = 0x7f080122;

  public static final int crop_image_menu_crop = 0x7f080123;

  public static final int crop_image_menu_flip = 0x7f080124;

  public static final int crop_image_menu_flip_horizontally = 0x7f080125;

  public static final int crop_image_menu_flip_vertically = 0x7f080126;

  public static final int crop_image_menu_rotate_left = 0x7f080127;

  public static final int crop_image_menu_rotate_right = 0x7f080128;

  public static final int crown_label = 0x7f080129;

  public static final int currentState = 0x7f08012a;

  public static final int custom = 0x7f08012b;

  public static final int customPanel = 0x7f08012c;

  public static final int cut = 0x7f08012d;

  public static final int date_picker_actions = 0x7f08012e;

  public static final int date_takeoff_label = 0x7f08012f;

  public static final int date_takeoff_title = 0x7f080130;

  public static final int decelerate = 0x7f080131;

  public static final int decelerateAndComplete = 0x7f080132;

  public static final int decor_content_parent = 0x7f080133;

  public static final int decrease_quantity_btn = 0x7f080134;

  public static final int default_activity_button = 0x7f080135;

  public static final int delete_btn = 0x7f080136;

  public static final int deltaRelative = 0x7f080137;

  public static final int dependency_ordering = 0x7f080138;

  public static final int desc_img_container = 0x7f080139;

  public static final int design_bottom_sheet = 0x7f08013a;

  public static final int design_menu_item_action_area = 0x7f08013b;

  public static final int design_menu_item_action_area_stub = 0x7f08013c;

  public static final int design_menu_item_text = 0x7f08013d;

  public static final int design_navigation_view = 0x7f08013e;

  /**
   * dialog_btn (0x7f08013f) and dialog_button (0x7f080140) are adjacent but distinct.
   * dialog_button_container follows at 0x7f080141 because it extends the longer name, and a name
   * always sorts directly before any longer name it is a prefix of when nothing else shares that
   * prefix.
   */
  public static final int dialog_btn = 0x7f08013f;

  public static final int dialog_button = 0x7f080140;

  public static final int dialog_button_container = 0x7f080141;

  public static final int dialog_cancel = 0x7f080142;

  public static final int dialog_cancel_btn = 0x7f080143;

  public static final int dialog_confirm = 0x7f080144;

  public static final int dialog_content = 0x7f080145;

  public static final int dialog_date_picker = 0x7f080146;

  /**
   * The dialog_item fields come in button and container pairs for items 1 to 4, from 0x7f080147 to
   * 0x7f08014e. Each pair stays adjacent because _button sorts before _container, and the item
   * digit sorts before both, so item 1's pair comes before item 2's, and so on.
   */
  public static final int dialog_item1_button = 0x7f080147;

  public static final int dialog_item1_container = 0x7f080148;

  public static final int dialog_item2_button = 0x7f080149;

  public static final int dialog_item2_container = 0x7f08014a;

  public static final int dialog_item3_button = 0x7f08014b;

  public static final int dialog_item3_container = 0x7f08014c;

  public static final int dialog_item4_button = 0x7f08014d;

  public static final int dialog_item4_container = 0x7f08014e;

  public static final int dialog_loading_view = 0x7f08014f;

  public static final int dialog_time_picker = 0x7f080150;

  public static final int dialog_title = 0x7f080151;

  public static final int dialog_title1 = 0x7f080152;

  public static final int dialog_title2 = 0x7f080153;

  public static final int dialog_title_container = 0x7f080154;

  public static final int dimensions = 0x7f080155;

  public static final int dingjin_flag = 0x7f080156;

  public static final int direct = 0x7f080157;

  public static final int disableHome = 0x7f080158;

  public static final int disableIntraAutoTransition = 0x7f080159;

  public static final int disablePostScroll = 0x7f08015a;

  public static final int disableScroll = 0x7f08015b;

  public static final int disjoint = 0x7f08015c;

  public static final int document_add_btn = 0x7f08015d;

  public static final int document_container = 0x7f08015e;

  public static final int document_name_title = 0x7f08015f;

  public static final int document_separator_line1 = 0x7f080160;

  public static final int dragAnticlockwise = 0x7f080161;

  public static final int dragClockwise = 0x7f080162;

  public static final int dragDown = 0x7f080163;

  public static final int dragEnd = 0x7f080164;

  public static final int dragLeft = 0x7f080165;

  public static final int dragRight = 0x7f080166;

  public static final int dragStart = 0x7f080167;

  public static final int dragUp = 0x7f080168;

  public static final int dropdown_menu = 0x7f080169;

  public static final int easeIn = 0x7f08016a;

  public static final int easeInOut = 0x7f08016b;

  public static final int easeOut = 0x7f08016c;

  public static final int east = 0x7f08016d;

  public static final int edit_nick_btn = 0x7f08016e;

  public static final int edit_order_btn = 0x7f08016f;

  public static final int edit_query = 0x7f080170;

  public static final int elastic = 0x7f080171;

  public static final int email_input_view = 0x7f080172;

  public static final int email_item_icon = 0x7f080173;

  /**
   * end, endToStart and end_padder hold 0x7f080174, 0x7f080175 and 0x7f080176. Capital T sorts
   * before the underscore, so the camel-case name comes before the underscore one. The same rule
   * places start, startHorizontal, startToEnd and startVertical at 0x7f080399 to 0x7f08039c.
   */
  public static final int end = 0x7f080174;

  public static final int endToStart = 0x7f080175;

  public static final int end_padder = 0x7f080176;

  public static final int enterAlways = 0x7f080177;

  public static final int enterAlwaysCollapsed = 0x7f080178;

  public static final int event_btn = 0x7f080179;

  public static final int event_desc_label = 0x7f08017a;

  public static final int event_icon_view = 0x7f08017b;

  public static final int event_title_label = 0x7f08017c;

  public static final int exchange_airport_btn = 0x7f08017d;

  public static final int exitUntilCollapsed = 0x7f08017e;

  public static final int expand_activities_button = 0x7f08017f;

  public static final int expand_btn = 0x7f080180;

  public static final int expanded_menu = 0x7f080181;

  public static final int facilities_container = 0x7f080182;

  public static final int facilities_title = 0x7f080183;

  public static final int facility_icon = 0x7f080184;

  public static final int facility_name = 0x7f080185;

  public static final int fade = 0x7f080186;

  public static final int female_radio_btn = 0x7f080187;

  public static final int fill = 0x7f080188;

  public static final int fill_horizontal = 0x7f080189;

  public static final int fill_vertical = 0x7f08018a;

  public static final int filled = 0x7f08018b;

  public static final int filter_btn = 0x7f08018c;

  public static final int fitCenter = 0x7f08018d;

  public static final int fitToContents = 0x7f08018e;

  public static final int fixed = 0x7f08018f;

  public static final int flag_container = 0x7f080190;

  public static final int flex_end = 0x7f080191;

  public static final int flex_start = 0x7f080192;

  public static final int flip = 0x7f080193;

  public static final int floating = 0x7f080194;

  public static final int fly_time = 0x7f080195;

  public static final int forever = 0x7f080196;

  public static final int forget_pwd_btn = 0x7f080197;

  public static final int frame = 0x7f080198;

  public static final int frost = 0x7f080199;

  public static final int gender_container = 0x7f08019a;

  public static final int ghost_view = 0x7f08019b;

  public static final int ghost_view_holder = 0x7f08019c;

  public static final int go_trip_take_off_datetime_label = 0x7f08019d;

  public static final int gone = 0x7f08019e;

  public static final int goods_desc = 0x7f08019f;

  public static final int goods_desc_title = 0x7f0801a0;

  public static final int goods_list_container = 0x7f0801a1;

  public static final int goods_name = 0x7f0801a2;

  public static final int goods_name_label = 0x7f0801a3;

  public static final int goods_price = 0x7f0801a4;

  public static final int goods_quantity = 0x7f0801a5;

  public static final int goods_spec = 0x7f0801a6;

  public static final int goods_sum_price = 0x7f0801a7;

  public static final int goods_thumb = 0x7f0801a8;

  public static final int graph = 0x7f0801a9;

  public static final int graph_wrap = 0x7f0801aa;

  public static final int group_divider = 0x7f0801ab;

  public static final int grouping = 0x7f0801ac;

  public static final int groups = 0x7f0801ad;

  public static final int guide_btn = 0x7f0801ae;

  /**
   * guideline holds 0x7f0801af, and guideline1 through guideline5 take 0x7f0801b0 to 0x7f0801b4.
   * Here the value does equal 0x7f0801af plus the suffix, but only because the suffixes are single
   * digits and no other name sorts between them.
   */
  public static final int guideline = 0x7f0801af;

  public static final int guideline1 = 0x7f0801b0;

  public static final int guideline2 = 0x7f0801b1;

  public static final int guideline3 = 0x7f0801b2;

  public static final int guideline4 = 0x7f0801b3;

  public static final int guideline5 = 0x7f0801b4;

  public static final int h_center_guideline = 0x7f0801b5;

  public static final int header_title = 0x7f0801b6;

  public static final int hideable = 0x7f0801b7;

  public static final int hint_container = 0x7f0801b8;

  public static final int hint_icon = 0x7f0801b9;

  public static final int hint_label = 0x7f0801ba;

  public static final int hint_quote_view = 0x7f0801bb;

  public static final int home = 0x7f0801bc;

  public static final int homeAsUp = 0x7f0801bd;

  public static final int home_container = 0x7f0801be;

  public static final int home_main_background = 0x7f0801bf;

  public static final int honorRequest = 0x7f0801c0;

  public static final int horizontal_only = 0x7f0801c1;

  public static final int icon = 0x7f0801c2;

  public static final int icon_group = 0x7f0801c3;

  public static final int identifier_expire_date_input_view = 0x7f0801c4;

  public static final int identifier_expire_date_title = 0x7f0801c5;

  public static final int identifier_input_view = 0x7f0801c6;

  public static final int identifier_title = 0x7f0801c7;

  public static final int ifRoom = 0x7f0801c8;

  public static final int ignore = 0x7f0801c9;

  public static final int ignoreRequest = 0x7f0801ca;

  public static final int image = 0x7f0801cb;

  public static final int image_close = 0x7f0801cc;

  public static final int image_only = 0x7f0801cd;

  public static final int image_small = 0x7f0801ce;

  public static final int image_view = 0x7f0801cf;

  public static final int imgRichpushBtnBack = 0x7f0801d0;

  public static final int imgView = 0x7f0801d1;

  public static final int img_bottom_close = 0x7f0801d2;

  public static final int img_top_close = 0x7f0801d3;

  public static final int immediateStop = 0x7f0801d4;

  public static final int included = 0x7f0801d5;

  public static final int increase_quantity_btn = 0x7f0801d6;

  public static final int indicator_container = 0x7f0801d7;

  public static final int info = 0x7f0801d8;

  public static final int info_complete_container = 0x7f0801d9;

  public static final int info_progress = 0x7f0801da;

  public static final int input_container = 0x7f0801db;

  public static final int input_pwd_title = 0x7f0801dc;

  public static final int invisible = 0x7f0801dd;

  public static final int invoice_flag = 0x7f0801de;

  public static final int invoice_icon = 0x7f0801df;

  public static final int invoice_name_label = 0x7f0801e0;

  public static final int invoice_number_label = 0x7f0801e1;

  public static final int invoice_title = 0x7f0801e2;

  public static final int invoice_title_input_view = 0x7f0801e3;

  public static final int inward = 0x7f0801e4;

  public static final int italic = 0x7f0801e5;

  /**
   * item1_btn opens the itemN_ group at 0x7f0801e6. Items 1 and 2 each have three names (btn,
   * icon, radio_btn), and items 3 to 9 have two (btn, icon). So item3_btn is 0x7f0801ec,
   * item9_icon is 0x7f0801f9, and item_icon follows at 0x7f0801fa because the underscore sorts
   * after every digit.
   */
  public static final int item1_btn = 0x7f0801e6;

  public static final int item1_icon = 0x7f0801e7;

  public static final int item1_radio_btn = 0x7f0801e8;

  public static final int item2_btn = 0x7f0801e9;

  public static final int item2_icon = 0x7f0801ea;

  public static final int item2_radio_btn = 0x7f0801eb;

  public static final int item3_btn = 0x7f0801ec;

  public static final int item3_icon = 0x7f0801ed;

  public static final int item4_btn = 0x7f0801ee;

  public static final int item4_icon = 0x7f0801ef;

  public static final int item5_btn = 0x7f0801f0;

  public static final int item5_icon = 0x7f0801f1;

  public static final int item6_btn = 0x7f0801f2;

  public static final int item6_icon = 0x7f0801f3;

  public static final int item7_btn = 0x7f0801f4;

  public static final int item7_icon = 0x7f0801f5;

  public static final int item8_btn = 0x7f0801f6;

  public static final int item8_icon = 0x7f0801f7;

  public static final int item9_btn = 0x7f0801f8;

  public static final int item9_icon = 0x7f0801f9;

  public static final int item_icon = 0x7f0801fa;

  public static final int item_title = 0x7f0801fb;

  public static final int item_touch_helper_previous_elevation = 0x7f0801fc;

  public static final int jumpToEnd = 0x7f0801fd;

  public static final int jumpToStart = 0x7f0801fe;

  public static final int label_container = 0x7f0801ff;

  public static final int labeled = 0x7f080200;

  /**
   * landing_airport holds 0x7f080201, while take_off_airport holds 0x7f0803d6. takeoff_icon
   * (0x7f0803dc) comes after take_off_time (0x7f0803db) because the underscore (0x5f) sorts before
   * the letter o (0x6f). So two spellings of one word end up in separate runs.
   */
  public static final int landing_airport = 0x7f080201;

  public static final int landing_airport_label = 0x7f080202;

  public static final int landing_city = 0x7f080203;

  public static final int landing_city_label = 0x7f080204;

  public static final int landing_date = 0x7f080205;

  public static final int landing_icon = 0x7f080206;

  public static final int landing_label = 0x7f080207;

  public static final int landing_time = 0x7f080208;

  public static final int launch_image_view = 0x7f080209;

  public static final int layout = 0x7f08020a;

  public static final int left = 0x7f08020b;

  public static final int leftToRight = 0x7f08020c;

  public static final int left_container = 0x7f08020d;

  public static final int legacy = 0x7f08020e;

  public static final int lie_lion_view = 0x7f08020f;

  public static final int line = 0x7f080210;

  /**
   * line1 and line3 hold 0x7f080211 and 0x7f080212. No line2 field exists, so these suffixes skip
   * a number while the values do not. line_message then follows at 0x7f080213 because the
   * underscore sorts after the digits.
   */
  public static final int line1 = 0x7f080211;

  public static final int line3 = 0x7f080212;

  public static final int line_message = 0x7f080213;

  public static final int linear = 0x7f080214;

  public static final int lion_view = 0x7f080215;

  public static final int listMode = 0x7f080216;

  public static final int list_item = 0x7f080217;

  /**
   * list_view holds 0x7f080218 and list_view2 holds 0x7f080219. The unnumbered name is a prefix of
   * the numbered one, so it sorts first. The two are unrelated constants despite the shared stem.
   */
  public static final int list_view = 0x7f080218;

  public static final int list_view2 = 0x7f080219;

  public static final int login_btn = 0x7f08021a;

  public static final int login_main_background = 0x7f08021b;

  public static final int logistic_company = 0x7f08021c;

  public static final int logistic_container = 0x7f08021d;

  public static final int logistic_fee = 0x7f08021e;

  public static final int logistic_no = 0x7f08021f;

  public static final int logout_btn = 0x7f080220;

  public static final int main_background = 0x7f080221;

  public static final int main_container = 0x7f080222;

  public static final int mainframe_error_container_id = 0x7f080223;

  public static final int mainframe_error_viewsub_id = 0x7f080224;

  public static final int male_radio_btn = 0x7f080225;

  public static final int margeview = 0x7f080226;

  public static final int mask_view = 0x7f080227;

  public static final int masked = 0x7f080228;

  public static final int match_constraint = 0x7f080229;

  /**
   * match_parent here is an ordinary entry in this block with value 0x7f08022a, as is wrap_content
   * at 0x7f080443. Neither has any link to the platform's ViewGroup.LayoutParams size constants of
   * the same name, which are negative numbers rather than values in this range.
   */
  public static final int match_parent = 0x7f08022a;

  public static final int material_clock_display = 0x7f08022b;

  public static final int material_clock_face = 0x7f08022c;

  public static final int material_clock_hand = 0x7f08022d;

  public static final int material_clock_period_am_button = 0x7f08022e;

  public static final int material_clock_period_pm_button = 0x7f08022f;

  public static final int material_clock_period_toggle = 0x7f080230;

  public static final int material_hour_text_input = 0x7f080231;

  public static final int material_hour_tv = 0x7f080232;

  public static final int material_label = 0x7f080233;

  public static final int material_minute_text_input = 0x7f080234;

  public static final int material_minute_tv = 0x7f080235;

  public static final int material_textinput_timepicker = 0x7f080236;

  public static final int material_timepicker_cancel_button = 0x7f080237;

  public static final int material_timepicker_container = 0x7f080238;

  public static final int material_timepicker_edit_text = 0x7f080239;

  public static final int material_timepicker_mode_button = 0x7f08023a;

  public static final int material_timepicker_ok_button = 0x7f08023b;

  public static final int material_timepicker_view = 0x7f08023c;

  public static final int material_value_index = 0x7f08023d;

  public static final int media_actions = 0x7f08023e;

  public static final int message = 0x7f08023f;

  public static final int message_btn = 0x7f080240;

  public static final int message_container = 0x7f080241;

  public static final int message_dot = 0x7f080242;

  public static final int message_input = 0x7f080243;

  public static final int message_label = 0x7f080244;

  public static final int message_view = 0x7f080245;

  public static final int middle = 0x7f080246;

  public static final int mini = 0x7f080247;

  public static final int minus_btn = 0x7f080248;

  public static final int month_grid = 0x7f080249;

  public static final int month_navigation_bar = 0x7f08024a;

  public static final int month_navigation_fragment_toggle = 0x7f08024b;

  public static final int month_navigation_next = 0x7f08024c;

  public static final int month_navigation_previous = 0x7f08024d;

  public static final int month_title = 0x7f08024e;

  public static final int more_item_btn = 0x7f08024f;

  public static final int motion_base = 0x7f080250;

  public static final int msg_content = 0x7f080251;

  /**
   * mtrl_anchor_parent opens the 23 mtrl_ names, which run from 0x7f080252 to
   * mtrl_view_tag_bottom_padding at 0x7f080268. They sort after the material_ names (0x7f08022b to
   * 0x7f08023d) because after the shared m, a comes before t, and the media_, message and mini
   * names fall between the two groups.
   */
  public static final int mtrl_anchor_parent = 0x7f080252;

  public static final int mtrl_calendar_day_selector_frame = 0x7f080253;

  public static final int mtrl_calendar_days_of_week = 0x7f080254;

  public static final int mtrl_calendar_frame = 0x7f080255;

  public static final int mtrl_calendar_main_pane = 0x7f080256;

  public static final int mtrl_calendar_months = 0x7f080257;

  public static final int mtrl_calendar_selection_frame = 0x7f080258;

  public static final int mtrl_calendar_text_input_frame = 0x7f080259;

  public static final int mtrl_calendar_year_selector_frame = 0x7f08025a;

  public static final int mtrl_card_checked_layer_id = 0x7f08025b;

  public static final int mtrl_child_content_container = 0x7f08025c;

  public static final int mtrl_internal_children_alpha_tag = 0x7f08025d;

  public static final int mtrl_motion_snapshot_view = 0x7f08025e;

  public static final int mtrl_picker_fullscreen = 0x7f08025f;

  public static final int mtrl_picker_header = 0x7f080260;

  public static final int mtrl_picker_header_selection_text = 0x7f080261;

  public static final int mtrl_picker_header_title_and_selection = 0x7f080262;

  public static final int mtrl_picker_header_toggle = 0x7f080263;

  public static final int mtrl_picker_text_input_date = 0x7f080264;

  public static final int mtrl_picker_text_input_range_end = 0x7f080265;

  public static final int mtrl_picker_text_input_range_start = 0x7f080266;

  public static final int mtrl_picker_title_text = 0x7f080267;

  public static final int mtrl_view_tag_bottom_padding = 0x7f080268;

  public static final int multiply = 0x7f080269;

  public static final int my_address_btn = 0x7f08026a;

  public static final int my_contact_btn = 0x7f08026b;

  public static final int my_invoice_btn = 0x7f08026c;

  public static final int my_name_label = 0x7f08026d;

  public static final int my_passenger_btn = 0x7f08026e;

  public static final int name_input_view = 0x7f08026f;

  public static final int name_label = 0x7f080270;

  public static final int name_separator_line = 0x7f080271;

  public static final int name_separator_line2 = 0x7f080272;

  public static final int name_title = 0x7f080273;

  public static final int named_title = 0x7f080274;

  public static final int navigation_bar_item_active_indicator_view = 0x7f080275;

  public static final int navigation_bar_item_icon_container = 0x7f080276;

  public static final int navigation_bar_item_icon_view = 0x7f080277;

  public static final int navigation_bar_item_labels_group = 0x7f080278;

  public static final int navigation_bar_item_large_label_view = 0x7f080279;

  public static final int navigation_bar_item_small_label_view = 0x7f08027a;

  public static final int navigation_container = 0x7f08027b;

  public static final int navigation_header_container = 0x7f08027c;

  public static final int navigation_title = 0x7f08027d;

  public static final int never = 0x7f08027e;

  public static final int neverCompleteToEnd = 0x7f08027f;

  public static final int neverCompleteToStart = 0x7f080280;

  public static final int next_btn = 0x7f080281;

  public static final int nick_label = 0x7f080282;

  public static final int noScroll = 0x7f080283;

  public static final int noState = 0x7f080284;

  public static final int none = 0x7f080285;

  public static final int normal = 0x7f080286;

  public static final int north = 0x7f080287;

  public static final int notification_background = 0x7f080288;

  public static final int notification_main_column = 0x7f080289;

  public static final int notification_main_column_container = 0x7f08028a;

  public static final int nowrap = 0x7f08028b;

  /**
   * off and on hold 0x7f08028c and 0x7f08028d. Each field is a constant expression and no two
   * fields share a value, so any set of them can serve as case labels in a single switch without a
   * duplicate-label compile error.
   */
  public static final int off = 0x7f08028c;

  public static final int on = 0x7f08028d;

  public static final int onInterceptTouchReturnSwipe = 0x7f08028e;

  public static final int onTouch = 0x7f08028f;

  public static final int order_btn = 0x7f080290;

  public static final int order_btn_container = 0x7f080291;

  public static final int order_button_container = 0x7f080292;

  public static final int order_hint1 = 0x7f080293;

  public static final int order_hint2 = 0x7f080294;

  public static final int order_hint3 = 0x7f080295;

  public static final int order_hint_label = 0x7f080296;

  public static final int order_id_label = 0x7f080297;

  public static final int order_id_title = 0x7f080298;

  public static final int order_info_container = 0x7f080299;

  public static final int order_no = 0x7f08029a;

  public static final int order_number_label = 0x7f08029b;

  public static final int order_status_1_container = 0x7f08029c;

  public static final int order_status_3_container = 0x7f08029d;

  public static final int order_status_bg = 0x7f08029e;

  public static final int order_status_icon = 0x7f08029f;

  public static final int order_status_label = 0x7f0802a0;

  public static final int order_type_view = 0x7f0802a1;

  public static final int outline = 0x7f0802a2;

  public static final int outward = 0x7f0802a3;

  public static final int oval = 0x7f0802a4;

  public static final int overshoot = 0x7f0802a5;

  public static final int owner_label = 0x7f0802a6;

  public static final int packed = 0x7f0802a7;

  public static final int pager_view = 0x7f0802a8;

  public static final int parallax = 0x7f0802a9;

  public static final int parent = 0x7f0802aa;

  public static final int parentPanel = 0x7f0802ab;

  public static final int parentRelative = 0x7f0802ac;

  public static final int parent_matrix = 0x7f0802ad;

  /**
   * passenger_decrease_btn opens the 15 passenger_ names, which run from 0x7f0802ae to
   * passenger_title_label at 0x7f0802bc. passenger_increase_btn sits at 0x7f0802b3 rather than
   * next to the decrease button, because the names between them sort by their next word
   * (first_name, icon, identifier).
   */
  public static final int passenger_decrease_btn = 0x7f0802ae;

  public static final int passenger_first_name_input_view = 0x7f0802af;

  public static final int passenger_first_name_title = 0x7f0802b0;

  public static final int passenger_icon = 0x7f0802b1;

  public static final int passenger_identifier = 0x7f0802b2;

  public static final int passenger_increase_btn = 0x7f0802b3;

  public static final int passenger_last_name_input_view = 0x7f0802b4;

  public static final int passenger_last_name_title = 0x7f0802b5;

  public static final int passenger_name = 0x7f0802b6;

  public static final int passenger_name_separator_line = 0x7f0802b7;

  public static final int passenger_name_title = 0x7f0802b8;

  public static final int passenger_position_title = 0x7f0802b9;

  public static final int passenger_profile_title = 0x7f0802ba;

  public static final int passenger_title = 0x7f0802bb;

  public static final int passenger_title_label = 0x7f0802bc;

  public static final int password_toggle = 0x7f0802bd;

  public static final int path = 0x7f0802be;

  public static final int pathRelative = 0x7f0802bf;

  public static final int pay_btn = 0x7f0802c0;

  public static final int pay_method_container = 0x7f0802c1;

  public static final int pay_method_title = 0x7f0802c2;

  public static final int payment_container = 0x7f0802c3;

  public static final int payment_title = 0x7f0802c4;

  public static final int payment_value = 0x7f0802c5;

  public static final int peekHeight = 0x7f0802c6;

  public static final int percent = 0x7f0802c7;

  public static final int permission_content = 0x7f0802c8;

  public static final int permission_title = 0x7f0802c9;

  public static final int phone_add_btn = 0x7f0802ca;

  public static final int phone_input_view = 0x7f0802cb;

  public static final int phone_name_title = 0x7f0802cc;

  public static final int picker_view = 0x7f0802cd;

  public static final int pin = 0x7f0802ce;

  /**
   * plane_cabin_height_label opens the 24 plane_ names, which run from 0x7f0802cf to
   * plane_type_label at 0x7f0802e6. For each measured item, the _label name comes directly before
   * its _title twin because l sorts before t, so height_label is 0x7f0802cf and height_title is
   * 0x7f0802d0.
   */
  public static final int plane_cabin_height_label = 0x7f0802cf;

  public static final int plane_cabin_height_title = 0x7f0802d0;

  public static final int plane_cabin_length_label = 0x7f0802d1;

  public static final int plane_cabin_length_title = 0x7f0802d2;

  public static final int plane_cabin_width_label = 0x7f0802d3;

  public static final int plane_cabin_width_title = 0x7f0802d4;

  public static final int plane_cruise_speed_label = 0x7f0802d5;

  public static final int plane_cruise_speed_title = 0x7f0802d6;

  public static final int plane_info_container = 0x7f0802d7;

  public static final int plane_manufacturer_label = 0x7f0802d8;

  public static final int plane_manufacturer_title = 0x7f0802d9;

  public static final int plane_max_range_label = 0x7f0802da;

  public static final int plane_max_range_title = 0x7f0802db;

  public static final int plane_model_flag = 0x7f0802dc;

  public static final int plane_model_name_label = 0x7f0802dd;

  public static final int plane_param_title = 0x7f0802de;

  public static final int plane_sale_price_label = 0x7f0802df;

  public static final int plane_sale_price_title = 0x7f0802e0;

  public static final int plane_seat_count_label = 0x7f0802e1;

  public static final int plane_seat_count_title = 0x7f0802e2;

  public static final int plane_summary = 0x7f0802e3;

  public static final int plane_summary_title = 0x7f0802e4;

  public static final int plane_summary_title2 = 0x7f0802e5;

  public static final int plane_type_label = 0x7f0802e6;

  public static final int play_view = 0x7f0802e7;

  public static final int popLayoutId = 0x7f0802e8;

  public static final int portrait_container = 0x7f0802e9;

  public static final int portrait_view = 0x7f0802ea;

  public static final int position = 0x7f0802eb;

  public static final int position_input_view = 0x7f0802ec;

  public static final int postLayout = 0x7f0802ed;

  public static final int post_address_title = 0x7f0802ee;

  public static final int prev_btn = 0x7f0802ef;

  public static final int price_hint_label = 0x7f0802f0;

  public static final int price_label = 0x7f0802f1;

  public static final int privacy_btn_group = 0x7f0802f2;

  public static final int privacy_content = 0x7f0802f3;

  public static final int privacy_title = 0x7f0802f4;

  /**
   * profile_birthday_label opens the 19 profile_ names, which run from 0x7f0802f5 to
   * profile_separator_line2 at 0x7f080307. Inside the group, edit buttons such as
   * profile_email_edit_btn (0x7f0802f9) come before the matching label and title because e sorts
   * before l and t.
   */
  public static final int profile_birthday_label = 0x7f0802f5;

  public static final int profile_birthday_title = 0x7f0802f6;

  public static final int profile_country_label = 0x7f0802f7;

  public static final int profile_country_title = 0x7f0802f8;

  public static final int profile_email_edit_btn = 0x7f0802f9;

  public static final int profile_email_label = 0x7f0802fa;

  public static final int profile_email_title = 0x7f0802fb;

  public static final int profile_female_radio_btn = 0x7f0802fc;

  public static final int profile_gender_title = 0x7f0802fd;

  public static final int profile_info_container = 0x7f0802fe;

  public static final int profile_male_radio_btn = 0x7f0802ff;

  public static final int profile_name_edit_btn = 0x7f080300;

  public static final int profile_name_label = 0x7f080301;

  public static final int profile_name_title = 0x7f080302;

  public static final int profile_phone_edit_btn = 0x7f080303;

  public static final int profile_phone_label = 0x7f080304;

  public static final int profile_phone_title = 0x7f080305;

  public static final int profile_separator_line1 = 0x7f080306;

  public static final int profile_separator_line2 = 0x7f080307;

  public static final int progress_circular = 0x7f080308;

  public static final int progress_container = 0x7f080309;

  public static final int progress_horizontal = 0x7f08030a;

  public static final int progress_label = 0x7f08030b;

  public static final int prop_label = 0x7f08030c;

  public static final int pushPrograssBar = 0x7f08030d;

  public static final int push_switch = 0x7f08030e;

  public static final int pwd_input_view = 0x7f08030f;

  public static final int pyq_btn = 0x7f080310;

  public static final int qr_scan_btn = 0x7f080311;

  public static final int qr_scan_icon_view = 0x7f080312;

  public static final int quantity_label = 0x7f080313;

  public static final int quote_container = 0x7f080314;

  public static final int quote_label = 0x7f080315;

  public static final int radio = 0x7f080316;

  public static final int rate_content_icon = 0x7f080317;

  public static final int rate_content_title = 0x7f080318;

  public static final int rate_content_view = 0x7f080319;

  public static final int rate_satisfaction_title = 0x7f08031a;

  /**
   * rate_star_1 through rate_star_5 take 0x7f08031b to 0x7f08031f, so star n equals 0x7f08031a
   * plus n. For example, star 4 gives 0x7f08031e. This holds only while the suffixes stay single
   * digits and no other name sorts between them, unlike the accessibility_custom_action_ run.
   */
  public static final int rate_star_1 = 0x7f08031b;

  public static final int rate_star_2 = 0x7f08031c;

  public static final int rate_star_3 = 0x7f08031d;

  public static final int rate_star_4 = 0x7f08031e;

  public static final int rate_star_5 = 0x7f08031f;

  public static final int ratio = 0x7f080320;

  public static final int rectangle = 0x7f080321;

  public static final int rectangles = 0x7f080322;

  public static final int refer_price = 0x7f080323;

  public static final int refresh_btn = 0x7f080324;

  public static final int refresher = 0x7f080325;

  public static final int refresher_view = 0x7f080326;

  /**
   * register_pwd2_input_view (0x7f080327) comes before register_pwd_input_view (0x7f080328)
   * because the digit 2 sorts below the underscore. The retrieve_pwd2 and retrieve_pwd pair at
   * 0x7f08032e and 0x7f08032f, and step2_pwd2_input_container before step2_pwd_input_container,
   * follow the same rule.
   */
  public static final int register_pwd2_input_view = 0x7f080327;

  public static final int register_pwd_input_view = 0x7f080328;

  public static final int register_show_password_btn = 0x7f080329;

  public static final int reject_btn = 0x7f08032a;

  public static final int remark_flag = 0x7f08032b;

  public static final int remove_cell_btn = 0x7f08032c;

  public static final int retrieve_complete_btn = 0x7f08032d;

  public static final int retrieve_pwd2_input_view = 0x7f08032e;

  public static final int retrieve_pwd_input_view = 0x7f08032f;

  public static final int retrieve_show_password_btn = 0x7f080330;

  public static final int reverseSawtooth = 0x7f080331;

  public static final int right = 0x7f080332;

  public static final int rightToLeft = 0x7f080333;

  public static final int right_arrow_flag = 0x7f080334;

  public static final int right_arrow_flag2 = 0x7f080335;

  public static final int right_container = 0x7f080336;

  public static final int right_icon = 0x7f080337;

  public static final int right_side = 0x7f080338;

  public static final int rlRichpushTitleBar = 0x7f080339;

  public static final int rounded = 0x7f08033a;

  public static final int row = 0x7f08033b;

  public static final int row_index_key = 0x7f08033c;

  public static final int row_reverse = 0x7f08033d;

  public static final int rule_container = 0x7f08033e;

  public static final int save_non_transition_alpha = 0x7f08033f;

  public static final int save_overlay_view = 0x7f080340;

  public static final int sawtooth = 0x7f080341;

  public static final int scale = 0x7f080342;

  public static final int screen = 0x7f080343;

  public static final int scroll = 0x7f080344;

  public static final int scrollIndicatorDown = 0x7f080345;

  public static final int scrollIndicatorUp = 0x7f080346;

  /**
   * scrollView (0x7f080347) and scroll_view (0x7f080348) are two separate constants one apart.
   * They differ only in camel case against underscore, and the capital V sorts before the
   * underscore. Using one where the other is meant gives a different number, not an error.
   */
  public static final int scrollView = 0x7f080347;

  public static final int scroll_view = 0x7f080348;

  public static final int scrollable = 0x7f080349;

  public static final int search_badge = 0x7f08034a;

  public static final int search_bar = 0x7f08034b;

  /**
   * search_btn and search_button hold 0x7f08034c and 0x7f08034d. This is the same short-and-long
   * spelling split seen with confirm and dialog, and each spelling is its own constant.
   */
  public static final int search_btn = 0x7f08034c;

  public static final int search_button = 0x7f08034d;

  public static final int search_cancel_btn = 0x7f08034e;

  public static final int search_close_btn = 0x7f08034f;

  public static final int search_container = 0x7f080350;

  public static final int search_edit_frame = 0x7f080351;

  public static final int search_edit_view = 0x7f080352;

  public static final int search_go_btn = 0x7f080353;

  public static final int search_icon_view = 0x7f080354;

  public static final int search_mag_icon = 0x7f080355;

  public static final int search_plate = 0x7f080356;

  public static final int search_result_hint_label = 0x7f080357;

  public static final int search_src_text = 0x7f080358;

  public static final int search_voice_btn = 0x7f080359;

  public static final int seat_count_flag = 0x7f08035a;

  public static final int seat_count_icon = 0x7f08035b;

  public static final int seat_count_label = 0x7f08035c;

  public static final int seat_flag = 0x7f08035d;

  public static final int select_area_code_btn = 0x7f08035e;

  public static final int select_dialog_listview = 0x7f08035f;

  public static final int selected = 0x7f080360;

  public static final int selection_type = 0x7f080361;

  public static final int send_auth_code_btn = 0x7f080362;

  public static final int separator_line = 0x7f080363;

  public static final int services_btn = 0x7f080364;

  public static final int services_icon_view = 0x7f080365;

  public static final int setting_btn = 0x7f080366;

  public static final int share_btn = 0x7f080367;

  public static final int share_gif_view = 0x7f080368;

  public static final int share_icon_view = 0x7f080369;

  public static final int sharedValueSet = 0x7f08036a;

  public static final int sharedValueUnset = 0x7f08036b;

  public static final int shine_view = 0x7f08036c;

  public static final int shortcut = 0x7f08036d;

  public static final int showCustom = 0x7f08036e;

  public static final int showHome = 0x7f08036f;

  public static final int showTitle = 0x7f080370;

  public static final int show_agreement_btn = 0x7f080371;

  public static final int show_all_order_btn = 0x7f080372;

  public static final int show_mode_btn = 0x7f080373;

  public static final int show_privacy_btn = 0x7f080374;

  public static final int show_rule_btn = 0x7f080375;

  public static final int sin = 0x7f080376;

  public static final int single_trip_take_off_datetime_label = 0x7f080377;

  public static final int skipCollapsed = 0x7f080378;

  public static final int skipped = 0x7f080379;

  public static final int slide = 0x7f08037a;

  public static final int slogan_container = 0x7f08037b;

  public static final int slogan_label = 0x7f08037c;

  public static final int snackbar_action = 0x7f08037d;

  public static final int snackbar_text = 0x7f08037e;

  public static final int snap = 0x7f08037f;

  public static final int snapMargins = 0x7f080380;

  public static final int sos_btn = 0x7f080381;

  public static final int sos_icon_view = 0x7f080382;

  public static final int south = 0x7f080383;

  public static final int space_around = 0x7f080384;

  public static final int space_between = 0x7f080385;

  public static final int space_evenly = 0x7f080386;

  public static final int spacer = 0x7f080387;

  public static final int spec_container = 0x7f080388;

  public static final int spec_price = 0x7f080389;

  public static final int spec_quantity = 0x7f08038a;

  public static final int spec_select = 0x7f08038b;

  public static final int spec_thumb = 0x7f08038c;

  public static final int spec_title = 0x7f08038d;

  public static final int spec_wrap_container = 0x7f08038e;

  public static final int spline = 0x7f08038f;

  public static final int split_action_bar = 0x7f080390;

  public static final int spread = 0x7f080391;

  public static final int spread_inside = 0x7f080392;

  public static final int spring = 0x7f080393;

  public static final int square = 0x7f080394;

  public static final int src_atop = 0x7f080395;

  public static final int src_in = 0x7f080396;

  public static final int src_over = 0x7f080397;

  public static final int standard = 0x7f080398;

  public static final int start = 0x7f080399;

  public static final int startHorizontal = 0x7f08039a;

  public static final int startToEnd = 0x7f08039b;

  public static final int startVertical = 0x7f08039c;

  public static final int staticLayout = 0x7f08039d;

  public static final int staticPostLayout = 0x7f08039e;

  public static final int status_bar_latest_event_content = 0x7f08039f;

  /**
   * The step names form three back-to-back runs. step1_ has 6 names at 0x7f0803a0 to 0x7f0803a5,
   * step2_ has 8 at 0x7f0803a6 to 0x7f0803ad, and step3_ has 9 at 0x7f0803ae to 0x7f0803b6. The
   * digit after step decides which run a name joins, and the words after it decide its order
   * inside the run.
   */
  public static final int step1_cancel_btn = 0x7f0803a0;

  public static final int step1_confirm_btn = 0x7f0803a1;

  public static final int step1_container = 0x7f0803a2;

  public static final int step1_mobile_label = 0x7f0803a3;

  public static final int step1_pwd_input_view = 0x7f0803a4;

  public static final int step1_title = 0x7f0803a5;

  public static final int step2_cancel_btn = 0x7f0803a6;

  public static final int step2_confirm_btn = 0x7f0803a7;

  public static final int step2_container = 0x7f0803a8;

  public static final int step2_pwd2_input_container = 0x7f0803a9;

  public static final int step2_pwd2_input_view = 0x7f0803aa;

  public static final int step2_pwd_input_container = 0x7f0803ab;

  public static final int step2_pwd_input_view = 0x7f0803ac;

  public static final int step2_title = 0x7f0803ad;

  public static final int step3_area_btn = 0x7f0803ae;

  public static final int step3_auth_code_container = 0x7f0803af;

  public static final int step3_auth_code_input_view = 0x7f0803b0;

  public static final int step3_cancel_btn = 0x7f0803b1;

  public static final int step3_confirm_btn = 0x7f0803b2;

  public static final int step3_container = 0x7f0803b3;

  public static final int step3_mobile_container = 0x7f0803b4;

  public static final int step3_mobile_input_view = 0x7f0803b5;

  public static final int step3_send_auth_code_btn = 0x7f0803b6;

  public static final int stop = 0x7f0803b7;

  public static final int stop_over_label = 0x7f0803b8;

  public static final int stretch = 0x7f0803b9;

  public static final int submenuarrow = 0x7f0803ba;

  public static final int submit_area = 0x7f0803bb;

  public static final int sum_price = 0x7f0803bc;

  public static final int supportScrollUp = 0x7f0803bd;

  public static final int tabMode = 0x7f0803be;

  public static final int tab_bar = 0x7f0803bf;

  /**
   * tab_bar holds 0x7f0803bf, and tab_bar_item1 to tab_bar_item5 follow at 0x7f0803c0 to
   * 0x7f0803c4. The item names sort after tab_bar because it is their prefix, and tab_login_btn
   * then follows at 0x7f0803c5 because b sorts before l.
   */
  public static final int tab_bar_item1 = 0x7f0803c0;

  public static final int tab_bar_item2 = 0x7f0803c1;

  public static final int tab_bar_item3 = 0x7f0803c2;

  public static final int tab_bar_item4 = 0x7f0803c3;

  public static final int tab_bar_item5 = 0x7f0803c4;

  public static final int tab_login_btn = 0x7f0803c5;

  public static final int tab_login_flag = 0x7f0803c6;

  public static final int tab_register_btn = 0x7f0803c7;

  public static final int tab_register_flag = 0x7f0803c8;

  /**
   * tag_accessibility_actions opens 13 tag_ names at 0x7f0803c9 to 0x7f0803d5. Any value in this
   * class, these included, is accepted as a key by View.setTag(int, Object), which rejects a key
   * whose top byte is below 2. Here the top byte is 0x7f for every field, so the check passes.
   */
  public static final int tag_accessibility_actions = 0x7f0803c9;

  public static final int tag_accessibility_clickable_spans = 0x7f0803ca;

  public static final int tag_accessibility_heading = 0x7f0803cb;

  public static final int tag_accessibility_pane_title = 0x7f0803cc;

  public static final int tag_on_apply_window_listener = 0x7f0803cd;

  public static final int tag_on_receive_content_listener = 0x7f0803ce;

  public static final int tag_on_receive_content_mime_types = 0x7f0803cf;

  public static final int tag_screen_reader_focusable = 0x7f0803d0;

  public static final int tag_state_description = 0x7f0803d1;

  public static final int tag_transition_group = 0x7f0803d2;

  public static final int tag_unhandled_key_event_manager = 0x7f0803d3;

  public static final int tag_unhandled_key_listeners = 0x7f0803d4;

  public static final int tag_window_insets_animation_callback = 0x7f0803d5;

  public static final int take_off_airport = 0x7f0803d6;

  public static final int take_off_airport_label = 0x7f0803d7;

  public static final int take_off_city = 0x7f0803d8;

  public static final int take_off_city_label = 0x7f0803d9;

  public static final int take_off_date = 0x7f0803da;

  public static final int take_off_time = 0x7f0803db;

  public static final int takeoff_icon = 0x7f0803dc;

  public static final int takeoff_label = 0x7f0803dd;

  public static final int tax_number_input_view = 0x7f0803de;

  public static final int tax_number_title = 0x7f0803df;

  public static final int test_checkbox_android_button_tint = 0x7f0803e0;

  public static final int test_checkbox_app_button_tint = 0x7f0803e1;

  public static final int test_radiobutton_android_button_tint = 0x7f0803e2;

  public static final int test_radiobutton_app_button_tint = 0x7f0803e3;

  /**
   * text (0x7f0803e4) and text2 (0x7f0803e5) start a run where textEnd, textSpacerNoButtons,
   * textSpacerNoTitle, textStart and textTop come next. text_content then takes 0x7f0803eb, and
   * textinput_counter takes 0x7f0803f0. The underscore (0x5f) sorts before the lowercase i (0x69),
   * so text_ names come before textinput_ names.
   */
  public static final int text = 0x7f0803e4;

  public static final int text2 = 0x7f0803e5;

  public static final int textEnd = 0x7f0803e6;

  public static final int textSpacerNoButtons = 0x7f0803e7;

  public static final int textSpacerNoTitle = 0x7f0803e8;

  public static final int textStart = 0x7f0803e9;

  public static final int textTop = 0x7f0803ea;

  public static final int text_content = 0x7f0803eb;

  public static final int text_input_end_icon = 0x7f0803ec;

  public static final int text_input_error_icon = 0x7f0803ed;

  public static final int text_input_start_icon = 0x7f0803ee;

  public static final int text_title = 0x7f0803ef;

  public static final int textinput_counter = 0x7f0803f0;

  public static final int textinput_error = 0x7f0803f1;

  public static final int textinput_helper_text = 0x7f0803f2;

  public static final int textinput_placeholder = 0x7f0803f3;

  public static final int textinput_prefix_text = 0x7f0803f4;

  public static final int textinput_suffix_text = 0x7f0803f5;

  public static final int ticket_count_label = 0x7f0803f6;

  public static final int ticket_flag = 0x7f0803f7;

  public static final int time = 0x7f0803f8;

  public static final int time_takeoff_label = 0x7f0803f9;

  public static final int time_takeoff_title = 0x7f0803fa;

  /**
   * title holds 0x7f0803fb. Then title1_label, title2, title2_label and titleDividerNoCustom take
   * 0x7f0803fc to 0x7f0803ff, and title_invoice reaches 0x7f080400. That last step carries into
   * the next hex digit of the low half, but the 0x7f08 prefix does not change.
   */
  public static final int title = 0x7f0803fb;

  public static final int title1_label = 0x7f0803fc;

  public static final int title2 = 0x7f0803fd;

  public static final int title2_label = 0x7f0803fe;

  public static final int titleDividerNoCustom = 0x7f0803ff;

  public static final int title_invoice = 0x7f080400;

  public static final int title_label = 0x7f080401;

  public static final int title_template = 0x7f080402;

  public static final int toggle = 0x7f080403;

  public static final int top = 0x7f080404;

  public static final int topPanel = 0x7f080405;

  public static final int top_center_icon = 0x7f080406;

  public static final int top_container = 0x7f080407;

  public static final int top_guideline = 0x7f080408;

  /**
   * top_item1 to top_item3 each have three names (bare, _flag, _label) in that order, covering
   * 0x7f080409 to 0x7f080411. The bare name comes first as a prefix, and _flag comes before _label
   * because f sorts before l.
   */
  public static final int top_item1 = 0x7f080409;

  public static final int top_item1_flag = 0x7f08040a;

  public static final int top_item1_label = 0x7f08040b;

  public static final int top_item2 = 0x7f08040c;

  public static final int top_item2_flag = 0x7f08040d;

  public static final int top_item2_label = 0x7f08040e;

  public static final int top_item3 = 0x7f08040f;

  public static final int top_item3_flag = 0x7f080410;

  public static final int top_item3_label = 0x7f080411;

  public static final int top_tab_container = 0x7f080412;

  public static final int touch_outside = 0x7f080413;

  public static final int transitionToEnd = 0x7f080414;

  public static final int transitionToStart = 0x7f080415;

  public static final int transition_current_scene = 0x7f080416;

  public static final int transition_layout_save = 0x7f080417;

  public static final int transition_position = 0x7f080418;

  public static final int transition_scene_layoutid_cache = 0x7f080419;

  public static final int transition_transform = 0x7f08041a;

  public static final int triangle = 0x7f08041b;

  public static final int trip_flag = 0x7f08041c;

  public static final int tvRichpushTitle = 0x7f08041d;

  public static final int twinkle_bg = 0x7f08041e;

  public static final int unchecked = 0x7f08041f;

  public static final int uniform = 0x7f080420;

  public static final int union_btn = 0x7f080421;

  public static final int unlabeled = 0x7f080422;

  public static final int up = 0x7f080423;

  public static final int useLogo = 0x7f080424;

  public static final int version_label = 0x7f080425;

  public static final int vertical_only = 0x7f080426;

  public static final int view_offset_helper = 0x7f080427;

  public static final int view_transition = 0x7f080428;

  public static final int visa_false_radio_btn = 0x7f080429;

  public static final int visa_title = 0x7f08042a;

  public static final int visa_true_radio_btn = 0x7f08042b;

  public static final int visible = 0x7f08042c;

  /**
   * The wait_ names form four groups of three (confirm, flight, pay), from 0x7f08042d to
   * 0x7f080438. Each group lists btn, count_icon, count_label and title in that order, so each
   * group's values are a fixed four apart: wait_confirm_btn 0x7f08042d, wait_flight_btn
   * 0x7f080431, wait_pay_btn 0x7f080435.
   */
  public static final int wait_confirm_btn = 0x7f08042d;

  public static final int wait_confirm_count_icon = 0x7f08042e;

  public static final int wait_confirm_count_label = 0x7f08042f;

  public static final int wait_confirm_title = 0x7f080430;

  public static final int wait_flight_btn = 0x7f080431;

  public static final int wait_flight_count_icon = 0x7f080432;

  public static final int wait_flight_count_label = 0x7f080433;

  public static final int wait_flight_title = 0x7f080434;

  public static final int wait_pay_btn = 0x7f080435;

  public static final int wait_pay_count_icon = 0x7f080436;

  public static final int wait_pay_count_label = 0x7f080437;

  public static final int wait_pay_title = 0x7f080438;

  public static final int web_container = 0x7f080439;

  public static final int web_indicator = 0x7f08043a;

  public static final int web_parent_layout_id = 0x7f08043b;

  public static final int web_title_label = 0x7f08043c;

  public static final int wechat_btn = 0x7f08043d;

  public static final int weibo_btn = 0x7f08043e;

  public static final int west = 0x7f08043f;

  public static final int withText = 0x7f080440;

  public static final int withinBounds = 0x7f080441;

  /**
   * wrap, wrap_content, wrap_content_constrained and wrap_reverse take 0x7f080442 to 0x7f080445.
   * The two content names stay adjacent because one extends the other, and c sorts before r.
   */
  public static final int wrap = 0x7f080442;

  public static final int wrap_content = 0x7f080443;

  public static final int wrap_content_constrained = 0x7f080444;

  public static final int wrap_reverse = 0x7f080445;

  public static final int wvPopwin = 0x7f080446;

  public static final int x_left = 0x7f080447;

  public static final int x_right = 0x7f080448;

  /**
   * zero_corner_chip is the last and highest field, at 0x7f080449. Its low half, 0x0449, is 1097,
   * so the block holds 1098 fields. A class that read one of these constants when it was compiled
   * keeps the copied number, so changing a value here does not reach that class until it is
   * compiled again.
   */
  public static final int zero_corner_chip = 0x7f080449;

  /**
   * The private, empty constructor is the only constructor, so no other class can create an R$id.
   * The class exists only to hold the static fields above.
   */
  private R$id() {}
}
