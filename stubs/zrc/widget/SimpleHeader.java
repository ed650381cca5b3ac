// Stand-in for zrc.widget.SimpleHeader: the colours of ZrcListView's pull-down status row.
package zrc.widget;

import android.content.Context;

public class SimpleHeader {
	int textColor = 0xff333333;
	int circleColor = 0xff333333;

	public SimpleHeader(Context context) {
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}
}
