package net.brivoza.imagescan;

public final class R {


	public static final class drawable {
		public static final int is_alph_click_style = 2130837726;
		public static final int is_back_white = 2130837727;
		public static final int is_button_bg = 2130837728;
		public static final int is_button_text_style = 2130837729;
		public static final int is_checkbox_no_border_style = 2130837730;
		public static final int is_checkbox_style = 2130837731;
		public static final int is_checked = 2130837732;
		public static final int is_file_ischecked = 2130837733;
		public static final int is_loading = 2130837734;
		public static final int is_loading_icon = 2130837735;
		public static final int is_select_icon_enable = 2130837736;
		public static final int is_select_more = 2130837737;
		public static final int is_select_text_enable = 2130837738;
		public static final int is_selected_more = 2130837739;
		public static final int is_take_photo = 2130837740;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131230775;
		public static final int activity_vertical_margin = 2131230824;
		public static final int divider_small = 2131230832;
		public static final int flexible_space_image_height = 2131230841;
		public static final int icon_size = 2131230843;
		public static final int is_bar_height_size = 2131230847;
		public static final int is_divider_middle = 2131230848;
		public static final int is_divider_small = 2131230849;
		public static final int is_text_eighteen = 2131230850;
		public static final int is_text_fifteen = 2131230851;
		public static final int tab_height = 2131230882;
		public static final int text_size_large = 2131230884;
		public static final int text_size_larger = 2131230885;
		public static final int text_size_middle = 2131230886;
		public static final int text_size_normal = 2131230887;
		public static final int text_size_small = 2131230888;
		public static final int text_size_tips = 2131230889;
		public static final int title_bar_height = 2131230890;
	}

	public static final class color {
		public static final int is_bg_color = 2131558459;
		public static final int is_bottom_color = 2131558460;
		public static final int is_ensure_color = 2131558461;
		public static final int is_ensure_unenable_color = 2131558462;
		public static final int is_text_color = 2131558463;
		public static final int is_text_enable_color = 2131558464;
		public static final int is_title_color = 2131558465;
		public static final int is_transparent = 2131558466;
	}

	public static final class layout {
		public static final int is_activity_main = 2130968706;
		public static final int is_fragment_crop = 2130968707;
		public static final int is_fragment_main = 2130968708;
		public static final int is_fragment_review_images = 2130968709;
		public static final int is_item_edit_image = 2130968710;
		public static final int is_item_file_menu = 2130968711;
		public static final int is_item_take_photo = 2130968712;
		public static final int is_layout_file_menu = 2130968713;
	}

	public static final class id {
		public static final int clipImageLayout = 2131624360;
		public static final int is_back = 2131624194;
		public static final int is_bottom_bar = 2131624368;
		public static final int is_choose_box = 2131624373;
		public static final int is_choose_layout = 2131624372;
		public static final int is_choose_ok = 2131624364;
		public static final int is_content = 2131624359;
		public static final int is_cropView = 2131624366;
		public static final int is_divider_line = 2131624362;
		public static final int is_fileMenuList = 2131624381;
		public static final int is_fileName = 2131624378;
		public static final int is_file_menu = 2131624369;
		public static final int is_firstImage = 2131624376;
		public static final int is_imageCount = 2131624379;
		public static final int is_image_grid = 2131624367;
		public static final int is_isChecked = 2131624377;
		public static final int is_item_box = 2131624375;
		public static final int is_item_img = 2131624374;
		public static final int is_review = 2131624370;
		public static final int is_scalePager = 2131624371;
		public static final int is_selectedImg = 2131624365;
		public static final int is_take_photo_tv = 2131624380;
		public static final int is_title = 2131624363;
		public static final int is_title_bar = 2131624361;
	}

	public static final class string {
		public static final int app_name = 2131165245;
		public static final int is_chooseOk = 2131165254;
		public static final int is_error_limit = 2131165255;
		public static final int is_review = 2131165256;
	}
}
