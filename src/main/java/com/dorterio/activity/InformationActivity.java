/*
 * Runs a two-level feedback screen: a main menu whose two entries each open a survey intro page,
 * and a start button that swaps in a question list whose footer submits the answers. Every page is
 * inflated and pushed into one of two ViewFlippers (the outer one for the page, the inner one for
 * the intro and list steps). The answers live in static lists on ListViewAdapter, which the
 * validators and submit listeners read. The flags isIn, isTwo and isAware record how deep the user
 * went, so back steps up one level at a time.
 */
package com.dorterio.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dorterio.adapter.ListViewAdapter;
import com.dorterio.constant.constant;
import com.dorterio.utility.BaseActivity;
import com.dorterio.utility.Control;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InformationActivity extends BaseActivity {
	private ImageView backImageView;
	private TextView feedbackTextView;
	private View questionnaireView,questionnaireView2;
	private ViewFlipper feedbackFlipper;
	private View childView,satisfactionView;
	private ViewFlipper satisfactionFlipper;
	private LayoutInflater inflater;
	private Button startButton;
	private TextView introduceTextView;
	/**
	 * Set when either survey intro is opened, so back returns to the main menu.
	 */
	private boolean isIn = false;
	/**
	 * Set when the satisfaction question list is shown, so back returns to its intro page.
	 */
	private boolean isTwo = false;
	/**
	 * Set when the product question list is shown, so back returns to its intro page.
	 */
	private boolean isAware = false;
	private ListView questionnaireListView;
	private ListViewAdapter listViewAdapter;
	private String[] listData;
	/**
	 * Scratch list reused by the validators to count unchecked options.
	 */
	private ArrayList<Boolean> bs;
	private RadioButton radioButton;
	/**
	 * True only while the footer's radio0 is checked; sent as Gender "0", otherwise "1".
	 */
	private boolean choose;
	private EditText phoneEditText,nameEditText,noEditText,pfrEditText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Obtained before initView because showMainView inflates through it.
		inflater = getLayoutInflater();
		setContentView(R.layout.information_layout);
		initView();
	}
	
	private void initView(){
		backImageView = (ImageView) findViewById(R.id.back_imageView);
		feedbackTextView = (TextView) findViewById(R.id.feedback_textView);
		feedbackFlipper = (ViewFlipper) findViewById(R.id.feedback_viewFlipper);
		backImageView.setOnClickListener(onClick);
		showMainView();
	}
	
	private void showMainView(){
		feedbackTextView.setText("信息反馈");
		// The previously added page is passed in before a new one is added to the flipper.
		removePreviousChildView(feedbackFlipper, childView);
		childView = inflater.inflate(R.layout.information_item_layout, null);
		feedbackFlipper.addView(childView);
		feedbackFlipper.showNext();
		// Looked up on the activity, so these resolve only after childView has been added to the
		// flipper above.
		questionnaireView = findViewById(R.id.questionnaire_layout);
		questionnaireView2 = findViewById(R.id.questionnaire_layout1);
		questionnaireView.setOnClickListener(onClick);
		questionnaireView2.setOnClickListener(onClick);
	}
	
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_imageView:
				toback();
				break;
			case R.id.questionnaire_layout:
				initAware();
				break;
			case R.id.questionnaire_layout1:
				initSatisfaction();
				break;
			// The start button on either intro page leads here; the list replaces the intro in the
			// inner flipper.
			case R.id.start_button:
				satisfactionView = inflater.inflate(R.layout.questionnaire_list_layout, null);
				satisfactionFlipper.addView(satisfactionView);
				satisfactionFlipper.showNext();
				questionnaireListView = (ListView) satisfactionView.findViewById(R.id.question_listView);
				// the title tells which survey was opened
				if (feedbackTextView.getText().toString().equals("保险产品调研")) {
					setDataAware();
				}else {
					setDataQuestionnaire();
				}
				break;
			}
		}
	};
	
	private View.OnClickListener submitOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (checkTrue()) {
				// Answers are sent as query parameters of a GET URL built from the server
				// constant.
				String outputString = "http://"+constant.SERVER+":8030/web/mobile/questionhelper2.aspx?";
				String string;
				for (int i = 0; i < ListViewAdapter.arrayList.size(); i++) {
					// questions 7 and 8 are multiple choice
					if (i==6) {
						string = "Q7=";
						for (int j = 0; j < ListViewAdapter.arrayList6.size(); j++) {
							// Each checked option adds its index minus one, with no separator;
							// with options 2 and 4 checked this gives "Q7=13".
							if (ListViewAdapter.arrayList6.get(j)==true) {
								string+=j-1;
							}
						}
						outputString = outputString+string+"&";
					}else if (i==7) {
						string = "Q8=";
						bs = new ArrayList<Boolean>();
						for (int j = 0; j < ListViewAdapter.arrayList7.size(); j++) {
							if (ListViewAdapter.arrayList7.get(j)==true) {
								string+=j-1;
							}
						}
						outputString = outputString+string+"&";
					}else {
						// The last question gets no trailing "&"; the stored answer is
						// decremented, so a stored "3" is sent as 2.
						if (i == ListViewAdapter.arrayList.size()-1) {
							outputString = outputString+"Q"+String.valueOf(i+1)+"="+(Integer.valueOf(ListViewAdapter.arrayList.get(i))-1);							
						}else {
							outputString = outputString+"Q"+String.valueOf(i+1)+"="+(Integer.valueOf(ListViewAdapter.arrayList.get(i))-1)+"&";
						}
					}
				}
				// The finished URL is handed to Control, which performs the request.
				Control control = new Control(outputString, InformationActivity.this);
				control.executeControl();
				
			}
		}
	};
	
	/**
	 * Stops at the first unanswered question, shows which one in a toast and returns false; true
	 * only when every question has an answer.
	 */
	private boolean checkTrue(){
		for (int i = 0; i < ListViewAdapter.arrayList.size(); i++) {
			if (i==6) {
				bs = new ArrayList<Boolean>();
				for (int j = 0; j < ListViewAdapter.arrayList6.size(); j++) {
					System.out.println(ListViewAdapter.arrayList6.get(j));
					if (ListViewAdapter.arrayList6.get(j)==false) {
						bs.add(ListViewAdapter.arrayList6.get(j));
					}
				}
				// All options unchecked counts as unanswered; an empty option list also matches
				// here (0 equals 0) and fails.
				if (bs.size() == ListViewAdapter.arrayList6.size()) {
					Toast.makeText(InformationActivity.this, "第7题未选择", Toast.LENGTH_SHORT).show();
					return  false;
				}
			}else if (i==7) {
				bs = new ArrayList<Boolean>();
				for (int j = 0; j < ListViewAdapter.arrayList7.size(); j++) {
					if (ListViewAdapter.arrayList7.get(j)==false) {
						bs.add(ListViewAdapter.arrayList7.get(j));
					}
				}
				if (bs.size() == ListViewAdapter.arrayList7.size()) {
					Toast.makeText(InformationActivity.this, "第8题未选择", Toast.LENGTH_SHORT).show();
					return  false;
				}
			}else {
				// Single-choice answers use the empty string for "not answered".
				if (ListViewAdapter.arrayList.get(i).equals("")) {
					Toast.makeText(InformationActivity.this, "第"+String.valueOf(i+1)+"题未选择", Toast.LENGTH_SHORT).show();
					return  false;
				}
			}
		}
		return true;
	}
	
	public boolean isEmail(String email){
		 String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";  
		        
		        Pattern p = Pattern.compile(str);  
		        
		        Matcher m = p.matcher(email);  
		        
		        return m.matches();  
	}
	
	
	private View.OnClickListener comOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (check()) {
				// The satisfaction survey posts form fields instead of building a query string;
				// its multiple-choice question 7 reads arrayList2.
				HashMap<String, String> params = new HashMap<String, String>();
				for (int i = 0; i < ListViewAdapter.arrayList.size(); i++) {
					if (i==6) {
						
						String string = "";
						for (int j = 0; j < ListViewAdapter.arrayList2.size(); j++) {
							if (ListViewAdapter.arrayList2.get(j)==true) {
								// Same index-minus-one encoding as the product survey: options 1
								// and 3 checked give "02".
								string+=j-1;
							}
						}
						params.put("Q7", string);
					}else {
						params.put("Q"+String.valueOf(i+1), ""+(Integer.valueOf(ListViewAdapter.arrayList.get(i))-1));
					}
				}
				// Blank text fields are sent as the literal string "null" rather than omitted.
				if (nameEditText.getText().toString().trim().equals("")) {
					params.put("Name", "null");
				}else {
					params.put("Name", nameEditText.getText().toString().trim());					
				}
				
				
				
				if (phoneEditText.getText().toString().trim().equals("")) {
					params.put("Phone", "null");
				}else {
					params.put("Phone", phoneEditText.getText().toString().trim());
				}
				if (choose) {
					params.put("Gender", "0"); 
				}else {
					params.put("Gender", "1");
				}
				
				if (pfrEditText.getText().toString().trim().equals("")) {
					params.put("Satisfied", "null");
				}else{
					params.put("Satisfied", pfrEditText.getText().toString().trim());
				}
				
				if (noEditText.getText().toString().trim().equals("")) {
					params.put("Discontent", "null");
				}else{
					params.put("Discontent", noEditText.getText().toString().trim());
				}
				FastHttp.ajax("http://"+constant.SERVER+":8030/web/mobile/questionhelper.aspx", params,
						new AjaxCallBack() {
					
					@Override
					public void callBack(ResponseEntity response) {
						// Status 0 is reported as success; any other status shows a failure toast.
						switch (response.getStatus()) {
						case 0:
							Toast.makeText(InformationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
							break;

						default:
							Toast.makeText(InformationActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
							break;
						}
						
					}
				});
			}
		}
	};
	
	/**
	 * Same rules as checkTrue, but only question 7 is multiple choice and it reads arrayList2.
	 */
	private boolean check(){
		for (int i = 0; i < ListViewAdapter.arrayList.size(); i++) {
			if (i==6) {
				bs = new ArrayList<Boolean>();
				for (int j = 0; j < ListViewAdapter.arrayList2.size(); j++) {
					if (ListViewAdapter.arrayList2.get(j)==false) {
						bs.add(ListViewAdapter.arrayList2.get(j));
					}
				}
				if (bs.size() == ListViewAdapter.arrayList2.size()) {
					Toast.makeText(InformationActivity.this, "第7题未选择", Toast.LENGTH_SHORT).show();
					return  false;
				}
			}else {
				if (ListViewAdapter.arrayList.get(i).equals("")) {
					Toast.makeText(InformationActivity.this, "第"+String.valueOf(i+1)+"题未选择", Toast.LENGTH_SHORT).show();
					return  false;
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Adapter mode 1 selects the product question layout; its footer holds only the submit button
	 * wired to submitOnClick.
	 */
	private void setDataAware(){
		isAware = true;
		listData = getResources().getStringArray(R.array.awareanswers);
		listViewAdapter = new ListViewAdapter(InformationActivity.this, listData, 1);
		View footerView = inflater.inflate(R.layout.submit_button, null);
		Button submitButton = (Button) footerView.findViewById(R.id.submit_button);
		submitButton.setOnClickListener(submitOnClick);
		// The footer is added before setAdapter, the order older ListView versions require.
		questionnaireListView.addFooterView(footerView);
		questionnaireListView.setAdapter(listViewAdapter);
	}
	
	private void setDataQuestionnaire() {
		isTwo = true;
		// Resets gender to "1" each time the list is rebuilt, matching a fresh radio group.
		choose = false;
		listData = getResources().getStringArray(R.array.questionanswers);
		listViewAdapter = new ListViewAdapter(InformationActivity.this, listData,2);
		View footerView = inflater.inflate(R.layout.footer_layout, null);
		Button comButton = (Button) footerView.findViewById(R.id.com_button);
		RadioGroup radioGroup = (RadioGroup) footerView.findViewById(R.id.write_radioGroup);
		radioButton = (RadioButton) footerView.findViewById(R.id.radio0);
		phoneEditText = (EditText) footerView.findViewById(R.id.phone_editText);
		nameEditText = (EditText) footerView.findViewById(R.id.name_editText);
		pfrEditText = (EditText) footerView.findViewById(R.id.pfr_editText);
		noEditText = (EditText) footerView.findViewById(R.id.no_editText);
		// The checked id is compared with radio0's id, so any other button in the group maps to
		// choose = false.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println(checkedId+"--------"+radioButton.getId());
				if (checkedId==radioButton.getId()) {
					choose = true;
				}else {
					choose = false;
				}
			}
		});
		comButton.setOnClickListener(comOnClick);
		questionnaireListView.addFooterView(footerView);
		questionnaireListView.setAdapter(listViewAdapter);
	}
	
	
	/**
	 * Rebuilds the outer page and a fresh intro page in the inner flipper, then wires the start
	 * button to onClick.
	 */
	private void initAware() {
		removePreviousChildView(feedbackFlipper, childView);
		removePreviousChildView(satisfactionFlipper, satisfactionView);
		isIn = true;
		feedbackTextView.setText("保险产品调研");
		childView = inflater.inflate(R.layout.satisfaction_layout, null);
		feedbackFlipper.addView(childView);
		feedbackFlipper.showNext();
		satisfactionFlipper = (ViewFlipper) childView.findViewById(R.id.satisfaction_viewFlipper);
		satisfactionView = inflater.inflate(R.layout.questionnaire_item_layout1, null);
		satisfactionFlipper.addView(satisfactionView);
		satisfactionFlipper.showNext();
		introduceTextView = (TextView) satisfactionView.findViewById(R.id.introduce_textView);
		introduceTextView.setText(R.string.product);
		startButton = (Button) satisfactionView.findViewById(R.id.start_button);
		startButton.setOnClickListener(onClick);
	}
	
	/**
	 * Same steps as initAware with the satisfaction title and intro text; that title is what the
	 * start button later tests against.
	 */
	private void initSatisfaction(){
		isIn = true;
		removePreviousChildView(feedbackFlipper, childView);
		removePreviousChildView(satisfactionFlipper, satisfactionView);
		feedbackTextView.setText("客户满意度调查");
		childView = inflater.inflate(R.layout.satisfaction_layout, null);
		feedbackFlipper.addView(childView);
		feedbackFlipper.showNext();
		satisfactionFlipper = (ViewFlipper) childView.findViewById(R.id.satisfaction_viewFlipper);
		satisfactionView = inflater.inflate(R.layout.questionnaire_item_layout1, null);
		satisfactionFlipper.addView(satisfactionView);
		satisfactionFlipper.showNext();
		introduceTextView = (TextView) satisfactionView.findViewById(R.id.introduce_textView);
		introduceTextView.setText(R.string.survey);
		startButton = (Button) satisfactionView.findViewById(R.id.start_button);
		startButton.setOnClickListener(onClick);
	}
	
	
	/**
	 * Order matters: the list flags are tested before isIn, so from a list back leads to its intro
	 * page (isIn stays set), then to the main menu, and only then finishes the activity.
	 */
	private void toback(){
		if (isTwo) {
			initSatisfaction();
			isTwo = false;
		}else if (isAware) {
			initAware();
			isAware = false;
		}
		else if (isIn) {
			initView();
			isIn = false;
		}else {
			this.finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toback();	
			return true;
		}
		return false;
	}

}
