/*
 * Holds one flat record of numbers and strings, with a getter and setter per field and no other
 * logic. Numeric fields start at 0 and string fields at null until set. TeachBookDetail carries
 * the same field names but types some of them differently: here price is a double, isgood an int
 * and answers a single string.
 */
package net.drarorel.digitalroom_jiangsu.model;

public class TeachBook {

    private int id;
    private String title;
    /**
     * createTime is a long, but setCreateTime takes an int, so a value passed through the setter
     * is widened from int and lies between -2147483648 and 2147483647. A value such as 1700000000
     * fits, while 1700000000000 cannot be passed to the setter as it stands; getCreateTime still
     * returns a long.
     */
    private long createTime;
    private int userId;
    private String username;
    private String info;
    private String img;
    /**
     * hitcount and likecount are plain ints with no bounds check; they start at 0 and accept any
     * int, negatives included.
     */
    private int hitcount;
    private int likecount;
    private int proId;
    /**
     * price is a double, so decimal amounts are held as the nearest binary value. For instance,
     * 19.9 is stored as a number very slightly off 19.9, which matters when prices are summed or
     * compared for equality.
     */
    private double price;
    private String articlesName;
    private String articlesCode;
    /**
     * The colone and coltwo name and code fields are four independent strings. Nothing keeps a
     * name consistent with its code, so changing coloneCode leaves coloneName as it was.
     */
    private String coloneName;
    private String coloneCode;
    private String coltwoName;
    private String coltwoCode;
    private int state;
    private String isbn;
    /**
     * isFollow is a string, not a boolean, so any text is accepted and no fixed set of values is
     * enforced.
     */
    private String isFollow;
    /**
     * zhubian1, danwei1, sheng1 and shi1, with the matching fields ending in 2, form two parallel
     * groups of four strings. Each field is set and read on its own, so filling group 1 neither
     * fills nor clears group 2.
     */
    private String zhubian1;
    private String danwei1;
    private String sheng1;
    private String shi1;
    private String zhubian2;
    private String danwei2;
    private String sheng2;
    private String shi2;
    private int isgood;
    /**
     * answers here is one string, whereas TeachBookDetail holds a list of TeachBookDetailAnswers
     * under the same name; nothing in this class parses the string into entries.
     */
    private String answers;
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

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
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

    public void setIsgood(int isgood) {
        this.isgood = isgood;
    }

    public int getIsgood() {
        return isgood;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getAnswers() {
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
