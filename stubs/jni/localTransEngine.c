/* Stand-in for the offline translation engine's native library (liblocalTransEngine.so) behind
 * com.youdao.localtransengine.TransEngine. It lets the class load and loads a dictionary that is
 * present in the data directory; it holds no dictionary data, so it translates nothing. */
#include <jni.h>
#include <sys/stat.h>

/* 0 when dataPath/defaultDict is an existing directory (the dictionary asked for); -1 otherwise. */
JNIEXPORT jint JNICALL Java_com_youdao_localtransengine_TransEngine_init(
        JNIEnv *env, jobject self, jbyteArray defaultDict, jbyteArray dataPath, jint length)
{
    char path[4096];
    struct stat st;
    jsize dataLength = (*env)->GetArrayLength(env, dataPath);
    jsize dictLength = (*env)->GetArrayLength(env, defaultDict);
    if (dataLength + dictLength + 2 > (jsize) sizeof path) {
        return -1;
    }
    (*env)->GetByteArrayRegion(env, dataPath, 0, dataLength, (jbyte *) path);
    path[dataLength] = '/';
    (*env)->GetByteArrayRegion(env, defaultDict, 0, dictLength, (jbyte *) path + dataLength + 1);
    path[dataLength + dictLength + 1] = '\0';
    return stat(path, &st) == 0 && S_ISDIR(st.st_mode) ? 0 : -1;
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
