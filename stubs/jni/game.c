/*
 * Stand-in for the game's native library "game" (the C++ game and the Cocos2d-x engine are not in
 * this project). Each native method of the Java bridges logs its name and arguments with
 * android.util.Log under tag "game", and does nothing else.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define FN(cls, name) JNIEXPORT void JNICALL Java_com_obvilor_##cls##_##name

static void say(JNIEnv *env, const char *text) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

/* Appends " " and the string to buf, which holds 1024 bytes. */
static void add(JNIEnv *env, char *buf, jstring s) {
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	strncat(buf, " ", 1023 - strlen(buf));
	strncat(buf, c ? c : "null", 1023 - strlen(buf));
	if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

/* Writes the name and then each of the n strings into buf. */
static void build(JNIEnv *env, char *buf, const char *name, int n, const jstring *args) {
	strcpy(buf, name);
	for (int k = 0; k < n; k++) {
		add(env, buf, args[k]);
	}
}

static void sayStrings(JNIEnv *env, const char *name, int n, const jstring *args) {
	char buf[1024];
	build(env, buf, name, n, args);
	say(env, buf);
}

static void sayNumber(JNIEnv *env, const char *name, jstring a, jint n) {
	char buf[1024];
	build(env, buf, name, 1, &a);
	snprintf(buf + strlen(buf), sizeof buf - strlen(buf), " %d", n);
	say(env, buf);
}

FN(lib_GameKit, receivedDataFromPlayer)(JNIEnv *env, jclass c, jstring match, jstring player, jbyteArray data) {
	char buf[1024], hex[3];
	jsize n = (*env)->GetArrayLength(env, data);
	jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
	build(env, buf, "receivedDataFromPlayer", 2, (jstring[]) {match, player});
	strcat(buf, " ");
	for (jsize k = 0; k < n && strlen(buf) < 1020; k++) {
		snprintf(hex, sizeof hex, "%02x", (unsigned char) b[k]);
		strcat(buf, hex);
	}
	(*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
	say(env, buf);
}

FN(lib_GameKit, matchmakingCancelled)(JNIEnv *env, jclass c) { say(env, "matchmakingCancelled"); }
FN(lib_GameKit, matchmakingFailed)(JNIEnv *env, jclass c, jstring reason) { sayStrings(env, "matchmakingFailed", 1, &reason); }
FN(lib_GameKit, peerDisconnected)(JNIEnv *env, jclass c, jstring match, jstring player) { sayStrings(env, "peerDisconnected", 2, (jstring[]) {match, player}); }
FN(lib_GameKit, peerConnected)(JNIEnv *env, jclass c, jstring match, jstring player) { sayStrings(env, "peerConnected", 2, (jstring[]) {match, player}); }
FN(lib_GameKit, localPlayerLoggedout)(JNIEnv *env, jclass c) { say(env, "localPlayerLoggedout"); }
FN(lib_GameKit, handleInvite)(JNIEnv *env, jclass c, jstring invite) { sayStrings(env, "handleInvite", 1, &invite); }

FN(lib_GameKit, setLocalPlayerIDAndDetails)(JNIEnv *env, jclass c, jstring id, jstring name, jstring alias) {
	sayStrings(env, "setLocalPlayerIDAndDetails", 3, (jstring[]) {id, name, alias});
}

FN(lib_GameKit, matchFound)(JNIEnv *env, jclass c, jstring match, jint size) { sayNumber(env, "matchFound", match, size); }

FN(lib_GameKit, sendAchievementsLoaded)(JNIEnv *env, jclass c, jobjectArray list) {
	char buf[1024] = "sendAchievementsLoaded";
	jsize n = (*env)->GetArrayLength(env, list);
	for (jsize k = 0; k < n; k++) {
		add(env, buf, (jstring) (*env)->GetObjectArrayElement(env, list, k));
	}
	say(env, buf);
}

FN(iapv3_PurchaseWrapperV3, handleMessage)(JNIEnv *env, jclass c, jstring tranId, jint state) { sayNumber(env, "handleMessage", tranId, state); }

FN(ads_VungleIncentivized, onVungleAdStarted)(JNIEnv *env, jclass c) { say(env, "onVungleAdStarted"); }
FN(ads_VungleIncentivized, onVungleAdExit)(JNIEnv *env, jclass c) { say(env, "onVungleAdExit"); }
FN(ads_VungleIncentivized, onVungleView)(JNIEnv *env, jclass c) { say(env, "onVungleView"); }
FN(ssg2_GCM, registrationIdChanged)(JNIEnv *env, jclass c) { say(env, "registrationIdChanged"); }
