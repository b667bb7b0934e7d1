/*
 * Centralizes the HTTP endpoint addresses the app calls, building most of them at class
 * initialization by joining a few root strings with path segments, and provides static helpers
 * that turn a raw JSON reply into the payload string that callers parse further. Each parse method
 * logs the body, checks a status field whose name and success value differ by service, returns one
 * named field on success and throws an Exception otherwise; some also show a toast with the
 * server's text. encode and decode wrap UTF-8 URL form encoding, getRdztCodeByName maps a topic
 * label to a code string, and addUserParams fills request parameters from the stored user and
 * preferences. The class has no instance state; the shared mutable state it touches is its
 * non-final static address fields, which any caller can reassign, and the preference entry that
 * parseData writes.
 */
package net.drarorel.digitalroom_jiangsu.common;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import org.json.JSONObject;

/**
 * @Description: 各模块Api
 */
public class URLConstants {
    /**
     * Root for the points endpoints further down; it has no trailing slash, so every path joined
     * to it starts with "/jifenapi/".
     */
    public static final String JIFENROOT = "http://points.example";//积分商城
    /**
     * No trailing slash here, so each path appended to this root begins with "/". For example,
     * "/getBook" gives the channel root followed by "/getBook".
     */
    public static final String API_CHANNELROOT = "https://channel.example/channel";
    /**
     * Ends with a slash, so paths joined to it begin with "api/" and no separator is doubled.
     */
    public static final String API_DAILYAWORDROOT = "https://portal.example/yptapi/";
    /**
     * Has no trailing slash, so the registration paths built on it start with "/api/".
     */
    public static final String API_REGISTROOT = "https://farm.example/expertApi";
    /**
     * Ends in "api/", so every DOMAIN-based address appends a bare "Controller/Action" pair such
     * as "BBSCollect/BBSCollect".
     */
    public static final String DOMAIN = "https://expert.example/expertApi/api/";
    public static final String DOMAIN2 = "https://video.example/wspapi/api/";
    /**
     * Base for most library-side endpoints. Paths joined to it start with "/api/", "/BXDD/" or
     * "/Activities/" because the root has no trailing slash.
     */
    public static final String ZXROOT = "https://library.example";
    /**
     * Same host as ZXROOT but over http rather than https. The live-stream list and the
     * training-video paths are built on it.
     */
    public static final String NJSWPTROOT = "http://library.example";
    public static final String DATI_ROOT = "http://quiz.example/";
    /**
     * Read only by GETACTIVEALLNUM; the other classroom endpoints use MUKEROOT.
     */
    public static final String RILEMUKEROOT = "http://classroom.example";
    public static final String MUKEBUYROOT = "http://portal.example/yptapi/api/";
    /**
     * Carries an explicit port and a trailing slash, so the paths built on it start directly with
     * a segment name.
     */
    public static final String SZZXROOT = "http://reader.example:8082/";
    /**
     * Not final and not a compile-time constant, so it is read in textual order during class
     * initialization. The GET_INFOOFRESULT_ fields must stay below this line: moved above it, they
     * would see null and become text beginning with "nullchengguo/". Reassigning ZYNMROOT later
     * does not change fields that were already built from it.
     */
    public static String ZYNMROOT = "http://farm.example/";

    /**
     * @Description: 每日一句
     */
    public static String API_GETDAILYAWORD = API_DAILYAWORDROOT + "api/YYJJApi/GetRandomYYJJ";
    //每日一句列表
    public static String API_GETDAILYAWORDLIST = API_DAILYAWORDROOT + "api/YYJJApi/GetYYJJList";
    //获取专家列表
    public static String API_GETEXPERTS = API_DAILYAWORDROOT + "api/GetUserInfoApi/GetUserInfoList";
    //获取地区列表
    public static String API_GETDISTRICTLIST = API_DAILYAWORDROOT + "api/GetAreaCodeApi/GetAreaList";
    //选择学科列表
    public static String API_GETMODELLIST = API_DAILYAWORDROOT + "api/GetYptClassApi/GetXuekeModelList";

    /**
     * These three channel addresses are non-final and can be replaced at runtime, while the root
     * they were built from stays fixed.
     */
    public static String ADD_BOOKUSER=API_CHANNELROOT+"/addUser";
    public static String CTEAT_BOOKORDER=API_CHANNELROOT+"/createOrder";
    public static String GET_BOOKDISCIPLINE = API_CHANNELROOT + "/getChannel";
    public static final String COLLECT_POST =  DOMAIN+"BBSCollect/BBSCollect";//收藏贴子
    public static final String CANCEL_MY_COLLECTION =  DOMAIN+"QuXiaoCollectApi/QuXiaoCollect";//取消收藏
    /**
     * Written as a full literal equal to DOMAIN plus "FollowContent/ReleaseFollowInfo", so a
     * change to DOMAIN does not reach it.
     */
    public static final String COMMENT_POST_REPLY =  "https://expert.example/expertApi/api/FollowContent/ReleaseFollowInfo";//评论回复

    public static final String DELETE_MY_POST =  DOMAIN+"DeleteBBSApi/DeleteBBS";//删除我的贴子主题

    public static final String COMPLAIN_POST =  DOMAIN+"TouSu/BBSTouSu";
    //发表贴子
    public static final String POST_MESSAGE =  DOMAIN+"ReleaseBBSApi/BBSRelease";
    /**
     * Book list and purchased-book list share the channel root. The detail lookup,
     * GET_BOOK_DETAIL, is defined further down on the same root.
     */
    public static final String GET_BOOK_LIST = API_CHANNELROOT + "/getBook";
    public static final String GET_BOOK_HASBUYLIST = API_CHANNELROOT + "/getMyOrderBooks";
    //获取专家列表
    public static final String GET_EXPERT_LIST = DOMAIN+"GetExpertList/GetExpertList";
    //获取通知列表
    public static final String GET_MESSAGE_LIST = API_DAILYAWORDROOT+"api/NoticeInfo/GetNoticeInfo";
    public static final String GET_AGRICULTURAL_GUIDANCE_LIST = DOMAIN+"NJZDApi/GetNJZDList";

    //获取回复信息列表
    public static final String GET_POST_REPLY_DETAIL = DOMAIN+"GetReplyDetail/GetReplyDetail";
    //回复信息
    public static final String POST_REPLY =  DOMAIN+"ReplyBBSApi/ReplyBBS";
    //点赞
    public static final String PRAISE_POST = DOMAIN + "DianZan/BBSDianZan";
    //获取贴子详情
    public static final String GET_POST_DETAIL =  DOMAIN+"GetBBSDetail/GetBBSDetail";
    //获取微课模块学科设置
    public static final String GET_MICRO_VIDEO_DISCIPLINE_LIST = DOMAIN2+"GetVedioInfoList/GetVeidoXueKeList";
    //获取微课信息列表
    public static final String GET_MICRO_VIDEO_LIST = DOMAIN2+"GetVedioInfoList/GetVedioInfoLlist";
    //发表视频
    public static final String POSTVIDEOURL = DOMAIN2+"/UploadVedioApi/UploadVedioInfo";
    //视频点赞
    public static final String PRAISE_MICRO_VIDEO = DOMAIN2+"DianZan/VedioDianZan";
    //获取我的回复
    public static final String GET_MY_REPLY_LIST = DOMAIN+"MyReplyApi/GetMyReply";
    //获取我的关注
    public static final String GET_TRACK_LIST =  DOMAIN;
    //获取我的发布
    public static final String GET_MY_POST_LIST = DOMAIN+"MyReleaseApi/GetMyRelease";
    //获取我的收藏
    public static final String GET_MY_COLLECTION_LIST = DOMAIN+"MyCollectApi/GetMyCollect";
    //修改头像
    public static final String MODIFICATION_USER_PHOTO =  "http://farm.example/expertApi/api/UpdateUserImage/UpdateUserImage";
    //修改基本信息
    public static final String REGIST_ADDUSERINFO =  API_REGISTROOT+"/api/AppendUserInfoApi/AppendUserInfo";
    //用户反馈建议
    public static final String SUGGESTION_FEEDBACK =  DOMAIN+"UserFeedBackApi/InsertUserFeedBack";
    //注册用户信息
    public static final String REGIST_USERINFO =  API_REGISTROOT+"/api/RegisterUserInfoApi/RegisterUserInfo";
    //关注
    public static final String EXPERT_ATTENTION =  DOMAIN+"AttentionUserApi/AttentionUser";
    //升级
    public static final String UPDATE_VERSION =  API_DAILYAWORDROOT+"api/AppUpdate/get_version";
    //知农在线添加商品
    public static String ADD_ZNYP_LIST = API_DAILYAWORDROOT + "api/ZNGoods/AddZNGoodsByPhone";
    //知农在线添加投诉提交商品
    public static String TOUSU_ZNYP_GOODSLIST = API_DAILYAWORDROOT + "api/ZNGoods/TouSuZNGoods";
    //知农在线获取商品列表
    public static String ADD_ZNYP_GOODSLIST = API_DAILYAWORDROOT + "api/ZNGoods/GetZNGoodsList";
    //知农在线获取品种列表
    public static String API_GETPINZHONGLIST = API_DAILYAWORDROOT + "api/ZNGoods/GetZNGoodsKindList";
    //获取领导列表
    public static final String GET_LINGDAO_LIST = "http://203.0.113.10:8014/hbnj/api/expert/GetExperts?pageIndex=%s&roleid=4";
    /**
     * DOMAIN-based fields from here on are final, so unlike the non-final addresses built on
     * API_DAILYAWORDROOT they cannot be reassigned at runtime.
     */
    public static final String GET_POLITICAL_INSTRUCTOR_LIST = DOMAIN+"GetNJYOrSFH/GetYptInfo";
    public static final String GET_EXCELLENT_AND_SPECIAL_LIST = DOMAIN+"GetMTYInfo/GetAutoAnswerList";
    public static final String GET_EXCELLENT_AND_SPECIAL_DISCIPLINE_LIST = DOMAIN+"GetMTYInfo/GetMtyXueKeList";
    public static final String GET_NEWS_INFORMATION_LIST = DOMAIN+"GetNongyeNews/GetNews";
    public static final String GET_GUIDANCE_CATEGORY_LIST = DOMAIN+"GetNJZDClassApi/GetNJZDClass";
    //权限查询
    public static final String GET_GUIDANCE_LIMITS = DOMAIN + "YPTAuthority/YptAuthorityd";
    //精选问答列表请求
    public static final String GET_QA_LIST = API_CHANNELROOT + "/getAnswer";
    /**
     * Each content type pairs a list endpoint with a discipline-list endpoint used to filter it;
     * this one goes with GET_QUESTION_AND_ANSWER_LIST below.
     */
    public static final String GET_QUESTION_AND_ANSWER_DISCIPLINE_LIST = DOMAIN+"GetAutoAnswerXueKe/GetAutoAnswerXueKeList";
    /**
     * Question list and question detail share the "GetQuestion" controller.
     * UPDATE_EXPERT_ONLINE_POST_BROWSE_COUNT also lives under it.
     */
    public static final String GET_EXPERT_ONLINE_POST_LIST = DOMAIN+"GetQuestion/GetQuestionList";
    public static final String GET_EXPERT_ONLINE_POST_REPLY_LIST = DOMAIN+"GetQuestion/GetQuestionDetail";
    public static final String GET_QUESTION_AND_ANSWER_LIST = DOMAIN + "GetAutoAnswer/GetAutoAnswerList";
    //获取指导的模型户
    public static final String GET_MODEL_HOUSEHOLD_LIST = DOMAIN + "GetNJZDSfhApi/GetNJZDSfh";

    public static final String GET_EXPERT_ONLINE_DISCIPLINE_LIST = DOMAIN+"GetXueke/GetXuekeModelList";

    /**
     * The non-final addresses from here through GET_ADD_SHIFANHU_LIST all sit under
     * API_DAILYAWORDROOT's "api/" prefix, each with its own controller path.
     */
    public static String SHENHE_CECHAN = API_DAILYAWORDROOT + "api/YieldStaApi/ShenHeYieldStaApi";

    public static String GET_CECHAN_LIST = API_DAILYAWORDROOT + "api/YieldStaApi/GetYieldStaList";

    public static String GET_WORKLOG_LIST = API_DAILYAWORDROOT + "api/GetWorkLogApi/GetWorkLogList";

    public static String SHENHE_WORKLOG_LIST = API_DAILYAWORDROOT + "api/GetWorkLogApi/ShenHeWorkLogApi";

    public static String SHENHE_ZHIDAO = API_DAILYAWORDROOT + "api/GuideRecordApi/ShenHeGuideRecordApi";

    public static String ADD_ZHIDAO_LIST = API_DAILYAWORDROOT + "api/GuideRecordAddApi/AddGuideRecordApi";

    public static String ADD_WORKLOG_LIST = API_DAILYAWORDROOT + "api/WorkLogAddApi/AddWorkLogApi";

    public static String ADD_CICHAN_LIST = API_DAILYAWORDROOT + "api/YieldStaAddApi/AddYieldStaApi";

    /**
     * Resolves to the same address as GET_MODEL_SHIFANHU_LIST, but the two are separate non-final
     * fields, so reassigning one leaves the other unchanged.
     */
    public static String GET_ADD_SHIFANHU_LIST = API_DAILYAWORDROOT + "api/GuideRecordApi/GetGuideSfhInfoApi";

    public static final String TEST = "http://192.168.22.48:8020/AnswerQuestionApi/Getlist";
    /**
     * Browse-count updates are split by content type. The micro-video counter is on DOMAIN2,
     * matching its list endpoint; the other three are on DOMAIN.
     */
    public static final String UPDATE_MICRO_VIDEO_BROWSE_COUNT = DOMAIN2+"UpdateBrowse/UpdateBrowseWsp";
    public static final String UPDATE_EXPERT_ONLINE_POST_BROWSE_COUNT = DOMAIN+"GetQuestion/UpdateBrowseBBS";
    public static final String UPDATE_QUESTION_AND_ANSWER_BROWSE_COUNT = DOMAIN+"GetAutoAnswer/UpdateBrowseAuto";
    public static final String UPDATE_EXCELLENT_AND_SPECIAL_BROWSE_COUNT = DOMAIN+"UpdateMtyBrowse/UpdateBrowseMty";
    /**
     * The list and detail endpoints for these two content types are paired under one controller
     * each. ADD_NYJS_LIST posts to the same controller as its list.
     */
    public static String GET_SHDT_LIST = API_DAILYAWORDROOT + "api/GetWorkMoving/GetWorkMovingList";
    public static String GET_GZDTDETAIL = API_DAILYAWORDROOT + "api/GetWorkMoving/GetWorkMovingDetail";
    public static String GET_NYJS_LIST = API_DAILYAWORDROOT + "api/GetTgfwApi/GetTgfwList";
    public static String GET_NYJSDETAIL = API_DAILYAWORDROOT + "api/GetTgfwApi/GetTgfwDetail";
    public static String ADD_NYJS_LIST = API_DAILYAWORDROOT + "api/GetTgfwApi/AddTgfwInfo";
    /**
     * The list and discipline-list endpoints share the "GetNjtgType" controller, while the browse
     * counter uses a separate controller.
     */
    public static final String GET_RICH_REPRESENTATIVE_LIST = DOMAIN + "GetNjtgType/GetNjtgType";
    public static final String UPDATE_RICH_REPRESENTATIVE_BROWSE_COUNT = DOMAIN+"UpdateNjcfBrowse/UpdateBrowseNjtg";
    public static final String GET_RICH_REPRESENTATIVE_DISCIPLINE_LIST = DOMAIN+"GetNjtgType/GetNjtgXueKeList";
    public static String GET_MODEL_SHIFANHU_LIST = API_DAILYAWORDROOT + "api/GuideRecordApi/GetGuideSfhInfoApi";

    /**
     * Host only, with no path and no trailing slash, so anything appended to it must begin with
     * "/".
     */
    public  static final String POST_PHOTO_DOMAIN ="https://expert.example";
    /**
     * Equals POST_PHOTO_DOMAIN plus "/expertApi/", with a trailing slash, so a relative file path
     * can be appended directly.
     */
    public  static final String FILE_DOMAIN ="https://expert.example/expertApi/";
    /**
     * Port 80 is the http default, so this addresses the same server as the bare host would.
     */
    public  static final String IMG_URL ="http://channel.example:80";
    public static final String GETNONGYETOUTIAOMORE = "http://news.example/DataCenter/CommonHandler.ashx";
    /**
     * A full literal equal to DOMAIN plus "UserLoginApi/UserInfoLogin"; it does not follow changes
     * to DOMAIN.
     */
    public static final String LOGIN = "https://expert.example/expertApi/api/UserLoginApi/UserInfoLogin";

    //测试登陆地址
    public static final String TESTLOGIN = "http://192.168.22.48:8002/api/UserLoginApi/UserInfoLogin";
    //通过Uid直接登录的地址
    public static final String TESTLOGIN1 = "http://expert.example/expertApi/api/OtherSystemLoginApi/UserInfoLoginByUid";
    //测试签到
    public static final String TESTSIGNLOG = "http://192.168.22.48:8016/api/ZhiNongSignApi/GetSignRecord";
    //测试签到
    public static final String TESTSIGNNUM = "http://192.168.22.48:8016/api/ZhiNongSignApi/GetUserSignInfo";
    //注册验证码
    public static final String REGIST_EMAIL = API_REGISTROOT+"/api/RegisterUserInfoApi/SendEmail";
    /**
     * These statistics literals use http and equal MUKEBUYROOT plus a path, whereas
     * API_DAILYAWORDROOT on the same host uses https.
     */
    public static final String TONGJI_ALLMANAGE = "http://portal.example/yptapi/api/AppModuleSta/AddModelInfo";
    public static final String TONGJI_ADDYKTSTAT = "http://portal.example/yptapi/api/YKTStaApi/AddYKTStaInfo";

    public static final String TONGJI_ADDTEACHBOOK = "http://portal.example/yptapi/api/BookStaApi/AddBookStaInfo ";

    //知农在线签到接口
    public static final String QIANDAO = API_DAILYAWORDROOT + "api/ZhiNongSignApi/AddSignInfo";
    /**
     * The sign-record and sign-count endpoints here use the same path as TESTSIGNLOG and
     * TESTSIGNNUM above, on a different root.
     */
    public  static  final String SIGNLOG = API_DAILYAWORDROOT + "api/ZhiNongSignApi/GetSignRecord";
    //知农在线签到接口
    public static final String SIGNNUM = API_DAILYAWORDROOT + "api/ZhiNongSignApi/GetUserSignInfo";
    //知农在线签到接口
    public static final String GETQIANDAO = API_DAILYAWORDROOT + "api/ZhiNongSignApi/GetSignInfoByUserName";
    //知农在线选购接口
    public static final String GETBUYLIST = MUKEBUYROOT + "YKTBuyApi/GetYKTBuyInfoByUserName";

    public static final String GET_WEATHER_LIST = "http://t.weather.sojson.com/api/weather/city/";
    /**
     * API_LOGIN and API_VOIPUSER below hold %s placeholders that String.format fills in order.
     * Values are inserted verbatim, so a password containing "&" or a space needs encode() first,
     * or it would split or break the query string.
     */
    public static final String API_ROOT = "http://203.0.113.10:8014/hbnj/api/";
    /** 登录*/
    public static String API_LOGIN = API_ROOT + "home/login?UserName=%s&Password=%s";
    /** 获取语音用户*/
    public static String API_VOIPUSER = API_ROOT + "home/getUserByVoip?voip_id=%s";

    /**
     * Equals PICGATHERROOT plus "/api/WorkApi/AddWorkInfo", written out in full.
     */
    public static final String ADDPICGATHER = "http://video.example/bchzj/api/WorkApi/AddWorkInfo";

    //    通知查询
    public static String GETNOTICEBROWSE = API_DAILYAWORDROOT + "api/NoticeInfo/DetailInfo";

    //    首页任务查询
    public static String GET_RENWU_LIST = API_DAILYAWORDROOT + "api/GetNoticeApi/GetReleaseList";

    public static final String GETBUYLISTFROMSITE = MUKEBUYROOT + "getBuyClass";

    /**
     * Equals MUKEROOT plus "buyOrBaoMing", but as a literal it does not follow a change to
     * MUKEROOT.
     */
    public static final String GETBUYORBAOMING = "http://classroom.example/api/buyOrBaoMing";
    public static String ADDSFH_ZHIDAO = API_DAILYAWORDROOT + "api/GuideRecordApi/AddNewSFHName";

    /** 添加认证信息*/
    public static final String DIGITALROOMUSERCERTIFYPOST = "https://library.example/api/Userinfo/AddOrEditAuthinfo";
    /** 获取认证信息*/
    public static final String DIGITALROOMUSERCERTIFYGET = "https://library.example/api/Userinfo/GetPersonalInfo";

    /**注册或登录验证是否认证**/
    public static final String USERVERYFYFLAG = "https://library.example/api/Userinfo/GetUserVerifyFlag";
    /**发送验证邮件**/
    public static final String SENDEMAIL = "https://library.example/api/Userinfo/SendEmail";
    /**
     * Equals DIGITALROOMROOT plus "/GetCJFDDetail", written out in full.
     */
    public static final String GETRDZTRESCONTENT = "http://portal.example/znapp/api/NYAnswerAPI/GetCJFDDetail";
    public static final String GETRDZTRESLIST = ZXROOT+"/api/CommonRes/GetRDZTResListNew";
    public static final String GETACTIVEALLNUM = RILEMUKEROOT + "/api/GetActiveDetail";
    /**
     * These five are computed once from ZYNMROOT during class initialization; see the note on
     * ZYNMROOT about ordering and reassignment.
     */
    public static String GET_INFOOFRESULT_LIST = ZYNMROOT + "chengguo/api/GetGoodInfoAPI/GetGoodInfoList";
    public static String GET_INFOOFRESULT_DETAIL = ZYNMROOT + "chengguo/api/GetGoodInfoAPI/GetGoodDetail";
    public static String GET_INFOOFRESULT_MORE = ZYNMROOT + "chengguo/api/GetGoodInfoAPI/CheckMore";
    public static String GET_INFOOFRESULT_FIRSTCATAGORY = ZYNMROOT + "chengguo/Helper/GetFirstCategory";
    public static String GET_INFOOFRESULT_SECONDCATAGORY = ZYNMROOT + "chengguo/Helper/GetSecondCategory";
    public static final String REGISTERZHUANJIAZAIXIAN = API_REGISTROOT+"/api/RegisterShuwuUserApi/RegisterShuwuUser";
    //注销接口
    public static final String CANCELUSERAPI = "https://library.example/api/Userinfo/UserCancel";


    /**
     * The quiz endpoints all hang off DATI_ROOT, which ends in "/", so each path starts with a
     * controller name. Rank replies go through parseDatiRankData.
     */
    public static final String DATI_GETDATIBEAN = DATI_ROOT+"AnswerQuestion/LoadJudge";
    /**地区名称**/
    public static final String DATI_GETCITYDATA = DATI_ROOT+"SetQuestion/GetAreaType";
    /**学科名称**/
    public static final String DATI_GETXUEKEDATA = DATI_ROOT+"SetQuestion/GetXueKeType";
    /**提交答案**/
    public static final String DATI_COMMIT = DATI_ROOT+"AnswerQuestionApi/AddContent";
    /**排名**/
    public static final String DATI_RANK = DATI_ROOT+"AnswerQuestionApi/GetRankAnswer";
    /**结果**/
    public static final String DATI_RESULT = DATI_ROOT+"AnswerQuestion/ShowInfo";

    //根据标签名称获取标签ID
    public static String getRdztCodeByName(String name) {
        // Starts empty, so a name that matches no case returns an empty code instead of throwing.
        String tagCode = "";
        // A String switch matches by exact equality, so a label with surrounding spaces or a
        // different character falls through to the empty result. A null name throws
        // NullPointerException before any case is tested. Example: "乡村振兴" selects the case that
        // sets "09313".
        switch (name) {
            case "前沿技术":
                tagCode = "09301";
                // Every case breaks right after assigning, so no label falls through and picks up
                // the next code.
                break;
            case "科学博览":
                tagCode = "09302";
                break;
            case "应急避险":
                tagCode = "09303";
                break;
            case "生态环境":
                tagCode = "09304";
                break;
            case "低碳生活":
                tagCode = "09305";
                break;
            case "食品安全":
                tagCode = "09306";
                break;
            case "卫生健康":
                tagCode = "09307";
                break;
            case "生活百科":
                tagCode = "09308";
                break;
            case "乡村振兴":
                tagCode = "09313";
                break;
            case "乡村治理":
                tagCode = "09314";
                break;

            case "法治乡村":
                tagCode = "09315";
                break;
            case "平安乡村":
                tagCode = "09316";
                break;
            case "文化建设":
                tagCode = "09317";
                break;
            case "乡风文明":
                tagCode = "09318";
                break;
            case "民俗风情":
                tagCode = "09319";
                break;
            case "基层党建":
                tagCode = "09320";
                break;
            case "婚姻家庭":
                tagCode = "09321";
                break;
        }
        // Returns the code, or the empty string set above when no case matched.
        return tagCode;
    }

    /**
     * A full literal equal to ZXROOT plus "/api/Activityinfo/UpdateActSta"; the same holds for the
     * scoring address on the next line.
     */
    public static final String ADDJCHDACTIVITYTONGJI = "https://library.example/api/Activityinfo/UpdateActSta";
    public static final String ADDJCHDACTIVITYPINGFEN = "https://library.example/api/Activityinfo/AddActScore";
    /**
     * No trailing slash, so every path joined to it, such as "/GetInfoList", starts with "/".
     */
    public static final String DIGITALROOMROOT = "http://portal.example/znapp/api/NYAnswerAPI";//数字资源部分
    /**
     * Differs from GETDDJDLIST only in the letter case of the last path segment, so the two
     * strings are not equal.
     */
    public static final String JIANGSUDDJDLISTAPI = ZXROOT + "/api/CommonRes/GetDdjdList";
    public static final String GETSIGNINFO = ZXROOT+"/api/SignIn/GetSigninfoPersonal";
    public static final String GETSIGNQUOTES = ZXROOT+"/api/SignIn/GetQuotes";

    /**
     * The live-stream list uses the http root NJSWPTROOT, while the recorded-video list HENANLUBO
     * uses the https ZXROOT.
     */
    public static final String HENANZHIBO = NJSWPTROOT+"/api/Video/GetZhiBoListByWhere";
    public static final String GETSIGNUSERCOUNT = ZXROOT+"/api/SignIn/GetSignUserCount";
    public static final String GETDAKASTATUS = ZXROOT+"/api/SignIn/GetSignInStatus";
    //   根据日期获取日历打卡记录
    public static final String GETDAKACALENDARDATA = ZXROOT+"/api/SignIn/GetCalendarData";
    public static final String USERVERYFYBYQUESTION = ZXROOT+"/api/Userinfo/ValidateSecQues";
    public static final String GETZXLIST = ZXROOT+"/api/CommonRes/GetZiXunList";
    public static final String GETJFDJJFBASEINFOAPI = ZXROOT+"/api/Jifen/GetJiFenBaseinfo";
    public static final String GETDDJDLIST = ZXROOT+"/api/CommonRes/GetDDJDList";


    public static final String GETZXDETAIL = ZXROOT+"/api/CommonRes/GetZiXunDetail";
    public static final String GETSHUWUREADQIKANDETAIL = ZXROOT+"/api/CommonRes/GetQiKanDetailList";
    /**
     * 热点专题获取热点专题的分类
     */
    public static final String GETRDZTCHILDMODELS = ZXROOT+"/api/CommonRes/GetChildZTCategory";
    public static final String GETGOODSINFO = JIFENROOT+"/jifenapi/jifen/getGoosInfo_Result";
    public static final String GETQIKANYEARLIST = ZXROOT+"/api/CommonRes/GetQiKanQiListNew";
    public static final String GETTPLOGAPI = ZXROOT+"/BXDD/GetPersonalVoteList";
    public static final String DELZJAPI = ZXROOT+"/BXDD/DeleteZiJian";
    public static final String GETLISTENBOOKDETAILINFO = ZXROOT+"/api/CommonRes/GetDdjdDetails";
    public static final String GETACTIVITIESBANNER = ZXROOT+"/Activities/GetActivityCenterList";
    //    查看是否可以兑换
    public static final String DUIJIANGVALIDATE = ZXROOT+"/api/Prize/DuiJiangValidate";
    //  获取实物类列表
    public static final String GETJFDJJPLISTAPI = ZXROOT+"/api/Prize/GetPrizeinfoList";
    public static final String GETJFDJ_DEAPI = ZXROOT+"/api/Jifen/GetJiFenDesList";
    public static final String GETZJLOGAPI = ZXROOT+"/BXDD/GetRecommendBookList";
    public static final String ADDSHUWUPINGFEN = ZXROOT+"/api/CommonRes/AddResScore";
    //    听书分类
    public static final String GETCLASSCATELOG = ZXROOT+"/api/CommonRes/GetAudioCourseTypes";
    public static final String GETHENANAREALIST =ZXROOT+ "/api/Areainfo/GetAreainfos";
    public static final String GETDIGITALROOMRESCOUNT = ZXROOT+"/api/CommonRes/GetResCount";
    public static final String DIGITALROOMRESCOUNT = ZXROOT+"/api/CommonRes/UpdateResCount";
    /**
     * SZZXROOT already ends in "/", so this path begins with the service segment and has no
     * leading slash.
     */
    public static final String GETDIGITALCATELOGLIST = SZZXROOT + "fh_pubDucResServer/rest/getColumnNameByFColumnId";
    //删除用户在书吧中的书籍的信息
    public static final String DIGITALROOMBOOKSTOREDELETE = ZXROOT+"/api/Bookshelf/DeleteBookshelf";
    public static final String DDJDUPDATEPLAYCOUNT = ZXROOT+"/api/CommonRes/UpdateDDJDRecord";
//    用户根据id查询书籍的信息
    public static final String GETTUSHUDETAILAPINEW = ZXROOT+"/api/CommonRes/GetTuShuDetailNew";
    /**
     * A final constant, so the classroom endpoints below get its value no matter where it is
     * declared, unlike the non-final ZYNMROOT.
     */
    public static final String MUKEROOT = "http://classroom.example/api/";
    /**
     * Non-final and a full literal equal to DOMAIN plus "ShareInfoApi/RecordShareInfo", so it can
     * be reassigned at runtime and ignores changes to DOMAIN.
     */
    public static String SHAREAPPAPI = "https://expert.example/expertApi/api/ShareInfoApi/RecordShareInfo";
    public static final String ADDMAILINFO = JIFENROOT+"/jifenapi/jifen/SetMailInfo";
    public static final String GETJCHDACTIVITYLIST = ZXROOT+"/api/Activityinfo/GetActivityList";
    public static final String DIGITALROOMBZTDETAIL = ZXROOT+"/api/CommonRes/GetBaoZhiDetail";
    public static final String GETJSXXPTDETAIL = ZXROOT+"/api/XXPT/GetXXPTDetail";
    public static final String  GETPERSONALPINGFEN = ZXROOT+"/api/CommonRes/GetResScorePersonal";
    public static final String HENANLUBO = ZXROOT+"/api/Video/GetVideoListByParameter";
    public static final String HENANREGIST = ZXROOT+"/api/Userinfo/Register";
    public static final String HENANGETUSERINFO = ZXROOT+"/api/Userinfo/GetPersonalInfo";
    public static final String HENANUPDATEUSERINFO = ZXROOT+"/api/Userinfo/EditPersonalInfo";
    public static final String HENANLOGIN = ZXROOT+"/api/Userinfo/CheckLogin";
    public static final String DIGITALROOMBOOKSTOREGET = ZXROOT+"/api/Bookshelf/GetBookshelfStatus";
    public static final String USERPASSWORDRESET = ZXROOT + "/api/Userinfo/ResetPassword";
    public static final String DIGITALROOMBOOKSTOREGETLIST = ZXROOT+"/api/Bookshelf/GetBookshelf";
    public static final String GETJCHDACTIVITYDETAIL = ZXROOT+"/api/Activityinfo/GetActivity";
    public static final String DIGITALROOMBOOKSTOREMOVETOP = ZXROOT+"/api/Bookshelf/TopBookshelf";
    public static final String GETJIFENINFO = JIFENROOT + "/jifenapi/JiFen/getPersonJifenByUserName";
//    修改密码接口
    public static final String USERPASSWORDEDIT = ZXROOT + "/api/Userinfo/EditPassword";
    public static final String DIGITALROOMBZTDATE = ZXROOT + "/api/CommonRes/GetBaoZhiQiListNew";
    /**
     * The phone registration code endpoint is on its own host and not derived from any root in
     * this class.
     */
    public static final String REGIST_PHONE = "http://account.example/api/CenterUser/Register_VerifyCode";
    public static final String HENANALLTONGJI = ZXROOT + "/api/OpRecord/AddRecord";
    public static final String POSTDJSUBMITAPI = ZXROOT+"/api/Prize/DuiJiangSubmit";
    public static final String GETJIANGLOG = JIFENROOT + "/jifenapi/jifen/getPersonRedeemList";
    public static final String UPDATEAUDIORECORD = ZXROOT+"/api/CommonRes/UpdateAudioRecord";
    public static final String GETBANNERLIST = MUKEBUYROOT + "AppBanner/GetReleaseList";

    public static final String API_FILEDOWNLOAD = "https://portal.example";
    public static final String VIDEO_DOMAIN = "https://video.example";
    /**
     * Has the same text as NJSWPTROOT, but is a separate constant.
     */
    public static final String V_ZXROOT = "http://library.example";
    public static final String PICGATHERROOT = "http://video.example/bchzj";
    public static final String SANNONGROOT = "http://portal.example/znapp/";
    public static final String ZXROOTJFTEST = "http://10.120.64.76:8083";
    public static final String ZXROOTTEST = "http://203.0.113.20:8489";

    /**
     * Classroom purchase and module statistics share MUKEBUYROOT's "api/" prefix with GETBUYLIST
     * and GETBANNERLIST.
     */
    public static final String ADDBUYCLASS = MUKEBUYROOT + "YKTBuyApi/AddYKTBuyInfo";
    public static final String EXPERTTONGJI_ALLMANAGE = MUKEBUYROOT + "AppModuleSta/GetExpertConsultSta";
    public static final String GETACTIVITYLIST = API_DAILYAWORDROOT + "api/ActivityReleaseApi/GetActivityInfo";
    public static final String GETBANNERBROWSE = API_DAILYAWORDROOT + "api/AppBanner/DetailInfo";
    public static final String GETBROWSE = API_DAILYAWORDROOT + "api/NewsTopInfo/UpdateBrowse";
    public static final String GETNONGYETOUTIAO = API_DAILYAWORDROOT + "api/NewsTopInfo/GetNewsTopInfo";
    public static String GET_MANAGERTONGJI_LIST = API_DAILYAWORDROOT + "api/OnlineManageSta/GetZoneStaRef";
    public static String GET_SINGLETONGJI_LIST = API_DAILYAWORDROOT + "api/OnlineManageSta/GetPersonStaRef";
    public static String GET_XUEHUI_LIST = API_DAILYAWORDROOT + "api/LearnCorner/GetLearnList";
    public static String GET_ZHIDAO_LIST = API_DAILYAWORDROOT + "api/GuideRecordApi/GetGuideList";

    public static final String ADD_AGRICULTURAL_GUIDANCE = DOMAIN + "AddGuidApi/AddGuid";
    public static final String GET_BOOK_DETAIL = API_CHANNELROOT + "/getBookbyId";
    /**
     * Written over http with the channel path, while API_CHANNELROOT, used by GET_BOOK_DETAIL
     * above, is https.
     */
    public static final String GET_QUESTION_AND_ANSWER_DETAIL = "http://channel.example/channel/getAnswerbyId";
    public static final String TESTREGIST_USERINFO = "http://192.168.22.48:8002/api/RegisterUserInfoApi/RegisterUserInfo";

    //慕课
    public static final String ADDEVALUATES = MUKEROOT + "addEvaluates";
    /**
     * Classroom endpoints on MUKEROOT. Their replies carry an "R" status and are unwrapped by
     * parseMuData.
     */
    public static final String EXCITEREGISTUSER = MUKEROOT + "registerInfo";
    public static final String GETACTIVECODE = MUKEROOT + "addActiveCode";
    public static final String GETBUYBAOMING = MUKEROOT + "buyBaoMing";
    public static final String GETMUCLASSCURVEDIO = MUKEROOT + "getClassSection";
    public static final String GETMUCLASSTESTBYID = MUKEROOT + "getTestById";
    public static final String GETMUCLASSTESTES = MUKEROOT + "getTestes";
    public static final String GETMUKEAREA = MUKEROOT + "getAreaList";
    public static final String GETMUKEBASEINFO = MUKEROOT + "getClassBaseInfo";
    public static final String GETMUKECATALOG = MUKEROOT + "getCatalog";
    public static final String GETMUKECLASSLIST = MUKEROOT + "getClassList";
    public static final String GETMUKEEVA = MUKEROOT + "getEvaluates";
    public static final String GETMUKERELATEDATA = MUKEROOT + "getRelateData";
    public static final String GETMUKETASKS = MUKEROOT + "getTaskes";
    public static final String GETMUKETASKSBYSECTION = MUKEROOT + "getTaskBySection";
    public static final String GETMUKETHEME = MUKEROOT + "getThemeList";
    public static final String GETMYAWARD = MUKEROOT + "GetMyAwardList";
    public static final String GETMYIVCLASSLIST = MUKEROOT + "GetMyInvCouseList";
    public static final String GETMYIVITELIST = MUKEROOT + "GetMyInvitationList";
    public static final String GETTEACHERCERTIFY = MUKEROOT + "getTeacherCertifyInfo";
    public static final String MUKEBUYNOTIFY = MUKEROOT + "buyNotify";
    public static final String POSTMUCLASSTASK = MUKEROOT + "postTaskAnswer";
    public static final String POSTMUCLASSTEST = MUKEROOT + "postTestAnswer";
    public static final String POSTMUCLASSXUEFEN = MUKEROOT + "getPersonalCredit";
    public static final String POSTMUCLASSXUEFENRECREDIT = MUKEROOT + "reGetCredit";
    public static final String POSTTEACHERCERTIFYINFO = MUKEROOT + "postCertifyInfo";
    public static final String SETLECTUREDATA = MUKEROOT + "setLectureData";
    public static final String UPDATEMUCLASSPROGRESS = MUKEROOT + "updateClassProgress";

    //积分
    public static final String DUIJIANG = JIFENROOT + "/jifenapi/jifen/Duihuan";
    /**
     * Points endpoints on JIFENROOT. The lottery and prize logs are unwrapped by parseLuckPanData,
     * parseZajiangData or parsejiangData, which read RightFlag and WrongMsg.
     */
    public static final String GETLUCKPANLOG = JIFENROOT + "/jifenapi/jifen/GetZPZJList";
    public static final String GETMAILINFO = JIFENROOT + "/jifenapi/jifen/getMailByUserName";
    public static final String LUCKPANRUN = JIFENROOT + "/jifenapi/jifen/GetJFZPResult";
    public static final String LUCKPANRUNPURCHASES = JIFENROOT + "/jifenapi/jifen/GetZPJPStr";
    public static final String ZAJIANG = JIFENROOT + "/jifenapi/jifen/ZaDan";
    public static final String ZAJIANGDONGTAI = JIFENROOT + "/jifenapi/jifen/zadanTrends";

    //图片采集
    public static final String GETPICGATHERDETAIL = PICGATHERROOT + "/api/workapi/getworkpictures";
    /**
     * Like, list and repost endpoints share PICGATHERROOT. The catalog lookups come in two levels,
     * _1 and _2.
     */
    public static final String GETPICGATHERDIANZAN = PICGATHERROOT + "/api/WorkApi/LikeWork";
    public static final String GETPICGATHERLIST = PICGATHERROOT + "/api/workapi/getworklist";
    public static final String GETPICGATHERZHUANFA = PICGATHERROOT + "/api/WorkApi/RepeatWork";
    public static final String PICGATHERCATALOG_1 = PICGATHERROOT + "/api/catalogapi/getcatalog_1";
    public static final String PICGATHERCATALOG_2 = PICGATHERROOT + "/api/catalogapi/getcatalog_2";

    //三农数据
    public static final String GETSANNONGDATALIST = DIGITALROOMROOT + "/GetInfoList";
    /**
     * Built on DIGITALROOMROOT, whose paths start with "/" because the root lacks a trailing
     * slash.
     */
    public static final String GETSANNONGDZQIKANDETAIL = DIGITALROOMROOT + "/GetQKList";
    public static final String GETSANNONGSEARCHDATA = DIGITALROOMROOT + "/QueryInfoList";
    public static final String GETSANNONGSPIDERDETAIL = DIGITALROOMROOT + "/GetSpiderDetail";

    //数字图书
    public static final String GETDIGITALBOOKDETAIL = SZZXROOT + "fh_pubDucResServer/rest/getBookInfo";
    /**
     * Same address as GETSZZXLIST, kept as a separate constant.
     */
    public static final String GETDIGITALBOOKLIST = SZZXROOT + "fh_pubDucResServer/rest/getColumResByColumnId";
    public static final String GETSZZXDETAIL = SZZXROOT + "fhbook/article/selectContent";
    public static final String GETSZZXLIST = SZZXROOT + "fh_pubDucResServer/rest/getColumResByColumnId";

    //培训视频
    public static final String PASSWORDRESETSET = NJSWPTROOT + "/User/RePassword";
    /**
     * The training catalog uses "/api/Video/", while PEIXUNCLASSAPI drops the "/api" segment, so
     * the two are served from different paths on the same root.
     */
    public static final String PEIXUNCATALOG = NJSWPTROOT + "/api/Video/GetVideoClass";
    public static final String PEIXUNCLASSAPI = NJSWPTROOT + "/Video/GetVideoList";

    public static final String ADDBXDD_ZIJIANAPI = ZXROOT + "/BXDD/ZiJianFileAdd";
    public static final String ADDDAKA = ZXROOT + "/api/SignIn/ResSignIn";
    public static final String ADDSEARCHNUMAPI = ZXROOT + "/BXDD/AddSearchNum";
    /**
     * Same address as SETBXDDBOOKVOTEAPI further down.
     */
    public static final String BXDDTPAPI = ZXROOT + "/api/BXDDTouPiao/SetBookVote";
    public static final String DIGITALROOMBOOKSTOREADD = ZXROOT + "/api/Bookshelf/AddBookshelf";
    public static final String DIGITALROOMBZLIST = ZXROOT + "/api/CommonRes/GetBaoZhiList";
    public static final String DIGITALROOMBZQILIST = ZXROOT + "/api/CommonRes/GetBaoZhiQiList";
    public static final String DIGITALROOMBZTITLELIST = ZXROOT + "/api/CommonRes/GetBaoZhiTitleList";
    public static final String DIGITALROOMJGHQGETCATALOG = ZXROOT + "/api/CommonRes/GetTypeList";
    public static final String DIGITALROOMJGHQGETSCHQLIST = ZXROOT + "/api/CommonRes/GetSCHQList";
    public static final String EDITPWDMANAGER = ZXROOT + "/api/Userinfo/EditSecInfo";
    public static final String EDITZJAPI = ZXROOT + "/BXDD/ZiJianFileEdit";
    public static final String GETACTIVATIONRANK = ZXROOT + "/api/SignIn/GetActivationRank";
    public static final String GETACTSCOREPERSONAL = ZXROOT + "/api/Activityinfo/GetActScorePersonal";
    public static final String GETALLRECSTATUSAPI = ZXROOT + "/BXDD/GetAllRecommendStatus";
    public static final String GETAUTHTOKENAPI = ZXROOT + "/api/GetToken";
    public static final String GETBXDDVOTEBOOKLISTAPI = ZXROOT + "/BXDD/GetVoteBooklist";
    public static final String GETBXDDVOTEDATAAPI = ZXROOT + "/BXDD/GetVoteData";
    public static final String GETDAKALIST = ZXROOT + "/api/SignIn/GetSignInRecords";
    public static final String GETHISTORYADDRAPI = ZXROOT + "/api/Prize/GetHistoryAddress";
    public static final String GETJCHDACTIVITYPINGFEN = ZXROOT + "/api/Activityinfo/GetActScore";
    public static final String GETJFDJ_DETAILAPI = ZXROOT + "/api/Jifen/GetJiFenDetailList";
    public static final String GETJFDJ_DJPLISTAPI = ZXROOT + "/api/Prize/GetDuiJiangPersonalList";
    public static final String GETJSXXPTLIST = ZXROOT + "/api/XXPT/GetXXPTList";
    public static final String GETLISTENBOOKCATELOG = ZXROOT + "/api/CommonRes/GetAudioTypes";
    /**
     * Same address as GETLISTENBOOKLIST, so both names request the same audio list.
     */
    public static final String GETLISTENBOOKCATELOGS = ZXROOT + "/api/CommonRes/GetAudioList";
    public static final String GETLISTENBOOKINFO = ZXROOT + "/api/CommonRes/GetAudioDetails";
    public static final String GETLISTENBOOKLIST = ZXROOT + "/api/CommonRes/GetAudioList";
    public static final String GETSHUWUPINGFENLIST = ZXROOT + "/api/CommonRes/GetResScore";
    public static final String GETSHUWUREADBOOKCATELOG = ZXROOT + "/api/CommonRes/GetTuShuCategorysNew";
    public static final String GETSHUWUREADBOOKLIST = ZXROOT + "/api/CommonRes/GetTuShuList";
    public static final String GETSHUWUREADBOOKNEWLIST = ZXROOT + "/api/CommonRes/GetTuShuListNew";
    public static final String GETSHUWUREADGUATUVEDIODETAIL = ZXROOT + "/api/CommonRes/GetShiPinDetail";
    public static final String GETSHUWUREADQIKANDETAILCONTENT = ZXROOT + "/api/CommonRes/GetQiKanContentList";
    public static final String GETSHUWUREADQIKANLIST = ZXROOT + "/api/CommonRes/GetQiKanList";
    public static final String GETSHUWUREADVEDIOLIST = ZXROOT + "/api/CommonRes/GetShiPinList";
    public static final String GETSHUWUREAGUATULIST = ZXROOT + "/api/CommonRes/GetKPGTList";
    public static final String GETTUSHUDETAILAPI = ZXROOT + "/api/CommonRes/GetTuShuDetail";
    public static final String JIANGSUDDJDCATEGORYSAPI = ZXROOT + "/api/CommonRes/GetDdjdCategorys";
    public static final String JIANGSUTONGJIAPI = ZXROOT + "/api/JiFen/HandleJiFen";
    public static final String SETBXDDBOOKVOTEAPI = ZXROOT + "/api/BXDDTouPiao/SetBookVote";
    public static final String UPLOADIMGAPI = ZXROOT + "/BXDD/UploadImg";
    public static final String VERIFYEMAIL = ZXROOT + "/api/Userinfo/ValidateSecurityCode";

    /**
     * Form-encodes str in UTF-8 for use in a query string; for example, "a b&c" becomes "a+b%26c".
     * Spaces become "+", not "%20". A null str makes URLEncoder throw NullPointerException, which
     * is not caught here.
     */
    public static String encode(String str) {
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Reverses encode: "a+b%26c" turns back into "a b&c". A malformed escape such as a lone "%"
     * makes URLDecoder throw IllegalArgumentException, which this method does not catch.
     */
    public static String decode(String str) {
        try {
            return URLDecoder.decode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    //答题排名：flag为"0"时返回rankList
    public static String parseDatiRankData(String data) throws Exception {
        LogUtils.d(data);
        // A body that is not a JSON object, such as an HTML error page, makes the constructor
        // throw JSONException, which propagates through the throws clause.
        JSONObject object = new JSONObject(data);
        // isNull is true both for a missing key and for a JSON null. Either way the whole raw body
        // becomes the exception message, so the caller can see what the server sent.
        if (object.isNull("flag")) {
            throw new Exception(data);
        }
        if (!object.getString("flag").equals("0")) {
            // Needs a "reason" key; without it, getString throws JSONException in place of the
            // server's explanation.
            throw new Exception(object.getString("reason"));
        }
        // Only the rankList field is returned, as a string that the caller parses again.
        return object.getString("rankList");
    }

    //慕课接口：R为"1"时返回Data
    public static String parseMuData(String data) throws Exception {
        LogUtils.d(data);
        // Same shape as parseDatiRankData, but the status key is "R", success is "1", and the
        // error text comes from "M".
        JSONObject object = new JSONObject(data);
        if (object.isNull("R")) {
            throw new Exception(data);
        }
        if (!object.getString("R").equals("1")) {
            throw new Exception(object.getString("M"));
        }
        return object.getString("Data");
    }

    //数字资讯接口：state为"S"时返回data
    public static String parseSzzxData(String data) throws Exception {
        LogUtils.d(data);
        // A missing or JSON-null "state" makes the raw body the exception message.
        JSONObject object = new JSONObject(data);
        if (object.isNull("state")) {
            throw new Exception(data);
        }
        // The comparison is exact and case-sensitive, so only the value "S" counts as success.
        if (object.getString("state").equals("S")) {
            return object.getString("data");
        }
        // optString gives an empty string when "reason" is absent, which sends control to the
        // "msg" fallback.
        String reason = object.optString("reason");
        if (reason.isEmpty()) {
            // On this fallback "msg" must exist, or getString throws JSONException. Only this path
            // shows a toast: {"state":"F","msg":"busy"} toasts "busy" and throws it, while
            // {"state":"F","reason":"x"} throws "x" without a toast.
            reason = object.getString("msg");
            if (!reason.isEmpty()) {
                ToastUtil.showMessage("" + reason);
            }
        }
        // When neither reason nor msg has text, the thrown exception carries an empty message.
        throw new Exception(reason);
    }

    //flag为1时返回data，并保存服务端附带的message
    public static String parseData(String data) throws Exception {
        LogUtils.d(data);
        // Unlike the string-status parsers, this one reads flag as an integer.
        JSONObject object = new JSONObject(data);
        if (object.isNull("flag")) {
            throw new Exception(data);
        }
        // getInt accepts a number or a numeric string, so both 1 and "1" count as success; a
        // boolean flag makes getInt throw JSONException.
        if (object.getInt("flag") == 1) {
            // The message is stored only when present and non-null, and it overwrites the previous
            // value under "message_shuwu". A success reply without a message leaves the earlier
            // stored text in place.
            if (!object.isNull("message")) {
                String message = object.getString("message");
                SharedPreferences.getInstance().putString("message_shuwu", message);
            }
            return object.getString("data");
        }
        // Read before the null check, so a reply with no "reason" key throws JSONException here
        // rather than an Exception with the server's reason.
        String reason = object.getString("reason");
        // Only a non-null, non-empty reason is toasted; the same text still becomes the exception
        // message.
        if (!object.isNull("reason") && !reason.isEmpty()) {
            ToastUtil.showMessage("" + reason);
        }
        throw new Exception(reason);
    }

    /**
     * Same contract as parseData, but flag is a boolean and the failure text comes from "msg".
     * getBoolean accepts true or the string "true" in any letter case; a numeric 1 makes it throw
     * JSONException.
     */
    public static String bxdd_parseData(String data) throws Exception {
        LogUtils.d(data);
        JSONObject object = new JSONObject(data);
        if (object.isNull("flag")) {
            throw new Exception(data);
        }
        if (object.getBoolean("flag")) {
            return object.getString("data");
        }
        String message = object.getString("msg");
        if (!object.isNull("msg") && !message.isEmpty()) {
            ToastUtil.showMessage("" + message);
        }
        throw new Exception(message);
    }

    /**
     * Success also needs a boolean flag, but on failure the server's text is dropped and a fixed
     * message is thrown, with no toast.
     */
    public static String parseBannerData(String data) throws Exception {
        LogUtils.d(data);
        JSONObject object = new JSONObject(data);
        if (object.isNull("flag")) {
            throw new Exception(data);
        }
        if (!object.getBoolean("flag")) {
            throw new Exception("获取失败了");
        }
        return object.getString("data");
    }

    /**
     * Uses "success" as a boolean status, "message" for the failure text, and returns the "rows"
     * field.
     */
    public static String parsebookData(String data) throws Exception {
        LogUtils.d(data);
        JSONObject object = new JSONObject(data);
        if (object.isNull("success")) {
            throw new Exception(data);
        }
        if (!object.getBoolean("success")) {
            throw new Exception(object.getString("message"));
        }
        return object.getString("rows");
    }

    /**
     * The three RightFlag parsers below share one check. Any value other than 1, such as 0 or 2,
     * throws WrongMsg; they differ only in the list key returned, here UserRedeemList.
     */
    public static String parsejiangData(String data) throws Exception {
        LogUtils.d(data);
        JSONObject object = new JSONObject(data);
        if (object.isNull("RightFlag")) {
            throw new Exception(data);
        }
        if (object.getInt("RightFlag") != 1) {
            throw new Exception(object.getString("WrongMsg"));
        }
        return object.getString("UserRedeemList");
    }

    /**
     * Same RightFlag check as parsejiangData, returning UserZaDanList.
     */
    public static String parseZajiangData(String data) throws Exception {
        LogUtils.d(data);
        JSONObject object = new JSONObject(data);
        if (object.isNull("RightFlag")) {
            throw new Exception(data);
        }
        if (object.getInt("RightFlag") != 1) {
            throw new Exception(object.getString("WrongMsg"));
        }
        return object.getString("UserZaDanList");
    }

    /**
     * Same RightFlag check, returning ZPZJList.
     */
    public static String parseLuckPanData(String data) throws Exception {
        LogUtils.d(data);
        JSONObject object = new JSONObject(data);
        if (object.isNull("RightFlag")) {
            throw new Exception(data);
        }
        if (object.getInt("RightFlag") != 1) {
            throw new Exception(object.getString("WrongMsg"));
        }
        return object.getString("ZPZJList");
    }

    /**
     * Adds the current user's identity to a request map, overwriting any existing userName,
     * nyUserName or realName entries because Map.put replaces values.
     */
    public static void addUserParams(Map<String, String> params) {
        // The result is dereferenced without a null check, so this may be called only after a user
        // has been stored; otherwise it throws NullPointerException.
        HeNanUser heNanUser = UserDao.getInstance().getHeNanUser();
        String nyUserName = SharedPreferences.getInstance().getString("NYUSERNAME", "");
        // String concatenation prefixes the phone, so a phone of "12345" yields "hy_12345", and a
        // null phone yields "hy_null".
        params.put("userName", "hy_" + heNanUser.getPhone());
        // Taken from preferences with an empty fallback, so a missing NYUSERNAME is sent as an
        // empty value rather than left out.
        params.put("nyUserName", nyUserName);
        params.put("realName", heNanUser.getRealName());
    }

    /**
     * Leaves params unchanged, so calling it adds nothing to a request.
     */
    public static void addDefaultParams(Map<String, String> params) {}
}
