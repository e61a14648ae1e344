/*
 * Shows the bundled changelog text asset in a text view by reading it line by line and appending
 * each line with a newline. Any read failure is logged, and the view keeps whatever text it
 * already had.
 */
package info.wellavan.launcher7.prefs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ChangeLog extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout2.changelog);
		TextView changelog=(TextView)findViewById(Id.changelog);

		BufferedReader in=null;
		try {
			in=new BufferedReader(new InputStreamReader(
					getAssets().open("text/changelog.txt")));
			changelog.setText("");
			String change=null;
			while ((change=in.readLine()) != null) {
				changelog.append(change);
				changelog.append("\n");
			}

		} catch (Exception ex) {
			Log.e("gllauncher", "failed to read changelog", ex);
		}
		finally {
			// in stays null when opening the asset throws, so only a stream that was created is
			// closed.
			if (in!=null) {
				try {
					in.close();
				}
				catch (Exception ex) {
					// Ignore this...
				}
			}
		}
	}
}
