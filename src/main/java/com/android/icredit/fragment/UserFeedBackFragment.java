package com.android.icredit.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.icredit.CommounityHttp;
import com.android.icredit.MainSlidingMenuActivity;
import com.android.icredit.R;
import com.android.icredit.entity.CommounitVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户社区: tabs for the three topic lists (A 信息交流, B 案例反馈, C 功能改进) and for what they list
 * (1 all topics, 2 my topics, 3 my replies). Each choice fetches the first page, then shows it in a
 * new list fragment.
 */
public class UserFeedBackFragment extends Fragment implements View.OnClickListener, Handler.Callback {
	private static final int[] CATEGORY_TABS = { R.id.tv_commounity_exchange, R.id.tv_commounity_errorfeed,
			R.id.tv_commounity_funcimpro };
	private static final int[] TYPE_TABS = { R.id.tv_commounity_all, R.id.tv_commounity_mytopic,
			R.id.tv_commounity_myreply };
	private static final String[] CATEGORIES = { "A", "B", "C" };

	private MainSlidingMenuActivity activity;
	private View view;
	private int category;
	private int type = 1;
	private final Handler handler = new Handler(this);

	public UserFeedBackFragment() {
	}

	public UserFeedBackFragment(MainSlidingMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (MainSlidingMenuActivity) getActivity();
		view = inflater.inflate(R.layout.fragment_user_feedback, container, false);
		for (int i = 0; i < 3; i++) {
			view.findViewById(CATEGORY_TABS[i]).setOnClickListener(this);
			view.findViewById(TYPE_TABS[i]).setOnClickListener(this);
		}
		load();
		return view;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < 3; i++) {
			if (v.getId() == CATEGORY_TABS[i]) {
				category = i;
			} else if (v.getId() == TYPE_TABS[i]) {
				type = i + 1;
			}
		}
		load();
	}

	private void load() {
		for (int i = 0; i < 3; i++) {
			view.findViewById(CATEGORY_TABS[i]).setSelected(i == category);
			view.findViewById(TYPE_TABS[i]).setSelected(i + 1 == type);
		}
		CommounityHttp.loadThreads(activity, handler, category * 4 + type, CATEGORIES[category], type, 0, "");
	}

	/** A first page: shown only if it still answers the chosen tabs and the page still shows. */
	@Override
	public boolean handleMessage(Message msg) {
		if (isAdded()) {
			// a page switch tapped before this answer came runs first, and may remove this page
			getFragmentManager().executePendingTransactions();
		}
		if (msg.what != category * 4 + type || !isAdded()) {
			return true;
		}
		List<CommounitVO> items = CommounityHttp.threads((String) msg.obj);
		if (items == null) {
			Toast.makeText(activity, CommounityHttp.message(activity, (String) msg.obj), Toast.LENGTH_SHORT).show();
			items = new ArrayList<CommounitVO>();
		}
		Fragment list;
		if (category == 0) {
			InfoExchangeFragment f = new InfoExchangeFragment(activity, items, "");
			f.type = type;
			list = f;
		} else if (category == 1) {
			FeedBackFragment f = new FeedBackFragment(activity, items, "");
			f.type = type;
			list = f;
		} else {
			WorkImproveFragment f = new WorkImproveFragment(activity, items, "");
			f.mode = type;
			list = f;
		}
		FragmentManager manager = getFragmentManager();
		manager.beginTransaction().replace(R.id.fl_commounity_content, list).commit();
		manager.executePendingTransactions();
		// setType/setMode needs the list view, which exists once the fragment is added.
		if (list instanceof InfoExchangeFragment) {
			((InfoExchangeFragment) list).setType(type);
		} else if (list instanceof FeedBackFragment) {
			((FeedBackFragment) list).setType(type);
		} else {
			((WorkImproveFragment) list).setMode(type);
		}
		return true;
	}
}
