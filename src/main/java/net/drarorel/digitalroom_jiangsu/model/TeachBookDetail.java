/*
 * Holds one record with the same field names as TeachBook, with a getter and setter per field. It
 * differs in three types: price is an int instead of a double, isgood a string instead of an int,
 * and answers a list of TeachBookDetailAnswers instead of a single string. Nothing here converts
 * between the two classes. Unset numbers read as 0 and unset objects as null.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class TeachBookDetail {

    private int id;
    private String title;
    /**
     * createTime is a long, but setCreateTime takes an int, so the setter can only store values
     * between -2147483648 and 2147483647. For example, 1700000000 fits, while 1700000000000 cannot
     * be passed as it stands, even though getCreateTime returns a long.
     */
    private long createTime;
    private int userId;
    private String username;
    private String info;
    private String img;
    private int hitcount;
    private int likecount;
    private int proId;
    /**
     * price is an int, so only whole numbers are held. A price of 19.9 from TeachBook's double
     * field would have to be converted before it could be set here; a plain cast gives 19.
     */
    private int price;
    private String articlesName;
    private String articlesCode;
    /**
     * coloneName, coloneCode, coltwoName and coltwoCode are stored independently, so updating a
     * code leaves its matching name unchanged.
     */
    private String coloneName;
    private String coloneCode;
    private String coltwoName;
    private String coltwoCode;
    private int state;
    private String isbn;
    private String isFollow;
    /**
     * The fields ending in 1 and those ending in 2 form two parallel groups of four strings, set
     * and read separately with no link between them.
     */
    private String zhubian1;
    private String danwei1;
    private String sheng1;
    private String shi1;
    private String zhubian2;
    private String danwei2;
    private String sheng2;
    private String shi2;
    /**
     * isgood is a string here but an int in TeachBook, so moving a value between the two needs a
     * conversion; the text "1" and the int 1 are not equal.
     */
    private String isgood;
    /**
     * setAnswers stores the list reference passed in, and getAnswers returns that same list.
     * Changes a caller makes to it therefore show up in this object. It is null, not empty, until
     * set.
     */
    private List<TeachBookDetailAnswers> answers;
    private String resultTitle;
    private String someInfo;
    private String users;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setHitcount(int hitcount) {
        this.hitcount = hitcount;
    }

    public int getHitcount() {
        return hitcount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public int getLikecount() {
        return likecount;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public int getProId() {
        return proId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setArticlesName(String articlesName) {
        this.articlesName = articlesName;
    }

    public String getArticlesName() {
        return articlesName;
    }

    public void setArticlesCode(String articlesCode) {
        this.articlesCode = articlesCode;
    }

    public String getArticlesCode() {
        return articlesCode;
    }

    public void setColoneName(String coloneName) {
        this.coloneName = coloneName;
    }

    public String getColoneName() {
        return coloneName;
    }

    public void setColoneCode(String coloneCode) {
        this.coloneCode = coloneCode;
    }

    public String getColoneCode() {
        return coloneCode;
    }

    public void setColtwoName(String coltwoName) {
        this.coltwoName = coltwoName;
    }

    public String getColtwoName() {
        return coltwoName;
    }

    public void setColtwoCode(String coltwoCode) {
        this.coltwoCode = coltwoCode;
    }

    public String getColtwoCode() {
        return coltwoCode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setZhubian1(String zhubian1) {
        this.zhubian1 = zhubian1;
    }

    public String getZhubian1() {
        return zhubian1;
    }

    public void setDanwei1(String danwei1) {
        this.danwei1 = danwei1;
    }

    public String getDanwei1() {
        return danwei1;
    }

    public void setSheng1(String sheng1) {
        this.sheng1 = sheng1;
    }

    public String getSheng1() {
        return sheng1;
    }

    public void setShi1(String shi1) {
        this.shi1 = shi1;
    }

    public String getShi1() {
        return shi1;
    }

    public void setZhubian2(String zhubian2) {
        this.zhubian2 = zhubian2;
    }

    public String getZhubian2() {
        return zhubian2;
    }

    public void setDanwei2(String danwei2) {
        this.danwei2 = danwei2;
    }

    public String getDanwei2() {
        return danwei2;
    }

    public void setSheng2(String sheng2) {
        this.sheng2 = sheng2;
    }

    public String getSheng2() {
        return sheng2;
    }

    public void setShi2(String shi2) {
        this.shi2 = shi2;
    }

    public String getShi2() {
        return shi2;
    }

    public void setIsgood(String isgood) {
        this.isgood = isgood;
    }

    public String getIsgood() {
        return isgood;
    }

    public void setAnswers(List<TeachBookDetailAnswers> answers) {
        this.answers = answers;
    }

    public List<TeachBookDetailAnswers> getAnswers() {
        return answers;
    }

    public void setResultTitle(String resultTitle) {
        this.resultTitle = resultTitle;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public void setSomeInfo(String someInfo) {
        this.someInfo = someInfo;
    }

    public String getSomeInfo() {
        return someInfo;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getUsers() {
        return users;
    }

}
