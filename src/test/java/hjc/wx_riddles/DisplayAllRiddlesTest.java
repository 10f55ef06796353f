/*
 * Drives DisplayAllRiddles under Robolectric on a landscape 1280x800 screen. It checks the
 * registration dialog, the volume list, the riddle rows with their answer toggles, and the exit
 * button. Clicks, touches and posted reloads only take effect once the main looper is idled, so
 * each interaction is followed by idle(). Volume changes also advance the clock 50 ms. Calls to
 * System.exit are caught by a temporary security manager instead of ending the test JVM.
 */
package hjc.wx_riddles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

// Each test launches the app, which shows its registration dialog; the riddle screen is reached by calling
// Display_Riddles_All() behind it. No registration record is written.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DisplayAllRiddlesTest {
	private DisplayAllRiddles activity;

	@Before
	public void launch() {
		// setup() runs create, start and resume and makes the activity visible, so the
		// registration lookup and its dialog have already happened when each test body starts.
		activity = Robolectric.buildActivity(DisplayAllRiddles.class).setup().get();
	}

	@Test
	public void unregisteredDeviceGetsTheDialogWhoseOkEndsTheApp() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("软件未注册!", shadowOf(dialog).getMessage().toString());
		// the lookup reached the provider: its cursor, with no record for this device
		assertNotNull(NotePadProvider.cur);
		assertEquals(0, NotePadProvider.cur.getCount());
		// The cursor's first column is title, which shows the lookup asked for that column.
		assertEquals("title", NotePadProvider.cur.getColumnName(0));
		assertFalse(activity.Istryto());
		try {
			// The insert goes through the resolver to the provider, which throws, so no record can
			// be written during these tests.
			activity.getContentResolver().insert(NotePad.Notes.CONTENT_URI, new ContentValues());
			fail("a note was written");
		} catch (UnsupportedOperationException expected) {
		}
		// OK must end the process with status 0; the idle inside the action lets a posted handler
		// run before the check.
		assertExits(() -> {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		});
	}

	@Test
	public void riddleScreenShowsTheVolumesAndTheFirstVolumeWithAnswersHidden() {
		assertEquals(101, activity.Display_Riddles_All());
		idle();
		assertEquals(R.drawable.p000_bg, background(activity.findViewById(R.id.relativeLayout0)));
		ExpandableListView volumes = activity.findViewById(R.id.expandableListView1);
		ExpandableListAdapter adapter = volumes.getExpandableListAdapter();
		assertTrue(volumes.isGroupExpanded(0));
		assertEquals("列  表", adapter.getGroup(0));
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("第 1 辑", adapter.getChild(0, 0));
		assertEquals("第 2 辑", adapter.getChild(0, 1));
		ListView riddles = activity.findViewById(R.id.listView1);
		// The list holds the first volume's 100 riddles, and each answer view starts empty.
		assertEquals(100, riddles.getCount());
		assertEquals("1.  四条腿站得稳，背上驮着饭和碗", text(riddles.getChildAt(0), R.id.TV_Question));
		assertEquals("", text(riddles.getChildAt(0), R.id.TV_Solution));
	}

	@Test
	public void choosingAVolumeHighlightsItAndReloadsItsRiddlesFromTheTop() {
		activity.Display_Riddles_All();
		ListView riddles = activity.findViewById(R.id.listView1);
		// Scrolling to row 60 first shows that choosing even the current volume resets the list to
		// the top.
		riddles.setSelection(60);
		idle();
		chooseVolume(0);
		assertEquals(0, riddles.getFirstVisiblePosition());

		View second = chooseVolume(1);
		// The highlight is a ColorDrawable, so the background is cast to read its color.
		assertEquals(0xFFFFC90C, ((ColorDrawable) second.getBackground()).getColor());
		assertEquals(1, riddles.getCount());
		assertEquals("1.  长长嘴巴大肚皮，装满清水浇花去", text(riddles.getChildAt(0), R.id.TV_Question));
	}

	@Test
	public void answerButtonAndRowTapShowAndHideTheAnswerWhichStaysOverAReload() {
		activity.Display_Riddles_All();
		idle();
		ListView riddles = activity.findViewById(R.id.listView1);
		View button = riddles.getChildAt(0).findViewById(R.id.B_SolutionOnOff);

		// The press alone switches the button to its on drawable. The answer appears only after
		// the release is handled and the looper idles.
		touch(button, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.solution_on_butn, background(button));
		touch(button, MotionEvent.ACTION_UP);
		idle();
		assertEquals("桌子", text(riddles.getChildAt(0), R.id.TV_Solution));
		assertEquals(R.drawable.solution_on_butn, background(button));
		// A second press and release toggles the answer off and restores the off drawable.
		touch(button, MotionEvent.ACTION_DOWN);
		touch(button, MotionEvent.ACTION_UP);
		idle();
		assertEquals("", text(riddles.getChildAt(0), R.id.TV_Solution));
		assertEquals(R.drawable.solution_off_butn, background(button));

		// Tapping the row itself toggles the same answer as the button, here for row 1.
		riddles.performItemClick(riddles.getChildAt(1), 1, 1);
		idle();
		assertEquals("挂钟", text(riddles.getChildAt(1), R.id.TV_Solution));
		// Volume 2 and then volume 1 reload the list, yet row 1 still shows its answer, so the
		// shown state outlives a reload.
		chooseVolume(1);
		chooseVolume(0);
		assertEquals("挂钟", text(riddles.getChildAt(1), R.id.TV_Solution));
		riddles.performItemClick(riddles.getChildAt(1), 1, 1);
		idle();
		assertEquals("", text(riddles.getChildAt(1), R.id.TV_Solution));
	}

	@Test
	public void exitButtonShowsFocusAndPressAndEndsTheApp() {
		activity.Display_Riddles_All();
		idle();
		View exit = activity.findViewById(R.id.button1);
		// Focus starts elsewhere so that exit begins with its up drawable; moving focus onto exit
		// switches it to down.
		assertTrue(activity.findViewById(R.id.listView1).requestFocus());
		assertEquals(R.drawable.exit_butn_up, background(exit));
		assertTrue(exit.requestFocus());
		assertEquals(R.drawable.exit_butn_down, background(exit));
		// Down keeps the down image, and release restores up even though exit still has focus.
		touch(exit, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.exit_butn_down, background(exit));
		touch(exit, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.exit_butn_up, background(exit));
		assertExits(exit::performClick);
	}

	// taps "第 N 辑" and lets its 50 ms delayed reload run; returns the tapped row
	private View chooseVolume(int child) {
		ExpandableListView volumes = activity.findViewById(R.id.expandableListView1);
		// The flat position counts the group header, so with group 0 expanded, child N sits at N +
		// 1; it is computed rather than assumed.
		int position = volumes.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
		volumes.performItemClick(volumes.getChildAt(position), position, child);
		idle();
		// idle() runs only tasks already due; advancing 50 ms releases the delayed reload.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return volumes.getChildAt(position);
	}

	private static int background(View view) {
		// Returns the resource the background was created from, so tests compare resource ids
		// instead of drawable objects.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time equals event time, and the point (1, 1) lies just inside the view's top-left
		// corner, so the view handles the event as its own touch.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	private static void idle() {
		// Runs every task already due on the main looper without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// System.exit would end the test run: a security manager turns it into an exception
	private static void assertExits(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			// Reached only if the action returned without calling System.exit.
			fail("the app did not end");
		} catch (SecurityException exited) {
			assertEquals("exit 0", exited.getMessage());
		} finally {
			// Restored in finally, so a failed assertion does not leave the exit-blocking manager
			// in place for later tests.
			System.setSecurityManager(previous);
		}
	}
}
