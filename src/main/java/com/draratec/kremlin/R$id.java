/*
 * Maps names to fixed int values inside one final class that has no methods and no state changing
 * at run time, so callers get a number by reading a field such as arrow_up. Every field is a
 * public static final int set from a literal, which makes each one a compile-time constant. javac
 * copies each such value into every class that reads it, so a number changed here has no effect on
 * already compiled callers until they are rebuilt too. The 161 values all share the upper half
 * 0x7f06, and their lower halves cover 0x0000 through 0x00a0 with each used exactly once.
 */
package com.draratec.kremlin;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so the compiler
 * supplies a public no-argument one, but no caller needs an instance because every member is
 * static.
 */
public final class R$id {
    /**
     * Declaration order is not numeric order: abs__action_bar is 0x7f060031 while the next field,
     * abs__action_bar_container, is 0x7f060030, so a neighbour's value tells nothing about a
     * field's own value; look each one up by name.
     */
    public static final int abs__action_bar = 0x7f060031;
    public static final int abs__action_bar_container = 0x7f060030;
    public static final int abs__action_bar_subtitle = 0x7f060022;
    public static final int abs__action_bar_title = 0x7f060021;
    public static final int abs__action_context_bar = 0x7f060032;
    /**
     * A hex literal is an exact int: 0x7f060018 is 2130706432 + 393216 + 24 = 2131099672 in
     * decimal, which is the form the value takes when printed through Integer.toString or string
     * concatenation.
     */
    public static final int abs__action_menu_divider = 0x7f060018;
    public static final int abs__action_menu_presenter = 0x7f060019;
    public static final int abs__action_mode_bar = 0x7f060036;
    public static final int abs__action_mode_bar_stub = 0x7f060035;
    public static final int abs__action_mode_close_button = 0x7f060025;
    public static final int abs__activity_chooser_view_content = 0x7f060026;
    public static final int abs__checkbox = 0x7f06002d;
    public static final int abs__content = 0x7f060033;
    public static final int abs__default_activity_button = 0x7f060029;
    public static final int abs__expand_activities_button = 0x7f060027;
    public static final int abs__home = 0x7f060016;
    public static final int abs__icon = 0x7f06002b;
    public static final int abs__image = 0x7f060028;
    public static final int abs__imageButton = 0x7f060023;
    public static final int abs__list_item = 0x7f06002a;
    public static final int abs__progress_circular = 0x7f06001a;
    public static final int abs__progress_horizontal = 0x7f06001b;
    public static final int abs__radio = 0x7f06002e;
    public static final int abs__search_badge = 0x7f060039;
    public static final int abs__search_bar = 0x7f060038;
    public static final int abs__search_button = 0x7f06003a;
    public static final int abs__search_close_btn = 0x7f06003f;
    public static final int abs__search_edit_frame = 0x7f06003b;
    public static final int abs__search_go_btn = 0x7f060041;
    public static final int abs__search_mag_icon = 0x7f06003c;
    public static final int abs__search_plate = 0x7f06003d;
    public static final int abs__search_src_text = 0x7f06003e;
    public static final int abs__search_voice_btn = 0x7f060042;
    public static final int abs__shortcut = 0x7f06002f;
    public static final int abs__split_action_bar = 0x7f060034;
    public static final int abs__submit_area = 0x7f060040;
    public static final int abs__textButton = 0x7f060024;
    public static final int abs__title = 0x7f06002c;
    public static final int abs__up = 0x7f060017;
    /**
     * action_image_save holds the largest value in the class, 0x7f0600a0. Because all 161 lower
     * halves from 0x0000 to 0x00a0 are taken, any of them given to another field here would equal
     * an existing one.
     */
    public static final int action_image_save = 0x7f0600a0;
    public static final int action_preference = 0x7f06009f;
    /**
     * Every field is a constant and no two in this class share a value, so any set of them can
     * serve as the case labels of one switch, for example case action_refresh next to case
     * action_write, without a duplicate-label error.
     */
    public static final int action_refresh = 0x7f06009b;
    public static final int action_searchview = 0x7f06009c;
    public static final int action_text = 0x7f060099;
    public static final int action_write = 0x7f06009d;
    public static final int action_write_modify = 0x7f06009e;
    public static final int actionmode_cancel = 0x7f06009a;
    /**
     * arrow_up and arrow_down are neighbours in value, 0x91 and then 0x92, but are declared in
     * reverse order, so position in the list carries no meaning.
     */
    public static final int arrow_down = 0x7f060092;
    public static final int arrow_up = 0x7f060091;
    public static final int board_fragment = 0x7f060047;
    public static final int board_frame = 0x7f060045;
    public static final int board_type1_limit_title = 0x7f060059;
    public static final int board_type_commentnum = 0x7f060058;
    public static final int board_type_datetime = 0x7f060051;
    public static final int board_type_hitbar = 0x7f06004c;
    public static final int board_type_reply = 0x7f06004d;
    public static final int board_type_icon_answer = 0x7f060055;
    public static final int board_type_icon_image = 0x7f060053;
    public static final int board_type_icon_movie = 0x7f060054;
    public static final int board_type_icon_new = 0x7f060056;
    public static final int board_type_images = 0x7f060052;
    public static final int board_type_nick = 0x7f060050;
    public static final int board_type_nickimg_imageview = 0x7f06004f;
    public static final int board_type_title = 0x7f060057;
    public static final int board_type_user = 0x7f06004e;
    public static final int both = 0x7f060003;
    public static final int content_comment_answer = 0x7f06006b;
    public static final int content_comment_content = 0x7f06006d;
    public static final int content_comment_datetime = 0x7f06006c;
    public static final int content_comment_deep = 0x7f060068;
    public static final int content_comment_listview = 0x7f060064;
    public static final int content_comment_nick = 0x7f06006a;
    public static final int content_comment_nickimg_imageview = 0x7f060069;
    public static final int content_comment_user_setting_list = 0x7f06006e;
    public static final int content_fragment_comment = 0x7f06005d;
    public static final int content_fragment_header = 0x7f06005b;
    public static final int content_fragment_webview = 0x7f06005c;
    /**
     * content_header here is 0x7f060071, while the field of the same name in R$layout is
     * 0x7f03001f. The class that qualifies a reference decides which number is read, and the two
     * never compare equal because their upper halves differ.
     */
    public static final int content_header = 0x7f060071;
    public static final int content_header_color = 0x7f060072;
    public static final int content_header_commentnum = 0x7f060074;
    public static final int content_header_datetime = 0x7f060078;
    public static final int content_header_hit = 0x7f060077;
    public static final int content_header_hits = 0x7f060076;
    public static final int content_header_nick = 0x7f060079;
    public static final int content_header_progress_bar = 0x7f060070;
    public static final int content_header_recommend = 0x7f060075;
    public static final int content_header_title = 0x7f060073;
    public static final int content_layout = 0x7f06005a;
    public static final int content_linearlayout = 0x7f060065;
    public static final int content_linearlayout_loading = 0x7f060066;
    public static final int content_relativelayout = 0x7f06005e;
    public static final int content_reply = 0x7f06005f;
    public static final int content_reply_pushed_button = 0x7f060062;
    public static final int content_reply_pushed_button_edittext = 0x7f060061;
    public static final int content_reply_pushed_button_send_button = 0x7f060063;
    public static final int content_reply_write_button = 0x7f060060;
    public static final int content_webview = 0x7f06007a;
    /**
     * The write_ group interrupts the otherwise alphabetical run between content_webview and
     * disableHome. Each field is set from its own literal, so declaration order changes no value
     * and these lines can be moved or sorted freely.
     */
    public static final int write_attach_button = 0x7f06007f;
    public static final int write_body_edittext = 0x7f060080;
    public static final int write_button_cancel = 0x7f060081;
    public static final int write_button_confirm = 0x7f060082;
    public static final int write_cat_linearlayout = 0x7f06007c;
    public static final int write_layout_button = 0x7f06007b;
    public static final int write_spinner_ca_name = 0x7f06007d;
    public static final int write_title_edittext = 0x7f06007e;
    public static final int disableHome = 0x7f060015;
    /**
     * disabled holds the smallest value, 0x7f060000, which is 2131099648 in decimal. Even this one
     * is far from zero, so an int left at its default of 0 never equals any field in the class.
     */
    public static final int disabled = 0x7f060000;
    public static final int edit_query = 0x7f060037;
    public static final int fl_inner = 0x7f060093;
    public static final int flip = 0x7f060008;
    public static final int footer_search_layout = 0x7f06004a;
    public static final int footer_search_textview = 0x7f060049;
    public static final int fullscreen = 0x7f06001f;
    public static final int gridview = 0x7f060009;
    public static final int homeAsUp = 0x7f060012;
    public static final int indeterminate_progress = 0x7f06004b;
    public static final int iv_icon = 0x7f060043;
    public static final int left = 0x7f06001c;
    public static final int listMode = 0x7f06000e;
    /**
     * login here is 0x7f060083, while login in R$layout is 0x7f030024, so R$id.login ==
     * R$layout.login is false.
     */
    public static final int login = 0x7f060083;
    public static final int loginbutton = 0x7f060085;
    public static final int main_autologin_checkbox = 0x7f06008d;
    public static final int main_header = 0x7f060087;
    public static final int main_list_color = 0x7f060088;
    public static final int main_list_items = 0x7f060089;
    public static final int main_login = 0x7f06008a;
    public static final int main_loginbutton = 0x7f06008c;
    public static final int main_password = 0x7f06008b;
    public static final int manualOnly = 0x7f060004;
    public static final int margin = 0x7f06001e;
    public static final int menu_frame = 0x7f06008e;
    public static final int message_board_gap = 0x7f06006f;
    public static final int mlistView1 = 0x7f060086;
    public static final int normal = 0x7f06000d;
    public static final int pager = 0x7f060046;
    public static final int password = 0x7f060084;
    public static final int progressBar1 = 0x7f060067;
    public static final int pullDownFromTop = 0x7f060005;
    public static final int pullFromEnd = 0x7f060002;
    public static final int pullFromStart = 0x7f060001;
    public static final int pullUpFromBottom = 0x7f060006;
    public static final int pull_refresh_list = 0x7f060048;
    public static final int pull_to_refresh_image = 0x7f060094;
    public static final int pull_to_refresh_progress = 0x7f060095;
    public static final int pull_to_refresh_sub_text = 0x7f060097;
    public static final int pull_to_refresh_text = 0x7f060096;
    public static final int right = 0x7f06001d;
    public static final int rotate = 0x7f060007;
    public static final int scroller = 0x7f06008f;
    public static final int scrollview = 0x7f06000b;
    public static final int selected_view = 0x7f060020;
    public static final int showCustom = 0x7f060014;
    public static final int showHome = 0x7f060011;
    public static final int showTitle = 0x7f060013;
    public static final int slidingmenumain = 0x7f060098;
    public static final int tabMode = 0x7f06000f;
    public static final int tracks = 0x7f060090;
    public static final int tv_title = 0x7f060044;
    public static final int useLogo = 0x7f060010;
    public static final int webview = 0x7f06000a;
    /**
     * wrap_content is declared last but is 0x7f06000c, near the bottom of the range, so the end of
     * the list is not where the highest number lives.
     */
    public static final int wrap_content = 0x7f06000c;
}
