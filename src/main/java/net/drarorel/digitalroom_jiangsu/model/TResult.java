/*
 * Wraps one string list; the setter stores the given list and the getter returns that same
 * reference, which is null until set.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.util.List;

public class TResult {

    private List<String> word;

    public void setWord(List<String> word) {
        this.word = word;
    }

    public List<String> getWord() {
        return word;
    }


}
