/*
 * itrainerplugins: helpers shared by the bridge (JNIPluginsJNI), the sensor protocol
 * (CmdDataParser) and the swing file (DataAnalyser).
 */
#ifndef ITRAINER_H
#define ITRAINER_H

#include <jni.h>
#include <stdint.h>

/* big-endian access to a byte buffer */
int16_t be16(const uint8_t *p);
int32_t be32(const uint8_t *p);
float bef32(const uint8_t *p);

/* new object of the class by its no-argument constructor */
jobject newObject(JNIEnv *env, const char *className);
/* calls obj.name(value) where sig is the setter's signature, e.g. "(S)V" */
void callSetter(JNIEnv *env, jobject obj, const char *name, const char *sig, ...);

/* The swing file's header (see swingfile.c for the layout). Angles in degrees. */
typedef struct {
	int16_t leftHanded, metric, shotType, spare;
	uint16_t fileVer;
	int16_t sosRecord, tobsRecord, impRecord;
	float maxMph, impMph;
	int16_t backMs, downMs;
	uint32_t samples, capOffset;
	float corrTwist;
	char clubModel[17], clubType[17], clubName[17], clubKey[17];
	float clubLength, clubLie, clubLoft, clubTorque, buttOffset, sensorOffset, headMass, shaftMass, scaleFactor;
	float faceImpact, pathImpact, pathTakeaway, attackAngle, swingArc, impactLie;
	uint32_t impSeconds;
	int16_t impMillisecs;
	float impactLean, dynamicLoft, addressLie, addressLean;
} SwingFileHeader;

/* The ball at launch: speed in mph, angles in degrees, spins in rpm. */
typedef struct {
	double ballMph, launchV, launchH, spinV, spinH;
} BallLaunch;

/* The plain analysis stand-in (stubs/jni/swingstandin.c). */
void clubPaths(const SwingFileHeader *header, const double (*angles)[3], int count, double (*head)[3], double (*grip)[3]);
void ballLaunch(const SwingFileHeader *header, BallLaunch *launch);
/* fills up to max points (yards: down range, side, height); returns their number */
int ballFlight(const BallLaunch *launch, double (*points)[3], int max, double *carry, double *side, double *apex, double *seconds);

#endif
