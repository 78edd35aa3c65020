/*
 * Declares the native entry points that JNIPlugins forwards to; each is a static method whose body
 * is supplied by a native library through JNI. Under the JNI naming rules each one binds to a C
 * symbol built from the package, class and method name. Renaming the class, moving the package or
 * renaming a method therefore breaks the binding, which shows up as UnsatisfiedLinkError on the
 * first call rather than at compile time. No name is overloaded, so the short symbol form without
 * an argument signature is enough.
 */
package com.welralio.itrainer.jniplugins;

/**
 * Since every method is static, each native implementation receives the class reference, not an
 * instance, as its second argument after the JNIEnv pointer.
 */
public class JNIPluginsJNI {
   /**
    * Binds to the symbol Java_com_welralio_itrainer_jniplugins_JNIPluginsJNI_initAppData; each
    * declaration below follows the same pattern with its own method name.
    */
   public static final native void initAppData();
   /**
    * Java boolean arrives natively as jboolean, int as jint, float as jfloat and String as
    * jstring. The short symbol name carries no types, so changing a parameter type here without
    * changing the native signature is not caught at link time.
    */
   public static final native void setLocalNetState(boolean isOnline);
   public static final native void cancelBTAction(boolean isAutoRestart);
   public static final native void clearBTcommands();
   public static final native boolean checkConnection();
   public static final native void getConn();
   public static final native void getDisConn();
   public static final native void setClubAction();
   public static final native void bearingAction();
   public static final native void addressAction();
   public static final native void swingAction();
   public static final native void getSwingStats();
   public static final native void getClubMatrix();
   public static final native void startGetFile();
   public static final native void getSwingFile();
   public static final native void getAnaState(int state);
   /**
    * A native function that returns a null jstring yields null here, and JNIPlugins passes that
    * null on to its caller unchanged.
    */
   public static final native String getAllMasterInfo(boolean isRealMaster);
   public static final native void deleteSwingWithKey(int swingKey);
   public static final native void selectMasterWithKey(int masterKey);
   public static final native void setSwingMode(boolean isChallenge);
   public static final native void showAlbumAndCameraButton();
   public static final native boolean deleteUser(int userKey);
   public static final native boolean checkUserWithEmail(String email);
   public static final native String getAllLocUsers();
   public static final native String getRecentCarryDistanceData();
   public static final native boolean ShowImageActionSheet();
   public static final native boolean ShowImagePicker(int pickerID);
   public static final native boolean ShowBluetoothAccessoryPicker();
   public static final native boolean ShowWebView(int languageID);
   public static final native void HideWebView();
   /**
    * Int results come straight from the native jint with no adjustment on the Java side.
    */
   public static final native int registerUser(String userInfo);
   public static final native boolean updateUser(String userInfo);
   public static final native boolean loginToApp(int userKey);
   public static final native int loginToAppWithUserInfo(String userInfo);
   public static final native String getCurrUserInfo();
   public static final native boolean getCurrUserUnit();
   public static final native boolean initClubs();
   public static final native String getAllClubsWithLocUser();
   public static final native String getAllClubsWithClubsetKey(int clubsetKey);
   public static final native String getAllClubsetsWithLocUser();
   public static final native String getClubsetNameWithKey(int key);
   public static final native boolean chooseClubByKey(int clubKey);
   public static final native boolean deleteClubByKey(int clubKey);
   public static final native boolean updateClub(String clubInfo);
   public static final native boolean addClub(String clubInfo);
   public static final native String getClubInfoWithKey(int clubKey);
   public static final native boolean getIsUserClubLeftSingle();
   public static final native boolean addClubset(String clubSetInfo);
   public static final native boolean deleteClubset(int clubSetKey);
   public static final native boolean updateClubset(String clubSetInfo);
   public static final native String getAllDateContainSwingRecord(int mode);
   /**
    * The native function must declare its arguments after the env and class parameters in this
    * same order: tDate, type, mode.
    */
   public static final native String getAllSwingRecordByDay(String tDate, int type, int mode);
   public static final native String getAllSwingLinesWithKey(int swingKey);
   public static final native String getSwingRecordWithKey(int swingKey);
   public static final native void setUserNotFirstLogin(String completedScreenXML);
   public static final native String checkUserIsFirstLogin();
   public static final native String getLocUserDefaultScreen();
   public static final native void setLocUserDefaultScreen(String defaultScreen);
   public static final native boolean getLocUserBPlayAudio();
   public static final native void setLocUserBPlayAudio(boolean bPlayAudio);
   public static final native boolean getLocUserBAutoSwingAgain();
   public static final native void setLocUserBAutoSwingAgain(boolean bAutoSwingAgain);
   public static final native void getBatteryUsageLevel();
   public static final native void setTimeAction();
    /**
     * JNI symbol names are case-sensitive, so names such as GetCurAppVer and SetLanguageType bind
     * with their capital first letter kept.
     */
    public static final native String GetCurAppVer();
    public static final native String GetCurAppFirmware();
    public static final native void SetLanguageType(String languageAB);
    public static final native void SetVideoSwitch(boolean bOpen);
    public static final native boolean isPutterMode();

    public static final native String getRecentClubHeadSpeedData();
    public static final native String getRecentSwingTimingData();
    public static final native String getRecentImpactZoneData();

    public static final native boolean checkTargetClubAlreadyInMasters();
    public static final native boolean checkIsAlreadyInMasters();
    public static final native boolean setCurrentSwingToBest();
    public static final native boolean removeCurrentSwingFromBest();
    /**
     * Adding an overload of any existing name would require the native side to switch to the long
     * symbol form, which appends the mangled argument signature, to tell the overloads apart.
     */
    public static final native void resetSwingID();
    public static final native void backupSwingID();
    public static final native int getCurSwingIDInSwing();

    public static final native void showVideoConfirmWindow(boolean bFullScreen);
    public static final native void hideVideoConfirmWindow();
    public static final native void startVideoCapture();
    public static final native void finishVideoCapture();
    public static final native void resetVideo();
    public static final native void showVideo();
    public static final native void hideVideo();
    public static final native void quitVideo();
    public static final native void playOrPauseVideo();
    public static final native void initVideo();
    public static final native void playVideo();
    public static final native void pauseVideo();
    public static final native void FFVideo();
    public static final native void REWVideo();
    public static final native void resetVideoPath();
    public static final native void LOCATEVideo(float videoTime);
    public static final native boolean checkHasVideo();


    /**
     * String arguments such as serialNum reach native code as local references that last only for
     * the call, so native code keeping one past return needs a global reference.
     */
    public static final native String getAuthCode(String serialNum);
    public static final native String getSerialNum();
}
