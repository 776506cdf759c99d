/*
 * Plain JUnit tests for UserInfo's indexing rules, needing only the generated view id arithmetic
 * and no activity. Before each test the list is rebuilt as Ann, Bob and a second Ann with phones
 * 1, 2 and 3. The duplicate name lets the tests check which entry removal takes.
 */
package com.by.android.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.by.android.common.database.UserInfo;

import org.junit.Before;
import org.junit.Test;

/** The member list's rules that the slots and the files rest on. */
public class UserInfoTest {

    @Before
    public void clear() {
        UserInfo.removeAllUsers();
        UserInfo.addUser("Ann", "1", "", "", "", "");
        UserInfo.addUser("Bob", "2", "", "", "", "");
        UserInfo.addUser("Ann", "3", "", "", "", "");
    }

    @Test
    public void removeUserTakesTheFirstOfThatNameWithItsCheck() {
        // Slots 0 and 1, Ann and Bob, are checked.
        UserInfo.setSelected(UserInfo.view(0), true);
        UserInfo.setSelected(UserInfo.view(1), true);
        // The first Ann at index 0 goes. Bob moves to index 0 with his check, and the second Ann,
        // phone 3, becomes index 1, unchecked.
        assertEquals(0, UserInfo.removeUser("Ann"));
        assertEquals("Bob", UserInfo.findUserName(0));
        assertTrue(UserInfo.getSelected(0));
        assertFalse(UserInfo.getSelected(1));
        assertEquals("3", UserInfo.findUserPhone(1));
        assertEquals(-1, UserInfo.removeUser("Zed"));
        assertEquals(2, UserInfo.size());
    }

    @Test
    public void setSelectedOnASlotWithoutMemberChangesNothing() {
        // Only indices 0 to 2 hold members. The slots for index 3 and the last index, 49, fail
        // setSelected's range check and change nothing.
        UserInfo.setSelected(UserInfo.view(3), true);
        UserInfo.setSelected(UserInfo.view(UserInfo.maxSize() - 1), true);
        for (int i = 0; i < UserInfo.size(); i++) {
            assertFalse(UserInfo.getSelected(i));
        }
    }
}
