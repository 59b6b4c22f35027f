// Stand-in for the PullPushLayout library (tomcat.example): a small working replacement, a scrolling layout.
package tomcat.example;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullPushLayout extends ScrollView {

	public PullPushLayout(Context context) {
		super(context);
	}

	public PullPushLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
