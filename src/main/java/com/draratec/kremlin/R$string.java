/*
 * Binds 52 names to int compile-time constants in a final class. Callers read these by name and
 * get the literal copied into their own bytecode, so an edit here needs those callers rebuilt. All
 * values start with 0x7f08, and their lower halves cover 0x0000 to 0x0033 with each used once,
 * though declaration order does not follow them.
 */
package com.draratec.kremlin;

public final class R$string {

    public static final int pull_to_refresh_pull_label = 0x7f080000;
    /**
     * The pull_to_refresh group is not in value order: the refreshing label is 0x7f080002 while
     * the release label declared after it is 0x7f080001.
     */
    public static final int pull_to_refresh_refreshing_label = 0x7f080002;
    public static final int pull_to_refresh_release_label = 0x7f080001;
    public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080003;
    public static final int pull_to_refresh_from_bottom_release_label = 0x7f080004;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f080005;

    public static final int abs__action_bar_home_description = 0x7f080006;
    public static final int abs__action_bar_up_description = 0x7f080007;
    public static final int abs__action_menu_overflow_description = 0x7f080008;
    public static final int abs__action_mode_done = 0x7f080009;
    public static final int abs__activity_chooser_view_see_all = 0x7f08000a;
    public static final int abs__activitychooserview_choose_application = 0x7f08000b;
    public static final int abs__shareactionprovider_share_with = 0x7f08000c;
    public static final int abs__shareactionprovider_share_with_application = 0x7f08000d;
    public static final int abs__searchview_description_search = 0x7f08000e;
    public static final int abs__searchview_description_query = 0x7f08000f;
    public static final int abs__searchview_description_clear = 0x7f080010;
    public static final int abs__searchview_description_submit = 0x7f080011;
    public static final int abs__searchview_description_voice = 0x7f080012;
    /**
     * action_settings (0x14) is listed before app_name (0x13), another case where declaration
     * order has no bearing on the numbers.
     */
    public static final int action_settings = 0x7f080014;
    public static final int app_name = 0x7f080013;
    public static final int hello_world = 0x7f080015;
    public static final int footer=0x7f080016;
    public static final int search_hint = 0x7f080017;
    public static final int search_label = 0x7f080018;
    public static final int person_menu_name = 0x7f080019;
    /**
     * Uppercase hex digits such as those in 0x7f08001A give the same number as lowercase ones.
     * 0x1A is 26, so this field is 2131230720 + 26 = 2131230746.
     */
    public static final int action_searchview = 0x7f08001A;
    public static final int action_write = 0x7f08001B;
    /**
     * action_refresh here is 0x7f08001C, while the field of the same name in R$id is 0x7f06009b.
     * Being in different classes with different upper halves, the two never compare equal.
     */
    public static final int action_refresh = 0x7f08001C;
    public static final int action_preference = 0x7f08001D;
    public static final int action_write_modify = 0x7f08001E;
    /**
     * action_write_delete (0x20) precedes action_write_menu (0x1F), and
     * font_content_title_preference (0x32) likewise precedes font_summary_preference (0x31), so
     * guessing a value from the line above misleads.
     */
    public static final int action_write_delete = 0x7f080020;
    public static final int action_write_menu = 0x7f08001F;
    public static final int action_image_save = 0x7f080021;
    public static final int actoin_image_open = 0x7f080022;
    public static final int community = 0x7f080023;
    public static final int info = 0x7f080024;
    public static final int forum = 0x7f080025;
    public static final int preference = 0x7f080026;
    public static final int preference_content = 0x7f080027;
    public static final int login_preferences = 0x7f080028;
    public static final int title_autologin_checkbox_preferences = 0x7f080029;
    public static final int summary_autologin_checkbox_preference = 0x7f08002A;
    public static final int dialog_login_id_edittext_preference = 0x7f08002B;
    public static final int login_title_preference = 0x7f08002C;
    public static final int login_summary_preference = 0x7f08002D;
    public static final int font_preferences = 0x7f08002E;
    public static final int font_dialogtitle_preferences = 0x7f08002F;
    public static final int font_title_preference = 0x7f080030;
    public static final int font_content_title_preference = 0x7f080032;
    public static final int font_summary_preference = 0x7f080031;
    public static final int font_content_summary_preference = 0x7f080033;
}
