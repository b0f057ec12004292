/*
 * Gives 50 names fixed int values as compile-time constants in a final class, so callers read a
 * number by field name and must be recompiled when one changes. The fields here are declared in
 * name order, and each value is exactly one above the value before it, running from 0x7f030000 on
 * abs__action_bar_home to 0x7f030031 on slidingmenumain.
 */
package com.draratec.kremlin;

public final class R$layout {
    /**
     * abs__action_bar_home, the first field, is 0x7f030000, which is 2130903040 in decimal. Each
     * later field adds one, so board is 0x7f030017, or 2130903063.
     */
    public static final int abs__action_bar_home = 0x7f030000;
    public static final int abs__action_bar_tab = 0x7f030001;
    public static final int abs__action_bar_tab_bar_view = 0x7f030002;
    public static final int abs__action_bar_title_item = 0x7f030003;
    public static final int abs__action_menu_item_layout = 0x7f030004;
    public static final int abs__action_menu_layout = 0x7f030005;
    public static final int abs__action_mode_bar = 0x7f030006;
    public static final int abs__action_mode_close_item = 0x7f030007;
    public static final int abs__activity_chooser_view = 0x7f030008;
    public static final int abs__activity_chooser_view_list_item = 0x7f030009;
    public static final int abs__list_menu_item_checkbox = 0x7f03000a;
    public static final int abs__list_menu_item_icon = 0x7f03000b;
    public static final int abs__list_menu_item_radio = 0x7f03000c;
    public static final int abs__popup_menu_item_layout = 0x7f03000d;
    public static final int abs__screen_action_bar = 0x7f03000e;
    public static final int abs__screen_action_bar_overlay = 0x7f03000f;
    public static final int abs__screen_simple = 0x7f030010;
    public static final int abs__screen_simple_overlay_action_mode = 0x7f030011;
    public static final int abs__search_dropdown_item_icons_2line = 0x7f030012;
    public static final int abs__search_view = 0x7f030013;
    public static final int abs__simple_dropdown_hint = 0x7f030014;
    public static final int action_item_horizontal = 0x7f030015;
    public static final int action_item_vertical = 0x7f030016;
    public static final int board = 0x7f030017;
    public static final int board_ex = 0x7f030018;
    public static final int board_listview_footer = 0x7f030019;
    public static final int board_type_item = 0x7f03001a;
    public static final int content = 0x7f03001b;
    public static final int content2 = 0x7f03001c;
    public static final int content_comment = 0x7f03001d;
    public static final int content_comment_listview_item = 0x7f03001e;
    public static final int content_header = 0x7f03001f;
    public static final int content_webview = 0x7f030020;
    public static final int content_write = 0x7f030021;
    public static final int horiz_separator = 0x7f030022;
    public static final int list = 0x7f030023;
    /**
     * login here (0x7f030024) and login in R$id (0x7f060083) share a name but not a value; the
     * class qualifier decides which one a reference reads.
     */
    public static final int login = 0x7f030024;
    public static final int main = 0x7f030025;
    public static final int main_list_header = 0x7f030026;
    public static final int main_list_item = 0x7f030027;
    public static final int main_login = 0x7f030028;
    public static final int menu_frame = 0x7f030029;
    public static final int popup_horizontal = 0x7f03002a;
    public static final int popup_vertical = 0x7f03002b;
    public static final int pull_to_refresh_header_horizontal = 0x7f03002c;
    public static final int pull_to_refresh_header_vertical = 0x7f03002d;
    public static final int refresh_action_view = 0x7f03002e;
    public static final int sherlock_spinner_dropdown_item = 0x7f03002f;
    public static final int sherlock_spinner_item = 0x7f030030;
    /**
     * slidingmenumain is 0x7f030031 here and 0x7f060098 in R$id, so the same name carries two
     * unrelated numbers depending on the class.
     */
    public static final int slidingmenumain = 0x7f030031;
}
