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

#endif
