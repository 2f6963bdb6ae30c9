/*
 * Tracks one inspection's score. It starts at the full score (100 by default), and each hit in
 * check subtracts that item's score and appends the item's frontend row to gradeItems.
 */
package com.norrolix.agent.plugin.inspect.grade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Grade implements Serializable {
    private static final long serialVersionUID = -2398142865803983539L;
    protected int fullScore;
    protected int score;
    protected List<String[]> gradeItems = new ArrayList<>(16);

    public Grade() {
        this(100);
    }

    public Grade(int fullScore) {
        this.fullScore = fullScore;
        score = fullScore;
    }

    /**
     * 据各分项评分项目进行评分
     * */
    public boolean check(GradeItem item, Object value, Object... objs) {
        boolean ret = false;
        // A null item is skipped and counts as no hit, so a null from GradeItem.concretize leaves
        // the score untouched.
        if (item != null && item.check(value, objs)) {
            ret = true;
            gradeItems.add(item.toFrontend());
            score -= item.score;
        }
        return ret;
    }

    public int getFullScore() {
        return fullScore;
    }

    public int getScore() {
        // Clamps at zero, while getRealScore keeps the raw value: full 100 with hits of 60 and 50
        // is -10 raw but 0 here.
        return score > 0 ? score : 0;
    }
    
    public int getRealScore() {
        return score;
    }
    
    public void setScore(int score) {
        this.score = score;
    }

    public List<String[]> getGradeItems() {
        return gradeItems;
    }
}
