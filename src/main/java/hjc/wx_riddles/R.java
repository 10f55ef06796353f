package hjc.wx_riddles;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int exit_butn_down=0x7f020000;
		public static final int exit_butn_up = 0x7f020001;
		public static final int ic_action_search = 0x7f020002;
		public static final int ic_launcher = 0x7f020003;
		public static final int list_line = 0x7f020004;
		public static final int p000_bg = 0x7f020005;
		public static final int solution_off_butn = 0x7f020006;
		public static final int solution_on_butn = 0x7f020007;
		

	}

	public static final class id {
		public static final int B_SolutionOnOff = 0x7f080005;
		public static final int TV_Question = 0x7f080004;
		public static final int TV_Solution = 0x7f080006;
		public static final int button1 = 0x7f080003;
		public static final int expandableListView1 = 0x7f080002;
		public static final int listView1 = 0x7f080001;
		public static final int menu_settings = 0x7f080007;
		public static final int relativeLayout0 = 0x7f080000;
		
	}

	public static final class layout {

		public static final int display_all_riddles = 0x7f030000;
		public static final int list_item_1 = 0x7f030001;

	}

	public static final class menu {
		public static final int activity_main = 0x7f070000;
	}

	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int next_question = 0x7f050002;
		public static final int last_question = 0x7f050001;
		public static final int LookSuccess = 0x7f050005;
		public static final int error = 0x7f050008;
		public static final int right = 0x7f050009;
		public static final int menu_settings = 0x7f05000a;
		public static final int menu_exit = 0x7f05000b;
		public static final int title_activity_main = 0x7f05000c;
		public static final int title_activity_p002 = 0x7f05000d;
		public static final int Exit = 0x7f05000e;
		public static final int B_SolutionOnOff_Text = 0x7f05000f;
		
		public static final int solution = 0x7f050003;
		public static final int all_question_and_solution = 0x7f050004;
		public static final int LookCollection = 0x7f050006;
		public static final int collection = 0x7f050007;
		

	}

	public static final class style {
        public static final int AppTheme = 0x7f060000;
        public static final int MyTheme_NoTitleBar_CustomBackground = 0x7f060001;
	}
	public static final class array
    {
        public static final int Data = 0x7f040000;
    }
}
