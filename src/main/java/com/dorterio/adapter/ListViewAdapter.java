/*
 * Builds the rows of a questionnaire list, one per string, each split on '*' into a title and its
 * options. Most rows become single-choice radio rows whose checked option id is kept as text in
 * arrayList by row; a few fixed rows, chosen by index, become multi-choice checkbox rows that
 * toggle flags in arrayList2, arrayList6 or arrayList7 by option id. The lists are static, so
 * answers outlive the row views and can be read without the adapter; the constructor resets them
 * for the chosen index, and getView restores each row's checks from them.
 */
package com.dorterio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorterio.activity.R;
import com.dorterio.utility.DeallocateDrawable;
import com.dorterio.utility.TemplateDBtoMap;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] strings;
	/**
	 * With 2, row 6 is multi-choice; with any other value, rows 6 and 7 are.
	 */
	private int index;
	/**
	 * arrayList keeps the checked option id as text for each position. arrayList2 flags options of
	 * position 6 (question 7) for index 2, and arrayList6 and arrayList7 do the same for positions
	 * 6 and 7 (questions 7 and 8) for index 1.
	 */
	public static ArrayList<String> arrayList=new ArrayList<String>();
	public static ArrayList<Boolean> arrayList2=new ArrayList<Boolean>();

	public static ArrayList<Boolean> arrayList6=new ArrayList<Boolean>();
	public static ArrayList<Boolean> arrayList7=new ArrayList<Boolean>();
	private Context context;
	public ListViewAdapter (Context context,String[] strings,int index) {
		inflater=LayoutInflater.from(context);
		this.strings=strings;
		this.context=context;
		this.index=index;
		TemplateDBtoMap.clear(context);
		initAnswerLists();
	}

	/**
	 * Sizes the lists so get and set stay in range: index 1 gives 14 answer slots and 10 flags
	 * each for rows 6 and 7; index 2 gives 10 answer slots and 11 flags for row 6. So strings may
	 * hold at most 14 or 10 entries, and a checkbox row at most 9 or 10 options, as option ids
	 * start at 1. Empty text marks an unanswered row, since it matches no option id. Other index
	 * values leave the lists as they were.
	 */
	private void initAnswerLists() {
		System.out.println("------------------");
		if(index==1){
			arrayList.clear();
			arrayList6.clear();
			arrayList7.clear();
			for(int i=0;i<14;i++){
				arrayList.add("");
			}
			for(int i=0;i<10;i++){
				arrayList6.add(false);
			}
			for(int i=0;i<10;i++){
				arrayList7.add(false);
			}
		}
		if(index==2){
			arrayList.clear();
			arrayList2.clear();
			for(int i=0;i<11;i++){
				arrayList2.add(false);
			}
			for(int i=0;i<10;i++){
				arrayList.add("");
			}
		}
	}
	public class ViewHolder{
		private TextView titleTextView;
		private RadioGroup group;
	}
	@Override
	public int getCount() {
		return strings.length;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so checks come only from
		// the static lists.
		final ViewHolder holder=new ViewHolder();
		convertView=inflater.inflate(R.layout.questionnaire_item_layout,null);
		holder.titleTextView=(TextView)convertView.findViewById(R.id.question_textView);
		holder.group=(RadioGroup)convertView.findViewById(R.id.radioGroup);
		convertView.setTag(holder);
		// The pattern [*] matches a literal asterisk. Example: "Q*A*B" gives title Q and options A
		// and B with ids 1 and 2.
		String[] strs=strings[position].split("[*]");
		holder.group.removeAllViews();
		if(index==2){
			if(position==6){
				for(int i=0;i<strs.length;i++){
					if(i==0){
						holder.titleTextView.setText(strs[0]);
					}else{
						final CheckBox checkBox=new CheckBox(context);
						// The option's position becomes its view id, so the click listener can use
						// v.getId() as the flag index.
						checkBox.setId(i);
						checkBox.setButtonDrawable(R.drawable.setting_checkbox_style);
						if(arrayList2.get(i)){
							checkBox.setChecked(true);
						}
						checkBox.setText(strs[i]);
						checkBox.setPadding(60, 0, 0, 0);
						checkBox.setTextColor(context.getResources().getColor(R.color.yellow_orange));
						checkBox.setTextSize(14);
						checkBox.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if(!arrayList2.get(v.getId())){
									arrayList2.set(v.getId(), true);
								}else{
									arrayList2.set(v.getId(), false);
								}
							}
						});
						// A RadioGroup does not track CheckBoxes, so their state is kept only by the
						// click listener.
						holder.group.addView(checkBox, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
				}
			}else{
				for(int i=0;i<strs.length;i++){
					if(i==0){
						holder.titleTextView.setText(strs[0]);
					}else{
						RadioButton radioButton=new RadioButton(context);
						// Ids restart at 1 in each row; they only need to be unique within this
						// group.
						radioButton.setId(i);
						radioButton.setButtonDrawable(R.drawable.setting_checkbox_style);
						if(arrayList.get(position)!=null){
							// A stored "2" checks the second option; it is checked before addView
							// so the group takes it as its checked button.
							if(String.valueOf(i).equals(arrayList.get(position))){
								radioButton.setChecked(true);
							}
						}else
							radioButton.setChecked(false);
						radioButton.setText(strs[i]);
						radioButton.setPadding(60, 0, 0, 0);
						radioButton.setTextColor(context.getResources().getColor(R.color.yellow_orange));
						radioButton.setTextSize(14);
						holder.group.addView(radioButton,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					}
				}
			}
		}else{
			if(position==6||position==7){
				for(int i=0;i<strs.length;i++){
					if(i==0){
						holder.titleTextView.setText(strs[0]);
					}else{
						final CheckBox checkBox=new CheckBox(context);
						checkBox.setId(i);
						checkBox.setButtonDrawable(R.drawable.setting_checkbox_style);
						if(position==6&&arrayList6.get(i)){
							checkBox.setChecked(true);
						}
						if(position==7&&arrayList7.get(i)){
							checkBox.setChecked(true);
						}
						checkBox.setText(strs[i]);
						checkBox.setPadding(60, 0, 0, 0);
						checkBox.setTextSize(14);
						checkBox.setTextColor(context.getResources().getColor(R.color.yellow_orange));
						checkBox.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// position is final and captured, so each checkbox toggles the
								// flag list of its own row.
								if(position==6){
									if(!arrayList6.get(v.getId())){
										System.out.println("-------------");
										arrayList6.set(v.getId(), true);
									}else{
										arrayList6.set(v.getId(), false);
									}
								}
								if(position==7){
									if(!arrayList7.get(v.getId())){
										System.out.println("=================");
										arrayList7.set(v.getId(), true);
									}else{
										arrayList7.set(v.getId(), false);
									}
								}
							}
						});
						holder.group.addView(checkBox, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
				}
			}else{
				for(int i=0;i<strs.length;i++){
					if(i==0){
						holder.titleTextView.setText(strs[0]);
					}else{
						RadioButton radioButton=new RadioButton(context);
						radioButton.setId(i);
						radioButton.setButtonDrawable(R.drawable.setting_checkbox_style);
						if(arrayList.get(position)!=null){
							if(String.valueOf(i).equals(arrayList.get(position))){
								radioButton.setChecked(true);
							}
						}else
							radioButton.setChecked(false);
						radioButton.setText(strs[i]);
						radioButton.setPadding(60, 0, 0, 0);
						radioButton.setTextSize(14);
						radioButton.setTextColor(context.getResources().getColor(R.color.yellow_orange));
						radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						holder.group.addView(radioButton,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					}
				}
			}
			holder.group.invalidate();
		}
		// Attached after the options are added, so restoring a checked button does not fire it.
		// Choosing option 3 on row 4 stores "3" at arrayList index 4.
		holder.group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				arrayList.set(position, String.valueOf(checkedId));
			}
		});
		return convertView;
	}
	/**
	 * A null view is skipped; otherwise it goes to DeallocateDrawable.deallocateDrawable before it
	 * leaves the flipper.
	 */
	public void removePreviousChildView(ViewFlipper viewFlipper,View view){
		if(view!=null){
			DeallocateDrawable.deallocateDrawable(view);
			viewFlipper.removeView(view);
		}
	}
}
