// Stand-in for the school's web service (the PHP pages under eshwebservice/ that the app posts
// its forms to). It answers every page and tag the app calls from a JSON data file held in memory.
// Start it alone with: mvn test-compile exec:java -Dexec.args="PORT DATA_FILE"
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolWebService implements HttpHandler {
    public static final String PATH = "/eshwebservice/";

    private final JSONObject data;

    public SchoolWebService(JSONObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : "stubs/school-data.json";
        HttpServer server = start(port, dataFile).server;
        System.out.println("School web service stand-in at http://127.0.0.1:"
                + server.getAddress().getPort() + PATH);
    }

    /** Listens on 127.0.0.1 at port (0 picks a free one) with the data of dataFile. */
    public static Running start(int port, String dataFile) throws IOException, JSONException {
        String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        SchoolWebService service = new SchoolWebService(new JSONObject(json));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, service);
        server.start();
        return new Running(service, server);
    }

    /** A started stand-in: its state and its server. */
    public static class Running {
        public final SchoolWebService service;
        public final HttpServer server;

        Running(SchoolWebService service, HttpServer server) {
            this.service = service;
            this.server = server;
        }

        public String baseUrl() {
            return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            String page = exchange.getRequestURI().getPath().substring(PATH.length());
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            synchronized (this) {
                reply = answer(page, form).toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
        } catch (Exception e) {
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, reply.length);
        }
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;)
            bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** The reply to one form posted to page. */
    JSONObject answer(String page, Map<String, String> form) throws Exception {
        String tag = String.valueOf(form.get("tag"));
        String username = String.valueOf(form.get("username"));
        switch (page + " " + tag) {
        case "auth.php authenticate":
            return authenticate(username, String.valueOf(form.get("password")));
        case "userDetails.php chng_passwd":
            return changePassword(username, String.valueOf(form.get("password")));
        case "studentDetails.php studentdetails":
            return studentDetails(username);
        case "subjectDetails.php subjectdetails":
            return subjects(username);
        case "attendance.php attendance":
            return attendance(username);
        case "exam.php exam":
            return exams(username);
        case "exam.php exam_details":
            return examSubjects(form.get("examid"));
        case "exam.php exam_result":
            return examResult(form.get("examid"), form.get("studentid"));
        case "homework.php homework":
            return homework(username);
        case "homework.php homework_details":
            return homeworkDetails(form.get("hw_id"));
        case "fees.php due":
            return dueFees(username);
        case "fees.php paid":
            return paidFees(username);
        case "feesDetails.php fees_paid_detail":
            return paidFeesDetail(form.get("paidfeesid"));
        case "institute.php inst_details":
            JSONObject institute = data.getJSONObject("institute");
            return success(1).put("inst_name", institute.getString("inst_name"))
                    .put("inst_id", institute.getString("inst_id"));
        case "library.php books":
            return books();
        case "library.php logs":
            return libraryLogs(username);
        case "library.php book_request":
            return request("books", form.get("book_id"), "book_requests", username);
        case "hostel.php hostel":
            return hostels();
        case "hostel.php rooms":
            return rooms();
        case "hostel.php room_request":
            return request("rooms", form.get("room_id"), "room_requests", username);
        case "messages.php inbox":
            return messages(username, "to", "msg_inbox");
        case "messages.php sent":
            return messages(username, "from", "msg_sent");
        case "messages.php compose":
            return compose(username, form.get("title"), form.get("message"));
        case "transport.php routes":
            return routes(false);
        case "transport.php route_driver":
            return routes(true);
        case "transport.php route_stops":
            return routeStops(form.get("routeid"));
        case "transport.php student_route":
            return studentRoutes(username);
        case "gallery.php gallery_folder":
            return galleryFolders();
        case "gallery.php gallery":
            return galleryImages(form.get("folder_id"));
        default:
            return success(0).put("error", "unknown page or tag: " + page + " " + tag);
        }
    }

    /** The records of one list of the data file. */
    public JSONArray records(String list) throws JSONException {
        return data.getJSONArray(list);
    }

    /** The records of list whose field is value. */
    private JSONArray where(String list, String field, String value) throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray all = records(list);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(field).equals(value))
                found.put(all.getJSONObject(i));
        }
        return found;
    }

    /** The first record of list whose field is value, or null. */
    private JSONObject find(String list, String field, String value) throws JSONException {
        JSONArray found = where(list, field, value);
        return found.length() > 0 ? found.getJSONObject(0) : null;
    }

    private String courseName(String courseId) throws JSONException {
        return find("courses", "id", courseId).getString("course_name");
    }

    /** The students that username sees. */
    private JSONArray students(String username) throws JSONException {
        return where("students", "user", username);
    }

    private static JSONObject success(int success) throws JSONException {
        return new JSONObject().put("success", success);
    }

    /** success 1 with the list under key where it holds anything, else success 0. */
    private static JSONObject list(String key, JSONArray items) throws JSONException {
        return success(items.length() > 0 ? 1 : 0).put(key, items);
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys)
            picked.put(key, from.getString(key));
        return picked;
    }

    /** The keys of every record. */
    private static JSONArray pickAll(JSONArray records, String... keys) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < records.length(); i++)
            rows.put(pick(records.getJSONObject(i), keys));
        return rows;
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private JSONObject authenticate(String email, String password) throws Exception {
        JSONObject user = find("users", "email", email);
        if (user == null || !user.getString("password").equals(md5(password)))
            return success(0);
        return success(1).put("user",
                pick(user, "gid", "first_name", "last_name", "mobile", "email", "group_name", "password"));
    }

    private JSONObject changePassword(String email, String password) throws Exception {
        JSONObject user = find("users", "email", email);
        if (user == null)
            return success(0);
        user.put("password", md5(password));
        return success(1);
    }

    private JSONObject studentDetails(String username) throws JSONException {
        JSONArray details = new JSONArray();
        JSONArray students = students(username);
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            JSONObject detail = pick(student, "first_name", "batch_name", "admission_no", "pic_id", "father_name",
                    "mother_name", "class_roll_no", "dob", "mobile", "admission_date", "blood_group", "nationality");
            detail.put("course_name", courseName(student.getString("course")));
            details.put(new JSONArray().put(detail));
        }
        return list("student_detail", details);
    }

    private JSONObject subjects(String username) throws JSONException {
        JSONArray subjects = new JSONArray();
        JSONArray students = students(username);
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            JSONObject course = find("courses", "id", student.getString("course"));
            JSONArray names = course.getJSONArray("subjects");
            for (int j = 0; j < names.length(); j++) {
                subjects.put(pick(student, "first_name", "batch_name")
                        .put("course_name", course.getString("course_name"))
                        .put("subject_name", names.getString(j)));
            }
        }
        return list("subjects", subjects);
    }

    private JSONObject attendance(String username) throws JSONException {
        return list("attendance_details",
                pickAll(students(username), "first_name", "class_roll_no", "present_days", "working_days"));
    }

    private JSONObject exams(String username) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray students = students(username);
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            JSONArray exams = where("exams", "course", student.getString("course"));
            String course = courseName(student.getString("course"));
            for (int j = 0; j < exams.length(); j++) {
                JSONObject exam = exams.getJSONObject(j);
                rows.put(pick(exam, "exam_name")
                        .put("course", course)
                        .put("examstatus", exam.getString("status"))
                        .put("exam_id", exam.getString("id"))
                        .put("student_id", student.getString("id")));
            }
        }
        return list("exams", rows);
    }

    private JSONObject examSubjects(String examId) throws JSONException {
        JSONObject exam = find("exams", "id", String.valueOf(examId));
        return list("exam_subjects", exam == null ? new JSONArray()
                : pickAll(exam.getJSONArray("subjects"), "name", "maxmarks", "minmarks", "starttime"));
    }

    private JSONObject examResult(String examId, String studentId) throws JSONException {
        JSONObject exam = find("exams", "id", String.valueOf(examId));
        JSONArray rows = new JSONArray();
        JSONArray subjects = exam == null ? new JSONArray() : exam.getJSONArray("subjects");
        for (int i = 0; i < subjects.length(); i++) {
            JSONObject subject = subjects.getJSONObject(i);
            JSONObject marks = subject.getJSONObject("marks");
            if (marks.has(String.valueOf(studentId)))
                rows.put(pick(subject, "name", "maxmarks", "minmarks")
                        .put("marks_obtained", marks.getString(studentId)));
        }
        return list("exam_result", rows);
    }

    private JSONObject homework(String username) throws JSONException {
        Set<String> courses = new LinkedHashSet<String>();
        JSONArray students = students(username);
        for (int i = 0; i < students.length(); i++)
            courses.add(students.getJSONObject(i).getString("course"));
        JSONArray rows = new JSONArray();
        for (String course : courses) {
            JSONArray all = where("homework", "course", course);
            String name = courseName(course);
            for (int i = 0; i < all.length(); i++) {
                JSONObject hw = all.getJSONObject(i);
                rows.put(pick(hw, "subject", "submission_date").put("hw_id", hw.getString("id"))
                        .put("course", name));
            }
        }
        // The service marks a user without homework with the list ["false"].
        return success(1).put("homework_list", rows.length() > 0 ? rows : new JSONArray().put("false"));
    }

    private JSONObject homeworkDetails(String hwId) throws JSONException {
        JSONObject hw = find("homework", "id", String.valueOf(hwId));
        if (hw == null)
            return success(0);
        JSONObject detail = pick(hw, "name", "subject", "homework_desc", "issued_date", "submission_date")
                .put("course", courseName(hw.getString("course")));
        return success(1).put("homework_detail", new JSONArray().put(detail));
    }

    private static int amount(JSONObject record, String key) throws JSONException {
        return Integer.parseInt(record.getString(key));
    }

    /** What a student still owes of a fee: its amount less payments and discounts, plus fines. */
    private int due(JSONObject student, JSONObject fee) throws JSONException {
        int due = amount(fee, "fees_amount");
        JSONArray payments = where("payments", "student", student.getString("id"));
        for (int i = 0; i < payments.length(); i++) {
            JSONObject p = payments.getJSONObject(i);
            if (p.getString("fee").equals(fee.getString("id")))
                due += amount(p, "fine_amount") - amount(p, "paid_amount") - amount(p, "discount_amount");
        }
        return due;
    }

    private JSONObject dueFees(String username) throws JSONException {
        JSONArray perStudent = new JSONArray();
        JSONArray students = students(username);
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            JSONArray fees = where("fees", "course", student.getString("course"));
            JSONArray rows = new JSONArray();
            for (int j = 0; j < fees.length(); j++) {
                JSONObject fee = fees.getJSONObject(j);
                int due = due(student, fee);
                if (due <= 0)
                    continue;
                rows.put(pick(fee, "fees_name", "fees_amount").put("fees_id", fee.getString("id"))
                        .put("student_id", student.getString("id")).put("course_id", student.getString("course"))
                        .put("batch_id", student.getString("batch_id")).put("due_amount", String.valueOf(due))
                        .put("feepayid", fee.getString("id") + "-" + student.getString("id")));
            }
            if (rows.length() > 0)
                perStudent.put(rows);
        }
        return list("due_fees", perStudent);
    }

    private JSONObject paidFees(String username) throws JSONException {
        JSONArray perStudent = new JSONArray();
        JSONArray students = students(username);
        for (int i = 0; i < students.length(); i++) {
            JSONArray payments = where("payments", "student", students.getJSONObject(i).getString("id"));
            JSONArray rows = new JSONArray();
            for (int j = 0; j < payments.length(); j++) {
                JSONObject p = payments.getJSONObject(j);
                rows.put(pick(find("fees", "id", p.getString("fee")), "fees_name", "fees_amount")
                        .put("paid_amount", p.getString("paid_amount")).put("feepayid", p.getString("id")));
            }
            if (rows.length() > 0)
                perStudent.put(rows);
        }
        return list("paid_fees", perStudent);
    }

    private JSONObject paidFeesDetail(String paymentId) throws JSONException {
        JSONObject p = find("payments", "id", String.valueOf(paymentId));
        if (p == null)
            return success(0);
        JSONObject fee = find("fees", "id", p.getString("fee"));
        JSONObject student = find("students", "id", p.getString("student"));
        return success(1).put("paid_fees_data",
                pick(p, "paid_amount", "fine_amount", "discount_amount", "created_date")
                        .put("fees_amount", fee.getString("fees_amount")).put("fees_name", fee.getString("fees_name"))
                        .put("due_amount", String.valueOf(due(student, fee)))
                        .put("student_fname", student.getString("first_name")));
    }

    private JSONObject books() throws JSONException {
        return list("lib_books", pickAll(records("books"), "category", "name", "no_of_books", "id"));
    }

    private JSONObject libraryLogs(String username) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray students = students(username);
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            JSONArray issues = where("book_issues", "student", student.getString("id"));
            for (int j = 0; j < issues.length(); j++) {
                JSONObject issue = issues.getJSONObject(j);
                rows.put(pick(issue, "issued_date", "due_date")
                        .put("student_fname", student.getString("first_name"))
                        .put("book_name", find("books", "id", issue.getString("book")).getString("name")));
            }
        }
        return list("lib_logs", rows);
    }

    /** Records username's request for the record id of list, where that record is known. */
    private JSONObject request(String list, String id, String requests, String username) throws JSONException {
        if (find(list, "id", String.valueOf(id)) == null || find("users", "email", username) == null)
            return success(0);
        records(requests).put(new JSONObject().put("user", username).put("id", id));
        return success(1);
    }

    private JSONObject hostels() throws JSONException {
        return list("hostel_detail", pickAll(records("hostels"), "name", "desc"));
    }

    private JSONObject rooms() throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray rooms = records("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            // The app sends the value under hostel_id back as the room_id of its room request.
            rows.put(pick(room, "room_no", "no_of_beds").put("hostel_id", room.getString("id"))
                    .put("hostel_name", find("hostels", "id", room.getString("hostel")).getString("name")));
        }
        return list("hostel_room_detail", rows);
    }

    /** The messages whose field (to or from) is username. */
    private JSONObject messages(String username, String field, String key) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray messages = where("messages", field, username);
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            JSONObject row = pick(m, "title", "created_date", "message").put("msg_id", m.getString("id"));
            if (field.equals("to"))
                row.put("sender_id", m.getString("from"));
            rows.put(row);
        }
        return list(key, rows);
    }

    private JSONObject compose(String username, String title, String message) throws JSONException {
        if (find("users", "email", username) == null)
            return success(0);
        JSONArray messages = records("messages");
        messages.put(new JSONObject().put("id", String.valueOf(messages.length() + 1)).put("from", username)
                .put("to", "office@school.example").put("title", String.valueOf(title))
                .put("message", String.valueOf(message)).put("created_date", LocalDate.now().toString()));
        return success(1);
    }

    private JSONObject routes(boolean drivers) throws JSONException {
        if (drivers)
            return list("route_driver", pickAll(records("routes"), "route", "vehicle_no", "driver_name", "contact_no"));
        return list("routes", pickAll(records("routes"), "route", "desc", "id"));
    }

    private JSONObject routeStops(String routeId) throws JSONException {
        JSONObject route = find("routes", "id", String.valueOf(routeId));
        JSONArray rows = new JSONArray();
        JSONArray stops = route == null ? new JSONArray() : route.getJSONArray("stops");
        for (int i = 0; i < stops.length(); i++)
            rows.put(pick(stops.getJSONObject(i), "stop_name", "stop_landmark").put("route", route.getString("route")));
        return list("route_stops", rows);
    }

    private JSONObject studentRoutes(String username) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray students = students(username);
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            JSONObject route = find("routes", "id", student.optString("route"));
            JSONArray stops = route == null ? new JSONArray() : route.getJSONArray("stops");
            for (int j = 0; j < stops.length(); j++) {
                if (stops.getJSONObject(j).getString("stop_name").equals(student.getString("stop")))
                    rows.put(pick(stops.getJSONObject(j), "stop_name", "stop_landmark")
                            .put("student_fname", student.getString("first_name"))
                            .put("route_name", route.getString("route")));
            }
        }
        return list("student_route", rows);
    }

    private JSONObject galleryFolders() throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray folders = records("gallery");
        for (int i = 0; i < folders.length(); i++) {
            JSONObject folder = folders.getJSONObject(i);
            JSONArray images = folder.getJSONArray("images");
            rows.put(pick(folder, "folder_name").put("folder_id", folder.getString("id"))
                    .put("image_id", images.length() > 0 ? images.getString(0) : ""));
        }
        return list("gallery_folder", rows);
    }

    private JSONObject galleryImages(String folderId) throws JSONException {
        JSONObject folder = find("gallery", "id", String.valueOf(folderId));
        JSONArray rows = new JSONArray();
        JSONArray images = folder == null ? new JSONArray() : folder.getJSONArray("images");
        for (int i = 0; i < images.length(); i++)
            rows.put(new JSONObject().put("image_id", images.getString(i)));
        return list("gallery", rows);
    }
}
