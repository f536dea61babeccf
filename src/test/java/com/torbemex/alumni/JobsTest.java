/*
 * Each test starts the app fresh through a Phone and drives it with the same text commands a
 * person would type. It then checks the returned screen text with has, which asserts that every
 * given fragment appears. login relaunches the app and fills in the login form. main logs in a
 * user whose account is active. stored reads the app's SharedPreferences through TinyDB to check
 * what login kept. The expected names, values and messages are the records and replies that
 * SchoolServer serves.
 */
package com.torbemex.alumni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torbemex.alumni.Helping.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's jobs, each driven through the Phone of the README's start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own Phone and
     * screen stack.
     */
    final Phone phone = new Phone();

    static void has(String screen, String... parts) {
        for (String part : parts) {
            // The whole screen text is the failure message, so a failed check prints what was
            // actually shown.
            assertTrue(screen, screen.contains(part));
        }
    }

    String login(String email, String password) throws Exception {
        // launch clears the screen stack, so every login starts from the launcher screen whatever
        // was open before.
        phone.launch();
        phone.act("type LoginEmail " + email);
        phone.act("type LoginPassword " + password);
        return phone.act("tap Login");
    }

    String main() throws Exception {
        return login("asha@alumni.example", "asha123");
    }

    String stored(String key) {
        return new TinyDB(RuntimeEnvironment.getApplication()).getString(key);
    }

    @Test
    public void startShowsLoginAndAsksForPermissions() throws Exception {
        has(phone.launch(), "== LoginActivity: Login", "asks for: [android.permission.READ_EXTERNAL_STORAGE, "
                + "android.permission.WRITE_EXTERNAL_STORAGE, android.permission.CALL_PHONE]");
    }

    @Test
    public void activeAccountIsStoredAndOpensMainInsteadOfLogin() throws Exception {
        has(main(), "== MainActivity", "row 1: Ben Okafor");
        // Only MainActivity is left: the login screen finished itself, and settle dropped it from
        // the stack.
        assertEquals(1, phone.screens.size());
        assertEquals("Pune", stored("lives_in"));
    }

    @Test
    public void loginMistakesShowTheirMessageAndStoreNothing() throws Exception {
        // An empty password is stopped before any request is sent. Each later call relaunches the
        // app, and "asha12" gets the server's wrong-password reply, which contains "Login Failed".
        has(login("asha@alumni.example", ""), "== LoginActivity", "toast: Required Fields Are Empty");
        has(login("asha@alumni.example", "asha12"), "toast: Login Failed");
        has(login("asa@alumni.example", "asha123"), "toast: This email does not exist");
        has(login("chen@alumni.example", "chen123"), "toast: Your Account is in pending please wait to Activate");
        // TinyDB gives "" for a key never stored, so this shows none of the failed logins kept the
        // user.
        assertEquals("", stored("name"));
        String server = System.getProperty("alumni.server");
        // Nothing listens on port 1 of the loopback address, so the request fails and the error
        // listener's "failed" toast appears. The old address is restored so later logins reach the
        // running server again.
        System.setProperty("alumni.server", "http://127.0.0.1:1/");
        try {
            has(main(), "toast: failed");
        } finally {
            System.setProperty("alumni.server", server);
        }
    }

    @Test
    public void signUpLeavesAPendingAccount() throws Exception {
        phone.launch();
        phone.act("tap LoginSignup");
        // Tapping Register with an empty form only toasts; the screen stays open.
        has(phone.act("tap Register"), "toast: Required Fields Are Empty");
        for (String field : "Name Email Phone Password Batch Signupas LivesIn Degree".split(" ")) {
            // act splits a line into at most three words, so the text keeps its space. "type
            // RegisterEmail new Email" types "new Email".
            phone.act("type Register" + field + " new " + field);
        }
        has(phone.act("tap Register"), "== LoginActivity", "toast: Signed up");
        // The new account lives only in the running server's memory, with status Pending.
        has(login("new Email", "new Password"), "toast: Your Account is in pending");
    }

    @Test
    public void mainRowOpensTheAlumnusWithItsRecord() throws Exception {
        main();
        has(phone.act("row 1"), "== AlumniDetail", "AlumniName: Ben Okafor", "AlumniDesignation: Lecturer",
                "AlumniEmail: ben@alumni.example", "AlumniAddress: Lagos", "AlumniPassing: 2012", "AlumniQualification: M.A.");
        // The phone number is not among the views checked above, yet it arrives as an extra,
        // because every field of the record is passed.
        assertEquals("555-0102", phone.top().getIntent().getStringExtra("phone"));
    }

    @Test
    public void profileShowsTheStoredUserAndBackCloses() throws Exception {
        main();
        has(phone.act("tap MainProfile"), "Name: Asha Rao", "Designation: Alumni", "Email: asha@alumni.example",
                "Phone: 555-0101", "Address: Pune", "Passing: 2015", "Qualification: B.Sc.");
        has(phone.act("tap backPress"), "== MainActivity");
    }

    @Test
    public void alumnusAddIsUnderConstructionAndBackCloses() throws Exception {
        main();
        phone.act("row 0");
        // row 0 opened an AlumniDetail, so AlumniAdd is looked up on that screen.
        has(phone.act("tap AlumniAdd"), "toast: Under Construction");
        has(phone.act("tap AlumnibackPress"), "== MainActivity");
    }

    @Test
    public void eventShowsItsRecordAndUpCloses() throws Exception {
        main();
        phone.act("tap MainEvents");
        has(phone.act("row 1"), "ATitle: Career Talk", "ALocation: Library", "ADate: 2027-02-06",
                "ADescription: Alumni on their work.");
        // "up" clicks the action bar's home item.
        has(phone.act("up"), "== MainActivity");
    }

    @Test
    public void jobApplyMailsThePoster() throws Exception {
        main();
        phone.act("tap MainJobs");
        has(phone.act("row 0"), "DCompanyName: Green Valley School", "DTitle: Physics Teacher", "DType: Full time");
        // The apply button starts an intent with no component, so settle reports it as another
        // app, with its action and data.
        has(phone.act("tap DApply"), "another app: android.intent.action.VIEW mailto:hr@greenvalley.example");
    }
}
