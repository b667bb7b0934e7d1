/*
 * Holds one redeem record as fifteen fields named after the keys in the sample block, leading
 * underscore included, each with its own getter and setter. Two of them, the ID and RedeemPoints,
 * are int and read as 0 when never set; the other thirteen, Num and GoodsID among them, are
 * Strings. Flag values such as ExistFlag and ShipmentFlag are held as text labels, and the time
 * fields are unparsed strings.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class JiangPinRecord {

    /**
     * _UserRedeemPoints_ID : 6
     * _UserRedeemPoints_UserName : demo_user
     * _UserRedeemPoints_Name : 测试用户
     * _UserRedeemPoints_GoodsID : 8
     * _UserRedeemPoints_GoodsName : 农业通讯服务卡
     * _UserRedeemPoints_UserOperation : 申请兑奖
     * _UserRedeemPoints_MailTime :
     * _UserRedeemPoints_Num : 1
     * _UserRedeemPoints_RedeemPoints : 2
     * _UserRedeemPoints_AddTime : 2016/6/15 15:04:50
     * _UserRedeemPoints_RedeemTime :
     * _UserRedeemPoints_ExistFlag : 否
     * _UserRedeemPoints_ShipmentFlag : 未发送
     * _UserRedeemPoints_ModifyShipmentFlagTime : 0001/1/1 0:00:00
     * _UserRedeemPoints_UserID : 00000000-0000-0000-0000-000000000000
     */

    private int _UserRedeemPoints_ID;
    /**
     * Renaming any field away from its sample key, underscore included, breaks the one-to-one
     * match between fields and keys.
     */
    private String _UserRedeemPoints_UserName;
    private String _UserRedeemPoints_Name;
    /**
     * GoodsID is a String while the record's own ID is an int, so joining a record to an item by
     * id needs a conversion on one side; Integer.parseInt throws on an empty or null GoodsID.
     */
    private String _UserRedeemPoints_GoodsID;
    private String _UserRedeemPoints_GoodsName;
    private String _UserRedeemPoints_UserOperation;
    /**
     * MailTime and RedeemTime are empty in the sample, so an empty string is a normal value for
     * them and should not be treated as a parse error.
     */
    private String _UserRedeemPoints_MailTime;
    /**
     * Num is text but RedeemPoints is an int, so nothing here checks the points against the
     * quantity; a caller comparing them parses Num first, e.g. "1" to 1.
     */
    private String _UserRedeemPoints_Num;
    /**
     * RedeemPoints as an int cannot hold null; an absent value shows up as 0, which cannot be told
     * apart from a real zero.
     */
    private int _UserRedeemPoints_RedeemPoints;
    private String _UserRedeemPoints_AddTime;
    private String _UserRedeemPoints_RedeemTime;
    /**
     * ExistFlag and ShipmentFlag carry text labels rather than booleans, so tests on them compare
     * strings with equals.
     */
    private String _UserRedeemPoints_ExistFlag;
    private String _UserRedeemPoints_ShipmentFlag;
    /**
     * ModifyShipmentFlagTime is a raw date-time string; nothing here parses or validates it.
     */
    private String _UserRedeemPoints_ModifyShipmentFlagTime;
    /**
     * UserID is a String, so two ids must be compared with equals rather than ==.
     */
    private String _UserRedeemPoints_UserID;



    public void set_UserRedeemPoints_ID(int _UserRedeemPoints_ID) {
        this._UserRedeemPoints_ID = _UserRedeemPoints_ID;
    }

    public int get_UserRedeemPoints_ID() {
        return _UserRedeemPoints_ID;
    }

    public void set_UserRedeemPoints_UserName(String _UserRedeemPoints_UserName) {
        this._UserRedeemPoints_UserName = _UserRedeemPoints_UserName;
    }

    public String get_UserRedeemPoints_UserName() {
        return _UserRedeemPoints_UserName;
    }

    public void set_UserRedeemPoints_Name(String _UserRedeemPoints_Name) {
        this._UserRedeemPoints_Name = _UserRedeemPoints_Name;
    }

    public String get_UserRedeemPoints_Name() {
        return _UserRedeemPoints_Name;
    }

    public void set_UserRedeemPoints_GoodsID(String _UserRedeemPoints_GoodsID) {
        this._UserRedeemPoints_GoodsID = _UserRedeemPoints_GoodsID;
    }

    public String get_UserRedeemPoints_GoodsID() {
        return _UserRedeemPoints_GoodsID;
    }

    public void set_UserRedeemPoints_GoodsName(String _UserRedeemPoints_GoodsName) {
        this._UserRedeemPoints_GoodsName = _UserRedeemPoints_GoodsName;
    }

    public String get_UserRedeemPoints_GoodsName() {
        return _UserRedeemPoints_GoodsName;
    }

    public void set_UserRedeemPoints_UserOperation(String _UserRedeemPoints_UserOperation) {
        this._UserRedeemPoints_UserOperation = _UserRedeemPoints_UserOperation;
    }

    public String get_UserRedeemPoints_UserOperation() {
        return _UserRedeemPoints_UserOperation;
    }

    public void set_UserRedeemPoints_MailTime(String _UserRedeemPoints_MailTime) {
        this._UserRedeemPoints_MailTime = _UserRedeemPoints_MailTime;
    }

    public String get_UserRedeemPoints_MailTime() {
        return _UserRedeemPoints_MailTime;
    }

    public void set_UserRedeemPoints_Num(String _UserRedeemPoints_Num) {
        this._UserRedeemPoints_Num = _UserRedeemPoints_Num;
    }

    public String get_UserRedeemPoints_Num() {
        return _UserRedeemPoints_Num;
    }

    public void set_UserRedeemPoints_RedeemPoints(int _UserRedeemPoints_RedeemPoints) {
        this._UserRedeemPoints_RedeemPoints = _UserRedeemPoints_RedeemPoints;
    }

    public int get_UserRedeemPoints_RedeemPoints() {
        return _UserRedeemPoints_RedeemPoints;
    }

    public void set_UserRedeemPoints_AddTime(String _UserRedeemPoints_AddTime) {
        this._UserRedeemPoints_AddTime = _UserRedeemPoints_AddTime;
    }

    public String get_UserRedeemPoints_AddTime() {
        return _UserRedeemPoints_AddTime;
    }

    public void set_UserRedeemPoints_RedeemTime(String _UserRedeemPoints_RedeemTime) {
        this._UserRedeemPoints_RedeemTime = _UserRedeemPoints_RedeemTime;
    }

    public String get_UserRedeemPoints_RedeemTime() {
        return _UserRedeemPoints_RedeemTime;
    }

    public void set_UserRedeemPoints_ExistFlag(String _UserRedeemPoints_ExistFlag) {
        this._UserRedeemPoints_ExistFlag = _UserRedeemPoints_ExistFlag;
    }

    public String get_UserRedeemPoints_ExistFlag() {
        return _UserRedeemPoints_ExistFlag;
    }

    public void set_UserRedeemPoints_ShipmentFlag(String _UserRedeemPoints_ShipmentFlag) {
        this._UserRedeemPoints_ShipmentFlag = _UserRedeemPoints_ShipmentFlag;
    }

    public String get_UserRedeemPoints_ShipmentFlag() {
        return _UserRedeemPoints_ShipmentFlag;
    }

    public void set_UserRedeemPoints_ModifyShipmentFlagTime(String _UserRedeemPoints_ModifyShipmentFlagTime) {
        this._UserRedeemPoints_ModifyShipmentFlagTime = _UserRedeemPoints_ModifyShipmentFlagTime;
    }

    public String get_UserRedeemPoints_ModifyShipmentFlagTime() {
        return _UserRedeemPoints_ModifyShipmentFlagTime;
    }

    public void set_UserRedeemPoints_UserID(String _UserRedeemPoints_UserID) {
        this._UserRedeemPoints_UserID = _UserRedeemPoints_UserID;
    }

    public String get_UserRedeemPoints_UserID() {
        return _UserRedeemPoints_UserID;
    }
}
