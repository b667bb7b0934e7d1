/*
 * Wraps one recognition response, with a plain getter and setter for each part. It holds an int
 * error code, the list of candidate texts, the best one, a nested origin result and a result type.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class RecognizeFinalResult {
	/**
	 * error : 0,
	 * results_recognition : ["中语网刊"],
	 * origin_result : {"words_result_num": 1, "words_result": [{"location": {"width": 53, "top": 9, "left": 9, "height": 21}, "words": "中语网刊"}]},
	 * best_result : "中语网刊"
	 * result_type: big/small/num/others,
	 */

	private int error;
	/**
	 * In the sample this equals the single entry of results_recognition.
	 */
	private String best_result;
	/**
	 * Null until set, so callers must check it before indexing into it.
	 */
	private List<String> results_recognition;
	private Origin_result origin_result;
	/**
	 * The sample lists big, small, num or others as its values, stored here as free text and not
	 * checked.
	 */
	private String result_type;

	public void setResults_recognition(List<String> results_recognition) {
		this.results_recognition = results_recognition;
	}

	public List<String> getResults_recognition() {
		return results_recognition;
	}

	public void setOrigin_result(Origin_result origin_result) {
		this.origin_result = origin_result;
	}

	public Origin_result getOrigin_result() {
		return origin_result;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getError() {
		return error;
	}

	public void setBest_result(String best_result) {
		this.best_result = best_result;
	}

	public String getBest_result() {
		return best_result;
	}

	public void setResult_type(String result_type) {
		this.result_type = result_type;
	}

	public String getResult_type() {
		return result_type;
	}
}
