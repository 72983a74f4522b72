/*
 * Scores one recording over a time window that ends at a chosen end time and spans either the
 * pre-trigger time or the whole recording time. Each sample's states are credited with the time
 * until the next sample, clipped to the window. Each state's share is then turned into points
 * through a fixed curve. The mushin states are summed and capped at 100, quiet eye is capped at
 * 100, and the two are blended into one score. With no samples, or a NaN end time, the score
 * object comes back as constructed and is never marked valid.
 */
package com.cytevia.galrinix.utils;

import com.cytevia.galrinix.enums.StateOfMindEnum;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.model.GalriNixSample;
import com.cytevia.galrinix.model.GalriNixScore;

import java.util.HashMap;
import java.util.Map;

public class ScoreCalculator {
    private static final String TAG = "ScoreCalculator";
    /**
     * Mushin weight in the final blend; quiet eye gets the rest, 1 - 0.8 = 0.2.
     */
    private static final double mushinScoreWeight = 0.8;

    public static GalriNixScore calculateScore(GalriNixData data,
                                                boolean preTrigger,
                                                 Double currentTime){
        GalriNixScore currentScore = new GalriNixScore();
        double mushinScore =0, quietEyeScore = 0;
        double timeSpan;
        double startTime, endTime;
        // The pre-trigger window covers only the pre time; otherwise the window covers the whole
        // recording.
        if(preTrigger){
            timeSpan = data.getRecordingPreTime();
        } else{
            timeSpan = data.getRecordingTotalTime();
        }
        // Using a hashmap to store all the durations spent on each state.
        HashMap<StateOfMindEnum, Double> mapDurations = new HashMap<>();

        // Using a hashmap to store all the scores on each state.
        HashMap<StateOfMindEnum, Double> mapScores = new HashMap<>();

        // Initialize hashmap with all values = 0.
        for(StateOfMindEnum eachState : StateOfMindEnum.values()){
            mapDurations.put(eachState,0.0);
            mapScores.put(eachState,0.0);
        }

        // If we don't have samples, return an invalid score.
        if(data.getSamples().size() == 0){
            return currentScore;
        }

        // Example with a trigger at 100 and post time 10: a currentTime of 115 ends at 110, a
        // currentTime of 105 ends at 105, and pre-trigger scoring ends at 100. Without
        // currentTime, an untriggered recording ends at its newest sample.
        if(currentTime!=null){
            if(!data.getTrigger().isTriggered()){
                endTime = currentTime;
            } else {
                if(preTrigger){
                    endTime = data.getTrigger().getTriggerTimestamp();
                } else {
                    if(currentTime - data.getTrigger().getTriggerTimestamp() > data.getRecordingPostTime()){
                        endTime = data.getTrigger().getTriggerTimestamp() + data.getRecordingPostTime();
                    } else{
                        endTime = currentTime;
                    }

                }
            }
        } else{
            if(data.getTrigger().isTriggered()){
                endTime = preTrigger ? data.getTrigger().getTriggerTimestamp()
                        : data.getTrigger().getTriggerTimestamp() + data.getRecordingPostTime();
            } else{
                endTime = data.getNewestSample().getTimestamp();
            }
        }

        //If an invalid timestamp was used, return an invalid score.
        if(Double.isNaN(endTime)){
            return currentScore;
        }
        // Example: endTime 110 and timeSpan 40 give startTime 70.
        startTime = endTime - timeSpan;
        GalriNixSample eachSample;
        GalriNixSample nextSample;

        // A sample's state lasts until the next sample's timestamp; the last sample has no next
        // and is measured up to endTime.
        for(int i =0; i<data.getSamples().size(); i++){
            eachSample = data.getSamples().get(i);
            nextSample = null;
            if(i<data.getSamples().size()-1){
                nextSample = data.getSamples().get(i+1);
            }
            // A sample can carry several states, and the same interval is added to each of them.
            for(StateOfMindEnum s : eachSample.getStateOfMind()){
                // Case: This sample is inside the time window.
                if(eachSample.getTimestamp()>=startTime && nextSample!=null && nextSample.getTimestamp()<=endTime){
                    mapDurations.put(s, mapDurations.get(s)+Math.max(0, nextSample.getTimestamp() - eachSample.getTimestamp()));
                }
                // Case: Only current sample is inside the time window (ending near the time window).
                else if(eachSample.getTimestamp()>=startTime){
                    mapDurations.put(s,mapDurations.get(s)+Math.max(0,endTime-eachSample.getTimestamp()));
                }
                // Case: Only next sample is inside the time window (starting near the time window)
                else if(nextSample!=null && nextSample.getTimestamp()<=endTime){
                    mapDurations.put(s,mapDurations.get(s)+Math.max(0,nextSample.getTimestamp()-startTime));
                }
                // Case: This sample contains the whole time window.
                else if(eachSample.getTimestamp()<=endTime){
                    // Reached when the sample is before startTime and the next one is after
                    // endTime or absent, so the whole timeSpan is credited.
                    mapDurations.put(s, mapDurations.get(s)+(timeSpan));
                }

            }
        }

        // Calculate score for each second of state.
        for(Map.Entry<StateOfMindEnum, Double> entry : mapDurations.entrySet()){
            // The value is the state's percentage of the window divided by 10, rounded to one
            // decimal. Example: 12 over 40 gives 30, which becomes 3.0. A share below 0.05 percent
            // rounds to 0 and is skipped, so the curves' floors do not apply to it.
            double seconds = (double) Math.round(entry.getValue()*100/timeSpan)/10;

            // Ignore steps without activity.
            if(seconds==0){
                continue;
            }
            double scoreToAdd =0;
            switch (entry.getKey()){
                // Example: a value of 3.0 gives 2.18788 × 3 − 1.13333 ≈ 5.43, clamped to 0..20.
                case MUSHIN1:
                    scoreToAdd = (Math.max(0, Math.min(2.18788*seconds - 1.13333, 20)));
                    break;
                case MUSHIN2:
                    // Clamped to 20..50; 3.0 gives about 24.78.
                    scoreToAdd = (Math.max(20, Math.min(0.204545*Math.pow(seconds,2)+0.992424*(seconds)+19.9667, 50)));
                    break;
                case MUSHIN3:
                    // Clamped to 50..100, so any non-zero MUSHIN3 time is worth at least 50.
                    scoreToAdd = (Math.max(50, Math.min(0.049728*Math.pow(seconds,3)-0.176573*Math.pow(seconds,2)+(2.01612*seconds)+47.7667,100)));
                    break;
                case QUIETEYE:
                    // Uses the natural log: 1.0 gives 8.8 and 3.0 gives about 52.29. Below about
                    // 0.8 the result is negative and clamps to 0. A state not named in this switch
                    // adds 0.
                    scoreToAdd = (Math.max(0, Math.min(39.585*Math.log(seconds)+8.8,100)));
                    break;
            }
            mapScores.put(entry.getKey(), mapScores.get(entry.getKey())+scoreToAdd);

        }
        // Calculate overall scores.
        mushinScore = Math.min(mapScores.get(StateOfMindEnum.MUSHIN1)+mapScores.get(StateOfMindEnum.MUSHIN2)+mapScores.get(StateOfMindEnum.MUSHIN3),100);
        quietEyeScore = Math.min(mapScores.get(StateOfMindEnum.QUIETEYE),100);

        // Calculate the global score.
        double globalScore = Math.min ( (mushinScoreWeight * mushinScore + (1-mushinScoreWeight) * quietEyeScore) , 100);

        currentScore.setMushinScore( (int)  Math.round(mushinScore));
        currentScore.setQuietEyeScore( (int)  Math.round(quietEyeScore));
        currentScore.setScore( (int)  Math.round(globalScore));
        currentScore.setValid(true);

        return currentScore;
    }
}
