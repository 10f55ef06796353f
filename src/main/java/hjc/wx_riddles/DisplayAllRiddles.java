/*
 * Shows a riddle collection read from the Data string-array resource on a landscape screen, after
 * a registration check. onCreate first calls Get_Cursour, which queries a content provider for a
 * record titled with the encrypted device UUID and leaves the cursor in NotePadProvider.cur.
 * CheckNote then reads that cursor, and Istryto reads the trial and permission record; an
 * unregistered result shows a dialog that ends the process. Display_Riddles_All splits the riddles
 * into parts of at most 100 and lists them as children of one expandable group. Choosing a part
 * sets the shared offset and part number, which MyAdapter.getData reads to fill the question list,
 * where each row toggles its answer.
 */
package hjc.wx_riddles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DisplayAllRiddles extends Activity {
	
	private RelativeLayout RelativeLayoutMain;
	private ExpandableListView Riddles_Title_List;
	RiddlesTitleListAdapter EList_adapter;
	private ListView Riddles_List;
	MyAdapter RiddlesList_Adapter;
	
	private Button Exit_butn;
	
	/**
	 * Size of one part. For example, 250 riddles give 3 parts holding 100, 100 and 50.
	 */
	static final int RiddlesList_AMOUNT_MAX = 100;
	static final int UI_AlignSpace = 110;
	float density;
	int densityDPI;
	float xdpi;
	float ydpi;
	/**
	 * Real screen size in pixels. getLayoutValue scales coordinates measured on the picWidth by
	 * picHeight design picture to this size.
	 */
	public int scrWidth;
	public int scrHeight;
	public int picWidth;	
	public int picHeight;

	static final int ID_RelativeLayoutMain = 0x01;
	static final int ID_Riddles_List = 0x02;
	static final int ID_Riddles_Title_List = 0x03;
	/**
	 * Scratch margins that Display_Riddles_All reuses for each view's layout params in turn.
	 */
	private int parentLeft;
	private int parentTop;
	private int parentRight;
	private int parentBottom;

	final int Solution_OFF = 0;
	final int Solution_ON = 1;
	
	/**
	 * One flag per riddle in the whole resource, indexed by absolute riddle index (part offset
	 * plus row position). It is never reset on part switches, so a shown answer stays shown when
	 * the user comes back to that part.
	 */
	private int[] Riddles_Solution_Flag;
	
	private int RiddlesPart_Amount = 0;
	private int RiddlesPart0_Num = 0;
	/**
	 * Child position of the selected part. It starts at 0, so the first part loads first, and
	 * getData and the title adapter's highlight both read it.
	 */
	private int RiddlesPart_Num = 0;
	/**
	 * Riddle count of each part. Every part holds RiddlesList_AMOUNT_MAX except a partial last
	 * one.
	 */
	private int[] Riddles_ChildList_Amount;
	
	private View RiddlesTitle_ListChildView = null;
	
	private int Display_Amount = 0;
	private int[] Riddles_Index;
	/**
	 * Absolute index of the first riddle of the selected part, equal to the sum of the counts of
	 * all earlier parts.
	 */
	private int Riddles_IndexOffset_Num = 0;
	
	public static final int Riddles_Index_ARRAY_END_FLAG = -1;
	
	private int[] BackgroundPicture = new int[]{R.drawable.p000_bg,};

	
	/**
	 * Question/Solution maps of the selected part only. MyAdapter's count and rows read it, so it
	 * must be assigned before the list gets its adapter.
	 */
	private List<Map<String, Object>> RiddlesListData;
	private String Riddle_Text;
	private String Riddle_Text_Question;
	private String Riddle_Text_Solution;

	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, because Android rejects window
		// features once content has been added.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.display_all_riddles);
        
		// Must run before any layout or text sizing, since getLayoutValue and getTextSize read the
		// screen fields set here.
		LayoutValue_Init();
		
		Display_Amount = getResources().getStringArray(R.array.Data).length;

		Riddles_Index = new int[Display_Amount];
		Riddles_Solution_Flag = new int[Display_Amount];
        // Builds an identity index and hides every answer at start.
        for(int i=0;i<Display_Amount;i++)
        {
        	Riddles_Index[i] = i;
        	Riddles_Solution_Flag[Riddles_Index[i]] = Solution_OFF;	//不显示答案
        }

        // Must precede CheckNote, which reads the cursor this call stores in NotePadProvider.cur.
        Get_Cursour();
        
        try{
        	boolean status = CheckNote();
        	if(status == true){
        		Display_Riddles_All();
        	}else{
        		openSetupDialog();
			}
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
	
    /**
     * Both the confirm button and cancelling with back end the whole process, so the dialog cannot
     * be closed back into the riddle screen.
     */
    private void openSetupDialog(){
    	
    	new AlertDialog.Builder(this)
    		.setTitle("提示")
        	.setMessage("软件未注册!")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() 
            {
                    @Override
             public void onClick(DialogInterface dialog, int which) 
                    {
                            System.exit(0);
                    }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                    @Override
            public void onCancel(DialogInterface dialog) 
                    {
                            System.exit(0);
                    }
            })
            .show();
    }
	
	public int Display_Riddles_All() 
	{
		int Amount = Display_Amount;
		
		RelativeLayoutMain = findViewById(R.id.relativeLayout0);
		Riddles_Title_List = findViewById(R.id.expandableListView1);
		Riddles_List = findViewById(R.id.listView1);
		Exit_butn = findViewById(R.id.button1);
		
        RelativeLayoutMain.setBackgroundResource(BackgroundPicture[0]);
      
        // Must run before both adapters are built. The title adapter reads EList_group and
        // EList_child, and getData reads Riddles_ChildList_Amount.
        RiddlesTitleList_initializeData();
        
        Riddles_Title_List.setAdapter(EList_adapter = new RiddlesTitleListAdapter());
        Riddles_Title_List.setOnChildClickListener(new exList_Child_ClickListener());

		// Pins the exit button to the top-right corner with scaled margins. On a 1920x1080 screen
		// the top margin is 59*1080/960 = 66 and the right margin is 59*1920/1280 = 88.
		RelativeLayout.LayoutParams ExitButn_RLParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ExitButn_RLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ExitButn_RLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parentLeft = 0;
		parentTop = getLayoutValue(59,scrHeight,picHeight);
		parentRight = getLayoutValue(59,scrWidth,picWidth);
		parentBottom = 0;
		ExitButn_RLParams.setMargins(parentLeft,parentTop,parentRight,parentBottom);
		Exit_butn.setLayoutParams(ExitButn_RLParams);
		Exit_butn.getLayoutParams().width = getLayoutValue(70,scrWidth,picWidth);
		Exit_butn.getLayoutParams().height = getLayoutValue(73,scrHeight,picHeight);
		Exit_butn.setBackgroundResource(R.drawable.exit_butn_up);
		
		Exit_butn.setOnClickListener(new Exit_butn_ClickListener());
		// The touch listener only swaps the pressed image; the click listener does the exit.
		Exit_butn.setOnTouchListener(new Exit_butn_TouchListener());
		// Shows the pressed image while the button has focus, for key navigation.
		Exit_butn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == true)
				{
					v.setBackgroundResource(R.drawable.exit_butn_down);
				} else {
					v.setBackgroundResource(R.drawable.exit_butn_up);
				}
			}
		});
		// The part list is a fixed-width column at the left, inset from the top and bottom by
		// scaled margins.
		RelativeLayout.LayoutParams RiddlesTileList_RLParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		RiddlesTileList_RLParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RiddlesTileList_RLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		RiddlesTileList_RLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RiddlesTileList_RLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parentLeft = getLayoutValue(176,scrWidth,picWidth);//LeftSpace
		parentTop = getLayoutValue(235,scrHeight,picHeight);//TopSpace
		parentRight = 0;//RightSpace
		parentBottom = getLayoutValue(154,scrHeight,picHeight);//BottomSpace
		RiddlesTileList_RLParams.setMargins(parentLeft,parentTop,parentRight,parentBottom);//LeftSpace,TopSpace,RightSpace,BottomSpace.
		RiddlesTileList_RLParams.width = getLayoutValue(240,scrWidth,picWidth);
		Riddles_Title_List.setLayoutParams(RiddlesTileList_RLParams);
		// The riddle list fills the space right of the part list, with its top and bottom aligned
		// to the part list.
		RelativeLayout.LayoutParams RiddlesList_RLParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		RiddlesList_RLParams.addRule(RelativeLayout.ALIGN_TOP, R.id.expandableListView1);
		RiddlesList_RLParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.expandableListView1);
		RiddlesList_RLParams.addRule(RelativeLayout.RIGHT_OF, R.id.expandableListView1);
		parentLeft = getLayoutValue(59,scrWidth,picWidth);
		parentTop = 0;
		parentRight = getLayoutValue(184,scrWidth,picWidth);
		parentBottom = 0;
		RiddlesList_RLParams.setMargins(parentLeft,parentTop,parentRight,parentBottom);
		Riddles_List.setLayoutParams(RiddlesList_RLParams);

			// Opens the single group so every part label is visible at once.
			Riddles_Title_List.expandGroup(0);
		//Set Adapter
		RiddlesList_Adapter = new MyAdapter(this);
		// getData reads the initial part 0 at offset 0. RiddlesListData must be set before
		// setAdapter because getCount reads it.
		RiddlesListData = RiddlesList_Adapter.getData();
		Riddles_List.setAdapter(RiddlesList_Adapter);
		
		Riddles_List.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{

				// The row position is relative to the current part, so adding the offset gives the
				// riddle's absolute index.
				int RiddleIndex = Riddles_IndexOffset_Num + position;
				if(Riddles_Solution_Flag[Riddles_Index[RiddleIndex]] == Solution_OFF)
				{
					Riddles_Solution_Flag[RiddleIndex] = Solution_ON;
				}
				else if(Riddles_Solution_Flag[RiddleIndex] == Solution_ON)
				{
					Riddles_Solution_Flag[RiddleIndex] = Solution_OFF;
				}

				// Redraws the rows so getView rebinds each button and answer from its flag.
				RiddlesList_Adapter.notifyDataSetChanged();		
			}
		});
		return Amount;
	}

    public void LayoutValue_Init()
    {
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	density  = dm.density;      
    	densityDPI = dm.densityDpi; 
    	xdpi = dm.xdpi;
    	ydpi = dm.ydpi;
    	scrWidth = dm.widthPixels;
    	scrHeight = dm.heightPixels;

    	// Size of the design picture that every layout coordinate in Display_Riddles_All is
    	// measured on.
    	picWidth = 1280;
    	picHeight = 960;
    }
    
    float getTextSize(float Size)
    {
    	// Scales a size by screen height in density-independent units, relative to 480. For
    	// example, with a height of 1080 and a density of 2: 1080*1.5/2 = 810, and 810/480 =
    	// 1.6875, so 20 becomes 33.75.
    	return (float)(Size * ((scrHeight * 1.5d / density) / 480d));
    }
    
    public int getLayoutValue(int Value,int scrValue,int picValue)
    {
    	// Integer math that multiplies before dividing, so the result truncates. For example,
    	// 176*1920/1280 = 264.
    	return (Value * scrValue / picValue);
    }
    
	List<String> EList_group;
	List<List<String>> EList_child;
    
    private void RiddlesTitleList_initializeData()
    {
    	EList_group = new ArrayList<String>();
    	EList_child = new ArrayList<List<String>>();
    	
    	// Rounds the part count up. For example, 250/100 = 2 with remainder 50 gives 3 parts.
    	int PartAmount = Display_Amount / RiddlesList_AMOUNT_MAX;
    	if(0 != Display_Amount % RiddlesList_AMOUNT_MAX)
    	{
    		PartAmount++;
    	}
    	RiddlesPart_Amount = PartAmount;
    	
    	Riddles_ChildList_Amount = new int[PartAmount];
    	
        int i = 0;
		String[] data = new String[PartAmount];
		for (i = 0; i < PartAmount; i++) 
		{
			// Part labels are numbered from 1.
			data[i] = "第 " + (i + 1) + " 辑";
			Riddles_ChildList_Amount[i] = RiddlesList_AMOUNT_MAX;
		}
		// Only a partial last part holds fewer than RiddlesList_AMOUNT_MAX riddles
		if(0 != Display_Amount % RiddlesList_AMOUNT_MAX)
		{
			Riddles_ChildList_Amount[i-1] = Display_Amount % RiddlesList_AMOUNT_MAX;
		}
	    // All part labels become the children of one group.
	    addInfo("列  表", data);
    }
    
    /**
     * Exposes one group whose children are the part labels. Each view is built fresh and
     * convertView is ignored.
     */
    class RiddlesTitleListAdapter extends BaseExpandableListAdapter
    {
    	@Override
    	 public Object getChild(int groupPosition, int childPosition)
    	 {
    	  return EList_child.get(groupPosition).get(childPosition);
    	 }
    	 @Override
    	 public long getChildId(int groupPosition, int childPosition)
    	 {
    	  return childPosition;
    	 }
    	 @Override
    	 public int getChildrenCount(int groupPosition)
    	 {
    	  return EList_child.get(groupPosition).size();
    	 }
    	 @Override
    	 public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent)
    	 {
    	  String string  = EList_child.get(groupPosition).get(childPosition);
    	  TextView ChildView_Text = getGenericView(string);
    	  // Only one group exists, so the child position alone identifies the selected part, which
    	  // is highlighted.
    	  if(childPosition==RiddlesPart_Num )
    	  {
     			ChildView_Text.setBackgroundColor(0xFFFFC90C);
     	  }
    	  return ChildView_Text;
    	 }
    	 @Override
    	 public Object getGroup(int groupPosition)
    	 {
    	  return EList_group.get(groupPosition);
    	 }
    	 @Override
    	 public long getGroupId(int groupPosition)
    	 {
    	  return groupPosition;
    	 }
    	 @Override
    	 public int getGroupCount()
    	 {
    	  return EList_group.size();
    	 }
    	 @Override
    	 public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent)   
    	 {
    	  String string = EList_group.get(groupPosition);
    	  return getGenericView(string);
    	 }
    	 /**
    	  * Text size follows getTextSize and boldness is drawn through the paint, so rows scale
    	  * with screen height.
    	  */
    	 public TextView getGenericView(String s)
    	 {
    	  AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
    	  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	  TextView text = new TextView(getApplicationContext());
    	  text.setLayoutParams(lp);
    	  text.setGravity(Gravity.CENTER);
    	  text.setTextSize(getTextSize(20.0f));
    	  text.setTextColor(0xFF603B01);
    	  text.setText(s);
    	  text.getPaint().setFakeBoldText(true);
    	  return text;
    	 }
    	 @Override
    	 public boolean hasStableIds()
    	 {
    	  return false;
    	 }
    	 @Override
    	 public boolean isChildSelectable(int groupPosition, int childPosition)
    	 {
    	  return true;
    	 }
    	}
    
    /**
     * Adds the group and its child list together, so index i of EList_group always matches index i
     * of EList_child.
     */
    private void addInfo(String g, String[] c)
    {
    	EList_group.add(g);
    	List<String> childitem = new ArrayList<String>();
    	for(int i = 0; i < c.length; ++i)
    	{
    		childitem.add(c[i]);
    	}
    	EList_child.add(childitem);
    }
    
	//Exit_butn_ClickListener
	class Exit_butn_ClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Ends the whole process rather than just finishing the activity.
			System.exit(0);
		}
	}
	
	class Exit_butn_TouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				v.setBackgroundResource(R.drawable.exit_butn_down);
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				v.setBackgroundResource(R.drawable.exit_butn_up);
			}
			// Returning false lets the click listener still receive the click.
			return false;
		}
		
	}
	
	class exList_Child_ClickListener implements ExpandableListView.OnChildClickListener
	{
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
		{
			// Sums the counts of the earlier parts. For example, choosing child 2 gives 100 + 100
			// = 200.
			Riddles_IndexOffset_Num = 0;
			for(int i = 0;i < (childPosition);i++)
			{
				Riddles_IndexOffset_Num = Riddles_IndexOffset_Num + Riddles_ChildList_Amount[i];
			}
			
			((BaseExpandableListAdapter)parent.getExpandableListAdapter()).notifyDataSetChanged();
			
			if(v!=RiddlesTitle_ListChildView)
			{
				RiddlesTitle_ListChildView = v;
			}
			
			RiddlesPart_Num = childPosition;
			
			// Reloads the riddle list on the main thread shortly after the click, once the offset
			// and part number are both set.
			myHandler.postDelayed(Load_RiddlesList_Runnable, 50);
			
			return false;
		}
	}
	
    //Handler_Runnable
    Handler myHandler = new Handler();   
    /**
     * Rebuilds the data for the selected part, invalidates the list so it is rebuilt from scratch,
     * and scrolls back to the first row.
     */
    Runnable Load_RiddlesList_Runnable=new Runnable(){

		@Override
		public void run() {
			RiddlesListData = RiddlesList_Adapter.getData();
			RiddlesList_Adapter.notifyDataSetInvalidated();
			Riddles_List.setSelection(0);
		}
    };
    
    private class MyAdapter extends BaseAdapter 
    {
    	 
		private LayoutInflater mInflater;
 
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
 
		/**
		 * Reads Riddles_ChildList_Amount[RiddlesPart_Num] strings starting at the current offset.
		 * Each string is split at its first "##", so "A##B" gives the question "A" and the
		 * solution "B".
		 */
		private List<Map<String, Object>> getData() {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			String[] strRiddlesText = getResources().getStringArray(R.array.Data);
			int SeparatorIndex;
			int RiddlesAmount;
		    RiddlesAmount = Riddles_ChildList_Amount[RiddlesPart_Num];
		    String strRiddleText;
			for (int i = 0; i < RiddlesAmount; i++) {
				strRiddleText = strRiddlesText[Riddles_IndexOffset_Num + i];
				SeparatorIndex = strRiddleText.indexOf("##");
				String strRiddleQuestionText = strRiddleText.substring(0, SeparatorIndex);
				String strRiddleSolutionText = strRiddleText.substring(SeparatorIndex + 2);

			    Map<String, Object> map = new HashMap<String, Object>();
			    map.put("Question", strRiddleQuestionText);
			    map.put("Solution", strRiddleSolutionText);
			    list.add(map);			     
			}
	
			return list;
		}
 
		@Override
		public int getCount() {
			// The row count follows the current part's data, not the whole resource.
			return RiddlesListData.size();
		}
 
		@Override
		public Object getItem(int position) {
			return position;
		}
 
		@Override
		public long getItemId(int position) {
			return position;
		}
 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{

			// Absolute riddle index used for every flag read and write in this row.
			final int RiddleIndex = Riddles_IndexOffset_Num + position;
			final String strQuestionText = (String) RiddlesListData.get(position).get("Question");
			final String strSolutionText = (String) RiddlesListData.get(position).get("Solution");
			final ViewHolder holder;
			// Inflates and sizes a row only once. Recycled rows get their views back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				
				convertView = mInflater.inflate(R.layout.list_item_1, null);
				holder.text1 = convertView.findViewById(R.id.TV_Question);
				holder.text1.setTextSize(getTextSize(12.0f));
				holder.text1.setFocusable(false);
 
				holder.B_Text2DisOnOff = convertView.findViewById(R.id.B_SolutionOnOff);
				holder.B_Text2DisOnOff.setTextSize(getTextSize(12.0f));
				holder.B_Text2DisOnOff.setFocusable(false);
				
				holder.text2 = convertView.findViewById(R.id.TV_Solution);
				holder.text2.setTextSize(getTextSize(16.0f));
				holder.text2.setFocusable(false);
 
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				
			// Row numbers restart at 1 in each part.
			holder.text1.setText((position + 1) + ".  " + strQuestionText);


			// During a press, on down or up, the button previews the opposite image. Other
			// actions, such as a move or cancel, restore the image that matches the flag.
			// Returning false lets the click still fire.
			holder.B_Text2DisOnOff.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(!(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP))
					{
						if(Riddles_Solution_Flag[RiddleIndex] == Solution_ON)
						{
							holder.B_Text2DisOnOff.setBackgroundResource(R.drawable.solution_on_butn);
							holder.text2.setText(strSolutionText);
						}
						else if(Riddles_Solution_Flag[RiddleIndex] == Solution_OFF)
						{
							holder.B_Text2DisOnOff.setBackgroundResource(R.drawable.solution_off_butn);
							holder.text2.setText("");
						}
					}
					else
					{
						if(Riddles_Solution_Flag[RiddleIndex] == Solution_ON)
						{
							holder.B_Text2DisOnOff.setBackgroundResource(R.drawable.solution_off_butn);
						}
						else if(Riddles_Solution_Flag[RiddleIndex] == Solution_OFF)
						{

							holder.B_Text2DisOnOff.setBackgroundResource(R.drawable.solution_on_butn);
						}
					}
					return false;
				}
			});
			// Toggles the flag and sets the answer text directly, without notifying the adapter.
			holder.B_Text2DisOnOff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Riddles_Solution_Flag[Riddles_Index[RiddleIndex]] == Solution_OFF)
					{
						Riddles_Solution_Flag[RiddleIndex] = Solution_ON;
						holder.text2.setText(strSolutionText);
					}
					else if(Riddles_Solution_Flag[RiddleIndex] == Solution_ON)
					{
						Riddles_Solution_Flag[RiddleIndex] = Solution_OFF;
						holder.text2.setText("");
					}
				}
			});

			// Recycled rows carry the previous row's state, so the button image and answer are
			// always rebound from this riddle's flag.
			if(Riddles_Solution_Flag[RiddleIndex] == Solution_ON)
			{
				holder.B_Text2DisOnOff.setBackgroundResource(R.drawable.solution_on_butn);
				holder.text2.setText(strSolutionText);
			}
			else if(Riddles_Solution_Flag[RiddleIndex] == Solution_OFF)
			{
				holder.B_Text2DisOnOff.setBackgroundResource(R.drawable.solution_off_butn);
				holder.text2.setText("");
			}
			return convertView;
		}
 
		class ViewHolder {
			public TextView text1;
			public Button B_Text2DisOnOff;
			public TextView text2;
		}
    }

    /**
     * Decrypted permission text. It is set by Istryto and stays null until a permission record has
     * been read.
     */
    String permissions = null;  
    /**
     * Builds a UUID from hash codes: the high 64 bits come from the ANDROID_ID hash, and the low
     * 64 bits from the device id hash shifted left 32 and ORed with the SIM serial hash.
     * Concatenating with "" turns a null value into the text "null".
     */
    public String getUUID(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        String tmDevice = ""+ tm.getDeviceId();
        String tmSerial = ""+ tm.getSimSerialNumber();
        String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
        String test_string = androidId;
        UUID deviceUuid = new UUID(test_string.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
	}
  
    // Registered when the device's record exists, the trial has not expired and the category allows it
    private boolean CheckNote()
    {
    	// Rows whose title equals the encrypted device UUID, as queried by Get_Cursour.
    	Cursor cur = NotePadProvider.cur;
    	boolean status = false;
	    try{
	    		// No matching row means the device is not registered.
	    		if(cur.moveToFirst())
	    		{
	    			// An expired trial or an unreadable permission record counts as unregistered.
	    			if(Istryto())
	    			{
	    				status = false;
	    			}
	    			else
	    			{
	    				// With no permission text the device is treated as registered. If the text
	    				// names the category word, it must also contain the study word.
	    				if(permissions != null)
	    				{
	    					if(permissions.contains("类别"))
	    					{
	    						if(permissions.contains("学习"))
	    						{
	    							status = true;
	    						}
	    						else
	    						{
	    							status = false;
	    						}
	    					}
	    					else
	    					{
	    						status = true;
	    					}
	    				}
	    				else
	    				{
	    					status = true;
	    				}
		    		}
	    		}else{
	    			status=false;
	    		}
		}catch(Exception e){
			return status;	
		}
	    return status;
	}
    
    // Returns true when a trial permission's time limit has run out or the permission record cannot be read
    boolean Istryto(){
    	String[] columns = new String[]{
    			"title",
    			"note",
    			"created",
    			"modified"
    	};
    	// Stays true only on the expired or exception paths. Every other branch sets it to false.
    	boolean flag = true;
    	try{
    		// Reads the single record titled with the permission keyword.
    		Cursor cur = managedQuery(NotePad.Notes.CONTENT_URI, columns,"title=?",new String[]{"权限"},null);
    		if(cur.moveToFirst()){
    			String note = cur.getString(cur.getColumnIndex("note"));
    			if(note != null){
    				try{
    					// If decryption fails, permissions keeps its earlier value. A null value
    					// then throws at contains, and the outer catch returns true.
    					permissions = SimpleCrypto.decrypt("mb",note);
    				}catch(Exception e){
    					e.printStackTrace();
    				
    				}
    				if(permissions.contains("试用") ){
    					int h = 0;
    					if(permissions.contains("天")){
    						// The limit number starts after a two-character prefix. For example,
    						// in "试用3天", substring(2, 3) is "3", which gives 72 hours. Text with
    						// the hour unit is taken as hours directly.
    						h = Integer.parseInt(permissions.substring(2, permissions.indexOf("天")))*24;
    					}else if(permissions.contains("小时")){
    						h = Integer.parseInt(permissions.substring(2, permissions.indexOf("小时")));
    					}
    					// Whole hours since the record's stored millisecond timestamp. For
    					// example, 5,400,000 ms gives 1.
    					long th = (System.currentTimeMillis()-Long.parseLong(cur.getString(cur.getColumnIndex("modified"))))/(3600*1000);
    					// Elapsed time below zero, with the clock before the stored time, counts
    					// as expired just like going over the limit.
    					if(th < h && th >= 0){//in limit time
    						flag = false;
    					}
    					else{//over limit time: delete the device's registration record
    						try{
    							// Recomputes the encrypted device UUID so the delete removes the
    							// same registration record that Get_Cursour looks up.
    							note = SimpleCrypto.encrypt("mb",getUUID(this));
    						}catch(Exception e){
    							e.printStackTrace();
    						}
    						getContentResolver().delete(NotePad.Notes.CONTENT_URI, "title=?", new String[]{note});
    						flag = true;
    					}
    				}
    				else{
    					// Permission text that is not a trial never expires.
    					flag = false;
    				}
    			}
    			else{
    				flag = false;
    			}
    		}
    		else{
    			flag = false;
    		}
    	}catch(Exception e){
    		// Any failure, such as an unparsable number, counts as expired.
    		flag = true;
    	}
    	return flag;
    }
    
    void Get_Cursour()
    {
    	// Only the title and note columns are needed, because CheckNote only checks whether a row
    	// exists.
    	String[] columns = new String[]{
    			"title",
    			"note"	
    	};
    	String encrypt = "";
    	String test_encrypt = getUUID(this);
    	try{
    			encrypt = SimpleCrypto.encrypt("mb",test_encrypt);
    	}catch(Exception e){
    		    e.printStackTrace();
    	}
    
    	// The cursor is kept in a static field for CheckNote to read. managedQuery ties its
    	// lifecycle to this activity.
    	NotePadProvider.cur = managedQuery(NotePad.Notes.CONTENT_URI,columns,"title=?",new String[]{encrypt},null);
    }
}
