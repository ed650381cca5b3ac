/*
 * Lets the user pick a city from an alphabetically sorted list with a letter side bar. The list
 * arrives as the "citylist" extra. When it is empty and "flag" is 2, it is parsed instead from the
 * bundled citylist.txt. buildLetterIndex turns the cities' first letters into the side bar's
 * sections, and the list is then sorted and bound to CityListAdapter, with SideBarTouchListener
 * and CityItemClickListener handling touches.
 */
package com.android.icredit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.icredit.adapter.CityListAdapter;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.util.CityParser;
import com.android.icredit.util.NetworkUtils;
import com.android.icredit.view.SideBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择城市界面
 */
public class SelectCityActivity extends Activity {
	
	/**选择城市列表**/
	private List<NewCityVO> cities;
	/**城市列表控件**/
	ListView listView;
	/**城市列表的适配器**/
	CityListAdapter cityAdapter;
	/**右侧字母导航条**/
	private SideBar sideBar;
	/**对话框**/
	private TextView dialogText;
	/**返回**/
	private LinearLayout backLayout;
	
	/**首字母集合**/
	private String[] sectionLetters;
	
	/**统计页面名称**/
	private final String tag="SelectProvince";
	
	/**首字母集合**/
	private Set<String> letterSet=new HashSet<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_province);
		cities=(List<NewCityVO>)getIntent().getSerializableExtra("citylist");
		int flag = getIntent().getIntExtra("flag", 0);
		//没有城市列表缓存
		if(cities.size()==0&&flag==2){
			loadCitiesFromAsset();
		}
			
		// Must run after the asset fallback so the letters come from the final list, and before
		// setLetters.
		buildLetterIndex();
		listView=(ListView)findViewById(R.id.lv_city_province);
		sideBar=(SideBar)findViewById(R.id.sb_menu_bar);
		sideBar.setLetters(sectionLetters);
		dialogText=(TextView)findViewById(R.id.tv_province_dialog);
		backLayout=(LinearLayout)findViewById(R.id.ll_select_back);
		backLayout.setOnClickListener(new SelectCityBackClickListener(this));
		// Sorting uses NewCityVO's own compareTo order.
		Collections.sort(cities);
		cityAdapter=new CityListAdapter(cities,this);
		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(itemClickListener);
		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(this));
		sideBar.setTextView(dialogText);
	}
	
	
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart( tag );
        MobclickAgent.onResume( this );
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd( tag );
        MobclickAgent.onPause( this );
	}
	
	/**
	 * 子项点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener=new CityItemClickListener(SelectCityActivity.this);
	
	/**
	 * 加载assets目录下的城市列表缓存文件
	 */
	private void loadCitiesFromAsset(){
		String json=NetworkUtils.readText(SelectCityActivity.this, "citylist.txt");
		cities=CityParser.parseCities(json);
	}
	
	/**
	 * 构建索引页
	 */
	private void buildLetterIndex(){
		for(NewCityVO city:cities){
			// Only the first character is kept, and the set drops repeats; each city needs a
			// non-empty first letter or substring throws.
			letterSet.add(city.getFirstLetter().substring(0,1));
		}
		List<String> letterList=new ArrayList<String>();
		letterList.addAll(letterSet);
		Collections.sort(letterList);
		// Sized one larger than the list so toArray fills this array in place; for letters {B, S}
		// the result ends as ["B", "S", ""].
		sectionLetters=new String[letterList.size()+1];
		sectionLetters=letterList.toArray(sectionLetters);
		// toArray puts null in the spare slot, and this line replaces it with an empty string.
		sectionLetters[letterList.size()]="";
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
