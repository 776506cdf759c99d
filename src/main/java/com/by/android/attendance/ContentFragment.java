/*
 * Builds one page of a tabbed pager. newInstance stores a title, an indicator color and a tab
 * index in the arguments bundle. onCreateView picks a layout from the tab index, and onViewCreated
 * fills that layout from static UserInfo and GroupInfo data. Tab 0 shows a checkable entry per
 * user and hides unused slots, tab 3 pre-fills the group form fields, and tabs 1 and 2 get no
 * data. The fragment must be created through newInstance, because onCreateView reads the arguments
 * without a null check.
 */
package com.by.android.attendance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.by.android.common.database.GroupInfo;
import com.by.android.common.database.UserInfo;

public class ContentFragment extends Fragment {


    private static final String KEY_TITLE = "title";
    private static final String KEY_INDICATOR_COLOR = "indicator_color";
    private static final String KEY_TAB_ID = "tab_number";
    static final String LOG_TAG = "SlidingTabsPagerItem";


    /**
     * The values go in the arguments bundle rather than in fields so the system can restore them
     * when it recreates the fragment.
     */
    public static ContentFragment newInstance(CharSequence title, int indicatorColor, int tabnumber) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(KEY_TITLE, title);
        bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor);
        bundle.putInt(KEY_TAB_ID, tabnumber);

        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v;
        // Tab indices outside 0–3 fall back to the tab 0 layout, but onViewCreated has no case for
        // them, so that layout stays unfilled.
        switch (getArguments().getInt(KEY_TAB_ID)) {
            case 0:
                // The view is not attached here, because the fragment framework adds the returned
                // view to the container itself.
                v = inflater.inflate(R.layout.pager_item0, container, false);
                break;
            case 1:
                v = inflater.inflate(R.layout.pager_item1, container, false);
                break;
            case 2:
                v = inflater.inflate(R.layout.pager_item2, container, false);
                break;
            case 3:
              v = inflater.inflate(R.layout.pager_item3, container, false);
                break;
            default:
                v = inflater.inflate(R.layout.pager_item0, container, false);
                break;
        }
        return v;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        Bundle args = getArguments();
        if (args != null) {
            int pagenumber = args.getInt(KEY_TAB_ID);

            switch (pagenumber) {
                case 0:
                    // i is declared outside the loop so the hiding loop continues where this one
                    // stops; with 3 users and maxSize 8, slots 0–2 are shown and slots 3–7 are
                    // hidden.
                    int i = 0;
                    for (;i<UserInfo.size() && i< UserInfo.maxSize();i++) {
                        // UserInfo.view(i) supplies the view id for slot i; if the layout has no
                        // such view, the slot is skipped.
                        CheckedTextView ctv = (CheckedTextView) view.findViewById(UserInfo.view(i));

                        if (ctv != null) {
                            ctv.setText(UserInfo.findUserName(i));
                            ctv.setChecked(UserInfo.getSelected(i));
                            ctv.setVisibility(View.VISIBLE);
                        }
                    }

                    // Slots past the user count are set to GONE so they take no space in the
                    // layout.
                    for (;i<UserInfo.maxSize(); i++) {
                        CheckedTextView ctv = (CheckedTextView) view.findViewById(UserInfo.view(i));

                        if (ctv != null) {
                            ctv.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1:

                    break;
                case 2:

                    break;
                case 3:
                    EditText nameEdit = (EditText) view.findViewById(R.id.editText_group);
                    String name = GroupInfo.findName();

                    // A field is overwritten only when a non-blank value is stored, so a value
                    // such as "  " leaves the layout's own text or hint in place.
                    if (nameEdit != null && name != null && !name.trim().isEmpty()) {
                        nameEdit.setText(name);
                    }

                    EditText leaderEdit = (EditText) view.findViewById(R.id.editText_leader);
                    String leader = GroupInfo.findLeader();

                    if (leaderEdit != null && leader != null && !leader.trim().isEmpty()) {
                        leaderEdit.setText(leader);
                    }

                    EditText contactEdit = (EditText) view.findViewById(R.id.editText_contact);
                    String contact = GroupInfo.findContact();

                    if (contactEdit != null && contact != null && !contact.trim().isEmpty()) {
                        contactEdit.setText(contact);
                    }

                    EditText activityEdit = (EditText) view.findViewById(R.id.editText_aim);
                    String activity = GroupInfo.findActivity();

                    if (activityEdit != null && activity != null && !activity.trim().isEmpty()) {
                        activityEdit.setText(activity);
                    }

                    EditText noteEdit = (EditText) view.findViewById(R.id.editText_groupNote);
                    String note = GroupInfo.findNote();

                    if (noteEdit != null && note != null && !note.trim().isEmpty()) {
                        noteEdit.setText(note);
                    }
                    break;
            }

        }
    }
}
