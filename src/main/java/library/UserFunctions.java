/*
 * Builds one form-parameter request per server action and returns the parsed JSON reply, and also
 * answers sign-in questions from the locally stored user. Every request starts with a "tag" pair
 * naming the action and an "appname" pair, then adds the pairs that action needs. Each request
 * goes to a script under baseUrl through the single JSONParser this instance holds. Several
 * scripts serve more than one action, so the tag value, not the script name, tells requests apart.
 * The methods that take a Context never use the network: they build a fresh DatabaseHandler and
 * read or clear its users table.
 */
package library;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserFunctions {
	 
    /**
     * Created once in the constructor and reused for every request this instance sends.
     */
    private JSONParser jsonParser; 
 
    /**
     * Read once when the class loads, and the school.baseUrl system property overrides the
     * built-in default. The value must end with a slash, because each method appends a bare script
     * name such as "auth.php".
     */
    private static String baseUrl = System.getProperty("school.baseUrl", "https://203.0.113.10/eshwebservice/");
    /**
     * Sent as the appname pair on every request, always right after the tag pair.
     */
    private static String appName = "esh_adarshbalbharti";
    /**
     * Each string below is sent as the value of the "tag" pair. Renaming a field is harmless, but
     * changing its text changes what the request asks for.
     */
    private static String login_tag = "authenticate";
    private static String online_fees = "pay_now";
    private static String studentDt = "studentdetails";
    private static String subjectDt = "subjectdetails";
    private static String homeworkTag = "homework";
    private static String attendanceTag = "attendance";
    private static String galleryTag = "gallery";
    private static String galleryFdTag = "gallery_folder";
    private static String examTag = "exam";
    private static String composeTag = "compose";
    private static String bookRequestTag = "book_request";
    private static String chgPasswdTag = "chng_passwd";
    private static String institTag = "inst_details";
    private static String paidfeesTag = "fees_paid_detail";
    private static String roomReqTag = "room_request";
    private static String routeStopsTag = "route_stops";
    private static String hwDetailsTag = "homework_details";
    
    // constructor
    public UserFunctions(){
    	jsonParser = new JSONParser();
    }
 
 
    /**
     * Sends the username and password after tag and appname to auth.php and returns what
     * getJSONFromUrl produces. The reply is not stored here, so saving the user locally through
     * DatabaseHandler.addUser is left to the caller.
     */
    public JSONObject authenticateUser(String username, String password){
    	// Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", login_tag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", password));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"auth.php", params);
        return json;
    }
    
    /**
     * Signed in means the local users table holds at least one row. After one addUser the count is
     * 1 and this returns true; after logoutUser it is 0 and this returns false.
     */
    public boolean isUserLoggedIn(Context context){
    	int count;
    	
    	DatabaseHandler db = new DatabaseHandler(context);
		count = db.getRowCount();
		if(count > 0){
			return true;
		}
    	return false;
    }
    
    /**
     * Only empties the local login and users tables and always returns true; no request is sent.
     */
    public boolean logoutUser(Context context){
    	DatabaseHandler db = new DatabaseHandler(context);
    	db.resetTables();
        return true;
    }
    
    /**
     * Gives back the stored user's email, because DatabaseHandler.getLoggedinUserId reads that
     * column. When nobody is stored, the result is an empty string.
     */
    public String getLoggedinUserId(Context context){
    	DatabaseHandler db = new DatabaseHandler(context);
		return db.getLoggedinUserId();
    }
    /**
     * Like its neighbours, this opens a new handler per call; the handler closes its connection
     * before returning, so nothing needs closing here.
     */
    public String getUserPassword(Context context){
    	DatabaseHandler db = new DatabaseHandler(context);
		return db.getUserPassword();
    }
    
    public String getUserFirstName(Context context){
    	DatabaseHandler db = new DatabaseHandler(context);
		return db.getUserFirstName();
    }
    
    public String getLoggedinUserGroup(Context context){
    	DatabaseHandler db = new DatabaseHandler(context);
		return db.getLoggedinUserGroup();
    }
    
    /**
     * This request sends the group under the key "group_name", while the other requests use
     * "groupname". Keep each key exactly as written when editing.
     */
    public JSONObject getStudentDetails(String username, String groupName){
    	// Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", studentDt));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("group_name", groupName));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"studentDetails.php", params);
        return json;
    }
    /**
     * Sends only the username; no group pair goes with subject details.
     */
    public JSONObject getCourseSubjectDetails(String username){
    	// Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", subjectDt));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
       
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"subjectDetails.php", params);
        return json;
    }
    
    /**
     * The tag comes from the caller rather than a field, so this one method can send any tag value
     * to fees.php.
     */
    public JSONObject getFeesDetails(String username, String feesTag, String groupname){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", feesTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("groupname", groupname));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"fees.php", params);
        return json;
    }
    
    /**
     * The caller's libTag picks the action on library.php, which requestForBook also calls with
     * its fixed book_request tag.
     */
    public JSONObject getLibraryDetails(String username, String libTag, String groupname){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", libTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("groupname", groupname));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"library.php", params);
        return json;
    }
    
    /**
     * Sends no user identity, only the caller's tag and appname. requestForHostel uses the same
     * hostel.php with room_request.
     */
    public JSONObject getHostelDetails(String hostelTag){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", hostelTag));
        params.add(new BasicNameValuePair("appname", appName));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"hostel.php", params);
        return json;
    }
    
    /**
     * homework.php also serves getHomeworkDetails; the two are told apart only by tag and by hw_id
     * in place of the user pairs.
     */
    public JSONObject getHomeworkList(String username, String groupname){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", homeworkTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("groupname", groupname));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"homework.php", params);
        return json;
    }
    
    /**
     * Reads with the caller's msgTag; insertMessages sends to the same messages.php under the
     * compose tag.
     */
    public JSONObject getMessages(String username, String msgTag, String groupname){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", msgTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("groupname", groupname));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"messages.php", params);
        return json;
    }
    
    public JSONObject getAttendanceDetails(String username, String groupname){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", attendanceTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("groupname", groupname));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"attendance.php", params);
        return json;
    }
    
    /**
     * gallery.php serves both this method and getGalleryFolders. The gallery tag with folder_id
     * asks about one folder, and the gallery_folder tag with no further pairs does not.
     */
    public JSONObject getFolderImages(String folderId){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", galleryTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("folder_id", folderId));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"gallery.php", params);
        return json;
    }
    
    public JSONObject getGalleryFolders(){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", galleryFdTag));
        params.add(new BasicNameValuePair("appname", appName));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"gallery.php", params);
        return json;
    }
    
    /**
     * The caller chooses the tag for transport.php; getTransportRouteStops uses the same script
     * with route_stops and a routeid instead of user pairs.
     */
    public JSONObject getTransportData(String transportTag, String username, String groupname){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", transportTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("groupname", groupname));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"transport.php", params);
        return json;
    }
    
    /**
     * Uses the fixed exam tag. getExamDetails and getExamResult reach the same exam.php with a
     * caller-chosen tag and add examid, and studentid for results.
     */
    public JSONObject getExamList(String username, String groupname){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", examTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("groupname", groupname));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"exam.php", params);
        return json;
    }
    
    public JSONObject getExamDetails(String username, String groupname, String examid, String tag){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", tag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("groupname", groupname));
        params.add(new BasicNameValuePair("examid", examid));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"exam.php", params);
        return json;
    }
    
    /**
     * Pairs are appended in a fixed order on every call: tag, appname, username, groupname, examid
     * and then studentid.
     */
    public JSONObject getExamResult(String username, String groupname, String examid, String tag, String studentid){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", tag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("groupname", groupname));
        params.add(new BasicNameValuePair("examid", examid));
        params.add(new BasicNameValuePair("studentid", studentid));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"exam.php", params);
        return json;
    }
    
    /**
     * Sends data rather than reading it: under the compose tag, title and message follow the user
     * pairs.
     */
    public JSONObject insertMessages(String username, String groupname, String title, String message){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", composeTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("groupname", groupname));
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("message", message));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"messages.php", params);
        return json;
    }
    
    /**
     * book_id is added after the user pairs, and the fixed book_request tag separates this from
     * the reads that getLibraryDetails makes on the same script.
     */
    public JSONObject requestForBook(String username, String groupname, String bookid){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", bookRequestTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("groupname", groupname));
        params.add(new BasicNameValuePair("book_id", bookid));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"library.php", params);
        return json;
    }
    
    /**
     * Sends the new password under "password" to userDetails.php. The copy that getUserPassword
     * reads from the local table is not changed here.
     */
    public JSONObject changeUserPasswrod(String username, String password){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", chgPasswdTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", password));
       
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"userDetails.php", params);
        return json;
    }
    
    /**
     * Needs no user, only the institute tag and appname.
     */
    public JSONObject getInstituteData(){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", institTag));
        params.add(new BasicNameValuePair("appname", appName));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"institute.php", params);
        return json;
    }
    
    /**
     * Prints the id to standard output first, then sends it as paidfeesid with no user pairs.
     */
    public JSONObject getPaidFeesDetails(String paidfeesid){
    	// Building Parameters
    	System.out.println("called with "+paidfeesid);
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", paidfeesTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("paidfeesid", paidfeesid));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"feesDetails.php", params);
        return json;
    }
    
    /**
     * room_id is sent with the username under room_request, so hostel.php receives a user here,
     * unlike in getHostelDetails.
     */
    public JSONObject requestForHostel(String username, String roomId){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", roomReqTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("room_id", roomId));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"hostel.php", params);
        return json;
    }
    
    /**
     * Only the route id identifies the request; no user or group is sent.
     */
    public JSONObject getTransportRouteStops(String routeId){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", routeStopsTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("routeid", routeId));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"transport.php", params);
        return json;
    }
    
    /**
     * Identifies the homework by hw_id alone, under the homework_details tag.
     */
    public JSONObject getHomeworkDetails(String hwId){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", hwDetailsTag));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("hw_id", hwId));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"homework.php", params);
        return json;
    }
    
    /**
     * The caller's uri is the last pair sent to paynow.php under the pay_now tag, after the same
     * user pairs the other requests use.
     */
    public JSONObject payOnline(String username, String groupname, String uri){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", online_fees));
        params.add(new BasicNameValuePair("appname", appName));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("groupname", groupname));
        params.add(new BasicNameValuePair("uri", uri));
        
        // getting JSON Object
        JSONObject json = jsonParser.getJSONFromUrl(baseUrl+"paynow.php", params);
        return json;
    }
}
