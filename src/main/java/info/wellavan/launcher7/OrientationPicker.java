package info.wellavan.launcher7;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Asks whether a new tile goes into the portrait or the landscape layout. The choice is written
 * into this activity's own extras ("g_portrait", "g_landscape"), which ResultConfirmListener hands
 * back unchanged.
 */
public class OrientationPicker extends Activity implements CompoundButton.OnCheckedChangeListener {

	private RadioButton portrait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layout2.orientation);
		portrait = (RadioButton) findViewById(android.R.id.button1);
		portrait.setOnCheckedChangeListener(this);
		onCheckedChanged(portrait, portrait.isChecked());
		findViewById(android.R.id.button3).setOnClickListener(new ResultConfirmListener(this));
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		getIntent().putExtra("g_portrait", portrait.isChecked());
		getIntent().putExtra("g_landscape", !portrait.isChecked());
	}
}
