/* Stand-in for the offline translation engine's native library (liblocalTransEngine.so) behind
 * com.youdao.localtransengine.TransEngine. It lets the class load; it has no dictionaries, so it
 * loads none and translates nothing. */
#include <jni.h>

/* -1: the dictionary cannot be loaded. */
JNIEXPORT jint JNICALL Java_com_youdao_localtransengine_TransEngine_init(
        JNIEnv *env, jobject self, jbyteArray defaultDict, jbyteArray dataPath, jint length)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_youdao_localtransengine_TransEngine_destroy(JNIEnv *env, jobject self)
{
    return 0;
}

/* The number of bytes written into out_cmd: none. */
JNIEXPORT jint JNICALL Java_com_youdao_localtransengine_TransEngine_translatorPara(
        JNIEnv *env, jobject self, jbyteArray java_cmd, jbyteArray out_cmd)
{
    return 0;
}
