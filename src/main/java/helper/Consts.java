/*
 * Holds the fixed strings and flags the app shares: service endpoint addresses, request tag
 * values, JSON field names, screen and menu labels, user-facing messages and punctuation tokens.
 * Nothing here computes anything. The class is a namespace of constants that other classes read
 * directly, with two nested holders that group a configuration flag and extra keys. Every field is
 * a static final primitive or String set from a literal, so its value is copied into each class
 * that reads it. Editing one therefore means rebuilding every class that uses it, not only this
 * one.
 */
package helper;

public final class Consts {

    /**
     * Throwing instead of leaving an empty body means even a reflective call to this private
     * constructor fails, so no instance can exist and every member is used through the class.
     */
    private Consts() {
        // class can't be instantiated
        throw new AssertionError();
    }

    /**
     * Groups boolean switches and is reached as Consts.Config with no outer instance. Its only
     * flag is the constant false, so a branch guarded by it goes the same way on every run and the
     * flag changes only by editing this source.
     */
    public static class Config {

        /**
         * Developer mode.
         */
        public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * Keys for passing images, a selected position and folder ids, all under one shared prefix.
     * The sending and receiving sides must use the same constant, because a key spelled
     * differently finds nothing.
     */
    public static class Extra {

        public static final String IMAGES = "controller.IMAGES";
        public static final String IMAGE_POSITION = "controller.IMAGE_POSITION";
        public static final String FOLDER_IDS = "controller.FOLDER_IDS";
    }

    /**
     * APP_URL sits on a different host from the web service endpoints below, so moving the
     * services does not move it.
     */
    public static final String APP_NAME = "app_demoschool";
    public static final String APP_URL = "http://erp.school.example/demoschool";
    /**
     * Every service endpoint below spells out the same host and path prefix in full instead of
     * building on a shared base string, so moving the service means editing each of these lines.
     */
    public static final String authenticateURL = "https://203.0.113.10/webservice/auth.php";
    public static final String userdetailsURL = "https://203.0.113.10/webservice/userDetails.php";
    public static final String instituteURL = "https://203.0.113.10/webservice/institute.php";
    public static final String studentdetailsURL = "https://203.0.113.10/webservice/studentDetails.php";
    public static final String subjectdetailsURL = "https://203.0.113.10/webservice/subjectDetails.php";
    public static final String feesdetailsURL = "https://203.0.113.10/webservice/feesDetails.php";
    public static final String feesURL = "https://203.0.113.10/webservice/fees.php";
    public static final String attendancedetailsURL = "https://203.0.113.10/webservice/attendance.php";
    public static final String paynowURL = "https://203.0.113.10/webservice/paynow.php";

    public static final String examURL = "https://203.0.113.10/webservice/exam.php";
    public static final String homeworkURL = "https://203.0.113.10/webservice/homework.php";
    public static final String libraryURL = "https://203.0.113.10/webservice/library.php";
    public static final String hostelURL = "https://203.0.113.10/webservice/hostel.php";
    public static final String transportURL = "https://203.0.113.10/webservice/transport.php";
    public static final String galleryURL = "https://203.0.113.10/webservice/gallery.php";
    public static final String messsagesURL = "https://203.0.113.10/webservice/messages.php";
    /**
     * pgURL is on the same host as APP_URL, not the service host, so it follows the deployment
     * address rather than the endpoints above it.
     */
    public static final String pgURL = "https://erp.school.example/pay/pay.php";
    public static final String KEY_LOGS = "logs";

    // Tag names of Requests
    public static final String authenticate_tag = "authenticate";
    /**
     * The values are plain literals, and several differ from their constant names:
     * fees_pay_now_tag holds pay_now and chngpassword_tag holds chng_passwd. Search by value when
     * tracing a request, not by constant name.
     */
    public static final String userdetails_tag = "userdetails";
    public static final String inst_details_tag = "inst_details";
    public static final String studentdetails_tag = "studentdetails";
    public static final String subjectdetails_tag = "subjectdetails";
    public static final String fees_pay_now_tag = "pay_now";
    public static final String chngpassword_tag = "chng_passwd";

    public static final String exam_tag = "exam";
    public static final String exam_details_tag = "exam_details";
    public static final String exam_result_tag = "exam_result";
    public static final String homework_tag = "homework";
    public static final String hostel_tag = "hostel";
    public static final String gallery_tag = "gallery";
    public static final String gallery_folder_tag = "gallery_folder";
    public static final String msg_inbox_tag = "inbox";
    public static final String msg_sent_tag = "sent";
    public static final String msg_compose_tag = "compose";

    public static final String attendance_tag = "attendance";
    public static final String fees_paid_detail_tag = "fees_paid_detail";
    /**
     * fees_due_details_tag and fees_paid_details_tag hold only due and paid, so a text search for
     * the full tag names will not find these values.
     */
    public static final String fees_due_details_tag = "due";
    public static final String fees_paid_details_tag = "paid";

    public static final String homework_details_tag = "homework_details";
    public static final String library_books_tag = "books";
    public static final String library_book_req_tag = "book_request";
    public static final String library_hostel_room_req_tag = "room_request";
    public static final String hostel_rooms_tag = "rooms";

    public static final String transport_routes_tag = "routes";
    public static final String transport_student_route_tag = "student_route";
    public static final String transport_route_stops_tag = "route_stops";
    public static final String transport_route_driver_tag = "route_driver";


    /**
     * JSON object keys are case-sensitive, so each value here must match the field name exactly,
     * including underscores and case.
     */
    public static final String JSON_AUTH = "user";
    public static final String JSON_INSTITUTE = "inst";
    public static final String JSON_SUCCESS = "success";
    public static final String JSON_USER_DETAIL = "user_detail";
    public static final String JSON_STUDENT_DETAIL = "student_detail";
    public static final String JSON_COURSE_ID = "course_id";
    public static final String JSON_COURSE_NAME = "course_name";
    public static final String JSON_BATCH_ID = "batch_id";
    public static final String JSON_BATCH_NAME = "batch_name";
    public static final String JSON_SUBJECT_NAME = "subject_name";


    public static final String JSON_EXAM_ID = "exam_id";
    public static final String JSON_EXAM_NAME = "exam_name";
    public static final String JSON_EXAM_STATUS = "examstatus";
    public static final String JSON_EXAM_START_TIME = "starttime";
    public static final String JSON_EXAM_MIN_MARKS = "minmarks";
    public static final String JSON_EXAM_MAX_MARKS = "maxmarks";
    public static final String JSON_EXAM_MARKS_OBTAINED = "marks_obtained";
    public static final String JSON_HOMEWORK_LIST = "homework_list";
    public static final String JSON_HOMEWORK_ID = "hw_id";
    public static final String JSON_HOMEWORK_NAME = "hw_name";
    public static final String JSON_HOMEWORK_DESC = "homework_desc";
    /**
     * JSON_EXAMS is exams while KEY_EXAMS further down is Exams; they differ only in case and
     * never compare equal.
     */
    public static final String JSON_EXAMS = "exams";
    public static final String JSON_GALLERY_DETAIL = "gallery";
    public static final String JSON_MESSAGE_DETAIL = "message";

    public static final String JSON_HOMEWORK_DETAIL = "homework_detail";
    public static final String JSON_ATTENDANCE_DETAIL = "attendance_details";
    public static final String JSON_ATTENDANCE_WORKING_DAYS = "working_days";
    public static final String JSON_ATTENDANCE_PRESENT_DAYS = "present_days";
    public static final String JSON_PAID_FEES_DETAIL = "paid_fees";
    public static final String JSON_PAID_FEES_DATA_DETAIL = "paid_fees_data";

    public static final String JSON_FEES_PAY_ID = "feepayid";
    public static final String JSON_DUE_FEES_DETAIL = "due_fees";
    public static final String JSON_FEES_NAME = "fees_name";
    public static final String JSON_FEES_ID = "fees_id";
    public static final String JSON_FEES_AMOUNT = "fees_amount";
    public static final String JSON_FEES_PAID_AMOUNT = "paid_amount";
    public static final String JSON_FEES_DISCOUNT_AMOUNT = "discount_amount";
    public static final String JSON_FEES_FINE_AMOUNT = "fine_amount";
    public static final String JSON_FEES_DUE_AMOUNT = "due_amount";


    public static final String JSON_LIRARY_BOOKS_DETAIL = "lib_books";
    public static final String JSON_LIBRARY_NO_OF_BOOKS = "no_of_books";
    public static final String JSON_LIBRARY_BOOK_NAME = "book_name";
    public static final String JSON_LIRARY_LOGS_DETAIL = "lib_logs";
    public static final String JSON_HOSTEL_DETAIL = "hostel_detail";
    public static final String JSON_HOSTEL_ID = "hostel_id";
    /**
     * JSON_HOSTEL_NAME and JSON_HOSTEL_DESC have the same values as KEY_NAME and KEY_DESC, so
     * either constant reads the same field. Changing one does not change the other.
     */
    public static final String JSON_HOSTEL_NAME = "name";
    public static final String JSON_HOSTEL_DESC = "desc";
    public static final String JSON_HOSTEL_ROOM_DETAIL = "hostel_room_detail";
    /**
     * JSON_HOSTEL_ROOM_NAME holds hostel_name. Its value follows the JSON key it reads, not the
     * wording of the constant's name.
     */
    public static final String JSON_HOSTEL_ROOM_NAME = "hostel_name";
    public static final String JSON_HOSTEL_ROOM_NO = "room_no";
    public static final String JSON_HOSTEL_ROOM_NO_BEDS = "no_of_beds";

    public static final String JSON_TRANSPORT_ROUTE = "transport_route";
    public static final String JSON_TRANSPORT_ROUTE_NAME = "route_name";
    public static final String JSON_TRANSPORT_RVD = "transport_rvd";
    public static final String JSON_TRANSPORT_DRIVER = "transport_drvier";
    public static final String JSON_TRANSPORT_STOP = "transport_stop";
    public static final String JSON_TRANSPORT_VEHICLE_NO = "vehicle_no";
    public static final String JSON_TRANSPORT_DRIVER_NAME = "driver_name";
    public static final String JSON_TRANSPORT_DRIVER_CONTACT = "contact_no";
    public static final String JSON_TRANSPORT_STOP_NAME = "stop_name";
    public static final String JSON_TRANSPORT_STOP_LANDMARK = "stop_landmark";

    public static final String JSON_FOLDER_NAME = "folder_name";
    public static final String JSON_FOLDER_ID = "folder_id";
    public static final String JSON_IMAGE_ID = "image_id";
    public static final String JSON_MESSAGE_SENDER_ID = "sender_id";
    public static final String JSON_MESSAGE_ID = "msg_id";
    public static final String JSON_MESSAGE_SENT_DETAIL = "msg_sent";
    public static final String JSON_MESSAGE_INBOX_DETAIL = "msg_inbox";
    public static final String JSON_STUDENT_FNAME = "student_fname";
    public static final String JSON_STUDENT_PIC_ID = "pic_id";
    public static final String JSON_INST_ID = "inst_id";
    public static final String JSON_INST_NAME = "inst_name";
    /**
     * Ends with a slash, so a file name can be appended directly. GALLERY_IMAGE_EXT has no leading
     * dot, so joining the two needs PERIOD between them, as in base + id + PERIOD + png.
     */
    public static final String GALLERY_IMAGE_PATH_URL = "http://erp.school.example/demoschool/app/upload/images/gallery/";
    public static final String GALLERY_IMAGE_EXT = "png";
    /**
     * Also ends with a slash, so a photo file name can be appended directly without adding a
     * separator.
     */
    public static final String STUDENT_IMAGE_PATH_URL = "http://erp.school.example/demoschool/app/reports/Student/photos/";

    /**
     * The exam status labels are compared as exact text, so spacing and capitals must match the
     * values they are tested against.
     */
    public static final String EXAM_STATUS = "Exam Status";
    public static final String EXAM_STATUS_EDIT_RESULT = "Edit Result";
    public static final String EXAM_STATUS_RESULT_PUBLISHED = "Result Published";


    /* Error Messages */
    public static final String MESSAGE_CONFIRM_PASSWORD_NOT_MATCH_MESSAGE = "Confirm Password is not same as entered password !!!";
    /**
     * Messages shown to the user. Keeping them here gives each condition one wording on every
     * screen that reports it.
     */
    public static final String MESSAGE_CURRENT_PASSWORD_NOT_MATCH_MESSAGE = "Current Password not matched !!!";
    public static final String MESSAGE_SLOW_NETWORK = "Seems network is slow, try again after some time !!!";
    public static final String MESSAGE_NEW_PASSWORD_NOT_BLANK_MESSAGE= "Password Can't be blank !!!";
    public static final String MESSAGE_PASSWORD_CHANGED_SUCCESS_MESSAGE= "Password Changed Successfully.";
    public static final String MESSAGE_NETWORK_NA = "Check your internet connectivity first !!!";
    public static final String REQUEST_SEND_SUCCESS_MESSAGE = "Request submitted Successfully.";
    public static final String REQUEST_SEND_FAILURE_MESSAGE = "You are not able to send request now";
    public static final String MESSAGE_SEND_SUCCESS_MESSAGE = "Message Send Successfully.";
    public static final String MESSAGE_SEND_FAILURE_MESSAGE = "Message Not Deliver.";

    /**
     * Keys for the menu and subject arrays. Both are lower case, unlike the label-style keys that
     * follow.
     */
    public static final String KEY_MENU_ARRAY = "menus";
    public static final String KEY_SUBJECT_ARRAY = "subjects";

    /**
     * These values contain spaces and capitals. Used as keys they are matched exactly, so editing
     * the visible wording also changes which entries the key finds.
     */
    public static final String KEY_EXAM_DETAILS = "Exam Details";
    public static final String KEY_HOMEWORK_DETAILS = "Homework Details";
    public static final String KEY_LIBRARY_BOOKS = "View Books";
    public static final String KEY_LIBRARY_LOGS = "Library Logs";
    public static final String KEY_HOSTEL_DETAILS = "Hostel Details";
    public static final String KEY_HOSTEL_ROOMS = "Hostel Rooms";
    public static final String KEY_TRANSPORT_ROUTES = "View Routes";
    public static final String KEY_TRANSPORT_MY_ROUTE = "My Route";
    public static final String KEY_TRANSPORT_ROUTE_DRIVER = "Routes & Drivers";
    public static final String KEY_TRANSPORT_ROUTE_STOPS = "Route Stops";
    public static final String KEY_TRANSPORT_DRIVER = "Driver Details";
    public static final String KEY_MESSAGE_COMPOSE = "Compose Message";
    public static final String KEY_MESSAGE_INBOX = "Inbox";
    public static final String KEY_MESSAGE_HISTORY = "Sent Messages";
    public static final String KEY_MY_ACCOUNT = "My Account";
    public static final String KEY_DASHBOARD = "Dashboard";


    /**
     * Snake-case field names are mixed here with display phrases such as KEY_TEACHERS. String
     * equality is case- and space-sensitive, so a key matches a similar JSON_ constant only when
     * the two values are identical.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_ID = "id";
    public static final String KEY_UID = "uid";
    public static final String KEY_GID = "gid";
    public static final String KEY_GROUP_NAME = "group_name";
    public static final String KEY_COURSE = "course";
    public static final String KEY_BATCH = "batch";
    /**
     * Unlike its neighbours, this value is a sentence, not a field name.
     */
    public static final String KEY_DATA_NOT_FOUND = "Data Is not Available";
    public static final String KEY_TEACHERS = "Teachers";
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_COURSE_SUBJECTS = "Course Subjects";
    public static final String KEY_EXAM_SUBJECTS = "exam_subjects";
    public static final String KEY_CLASS_ROLL_NO = "class_roll_no";
    public static final String KEY_DESC = "desc";
    public static final String KEY_TITLE = "title";
    public static final String KEY_STUDENT_ID = "student_id";
    public static final String KEY_SUBMISSION_DATE = "submission_date";
    public static final String KEY_DUE_DATE = "due_date";
    public static final String KEY_ROUTE = "route";
    public static final String KEY_EXAM_RESULT = "Exam Result";
    public static final String KEY_STUDENT_DETAILS = "Student Details";
    public static final String KEY_CHANGE_PASSWORD = "Change Password";
    public static final String KEY_ADMISSION_NO = "admission_no";
    public static final String KEY_ADMISSION_DATE = "admission_date";
    public static final String KEY_DOB = "dob";
    public static final String KEY_NATIONALITY = "nationality";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_BLOOD_GROUP = "blood_group";
    public static final String KEY_FATHER_NAME = "father_name";
    public static final String KEY_MOTHER_NAME = "mother_name";
    public static final String KEY_FEES = "Fees";
    public static final String KEY_DUE_FEES = "Due Fees";
    public static final String KEY_PAID_FEES = "Paid Fees";
    public static final String KEY_ATTENDANCE = "Attendance";
    public static final String KEY_TIMETABLE = "Time Table";
    public static final String KEY_LOGOUT = "Log Out";
    public static final String KEY_FIRST_NAME = "first_name";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_UNIQUE = "unique";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_HOMEWORK = "Homework";
    public static final String KEY_HOSTEL = "Hostel";
    public static final String KEY_MESSAGE = "Message";
    public static final String KEY_LIBRARY = "Library";
    public static final String KEY_TRANSPORT = "Transport";
    public static final String KEY_GALLERY = "Gallery";
    public static final String KEY_IMAGES = "Images";
    public static final String KEY_EXAMS = "Exams";
    public static final String KEY_EVENTS = "Events";
    public static final String KEY_REPORTS = "Reports";
    public static final String KEY_CREATED_DATE = "created_date";
    public static final String KEY_ISSUED_DATE = "issued_date";
    public static final String KEY_CREATED_AT = "created_at";

    public static final String EMPTY_STRING = "";
    public static final String SINGLE_QUOTE = "'";
    public static final String DOUBLE_QUOTE = "\"";
    /**
     * PERIOD and OR are regular-expression metacharacters. String.split(PERIOD) treats the dot as
     * any character, and String.split(OR) is an empty alternation that splits between every
     * character. Wrap both in Pattern.quote when using them as a split pattern.
     */
    public static final String PERIOD = ".";
    public static final String SPACE = " ";
    public static final String UNDER_SCORE = "_";
    public static final String TAB = "\t";
    public static final String OR = "|";


    /**
     * A constant true, so any test of it always takes the same branch.
     */
    public static final boolean PASSES = true;

}
