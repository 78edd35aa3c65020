/*
 * itrainerplugins: the bridge. Unity calls the JNIPluginsJNI natives; each one forwards
 * to the Java method that does the work:
 *   DB  - a fresh com.welralio.itrainer.handlers.DBHandler per call (it reads the database that
 *         CfgUtil holds at construction),
 *   CFG - the CfgUtil singleton (settings),
 *   ACT - the current activity (CfgUtil's main context, or the activity seen at start-up). Its
 *         methods are looked up by name, so MainActivity and TestActivity both serve; a method the
 *         activity lacks is skipped.
 * A Java method that throws leaves its exception pending for the caller, as a Java call would.
 */
#include <stdarg.h>
#include <string.h>
#include "itrainer.h"

enum { DB, CFG, ACT };

static JavaVM *javaVM = NULL;
static jobject startActivity = NULL;

static void keepActivity(JNIEnv *env, jobject activity)
{
	(*env)->GetJavaVM(env, &javaVM);
	if (startActivity != NULL) (*env)->DeleteGlobalRef(env, startActivity);
	startActivity = activity != NULL ? (*env)->NewGlobalRef(env, activity) : NULL;
}

static jobject configInstance(JNIEnv *env)
{
	jclass cls = (*env)->FindClass(env, "com/welralio/itrainer/utils/CfgUtil");
	jmethodID get = (*env)->GetStaticMethodID(env, cls, "getConfigInstance", "()Lcom/welralio/itrainer/utils/CfgUtil;");
	return (*env)->CallStaticObjectMethod(env, cls, get);
}

static jobject target(JNIEnv *env, int kind)
{
	if (kind == DB) return newObject(env, "com/welralio/itrainer/handlers/DBHandler");
	jobject cfg = configInstance(env);
	if (kind == CFG || cfg == NULL) return cfg;
	jclass cls = (*env)->GetObjectClass(env, cfg);
	jmethodID get = (*env)->GetMethodID(env, cls, "getMainContext", "()Landroid/content/Context;");
	jobject context = (*env)->CallObjectMethod(env, cfg, get);
	return context != NULL ? context : startActivity;
}

/* The target and its method; NULL when there is none (an exception may be pending). */
static jmethodID find(JNIEnv *env, int kind, const char *name, const char *sig, jobject *obj)
{
	*obj = target(env, kind);
	if (*obj == NULL || (*env)->ExceptionCheck(env)) return NULL;
	jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, *obj), name, sig);
	if (method == NULL && kind == ACT) (*env)->ExceptionClear(env);
	return method;
}

static void callVoid(JNIEnv *env, int kind, const char *name, const char *sig, ...)
{
	jobject obj;
	jmethodID method = find(env, kind, name, sig, &obj);
	if (method == NULL) return;
	va_list args;
	va_start(args, sig);
	(*env)->CallVoidMethodV(env, obj, method, args);
	va_end(args);
}

static jboolean callBoolean(JNIEnv *env, int kind, const char *name, const char *sig, ...)
{
	jobject obj;
	jmethodID method = find(env, kind, name, sig, &obj);
	if (method == NULL) return JNI_FALSE;
	va_list args;
	va_start(args, sig);
	jboolean result = (*env)->CallBooleanMethodV(env, obj, method, args);
	va_end(args);
	return result;
}

static jint callInt(JNIEnv *env, int kind, const char *name, const char *sig, ...)
{
	jobject obj;
	jmethodID method = find(env, kind, name, sig, &obj);
	if (method == NULL) return 0;
	va_list args;
	va_start(args, sig);
	jint result = (*env)->CallIntMethodV(env, obj, method, args);
	va_end(args);
	return result;
}

static jstring callString(JNIEnv *env, int kind, const char *name, const char *sig, ...)
{
	jobject obj;
	jmethodID method = find(env, kind, name, sig, &obj);
	if (method == NULL) return NULL;
	va_list args;
	va_start(args, sig);
	jobject result = (*env)->CallObjectMethodV(env, obj, method, args);
	va_end(args);
	return (jstring) result;
}

#define NATIVE(type, name, ...) \
	JNIEXPORT type JNICALL Java_com_welralio_itrainer_jniplugins_JNIPluginsJNI_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)
#define STR "Ljava/lang/String;"

/* start-up hooks */
JNIEXPORT void JNICALL Java_com_welralio_itrainer_MainActivity_initJNIEnvData(JNIEnv *env, jobject thiz)
{
	keepActivity(env, thiz);
}

JNIEXPORT void JNICALL Java_com_welralio_itrainer_jniplugins_BaseJNIPlugins_initJNIEnvData(JNIEnv *env, jclass cls)
{
	keepActivity(env, target(env, ACT));
}

/* app data, settings and device info */
NATIVE(void, initAppData)
{
	jobject cfg = configInstance(env);
	jmethodID getDB = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cfg), "getCurrentDataBase", "()Landroid/database/sqlite/SQLiteDatabase;");
	if ((*env)->CallObjectMethod(env, cfg, getDB) == NULL) callVoid(env, ACT, "setGlobalDatabase", "()V");
	if (!(*env)->ExceptionCheck(env)) callVoid(env, DB, "initAppFile", "()V");
}
NATIVE(void, setLocalNetState, jboolean isOnline) { callVoid(env, CFG, "setbOnline", "(Z)V", isOnline); }
NATIVE(void, selectMasterWithKey, jint masterKey) { callVoid(env, CFG, "setMasterKey", "(I)V", masterKey); }
NATIVE(void, setSwingMode, jboolean isChallenge) { callVoid(env, CFG, "setbChallenge", "(Z)V", isChallenge); }
NATIVE(void, SetVideoSwitch, jboolean bOpen) { callVoid(env, CFG, "setbOpenVideo", "(Z)V", bOpen); }
NATIVE(jboolean, isPutterMode) { return callBoolean(env, CFG, "isbPutter", "()Z"); }
NATIVE(jint, getCurSwingIDInSwing) { return callInt(env, CFG, "getCurrentSwingID", "()I"); }
NATIVE(void, SetLanguageType, jstring languageAB)
{
	callVoid(env, CFG, "setCurrentLanguageAB", "(" STR ")V", languageAB);
	if (!(*env)->ExceptionCheck(env)) callVoid(env, ACT, "changeToi18nwith", "(" STR ")V", languageAB);
}
NATIVE(jstring, GetCurAppFirmware) { return callString(env, ACT, "GetCurAppFirmware", "()" STR); }
NATIVE(jstring, getSerialNum) { return callString(env, ACT, "getSerialNum", "()" STR); }
NATIVE(jstring, GetCurAppVer)
{
	jobject context = target(env, ACT);
	if (context == NULL) return NULL;
	jclass contextClass = (*env)->GetObjectClass(env, context);
	jobject manager = (*env)->CallObjectMethod(env, context,
			(*env)->GetMethodID(env, contextClass, "getPackageManager", "()Landroid/content/pm/PackageManager;"));
	jobject packageName = (*env)->CallObjectMethod(env, context, (*env)->GetMethodID(env, contextClass, "getPackageName", "()" STR));
	jobject info = (*env)->CallObjectMethod(env, manager,
			(*env)->GetMethodID(env, (*env)->GetObjectClass(env, manager), "getPackageInfo", "(" STR "I)Landroid/content/pm/PackageInfo;"),
			packageName, 0);
	if ((*env)->ExceptionCheck(env)) return NULL;
	jfieldID versionName = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "versionName", STR);
	return (jstring) (*env)->GetObjectField(env, info, versionName);
}
/* nothing in the app shows a web view, resets the video or makes an authorisation code */
NATIVE(jboolean, ShowWebView, jint languageID) { return JNI_FALSE; }
NATIVE(void, HideWebView) { }
NATIVE(void, resetVideo) { }
NATIVE(void, resetVideoPath) { }
NATIVE(jstring, getAuthCode, jstring serialNum) { return NULL; }

/* sensor commands and pairing (the activity's BTInterface) */
NATIVE(void, cancelBTAction, jboolean isAutoRestart) { callVoid(env, ACT, "cancelBTAction", "(Z)V", isAutoRestart); }
NATIVE(void, clearBTcommands) { callVoid(env, ACT, "clearBTcommands", "()V"); }
NATIVE(jboolean, checkConnection) { return callBoolean(env, ACT, "isConnected", "()Z"); }
NATIVE(void, getConn) { callVoid(env, ACT, "connectToBluetooth", "()V"); }
NATIVE(void, getDisConn) { callVoid(env, ACT, "disconnectToBluetooth", "()V"); }
NATIVE(void, setClubAction) { callVoid(env, ACT, "setClubAction", "()V"); }
NATIVE(void, bearingAction) { callVoid(env, ACT, "bearingAction", "()V"); }
NATIVE(void, addressAction) { callVoid(env, ACT, "addressAction", "()V"); }
NATIVE(void, swingAction) { callVoid(env, ACT, "swingAction", "()V"); }
NATIVE(void, getSwingStats) { callVoid(env, ACT, "getSwingStats", "()V"); }
NATIVE(void, getClubMatrix) { callVoid(env, ACT, "getClubMatrix", "()V"); }
NATIVE(void, startGetFile) { callVoid(env, ACT, "startGetFile", "()V"); }
NATIVE(void, getSwingFile) { callVoid(env, ACT, "getSwingFile", "()V"); }
NATIVE(void, getAnaState, jint state) { callVoid(env, ACT, "getAnaState", "(I)V", state); }
NATIVE(void, getBatteryUsageLevel) { callVoid(env, ACT, "getBatteryUsageLevel", "()V"); }
NATIVE(void, setTimeAction) { callVoid(env, ACT, "setTimeAction", "()V"); }
NATIVE(jboolean, ShowBluetoothAccessoryPicker) { return callBoolean(env, ACT, "ShowBluetoothAccessoryPicker", "()Z"); }

/* portrait */
NATIVE(void, showAlbumAndCameraButton) { callVoid(env, ACT, "showPortraitChoosing", "()V"); }
NATIVE(jboolean, ShowImageActionSheet)
{
	callVoid(env, ACT, "showPortraitChoosing", "()V");
	return JNI_TRUE;
}
NATIVE(jboolean, ShowImagePicker, jint pickerID)
{
	/* 0 is the gallery, anything else the camera, as in showPortraitChoosing */
	jstring type = (*env)->NewStringUTF(env, pickerID == 0 ? "takeSave" : "takePhoto");
	callVoid(env, ACT, "TakePhoto", "(" STR ")V", type);
	return JNI_TRUE;
}

/* users */
NATIVE(jint, registerUser, jstring userInfo) { return callInt(env, DB, "addNewUser", "(" STR ")I", userInfo); }
NATIVE(jboolean, updateUser, jstring userInfo) { return callBoolean(env, DB, "updateUser", "(" STR ")Z", userInfo); }
NATIVE(jboolean, loginToApp, jint userKey) { return callBoolean(env, DB, "loginToiTrainer", "(I)Z", userKey); }
NATIVE(jint, loginToAppWithUserInfo, jstring userInfo) { return callInt(env, DB, "loginToiTrainerWithUserInfo", "(" STR ")I", userInfo); }
NATIVE(jstring, getCurrUserInfo) { return callString(env, DB, "getCurUserInfo", "()" STR); }
NATIVE(jboolean, getCurrUserUnit) { return callBoolean(env, DB, "getCurrUserUnit", "()Z"); }
NATIVE(jboolean, deleteUser, jint userKey) { return callBoolean(env, DB, "deleteUser", "(I)Z", userKey); }
NATIVE(jboolean, checkUserWithEmail, jstring email) { return callBoolean(env, DB, "isUserEmailExist", "(" STR ")Z", email); }
NATIVE(jstring, getAllLocUsers) { return callString(env, DB, "getAllLocUsers", "()" STR); }
NATIVE(void, setUserNotFirstLogin, jstring xml) { callVoid(env, DB, "setLocUserNotFirstLogin", "(" STR ")V", xml); }
NATIVE(jstring, checkUserIsFirstLogin) { return callString(env, DB, "checkLocUserIsFirstLogin", "()" STR); }
NATIVE(jstring, getLocUserDefaultScreen) { return callString(env, DB, "getLocUserDefaultScreen", "()" STR); }
NATIVE(void, setLocUserDefaultScreen, jstring screen) { callVoid(env, DB, "setLocUserDefaultScreen", "(" STR ")V", screen); }
NATIVE(jboolean, getLocUserBPlayAudio) { return callBoolean(env, DB, "getLocUserBPlayAudio", "()Z"); }
NATIVE(void, setLocUserBPlayAudio, jboolean b) { callVoid(env, DB, "setLocUserBPlayAudio", "(Z)V", b); }
NATIVE(jboolean, getLocUserBAutoSwingAgain) { return callBoolean(env, DB, "getLocUserBAutoSwingAgain", "()Z"); }
NATIVE(void, setLocUserBAutoSwingAgain, jboolean b) { callVoid(env, DB, "setLocUserBAutoSwingAgain", "(Z)V", b); }

/* clubs and club sets */
NATIVE(jboolean, initClubs) { return callBoolean(env, DB, "initClubsToApp", "()Z"); }
NATIVE(jstring, getAllClubsWithLocUser) { return callString(env, DB, "getAllClubsFromCurUser", "()" STR); }
NATIVE(jstring, getAllClubsWithClubsetKey, jint key) { return callString(env, DB, "getAllClubsByClubsetKey", "(I)" STR, key); }
NATIVE(jstring, getAllClubsetsWithLocUser) { return callString(env, DB, "getAllClubsetsWithCurUser", "()" STR); }
NATIVE(jstring, getClubsetNameWithKey, jint key) { return callString(env, DB, "getClubsetNameWithKey", "(I)" STR, key); }
NATIVE(jboolean, chooseClubByKey, jint key) { return callBoolean(env, DB, "chooseClub", "(I)Z", key); }
NATIVE(jboolean, deleteClubByKey, jint key) { return callBoolean(env, DB, "deleteClubByKey", "(I)Z", key); }
NATIVE(jboolean, updateClub, jstring xml) { return callBoolean(env, DB, "updateClub", "(" STR ")Z", xml); }
NATIVE(jboolean, addClub, jstring xml) { return callBoolean(env, DB, "addClub", "(" STR ")Z", xml); }
NATIVE(jstring, getClubInfoWithKey, jint key) { return callString(env, DB, "getClubInfoWithKey", "(I)" STR, key); }
NATIVE(jboolean, getIsUserClubLeftSingle) { return callBoolean(env, DB, "getbUserClubOnlyLeftOne", "()Z"); }
NATIVE(jboolean, addClubset, jstring name) { return callBoolean(env, DB, "addClubset", "(" STR ")Z", name); }
NATIVE(jboolean, deleteClubset, jint key) { return callBoolean(env, DB, "deleteClubset", "(I)Z", key); }
NATIVE(jboolean, updateClubset, jstring xml) { return callBoolean(env, DB, "updateClubset", "(" STR ")Z", xml); }

/* history, masters and recent stats */
NATIVE(jstring, getAllDateContainSwingRecord, jint mode) { return callString(env, DB, "getAllSwingDate", "(I)" STR, mode); }
NATIVE(jstring, getAllSwingRecordByDay, jstring day, jint type, jint mode)
{
	return callString(env, DB, "getAllSwingRecordByDay", "(" STR "II)" STR, day, type, mode);
}
NATIVE(jstring, getAllSwingLinesWithKey, jint key) { return callString(env, DB, "getSwingLinesWithKey", "(I)" STR, key); }
NATIVE(jstring, getSwingRecordWithKey, jint key) { return callString(env, DB, "getSwingRecordWithKey", "(I)" STR, key); }
NATIVE(void, deleteSwingWithKey, jint key) { callVoid(env, DB, "deleteSwingByKey", "(I)V", key); }
NATIVE(jstring, getAllMasterInfo, jboolean isRealMaster) { return callString(env, DB, "getAllMasterInfo", "(Z)" STR, isRealMaster); }
NATIVE(jboolean, checkTargetClubAlreadyInMasters) { return callBoolean(env, DB, "checkTargetClubAlreadyInMasters", "()Z"); }
NATIVE(jboolean, checkIsAlreadyInMasters) { return callBoolean(env, DB, "checkIsAlreadyInMasters", "()Z"); }
NATIVE(jboolean, setCurrentSwingToBest) { return callBoolean(env, DB, "setCurrentSwingToBest", "()Z"); }
NATIVE(jboolean, removeCurrentSwingFromBest) { return callBoolean(env, DB, "removeCurrentSwingFromBest", "()Z"); }
NATIVE(void, resetSwingID) { callVoid(env, DB, "resetSwingID", "()V"); }
NATIVE(void, backupSwingID) { callVoid(env, DB, "backupSwingID", "()V"); }
NATIVE(jstring, getRecentCarryDistanceData) { return callString(env, DB, "getRecentCarryDistanceData", "()" STR); }
NATIVE(jstring, getRecentClubHeadSpeedData) { return callString(env, DB, "getRecentClubHeadSpeedData", "()" STR); }
NATIVE(jstring, getRecentSwingTimingData) { return callString(env, DB, "getRecentSwingTimingData", "()" STR); }
NATIVE(jstring, getRecentImpactZoneData) { return callString(env, DB, "getRecentImpactZoneData", "()" STR); }

/* video (MainActivity) */
NATIVE(void, showVideoConfirmWindow, jboolean bFullScreen) { callBoolean(env, ACT, "showVideoConfirmWindow", "(Z)Z", bFullScreen); }
NATIVE(void, hideVideoConfirmWindow) { callVoid(env, ACT, "hideVideoConfirmWindow", "()V"); }
NATIVE(void, startVideoCapture) { callVoid(env, ACT, "startRecordVideo", "()V"); }
NATIVE(void, finishVideoCapture) { callVoid(env, ACT, "finishRecordVideo", "(Z)V", JNI_TRUE); }
NATIVE(void, initVideo) { callVoid(env, ACT, "initVideoPlayer", "()V"); }
NATIVE(void, showVideo) { callVoid(env, ACT, "showVideoPlayer", "()V"); }
NATIVE(void, hideVideo) { callVoid(env, ACT, "hideVideoPlayer", "()V"); }
NATIVE(void, quitVideo) { callVoid(env, ACT, "quitVideoPlayer", "()V"); }
NATIVE(void, playOrPauseVideo) { callVoid(env, ACT, "playOrPauseVideoPlayer", "()V"); }
NATIVE(void, playVideo) { callVoid(env, ACT, "playVideoPlayer", "()V"); }
NATIVE(void, pauseVideo) { callVoid(env, ACT, "pauseVideoPlayer", "()V"); }
NATIVE(void, FFVideo) { callVoid(env, ACT, "FFVideoPlayer", "()V"); }
NATIVE(void, REWVideo) { callVoid(env, ACT, "REWVideoPlayer", "()V"); }
NATIVE(void, LOCATEVideo, jfloat videoTime) { callVoid(env, ACT, "locateVideoPlayer", "(F)V", (double) videoTime); }
NATIVE(jboolean, checkHasVideo) { return callBoolean(env, ACT, "checkIsCurSwingHasVideo", "()Z"); }
