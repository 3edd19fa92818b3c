/*
 * Shows the bank screen: wires the shared top menu and sets its title. Back first closes an open
 * side menu and only then finishes the activity.
 */
package parsa.mobile.melkeman;

import android.os.Bundle;
import android.widget.TextView;

public class ActivityBank extends ActivityBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank);
		initialTopMenu();
		((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle)).setText(R.string.main_icon_tvBank);
	}

	@Override
	public void onBackPressed() {
		if (checkLeftMenu()) {
			finish();
		}
	}

}
