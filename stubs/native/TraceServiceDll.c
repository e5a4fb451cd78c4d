/*
 * Stand-in for the phone's native TraceServiceDll library (cip.logger.NativeTraceManager), the
 * trace control side that other processes reach over IPC. No other process exists here: the
 * trace system is only switched active and inactive, and handleIPCConnections serves (blocks)
 * while it is active and returns once it is made inactive.
 */
#include <jni.h>
#include <pthread.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t changed = PTHREAD_COND_INITIALIZER;
static int active;
static int loggingEnabled = 1;

JNIEXPORT void JNICALL Java_cip_logger_NativeTraceManager_init(JNIEnv *env, jclass cls, jint status)
{
    pthread_mutex_lock(&lock);
    active = (status != 0);
    pthread_cond_broadcast(&changed);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_cip_logger_NativeTraceManager_handleIPCConnections(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    while (active) pthread_cond_wait(&changed, &lock);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_cip_logger_NativeTraceManager_setLoggingEnabled(JNIEnv *env, jclass cls, jboolean enabled)
{
    pthread_mutex_lock(&lock);
    loggingEnabled = enabled ? 1 : 0;
    pthread_mutex_unlock(&lock);
}
