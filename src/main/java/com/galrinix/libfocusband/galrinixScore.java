/*
 * Turns per-sample mushin and quiet-eye states into three scores and reports them to the listener
 * on a timer. The caller feeds states through calculateScores. A Timer started by startScoring
 * only reads the current values and sends them every updateRate ms, while resetScores zeros them
 * and sends once. The mushin score is the percentage of session time spent in the mushin state,
 * and the quiet-eye score counts state-1 runs lasting at least 350 ms. The total subtracts a
 * quiet-eye penalty from the mushin score.
 */
package com.galrinix.libfocusband;

import android.app.Activity;
import android.content.Context;

import com.galrinix.libfocusband.api.galrinixListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class galrinixScore {

    private static final String TAG = "galrinixScore";
    private static galrinixScore objScore = null;

    private galrinixListener mfocusbandListener;
    private ScoreTimerTask scoreTimerTask;
    private Timer scoreTimer;
    private Activity mActivity;
    /**
     * When false, calculateScores changes nothing, but the timer keeps sending the last values.
     */
    public Boolean scoresEnabled = true;
    /**
     * Read only when startScoring schedules the timer, so a later change affects only the next
     * session.
     */
    public int updateRate = 1000; //In milliseconds

    private Boolean sessionStarted;
    private int mushinScore;
    private int quieteyeScore;
    private int totalScore;

    private long sessionStartDate;
    /**
     * Length of the current mushin run; totalTimeInMushin holds the sum of finished runs.
     */
    private long mushinTimeInterval;
    private long totalTimeInMushin;
    private double currentMilli;
    private long mushinStartDate;
    private Boolean didMushinBegin;

    private Boolean qeTimeStarted;
    private Boolean qeCounted;
    private double elapsedTime;
    private double startTime;

    private long sessionTime;

    private galrinixScore(Context context) {

        mActivity = mActivity;

    }

    public static galrinixScore getInstance(Context context) {
        if(objScore == null) {
            objScore = new galrinixScore(context);
        }
        return objScore;

    }

    public void setListener(galrinixListener listener) {
        mfocusbandListener = listener;
    }

    /**
     * Stops any running timer first so that only one reports at a time, then resets every counter
     * and starts the session clock.
     */
    public void startScoring() {
        stopScoring();

        mushinScore = 0;
        quieteyeScore = 0;
        totalScore = 0;

        sessionStartDate = System.currentTimeMillis();
        mushinStartDate = 0;
        didMushinBegin = false;
        mushinTimeInterval = 0;
        totalTimeInMushin = 0;
        currentMilli = 0;

        qeTimeStarted =  false;
        qeCounted =  false;

        sessionStarted = true;

        scoreTimerTask = new ScoreTimerTask();
        scoreTimer = new Timer();
        // The first report comes one period after the start, not immediately.
        scoreTimer.schedule(scoreTimerTask,updateRate,updateRate); //1000 Is equal to 1 seconds

    }

    /**
     * The scores keep their values after stopping.
     */
    public void stopScoring() {

        sessionStarted = false;
        if(scoreTimer != null) {
            scoreTimer.cancel();
            scoreTimer = null;
        }
    }

    /**
     * Unlike startScoring, this leaves the timer running and sends the zeroed scores at once. Any
     * exception from the listener, including one from a missing listener, is swallowed.
     */
    public void resetScores() {
        mushinScore = 0;
        quieteyeScore = 0;
        totalScore = 0;
        mushinStartDate = 0;
        sessionStartDate =  System.currentTimeMillis();

        didMushinBegin = false;
        mushinTimeInterval = 0;
        totalTimeInMushin = 0;
        currentMilli = 0;

        qeTimeStarted =  false;
        qeCounted =  false;

        List<Integer> params = new ArrayList<Integer>();
        params.add(mushinScore);
        params.add(quieteyeScore);
        params.add(totalScore);

        try{
            mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDSCORES,params);
        }catch(Exception e){}
    }


    /**
     * Call startScoring or resetScores first, because they set the Boolean flags read here. Each
     * call updates the scores from one sample's states.
     */
    public void calculateScores(int mushinState, int quieteyeState) {

        if (scoresEnabled) {
            if (mushinState == 1) {
                // The first state-1 sample only records the start time; the interval grows from
                // the next sample on.
                if (!didMushinBegin) {
                    mushinStartDate = System.currentTimeMillis();
                    didMushinBegin = true;

                } else {
                    mushinTimeInterval = System.currentTimeMillis() - mushinStartDate;
                }

            } else if (didMushinBegin) {
                didMushinBegin = false;
                totalTimeInMushin = totalTimeInMushin + mushinTimeInterval;
                mushinTimeInterval = 0;
                mushinStartDate = 0;
            }

            sessionTime = System.currentTimeMillis() - sessionStartDate;
            double mushinFactor = (double) (totalTimeInMushin + mushinTimeInterval);
            // Example: 15000 ms of mushin in a 60000 ms session gives 25. A call in the same
            // millisecond as the session start divides 0.0 by 0, and the resulting NaN casts to 0.
            mushinFactor = (mushinFactor * 100) / sessionTime;
            mushinScore = (int) mushinFactor;

            if (quieteyeState == 1) {

                if(!qeTimeStarted) {
                    startTime = System.currentTimeMillis();
                    qeTimeStarted =  true;
                    qeCounted = false;
                } else {
                    elapsedTime = System.currentTimeMillis() - startTime;
                    if (!qeCounted) {
                        // qeCounted allows one count per run, so a state-1 run lasting 2 s still
                        // adds only 1. The flag resets when a new run starts.
                        if (elapsedTime >= 350) {
                            quieteyeScore++;
                            qeCounted = true;
                        }
                    }
                }
            } else {
                // Any other state ends the run, and the next 1 starts a fresh 350 ms timing.
                qeTimeStarted =  false;
            }

            int tempScore;

            if(quieteyeScore > 4) {
                tempScore = 4;
            } else {
                tempScore = quieteyeScore;
            }

            int quieteyeFactor = 40 - (tempScore * 10); // 0 qe = -40 points penalty; 1 qe = -30 points penalty; 2 qe = -20 points penalty; 3 qe = -10 points penalty; 4 qe = 0 points penalty

            // Example: a mushin score of 50 with 2 quiet-eye counts gives 50 − 20 = 30; a mushin
            // score of 25 with none gives −15, which is floored to 0.
            totalScore = mushinScore - quieteyeFactor;
            if (totalScore < 0) {
                totalScore = 0;
            }

        }
    }


    /**
     * Runs on the Timer's own thread and sends a new list of the three current scores. The catch
     * keeps a listener exception from ending the Timer, which would stop all later reports.
     */
    class ScoreTimerTask extends TimerTask {
        @Override
        public void run() {

            List<Integer> params = new ArrayList<Integer>();
            params.add(mushinScore);
            params.add(quieteyeScore);
            params.add(totalScore);

            try{
                mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDSCORES,params);
            }catch(Exception e){}

        }

    }

}
