/*
 * Serializable holder of eleven Strings for one record, each stored and returned unchanged by its
 * getter and setter.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * one and old serialized copies stop loading.
 */
public class MuClassTestBean implements Serializable {

	private String taskId;
	private String taskQuestId;
	/**
	 * taskOrder and taskScore are Strings, so sorting by taskOrder compares text: "10" comes
	 * before "9" unless the caller parses it to a number first.
	 */
	private String taskOrder;
	private String taskType;
	private String taskTitle;
	/**
	 * taskOption and taskCorrectOption are separate Strings; nothing here splits either one or
	 * compares taskYourAnswer against taskCorrectOption, so that is left to callers.
	 */
	private String taskOption;
	private String taskCorrectOption;
	private String taskScore;
	private String taskDegree;
	private String taskYourAnswer;
	private String taskAnswerAnalysis;

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskId() {
		return this.taskId;
	}

	public void setTaskQuestId(String taskQuestId) {
		this.taskQuestId = taskQuestId;
	}

	public String getTaskQuestId() {
		return this.taskQuestId;
	}

	public void setTaskOrder(String taskOrder) {
		this.taskOrder = taskOrder;
	}

	public String getTaskOrder() {
		return this.taskOrder;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getTaskType() {
		return this.taskType;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getTaskTitle() {
		return this.taskTitle;
	}

	public void setTaskOption(String taskOption) {
		this.taskOption = taskOption;
	}

	public String getTaskOption() {
		return this.taskOption;
	}

	public void setTaskCorrectOption(String taskCorrectOption) {
		this.taskCorrectOption = taskCorrectOption;
	}

	public String getTaskCorrectOption() {
		return this.taskCorrectOption;
	}

	public void setTaskScore(String taskScore) {
		this.taskScore = taskScore;
	}

	public String getTaskScore() {
		return this.taskScore;
	}

	public void setTaskDegree(String taskDegree) {
		this.taskDegree = taskDegree;
	}

	public String getTaskDegree() {
		return this.taskDegree;
	}

	public void setTaskYourAnswer(String taskYourAnswer) {
		this.taskYourAnswer = taskYourAnswer;
	}

	public String getTaskYourAnswer() {
		return this.taskYourAnswer;
	}

	public void setTaskAnswerAnalysis(String taskAnswerAnalysis) {
		this.taskAnswerAnalysis = taskAnswerAnalysis;
	}

	public String getTaskAnswerAnalysis() {
		return this.taskAnswerAnalysis;
	}

}
