/*
 * Robolectric tests that launch MainActivity and use it as a user would. Each test follows the
 * same steps. It first writes the app's private member and group files. It then starts the
 * activity, switches tabs, types into fields and clicks buttons, idling the main looper after each
 * step. Finally it checks the attendance slots, the static UserInfo and GroupInfo lists, the
 * rewritten files and the text of the share intent. Because the lists are static, they are cleared
 * before every test, and again in the middle of a test to simulate a restart.
 */
package com.by.android.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.by.android.common.activities.SampleActivityBase;
import com.by.android.common.database.GroupInfo;
import com.by.android.common.database.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Launches the app as a user would and drives it through its own views. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each member record is seven lines: name, mobile phone, home phone, email, address and note,
     * then the line !@#$%^&. The add test types its fields in exactly this order and expects ANN
     * back.
     */
    private static final String ANN = "Ann\n0101\n0202\nann@x\nStreet 1\nlikes tea\n!@#$%^&\n";
    private static final String BOB = "Bob\n0303\n\n\n\n\n!@#$%^&\n";
    private static final String CID = "Cid\n0404\n0505\n\nPark 2\n\n!@#$%^&\n";
    /**
     * Group records hold group, leader, contact, aim and note. The start and end dates typed on
     * the Group tab are not stored, as the send-attendance test shows.
     */
    private static final String GROUP = "Scouts\nLee\n0300\nHike\nBring water\n";

    private MainActivity activity;

    /** The static lists live on between tests in one JVM; a new process starts with them empty. */
    @Before
    public void newProcess() {
        UserInfo.removeAllUsers();
        GroupInfo.removeAllGroup();
    }

    private void start() {
        // setup() runs the activity through create, start and resume. The following idle() runs
        // any tasks posted to the main looper, so the slots show the members loaded from the
        // files.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(String file, String text) throws IOException {
        // Mode 0 is Context.MODE_PRIVATE, which replaces the file's contents. These writes happen
        // before start() so the activity finds them at launch.
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(file, 0);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    private String read(String file) throws IOException {
        return new String(Files.readAllBytes(activity.getFileStreamPath(file).toPath()), StandardCharsets.UTF_8);
    }

    private void tab(int n) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(n, false);
        idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        // performClick returns true only when a click listener is attached, so this assertion
        // catches a button that has no listener.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private CheckedTextView slot(int i) {
        // Slot view ids are consecutive from checkedTextView1, so member i appears in the view
        // with id UserInfo.view(i).
        return (CheckedTextView) activity.findViewById(UserInfo.view(i));
    }

    /**
     * Only the name is typed, and the other fields keep their current text. On a fresh start they
     * are empty, which gives a record such as "Zed" followed by five empty lines and the
     * terminator.
     */
    private void add(String name) {
        tab(1);
        type(R.id.editText_name, name);
        click(R.id.button_add);
    }

    /** Clicks a send button and returns the text of the share intent it starts. */
    private String send(int button) {
        tab(2);
        click(button);
        // getNextStartedActivity removes the intent from Robolectric's queue, so each send reads
        // the intent from its own click.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        return intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    private void answerRemoveAll(int button) {
        tab(1);
        click(R.id.button_remove_all);
        // The remove-all click must show a confirmation dialog. The given button of that latest
        // dialog is pressed and its handler runs before the checks.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.getButton(button).performClick());
        idle();
    }

    @Test
    public void startShowsFourTitledTabs() {
        start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"Attendance", "Members", "Send", "Group"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i).toString());
        }
        // With no member file, slot 0 is hidden.
        assertEquals(View.GONE, slot(0).getVisibility());
    }

    @Test
    public void addFillsNextSlotAndAppendsToInfoFile() throws IOException {
        // Bob is seeded first so that Ann fills slot 1 and her record is appended after BOB.
        write(SampleActivityBase.USERFILE, BOB);
        start();
        tab(1);
        type(R.id.editText_name, "Ann");
        type(R.id.editText_mobile_phone, "0101");
        type(R.id.editText_home_phone, "0202");
        type(R.id.editText_email, "ann@x");
        type(R.id.editText_address, "Street 1");
        type(R.id.editText_note, "likes tea");
        click(R.id.button_add);
        assertEquals(View.VISIBLE, slot(1).getVisibility());
        assertEquals("Ann", slot(1).getText().toString());
        assertEquals(BOB + ANN, read(SampleActivityBase.USERFILE));

        // An empty name is refused, so the member count stays at 2.
        add("");
        assertEquals(2, UserInfo.size());
    }

    @Test
    public void addRefusesOneMoreThanTheSlots() throws IOException {
        start();
        // maxSize is 50, for slots checkedTextView1 to checkedTextView50. M51 is neither added nor
        // written to the file.
        for (int i = 1; i <= 51; i++) {
            add("M" + i);
        }
        assertEquals(50, UserInfo.size());
        assertEquals("M50", slot(49).getText().toString());
        assertFalse(read(SampleActivityBase.USERFILE).contains("M51"));
    }

    @Test
    public void removeHidesSlotAndRewritesInfoFile() throws IOException {
        write(SampleActivityBase.USERFILE, ANN + BOB);
        start();
        add("Zed");
        // An unknown name removes nothing and the three members remain.
        type(R.id.editText_name, "Nobody");
        click(R.id.button_remove);
        assertEquals(3, UserInfo.size());

        type(R.id.editText_name, "Bob");
        click(R.id.button_remove);
        // Bob had index 1, so that slot is hidden. The file is rewritten with the remaining
        // records in list order: Ann, then Zed.
        assertEquals(View.GONE, slot(1).getVisibility());
        assertEquals(ANN + "Zed\n\n\n\n\n\n!@#$%^&\n", read(SampleActivityBase.USERFILE));
    }

    @Test
    public void removeAllEmptiesEverythingOnlyAfterYes() throws IOException {
        write(SampleActivityBase.USERFILE, ANN);
        write(SampleActivityBase.GROUPFILE, GROUP);
        start();

        // "No" leaves the slots, both files and the group name untouched.
        answerRemoveAll(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, slot(0).getVisibility());
        assertEquals(ANN, read(SampleActivityBase.USERFILE));
        assertEquals("Scouts", GroupInfo.findName());

        // "Yes" empties both files and both static lists.
        answerRemoveAll(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, slot(0).getVisibility());
        assertEquals("", read(SampleActivityBase.USERFILE));
        assertEquals("", read(SampleActivityBase.GROUPFILE));
        assertEquals(0, UserInfo.size());
        assertEquals("", GroupInfo.findName());
    }

    @Test
    public void tappingASlotMarksAttendance() throws IOException {
        write(SampleActivityBase.USERFILE, ANN + BOB);
        start();
        // Each click toggles the slot and UserInfo's flag for that member only.
        slot(1).performClick();
        assertTrue(slot(1).isChecked());
        assertTrue(UserInfo.getSelected(1));
        assertFalse(UserInfo.getSelected(0));

        slot(1).performClick();
        assertFalse(slot(1).isChecked());
        assertFalse(UserInfo.getSelected(1));
    }

    @Test
    public void sendAttendanceListsCheckedMembersAndSavesGroup() throws IOException {
        write(SampleActivityBase.USERFILE, ANN + BOB + CID);
        start();
        // Ann and Cid are checked and Bob stays unchecked.
        slot(0).performClick();
        slot(2).performClick();
        tab(3);
        type(R.id.editText_group, "Scouts");
        type(R.id.editText_leader, "Lee");
        type(R.id.editText_contact, "0300");
        type(R.id.editText_aim, "Hike");
        type(R.id.editText_startDate, "1.5.");
        type(R.id.editText_startTime, "10:00");
        type(R.id.editText_endDate, "1.5.");
        type(R.id.editText_groupNote, "Bring water");

        // The expected text shows several formatting rules. The contact follows the leader on its
        // own line, and an empty end time still leaves "1.5. ". Members are renumbered from 1, so
        // Cid becomes 2). The two phones share a line, and empty email and address lines are left
        // out, as are notes.
        assertEquals("Group   : Scouts\nLeader  : Lee\n0300\nActivity: Hike\nStart: 1.5. 10:00\nEnd  : 1.5. \n"
                + "\nAttendance list:\n1) Ann\n0101 0202\nann@x\nStreet 1\n2) Cid\n0404 0505\nPark 2\n"
                + "\nBring water\n", send(R.id.button_attendance));
        assertEquals(GROUP, read(SampleActivityBase.GROUPFILE));
    }

    @Test
    public void sendAbsenceListsUncheckedMembers() throws IOException {
        write(SampleActivityBase.USERFILE, ANN + BOB + CID);
        start();
        slot(1).performClick();
        // No group fields were typed, so the text begins with the absence heading. Bob is checked,
        // so only Ann and Cid are listed.
        assertEquals("\nAbsence list:\n1) Ann\n0101 0202\nann@x\nStreet 1\n2) Cid\n0404 0505\nPark 2\n",
                send(R.id.button_absence));
    }

    @Test
    public void sendGroupListsEveryMember() throws IOException {
        write(SampleActivityBase.USERFILE, ANN + BOB);
        write(SampleActivityBase.GROUPFILE, GROUP);
        start();
        slot(0).performClick();
        // The group list shows every member whether checked or not. Bob's empty home phone leaves
        // "0303 " with a trailing space.
        assertEquals("Group : Scouts\n1) Ann\n0101 0202\nann@x\nStreet 1\n2) Bob\n0303 \n", send(R.id.button_group));
    }

    @Test
    public void membersAndGroupAreKeptAcrossARestart() {
        start();
        add("Ann");
        add("Bob");
        tab(3);
        type(R.id.editText_group, "Scouts");
        type(R.id.editText_groupNote, "Bring water");
        // Members were saved by each add. This send click writes the typed group fields to the
        // group file.
        send(R.id.button_absence);

        // This clears the static lists as a new process would, so the restarted activity must
        // rebuild everything from the files.
        newProcess();
        start();
        assertEquals("Ann", slot(0).getText().toString());
        assertEquals("Bob", slot(1).getText().toString());
        assertEquals(View.GONE, slot(2).getVisibility());
        tab(3);
        assertEquals("Scouts", text(R.id.editText_group));
        assertEquals("Bring water", text(R.id.editText_groupNote));
    }

    @Test
    public void actionsReachAndroidLog() {
        start();
        add("Ann");
        boolean added = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SampleActivityBase.TAG)) {
            // Adding a member logs "<name> Added" at INFO level under SampleActivityBase.TAG.
            // ShadowLog captures this from android.util.Log.
            added |= item.type == Log.INFO && item.msg.equals("Ann Added");
        }
        assertTrue(added);
    }
}
