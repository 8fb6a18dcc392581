/*
 * Shows a grid of symptoms for the user to tick, then works out which one or two of 15 groups
 * match best. Ticks are stored as 1 or 0 in int_physique by grid position. When the button is
 * pressed, gv_item counts how many ticked symptoms appear in each group's list, drops groups with
 * fewer than two hits and picks the two highest. The chosen group indices and their diagnosis text
 * are saved with SavePara, and then ACT_TestResult is started.
 */
package fly.secret.holiday.model.myholiday.view.Physique;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.Adapter_Physique;
import fly.secret.holiday.common.J_String;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.BaseActivity;

/**
 * 体质测试：根据勾选的症状统计各体质的命中项数
 */

public class ACT_PhysiqueTest_2 extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private GridView gridview_cs;
	/**
	 * Symptom texts shown in the grid; their order gives the positions used by int_physique and by
	 * G_Result.
	 */
	private String[] physique = J_String.PHYSIQUE;
	private Button physique_bt ;
	private Adapter_Physique adapter;
	private String str_1;
	private String str_2;
	
	private int[] medium = new int[15];//命中两项及以上的体质计数
	private int[] int_physique = new int[physique.length];//选择的几项.
	private int[] int_medium = new int[15];//相同 重复的项
	/**
	 * Indices into medium of the best and second-best group; Logic sets them before the result is
	 * saved.
	 */
	private int topGroup = 0, secondGroup = 0;
	
	@Override
	public int getLayout() {
		return R.layout.act_physique;
	}
	
	@Override
	public void initTitle() {
		super.initTitle();
	}
	
	@Override
	public String getTitleText() {
		return "体质测试";
	}
	
	@Override
	public void InitView() {
		super.InitView();
		physique_bt = (Button) findViewById(R.id.button1);
		physique_bt.setOnClickListener(this);
		gridview_cs = (GridView) findViewById(R.id.physique_gridview);
		adapter = new Adapter_Physique(this,physique);
		gridview_cs.setAdapter(adapter);
		gridview_cs.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.button1:
			// Logic must run first, because it fills medium, topGroup and secondGroup, which the
			// branch below reads.
			new gv_item().Logic();
			Intent intent = new Intent(ACT_PhysiqueTest_2.this,ACT_TestResult.class);
			// When the top two counts are equal, both indices are saved and passed on. Otherwise
			// only topGroup is saved, and "100" is stored under "testresult2". "testresult" holds the
			// diagnosis text that the home screen and the plan show.
			if(medium[topGroup] == medium[secondGroup]){
				// With no ticks every count is 0, so the two counts are equal and indices 0 and 1
				// are both saved.
				SavePara.Save(getApplicationContext(), "testresult1", topGroup+"");
				SavePara.Save(getApplicationContext(), "testresult2", secondGroup+"");
				SavePara.Save(getApplicationContext(), "testresult", J_String.PHYSIQUE_DIAGNOSE[topGroup] + J_String.PHYSIQUE_DIAGNOSE[secondGroup]);
				intent.putExtra("m1", topGroup);
				intent.putExtra("m2", secondGroup);
			}else{
				SavePara.Save(getApplicationContext(), "testresult1", topGroup+"");
				SavePara.Save(getApplicationContext(), "testresult2", "100");
				SavePara.Save(getApplicationContext(), "testresult", J_String.PHYSIQUE_DIAGNOSE[topGroup]);
			}
			startActivity(intent);
			break;
		}
		// int_medium gets a fresh zeroed array after every click, so the next Logic counts the
		// current ticks from zero instead of adding to the last run. medium needs no reset,
		// because Logic overwrites every entry.
		int_medium = new int[15];//相同 重复的项
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onItemClick(AdapterView<?> ad, View view, int position,
			long ids) {
		CheckBox cb = (CheckBox)view.findViewById(R.id.checkBox1);
		// Flipping the checkbox here lets a tap anywhere on the cell toggle it, and the new state
		// is then copied into int_physique.
		cb.setChecked(!cb.isChecked());
		Log.e("TAGSS", "************position = **************"+cb.isChecked());
		int_physique[position] = cb.isChecked()?1:0;
	}
	
	private class gv_item {
		
		/**
		 * 分析以及逻辑处理
		 */
		private void Logic() {
			// G_Result adds into int_medium, so the counts are right only if int_medium is zero
			// before this run.
			G_Result();
			for (int i = 0; i < int_medium.length; i++) {
				// Only groups with two or more checked symptoms count.
				medium[i] = int_medium[i] >= 2 ? int_medium[i] : 0;
			}
			// topGroup is the group with the most, secondGroup the next; on equal counts the earlier group comes first.
			topGroup = 0;
			secondGroup = 1;
			// Example: counts [1, 3, 0, 3] become [0, 3, 0, 3] after the filter. At i = 1 group 1
			// takes the top and group 0 moves to second; at i = 3 the count of 3 beats group 0's
			// 0. So topGroup is 1 and secondGroup is 3.
			for (int i = 1; i < medium.length; i++) {
				if(medium[i] > medium[topGroup]){
					secondGroup = topGroup;
					topGroup = i;
				}else if(i != secondGroup && medium[i] > medium[secondGroup]){
					secondGroup = i;
				}
			}
		}
		
		/**
		 * 计算多体质的结果,体质结果存储在int_medium
		 */
		private void G_Result(){
			// For each ticked symptom, every equal entry in a group's list adds one to that
			// group's count. A text listed twice in one group therefore counts twice, and a text
			// found in several groups counts in each of them.
			for (int i = 0; i < physique.length; i++) {
				if(int_physique[i] == 1){
					for (int j = 0; j < J_String.PHYSIQUE_1_0.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_1_0[j])){
							int_medium[0]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_1_1.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_1_1[j])){
							int_medium[1]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_1_2.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_1_2[j])){
							int_medium[2]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_2_0.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_2_0[j])){
							int_medium[3]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_2_1.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_2_1[j])){
							int_medium[4]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_2_2.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_2_2[j])){
							int_medium[5]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_3_0.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_3_0[j])){
							int_medium[6]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_3_1.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_3_1[j])){
							int_medium[7]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_3_2.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_3_2[j])){
							int_medium[8]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_4_0.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_4_0[j])){
							int_medium[9]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_4_1.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_4_1[j])){
							int_medium[10]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_4_2.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_4_2[j])){
							int_medium[11]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_5_0.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_5_0[j])){
							int_medium[12]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_5_1.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_5_1[j])){
							int_medium[13]++;
						}
					}
					for (int j = 0; j < J_String.PHYSIQUE_5_2.length; j++) {
						if(physique[i].equals(J_String.PHYSIQUE_5_2[j])){
							int_medium[14]++;
						}
					}
				}
			}
		}
	}

}
