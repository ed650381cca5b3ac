// Stand-in for zrc.widget.SimpleHeader: the colours of ZrcListView's pull-down status row.
package zrc.widget;

import android.content.Context;

public class SimpleHeader {
	int textColor = 0xff333333;
	int circleColor = 0xff333333;

	public SimpleHeader(Context context) {
	}

	/** Text colour. */
	public void a(int color) {
		textColor = color;
	}

	/** Circle colour. */
	public void b(int color) {
		circleColor = color;
	}
}
