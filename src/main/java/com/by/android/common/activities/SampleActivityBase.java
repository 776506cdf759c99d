/*
 * Base activity that keeps a roster of people and one group record, stores them in two private app
 * files, and shares lists built from them as plain text. onStart turns on logging, then loads the
 * user file into UserInfo and the group file into GroupInfo and the group form fields. The add,
 * remove and remove-all handlers change UserInfo and the check views of its slots, then append to
 * or rewrite the user file; tapping a name flips its selection. The send handlers read the form,
 * save the group fields, build text from UserInfo and start an ACTION_SEND intent. The user file
 * holds six lines per person, each record followed by a separator line; the group file holds five
 * lines.
 */
package com.by.android.common.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.by.android.attendance.R;
import com.by.android.common.database.GroupInfo;
import com.by.android.common.database.UserInfo;
import com.by.android.common.logger.Log;
import com.by.android.common.logger.LogWrapper;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Holds no instance fields; all roster and group state lives in the static UserInfo and GroupInfo
 * classes and in the two files, so every subclass shares the same data.
 */
public class SampleActivityBase extends FragmentActivity {

    public static final String TAG = "SampleActivityBase";
    /**
     * Name of the private file passed to openFileInput/openFileOutput for the five group lines:
     * name, leader, contact, activity, note.
     */
    public static final String  GROUPFILE = "GroupFile";
    /**
     * Name of the private file for the user records, read by initializeUserInfo and written by the
     * add and remove handlers.
     */
    public static final String  USERFILE = "InfoFile";


    /**
     * Android lifecycle method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Android lifecycle method.
     *
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Logging is set up first so the log node is in place before the two read methods write
        // their log lines.
        initializeLogging();
        initializeUserInfo();
        initializeGroupInfo();
    }

    /**
     * Group information read
     *
     */
    public void initializeGroupInfo(){
        try {
            // If the file does not exist yet, this throws, the catch block logs it, and GroupInfo
            // and the fields keep whatever they held.
            FileInputStream fileIn = openFileInput(GROUPFILE);
            DataInputStream in = new DataInputStream(fileIn);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            // Lines are read in the order saveGroupInfo writes them; a shorter file gives null for
            // the missing lines, and those nulls are passed on to GroupInfo.Load and setText.
            String name = br.readLine();
            String leader = br.readLine();
            String contact = br.readLine();
            String activity = br.readLine();
            String note = br.readLine();

            GroupInfo.Load(name, leader, contact, activity, note);

            EditText mEdit  = (EditText)findViewById(R.id.editText_group);
            // Each field is null-checked because the current layout may not contain the group
            // form, and the data still has to reach GroupInfo.
            if (mEdit!=null) {
                mEdit.setText(name);
            }
            mEdit  = (EditText)findViewById(R.id.editText_leader);
            if (mEdit!=null) {
                mEdit.setText(leader);
            }
            mEdit  = (EditText)findViewById(R.id.editText_contact);
            if (mEdit!=null) {
                mEdit.setText(contact);
            }
            mEdit  = (EditText)findViewById(R.id.editText_aim);
            if (mEdit!=null) {
                mEdit.setText(activity);
            }
            mEdit  = (EditText)findViewById(R.id.editText_groupNote);
            if (mEdit!=null) {
                mEdit.setText(note);
            }
            // The streams are closed only on the success path; an exception skips these lines.
            br.close();
            in.close();
            fileIn.close();
        } catch(Exception e) {
            Log.e(TAG, "Group file read failed: " + e.toString());
            e.printStackTrace();
        }

        Log.i(TAG, "GroupInfo");
    }

    /**
     * Group information write
     *
     */
    public void saveGroupInfo(String name, String leader, String contact, String activity, String note){
        try {
            // MODE_PRIVATE replaces the whole file, so the group file only ever holds the latest
            // five values.
            FileOutputStream fos = openFileOutput(GROUPFILE, MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fos);

            // Each value becomes one line in the order initializeGroupInfo reads it back; a value
            // that contains a newline would shift every later field by one line.
            osw.append(name + "\n");
            osw.append(leader + "\n");
            osw.append(contact + "\n");
            osw.append(activity + "\n");
            osw.append(note + "\n");

            osw.flush();
            fos.flush();
            osw.close();
            fos.close();
        } catch (Exception e) {
            Log.e(TAG, "Group file write failed: " + e.toString());
            e.printStackTrace();
        }
        // This line runs even when the write failed, since the catch block does not return.
        Log.i(TAG, name + " Group info saved");
    }

    /**
     * User information read
     *
     */
    public void initializeUserInfo(){
        // The guard keeps repeated onStart calls, such as returning to the activity, from loading
        // the same records into UserInfo a second time.
        if (UserInfo.size()==0){
            try {
                FileInputStream fileIn = openFileInput(USERFILE);
                DataInputStream in = new DataInputStream(fileIn);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                // Reads one record per pass: name, mobile phone, home phone, email, address and
                // note, then a separator line that decides whether another record follows.
                do {
                    String name = br.readLine();
                    // A null name means the end of the file was reached right after a separator,
                    // which is the normal end of a file written by the add and remove handlers.
                    if (name==null) break;
                    String phone = br.readLine();
                    String phoneHome = br.readLine();
                    String email = br.readLine();
                    String address = br.readLine();
                    String note = br.readLine();
                    // The argument order (email before phoneHome) differs from the file order
                    // (phoneHome before email), so the two must be kept matched by hand.
                    UserInfo.addUser(name, phone, email, phoneHome, address, note);
                    Log.i(TAG, "read " + name);
                } while (br.readLine().equals("!@#$%^&"));
                br.close();
                in.close();
                fileIn.close();
            } catch(Exception e) {
                Log.e(TAG, "File read failed: " + e.toString());
                e.printStackTrace();
            }
            Log.i(TAG, "UserInfo");
        }
    }

    /**
     * Logging
     *
     */
    public void initializeLogging() {
        /** Set up a log wrapper as the log node */
        LogWrapper logWrapper = new LogWrapper();
        // Every later Log call in this class goes through the LogWrapper set here.
        Log.setLogNode(logWrapper);
        Log.i(TAG, "Ready");
    }

    /**
     * SendAttendance action
     *
     */
    public void buttonSendAttendance(View view) {
        EditText mEdit1   = (EditText)findViewById(R.id.editText_startDate);
        EditText mEdit2   = (EditText)findViewById(R.id.editText_startTime);
        EditText mEdit3   = (EditText)findViewById(R.id.editText_group);
        EditText mEdit4   = (EditText)findViewById(R.id.editText_leader);
        EditText mEdit5   = (EditText)findViewById(R.id.editText_contact);
        EditText mEdit6   = (EditText)findViewById(R.id.editText_aim);
        EditText mEdit7   = (EditText)findViewById(R.id.editText_endDate);
        EditText mEdit8   = (EditText)findViewById(R.id.editText_endTime);
        EditText mEdit9   = (EditText)findViewById(R.id.editText_groupNote);

        // Every EditText is used without a null check, so this handler needs a layout that holds
        // all nine fields.
        String startDate    = mEdit1.getText().toString();
        String startTime    = mEdit2.getText().toString();
        String groupName    = mEdit3.getText().toString();
        String groupLead    = mEdit4.getText().toString();
        String contact      = mEdit5.getText().toString();
        String activity     = mEdit6.getText().toString();
        String endDate      = mEdit7.getText().toString();
        String endTime      = mEdit8.getText().toString();
        String note         = mEdit9.getText().toString();

        /** Save group info */
        saveGroupInfo(groupName, groupLead, contact, activity, note);

        // Empty fields are left out. For example, group "Choir", an empty leader and an empty
        // start date give "Group   : Choir\n" and then "\nAttendance list:\n". startTime is shown
        // only with startDate, and endTime only with endDate.
        String toSend = "";
        /** Generate group info */
        if(!groupName.equals("")) toSend += "Group   : " + groupName + "\n";
        if(!groupLead.equals("")) toSend += "Leader  : " + groupLead + "\n";
        if(!contact.equals(""))   toSend += contact + "\n";
        if(!activity.equals(""))  toSend += "Activity: " + activity + "\n";
        if(!startDate.equals("")) toSend += "Start: " + startDate + " " + startTime + "\n";
        if(!endDate.equals(""))   toSend += "End  : " + endDate + " " + endTime + "\n";
        toSend += "\nAttendance list:\n";

        /** Generate attendance info */
        String email, address;
        // found numbers only the people listed: if slots 0 and 2 are selected, they print as "1)"
        // and "2)", not by slot index.
        int found=1;
        for (int i=0; i< UserInfo.size(); i++){
            // Only selected people are listed; each entry is the name line, then the phones on one
            // line, then email and address if they are not empty.
            if (UserInfo.getSelected(i)){
                email   = UserInfo.findUserEmail(i);
                address = UserInfo.findUserAddress(i);
                toSend += found++ + ") " + UserInfo.findUserName(i)+"\n";
                toSend += UserInfo.findUserPhone(i) + " " + UserInfo.findUserPhoneHome(i) + "\n";
                if(!email.equals("")) toSend += email + "\n";
                if(!address.equals("")) toSend += address + "\n";
            }
        }

        // The note goes after the list, set off by a blank line.
        if(!note.equals("")) toSend += "\n" + note + "\n";
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, toSend);
        sendIntent.setType("text/plain");
        // The system lets the user pick an app that accepts text/plain; the text goes as
        // EXTRA_TEXT.
        startActivity(sendIntent);
        Log.i(TAG, "SendAttendance");
    }

    /**
     * SendAbsence action
     *
     */
    public void buttonSendAbsence(View view) {
        EditText mEdit1   = (EditText)findViewById(R.id.editText_startDate);
        EditText mEdit2   = (EditText)findViewById(R.id.editText_startTime);
        EditText mEdit3   = (EditText)findViewById(R.id.editText_group);
        EditText mEdit4   = (EditText)findViewById(R.id.editText_leader);
        EditText mEdit5   = (EditText)findViewById(R.id.editText_contact);
        EditText mEdit6   = (EditText)findViewById(R.id.editText_aim);
        EditText mEdit7   = (EditText)findViewById(R.id.editText_endDate);
        EditText mEdit8   = (EditText)findViewById(R.id.editText_endTime);
        EditText mEdit9   = (EditText)findViewById(R.id.editText_groupNote);

        String startDate    = mEdit1.getText().toString();
        String startTime    = mEdit2.getText().toString();
        String groupName    = mEdit3.getText().toString();
        String groupLead    = mEdit4.getText().toString();
        String contact      = mEdit5.getText().toString();
        String activity     = mEdit6.getText().toString();
        String endDate      = mEdit7.getText().toString();
        String endTime      = mEdit8.getText().toString();
        String note         = mEdit9.getText().toString();

        /** Save group info */
        saveGroupInfo(groupName, groupLead, contact, activity, note);

        // The header is built the same way as in buttonSendAttendance, with only the list title
        // changed.
        String toSend = "";
        /** Generate group info */
        if(!groupName.equals("")) toSend += "Group   : " + groupName + "\n";
        if(!groupLead.equals("")) toSend += "Leader  : " + groupLead + "\n";
        if(!contact.equals(""))   toSend += contact + "\n";
        if(!activity.equals(""))  toSend += "Activity: " + activity + "\n";
        if(!startDate.equals("")) toSend += "Start: " + startDate + " " + startTime + "\n";
        if(!endDate.equals(""))   toSend += "End  : " + endDate + " " + endTime + "\n";
        toSend += "\nAbsence list:\n";

        /** Generate absence info */
        String email, address;
        int found=1;
        for (int i=0; i< UserInfo.size(); i++){
            // This is the inverse of the attendance filter: people who are not selected are
            // listed, numbered from 1 by found.
            if (! UserInfo.getSelected(i)){
                email   = UserInfo.findUserEmail(i);
                address = UserInfo.findUserAddress(i);
                toSend += found++ + ") " + UserInfo.findUserName(i)+"\n";
                toSend += UserInfo.findUserPhone(i) + " " + UserInfo.findUserPhoneHome(i) + "\n";
                if(!email.equals("")) toSend += email + "\n";
                if(!address.equals("")) toSend += address + "\n";
            }
        }

        if(!note.equals("")) toSend += "\n" + note + "\n";
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, toSend);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
        Log.i(TAG, "SendAbsence");

    }

    /**
     * SendGroup action
     *
     */
    public void buttonSendGroup(View view) {
        EditText mEdit3   = (EditText)findViewById(R.id.editText_group);
        String groupName    = mEdit3.getText().toString();

        // Unlike the other send handlers, the group line is always added, even when the name is
        // empty, and no other group field is used.
        String toSend = "";
        /** Generate group info */
        toSend += "Group : " + groupName + "\n";

        /** Generate contact info */
        String email, address;
        int found=1;
        // Every person in UserInfo is listed whatever their selection state, and the note is not
        // added.
        for (int i=0; i< UserInfo.size(); i++){
            email   = UserInfo.findUserEmail(i);
            address = UserInfo.findUserAddress(i);
            toSend += found++ + ") " + UserInfo.findUserName(i)+"\n";
            toSend += UserInfo.findUserPhone(i) + " " + UserInfo.findUserPhoneHome(i) + "\n";
            if(!email.equals("")) toSend += email + "\n";
            if(!address.equals("")) toSend += address + "\n";
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, toSend);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
        Log.i(TAG, "SendGroup");
    }


    /**
     * AddOnClick button handler.
     *
     */
    public void buttonAddOnClick(View view) {
        // The limit is checked before the form is read, so a full roster ignores the press and
        // only logs a warning.
        if (UserInfo.size() == UserInfo.maxSize()){
            Log.w(TAG, " Can't add, max size limit");
            return;
        }

        EditText mEdit1   = (EditText)findViewById(R.id.editText_name);
        EditText mEdit2   = (EditText)findViewById(R.id.editText_mobile_phone);
        EditText mEdit3   = (EditText)findViewById(R.id.editText_home_phone);
        EditText mEdit4   = (EditText)findViewById(R.id.editText_email);
        EditText mEdit5   = (EditText)findViewById(R.id.editText_address);
        EditText mEdit6   = (EditText)findViewById(R.id.editText_note);

        String name = mEdit1.getText().toString();
        // An empty name adds nothing and writes nothing; the other fields may be empty.
        if(!name.equals("")){
            String phone = mEdit2.getText().toString();
            String phoneHome = mEdit3.getText().toString();
            String email = mEdit4.getText().toString();
            String address = mEdit5.getText().toString();
            String note = mEdit6.getText().toString();

            /** Add to runtime structure */
            UserInfo.addUser(name, phone, email, phoneHome, address, note);

            /** Associate with runtime view object*/
            CheckedTextView ctv = (CheckedTextView)findViewById(UserInfo.view(UserInfo.size()-1));
            // view(size()-1) gives the id of the check view for the last slot, where the new user
            // is looked for after addUser; if no such view is in the layout, the label and
            // visibility steps are skipped.
            if (ctv!=null){
                ctv.setText(mEdit1.getText().toString());
            }
            /** Make visible*/
            if (ctv!=null)  ctv.setVisibility(View.VISIBLE);

            /** Append to database file */
            try {
                // MODE_APPEND adds this record at the end of the file, so the file order matches
                // the order of slots in UserInfo.
                FileOutputStream fos = openFileOutput(USERFILE, MODE_APPEND);
                OutputStreamWriter osw = new OutputStreamWriter(fos);

                osw.append(name + "\n");
                osw.append(phone + "\n");
                osw.append(phoneHome + "\n");
                osw.append(email + "\n");
                osw.append(address + "\n");
                osw.append(note + "\n");
                // The separator line ends the record and tells the read loop in initializeUserInfo
                // that another record may follow.
                osw.append("!@#$%^&\n");

                osw.flush();
                fos.flush();
                osw.close();
                fos.close();
            } catch (Exception e) {
                Log.e(TAG, "File write failed: " + e.toString());
                e.printStackTrace();
            }
            Log.i(TAG, name + " Added");
        }
    }

    /**
     * RemoveAllOnClick button handler.
     *
     */
    public void buttonRemoveAllOnClick(View view) {
        // Nothing is cleared until the user taps yes; the no button has a null listener and only
        // dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Remove all")
                .setMessage("Are you sure?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        /** Make invisible */
                        for (int i=0; i<UserInfo.maxSize(); i++){
                            // Hides the view of every slot up to maxSize, not just the filled
                            // ones, so no stale name stays on screen.
                            CheckedTextView ctv = (CheckedTextView)findViewById(UserInfo.view(i));
                            if (ctv!=null) ctv.setVisibility(View.GONE);
                        }

                        /** Empty database and truncate file */
                        try {
                            // Opening in MODE_PRIVATE and closing at once cuts the file to zero
                            // length.
                            FileOutputStream fos = openFileOutput(USERFILE, MODE_PRIVATE);
                            fos.close();
                            // If the first open throws, this and the group reset below are
                            // skipped, although the views were already hidden.
                            UserInfo.removeAllUsers();
                            fos = openFileOutput(GROUPFILE, MODE_PRIVATE);
                            fos.close();
                            GroupInfo.removeAllGroup();
                        } catch (Exception e) {
                            Log.e(TAG, "File delete failed: " + e.toString());
                            e.printStackTrace();
                        }
                        Log.i(TAG, " Yes" );
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * RemoveOnClick button handler.
     *
     */
    public void buttonRemoveOnClick(View view) {

        EditText mEdit1   = (EditText)findViewById(R.id.editText_name);
        /** Find location */
        String name = mEdit1.getText().toString();
        if(!name.equals("")){
            // removeUser returns the slot the name held, or -1 when the name is not found, in
            // which case nothing else happens.
            int location = UserInfo.removeUser(name);
            if (location != -1){    /** Found, no error */

                /** Make invisible */
                CheckedTextView ctv = (CheckedTextView)findViewById(UserInfo.view(location));
                if (ctv!=null)  ctv.setVisibility(View.GONE);
                /** rewrite file from start to end */
                try {
                    // The append-only format cannot drop one record in place, so the file is
                    // rewritten from the in-memory list after the removal.
                    FileOutputStream fos = openFileOutput(USERFILE, MODE_PRIVATE);
                    OutputStreamWriter osw = new OutputStreamWriter(fos);
                    // Writes each record in the same six-line order as buttonAddOnClick, with the
                    // same separator, so initializeUserInfo can read the result.
                    for(int i=0; i<UserInfo.size(); i++){
                        osw.append(UserInfo.findUserName(i) + "\n");
                        osw.append(UserInfo.findUserPhone(i) + "\n");
                        osw.append(UserInfo.findUserPhoneHome(i) + "\n");
                        osw.append(UserInfo.findUserEmail(i) + "\n");
                        osw.append(UserInfo.findUserAddress(i) + "\n");
                        osw.append(UserInfo.findUserNote(i) + "\n");
                        osw.append("!@#$%^&\n");
                    }
                    osw.flush();
                    fos.flush();
                    osw.close();
                    fos.close();
                } catch (Exception e) {
                    Log.e(TAG, "File rewrite failed: " + e.toString());
                    e.printStackTrace();
                }
                Log.i(TAG, name + " Removed");
            }

        }
    }

    /**
     * CheckedText button handler.
     *
     */
    public void CheckedTextOnClick(View view){

        // Looks up the clicked view again by its own id and flips its checked state by hand.
        CheckedTextView ctv = (CheckedTextView)findViewById(view.getId());
        if(ctv.isChecked()){
            ctv.setChecked(false);
            // The view id, not a slot index, is passed to setSelected, while the send handlers
            // read selection through getSelected with slot indices.
            UserInfo.setSelected(view.getId(), false);
            Log.i(TAG, "-"+ ctv.getText());
        } else {
            ctv.setChecked(true);
            UserInfo.setSelected(view.getId(), true);
            Log.i(TAG, "+" + ctv.getText());
        }
    }

}
