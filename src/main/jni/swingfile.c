/*
 * itrainerplugins: the swing file (algorithm/DataAnalyser).
 *
 * The capture file the sensor records for a swing, big-endian throughout:
 *   header, 186 bytes, the SwingHeader fields in their order:
 *     0  Flags: bLeftHanded, bMetric, ShotType (3 = putt), Spare     4 x s16
 *     8  FileVer u16; SOSRecord, TOBSRecord, IMPRecord s16 (sample indexes: start of swing,
 *        top of backswing, impact)
 *    16  MaxMph, ImpMph f32 (club-head speed); BackMs, DownMs s16
 *    28  Samples u32; CapOffset u32 (byte offset of the first sample, 186)
 *    36  CorrTwist f32; ClubModel, ClubType, ClubName, ClubKey, 16 bytes each, NUL-padded
 *   104  ClubLength (inches), ClubLie, ClubLoft, ClubTorque (degrees), ButtOffset,
 *        SensorOffset (inches), HeadMass, ShaftMass (grams), ScaleFactor    9 x f32
 *   140  FaceImpact, PathImpact, PathTakeaway, AttackAngle, SwingArc, ImpactLie  6 x f32
 *   164  IMPSeconds u32, IMPMillisecs s16 (time of impact)
 *   170  ImpactLean, DynamicLoft, AddressLie, AddressLean f32
 *   (all angles in degrees)
 *   then Samples records of 12 x s16, 4 ms apart (250 Hz): low-g accelerometer xyz
 *   (1/4096 g), high-g accelerometer xyz (1/256 g), magnetometer xyz (0.1 uT), gyro xyz
 *   (0.1 deg/s). The sensor's y axis runs down the shaft, z is the swing plane's normal.
 * A file may end in padding (whole 1024-byte blocks over Bluetooth): only Samples records are read.
 *
 * calcSwingHeader parses the header; calcSwingData parses header and samples and derives the rest,
 * or throws IllegalArgumentException for a file it cannot analyse.
 * The device measures the swing's results and the header carries them; from the samples come the
 * scaled sensor vectors, the gyro's running integral, the face angles and the swing's events. The
 * club-head and grip paths and the ball's launch and flight come from the plain stand-in in
 * stubs/jni. The shaft flex and the demo flag the callers pass are not used by this analysis.
 */
#include <math.h>
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>
#include "itrainer.h"

#define HEADER_SIZE 186
#define SAMPLE_SIZE 24
#define SAMPLE_SECONDS 0.004
#define ALG "com/welralio/itrainer/algorithm/"
#define RAD(deg) ((deg) * M_PI / 180.0)

static void text(const uint8_t *p, char *out)
{
	memcpy(out, p, 16);
	out[16] = 0;
}

/* 0 when the buffer holds no whole header */
static int parseHeader(const uint8_t *b, int length, SwingFileHeader *h)
{
	if (b == NULL || length < HEADER_SIZE) return 0;
	h->leftHanded = be16(b); h->metric = be16(b + 2); h->shotType = be16(b + 4); h->spare = be16(b + 6);
	h->fileVer = (uint16_t) be16(b + 8);
	h->sosRecord = be16(b + 10); h->tobsRecord = be16(b + 12); h->impRecord = be16(b + 14);
	h->maxMph = bef32(b + 16); h->impMph = bef32(b + 20);
	h->backMs = be16(b + 24); h->downMs = be16(b + 26);
	h->samples = (uint32_t) be32(b + 28); h->capOffset = (uint32_t) be32(b + 32);
	h->corrTwist = bef32(b + 36);
	text(b + 40, h->clubModel); text(b + 56, h->clubType); text(b + 72, h->clubName); text(b + 88, h->clubKey);
	float *club[] = { &h->clubLength, &h->clubLie, &h->clubLoft, &h->clubTorque, &h->buttOffset, &h->sensorOffset,
			&h->headMass, &h->shaftMass, &h->scaleFactor, &h->faceImpact, &h->pathImpact, &h->pathTakeaway,
			&h->attackAngle, &h->swingArc, &h->impactLie };
	for (int i = 0; i < 15; i++) *club[i] = bef32(b + 104 + 4 * i);
	h->impSeconds = (uint32_t) be32(b + 164); h->impMillisecs = be16(b + 168);
	h->impactLean = bef32(b + 170); h->dynamicLoft = bef32(b + 174);
	h->addressLie = bef32(b + 178); h->addressLean = bef32(b + 182);
	return 1;
}

static jobject headerObject(JNIEnv *env, const SwingFileHeader *h)
{
	jobject flags = newObject(env, ALG "SwingFlag");
	callSetter(env, flags, "setbLeftHanded", "(S)V", (jint) h->leftHanded);
	callSetter(env, flags, "setbMetric", "(S)V", (jint) h->metric);
	callSetter(env, flags, "setShotType", "(S)V", (jint) h->shotType);
	callSetter(env, flags, "setSpare", "(S)V", (jint) h->spare);
	jobject o = newObject(env, ALG "SwingHeader");
	callSetter(env, o, "setFlags", "(L" ALG "SwingFlag;)V", flags);
	callSetter(env, o, "setFileVer", "(C)V", (jint) h->fileVer);
	callSetter(env, o, "setSOSRecord", "(S)V", (jint) h->sosRecord);
	callSetter(env, o, "setTOBSRecord", "(S)V", (jint) h->tobsRecord);
	callSetter(env, o, "setIMPRecord", "(S)V", (jint) h->impRecord);
	callSetter(env, o, "setBackMs", "(S)V", (jint) h->backMs);
	callSetter(env, o, "setDownMs", "(S)V", (jint) h->downMs);
	callSetter(env, o, "setSamples", "(J)V", (jlong) h->samples);
	callSetter(env, o, "setCapOffset", "(J)V", (jlong) h->capOffset);
	callSetter(env, o, "setIMPSeconds", "(J)V", (jlong) h->impSeconds);
	callSetter(env, o, "setIMPMillisecs", "(S)V", (jint) h->impMillisecs);
	const char *texts[][2] = { { "setClubModel", h->clubModel }, { "setClubType", h->clubType },
			{ "setClubName", h->clubName }, { "setClubKey", h->clubKey } };
	for (int i = 0; i < 4; i++)
		callSetter(env, o, texts[i][0], "(Ljava/lang/String;)V", (*env)->NewStringUTF(env, texts[i][1]));
	struct { const char *setter; float value; } floats[] = {
		{ "setMaxMph", h->maxMph }, { "setImpMph", h->impMph }, { "setCorrTwist", h->corrTwist },
		{ "setClubLength", h->clubLength }, { "setClubLie", h->clubLie }, { "setClubLoft", h->clubLoft },
		{ "setClubTorque", h->clubTorque }, { "setButtOffset", h->buttOffset }, { "setSensorOffset", h->sensorOffset },
		{ "setHeadMass", h->headMass }, { "setShaftMass", h->shaftMass }, { "setScaleFactor", h->scaleFactor },
		{ "setFaceImpact", h->faceImpact }, { "setPathImpact", h->pathImpact }, { "setPathTakeaway", h->pathTakeaway },
		{ "setAttackAngle", h->attackAngle }, { "setSwingArc", h->swingArc }, { "setImpactLie", h->impactLie },
		{ "setImpactLean", h->impactLean }, { "setDynamicLoft", h->dynamicLoft }, { "setAddressLie", h->addressLie },
		{ "setAddressLean", h->addressLean } };
	for (size_t i = 0; i < sizeof floats / sizeof floats[0]; i++)
		callSetter(env, o, floats[i].setter, "(F)V", (double) floats[i].value);
	return o;
}

static jobject list(JNIEnv *env)
{
	return newObject(env, "java/util/ArrayList");
}

static void add(JNIEnv *env, jobject list, jobject item)
{
	jmethodID addMethod = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, list), "add", "(Ljava/lang/Object;)Z");
	(*env)->CallBooleanMethod(env, list, addMethod, item);
	(*env)->DeleteLocalRef(env, item);
}

static jobject boxed(JNIEnv *env, const char *className, const char *sig, ...)
{
	jclass cls = (*env)->FindClass(env, className);
	va_list args;
	va_start(args, sig);
	jobject result = (*env)->CallStaticObjectMethodV(env, cls, (*env)->GetStaticMethodID(env, cls, "valueOf", sig), args);
	va_end(args);
	(*env)->DeleteLocalRef(env, cls);
	return result;
}

/* an ArrayList of DoubleVector from rows of x, y, z */
static jobject vectors(JNIEnv *env, const double (*rows)[3], int count)
{
	jclass cls = (*env)->FindClass(env, ALG "DoubleVector");
	jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(DDD)V");
	jobject result = list(env);
	for (int i = 0; i < count; i++) add(env, result, (*env)->NewObject(env, cls, init, rows[i][0], rows[i][1], rows[i][2]));
	return result;
}

static jobject doubles(JNIEnv *env, const double *values, int count)
{
	jobject result = list(env);
	for (int i = 0; i < count; i++) add(env, result, boxed(env, "java/lang/Double", "(D)Ljava/lang/Double;", values[i]));
	return result;
}

/* the db.Swing record of the swing: the header's results, angles in radians */
static jobject swingRecord(JNIEnv *env, const SwingFileHeader *h, const BallLaunch *launch, double carry, double side,
		double pitch, double roll, jbyteArray raw)
{
	jobject s = newObject(env, "com/welralio/itrainer/db/Swing");
	double sp = sin(RAD(pitch)), cp = cos(RAD(pitch)), sr = sin(RAD(roll)), cr = cos(RAD(roll));
	/* the club's orientation at address: pitch about x, then roll about z */
	double m[9] = { cr, -sr, 0, cp * sr, cp * cr, -sp, sp * sr, sp * cr, cp };
	const char *matrix[] = { "setAddrm11", "setAddrm12", "setAddrm13", "setAddrm21", "setAddrm22", "setAddrm23",
			"setAddrm31", "setAddrm32", "setAddrm33" };
	for (int i = 0; i < 9; i++) callSetter(env, s, matrix[i], "(F)V", m[i]);
	struct { const char *setter; double value; } floats[] = {
		{ "setAddrLie", RAD(h->addressLie) }, { "setAttack", RAD(h->attackAngle) }, { "setBallmph", launch->ballMph },
		{ "setCarry", carry }, { "setCorrtwist", RAD(h->corrTwist) }, { "setDeviation", side },
		{ "setImpface", RAD(h->faceImpact) }, { "setImplean", RAD(h->impactLean) }, { "setImplie", RAD(h->impactLie) },
		{ "setImpmph", h->impMph }, { "setImppath", RAD(h->pathImpact) }, { "setImpshaft", RAD(h->impactLean) },
		{ "setImptype", 2 }, { "setLaunchh", RAD(launch->launchH) }, { "setLaunchv", RAD(launch->launchV) },
		{ "setMaxarc", RAD(h->swingArc) }, { "setMaxmph", h->maxMph }, { "setSpinh", launch->spinH },
		{ "setSpinv", launch->spinV } };
	for (size_t i = 0; i < sizeof floats / sizeof floats[0]; i++) callSetter(env, s, floats[i].setter, "(F)V", floats[i].value);
	callSetter(env, s, "setBackms", "(I)V", (jint) h->backMs);
	callSetter(env, s, "setDownms", "(I)V", (jint) h->downMs);
	callSetter(env, s, "setSos", "(I)V", (jint) h->sosRecord);
	callSetter(env, s, "setTos", "(I)V", (jint) h->tobsRecord);
	callSetter(env, s, "setImp", "(I)V", (jint) h->impRecord);
	callSetter(env, s, "setMasterswingkey", "(I)V", -1);
	callSetter(env, s, "setSensordata", "([B)V", raw);
	return s;
}

JNIEXPORT jobject JNICALL Java_com_welralio_itrainer_algorithm_DataAnalyser_calcSwingHeader(JNIEnv *env, jclass cls, jbyteArray data, jint length)
{
	if (data == NULL) return NULL;
	SwingFileHeader header;
	uint8_t bytes[HEADER_SIZE];
	int size = (*env)->GetArrayLength(env, data);
	if (length > size) length = size;
	if (length < HEADER_SIZE) return NULL;
	(*env)->GetByteArrayRegion(env, data, 0, HEADER_SIZE, (jbyte *) bytes);
	parseHeader(bytes, length, &header);
	return headerObject(env, &header);
}

/* the index of the first sample in [from, to] where the test holds, else the middle */
static int firstWhere(const double (*angles)[3], int from, int to, double start, int below)
{
	for (int i = from; i <= to; i++) {
		double turned = fabs(angles[i][2] - start);
		if (below ? turned <= 90 : turned >= 90) return i;
	}
	return (from + to) / 2;
}

static int fastest(const double (*gyro)[3], int from, int to)
{
	int best = from;
	for (int i = from; i <= to; i++) if (fabs(gyro[i][2]) > fabs(gyro[best][2])) best = i;
	return best;
}

JNIEXPORT jobject JNICALL Java_com_welralio_itrainer_algorithm_DataAnalyser_calcSwingData(JNIEnv *env, jclass cls, jbyteArray data,
		jint length, jint flex, jboolean demo)
{
	if (data == NULL) return NULL;
	int size = (*env)->GetArrayLength(env, data);
	if (length > size) length = size;
	jbyte *raw = (*env)->GetByteArrayElements(env, data, NULL);
	const uint8_t *bytes = (const uint8_t *) raw;
	SwingFileHeader h;
	int n = 0;
	const char *refused = NULL;
	/* the events must lie in order among the samples; data that can't be analysed throws */
	if (!parseHeader(bytes, length, &h)) refused = "file too short for its header";
	else if (h.sosRecord < 0 || h.sosRecord > h.tobsRecord || h.tobsRecord > h.impRecord) refused = "swing events out of order";
	else {
		if (h.capOffset >= HEADER_SIZE && h.capOffset <= (uint32_t) length) n = (int) ((length - h.capOffset) / SAMPLE_SIZE);
		if ((uint32_t) n > h.samples) n = (int) h.samples;
		if (h.impRecord >= n) refused = "fewer samples than the swing events need";
	}
	if (refused != NULL) {
		(*env)->ReleaseByteArrayElements(env, data, raw, JNI_ABORT);
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), refused);
		return NULL;
	}

	double (*lowG)[3] = calloc(n, sizeof *lowG), (*highG)[3] = calloc(n, sizeof *highG), (*mag)[3] = calloc(n, sizeof *mag);
	double (*gyro)[3] = calloc(n, sizeof *gyro), (*angles)[3] = calloc(n, sizeof *angles);
	double *face = calloc(n, sizeof *face);
	const double scale[4] = { 1 / 4096.0, 1 / 256.0, 0.1, 0.1 };
	double (*sensors[4])[3] = { lowG, highG, mag, gyro };
	for (int i = 0; i < n; i++) {
		const uint8_t *record = bytes + h.capOffset + i * SAMPLE_SIZE;
		for (int s = 0; s < 4; s++)
			for (int axis = 0; axis < 3; axis++) sensors[s][i][axis] = be16(record + 6 * s + 2 * axis) * scale[s];
		for (int axis = 0; axis < 3; axis++)
			angles[i][axis] = (i > 0 ? angles[i - 1][axis] + (gyro[i - 1][axis] + gyro[i][axis]) / 2 * SAMPLE_SECONDS : 0);
		face[i] = angles[i][1]; /* turn about the shaft */
	}
	(*env)->ReleaseByteArrayElements(env, data, raw, JNI_ABORT);

	/* the club's lie at address, from gravity averaged over the samples before the swing */
	double g[3] = { 0, 0, 0 };
	int still = h.sosRecord > 0 ? h.sosRecord : 1;
	for (int i = 0; i < still; i++) for (int axis = 0; axis < 3; axis++) g[axis] += lowG[i][axis] / still;
	double pitch = atan2(g[2], sqrt(g[0] * g[0] + g[1] * g[1])) * 180 / M_PI;
	double roll = atan2(g[0], -g[1]) * 180 / M_PI;

	int pathCount = n - h.sosRecord;
	double (*head)[3] = calloc(pathCount, sizeof *head), (*grip)[3] = calloc(pathCount, sizeof *grip);
	double (*velocity)[3] = calloc(pathCount, sizeof *velocity), *speed = calloc(pathCount, sizeof *speed);
	clubPaths(&h, angles + h.sosRecord, pathCount, head, grip);
	for (int i = 0; i < pathCount; i++) {
		int a = i > 0 ? i - 1 : i, b = i < pathCount - 1 ? i + 1 : i;
		for (int axis = 0; axis < 3; axis++)
			velocity[i][axis] = b > a ? (head[b][axis] - head[a][axis]) / ((b - a) * SAMPLE_SECONDS) : 0;
		speed[i] = sqrt(velocity[i][0] * velocity[i][0] + velocity[i][1] * velocity[i][1] + velocity[i][2] * velocity[i][2]);
	}
	BallLaunch launch;
	ballLaunch(&h, &launch);
	double flight[64][3], carry, side, apex, seconds;
	int flightPoints = ballFlight(&launch, flight, 64, &carry, &side, &apex, &seconds);

	jobject analysis = newObject(env, ALG "SwingAnalysis");
	jobject xValues = list(env);
	for (int i = 0; i < n; i++) add(env, xValues, boxed(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", i));
	callSetter(env, analysis, "setSamples", "(J)V", (jlong) n);
	callSetter(env, analysis, "setIdentifier", "(C)V", (jint) h.fileVer);
	callSetter(env, analysis, "setAddrPitch", "(D)V", pitch);
	callSetter(env, analysis, "setAddrRoll", "(D)V", roll);
	callSetter(env, analysis, "setXValues", "(Ljava/util/ArrayList;)V", xValues);
	callSetter(env, analysis, "setAccsLoG", "(Ljava/util/ArrayList;)V", vectors(env, lowG, n));
	callSetter(env, analysis, "setAccsHiG", "(Ljava/util/ArrayList;)V", vectors(env, highG, n));
	callSetter(env, analysis, "setMags", "(Ljava/util/ArrayList;)V", vectors(env, mag, n));
	callSetter(env, analysis, "setGyros", "(Ljava/util/ArrayList;)V", vectors(env, gyro, n));
	callSetter(env, analysis, "setGyrosInt", "(Ljava/util/ArrayList;)V", vectors(env, angles, n));
	callSetter(env, analysis, "setFaceAngles", "(Ljava/util/ArrayList;)V", doubles(env, face, n));
	callSetter(env, analysis, "setUM_dataPoints", "(I)V", pathCount);
	callSetter(env, analysis, "setUM_Pos_cf", "(Ljava/util/ArrayList;)V", vectors(env, head, pathCount));
	callSetter(env, analysis, "setUM_Pos_g", "(Ljava/util/ArrayList;)V", vectors(env, grip, pathCount));
	callSetter(env, analysis, "setUM_V_cf", "(Ljava/util/ArrayList;)V", vectors(env, velocity, pathCount));
	callSetter(env, analysis, "setUM_vcf_fmag", "(Ljava/util/ArrayList;)V", doubles(env, speed, pathCount));
	callSetter(env, analysis, "setUM_pAng", "(Ljava/util/ArrayList;)V", vectors(env, angles + h.sosRecord, pathCount));
	double start = angles[h.sosRecord][2];
	callSetter(env, analysis, "setUM_end_back", "(I)V", (jint) h.tobsRecord);
	callSetter(env, analysis, "setUM_bck90", "(I)V", firstWhere(angles, h.sosRecord, h.tobsRecord, start, 0));
	callSetter(env, analysis, "setUM_dwn90", "(I)V", firstWhere(angles, h.tobsRecord, h.impRecord, start, 1));
	callSetter(env, analysis, "setUM_bckV", "(I)V", fastest(gyro, h.sosRecord, h.tobsRecord));
	callSetter(env, analysis, "setUM_dwnV", "(I)V", fastest(gyro, h.tobsRecord, h.impRecord));
	callSetter(env, analysis, "setAddr_imp", "(D)V", angles[h.impRecord][2] - start);

	jobject launchObject = newObject(env, ALG "Launch");
	callSetter(env, launchObject, "setBallSpeed", "(D)V", launch.ballMph);
	callSetter(env, launchObject, "setLaunchV", "(D)V", launch.launchV);
	callSetter(env, launchObject, "setLaunchH", "(D)V", launch.launchH);
	callSetter(env, launchObject, "setSpinV", "(D)V", launch.spinV);
	callSetter(env, launchObject, "setSpinH", "(D)V", launch.spinH);
	jclass flightClass = (*env)->FindClass(env, ALG "Flight");
	jobject flightObject = (*env)->NewObject(env, flightClass, (*env)->GetMethodID(env, flightClass, "<init>", "(DDDD)V"),
			carry, side, apex, seconds);

	jobject swingData = newObject(env, ALG "SwingData");
	callSetter(env, swingData, "setSwingHeader", "(L" ALG "SwingHeader;)V", headerObject(env, &h));
	callSetter(env, swingData, "setAnalysisResult", "(L" ALG "SwingAnalysis;)V", analysis);
	callSetter(env, swingData, "setRawData", "([B)V", data);
	callSetter(env, swingData, "setSwingVectors", "(Ljava/util/ArrayList;)V", vectors(env, head, pathCount));
	callSetter(env, swingData, "setSwingHandVectors", "(Ljava/util/ArrayList;)V", vectors(env, grip, pathCount));
	callSetter(env, swingData, "setBallFlightVectors", "(Ljava/util/ArrayList;)V", vectors(env, flight, flightPoints));
	callSetter(env, swingData, "setLaunchData", "(L" ALG "Launch;)V", launchObject);
	callSetter(env, swingData, "setBallFlightData", "(L" ALG "Flight;)V", flightObject);
	callSetter(env, swingData, "setBaseSwingData", "(Lcom/welralio/itrainer/db/Swing;)V",
			swingRecord(env, &h, &launch, carry, side, pitch, roll, data));

	free(lowG); free(highG); free(mag); free(gyro); free(angles); free(face);
	free(head); free(grip); free(velocity); free(speed);
	return swingData;
}
