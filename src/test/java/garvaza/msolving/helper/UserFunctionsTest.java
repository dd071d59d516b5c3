/*
 * Robolectric tests of UserFunctions, the helper that stores the user session and settings and
 * validates form input. One test writes a full session plus booking, notification and location
 * values, logs out, and checks which values are cleared and which are kept. The other test checks
 * each validator against one accepted input and one or more rejected inputs.
 */
package garvaza.msolving.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserFunctionsTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own
     * UserFunctions.
     */
    UserFunctions user = new UserFunctions(RuntimeEnvironment.getApplication());

    @Test
    public void loginSessionIsReadBackAndLogoutKeepsAutoStartAndLocation() {
        user.createLoginSession("7", "Ann", "Lee", "ann@example.com", "a.png", "0812345678", "3");
        user.setAutoStart(true);
        user.SetLatitudeLongitude("-6.2", "106.8");
        user.setNotifCounter(4);
        user.setDoneBooking(true, "Studio", "2027-03-01", "1", "N1", "0", "0");

        assertTrue(user.IsLogin());
        assertEquals("Ann Lee", user.getFullname());
        assertEquals("ann@example.com", user.getUserDetails().get(user.EMAIL));

        user.Logout();
        assertFalse(user.IsLogin());
        // After logout the first and last names are empty, so their joined form is just the
        // separating space.
        assertEquals(" ", user.getFullname());
        assertEquals(0, user.getNotifCounter());
        assertFalse(user.getHasDoneBooking());
        assertTrue(user.getAutoStart());
        assertEquals("-6.2", user.getLatitude());
        assertEquals("106.8", user.getLongitude());
    }

    @Test
    public void validatorsAcceptOnlyTheirForms() {
        assertTrue(user.Validatename("J. Doe"));
        // A digit inside a name makes it invalid, while dots and spaces are allowed.
        assertFalse(user.Validatename("J0hn"));
        assertTrue(user.ValidateEmail("ann.lee@mail.example.com"));
        // An email address is rejected when its domain has no dot.
        assertFalse(user.ValidateEmail("ann@example"));
        assertTrue(user.ValidatePhone("081234567"));
        // A leading plus sign is rejected, and so is a number as short as five digits.
        assertFalse(user.ValidatePhone("+6281234567"));
        assertFalse(user.ValidatePhone("12345"));
    }
}
