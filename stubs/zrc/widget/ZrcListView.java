// Stand-in for zrc.widget.ZrcListView: a ListView whose pull-down (or refresh()) starts a refresh
// when a header is set, and whose last row scrolling into view (or loadMore()) loads more once
// startLoadMore() has turned loading on and a footer is set. A status row above and below the items
// shows progress.
package zrc.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ZrcListView extends ListView {
	public interface OnStartListener {
		void onStart();
	}

	public interface OnItemClickListener {
		void onItemClick(ZrcListView parent, View view, int position, long id);
	}

	public interface OnScrollListener {
		void onScrollStateChanged(ZrcListView view, int scrollState);

		void onScroll(ZrcListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	private final TextView topRow, bottomRow;
	private SimpleHeader header;
	private SimpleFooter footer;
	private OnStartListener refreshListener, loadMoreListener;
	private OnScrollListener scrollListener;
	private int topInAnim, bottomInAnim, scrollState;
	private boolean refreshing, loading, loadMoreOn;
	private float downY = Float.NaN;

	public ZrcListView(Context context) {
		this(context, null);
	}

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		topRow = statusRow(true);
		bottomRow = statusRow(false);
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollState = state;
				if (scrollListener != null) scrollListener.onScrollStateChanged(ZrcListView.this, state);
			}

			@Override
			public void onScroll(AbsListView view, int first, int count, int total) {
				if (scrollListener != null) scrollListener.onScroll(ZrcListView.this, first, count, total);
				if (scrollState != SCROLL_STATE_IDLE && first + count >= total) loadMore();
			}
		});
	}

	private TextView statusRow(boolean top) {
		FrameLayout frame = new FrameLayout(getContext());
		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 20, 0, 20);
		text.setVisibility(GONE);
		frame.addView(text);
		if (top) addHeaderView(frame, null, false);
		else addFooterView(frame, null, false);
		return text;
	}

	private void showStatus(TextView row, String text, int textColor, int circleColor) {
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.setIntrinsicWidth(16);
		dot.setIntrinsicHeight(16);
		dot.getPaint().setColor(circleColor);
		row.setCompoundDrawablesWithIntrinsicBounds(dot, null, null, null);
		row.setTextColor(textColor);
		row.setText(text);
		row.setVisibility(VISIBLE);
	}

	private void animateIn(int anim) {
		if (anim != 0) {
			setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(), anim)));
			startLayoutAnimation();
		}
	}

	public void setHeadable(SimpleHeader header) {
		this.header = header;
	}

	public void setFootable(SimpleFooter footer) {
		this.footer = footer;
	}

	public void setItemAnimForTopIn(int anim) {
		topInAnim = anim;
	}

	public void setItemAnimForBottomIn(int anim) {
		bottomInAnim = anim;
	}

	public void setOnRefreshStartListener(OnStartListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreStartListener(OnStartListener listener) {
		loadMoreListener = listener;
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(ZrcListView.this, view, position, id);
			}
		});
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = getFirstVisiblePosition() == 0 ? e.getY() : Float.NaN;
		} else if (e.getActionMasked() == MotionEvent.ACTION_UP
				&& e.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
			refresh();
		}
		return super.onTouchEvent(e);
	}

	/** Starts a refresh as a pull-down does: needs a header and no refresh under way. */
	public void refresh() {
		if (header == null || refreshing || refreshListener == null) return;
		refreshing = true;
		showStatus(topRow, "正在刷新…", header.textColor, header.circleColor);
		setSelection(0);
		refreshListener.onStart();
	}

	public void setRefreshSuccess() {
		refreshing = false;
		topRow.setVisibility(GONE);
		animateIn(topInAnim);
	}

	public void setRefreshFail() {
		refreshing = false;
		topRow.setVisibility(GONE);
	}

	/** Turns loading more on. */
	public void startLoadMore() {
		loadMoreOn = true;
	}

	/** Loads more as reaching the last row does: needs a footer, startLoadMore() and no load under way. */
	public void loadMore() {
		if (footer == null || !loadMoreOn || loading || loadMoreListener == null) return;
		loading = true;
		showStatus(bottomRow, "正在加载…", 0xff666666, footer.circleColor);
		loadMoreListener.onStart();
	}

	public void setLoadMoreSuccess() {
		loading = false;
		bottomRow.setVisibility(GONE);
		animateIn(bottomInAnim);
	}

	/** Ends loading more until startLoadMore() turns it on again. */
	public void stopLoadMore() {
		loading = false;
		loadMoreOn = false;
		bottomRow.setVisibility(GONE);
	}
}
