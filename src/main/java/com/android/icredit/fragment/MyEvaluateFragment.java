/*
 * Lists the evaluations stored by EvaluateDao, or shows an empty-state tip when there are none,
 * and opens EnterpriseInfoDetialActivity for a tapped row. onCreate takes the hosting activity as
 * context and builds the DAO. onCreateView inflates the layout and calls refreshList, which
 * reloads the rows, rebinds the adapter and listener, and toggles which of the two views is
 * visible. onResume and onPause report page start and end to MobclickAgent under TAG.
 */
package com.android.icredit.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.icredit.EnterpriseInfoDetialActivity;
import com.android.icredit.R;
import com.android.icredit.adapter.EvaluateAdapter;
import com.android.icredit.db.EvaluateDao;
import com.android.icredit.entity.EvaluteVO;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyEvaluateFragment extends Fragment {
	private ListView listView;
	private LinearLayout emptyTip;
	/**
	 * Replaced as a whole by the list dao.getAll() returns on each refreshList call; this initial
	 * empty list lasts only until the first refresh.
	 */
	private List<EvaluteVO> evaluates = new ArrayList<EvaluteVO>();
	private EvaluateAdapter adapter = null;
	private EvaluateDao dao = null;
	/**
	 * Page name given to both MobclickAgent.onPageStart and onPageEnd; the two calls must use the
	 * same value so they pair up as one page visit.
	 */
	private static final String TAG = "MyEvaluate";
	Context context;
	private boolean autoRefresh;

	/**
	 * The system recreates fragments through this no-argument constructor, so context and
	 * autoRefresh are not restored then. context is reassigned in onCreate() in any case.
	 */
	public MyEvaluateFragment() {
		super();
	}

	/**
	 * Stores the context and the flag; onCreate overwrites the context with getActivity(), so the
	 * passed value matters only before onCreate runs.
	 */
	public MyEvaluateFragment(Context context, boolean autoRefresh) {
		super();
		this.context = context;
		this.autoRefresh = autoRefresh;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); // 统计页面
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken from the hosting activity so it is set even when the no-argument constructor was
		// used; the DAO and the inflater in onCreateView both depend on it.
		context = getActivity();
		dao = new EvaluateDao(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters declared on the root element of the
		// layout are not applied from a container.
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_evaluate_me, null);
		listView = (ListView) view.findViewById(R.id.lv_evaluate_list);
		emptyTip = (LinearLayout) view.findViewById(R.id.ll_evaluate_tip);
		// Fills the list before the view is returned, so the first frame already shows either rows
		// or the empty tip.
		refreshList();
		return view;
	}

	/**
	 * Call only after onCreateView and onCreate(), because listView, emptyTip and dao must already be
	 * set. Each call reloads every row and builds a new adapter.
	 */
	public void refreshList() {
		evaluates = dao.getAll();
		adapter = new EvaluateAdapter(context, evaluates);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the row through the adapter bound at click time, so the item always
				// matches what is displayed even after a later refresh.
				EvaluteVO vo = (EvaluteVO) parent.getItemAtPosition(position);
				Intent intent = new Intent(context, EnterpriseInfoDetialActivity.class);
				// The same enterprise unique value is sent under both "unique" and "companyId".
				intent.putExtra("unique", vo.getEnterpriseUnique());
				intent.putExtra("companyId", vo.getEnterpriseUnique());
				intent.putExtra("province", "");
				intent.putExtra("pageFlag", 0);
				startActivityForResult(intent, 1);
			}
		});
		// Zero rows hides the list and shows emptyTip, and any other count does the reverse, so
		// after a refresh exactly one of the two views is visible.
		if (evaluates.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyTip.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyTip.setVisibility(View.GONE);
		}
	}

}
