/*
 * Gives Java callers a plain static front for the native methods declared in JNIPluginsJNI. Each
 * method here forwards its arguments unchanged to the native method of the same name and hands
 * back whatever that returns, with no checks, conversion or caching. The class has no fields, so
 * any state that links one call to the next sits behind the native side, and no order of calls is
 * enforced here. Calling any method before the native library implementing JNIPluginsJNI is loaded
 * throws UnsatisfiedLinkError, which this class does not catch.
 */
package com.welralio.itrainer.jniplugins;

/**
 * Has no declared constructor, so Java supplies a public no-argument one, but instances carry
 * nothing because every member is static.
 */
public class JNIPlugins {
    /**
     * Whether other calls depend on this one having run first is decided natively; nothing here
     * records that it was called.
     */
    public static void  initAppData()
  {
      JNIPluginsJNI.initAppData();
  }

  /**
   * The flag is passed through as given; nothing in this class tracks or re-reads network state.
   */
  public static void  setLocalNetState(boolean isOnline)
  {
      JNIPluginsJNI.setLocalNetState(isOnline);
  }

  /**
   * isAutoRestart is handed over unchanged, and what a true value triggers is left entirely to the
   * native implementation.
   */
  public static void  cancelBTAction(boolean isAutoRestart)
  {
      JNIPluginsJNI.cancelBTAction(isAutoRestart);
  }

  public static void  clearBTcommands()
  {
      JNIPluginsJNI.clearBTcommands();
  }

  public static boolean  checkConnection()
  {
    return JNIPluginsJNI.checkConnection();
  }

  /**
   * Returns void, so no value comes back through this call despite its prefix; the same holds for
   * getDisConn, getSwingStats, getClubMatrix, getSwingFile, getAnaState and getBatteryUsageLevel.
   */
  public static void  getConn()
  {
      JNIPluginsJNI.getConn();
  }

  public static void  getDisConn()
  {
      JNIPluginsJNI.getDisConn();
  }

  public static void  setClubAction()
  {
      JNIPluginsJNI.setClubAction();
  }

  public static void  bearingAction()
  {
      JNIPluginsJNI.bearingAction();
  }

  public static void  addressAction()
  {
      JNIPluginsJNI.addressAction();
  }

  public static void  swingAction()
  {
      JNIPluginsJNI.swingAction();
  }

  public static void  getSwingStats()
  {
      JNIPluginsJNI.getSwingStats();
  }

  public static void  getClubMatrix()
  {
      JNIPluginsJNI.getClubMatrix();
  }

  public static void  startGetFile()
  {
      JNIPluginsJNI.startGetFile();
  }

  public static void  getSwingFile()
  {
      JNIPluginsJNI.getSwingFile();
  }

  /**
   * state is passed with no range check, so any int value, negative or large, reaches native code
   * as it is.
   */
  public static void  getAnaState(int state)
  {
      JNIPluginsJNI.getAnaState(state);
  }

  /**
   * The String result is returned exactly as native code produced it; its layout is not parsed or
   * validated here, and the same applies to every String-returning method below.
   */
  public static String  getAllMasterInfo(boolean isRealMaster)
  {
    return JNIPluginsJNI.getAllMasterInfo(isRealMaster);
  }

  public static void  deleteSwingWithKey(int swingKey)
  {
      JNIPluginsJNI.deleteSwingWithKey(swingKey);
  }

  public static void  selectMasterWithKey(int masterKey)
  {
      JNIPluginsJNI.selectMasterWithKey(masterKey);
  }

  public static void  setSwingMode(boolean isChallenge)
  {
      JNIPluginsJNI.setSwingMode(isChallenge);
  }

  public static void  showAlbumAndCameraButton()
  {
      JNIPluginsJNI.showAlbumAndCameraButton();
  }

  /**
   * The boolean result is the native return value, passed through without interpretation or
   * logging of failure.
   */
  public static boolean  deleteUser(int userKey)
  {
    return JNIPluginsJNI.deleteUser(userKey);
  }

  /**
   * email is not checked for null, emptiness or format before it crosses into native code.
   */
  public static boolean  checkUserWithEmail(String email)
  {
    return JNIPluginsJNI.checkUserWithEmail(email);
  }

  public static String  getAllLocUsers()
  {
    return JNIPluginsJNI.getAllLocUsers();
  }

  public static String  getRecentCarryDistanceData()
  {
    return JNIPluginsJNI.getRecentCarryDistanceData();
  }

  public static boolean  ShowImageActionSheet()
  {
    return JNIPluginsJNI.ShowImageActionSheet();
  }

  public static boolean  ShowImagePicker(int pickerID)
  {
    return JNIPluginsJNI.ShowImagePicker(pickerID);
  }

  public static boolean  ShowBluetoothAccessoryPicker()
  {
    return JNIPluginsJNI.ShowBluetoothAccessoryPicker();
  }

  public static boolean  ShowWebView(int languageID)
  {
    return JNIPluginsJNI.ShowWebView(languageID);
  }

  public static void  HideWebView()
  {
      JNIPluginsJNI.HideWebView();
  }

  /**
   * Returns the native int unchanged; this wrapper gives no meaning to particular values, so
   * callers must know the native convention.
   */
  public static int  registerUser(String userInfo)
  {
    return JNIPluginsJNI.registerUser(userInfo);
  }

  public static boolean  updateUser(String userInfo)
  {
    return JNIPluginsJNI.updateUser(userInfo);
  }

  public static boolean  loginToApp(int userKey)
  {
    return JNIPluginsJNI.loginToApp(userKey);
  }

  /**
   * Like registerUser it takes a String and returns an int whose meaning rests wholly with the
   * native side; loginToApp, by contrast, takes an int key and returns a boolean.
   */
  public static int  loginToAppWithUserInfo(String userInfo)
  {
    return JNIPluginsJNI.loginToAppWithUserInfo(userInfo);
  }

  public static String  getCurrUserInfo()
  {
    return JNIPluginsJNI.getCurrUserInfo();
  }

  public static boolean  getCurrUserUnit()
  {
    return JNIPluginsJNI.getCurrUserUnit();
  }

  public static boolean  initClubs()
  {
    return JNIPluginsJNI.initClubs();
  }

  public static String  getAllClubsWithLocUser()
  {
    return JNIPluginsJNI.getAllClubsWithLocUser();
  }

  /**
   * Keys such as clubsetKey are plain ints forwarded as they are, so an unknown or negative key is
   * handled, if at all, natively.
   */
  public static String  getAllClubsWithClubsetKey(int clubsetKey)
  {
    return JNIPluginsJNI.getAllClubsWithClubsetKey(clubsetKey);
  }

  public static String  getAllClubsetsWithLocUser()
  {
    return JNIPluginsJNI.getAllClubsetsWithLocUser();
  }

  public static String  getClubsetNameWithKey(int key)
  {
    return JNIPluginsJNI.getClubsetNameWithKey(key);
  }

  public static boolean  chooseClubByKey(int clubKey)
  {
    return JNIPluginsJNI.chooseClubByKey(clubKey);
  }

  public static boolean  deleteClubByKey(int clubKey)
  {
    return JNIPluginsJNI.deleteClubByKey(clubKey);
  }

  /**
   * clubInfo goes over as one String; any structure inside it is read only by native code, and the
   * same applies to addClub, addClubset and updateClubset.
   */
  public static boolean  updateClub(String clubInfo)
  {
    return JNIPluginsJNI.updateClub(clubInfo);
  }

  public static boolean  addClub(String clubInfo)
  {
    return JNIPluginsJNI.addClub(clubInfo);
  }

  public static String  getClubInfoWithKey(int clubKey)
  {
    return JNIPluginsJNI.getClubInfoWithKey(clubKey);
  }

  public static boolean  getIsUserClubLeftSingle()
  {
    return JNIPluginsJNI.getIsUserClubLeftSingle();
  }

  public static boolean  addClubset(String clubSetInfo)
  {
    return JNIPluginsJNI.addClubset(clubSetInfo);
  }

  public static boolean  deleteClubset(int clubSetKey)
  {
    return JNIPluginsJNI.deleteClubset(clubSetKey);
  }

  public static boolean  updateClubset(String clubSetInfo)
  {
    return JNIPluginsJNI.updateClubset(clubSetInfo);
  }

  public static String  getAllDateContainSwingRecord(int mode)
  {
    return JNIPluginsJNI.getAllDateContainSwingRecord(mode);
  }

  /**
   * The three arguments keep their order when forwarded: tDate, then type, then mode. Swapping
   * type and mode would still compile, since both are int, but would send each value to the wrong
   * native parameter.
   */
  public static String  getAllSwingRecordByDay(String tDate, int type, int mode)
  {
    return JNIPluginsJNI.getAllSwingRecordByDay(tDate, type, mode);
  }

  public static String  getAllSwingLinesWithKey(int swingKey)
  {
    return JNIPluginsJNI.getAllSwingLinesWithKey(swingKey);
  }

  public static String  getSwingRecordWithKey(int swingKey)
  {
    return JNIPluginsJNI.getSwingRecordWithKey(swingKey);
  }

  /**
   * completedScreenXML is forwarded as a String without being parsed or checked for
   * well-formedness here.
   */
  public static void  setUserNotFirstLogin(String completedScreenXML)
  {
      JNIPluginsJNI.setUserNotFirstLogin(completedScreenXML);
  }

  public static String  checkUserIsFirstLogin()
  {
    return JNIPluginsJNI.checkUserIsFirstLogin();
  }

  public static String  getLocUserDefaultScreen()
  {
    return JNIPluginsJNI.getLocUserDefaultScreen();
  }

  public static void  setLocUserDefaultScreen(String defaultScreen)
  {
      JNIPluginsJNI.setLocUserDefaultScreen(defaultScreen);
  }

  /**
   * Reads the flag that setLocUserBPlayAudio writes; since nothing is cached in this class,
   * whether a set is seen by the next get depends only on native code.
   */
  public static boolean  getLocUserBPlayAudio()
  {
    return JNIPluginsJNI.getLocUserBPlayAudio();
  }

  public static void  setLocUserBPlayAudio(boolean bPlayAudio)
  {
      JNIPluginsJNI.setLocUserBPlayAudio(bPlayAudio);
  }

  public static boolean  getLocUserBAutoSwingAgain()
  {
    return JNIPluginsJNI.getLocUserBAutoSwingAgain();
  }

  public static void  setLocUserBAutoSwingAgain(boolean bAutoSwingAgain)
  {
      JNIPluginsJNI.setLocUserBAutoSwingAgain(bAutoSwingAgain);
  }

  public static void  getBatteryUsageLevel()
  {
      JNIPluginsJNI.getBatteryUsageLevel();
  }

  public static void  setTimeAction()
  {
      JNIPluginsJNI.setTimeAction();
  }

  public static String  GetCurAppVer()
  {
    return JNIPluginsJNI.GetCurAppVer();
  }

  public static String  GetCurAppFirmware()
  {
    return JNIPluginsJNI.GetCurAppFirmware();
  }

  /**
   * languageAB is passed as given, with no check of its length or value before the native call.
   */
  public static void  SetLanguageType(String languageAB)
  {
      JNIPluginsJNI.SetLanguageType(languageAB);
  }

  public static void  SetVideoSwitch(boolean bOpen)
  {
      JNIPluginsJNI.SetVideoSwitch(bOpen);
  }

  public static boolean  isPutterMode()
  {
    return JNIPluginsJNI.isPutterMode();
  }

  public static String  getRecentClubHeadSpeedData()
  {
    return JNIPluginsJNI.getRecentClubHeadSpeedData();
  }

  public static String  getRecentSwingTimingData()
  {
    return JNIPluginsJNI.getRecentSwingTimingData();
  }

  public static String  getRecentImpactZoneData()
  {
    return JNIPluginsJNI.getRecentImpactZoneData();
  }

  public static boolean  checkTargetClubAlreadyInMasters()
  {
    return JNIPluginsJNI.checkTargetClubAlreadyInMasters();
  }

  public static boolean  checkIsAlreadyInMasters()
  {
    return JNIPluginsJNI.checkIsAlreadyInMasters();
  }

  public static boolean  setCurrentSwingToBest()
  {
    return JNIPluginsJNI.setCurrentSwingToBest();
  }

  public static boolean  removeCurrentSwingFromBest()
  {
    return JNIPluginsJNI.removeCurrentSwingFromBest();
  }

  /**
   * resetSwingID, backupSwingID and getCurSwingIDInSwing each make one independent native call;
   * this class enforces no order among them.
   */
  public static void  resetSwingID()
  {
      JNIPluginsJNI.resetSwingID();
  }

  public static void  backupSwingID()
  {
      JNIPluginsJNI.backupSwingID();
  }

  public static int  getCurSwingIDInSwing()
  {
    return JNIPluginsJNI.getCurSwingIDInSwing();
  }

  /**
   * The video methods from here to checkHasVideo are one-line forwards too; no playback state is
   * tracked here, so calling them in any order, or repeating one, is accepted by this class and
   * judged natively.
   */
  public static void  showVideoConfirmWindow(boolean bFullScreen)
  {
      JNIPluginsJNI.showVideoConfirmWindow(bFullScreen);
  }

  public static void  hideVideoConfirmWindow()
  {
      JNIPluginsJNI.hideVideoConfirmWindow();
  }

  public static void  startVideoCapture()
  {
      JNIPluginsJNI.startVideoCapture();
  }

  public static void  finishVideoCapture()
  {
      JNIPluginsJNI.finishVideoCapture();
  }

  public static void  resetVideo()
  {
      JNIPluginsJNI.resetVideo();
  }

  public static void  showVideo()
  {
      JNIPluginsJNI.showVideo();
  }

  public static void  hideVideo()
  {
      JNIPluginsJNI.hideVideo();
  }

  public static void  quitVideo()
  {
      JNIPluginsJNI.quitVideo();
  }

  public static void  playOrPauseVideo()
  {
      JNIPluginsJNI.playOrPauseVideo();
  }

  public static void  initVideo()
  {
      JNIPluginsJNI.initVideo();
  }

  public static void  playVideo()
  {
      JNIPluginsJNI.playVideo();
  }

  public static void  pauseVideo()
  {
      JNIPluginsJNI.pauseVideo();
  }

  public static void  FFVideo()
  {
      JNIPluginsJNI.FFVideo();
  }

  public static void  REWVideo()
  {
      JNIPluginsJNI.REWVideo();
  }

  public static void  resetVideoPath()
  {
      JNIPluginsJNI.resetVideoPath();
  }

  /**
   * videoTime is a float sent without range or NaN checks, so negative or out-of-range times reach
   * native code as they are.
   */
  public static void  LOCATEVideo(float videoTime)
  {
      JNIPluginsJNI.LOCATEVideo(videoTime);
  }

  public static boolean  checkHasVideo()
  {
    return JNIPluginsJNI.checkHasVideo();
  }

  /**
   * serialNum is forwarded without checks and the returned String comes back untouched; nothing
   * here ties this call to getSerialNum.
   */
  public static String  getAuthCode(String serialNum)
  {
    return JNIPluginsJNI.getAuthCode(serialNum);
  }

  public static String  getSerialNum()
  {
    return JNIPluginsJNI.getSerialNum();
  }
}
