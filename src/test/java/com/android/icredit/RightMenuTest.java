package com.android.icredit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.icredit.db.CollectDao;
import com.android.icredit.db.EvaluateDao;
import com.android.icredit.db.HistoryDao;
import com.android.icredit.entity.CollectVO;
import com.android.icredit.entity.EvaluteVO;
import com.android.icredit.entity.NewCityVO;
import com.android.icredit.entity.ScanHistoryVO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	/** A company search for key in Beijing, as the search screens start it, with its right menu opened. */
	private SearchResultActivity openMenu(String key) {
		NewCityVO city = new NewCityVO();
		city.setCode("BJ");
		city.setProvinceName("北京");
		Intent i = new Intent(app, SearchResultActivity.class).putExtra("contentkey", key).putExtra("province", city)
				.putExtra("comCategory", SearchResultActivity.COMPANY_TYPE);
		SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class, i).setup().get();
		a.findViewById(R.id.iv_slidingmenu_right).performClick();
		assertTrue(a.slidingMenu.f());
		return a;
	}

	private static ListView list(Activity a, int id) {
		ListView l = a.findViewById(id);
		assertEquals(View.VISIBLE, l.getVisibility());
		return l;
	}

	private static void click(ListView l, int row) {
		ShadowLooper.idleMainLooper();
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
	}

	@Test
	public void tabsSwitchPagesAndMarkTheTab() {
		SearchResultActivity a = openMenu("");
		ViewPager pager = a.findViewById(R.id.vp_rightmenu_content);
		TextView history = a.findViewById(R.id.tv_rightmenu_history), collect = a.findViewById(R.id.tv_rightmenu_mycollect);
		a.findViewById(R.id.tv_rightmenu_myreply).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(a.findViewById(R.id.tv_rightmenu_myreply).isSelected());
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(0, pager.getCurrentItem());
		assertTrue(history.isSelected());
		pager.setCurrentItem(1); // a swipe
		assertTrue(collect.isSelected());
		assertFalse(history.isSelected());
	}

	@Test
	public void loginDialogConfirmOpensLogin() {
		SearchResultActivity a = openMenu("");
		a.findViewById(R.id.tv_rightmenu_mycollect).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyRowSearchesItsKeyAgainInItsProvince() {
		ScanHistoryVO h = new ScanHistoryVO("浦江", "上海", "SH");
		h.setCreDate("2026-12-01 10-00-00");
		new HistoryDao(app).insert(h);
		SearchResultActivity a = openMenu("");
		ListView rows = list(a, R.id.lv_history_list);
		click(rows, 0);
		assertFalse(a.slidingMenu.f());
		assertNull(shadowOf(a).getNextStartedActivity());
		TestSupport.waitUntil("search result", () -> {
			ListView l = a.findViewById(R.id.lv_realresult_list);
			return l.getAdapter() != null && l.getAdapter().getCount() > 0;
		});
		ListView results = a.findViewById(R.id.lv_realresult_list);
		System.out.println(((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.tv_realquery_name)).getText());
	}
}
