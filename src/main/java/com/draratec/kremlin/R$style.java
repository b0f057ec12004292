/*
 * Assigns fixed int values to 102 names as compile-time constants in a final class. Callers read a
 * value by field name and javac copies the literal into their code, so changing one here needs
 * those callers recompiled too. Every value starts with 0x7f0c, and the lower halves run from
 * 0x0000 to 0x0065 with each used exactly once. The names are grouped by prefix rather than
 * ordered by value.
 */
package com.draratec.kremlin;

/**
 * Each field is a constant variable, so reading one does not by itself trigger initialisation of
 * this class. The final modifier only blocks subclassing; the implicit constructor is never needed
 * because nothing here is an instance member.
 */
public final class R$style {
	/**
	 * The Animations group sits at the top of the range, 0x5b to 0x65, even though it is declared
	 * first.
	 */
	public static final int Animations = 0x7f0c005b;
	public static final int Animations_PopDownMenu = 0x7f0c005c;
	public static final int Animations_PopDownMenu_Center = 0x7f0c005d;
	public static final int Animations_PopDownMenu_Left = 0x7f0c005e;
	/**
	 * Reflect (0x60) is declared before Right (0x5f), and the PopUpMenu group below repeats this
	 * swap with 0x65 before 0x64.
	 */
	public static final int Animations_PopDownMenu_Reflect = 0x7f0c0060;
	public static final int Animations_PopDownMenu_Right = 0x7f0c005f;
	public static final int Animations_PopUpMenu = 0x7f0c0061;
	public static final int Animations_PopUpMenu_Center = 0x7f0c0062;
	public static final int Animations_PopUpMenu_Left = 0x7f0c0063;
	/**
	 * Animations_PopUpMenu_Reflect holds the largest value of the class, 0x7f0c0065, which is
	 * 2131492965 in decimal.
	 */
	public static final int Animations_PopUpMenu_Reflect = 0x7f0c0065;
	public static final int Animations_PopUpMenu_Right = 0x7f0c0064;
	/**
	 * AppBaseTheme (0x59) and AppTheme (0x5a) fall just below the Animations values despite being
	 * declared after them.
	 */
	public static final int AppBaseTheme = 0x7f0c0059;
	public static final int AppTheme = 0x7f0c005a;
	/**
	 * The Sherlock___ fields with three underscores are separate from the Theme_Sherlock and
	 * TextAppearance_Sherlock ones and have their own values. For example, Sherlock___Theme is
	 * 0x7f0c0051 and Theme_Sherlock is 0x7f0c0054.
	 */
	public static final int Sherlock___TextAppearance_Small = 0x7f0c0046;
    public static final int Sherlock___Theme = 0x7f0c0051;
    public static final int Sherlock___Theme_DarkActionBar = 0x7f0c0053;
    public static final int Sherlock___Theme_Light = 0x7f0c0052;
    /**
     * Values interleave across name groups: Sherlock___Widget_ActionBar is 0x01, between Widget at
     * 0x00 and Widget_Sherlock_ActionBar at 0x02.
     */
    public static final int Sherlock___Widget_ActionBar = 0x7f0c0001;
    public static final int Sherlock___Widget_ActionMode = 0x7f0c0016;
    public static final int Sherlock___Widget_ActivityChooserView = 0x7f0c001E;
    public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f0c0029;
    public static final int Sherlock___Widget_Holo_ListView = 0x7f0c0026;
    public static final int Sherlock___Widget_Holo_Spinner = 0x7f0c0023;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 0x7f0c0033;
    /**
     * A hex letter digit such as A in 0x7f0c004A stands for 10, so 0x4A is 74 and the field equals
     * 2131492864 + 74 = 2131492938.
     */
    public static final int TextAppearance_Sherlock = 0x7f0c004A;
    public static final int TextAppearance_Sherlock_Light_SearchResult = 0x7f0c004E;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 0x7f0c0050;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 0x7f0c004F;
    public static final int TextAppearance_Sherlock_Light_Small = 0x7f0c0048;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f0c0041;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f0c0043;
    public static final int TextAppearance_Sherlock_SearchResult = 0x7f0c004B;
    public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 0x7f0c004D;
    public static final int TextAppearance_Sherlock_SearchResult_Title = 0x7f0c004C;
    public static final int TextAppearance_Sherlock_Small = 0x7f0c0047;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f0c0036;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f0c0039;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f0c003A;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f0c0037;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f0c0038;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f0c003D;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f0c003E;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f0c003B;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f0c003C;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 0x7f0c0049;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f0c0045;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f0c003F;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f0c0040;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f0c0042;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f0c0044;
    public static final int Theme_Sherlock = 0x7f0c0054;
    public static final int Theme_Sherlock_Light = 0x7f0c0055;
    public static final int Theme_Sherlock_Light_DarkActionBar = 0x7f0c0056;
    public static final int Theme_Sherlock_Light_NoActionBar = 0x7f0c0058;
    public static final int Theme_Sherlock_NoActionBar = 0x7f0c0057;
    /**
     * Widget holds the smallest value, 0x7f0c0000, which is 2131492864 in decimal. It is still far
     * above zero, so a zero int never matches any field here.
     */
    public static final int Widget = 0x7f0c0000;
    public static final int Widget_Sherlock_ActionBar = 0x7f0c0002;
    public static final int Widget_Sherlock_ActionBar_Solid = 0x7f0c0003;
    public static final int Widget_Sherlock_ActionBar_TabBar = 0x7f0c000A;
    public static final int Widget_Sherlock_ActionBar_TabText = 0x7f0c000D;
    public static final int Widget_Sherlock_ActionBar_TabView = 0x7f0c0007;
    public static final int Widget_Sherlock_ActionButton = 0x7f0c0010;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7f0c0012;
    public static final int Widget_Sherlock_ActionButton_Overflow = 0x7f0c0014;
    public static final int Widget_Sherlock_ActionMode = 0x7f0c0017;
    public static final int Widget_Sherlock_ActivityChooserView = 0x7f0c001F;
    public static final int Widget_Sherlock_Button_Small = 0x7f0c0021;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f0c002A;
    /**
     * The Light variants take their own values rather than a fixed offset from the plain ones.
     * Widget_Sherlock_ActionBar is 0x02 and Widget_Sherlock_Light_ActionBar is 0x04, while 0x03
     * goes to Widget_Sherlock_ActionBar_Solid between them.
     */
    public static final int Widget_Sherlock_Light_ActionBar = 0x7f0c0004;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7f0c0005;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f0c0006;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f0c000B;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f0c000C;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7f0c000E;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f0c000F;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7f0c0008;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f0c0009;
    public static final int Widget_Sherlock_Light_ActionButton = 0x7f0c0011;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f0c0013;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f0c0015;
    public static final int Widget_Sherlock_Light_ActionMode = 0x7f0c0018;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f0c0019;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7f0c0020;
    public static final int Widget_Sherlock_Light_Button_Small = 0x7f0c0022;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f0c002B;
    /**
     * Widget_Sherlock_Light_ListPopupWindow (0x1B) is one above Widget_Sherlock_ListPopupWindow
     * (0x1A), though the two are declared far apart.
     */
    public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f0c001B;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f0c0028;
    public static final int Widget_Sherlock_Light_PopupMenu = 0x7f0c001D;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f0c002D;
    public static final int Widget_Sherlock_Light_ProgressBar = 0x7f0c002F;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f0c0031;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7f0c0035;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f0c0025;
    public static final int Widget_Sherlock_ListPopupWindow = 0x7f0c001A;
    public static final int Widget_Sherlock_ListView_DropDown = 0x7f0c0027;
    public static final int Widget_Sherlock_PopupMenu = 0x7f0c001C;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7f0c002C;
    public static final int Widget_Sherlock_ProgressBar = 0x7f0c002E;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7f0c0030;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 0x7f0c0034;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f0c0024;
    /**
     * The last field declared, 0x7f0c0032, lies mid-range. Since no value in this class repeats,
     * any of these constants can share one switch as case labels without a clash.
     */
    public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f0c0032;
}
