package fr.syvaria.spreadsheetlib;

public final class R
{
	public static final class attr
	{
		public static final int headerColor=0x7f0300d1;
		public static final int headerRowHeight=0x7f0300d3;
		public static final int headerTextColor=0x7f0300d4;
		public static final int headerTextSize=0x7f0300d5;
		public static final int iconPadding=0x7f0300e1;
		public static final int minFixedRowWidth=0x7f030189;
		public static final int rowHeight=0x7f0301d7;
		public static final int textColor=0x7f030225;
		public static final int textPaddingLeft=0x7f030229;
		public static final int textPaddingRight=0x7f03022a;
		public static final int textSize=0x7f03022b;
		public static final int state_down=0x7f0301fb;
		public static final int state_none=0x7f0301fc;
		public static final int state_up=0x7f0301fd;
	}
	public static final class color
	{
		public static final int grey_cell=0x7f05006a;
		public static final int header_color=0x7f05006b;
		public static final int text=0x7f0500a4;
		public static final int white=0x7f0500ab;
	}
	public static final class dimen
	{
		public static final int minFixedRowWidth=0x7f0600b8;
		public static final int rowHeight=0x7f0600ca;
		public static final int text=0x7f0600cb;
	}
	public static final class drawable
	{
		public static final int arrow_empty=0x7f070059;
		public static final int icr_arrow_down=0x7f0700a3;
		public static final int icr_arrow_selector_sort=0x7f0700a4;
		public static final int icr_arrow_up=0x7f0700a5;
	}
	public static final class id
	{
		public static final int filter=0x7f080077;
		public static final int filter_column_position=0x7f080078;
		public static final int fixed_column=0x7f08007a;
		public static final int fixed_column_header=0x7f08007b;
		public static final int item=0x7f080092;
		public static final int item_data=0x7f080093;
		public static final int item_number=0x7f080094;
		public static final int scrollViewHorizontal=0x7f0800ff;
		public static final int scrollViewHorizontalHeader=0x7f080100;
		public static final int scrollable_part=0x7f080102;
		public static final int table_header=0x7f08012f;
	}
	public static final class layout
	{
		public static final int spread_sheet_layout=0x7f0a0071;
	}
	public static final class string
	{
		public static final int app_name=0x7f0f0023;
	}


	public static final class styleable
	{
		public static final int[] IconButton=new int[]{
		0x7f0300e1, 0x7f0301fb, 0x7f0301fc, 0x7f0301fd
		};
		public static final int IconButton_iconPadding = 0;
		public static final int IconButton_state_down = 1;
		public static final int IconButton_state_none = 2;
		public static final int IconButton_state_up = 3;
		public static final int[] sheet=new int[]{
		0x7f0300d1, 0x7f0300d3, 0x7f0300d4, 0x7f0300d5,
		0x7f030189, 0x7f0301d7, 0x7f030225, 0x7f030229,
		0x7f03022a, 0x7f03022b
		};
		public static final int sheet_headerColor = 0;
		public static final int sheet_headerRowHeight = 1;
		public static final int sheet_headerTextColor = 2;
		public static final int sheet_headerTextSize = 3;
		public static final int sheet_minFixedRowWidth = 4;
		public static final int sheet_rowHeight = 5;
		public static final int sheet_textColor = 6;
		public static final int sheet_textPaddingLeft = 7;
		public static final int sheet_textPaddingRight = 8;
		public static final int sheet_textSize = 9;
	};
}
