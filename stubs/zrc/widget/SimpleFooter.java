// Stand-in for zrc.widget.SimpleFooter: the colour of ZrcListView's load-more status row.
package zrc.widget;

import android.content.Context;

public class SimpleFooter {
	int circleColor = 0xff333333;

	public SimpleFooter(Context context) {
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}
}
