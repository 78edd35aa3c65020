/*
 * itrainerplugins: the sensor protocol (bt/CmdDataParser).
 *
 * Command frames are built by their Java twins in utils/Const (CMD_SIMPLE_T, CMD_SET_ANA_T with
 * ANA_PARAMS_T and FloatMatrix3x3_T, CMD_SETTIME_T, CMD_CLUB_SPEC_T), so both give the same bytes.
 * The first byte is the command, and the device answers with the same first byte:
 *   idle, bearing, address     CMD_SET_ANA_T 0x14 (modes NONE, BEARING, ADDRESS)  -> 0x14
 *   swing                      CMD_SET_ANA_T sent as 0x15 (mode SWING)            -> 0x15
 *   analyser state             0x15            set club     0x3D    set time   0x3C
 *   swing stats                0x17            club matrix  0x16    battery    0xF4
 *   swing file request         0x5C            firmware     0xF0    serial no. 0xF1
 *   file block                 0x06 dummy block(s32) checksum(u16)             -> 0x5C
 * Replies are packed big-endian in the field order of their Java classes; the checksum is the
 * low 16 bits of the sum of all bytes but the last two (Const.CalcChecksum). The firmware reply
 * (RSPFWData) carries the command 0xF0 in the top byte of its Value.
 */
#include <stdarg.h>
#include <string.h>
#include <time.h>
#include "itrainer.h"

#define CONST "com/welralio/itrainer/utils/Const$"

int16_t be16(const uint8_t *p) { return (int16_t) ((p[0] << 8) | p[1]); }
int32_t be32(const uint8_t *p) { return (int32_t) (((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | p[3]); }
float bef32(const uint8_t *p)
{
	int32_t bits = be32(p);
	float value;
	memcpy(&value, &bits, 4);
	return value;
}

jobject newObject(JNIEnv *env, const char *className)
{
	jclass cls = (*env)->FindClass(env, className);
	if (cls == NULL) return NULL;
	return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
}

void callSetter(JNIEnv *env, jobject obj, const char *name, const char *sig, ...)
{
	jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
	if (method == NULL) return;
	va_list args;
	va_start(args, sig);
	(*env)->CallVoidMethodV(env, obj, method, args);
	va_end(args);
}

static jbyteArray toBytes(JNIEnv *env, jobject frame)
{
	jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, frame), "toBytes", "()[B");
	return (jbyteArray) (*env)->CallObjectMethod(env, frame, method);
}

static jobject field(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
	return (*env)->GetObjectField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, sig));
}

static void setByte(JNIEnv *env, jobject obj, const char *name, jbyte value)
{
	(*env)->SetByteField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "B"), value);
}

static void setShort(JNIEnv *env, jobject obj, const char *name, jshort value)
{
	(*env)->SetShortField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "S"), value);
}

static void setFloat(JNIEnv *env, jobject obj, const char *name, jfloat value)
{
	(*env)->SetFloatField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "F"), value);
}

static jboolean getBoolean(JNIEnv *env, jobject obj, const char *getter)
{
	return (*env)->CallBooleanMethod(env, obj, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), getter, "()Z"));
}

static jfloat getFloat(JNIEnv *env, jobject obj, const char *getter)
{
	return (*env)->CallFloatMethod(env, obj, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), getter, "()F"));
}

static jbyteArray simpleFrame(JNIEnv *env, jbyte command)
{
	jobject frame = newObject(env, CONST "CMD_SIMPLE_T");
	setByte(env, frame, "Command", command);
	return toBytes(env, frame);
}

/* An analyser frame; with a user, its hand and the putting mode are set in the flags. */
static jbyteArray anaFrame(JNIEnv *env, jbyte command, jshort mode, jobject user, jboolean putting)
{
	jobject frame = newObject(env, CONST "CMD_SET_ANA_T");
	setByte(env, frame, "Command", command);
	setShort(env, frame, "Mode", mode);
	if (user != NULL) {
		jobject flags = field(env, field(env, frame, "Params", "L" CONST "ANA_PARAMS_T;"), "Flags", "L" CONST "ANA_FLAGS_T;");
		setShort(env, flags, "LeftHander", getBoolean(env, user, "isbDominantHand") ? 1 : 0);
		setShort(env, flags, "PuttingMode", putting ? 1 : 0);
	}
	return toBytes(env, frame);
}

enum { ANA_MODE_NONE = 0, ANA_MODE_BEARING = 2, ANA_MODE_ADDRESS = 3, ANA_MODE_SWING = 7 };

#define PARSER(type, name, ...) \
	JNIEXPORT type JNICALL Java_com_welralio_itrainer_bt_CmdDataParser_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)

PARSER(jbyteArray, Build_1setIdleModeIniTrainer) { return anaFrame(env, 0x14, ANA_MODE_NONE, NULL, JNI_FALSE); }
PARSER(jbyteArray, Build_1bearingAction) { return anaFrame(env, 0x14, ANA_MODE_BEARING, NULL, JNI_FALSE); }
PARSER(jbyteArray, Build_1addressAction, jobject club, jobject user, jboolean putting)
{
	return anaFrame(env, 0x14, ANA_MODE_ADDRESS, user, putting);
}
PARSER(jbyteArray, Build_1swingAction, jobject club, jobject user)
{
	jstring clubid = (jstring) (*env)->CallObjectMethod(env, club,
			(*env)->GetMethodID(env, (*env)->GetObjectClass(env, club), "getClubid", "()Ljava/lang/String;"));
	const char *id = clubid != NULL ? (*env)->GetStringUTFChars(env, clubid, NULL) : NULL;
	jboolean putting = id != NULL && strcmp(id, "p1") == 0;
	if (id != NULL) (*env)->ReleaseStringUTFChars(env, clubid, id);
	return anaFrame(env, 0x15, ANA_MODE_SWING, user, putting);
}
PARSER(jbyteArray, Build_1getAnaState, jint actionType) { return simpleFrame(env, 0x15); }
PARSER(jbyteArray, Build_1getSwingStats) { return simpleFrame(env, 0x17); }
PARSER(jbyteArray, Build_1getClubMatrix) { return simpleFrame(env, 0x16); }
PARSER(jbyteArray, Build_1getSwingFile) { return simpleFrame(env, 0x5C); }
PARSER(jbyteArray, Build_1getBatteryUsageLevel) { return simpleFrame(env, (jbyte) 0xF4); }
PARSER(jbyteArray, Build_1GetCurAppFirmware) { return simpleFrame(env, (jbyte) 0xF0); }
PARSER(jbyteArray, Build_1getSerialNum) { return simpleFrame(env, (jbyte) 0xF1); }

PARSER(jbyteArray, Build_1setTimeAction)
{
	jobject frame = newObject(env, CONST "CMD_SETTIME_T");
	(*env)->SetIntField(env, frame, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, frame), "Seconds", "I"), (jint) time(NULL));
	return toBytes(env, frame);
}

/* copies a String getter's text into one of the frame's 16-byte text fields, NUL-padded */
static void setText(JNIEnv *env, jobject frame, const char *name, jstring text)
{
	char buffer[16] = { 0 };
	if (text != NULL) {
		const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
		strncpy(buffer, chars, sizeof buffer - 1);
		(*env)->ReleaseStringUTFChars(env, text, chars);
	}
	(*env)->SetByteArrayRegion(env, (jbyteArray) field(env, frame, name, "[B"), 0, 16, (const jbyte *) buffer);
}

static jstring callString(JNIEnv *env, jobject obj, const char *getter, const char *sig, const char *format)
{
	jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), getter, sig);
	if (format == NULL) return (jstring) (*env)->CallObjectMethod(env, obj, method);
	char text[16];
	snprintf(text, sizeof text, format, (*env)->CallIntMethod(env, obj, method));
	return (*env)->NewStringUTF(env, text);
}

PARSER(jbyteArray, Build_1setClubAction, jobject club)
{
	jobject frame = newObject(env, CONST "CMD_CLUB_SPEC_T");
	setText(env, frame, "Model", callString(env, club, "getClubid", "()Ljava/lang/String;", NULL));
	setText(env, frame, "Type", callString(env, club, "getType", "()I", "%d"));
	setText(env, frame, "Key", callString(env, club, "getKey", "()I", "%d"));
	setText(env, frame, "Name", callString(env, club, "getName", "()Ljava/lang/String;", NULL));
	setFloat(env, frame, "ShaftLength", getFloat(env, club, "getLength"));
	setFloat(env, frame, "LieAngle", getFloat(env, club, "getLie"));
	setFloat(env, frame, "LoftAngle", getFloat(env, club, "getLoft"));
	setFloat(env, frame, "TorqueAngle", getFloat(env, club, "getTorque"));
	setFloat(env, frame, "HeadMass", getFloat(env, club, "getHead"));
	return toBytes(env, frame);
}

/* block request: command 0x06, dummy, the block number (s32), checksum (u16); all big-endian */
PARSER(jbyteArray, Build_1startGetFile, jint block)
{
	uint8_t frame[8] = { 0x06, 0, (uint8_t) (block >> 24), (uint8_t) (block >> 16), (uint8_t) (block >> 8), (uint8_t) block, 0, 0 };
	unsigned sum = 0;
	for (int i = 0; i < 6; i++) sum += frame[i];
	frame[6] = (uint8_t) (sum >> 8);
	frame[7] = (uint8_t) sum;
	jbyteArray result = (*env)->NewByteArray(env, 8);
	(*env)->SetByteArrayRegion(env, result, 0, 8, (const jbyte *) frame);
	return result;
}

/*
 * Reply layouts, one field a word: type letter and setter. B byte, S short, I int, F float,
 * D the 1024-byte block data, T the 62-byte BaseANAStats record.
 */
#define BT "com/welralio/itrainer/bt/"
static const char *GENERAL = "B setCommand B setDummy S setResult S setChecksum";
static const char *BATTERY = "B setCommand B setDummy F setVoltage F setShutoff S setChecksum";
static const char *FILE_REQ = "B setCommand B setDummy S setResult I setFileSize S setBlockSize S setChecksum";
static const char *FILE_BLK = "B setCommand B setDummy I setCurrBlock S setLength D setData S setChecksum";
static const char *GET_STATS = "B setCommand B setDummy S setResult T setStats S setChecksum";
static const char *FW_DATA = "I setValue B setMajor B setMinor S setBuild";
static const char *ANA_STATS = "S setLastError F setBearing F setAddrLie F setAddrPress F setCorrTwist F setSwingArc "
		"S setImpType F setImpFaceAngle F setImpPathAngle F setImpShaftAngle F setImpLieAngle F setAttackAngle "
		"S setSOSRec S setTOSRec S setImpRec F setMaxMph F setImpMph S setBackMs S setDownMs";

static int fieldSize(char type)
{
	switch (type) {
	case 'B': return 1;
	case 'S': return 2;
	case 'I': case 'F': return 4;
	case 'D': return 1024;
	default: return 62; /* T */
	}
}

static int layoutSize(const char *layout)
{
	int size = 0, word = 0;
	for (const char *p = layout; *p; p++) {
		/* every other word is a type letter */
		if ((p == layout || p[-1] == ' ') && word++ % 2 == 0) size += fieldSize(*p);
	}
	return size;
}

/* fills a new object of the class through its setters from buf, field by field */
static jobject parseLayout(JNIEnv *env, const char *className, const char *layout, const uint8_t *buf)
{
	jobject obj = newObject(env, className);
	char setter[32];
	const char *p = layout;
	while (*p && obj != NULL && !(*env)->ExceptionCheck(env)) {
		char type = *p;
		const char *name = p + 2, *end = strchr(name, ' ');
		size_t length = end ? (size_t) (end - name) : strlen(name);
		memcpy(setter, name, length);
		setter[length] = 0;
		switch (type) {
		case 'B': callSetter(env, obj, setter, "(B)V", (jint) (int8_t) buf[0]); break;
		case 'S': callSetter(env, obj, setter, "(S)V", (jint) be16(buf)); break;
		case 'I': callSetter(env, obj, setter, "(I)V", (jint) be32(buf)); break;
		case 'F': callSetter(env, obj, setter, "(F)V", (double) bef32(buf)); break;
		case 'D': {
			jbyteArray data = (*env)->NewByteArray(env, 1024);
			(*env)->SetByteArrayRegion(env, data, 0, 1024, (const jbyte *) buf);
			callSetter(env, obj, setter, "([B)V", data);
			break;
		}
		default:
			callSetter(env, obj, setter, "(L" BT "BaseANAStats;)V", parseLayout(env, BT "BaseANAStats", ANA_STATS, buf));
		}
		buf += fieldSize(type);
		p = end ? end + 1 : name + length;
	}
	return obj;
}

/* null when the reply is shorter than its layout */
static jobject parseReply(JNIEnv *env, jbyteArray reply, const char *className, const char *layout)
{
	int size = layoutSize(layout);
	if (reply == NULL || (*env)->GetArrayLength(env, reply) < size) return NULL;
	jbyte *bytes = (*env)->GetByteArrayElements(env, reply, NULL);
	jobject result = parseLayout(env, className, layout, (const uint8_t *) bytes);
	(*env)->ReleaseByteArrayElements(env, reply, bytes, JNI_ABORT);
	return result;
}

PARSER(jobject, parseToGeneral, jbyteArray buf) { return parseReply(env, buf, BT "RspGeneral", GENERAL); }
PARSER(jobject, parseToBattery, jbyteArray buf) { return parseReply(env, buf, BT "RspBattery", BATTERY); }
PARSER(jobject, parseToFileReq, jbyteArray buf) { return parseReply(env, buf, BT "RspFileReq", FILE_REQ); }
PARSER(jobject, parseToFileBlk, jbyteArray buf) { return parseReply(env, buf, BT "RspFileBlk", FILE_BLK); }
PARSER(jobject, parseToGetStats, jbyteArray buf) { return parseReply(env, buf, BT "RspGetStats", GET_STATS); }
PARSER(jobject, parseToFWData, jbyteArray buf) { return parseReply(env, buf, BT "RSPFWData", FW_DATA); }

PARSER(jint, sizeOfRspGeneral) { return layoutSize(GENERAL); }
PARSER(jint, sizeOfRspBattery) { return layoutSize(BATTERY); }
PARSER(jint, sizeOfRspFileReq) { return layoutSize(FILE_REQ); }
PARSER(jint, sizeOfRspFileBlk) { return layoutSize(FILE_BLK); }
PARSER(jint, sizeOfRspGetStats) { return layoutSize(GET_STATS); }
PARSER(jint, sizeOfRspFWData) { return layoutSize(FW_DATA); }
