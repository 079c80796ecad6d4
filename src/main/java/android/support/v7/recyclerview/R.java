package android.support.v7.recyclerview;

public final class R {
	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 0x7f06004f;
		public static final int compat_button_inset_vertical_material = 0x7f060050;
		public static final int compat_button_padding_horizontal_material = 0x7f060051;
		public static final int compat_button_padding_vertical_material = 0x7f060052;
		public static final int compat_control_corner_material = 0x7f060053;
		public static final int fastscroll_default_thickness = 0x7f06007c;
		public static final int fastscroll_margin = 0x7f06007d;
		public static final int fastscroll_minimum_range = 0x7f06007e;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060086;
		public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f060087;
		public static final int item_touch_helper_swipe_escape_velocity = 0x7f060088;
		public static final int notification_action_icon_size = 0x7f060089;
		public static final int notification_action_text_size = 0x7f06008a;
		public static final int notification_big_circle_margin = 0x7f06008b;
		public static final int notification_content_margin_start = 0x7f06008c;
		public static final int notification_large_icon_height = 0x7f06008d;
		public static final int notification_large_icon_width = 0x7f06008e;
		public static final int notification_main_column_padding_top = 0x7f06008f;
		public static final int notification_media_narrow_margin = 0x7f060090;
		public static final int notification_right_icon_size = 0x7f060091;
		public static final int notification_right_side_padding_top = 0x7f060092;
		public static final int notification_small_icon_background_padding = 0x7f060093;
		public static final int notification_small_icon_size_as_large = 0x7f060094;
		public static final int notification_subtext_size = 0x7f060095;
		public static final int notification_top_pad = 0x7f060096;
		public static final int notification_top_pad_large_text = 0x7f060097;
	}

	public static final class styleable {
		public static final int[] FontFamily;
		public static final int FontFamily_fontProviderAuthority = 0x00000000;
		public static final int FontFamily_fontProviderCerts = 0x00000001;
		public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
		public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
		public static final int FontFamily_fontProviderPackage = 0x00000004;
		public static final int FontFamily_fontProviderQuery = 0x00000005;
		public static final int[] FontFamilyFont;
		public static final int FontFamilyFont_font = 0x00000000;
		public static final int FontFamilyFont_fontStyle = 0x00000001;
		public static final int FontFamilyFont_fontWeight = 0x00000002;
		public static final int[] RecyclerView;
		public static final int RecyclerView_android_descendantFocusability = 0x00000001;
		public static final int RecyclerView_android_orientation = 0x00000000;
		public static final int RecyclerView_fastScrollEnabled = 0x00000002;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000003;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000004;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000005;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000006;
		public static final int RecyclerView_layoutManager = 0x00000007;
		public static final int RecyclerView_reverseLayout = 0x00000008;
		public static final int RecyclerView_spanCount = 0x00000009;
		public static final int RecyclerView_stackFromEnd = 0x0000000a;

		static {
			FontFamily = new int[] {2130903202, 2130903203, 2130903204, 2130903205, 2130903206,
					2130903207};
			FontFamilyFont = new int[] {2130903200, 2130903208, 2130903209};
			RecyclerView = new int[] {android.R.attr.orientation, android.R.attr.descendantFocusability,
					2130903194, 2130903195, 2130903196, 2130903197, 2130903198, 2130903238, 2130903299,
					2130903337, 2130903343};
		}
	}
}
