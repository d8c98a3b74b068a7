/*
 * Opens each data screen as a parent would, through the dashboard and the screens' own buttons,
 * and checks the rows against the data the AppTestCase service serves from stubs/school-data.json.
 * Lists are read with column, and row buttons are clicked on rows the adapter builds. Writes such
 * as room and book requests or sent messages are checked by reading the service's stored records
 * back. One service instance serves every test, so a list that can grow is searched rather than
 * indexed. The last test checks that JSONParser gives null on a refused connection and on a
 * non-JSON reply.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import controller.subActivities.*;

import dalberex.adarshbalbharti.mobile.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import library.DatabaseHandler;
import library.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each data screen against the stand-in service, opened the way the app opens it. */
public class ScreensTest extends AppTestCase {

    /** Logs in and opens a dashboard button's screen. */
    private static Activity open(String dashboardButton) throws Exception {
        // Logs in first, so every screen opened this way acts as the EMAIL user.
        loginAs(EMAIL, PASSWORD);
        click(start(DashboardActivity.class), dashboardButton);
        return next();
    }

    /** Opens a screen from a button of another screen. */
    private static Activity open(Activity from, String button) throws Exception {
        // Returns the newly started screen while from stays open, so one menu screen can open
        // several sub-screens in turn.
        click(from, button);
        return next();
    }

    @Test
    public void studentsListAndProfile() throws Exception {
        Activity students = open("Students");
        // Rows come in the reply's order; both columns of one student share an index.
        assertEquals(Arrays.asList("Rohan", "Meera"), column(students, R.id.studentlist, R.id.studentname));
        assertEquals(Arrays.asList("Class 5", "Class 8"), column(students, R.id.studentlist, R.id.studentcourse));
        click(row(students, R.id.studentlist, 0), "Details");
        Activity profile = next();
        assertTrue(profile instanceof StudentDetailsActivity);
        // the last student of the reply stays on screen; its pic_id is empty
        assertEquals("Meera", text(profile, R.id.username));
        assertEquals("ADM-1002", text(profile, R.id.admissionno));
        assertEquals("Class 8", text(profile, R.id.course));
        assertEquals("O+", text(profile, R.id.bloodGroup));
        // The background's source resource shows that the fallback drawable was set rather than a
        // downloaded picture.
        assertEquals(R.drawable.image_not_available,
                shadowOf(profile.findViewById(R.id.studentImg).getBackground()).getCreatedFromResId());
    }

    @Test
    public void courseSubjectsList() throws Exception {
        Activity course = open("Course");
        assertEquals(Arrays.asList("English", "Mathematics", "Science", "Hindi", "Physics"),
                column(course, R.id.courselist, R.id.coursesubject));
    }

    @Test
    public void attendanceList() throws Exception {
        Activity attendance = open("Attendance");
        // Day counts are read as view text, so they are compared as strings.
        assertEquals(Arrays.asList("96", "99"), column(attendance, R.id.attendancelist, R.id.attendancepresent));
        assertEquals(Arrays.asList("102", "102"), column(attendance, R.id.attendancelist, R.id.attendanceworking));
    }

    @Test
    public void userWithoutRecordsSeesNotAvailable() throws Exception {
        // The EMPTY user has no records, so every screen listed below must take its not-found
        // branch.
        loginAs(EMPTY_EMAIL, EMPTY_PASSWORD);
        Map<Class<? extends Activity>, Integer> screens = new LinkedHashMap<Class<? extends Activity>, Integer>();
        screens.put(CourseActivity.class, R.id.coursenotfound);
        screens.put(AttendanceActivity.class, R.id.attendancenotfound);
        // homework answers ["false"] rather than success 0
        screens.put(HomeworkActivity.class, R.id.homeworknotfound);
        screens.put(FeesDueActivity.class, R.id.feesduenotfound);
        screens.put(FeesPaidActivity.class, R.id.feepaidnotfound);
        screens.put(LibraryLogsActivity.class, R.id.librarylogsnotfound);
        screens.put(MessageInboxActivity.class, R.id.messageinboxnotfound);
        screens.put(MessageHistoryActivity.class, R.id.messagehistorynotfound);
        screens.put(TransportStudentRouteActivity.class, R.id.transportstudentroutenotfound);
        // and an exam screen opened without an exam
        screens.put(ExamDetailActivity.class, R.id.examdetailsnotfound);
        for (Map.Entry<Class<? extends Activity>, Integer> screen : screens.entrySet())
            assertEquals(screen.getKey().getName(), "Data Is not Available", text(start(screen.getKey()), screen.getValue()));
    }

    @Test
    public void examsOpenResultsOrSubjects() throws Exception {
        Activity exams = open("Exams");
        assertEquals(Arrays.asList("Result Published", "Scheduled"), column(exams, R.id.examlist, R.id.examstatus));
        // The Details button leads to a different screen for each row: the published exam opens
        // its results, the scheduled one its subjects.
        click(row(exams, R.id.examlist, 0), "Details");
        Activity result = next();
        assertTrue(result instanceof ExamResultActivity);
        assertEquals(Arrays.asList("78", "91"),
                column(result, R.id.examresultsubjectlist, R.id.exammarksobtained));
        click(row(exams, R.id.examlist, 1), "Details");
        Activity subjects = next();
        assertTrue(subjects instanceof ExamDetailActivity);
        assertEquals(Arrays.asList("Hindi", "Physics"), column(subjects, R.id.examsubjectlist, R.id.examdetailsubject));
        assertEquals(Arrays.asList("50", "50"), column(subjects, R.id.examsubjectlist, R.id.examdetailmaxmarks));
        // Apply is expected to give only the coming-soon toast.
        click(row(exams, R.id.examlist, 1), "Apply");
        assertEquals(exams.getString(R.string.msg_comingsoon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feesDueListAndPayNow() throws Exception {
        // Fees is itself a menu screen, and Due Fees is one of its buttons.
        Activity due = open(open("Fees"), "Due Fees");
        assertEquals(Arrays.asList("7000", "2100"), column(due, R.id.feesduelist, R.id.dueamount));
        // Pay Now on the second row must build an https URI whose query carries the payer's name,
        // that row's amount, a fee key, and the institute's name and id.
        click(row(due, R.id.feesduelist, 1), "Pay Now");
        Uri pay = nextIntent().getData();
        assertEquals("https", pay.getScheme());
        assertEquals("Asha", pay.getQueryParameter("name"));
        assertEquals("2100", pay.getQueryParameter("amount"));
        assertEquals("F2_S1_C1_B1_3000", pay.getQueryParameter("unique"));
        assertEquals("Demo Public School", pay.getQueryParameter("instname"));
        assertEquals("INST-7", pay.getQueryParameter("instId"));
    }

    @Test
    public void feesPaidListAndDetails() throws Exception {
        Activity paid = open(open("Fees"), "Paid Fees");
        assertEquals(Arrays.asList("5000", "1000", "14000"), column(paid, R.id.feepaidlist, R.id.paidfeespaidamount));
        // Details of the second paid row; its due amount equals the second row of the due list.
        click(row(paid, R.id.feepaidlist, 1), "Details");
        Activity details = next();
        assertEquals("Transport Term 2", text(details, R.id.feespaidfeesname));
        assertEquals("Rohan", text(details, R.id.feespaidstudentname));
        assertEquals("3000", text(details, R.id.feespaidfeesamount));
        assertEquals("1000", text(details, R.id.feespaidpaidamount));
        assertEquals("2100", text(details, R.id.feespaiddueamount));
        assertEquals("100", text(details, R.id.feespaidfineamount));
        assertEquals("2026-10-05", text(details, R.id.feespaidpaidondate));
    }

    @Test
    public void homeworkListAndDetails() throws Exception {
        Activity homework = open("Homework");
        assertEquals(Arrays.asList("English", "Physics"), column(homework, R.id.homeworklist, R.id.homeworksubject));
        click(row(homework, R.id.homeworklist, 1), "Details");
        Activity details = next();
        assertEquals("Motion worksheet", text(details, R.id.hwname));
        assertEquals("Class 8", text(details, R.id.hwcourse));
        assertEquals("Solve questions 1 to 10 of chapter 8.", text(details, R.id.hwdesc));
        assertEquals("2026-12-18", text(details, R.id.hwsubmissiondate));
    }

    /** Whether the stand-in holds the demo user's request for the record id. */
    private static boolean requested(String requests, String id) throws Exception {
        // records comes from the running service, so it holds requests made by earlier tests too;
        // matching on both id and user keeps the check to this user's request.
        JSONArray all = standIn.service.records(requests);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id) && all.getJSONObject(i).getString("user").equals(EMAIL))
                return true;
        }
        return false;
    }

    @Test
    public void hostelsRoomsAndRoomRequest() throws Exception {
        Activity hostel = open("Hostel");
        assertEquals(Arrays.asList("Boys Hostel", "Girls Hostel"),
                column(open(hostel, "Hostel Details"), R.id.hostellist, R.id.hostelname));
        Activity rooms = open(hostel, "Hostel Rooms");
        assertEquals(Arrays.asList("101", "201"), column(rooms, R.id.roomlist, R.id.hostelroomno));
        // Apply on the second room must make the service store a room request for R2 by this user.
        click(row(rooms, R.id.roomlist, 1), "Apply");
        assertEquals("Request submitted Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(requested("room_requests", "R2"));
    }

    @Test
    public void libraryBooksRequestAndLogs() throws Exception {
        Activity library = open("Library");
        Activity books = open(library, "View Books");
        assertEquals(Arrays.asList("The Jungle Book", "A Brief History of Time"),
                column(books, R.id.librarybookslist, R.id.librarybookname));
        // Request on the first book must make the service store a book request for BK1.
        click(row(books, R.id.librarybookslist, 0), "Request");
        assertEquals("Request submitted Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(requested("book_requests", "BK1"));
        // Library Logs is opened from the same Library screen, which stays open after View Books.
        Activity logs = open(library, "Library Logs");
        assertEquals(Arrays.asList("The Jungle Book", "A Brief History of Time"),
                column(logs, R.id.librarylogslist, R.id.librarylogsbookname));
        assertEquals(Arrays.asList("2026-12-04", "2026-12-15"), column(logs, R.id.librarylogslist, R.id.librarylogsduedate));
    }

    private static String popup() {
        // Only the latest dialog is read, so each Read click is checked before the next.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void composedMessageShowsInTheSentList() throws Exception {
        Activity menu = open("Message");
        // Cancel on the compose screen must go back to the message menu; next consumes that
        // intent.
        click(open(menu, "Compose Message"), "Cancel");
        assertTrue(next() instanceof MessageActivity);
        Activity compose = open(menu, "Compose Message");
        ((EditText) compose.findViewById(R.id.msgsubject)).setText("Sports day");
        ((EditText) compose.findViewById(R.id.composemsgtxt)).setText("Can parents attend sports day?");
        click(compose, "Send");
        assertEquals("Message Send Successfully.", ShadowToast.getTextOfLatestToast());
        Activity sent = next();
        assertTrue(sent instanceof MessageHistoryActivity);
        // The sent list may already hold messages from earlier tests against the same service, so
        // the new one is found by title, not by position.
        int last = column(sent, R.id.messagehistorylist, R.id.messagesenttitle).indexOf("Sports day");
        assertTrue(last >= 0);
        click(row(sent, R.id.messagehistorylist, last), "Read");
        assertEquals("Can parents attend sports day?", popup());
        // a user the service no longer knows is refused, and told so
        new DatabaseHandler(app()).resetTables();
        // resetTables empties the local tables, then addUser stores a user for whom the service
        // has no account.
        new DatabaseHandler(app()).addUser("9", "Former", "Parent", "", "former@school.example", "Parent", "x");
        Activity refused = start(MessageComposeActivity.class);
        click(refused, "Send");
        assertEquals("Message Not Deliver.", ShadowToast.getTextOfLatestToast());
        // A refused message must leave the compose screen open.
        assertFalse(refused.isFinishing());
    }

    @Test
    public void inboxRowShowsItsTextInAPopup() throws Exception {
        Activity inbox = open(open("Message"), "Inbox");
        assertEquals(Arrays.asList("Parent meeting", "Winter break"),
                column(inbox, R.id.messageinboxlist, R.id.msgnboxTitle));
        // Read on the second inbox row must show that message's full text in a dialog.
        click(row(inbox, R.id.messageinboxlist, 1), "Read");
        assertEquals("School is closed from 24 December to 1 January.", popup());
    }

    @Test
    public void transportRoutesDriversAndStops() throws Exception {
        Activity transport = open("Transport");
        // My Route, Routes & Drivers and View Routes are all opened from the one transport screen.
        assertEquals(Arrays.asList("Park Street", "Lake View"),
                column(open(transport, "My Route"), R.id.transportstudentroutelist, R.id.transrouteStop));
        assertEquals(Arrays.asList("Ramesh", "Suresh"),
                column(open(transport, "Routes & Drivers"), R.id.transportroutedriverlist, R.id.transroutesDriver));
        Activity routes = open(transport, "View Routes");
        assertEquals(Arrays.asList("Route 1", "Route 2"), column(routes, R.id.transportroutelist, R.id.transroutestopRoute));
        // Stops on the second route must open that route's stop list.
        click(row(routes, R.id.transportroutelist, 1), "Stops");
        Activity stops = next();
        assertTrue(stops instanceof TransportRouteStopsActivity);
        assertEquals(Arrays.asList("Lake View", "Hill Top"),
                column(stops, R.id.transportroutestoplist, R.id.transroutesStop));
    }

    @Test
    public void requestsThatFailOrAnswerNoJsonGiveNull() throws Exception {
        JSONParser parser = new JSONParser();
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("tag", "authenticate"));
        // Port 1 on the loopback address normally refuses the connection, so getJSONFromUrl must
        // catch the failure and return null.
        assertNull(parser.getJSONFromUrl("http://127.0.0.1:1/eshwebservice/auth.php", form));
        // A local server on a free port answers 200 with an HTML page, so the request succeeds and
        // only the JSON parse fails.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", exchange -> {
            byte[] page = "<html>maintenance</html>".getBytes("UTF-8");
            // The length is sent before the body, so the client reads exactly the page's bytes.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        html.start();
        try {
            assertNull(parser.getJSONFromUrl("http://127.0.0.1:" + html.getAddress().getPort() + "/auth.php", form));
        } finally {
            // Stopped at once, even when the assert fails, so the port is freed.
            html.stop(0);
        }
    }
}
