/*
 * Shows the about screen under the shared top menu, titled with the main screen's about label.
 */
package parsa.mobile.melkeman;

import android.os.Bundle;
import android.widget.TextView;

public class ActivityAbout extends ActivityBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initialTopMenu();
		((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle)).setText(R.string.main_icon_tvAbout);
	}

	@Override
	public void onBackPressed() {
		// Closes only when checkLeftMenu() returns true.
		if (checkLeftMenu()) {
			finish();
		}
	}

}
