/*
 * Stand-in for the phone's native TraceServer library (cip.trace.JavaTracer): trace lines are
 * appended to a file on this machine. The trace file is named by the Java system property
 * "cip.trace.file" (default "java.trace" in the working directory); lines sent with fwlog set
 * also go to the firmware log, the file named by "cip.fwlog.file" (default "fwlog.trace").
 * Each line starts with the level mask in hex and is written out at once.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <pthread.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *traceFile;
static FILE *fwlogFile;

/* Opens the file named by a system property, or the default name. */
static FILE *openNamed(JNIEnv *env, const char *property, const char *fallback)
{
    char path[4096];
    FILE *f;
    jclass systemClass = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, systemClass, "getProperty",
        "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, property);
    jstring def = (*env)->NewStringUTF(env, fallback);
    jstring value = (jstring)(*env)->CallStaticObjectMethod(env, systemClass, getProperty, key, def);
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    strncpy(path, chars, sizeof(path) - 1);
    path[sizeof(path) - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, value, chars);
    f = fopen(path, "a");
    return f;
}

static void writeLine(FILE *f, jint level, const char *text)
{
    size_t len = strlen(text);
    if (f == NULL) return;
    fprintf(f, "%08x %s", (unsigned int)level, text);
    if (len == 0 || text[len - 1] != '\n') fputc('\n', f);
    fflush(f);
}

JNIEXPORT jint JNICALL Java_cip_trace_JavaTracer_FileTrace(JNIEnv *env, jclass cls, jint level,
    jstring message, jboolean fwlog)
{
    const char *text;
    if (message == NULL) return -1;
    text = (*env)->GetStringUTFChars(env, message, NULL);
    pthread_mutex_lock(&lock);
    if (traceFile == NULL) traceFile = openNamed(env, "cip.trace.file", "java.trace");
    writeLine(traceFile, level, text);
    if (fwlog) {
        if (fwlogFile == NULL) fwlogFile = openNamed(env, "cip.fwlog.file", "fwlog.trace");
        writeLine(fwlogFile, level, text);
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, message, text);
    return traceFile == NULL ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_cip_trace_JavaTracer_FlushFileTrace(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    if (traceFile != NULL) fflush(traceFile);
    if (fwlogFile != NULL) fflush(fwlogFile);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_trace_JavaTracer_UninitializeFileTrace(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    if (traceFile != NULL) fclose(traceFile);
    if (fwlogFile != NULL) fclose(fwlogFile);
    traceFile = NULL;
    fwlogFile = NULL;
    pthread_mutex_unlock(&lock);
    return 0;
}
