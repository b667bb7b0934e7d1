/*
 * Holds the server base addresses, the endpoint URL strings built from one chosen root, and
 * integer result codes. Every endpoint is concatenated from API_ROOT once, when the class is
 * initialized, so assigning API_ROOT later does not change them. Entries containing %s are
 * String.format templates, and entries ending in "/" expect an id appended.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

public class Config {

    /**
     * Three alternative API roots; only the one assigned to API_ROOT is used by the endpoints
     * below.
     */
    public class AppServer {
        public static final String API_ROOT_LAN = "http://192.168.100.142:8014/hbnj/api/";
        public static final String API_ROOT_WAN = "http://203.0.113.10:8014/hbnj/api/";
        public static final String API_ROOT_DEV = "http://192.168.22.39/hbnj/api/";
    }
    
    /**
     * To point the app at another server, change this initializer; an assignment at run time would
     * leave the already-built endpoint strings unchanged.
     */
    public static String API_ROOT = AppServer.API_ROOT_WAN;
    public static String API_VER = API_ROOT + "public/version";
    /**
     * The two %s placeholders are filled in order: page index, then keyword.
     */
    public static String API_LOCATION = API_ROOT + "home/location?pageIndex=%s&kw=%s";
    public static String API_USERS = API_ROOT + "expert/GetExperts";
    public static String API_USER = API_ROOT + "expert/GetExpertById?userid=%s";
    public static String API_REG = API_ROOT + "home/reg";
    /**
     * The template puts the user name first and the password second, both as query parameters.
     */
    public static String API_LOGIN = API_ROOT + "home/login?UserName=%s&Password=%s";
    public static String API_VOIPUSER = API_ROOT + "home/getUserByVoip?voip_id=%s";
    public static String API_CONSULT = API_ROOT + "expert/consults?uid=%s&pageIndex=%s";
    public static String API_CONSULT_DETAIL = API_ROOT + "expert/consult/";
    public static String API_CONSULT_ASKX = API_ROOT + "expert/askx";
    public static String API_CONSULT_REPLY = API_ROOT + "expert/reply";
    public static String API_CONSULT_REPLYX = API_ROOT + "expert/replyx";
    /**
     * Filled with a guid, then a flag value.
     */
    public static String API_CONSULT_DOWN = API_ROOT + "expert/GetVideo?guid=%s&flag=%s";
    public static String API_BBS = API_ROOT + "bbs/list?pageIndex=%s";
    public static String API_BBS_DETAIL = API_ROOT + "bbs/get/";
    public static String API_BBS_PIC = API_ROOT + "Public/ReadBBSPicture/";
    public static String API_BBS_SAVE = API_ROOT + "bbs/post";
    public static String API_BBS_SAVEX = API_ROOT + "bbs/postx";
    public static String API_BBS_REPLY = API_ROOT + "bbs/reply";
    public static String API_BBS_REPLYX = API_ROOT + "bbs/replyx";
    public static String API_INFO_LIST = API_ROOT + "nongye/GetInfoByType";
    public static String API_INFO_DETAIL = API_ROOT + "nongye/GetInfoById/";
    public static String API_INFO_PIC = API_ROOT + "Public/ReadInfoPicture/";
    public static String API_INFO_SAVE = API_ROOT + "nongye/addinfo";
    public static String API_INFO_SAVEX = API_ROOT + "nongye/addinfox";
    public static String API_FEEDBACK_SAVE = API_ROOT + "Public/feedback";

	/**
	 * Each code is a distinct int, so a receiver can switch on them; a new code must not reuse one
	 * of these values.
	 */
	public class ResultCode {
		public static final int LOGINOK = 100;//登录成功
		public static final int LOC_SELECTED = 200;//选定位置数据
		public static final int NAV_SELECTED = 300;//选定栏目数据
		public static final int SFH_SELECTED = 500;
		public static final int INFO_SAVED = 600;
		public static final int BBS_POSTED = 700;
		public static final int BBS_REPLIED = 710;
		public static final int REGOK = 110;
	}
}
