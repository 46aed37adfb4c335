/*
 * Declares resource ids as int constants, sorted into nested classes by kind: animations,
 * attributes, booleans, colors, dimensions, drawables, view ids, integers, layouts, raw files,
 * strings, styles and XML files. Callers use a qualified name such as
 * AppResourceIds.LayoutRes.custom_toast instead of a bare number. Styleable is the one place where
 * the groups work together. Each of its int arrays lists attribute ids from AttrRes and from the
 * platform's android.R.attr, and each of its index constants gives one attribute's position in one
 * array. The arrays and their index constants must stay in step.
 */
package com.sylarix.module;

/**
 * The outer class declares no fields or methods of its own, so every lookup goes through a nested
 * class. The same field name can appear in several nested classes with different values, so the
 * class prefix always matters. For example, menu_help is 2131560932 in IdRes but 2131296598 in
 * StringRes.
 */
public final class AppResourceIds {
    /**
     * Animation ids. Every field here is a static final int with a literal initializer, which
     * makes it a constant variable in Java. The compiler copies the number into each class that
     * reads it, so a changed value only reaches callers after they are recompiled. Such fields can
     * also be used as switch case labels.
     */
    public static final class AnimRes {
        public static final int animation_toast = 2130968589;
        /**
         * dialog_enter and dialog_exit are adjacent values, 2130968591 and 2130968592. The class
         * declares no pairing between them, so code that needs both must name both fields and not
         * derive one from the other.
         */
        public static final int dialog_enter = 2130968591;
        public static final int dialog_exit = 2130968592;
        /**
         * In this class the values rise in the same order as the names, from 2130968589 up to
         * 2130968609. For example, push_out_style at 2130968600 sits between push_left_out and
         * push_right_in, so the numbers follow spelling rather than direction.
         */
        public static final int push_in_style = 2130968597;
        public static final int push_left_in = 2130968598;
        public static final int push_left_out = 2130968599;
        public static final int push_out_style = 2130968600;
        public static final int push_right_in = 2130968601;
        public static final int push_right_out = 2130968602;
        public static final int rotate_dialog = 2130968603;
        /**
         * The six slide values run from 2130968604 to 2130968609 in declaration order. A caller
         * picking between the top and bottom variants must still name the field it wants, because
         * no offset rule is declared for them.
         */
        public static final int slide_in = 2130968604;
        public static final int slide_in_from_bottom = 2130968605;
        public static final int slide_in_from_top = 2130968606;
        public static final int slide_out = 2130968607;
        public static final int slide_out_to_bottom = 2130968608;
        public static final int slide_out_to_top = 2130968609;
    }

    /**
     * Attribute ids. These are the numbers that the Styleable arrays gather into groups. Fields
     * are declared in name order, but the values are not. border_color is 2130772101 while
     * border_width, declared after it, is 2130772100. So the position of a field in this list says
     * nothing about where its id lands in a Styleable array.
     */
    public static final class AttrRes {
        /**
         * border_color at 2130772101 is greater than border_width at 2130772100. That is why
         * Styleable.RoundedImageViewExcircle holds border_width at index 2 and border_color at
         * index 3, the reverse of the order in which they are declared here.
         */
        public static final int border_color = 2130772101;
        public static final int border_width = 2130772100;
        /**
         * centered is the lowest attribute value in this class, at 2130771998. It is shared by the
         * CirclePageIndicator and LinePageIndicator arrays, where it sits at index 2 and index 1.
         * One attribute id therefore maps to a different index in each array.
         */
        public static final int centered = 2130771998;
        /**
         * The spelling of cicleOutStrokeCorlor, and of isDrowOutCicle and rounde_size further
         * down, is part of the field name. Styleable.rounde_image_view and
         * Styleable.rounde_image_view_div reference these names directly, so renaming one means
         * updating those arrays in the same change.
         */
        public static final int cicleOutStrokeCorlor = 2130772155;
        /**
         * The DragSortListView attributes occupy consecutive values from collapsed_height at
         * 2130772011 to use_default_controller at 2130772028. Their positions in
         * Styleable.DragSortListView are that value minus 2130772011. For example, click_remove_id
         * at 2130772027 lands at index 16.
         */
        public static final int click_remove_id = 2130772027;
        public static final int clipPadding = 2130772128;
        public static final int collapsed_height = 2130772011;
        public static final int column_count = 2130772120;
        public static final int column_count_landscape = 2130772122;
        public static final int column_count_portrait = 2130772121;
        public static final int corner_radius = 2130772099;
        public static final int drag_enabled = 2130772021;
        public static final int drag_handle_id = 2130772025;
        public static final int drag_scroll_start = 2130772012;
        public static final int drag_start_mode = 2130772024;
        public static final int drop_animation_duration = 2130772020;
        /**
         * The five emojicon attributes run from emojiconSize at 2130772029 to
         * emojiconUseSystemDefault at 2130772033. Styleable.Emojicon lists them in that value
         * order, so emojiconAlignment at 2130772030 is index 1, even though it is declared above
         * emojiconSize in this class.
         */
        public static final int emojiconAlignment = 2130772030;
        public static final int emojiconSize = 2130772029;
        public static final int emojiconTextLength = 2130772032;
        public static final int emojiconTextStart = 2130772031;
        public static final int emojiconUseSystemDefault = 2130772033;
        public static final int fadeDelay = 2130772143;
        public static final int fadeLength = 2130772144;
        public static final int fades = 2130772142;
        public static final int fillColor = 2130772006;
        public static final int fling_handle_id = 2130772026;
        public static final int float_alpha = 2130772017;
        public static final int float_background_color = 2130772014;
        public static final int footerColor = 2130772129;
        public static final int footerIndicatorHeight = 2130772132;
        public static final int footerIndicatorStyle = 2130772131;
        public static final int footerIndicatorUnderlinePadding = 2130772133;
        public static final int footerLineHeight = 2130772130;
        public static final int footerPadding = 2130772134;
        /**
         * gapWidth at 2130772035 and lineWidth at 2130772034 are the two highest values in
         * Styleable.LinePageIndicator. That is why they close that array at indices 6 and 5, with
         * lineWidth before gapWidth.
         */
        public static final int gapWidth = 2130772035;
        public static final int grid_paddingBottom = 2130772127;
        public static final int grid_paddingLeft = 2130772124;
        public static final int grid_paddingRight = 2130772125;
        public static final int grid_paddingTop = 2130772126;
        /**
         * isDrowOutCicle at 2130772154, cicleOutStrokeCorlor at 2130772155 and rounde_size at
         * 2130772156 are the highest attribute values here. They feed the two small
         * rounde_image_view arrays at the end of Styleable.
         */
        public static final int isDrowOutCicle = 2130772154;
        public static final int item_margin = 2130772123;
        public static final int linePosition = 2130772135;
        public static final int lineWidth = 2130772034;
        public static final int max_drag_scroll_speed = 2130772013;
        public static final int mutate_background = 2130772102;
        public static final int oval = 2130772103;
        public static final int pageColor = 2130772007;
        /**
         * The psts attributes span 2130772043 to 2130772056 with no repeats.
         * Styleable.PagerSlidingTabStrip lists them in that value order, starting with
         * pstsIndicatorColor at index 0 and ending with pstsTextColor at index 13.
         */
        public static final int pstsCurrentTextColor = 2130772055;
        public static final int pstsDividerColor = 2130772045;
        public static final int pstsDividerPadding = 2130772048;
        public static final int pstsIndicatorColor = 2130772043;
        public static final int pstsIndicatorHeight = 2130772046;
        public static final int pstsIndicatorPaddingLeftRight = 2130772050;
        public static final int pstsScrollOffset = 2130772051;
        public static final int pstsShouldExpand = 2130772053;
        public static final int pstsTabBackground = 2130772052;
        public static final int pstsTabPaddingLeftRight = 2130772049;
        public static final int pstsTextAllCaps = 2130772054;
        public static final int pstsTextColor = 2130772056;
        public static final int pstsUnderlineColor = 2130772044;
        public static final int pstsUnderlineHeight = 2130772047;
        /**
         * The ptr attributes span 2130772057 to 2130772075. Styleable.PullToRefresh holds all
         * nineteen of them in value order, so ptrDrawableTop and ptrDrawableBottom come last at
         * indices 17 and 18, after ptrAdapterViewBackground at 16.
         */
        public static final int ptrAdapterViewBackground = 2130772073;
        public static final int ptrAnimationStyle = 2130772069;
        public static final int ptrDrawable = 2130772063;
        public static final int ptrDrawableBottom = 2130772075;
        public static final int ptrDrawableEnd = 2130772065;
        public static final int ptrDrawableStart = 2130772064;
        public static final int ptrDrawableTop = 2130772074;
        public static final int ptrHeaderBackground = 2130772058;
        public static final int ptrHeaderSubTextColor = 2130772060;
        public static final int ptrHeaderTextAppearance = 2130772067;
        public static final int ptrHeaderTextColor = 2130772059;
        public static final int ptrListViewExtrasEnabled = 2130772071;
        public static final int ptrMode = 2130772061;
        public static final int ptrOverScroll = 2130772066;
        public static final int ptrRefreshableViewBackground = 2130772057;
        public static final int ptrRotateDrawableWhilePulling = 2130772072;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130772070;
        public static final int ptrShowIndicator = 2130772062;
        public static final int ptrSubHeaderTextAppearance = 2130772068;
        public static final int radius = 2130772008;
        /**
         * The rc attributes span 2130772080 to 2130772098. rcProgress is the lowest value and
         * opens Styleable.RoundCornerProgress at index 0. rcSecondaryProgress and
         * rcSecondaryProgressColor are the highest and close it at 17 and 18.
         */
        public static final int rcAutoTextChange = 2130772096;
        public static final int rcBackgroundColor = 2130772089;
        public static final int rcBackgroundPadding = 2130772081;
        public static final int rcBackgroundRadius = 2130772082;
        public static final int rcHeaderColor = 2130772087;
        public static final int rcIconPadding = 2130772086;
        public static final int rcIconSize = 2130772085;
        public static final int rcIconSrc = 2130772084;
        public static final int rcMax = 2130772083;
        public static final int rcProgress = 2130772080;
        public static final int rcProgressColor = 2130772088;
        public static final int rcSecondaryProgress = 2130772097;
        public static final int rcSecondaryProgressColor = 2130772098;
        public static final int rcTextProgress = 2130772091;
        public static final int rcTextProgressColor = 2130772090;
        public static final int rcTextProgressPadding = 2130772095;
        public static final int rcTextProgressSize = 2130772093;
        public static final int rcTextProgressUnit = 2130772092;
        public static final int rcTextProgressWidth = 2130772094;
        public static final int remove_animation_duration = 2130772019;
        public static final int remove_enabled = 2130772023;
        public static final int remove_mode = 2130772015;
        public static final int rounde_size = 2130772156;
        public static final int selectedBold = 2130772136;
        /**
         * selectedColor at 2130771999 appears in three arrays: index 2 in LinePageIndicator, index
         * 3 in TitlePageIndicator and index 1 in UnderlinePageIndicator. Code reading it must use
         * the index constant that belongs to the array it passed in.
         */
        public static final int selectedColor = 2130771999;
        public static final int slide_shuffle_speed = 2130772018;
        public static final int snap = 2130772009;
        public static final int sort_enabled = 2130772022;
        public static final int strokeColor = 2130772010;
        /**
         * strokeWidth at 2130772004 sits at index 3 in both CirclePageIndicator and
         * LinePageIndicator. Those two arrays just happen to place it at the same position, so
         * each view should still use its own prefixed constant.
         */
        public static final int strokeWidth = 2130772004;
        public static final int titlePadding = 2130772137;
        public static final int topPadding = 2130772138;
        public static final int track_drag_sort = 2130772016;
        public static final int unselectedColor = 2130772005;
        public static final int use_default_controller = 2130772028;
        /**
         * The vpi style attributes run from 2130772148 to 2130772153. vpiTitlePageIndicatorStyle
         * at 2130772151 is lower than vpiTabPageIndicatorStyle at 2130772152.
         * Styleable.ViewPagerIndicator therefore places Title at index 3 and Tab at index 4,
         * although Tab is declared first here.
         */
        public static final int vpiCirclePageIndicatorStyle = 2130772148;
        public static final int vpiIconPageIndicatorStyle = 2130772149;
        public static final int vpiLinePageIndicatorStyle = 2130772150;
        public static final int vpiTabPageIndicatorStyle = 2130772152;
        public static final int vpiTitlePageIndicatorStyle = 2130772151;
        public static final int vpiUnderlinePageIndicatorStyle = 2130772153;
    }

    /**
     * Boolean resource ids. The five values are consecutive, from 2131427328 to 2131427332, in
     * declaration order.
     */
    public static final class BoolRes {
        public static final int default_circle_indicator_centered = 2131427328;
        public static final int default_circle_indicator_snap = 2131427329;
        public static final int default_line_indicator_centered = 2131427330;
        public static final int default_title_indicator_selected_bold = 2131427331;
        public static final int default_underline_indicator_fades = 2131427332;
    }

    /**
     * Color resource ids. Values here do not follow declaration order at the end: white at
     * 2131492997 is declared last but is lower than vpi__dark_theme at 2131493003 and
     * vpi__light_theme at 2131493004.
     */
    public static final class ColorRes {
        public static final int background_tab_pressed = 2131492942;
        public static final int black = 2131492944;
        public static final int contents_text = 2131492945;
        public static final int default_circle_indicator_fill_color = 2131492947;
        public static final int default_circle_indicator_page_color = 2131492948;
        public static final int default_circle_indicator_stroke_color = 2131492949;
        public static final int default_line_indicator_selected_color = 2131492950;
        public static final int default_line_indicator_unselected_color = 2131492951;
        public static final int default_title_indicator_footer_color = 2131492952;
        public static final int default_title_indicator_selected_color = 2131492953;
        public static final int default_title_indicator_text_color = 2131492954;
        public static final int default_underline_indicator_selected_color = 2131492955;
        public static final int drop_down_bg = 2131492957;
        public static final int encode_view = 2131492958;
        public static final int expandtab_text_background_color = 2131492959;
        public static final int expandtab_text_color = 2131492960;
        /**
         * homeallwhite is a separate color id, 2131492961, unrelated to white at 2131492997. The
         * two names cannot be swapped, because they refer to different entries.
         */
        public static final int homeallwhite = 2131492961;
        public static final int lightblack = 2131492966;
        public static final int listitem = 2131492967;
        public static final int possible_result_points = 2131492973;
        public static final int province_line_border = 2131492974;
        public static final int result_minor_text = 2131492975;
        public static final int result_points = 2131492976;
        public static final int result_text = 2131492977;
        public static final int result_view = 2131492978;
        public static final int status_text = 2131492982;
        public static final int title_bar_color = 2131492985;
        /**
         * transparent, at 2131492986, is an ordinary color id like the rest. Code that needs the
         * color value must resolve this id through the platform's resources, since the constant
         * itself is only an id.
         */
        public static final int transparent = 2131492986;
        public static final int viewfinder_laser = 2131492987;
        public static final int viewfinder_mask = 2131492988;
        public static final int vpi__background_holo_dark = 2131492989;
        public static final int vpi__background_holo_light = 2131492990;
        public static final int vpi__bright_foreground_disabled_holo_dark = 2131492991;
        public static final int vpi__bright_foreground_disabled_holo_light = 2131492992;
        public static final int vpi__bright_foreground_holo_dark = 2131492993;
        public static final int vpi__bright_foreground_holo_light = 2131492994;
        public static final int vpi__bright_foreground_inverse_holo_dark = 2131492995;
        public static final int vpi__bright_foreground_inverse_holo_light = 2131492996;
        /**
         * vpi__dark_theme and vpi__light_theme hold the two highest color values, 2131493003 and
         * 2131493004, which follow the vpi__ foreground entries that end at 2131492996.
         */
        public static final int vpi__dark_theme = 2131493003;
        public static final int vpi__light_theme = 2131493004;
        public static final int white = 2131492997;
    }

    /**
     * Dimension ids. The thirteen default_ indicator entries are consecutive, from 2131165388 to
     * 2131165400. The remaining fields step unevenly, so no offset rule covers the whole class.
     */
    public static final class DimenRes {
        public static final int default_circle_indicator_radius = 2131165388;
        public static final int default_circle_indicator_stroke_width = 2131165389;
        public static final int default_line_indicator_gap_width = 2131165390;
        public static final int default_line_indicator_line_width = 2131165391;
        public static final int default_line_indicator_stroke_width = 2131165392;
        public static final int default_title_indicator_clip_padding = 2131165393;
        public static final int default_title_indicator_footer_indicator_height = 2131165394;
        public static final int default_title_indicator_footer_indicator_underline_padding = 2131165395;
        public static final int default_title_indicator_footer_line_height = 2131165396;
        public static final int default_title_indicator_footer_padding = 2131165397;
        public static final int default_title_indicator_text_size = 2131165398;
        public static final int default_title_indicator_title_padding = 2131165399;
        public static final int default_title_indicator_top_padding = 2131165400;
        /**
         * half_padding and standard_padding are separate ids, 2131165401 and 2131165416. Any
         * relation between their resolved sizes is held by the resources themselves, not by these
         * numbers.
         */
        public static final int half_padding = 2131165401;
        public static final int header_footer_left_right_padding = 2131165402;
        public static final int header_footer_top_bottom_padding = 2131165403;
        public static final int indicator_corner_radius = 2131165405;
        public static final int indicator_internal_padding = 2131165406;
        public static final int indicator_right_padding = 2131165407;
        public static final int key_height = 2131165411;
        public static final int standard_padding = 2131165416;
        public static final int toast_y_offset = 2131165417;
        public static final int width_input_tv_cutline = 2131165420;
    }

    /**
     * Drawable ids. Name order and value order agree throughout this class, from background_tab at
     * 2130837841 to wheel_val at 2130838671, but the gaps between neighbours vary widely.
     */
    public static final class DrawableRes {
        public static final int background_tab = 2130837841;
        public static final int background_transparent = 2130837842;
        public static final int bg_all_title = 2130837849;
        public static final int bg_counttimer = 2130837872;
        public static final int bg_custom_toast = 2130837873;
        public static final int bg_my_info_city_cancel = 2130837905;
        public static final int bg_my_info_city_ok = 2130837906;
        public static final int bg_radius_white = 2130837920;
        public static final int bg_toast = 2130837963;
        public static final int brand_type = 2130837984;
        public static final int brand_type_bg = 2130837985;
        public static final int brand_type_line = 2130837986;
        public static final int bt_quxiao = 2130837988;
        public static final int clear_edit_normal = 2130838005;
        public static final int default_ptr_flip = 2130838019;
        public static final int default_ptr_rotate = 2130838020;
        public static final int delete_text = 2130838021;
        public static final int delete_text_click = 2130838022;
        public static final int dialog_black = 2130838023;
        public static final int dialog_scancode_bottom_left = 2130838024;
        public static final int dialog_scancode_bottom_right = 2130838025;
        public static final int dialog_scancode_close = 2130838026;
        public static final int dialog_scancode_top_left = 2130838027;
        public static final int dialog_scancode_top_right = 2130838028;
        public static final int dialog_shape = 2130838029;
        /**
         * The nineteen emoji_ values run consecutively from 2130838032 to 2130838050 in
         * declaration order, one per field. Code that maps one of these names to an id must list
         * it explicitly, since the name suffixes do not rise by one the way the values do.
         */
        public static final int emoji_1f600 = 2130838032;
        public static final int emoji_1f602 = 2130838033;
        public static final int emoji_1f609 = 2130838034;
        public static final int emoji_1f60a = 2130838035;
        public static final int emoji_1f60c = 2130838036;
        public static final int emoji_1f60d = 2130838037;
        public static final int emoji_1f60f = 2130838038;
        public static final int emoji_1f612 = 2130838039;
        public static final int emoji_1f613 = 2130838040;
        public static final int emoji_1f617 = 2130838041;
        public static final int emoji_1f618 = 2130838042;
        public static final int emoji_1f61c = 2130838043;
        public static final int emoji_1f61d = 2130838044;
        public static final int emoji_1f61e = 2130838045;
        public static final int emoji_1f62c = 2130838046;
        public static final int emoji_1f62d = 2130838047;
        public static final int emoji_1f630 = 2130838048;
        public static final int emoji_1f631 = 2130838049;
        public static final int emoji_1f633 = 2130838050;
        public static final int ic_back = 2130838079;
        public static final int ic_no_picture = 2130838244;
        public static final int ic_option = 2130838250;
        public static final int ic_saved = 2130838304;
        public static final int ic_title_back = 2130838385;
        public static final int icon_quxiao_focused = 2130838431;
        public static final int icon_quxiao_unfocused = 2130838432;
        public static final int icon_quxiao_white = 2130838433;
        public static final int img_scan = 2130838476;
        public static final int indicator_arrow = 2130838493;
        public static final int indicator_bg_bottom = 2130838494;
        public static final int indicator_bg_top = 2130838495;
        /**
         * key_0 to key_9 hold consecutive values, 2130838505 to 2130838514. For these ten, key_0
         * plus a digit gives that digit's id; for example, key_7 is 2130838505 + 7 = 2130838512.
         * That rule holds only for these fields.
         */
        public static final int key_0 = 2130838505;
        public static final int key_1 = 2130838506;
        public static final int key_2 = 2130838507;
        public static final int key_3 = 2130838508;
        public static final int key_4 = 2130838509;
        public static final int key_5 = 2130838510;
        public static final int key_6 = 2130838511;
        public static final int key_7 = 2130838512;
        public static final int key_8 = 2130838513;
        public static final int key_9 = 2130838514;
        /**
         * The keyboard_ values do not step evenly: keyboard_done is 2130838520 and keyboard_left
         * is 2130838522, two apart. So the key_0 offset rule cannot be extended to this group.
         */
        public static final int keyboard_123 = 2130838515;
        public static final int keyboard_abc = 2130838516;
        public static final int keyboard_abc_delete = 2130838517;
        public static final int keyboard_backspace = 2130838518;
        public static final int keyboard_delete = 2130838519;
        public static final int keyboard_done = 2130838520;
        public static final int keyboard_left = 2130838522;
        public static final int keyboard_right = 2130838523;
        public static final int keyboard_search = 2130838524;
        public static final int keyboard_shift = 2130838525;
        public static final int keyboard_space = 2130838526;
        public static final int list_loading_goods2 = 2130838528;
        public static final int list_nodata = 2130838534;
        public static final int loading_bg = 2130838538;
        public static final int right_arrow = 2130838590;
        /**
         * The drawable round_corner_progress_icon, 2130838591, shares its name with
         * IdRes.round_corner_progress_icon, 2131560878. The first names an image and the second a
         * view id, so mixing the prefixes silently gives the wrong number.
         */
        public static final int round_corner_progress_icon = 2130838591;
        public static final int shap_radus_shopguide = 2130838605;
        public static final int shape_rectangle_orage = 2130838618;
        public static final int sticky_shadow_default = 2130838632;
        public static final int sym_keyboard_delete = 2130838633;
        public static final int sym_keyboard_shift = 2130838634;
        public static final int sym_keyboard_space = 2130838635;
        /**
         * The vpi__ tab drawables are consecutive from 2130838659 to 2130838665, with
         * vpi__tab_indicator first and the six selected/unselected state variants after it.
         */
        public static final int vpi__tab_indicator = 2130838659;
        public static final int vpi__tab_selected_focused_holo = 2130838660;
        public static final int vpi__tab_selected_holo = 2130838661;
        public static final int vpi__tab_selected_pressed_holo = 2130838662;
        public static final int vpi__tab_unselected_focused_holo = 2130838663;
        public static final int vpi__tab_unselected_holo = 2130838664;
        public static final int vpi__tab_unselected_pressed_holo = 2130838665;
        public static final int wheel_bg = 2130838670;
        public static final int wheel_val = 2130838671;
    }

    /**
     * View and item ids. Several names repeat ids or names from other classes: menu_help,
     * result_view and round_corner_progress_icon also exist in StringRes, ColorRes and DrawableRes
     * with other values. Always keep the IdRes prefix.
     */
    public static final class IdRes {
        public static final int Emoji_GridView = 2131559948;
        public static final int barcode_image_view = 2131560278;
        public static final int baseline = 2131558442;
        /**
         * Values do not follow declaration order: both is 2131558444 while bottom, declared after
         * it, is 2131558443. Ordering comparisons between these ids carry no meaning; only
         * equality does.
         */
        public static final int both = 2131558444;
        public static final int bottom = 2131558443;
        public static final int cancel_iv = 2131559916;
        public static final int clickRemove = 2131558437;
        public static final int container = 2131558974;
        public static final int contents_supplement_text_view = 2131560285;
        public static final int contents_text_view = 2131560284;
        public static final int custom_empty_view = 2131558403;
        public static final int custom_toast_iv = 2131559737;
        public static final int custom_toast_ll = 2131559736;
        public static final int custom_toast_tv = 2131559738;
        public static final int data_none_layout = 2131558487;
        /**
         * decode, decode_failed and decode_succeeded hold consecutive values, 2131558404 to
         * 2131558406. Code that compares an int against these must use the named constants,
         * because adjacency is all the class guarantees.
         */
        public static final int decode = 2131558404;
        public static final int decode_failed = 2131558405;
        public static final int decode_succeeded = 2131558406;
        public static final int dialog_modify_photo_camera_btn = 2131559839;
        public static final int dialog_modify_photo_cancel_btn = 2131559841;
        public static final int dialog_modify_photo_gallery_btn = 2131559840;
        public static final int dialog_real_image_pv = 2131559880;
        public static final int dialog_real_image_rl = 2131559879;
        public static final int dialog_real_iv = 2131559881;
        public static final int dialog_shopguide_rl = 2131559896;
        public static final int dialog_single_picker_confirm_btn = 2131559930;
        public static final int dialog_single_picker_title_tv = 2131559929;
        public static final int dialog_single_picker_view = 2131559931;
        public static final int disabled = 2131558445;
        public static final int emojicon_icon = 2131559949;
        public static final int emojis_pager = 2131559950;
        public static final int empty_view_iv = 2131558985;
        public static final int empty_view_tv = 2131558488;
        public static final int expandtab_object = 2131558407;
        public static final int expandtab_pos = 2131558408;
        public static final int fl_inner = 2131560864;
        /**
         * clickRemove and flingRemove, 2131558437 and 2131558438, are followed by onDown,
         * onLongPress and onMove at 2131558439 to 2131558441. These five consecutive values are
         * all distinct, so any pair can be told apart by equality.
         */
        public static final int flingRemove = 2131558438;
        public static final int flip = 2131558451;
        public static final int format_text_view = 2131560279;
        public static final int gridview = 2131558411;
        public static final int icon = 2131559344;
        public static final int imageView1 = 2131558718;
        public static final int img_loadingdialog = 2131559835;
        public static final int item_expand_categary_frist_rl = 2131560319;
        public static final int item_expand_categary_frist_tv = 2131560320;
        public static final int item_expand_categary_second_ll = 2131560321;
        public static final int item_expand_categary_second_tv = 2131560322;
        public static final int item_order_type_ll = 2131560517;
        public static final int item_order_type_tv = 2131560518;
        public static final int iv_close = 2131559852;
        public static final int keyboard_view = 2131558413;
        public static final int launch_product_query = 2131558414;
        public static final int layout_city_choose_border_view = 2131560737;
        public static final int layout_city_choose_button_rl = 2131559739;
        public static final int layout_city_choose_cancel_btn = 2131559740;
        public static final int layout_city_choose_city_wv = 2131560739;
        public static final int layout_city_choose_confirm_btn = 2131560735;
        public static final int layout_city_choose_district_wv = 2131560741;
        public static final int layout_city_choose_province_wv = 2131560738;
        public static final int layout_city_choose_title_tv = 2131560736;
        public static final int manualOnly = 2131558446;
        /**
         * The four menu_ ids run from menu_share at 2131560929 to menu_help at 2131560932, the
         * reverse of declaration order. StringRes holds four fields with the same names and
         * unrelated values.
         */
        public static final int menu_help = 2131560932;
        public static final int menu_history = 2131560930;
        public static final int menu_settings = 2131560931;
        public static final int menu_share = 2131560929;
        public static final int meta_text_view = 2131560283;
        public static final int meta_text_view_label = 2131560282;
        public static final int none = 2131558457;
        public static final int none_data_tv = 2131559963;
        public static final int onDown = 2131558439;
        public static final int onLongPress = 2131558440;
        public static final int onMove = 2131558441;
        public static final int pb_loading = 2131558416;
        public static final int photo_bt_exit = 2131558978;
        public static final int photo_relativeLayout = 2131558976;
        public static final int photos_settings_iv = 2131558977;
        public static final int popwindow_expand_default_first_lv = 2131560857;
        public static final int popwindow_expand_default_footer_iv1 = 2131560860;
        public static final int popwindow_expand_default_footer_iv2 = 2131560861;
        public static final int popwindow_expand_default_footer_rl = 2131560859;
        public static final int popwindow_expand_default_ll = 2131560856;
        public static final int popwindow_expand_default_second_lv = 2131560858;
        public static final int preview_view = 2131560275;
        /**
         * pullDownFromTop, pullFromEnd, pullFromStart and pullUpFromBottom are consecutive from
         * 2131558447 to 2131558450. both, disabled and manualOnly lie just below them, from
         * 2131558444 to 2131558446.
         */
        public static final int pullDownFromTop = 2131558447;
        public static final int pullFromEnd = 2131558448;
        public static final int pullFromStart = 2131558449;
        public static final int pullUpFromBottom = 2131558450;
        public static final int pull_to_refresh_adapter_view = 2131558482;
        public static final int pull_to_refresh_image = 2131559614;
        public static final int pull_to_refresh_progress = 2131560865;
        public static final int pull_to_refresh_sub_text = 2131559617;
        public static final int pull_to_refresh_text = 2131559616;
        public static final int quit = 2131558419;
        public static final int restart_preview = 2131558420;
        public static final int result_button_view = 2131560286;
        public static final int result_view = 2131560277;
        public static final int return_scan_result = 2131558421;
        public static final int rlGuidItem = 2131560077;
        public static final int rotate = 2131558452;
        /**
         * The six round_corner_progress_ view ids run from background at 2131560874 to text at
         * 2131560879. Their value order is background, secondary_progress, progress, header, icon,
         * text, not the declaration order shown.
         */
        public static final int round_corner_progress_background = 2131560874;
        public static final int round_corner_progress_header = 2131560877;
        public static final int round_corner_progress_icon = 2131560878;
        public static final int round_corner_progress_progress = 2131560876;
        public static final int round_corner_progress_secondary_progress = 2131560875;
        public static final int round_corner_progress_text = 2131560879;
        public static final int scrollview = 2131558422;
        public static final int settings_iv = 2131559917;
        public static final int shopguide_cancel_tv = 2131559899;
        public static final int shopguide_save_tv = 2131559898;
        public static final int status_view = 2131560287;
        public static final int time_text_view = 2131560281;
        public static final int title = 2131558608;
        public static final int top = 2131558460;
        public static final int triangle = 2131558458;
        public static final int tv_loading_dialog = 2131559836;
        public static final int tv_num = 2131558979;
        public static final int tv_qrcode = 2131558741;
        public static final int tv_qrcode_iv = 2131559897;
        public static final int type_text_view = 2131560280;
        public static final int underline = 2131558459;
        public static final int viewfinder_view = 2131560276;
        public static final int viewpager = 2131558975;
        public static final int webview = 2131558427;
    }

    /**
     * Integer resource ids. The six values are consecutive, from 2131623943 to 2131623948, in
     * declaration order.
     */
    public static final class IntegerRes {
        public static final int config_toastDefaultGravity = 2131623943;
        public static final int default_circle_indicator_orientation = 2131623944;
        public static final int default_title_indicator_footer_indicator_style = 2131623945;
        public static final int default_title_indicator_line_position = 2131623946;
        public static final int default_underline_indicator_fade_delay = 2131623947;
        public static final int default_underline_indicator_fade_length = 2131623948;
    }

    /**
     * Layout ids. Values rise with declaration order, from activity_grid_default at 2130903060 to
     * round_corner_with_text_layout at 2130903552.
     */
    public static final class LayoutRes {
        public static final int activity_grid_default = 2130903060;
        public static final int activity_list_default = 2130903072;
        public static final int activity_photon = 2130903105;
        public static final int custom_toast = 2130903263;
        public static final int dialog_loading = 2130903288;
        public static final int dialog_modify_photo = 2130903291;
        public static final int dialog_qrcode = 2130903299;
        public static final int dialog_real_image = 2130903300;
        public static final int dialog_save_photos = 2130903305;
        public static final int dialog_shopguide_or = 2130903313;
        public static final int dialog_single_picker = 2130903318;
        public static final int emojicon_grid = 2130903323;
        public static final int emojicon_item = 2130903324;
        public static final int emojicons = 2130903325;
        public static final int empty_view_custom_default = 2130903328;
        public static final int footer_adapterview_none_data = 2130903336;
        public static final int guide_item = 2130903360;
        public static final int item_capture = 2130903402;
        public static final int item_expand_categary_first = 2130903411;
        public static final int item_expand_categary_second = 2130903412;
        public static final int item_order_type = 2130903466;
        /**
         * layout_city_choose and layout_city_choose_ldy are adjacent values, 2130903514 and
         * 2130903515, but they name two distinct layouts. Swapping the fields changes which layout
         * is used.
         */
        public static final int layout_city_choose = 2130903514;
        public static final int layout_city_choose_ldy = 2130903515;
        public static final int popwindow_expand_default = 2130903544;
        public static final int pull_to_refresh_header_horizontal = 2130903547;
        public static final int pull_to_refresh_header_vertical = 2130903548;
        public static final int round_corner_layout = 2130903550;
        public static final int round_corner_with_icon_layout = 2130903551;
        public static final int round_corner_with_text_layout = 2130903552;
    }

    /**
     * Raw resource ids; beep_file is the only entry, at 2131099651.
     */
    public static final class RawRes {
        public static final int beep_file = 2131099651;
    }

    /**
     * String ids. The three plain pull_to_refresh labels hold the lowest values in this class,
     * 2131296256 to 2131296258, well below app_name at 2131296577. So value order does not follow
     * declaration order here either.
     */
    public static final class StringRes {
        public static final int app_name = 2131296577;
        public static final int button_cancel = 2131296578;
        public static final int button_ok = 2131296579;
        public static final int menu_help = 2131296598;
        public static final int menu_history = 2131296599;
        public static final int menu_settings = 2131296600;
        public static final int menu_share = 2131296601;
        /**
         * The msg_ strings run consecutively from 2131296602 to 2131296625 in declaration order.
         * As with every field here, each is a constant to look up by name, not a base for
         * arithmetic.
         */
        public static final int msg_bulk_mode_scanned = 2131296602;
        public static final int msg_camera_framework_bug = 2131296603;
        public static final int msg_default_format = 2131296604;
        public static final int msg_default_meta = 2131296605;
        public static final int msg_default_mms_subject = 2131296606;
        public static final int msg_default_status = 2131296607;
        public static final int msg_default_time = 2131296608;
        public static final int msg_default_type = 2131296609;
        public static final int msg_encode_contents_failed = 2131296610;
        public static final int msg_google_books = 2131296611;
        public static final int msg_google_product = 2131296612;
        public static final int msg_intent_failed = 2131296613;
        public static final int msg_redirect = 2131296614;
        public static final int msg_sbc_book_not_searchable = 2131296615;
        public static final int msg_sbc_failed = 2131296616;
        public static final int msg_sbc_no_page_returned = 2131296617;
        public static final int msg_sbc_page = 2131296618;
        public static final int msg_sbc_results = 2131296619;
        public static final int msg_sbc_searching_book = 2131296620;
        public static final int msg_sbc_snippet_unavailable = 2131296621;
        public static final int msg_share_explanation = 2131296622;
        public static final int msg_share_text = 2131296623;
        public static final int msg_sure = 2131296624;
        public static final int msg_unmount_usb = 2131296625;
        /**
         * The preferences_ strings are consecutive from 2131296628 to 2131296661. The three
         * front_light choices, auto, off and on, are 2131296642 to 2131296644.
         */
        public static final int preferences_actions_title = 2131296628;
        public static final int preferences_auto_focus_title = 2131296629;
        public static final int preferences_bulk_mode_summary = 2131296630;
        public static final int preferences_bulk_mode_title = 2131296631;
        public static final int preferences_copy_to_clipboard_title = 2131296632;
        public static final int preferences_custom_product_search_summary = 2131296633;
        public static final int preferences_custom_product_search_title = 2131296634;
        public static final int preferences_decode_1D_title = 2131296635;
        public static final int preferences_decode_Data_Matrix_title = 2131296636;
        public static final int preferences_decode_QR_title = 2131296637;
        public static final int preferences_device_bug_workarounds_title = 2131296638;
        public static final int preferences_disable_continuous_focus_summary = 2131296639;
        public static final int preferences_disable_continuous_focus_title = 2131296640;
        public static final int preferences_disable_exposure_title = 2131296641;
        public static final int preferences_front_light_auto = 2131296642;
        public static final int preferences_front_light_off = 2131296643;
        public static final int preferences_front_light_on = 2131296644;
        public static final int preferences_front_light_summary = 2131296645;
        public static final int preferences_front_light_title = 2131296646;
        public static final int preferences_general_title = 2131296647;
        public static final int preferences_invert_scan_summary = 2131296648;
        public static final int preferences_invert_scan_title = 2131296649;
        public static final int preferences_name = 2131296650;
        public static final int preferences_play_beep_title = 2131296651;
        public static final int preferences_remember_duplicates_summary = 2131296652;
        public static final int preferences_remember_duplicates_title = 2131296653;
        public static final int preferences_result_title = 2131296654;
        public static final int preferences_scanning_title = 2131296655;
        public static final int preferences_search_country = 2131296656;
        public static final int preferences_supplemental_summary = 2131296657;
        public static final int preferences_supplemental_title = 2131296658;
        public static final int preferences_try_bsplus = 2131296659;
        public static final int preferences_try_bsplus_summary = 2131296660;
        public static final int preferences_vibrate_title = 2131296661;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131296662;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131296663;
        public static final int pull_to_refresh_from_bottom_release_label = 2131296664;
        /**
         * pull_to_refresh_pull_label, refreshing_label and release_label are 2131296256 to
         * 2131296258. Their from_bottom counterparts are 2131296662 to 2131296664, so the two sets
         * are not related by a shared offset of one.
         */
        public static final int pull_to_refresh_pull_label = 2131296256;
        public static final int pull_to_refresh_refreshing_label = 2131296257;
        public static final int pull_to_refresh_release_label = 2131296258;
        public static final int tv_commit_dialog = 2131296713;
        public static final int txt_getMsgCode_validate = 2131296714;
        public static final int txt_getMsgCode_validate2 = 2131296715;
    }

    /**
     * Style ids. AppBaseTheme at 2131230720 is the lowest value, even though Achievement_Dialog at
     * 2131230721 is declared first.
     */
    public static final class StyleRes {
        public static final int Achievement_Dialog = 2131230721;
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230733;
        public static final int CustomWindowTitleBackground = 2131230735;
        public static final int Dialog = 2131230736;
        public static final int Dialog_reim = 2131230737;
        public static final int Dialog_transparent = 2131230738;
        public static final int FullScreenDialog = 2131230739;
        public static final int PopupAnimation = 2131230745;
        public static final int ResultButton = 2131230746;
        public static final int TextAppearance_TabPageIndicator = 2131230748;
        public static final int Theme_PageIndicatorDefaults = 2131230749;
        public static final int ViewSoildLine = 2131230755;
        public static final int Widget = 2131230757;
        public static final int Widget_IconPageIndicator = 2131230758;
        public static final int Widget_TabPageIndicator = 2131230759;
        public static final int concealTitle = 2131230803;
        public static final int dialog_animation = 2131230804;
        public static final int dialog_bottom = 2131230805;
        public static final int dialog_common = 2131230806;
        /**
         * fillAll, fillX and fillY are consecutive, 2131230809 to 2131230811. wrap at 2131230824
         * and title_style at 2131230822 follow after a gap.
         */
        public static final int fillAll = 2131230809;
        public static final int fillX = 2131230810;
        public static final int fillY = 2131230811;
        public static final int title_style = 2131230822;
        public static final int wrap = 2131230824;
    }

    /**
     * Attribute groups for custom views, in two forms. Each int array lists attribute ids in
     * rising order of the AttrRes values, with any android.R.attr entries first. Each int constant
     * named Group_attr is the position of attr in the array Group. After
     * obtainStyledAttributes(attrs, Styleable.Group), the TypedArray slot at that position holds
     * the attribute's value. Adding or reordering an array entry shifts every later index, so the
     * matching constants must be renumbered too.
     */
    public static final class Styleable {
        /**
         * Index constants are declared in name order, not array order. android_background is 1 and
         * android_orientation is 0 because the CirclePageIndicator array opens with
         * android.R.attr.orientation, then android.R.attr.background.
         */
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        /**
         * fillColor is 4 even though it is declared before strokeWidth at 3. That is because
         * AttrRes.strokeWidth at 2130772004 is lower than AttrRes.fillColor at 2130772006, and the
         * array follows value order.
         */
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth = 3;
        /**
         * The eighteen DragSortListView indices cover 0 to 17 with no repeats. Each equals its
         * attribute's AttrRes value minus 2130772011. For example, drag_enabled at 2130772021
         * gives index 10.
         */
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
        /**
         * The Emojicon indices 0 to 4 match the array's value order. For example,
         * emojiconTextLength is 3 because AttrRes.emojiconTextLength, 2130772032, is the
         * fourth-lowest of the five.
         */
        public static final int Emojicon_emojiconAlignment = 1;
        public static final int Emojicon_emojiconSize = 0;
        public static final int Emojicon_emojiconTextLength = 3;
        public static final int Emojicon_emojiconTextStart = 2;
        public static final int Emojicon_emojiconUseSystemDefault = 4;
        /**
         * LinePageIndicator_android_background is 0 here but 1 in CirclePageIndicator and 2 in
         * TitlePageIndicator. The same platform attribute sits at a different index in each array.
         */
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int LinePageIndicator_lineWidth = 5;
        /**
         * selectedColor is 2 for LinePageIndicator, 3 for TitlePageIndicator and 1 for
         * UnderlinePageIndicator. Reading a TypedArray built from one array with another array's
         * index returns a different attribute's slot.
         */
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;
        /**
         * The fourteen PagerSlidingTabStrip indices cover 0 to 13 with no repeats. For example,
         * pstsCurrentTextColor is 12 because its AttrRes value, 2130772055, is second-highest in
         * that array, below pstsTextColor at 2130772056.
         */
        public static final int PagerSlidingTabStrip_pstsCurrentTextColor = 12;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsIndicatorPaddingLeftRight = 7;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 8;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 10;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 9;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 11;
        public static final int PagerSlidingTabStrip_pstsTextColor = 13;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        /**
         * The nineteen PullToRefresh indices cover 0 to 18 with no repeats, each equal to its
         * AttrRes value minus 2130772057. For example, ptrMode at 2130772061 gives 4.
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**
         * The nineteen RoundCornerProgress indices cover 0 to 18, each equal to its AttrRes value
         * minus 2130772080. For example, rcMax at 2130772083 gives 3 and rcSecondaryProgressColor
         * at 2130772098 gives 18.
         */
        public static final int RoundCornerProgress_rcAutoTextChange = 16;
        public static final int RoundCornerProgress_rcBackgroundColor = 9;
        public static final int RoundCornerProgress_rcBackgroundPadding = 1;
        public static final int RoundCornerProgress_rcBackgroundRadius = 2;
        public static final int RoundCornerProgress_rcHeaderColor = 7;
        public static final int RoundCornerProgress_rcIconPadding = 6;
        public static final int RoundCornerProgress_rcIconSize = 5;
        public static final int RoundCornerProgress_rcIconSrc = 4;
        public static final int RoundCornerProgress_rcMax = 3;
        public static final int RoundCornerProgress_rcProgress = 0;
        public static final int RoundCornerProgress_rcProgressColor = 8;
        public static final int RoundCornerProgress_rcSecondaryProgress = 17;
        public static final int RoundCornerProgress_rcSecondaryProgressColor = 18;
        public static final int RoundCornerProgress_rcTextProgress = 11;
        public static final int RoundCornerProgress_rcTextProgressColor = 10;
        public static final int RoundCornerProgress_rcTextProgressPadding = 15;
        public static final int RoundCornerProgress_rcTextProgressSize = 13;
        public static final int RoundCornerProgress_rcTextProgressUnit = 12;
        public static final int RoundCornerProgress_rcTextProgressWidth = 14;
        /**
         * RoundedImageViewExcircle_android_scaleType is 0 because android.R.attr.scaleType opens
         * that array. corner_radius, border_width, border_color, mutate_background and oval follow
         * at 1 to 5 in AttrRes value order.
         */
        public static final int RoundedImageViewExcircle_android_scaleType = 0;
        public static final int RoundedImageViewExcircle_border_color = 3;
        public static final int RoundedImageViewExcircle_border_width = 2;
        public static final int RoundedImageViewExcircle_corner_radius = 1;
        public static final int RoundedImageViewExcircle_mutate_background = 4;
        public static final int RoundedImageViewExcircle_oval = 5;
        /**
         * The StaggeredGridView indices 0 to 7 follow the AttrRes values 2130772120 to 2130772127.
         * That is why column_count_portrait is 1 and column_count_landscape is 2, despite their
         * declaration order.
         */
        public static final int StaggeredGridView_column_count = 0;
        public static final int StaggeredGridView_column_count_landscape = 2;
        public static final int StaggeredGridView_column_count_portrait = 1;
        public static final int StaggeredGridView_grid_paddingBottom = 7;
        public static final int StaggeredGridView_grid_paddingLeft = 4;
        public static final int StaggeredGridView_grid_paddingRight = 5;
        public static final int StaggeredGridView_grid_paddingTop = 6;
        public static final int StaggeredGridView_item_margin = 3;
        /**
         * The TitlePageIndicator array begins with three platform attributes: textSize at 0,
         * textColor at 1 and background at 2. Its own attributes therefore start at 3, with
         * selectedColor, and run to topPadding at 14.
         */
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        /**
         * footerIndicatorHeight is 8 and footerIndicatorStyle is 7 because
         * AttrRes.footerIndicatorStyle, 2130772131, is lower than AttrRes.footerIndicatorHeight,
         * 2130772132.
         */
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        /**
         * In UnderlinePageIndicator, background is 0 and selectedColor is 1. fades, fadeDelay and
         * fadeLength then follow at 2, 3 and 4, in the order of their values 2130772142 to
         * 2130772144.
         */
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_selectedColor = 1;
        /**
         * The ViewPagerIndicator indices 0 to 5 follow the AttrRes values 2130772148 to
         * 2130772153. Title is 3 and Tab is 4, the reverse of the order in which the two constants
         * are declared.
         */
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        /**
         * rounde_image_view_isDrowOutCicle and rounde_image_view_div_rounde_size both equal 0
         * because they index two different arrays, rounde_image_view and rounde_image_view_div.
         * Each must only be used with the TypedArray built from its own array.
         */
        public static final int rounde_image_view_cicleOutStrokeCorlor = 1;
        public static final int rounde_image_view_div_rounde_size = 0;
        public static final int rounde_image_view_isDrowOutCicle = 0;

        /**
         * Nine entries, read with the CirclePageIndicator_ constants above. The two platform
         * attributes come first, then the app attributes in value order from centered at
         * 2130771998 to strokeColor at 2130772010. The final keyword fixes only the reference, so
         * every reader shares this one array; its contents must stay unmodified.
         */
        public static final int[] CirclePageIndicator = {
                android.R.attr.orientation,
                android.R.attr.background,
                AppResourceIds.AttrRes.centered,
                AppResourceIds.AttrRes.strokeWidth,
                AppResourceIds.AttrRes.fillColor,
                AppResourceIds.AttrRes.pageColor,
                AppResourceIds.AttrRes.radius,
                AppResourceIds.AttrRes.snap,
                AppResourceIds.AttrRes.strokeColor,
        };

        /**
         * Eighteen consecutive AttrRes values, 2130772011 to 2130772028, so slot i holds
         * 2130772011 + i. The DragSortListView_ constants rely on that order;
         * use_default_controller, the last slot, is index 17.
         */
        public static final int[] DragSortListView = {
                AppResourceIds.AttrRes.collapsed_height,
                AppResourceIds.AttrRes.drag_scroll_start,
                AppResourceIds.AttrRes.max_drag_scroll_speed,
                AppResourceIds.AttrRes.float_background_color,
                AppResourceIds.AttrRes.remove_mode,
                AppResourceIds.AttrRes.track_drag_sort,
                AppResourceIds.AttrRes.float_alpha,
                AppResourceIds.AttrRes.slide_shuffle_speed,
                AppResourceIds.AttrRes.remove_animation_duration,
                AppResourceIds.AttrRes.drop_animation_duration,
                AppResourceIds.AttrRes.drag_enabled,
                AppResourceIds.AttrRes.sort_enabled,
                AppResourceIds.AttrRes.remove_enabled,
                AppResourceIds.AttrRes.drag_start_mode,
                AppResourceIds.AttrRes.drag_handle_id,
                AppResourceIds.AttrRes.fling_handle_id,
                AppResourceIds.AttrRes.click_remove_id,
                AppResourceIds.AttrRes.use_default_controller,
        };

        /**
         * Five entries, read with the Emojicon_ constants. Slot 0 holds emojiconSize at
         * 2130772029, and slot 4 holds emojiconUseSystemDefault at 2130772033.
         */
        public static final int[] Emojicon = {
                AppResourceIds.AttrRes.emojiconSize,
                AppResourceIds.AttrRes.emojiconAlignment,
                AppResourceIds.AttrRes.emojiconTextStart,
                AppResourceIds.AttrRes.emojiconTextLength,
                AppResourceIds.AttrRes.emojiconUseSystemDefault,
        };

        /**
         * Seven entries. The platform background comes first, followed by centered, selectedColor,
         * strokeWidth and unselectedColor, whose values run from 2130771998 to 2130772005.
         * lineWidth and gapWidth, at 2130772034 and 2130772035, close the array.
         */
        public static final int[] LinePageIndicator = {
                android.R.attr.background,
                AppResourceIds.AttrRes.centered,
                AppResourceIds.AttrRes.selectedColor,
                AppResourceIds.AttrRes.strokeWidth,
                AppResourceIds.AttrRes.unselectedColor,
                AppResourceIds.AttrRes.lineWidth,
                AppResourceIds.AttrRes.gapWidth,
        };

        /**
         * Fourteen consecutive AttrRes values from 2130772043, so pstsTextColor at 2130772056 ends
         * up in slot 13, matching PagerSlidingTabStrip_pstsTextColor.
         */
        public static final int[] PagerSlidingTabStrip = {
                AppResourceIds.AttrRes.pstsIndicatorColor,
                AppResourceIds.AttrRes.pstsUnderlineColor,
                AppResourceIds.AttrRes.pstsDividerColor,
                AppResourceIds.AttrRes.pstsIndicatorHeight,
                AppResourceIds.AttrRes.pstsUnderlineHeight,
                AppResourceIds.AttrRes.pstsDividerPadding,
                AppResourceIds.AttrRes.pstsTabPaddingLeftRight,
                AppResourceIds.AttrRes.pstsIndicatorPaddingLeftRight,
                AppResourceIds.AttrRes.pstsScrollOffset,
                AppResourceIds.AttrRes.pstsTabBackground,
                AppResourceIds.AttrRes.pstsShouldExpand,
                AppResourceIds.AttrRes.pstsTextAllCaps,
                AppResourceIds.AttrRes.pstsCurrentTextColor,
                AppResourceIds.AttrRes.pstsTextColor,
        };

        /**
         * Nineteen consecutive AttrRes values from 2130772057 to 2130772075, in the order the
         * PullToRefresh_ constants index them. For example, slot 12 is ptrAnimationStyle at
         * 2130772069.
         */
        public static final int[] PullToRefresh = {
                AppResourceIds.AttrRes.ptrRefreshableViewBackground,
                AppResourceIds.AttrRes.ptrHeaderBackground,
                AppResourceIds.AttrRes.ptrHeaderTextColor,
                AppResourceIds.AttrRes.ptrHeaderSubTextColor,
                AppResourceIds.AttrRes.ptrMode,
                AppResourceIds.AttrRes.ptrShowIndicator,
                AppResourceIds.AttrRes.ptrDrawable,
                AppResourceIds.AttrRes.ptrDrawableStart,
                AppResourceIds.AttrRes.ptrDrawableEnd,
                AppResourceIds.AttrRes.ptrOverScroll,
                AppResourceIds.AttrRes.ptrHeaderTextAppearance,
                AppResourceIds.AttrRes.ptrSubHeaderTextAppearance,
                AppResourceIds.AttrRes.ptrAnimationStyle,
                AppResourceIds.AttrRes.ptrScrollingWhileRefreshingEnabled,
                AppResourceIds.AttrRes.ptrListViewExtrasEnabled,
                AppResourceIds.AttrRes.ptrRotateDrawableWhilePulling,
                AppResourceIds.AttrRes.ptrAdapterViewBackground,
                AppResourceIds.AttrRes.ptrDrawableTop,
                AppResourceIds.AttrRes.ptrDrawableBottom,
        };

        /**
         * Nineteen consecutive AttrRes values from 2130772080 to 2130772098. Slot 11 is
         * rcTextProgress at 2130772091, matching RoundCornerProgress_rcTextProgress.
         */
        public static final int[] RoundCornerProgress = {
                AppResourceIds.AttrRes.rcProgress,
                AppResourceIds.AttrRes.rcBackgroundPadding,
                AppResourceIds.AttrRes.rcBackgroundRadius,
                AppResourceIds.AttrRes.rcMax,
                AppResourceIds.AttrRes.rcIconSrc,
                AppResourceIds.AttrRes.rcIconSize,
                AppResourceIds.AttrRes.rcIconPadding,
                AppResourceIds.AttrRes.rcHeaderColor,
                AppResourceIds.AttrRes.rcProgressColor,
                AppResourceIds.AttrRes.rcBackgroundColor,
                AppResourceIds.AttrRes.rcTextProgressColor,
                AppResourceIds.AttrRes.rcTextProgress,
                AppResourceIds.AttrRes.rcTextProgressUnit,
                AppResourceIds.AttrRes.rcTextProgressSize,
                AppResourceIds.AttrRes.rcTextProgressWidth,
                AppResourceIds.AttrRes.rcTextProgressPadding,
                AppResourceIds.AttrRes.rcAutoTextChange,
                AppResourceIds.AttrRes.rcSecondaryProgress,
                AppResourceIds.AttrRes.rcSecondaryProgressColor,
        };

        /**
         * Six entries. android.R.attr.scaleType is in slot 0, then the five app attributes whose
         * values run from 2130772099 to 2130772103, as the RoundedImageViewExcircle_ constants
         * expect.
         */
        public static final int[] RoundedImageViewExcircle = {
                android.R.attr.scaleType,
                AppResourceIds.AttrRes.corner_radius,
                AppResourceIds.AttrRes.border_width,
                AppResourceIds.AttrRes.border_color,
                AppResourceIds.AttrRes.mutate_background,
                AppResourceIds.AttrRes.oval,
        };

        /**
         * Eight consecutive AttrRes values from 2130772120 to 2130772127. grid_paddingBottom
         * closes the array at slot 7.
         */
        public static final int[] StaggeredGridView = {
                AppResourceIds.AttrRes.column_count,
                AppResourceIds.AttrRes.column_count_portrait,
                AppResourceIds.AttrRes.column_count_landscape,
                AppResourceIds.AttrRes.item_margin,
                AppResourceIds.AttrRes.grid_paddingLeft,
                AppResourceIds.AttrRes.grid_paddingRight,
                AppResourceIds.AttrRes.grid_paddingTop,
                AppResourceIds.AttrRes.grid_paddingBottom,
        };

        /**
         * Fifteen entries. Three platform attributes lead, then selectedColor at 2130771999 and
         * the twelve attributes from clipPadding at 2130772128 to topPadding at 2130772138, in
         * that value order.
         */
        public static final int[] TitlePageIndicator = {
                android.R.attr.textSize,
                android.R.attr.textColor,
                android.R.attr.background,
                AppResourceIds.AttrRes.selectedColor,
                AppResourceIds.AttrRes.clipPadding,
                AppResourceIds.AttrRes.footerColor,
                AppResourceIds.AttrRes.footerLineHeight,
                AppResourceIds.AttrRes.footerIndicatorStyle,
                AppResourceIds.AttrRes.footerIndicatorHeight,
                AppResourceIds.AttrRes.footerIndicatorUnderlinePadding,
                AppResourceIds.AttrRes.footerPadding,
                AppResourceIds.AttrRes.linePosition,
                AppResourceIds.AttrRes.selectedBold,
                AppResourceIds.AttrRes.titlePadding,
                AppResourceIds.AttrRes.topPadding,
        };

        /**
         * Five entries. The platform background is in slot 0, then selectedColor, fades, fadeDelay
         * and fadeLength, matching the UnderlinePageIndicator_ constants 1 to 4.
         */
        public static final int[] UnderlinePageIndicator = {
                android.R.attr.background,
                AppResourceIds.AttrRes.selectedColor,
                AppResourceIds.AttrRes.fades,
                AppResourceIds.AttrRes.fadeDelay,
                AppResourceIds.AttrRes.fadeLength,
        };

        /**
         * Six consecutive AttrRes values from 2130772148 to 2130772153. Title comes before Tab
         * because 2130772151 is lower than 2130772152.
         */
        public static final int[] ViewPagerIndicator = {
                AppResourceIds.AttrRes.vpiCirclePageIndicatorStyle,
                AppResourceIds.AttrRes.vpiIconPageIndicatorStyle,
                AppResourceIds.AttrRes.vpiLinePageIndicatorStyle,
                AppResourceIds.AttrRes.vpiTitlePageIndicatorStyle,
                AppResourceIds.AttrRes.vpiTabPageIndicatorStyle,
                AppResourceIds.AttrRes.vpiUnderlinePageIndicatorStyle,
        };

        /**
         * Two entries, isDrowOutCicle at 2130772154 and cicleOutStrokeCorlor at 2130772155, read
         * with the rounde_image_view_ constants 0 and 1.
         */
        public static final int[] rounde_image_view = {
                AppResourceIds.AttrRes.isDrowOutCicle,
                AppResourceIds.AttrRes.cicleOutStrokeCorlor,
        };

        /**
         * A single entry, rounde_size at 2130772156, read with rounde_image_view_div_rounde_size,
         * which is 0.
         */
        public static final int[] rounde_image_view_div = {
                AppResourceIds.AttrRes.rounde_size,
        };
    }

    /**
     * XML resource ids. The three values are consecutive, from 2131034112 to 2131034114, in
     * declaration order.
     */
    public static final class XmlRes {
        public static final int preferences = 2131034112;
        /**
         * qwerty and symbols_num, 2131034113 and 2131034114, are separate XML ids. Code that
         * switches between them must name each field, since only adjacency links their values.
         */
        public static final int qwerty = 2131034113;
        public static final int symbols_num = 2131034114;
    }

}
