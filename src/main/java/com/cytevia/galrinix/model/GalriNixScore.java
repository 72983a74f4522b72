package com.cytevia.galrinix.model;

/**
 * The mushin, quiet eye and total scores that ScoreCalculator works out for a sample. A new score
 * is invalid, with all three at 0, until the calculator has filled it in.
 */
public class GalriNixScore {
    private int mushinScore;
    private int quietEyeScore;
    private int score;
    private boolean valid;

    public int getMushinScore() {
        return mushinScore;
    }

    public void setMushinScore(int mushinScore) {
        this.mushinScore = mushinScore;
    }

    public int getQuietEyeScore() {
        return quietEyeScore;
    }

    public void setQuietEyeScore(int quietEyeScore) {
        this.quietEyeScore = quietEyeScore;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
