/*
 * Builds the activity through the create, start, resume and visible steps the platform takes. If
 * the registration dialog is showing, it prints the dialog's title, message and positive button
 * text to standard output. It asserts nothing, so it passes whatever the screen shows.
 */
package hjc.wx_riddles;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// The start, not a test: launches DisplayAllRiddles in Robolectric as Android does and prints what
// the screen shows. Run it with: mvn test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		Robolectric.buildActivity(DisplayAllRiddles.class).create().start().resume().visible();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
					+ " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
		}
	}
}
