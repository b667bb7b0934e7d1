/*
 * Mutable holder for an Id, Name, begin and end times, Rule, Times, Content, Type, an IsEnable
 * flag, a list of Bxdd_votebooktypebean entries and four int counters. Every setter stores its
 * argument as given and every getter returns it; nothing is validated or computed. Unlike several
 * of the other beans, this class is not Serializable.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class Bxdd_votedatabean {

  private int Id;
   private String Name;
    /**
     * BeginTime and EndTime are plain strings; nothing here parses or compares them, so checking
     * that the end follows the begin is left to callers.
     */
    private String BeginTime;
    private String EndTime;
    private String Rule;
    private int Times;
    private String Content;
    private int Type;
    /**
     * IsEnable is a String while Type and Times are ints, so an unset IsEnable reads null rather
     * than 0.
     */
    private String IsEnable;
    /**
     * The list is kept by reference: setBookTypeList stores the caller's list and getBookTypeList
     * returns that same object, so edits made through either side show in the bean; it is null
     * until set.
     */
    private List<Bxdd_votebooktypebean> BookTypeList;
    private int VoteNum;
    private int AttendNum;
    private int SearchNum;
    private int ViewNum;

    public void setId(int Id) {
        this.Id = Id;
    }
    public int getId() {
        return Id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
    public String getName() {
        return Name;
    }

    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }
    public String getBeginTime() {
        return BeginTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }
    public String getEndTime() {
        return EndTime;
    }

    public void setRule(String Rule) {
        this.Rule = Rule;
    }
    public String getRule() {
        return Rule;
    }

    public void setTimes(int Times) {
        this.Times = Times;
    }
    public int getTimes() {
        return Times;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }
    public String getContent() {
        return Content;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
    public int getType() {
        return Type;
    }

    public void setIsEnable(String IsEnable) {
        this.IsEnable = IsEnable;
    }
    public String getIsEnable() {
        return IsEnable;
    }

    public void setBookTypeList(List<Bxdd_votebooktypebean> BookTypeList) {
        this.BookTypeList = BookTypeList;
    }
    public List<Bxdd_votebooktypebean> getBookTypeList() {
        return BookTypeList;
    }

    public void setVoteNum(int VoteNum) {
        this.VoteNum = VoteNum;
    }
    public int getVoteNum() {
        return VoteNum;
    }

    public void setAttendNum(int AttendNum) {
        this.AttendNum = AttendNum;
    }
    public int getAttendNum() {
        return AttendNum;
    }

    public void setSearchNum(int SearchNum) {
        this.SearchNum = SearchNum;
    }

    public int getSearchNum() {
        return SearchNum;
    }

    public void setViewNum(int ViewNum) {
        this.ViewNum = ViewNum;
    }

    public int getViewNum() {
        return ViewNum;
    }
}
