package com.cytevia.galrinix.utils.player.players;

import android.content.Context;

import com.cytevia.galrinix.enums.StateOfMindEnum;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.utils.GalriNixSharedPrefsManager;
import com.cytevia.galrinix.utils.player.GalriNixSoundSettings;
import com.cytevia.galrinix.utils.player.SoundPlayer;
import com.cytevia.galrinix.utils.player.enums.MuteState;

import java.util.ArrayList;

/**
 * A class responsible for playing the sounds according to the StateOfMind samples and for mute the sounds
 */
public class GalriNixSoundPlayer implements com.cytevia.galrinix.utils.player.GalriNixSoundPlayer {
  /**
   * A reference to a SoundPlayer that holds the mushin sound
   */
  private final SoundPlayer mMushinPlayer;
  /**
   * A reference to a SoundPlayer that holds the quiet eye sound
   */
  private final SoundPlayer mQuietEyePlayer;
  /**
   * A reference to a GalriNixSoundSettings that used to control the sound settings of the output audio streams
   */
  private final GalriNixSoundSettings mSettings;

  /**
   * A MuteState that holds if the sounds (the two players) are on (or off)
   */
  private MuteState mMuteState;
  /**
   * Kept to read the saved tone setting at construction and to save it again in setTonesOnOff.
   */
  private Context context;
  /*
    ====================================
    This block contains observer elements
    ====================================
   */
  private ArrayList<GalriNixSoundPlayerObserver> observers;

  /**
   * Observers get true when tones are on. They are called on every tone change and also on every
   * volume change.
   */
  public interface GalriNixSoundPlayerObserver{
    void notifyChangesInGalriNixSoundPlayer(boolean isTonesOn);
  }
  /*
    ====================================
    This block ends
    ====================================
   */

  public GalriNixSoundPlayer(SoundPlayer mushinPlayer,
                              SoundPlayer qePlayer,
                              GalriNixSoundSettings settings, Context context) {
    this.mMushinPlayer = mushinPlayer;
    this.mQuietEyePlayer = qePlayer;
    this.mSettings = settings;
    this.context = context;
    // The starting state comes from the saved tone preference, so it carries over restarts.
    mMuteState = GalriNixSharedPrefsManager.isTonesOn(context)? MuteState.On : MuteState.Off;
    this.observers = new ArrayList<>();
  }

  /**
   * This function prepare the two players to be ready to play
   */
  @Override
  public void preparePlayers() {
    // Both players are started together. playSounds then pauses or resumes each one per sample.
    mMushinPlayer.startPlay();
    mQuietEyePlayer.startPlay();
  }

  /**
   * This function stop and release the Players
   */
  @Override
  public void closeAndReleasePlayers() {
    // After this the underlying players are released and must not be started or paused again.
    mMushinPlayer.stopAndRelease();
    mQuietEyePlayer.stopAndRelease();
  }

  /**
   * This function pause the two Players (stop playing them)
   */
  @Override
  public void pauseSounds() {
    mMushinPlayer.pausePlay();
    mQuietEyePlayer.pausePlay();
  }

  /**
   * This function set the mMuteState
   *
   * @param muteState the MuteState to be set
   */
  @Override
  public void setMuteState(MuteState muteState) {
    // Only the field changes here. The preference is not saved and observers are not told;
    // setTonesOnOff does both.
    this.mMuteState = muteState;
  }

  /**
   * This function get the mMuteState
   *
   * @return the mMuteState
   */
  @Override
  public MuteState getMuteState() {
    return mMuteState;
  }

  /**
   * This function play the sounds for the players according to the given StateOfMind sample (from the previous reading)
   * Notes:
   * If the MuteState is set to off (muted), pause both players.
   * If there is no data, do nothing.
   * If there is data and the MuteState is set to on, play the required track
   *
   * @param galriNixData the data to use
   */
  @Override
  public void playSounds(GalriNixData galriNixData) {
    // If the mMuteState is off, pause and return.
    if (mMuteState.equals(MuteState.Off)) {
      // Muting is checked on every call, so a player started earlier is paused again while the
      // state is Off.
      pauseSounds();
      return;
    }

    // If there is no DisplaySample it means we have no data. return.
    if (galriNixData.getDisplaySample() == null) {
      // Only a missing display sample is skipped. A null galriNixData throws NullPointerException
      // above.
      return;
    }
    // If the mMuteState is on, play according to the data.
    if (mMuteState.equals(MuteState.On)) {
      // Get the StateOfMind sample from the displaySample
      ArrayList<StateOfMindEnum> stateOfMindSamples = galriNixData.getDisplaySample().getStateOfMind();
      // run on the StateOfMind samples
      for (StateOfMindEnum stateOfMindEnum : stateOfMindSamples) {
        // switch on the sample and play as heeded
        switch (stateOfMindEnum) {
          // Samples are applied in list order, so the last sample that touches a player decides
          // whether it plays. States not listed leave both players as they are.
          case DISCONNECTED:
            mMushinPlayer.pausePlay();
            mQuietEyePlayer.pausePlay();
            break;
          case LEFTH1:
          case LEFTH2:
            mMushinPlayer.pausePlay();
            break;
          case MUSHIN1:
          case MUSHIN2:
          case MUSHIN3:
            mMushinPlayer.startPlay();
            break;
          case QUIETEYE:
            mQuietEyePlayer.startPlay();
            break;
          case FOCUS1:
          case FOCUS2:
          case FOCUS3:
            mQuietEyePlayer.pausePlay();
            break;
        }
      }
    }
  }

  /**
   * This function get the GalriNixSoundSettings
   *
   * @return the GalriNixSoundSettings
   */
  @Override
  public GalriNixSoundSettings getGalriNixSoundSettings() {
    return mSettings;
  }

    /*
    ====================================
    Below are methods for the observer
    ====================================
     */

  public void addObserver(GalriNixSoundPlayerObserver observer){
    // Duplicates are allowed, and an observer added twice is notified twice.
    this.observers.add(observer);
  }

  public void removeObserver(GalriNixSoundPlayerObserver observer){
    // indexOf compares with equals, and only the first match is removed.
    int index = observers.indexOf(observer);
    if(index >= 0){
      this.observers.remove(index);
    }
  }


  /**
   * Toggles the tones. When on, both players are paused and off is stored; otherwise on is stored.
   * Either way the preference is saved and observers are told.
   */
  public void mute(){
    if (mMuteState.equals(MuteState.On)) {
      mMushinPlayer.pausePlay();
      mQuietEyePlayer.pausePlay();
      setTonesOnOff(false);
    }else{
      setTonesOnOff(true);
    }
  }

  /**
   * False pauses both players and stores tones off. True stores tones on without starting
   * playback; that waits for the next playSounds call.
   */
  public void mute(boolean saveState){
    if(!saveState){
      mMushinPlayer.pausePlay();
      mQuietEyePlayer.pausePlay();
    }
    setTonesOnOff(saveState);
  }

  /**
   * A false mute pauses both players. The state is stored and observers told only when saveState
   * is true, so an unsaved pause can be undone by the next playSounds call.
   */
  public void mute(boolean mute, boolean saveState){
    if(!mute){
      mMushinPlayer.pausePlay();
      mQuietEyePlayer.pausePlay();
    }
    if(saveState){
      setTonesOnOff(mute);
    }
  }

  /**
   * Updates the field before saving and notifying, so observers read the new state.
   */
  public void setTonesOnOff(boolean tonesOnOff){
    this.mMuteState = tonesOnOff ?  MuteState.On : MuteState.Off;
    GalriNixSharedPrefsManager.saveTones(tonesOnOff,context);
    notifyChanges();
  }

  /**
   * Each observer receives the current tone state, whether or not it changed.
   */
  public void notifyChanges(){
    for(GalriNixSoundPlayerObserver fbSoundObserver : observers){
      fbSoundObserver.notifyChangesInGalriNixSoundPlayer(mMuteState.equals(MuteState.On));
    }
  }

  public boolean isTonesOnOff(){
    return mMuteState==MuteState.On;
  }

  public int getStreamMaxVolume(){
    return mSettings.getStreamMaxVolume();
  }

  public int getCurrentVolume(){
    return mSettings.getCurrentVolume();
  }

  public void setVolume(int volume){
    mSettings.setVolume(volume);
    // Observers are told even though the tone state is unchanged, so volume changes reach them
    // through the same callback.
    notifyChanges();
  }

  public String getVolumePercentage(){
    return mSettings.getVolumePercentage();
  }
}
