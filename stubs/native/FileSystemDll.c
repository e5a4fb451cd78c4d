/*
 * Stand-in for the phone's native FileSystemDll library (app.io.Util): host name lookups through
 * the C library resolver (IPv4) and the naming of the current thread.
 * Last DNS error codes as app.io.NetUtil reads them: 0 none, 1 format error, 2 server failure,
 * 3 name error, 4 not implemented.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <string.h>
#include <netdb.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>
#include <sys/prctl.h>

#define MAX_LOOKUP_COUNT 8

static int lastError;

static int dnsError(int rc)
{
    switch (rc) {
    case 0: return 0;
    case EAI_NONAME:
#ifdef EAI_NODATA
    case EAI_NODATA:
#endif
        return 3;
    case EAI_AGAIN:
    case EAI_FAIL:
        return 2;
    case EAI_FAMILY:
    case EAI_SERVICE:
    case EAI_SOCKTYPE:
        return 4;
    default:
        return 1;
    }
}

/* Resolves name to at most max IPv4 addresses; returns the count and sets lastError. */
static int lookup(const char *name, struct in_addr *out, int max)
{
    struct addrinfo hints, *res, *p;
    int count = 0, rc;
    if (name[0] == 0) { lastError = 1; return 0; }
    memset(&hints, 0, sizeof(hints));
    hints.ai_family = AF_INET;
    hints.ai_socktype = SOCK_STREAM;
    rc = getaddrinfo(name, NULL, &hints, &res);
    lastError = dnsError(rc);
    if (rc != 0) return 0;
    for (p = res; p != NULL && count < max; p = p->ai_next) {
        out[count++] = ((struct sockaddr_in *)p->ai_addr)->sin_addr;
    }
    freeaddrinfo(res);
    return count;
}

JNIEXPORT jstring JNICALL Java_app_io_Util_getHostByName(JNIEnv *env, jclass cls, jstring hostname)
{
    struct in_addr addr;
    char text[INET_ADDRSTRLEN] = "0.0.0.0";
    const char *name;
    if (hostname == NULL) { lastError = 1; return (*env)->NewStringUTF(env, text); }
    name = (*env)->GetStringUTFChars(env, hostname, NULL);
    if (lookup(name, &addr, 1) == 1) inet_ntop(AF_INET, &addr, text, sizeof(text));
    (*env)->ReleaseStringUTFChars(env, hostname, name);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jint JNICALL Java_app_io_Util_getAllHostsByName(JNIEnv *env, jclass cls, jstring hostname, jintArray address)
{
    struct in_addr addrs[MAX_LOOKUP_COUNT];
    jint octets[4 * MAX_LOOKUP_COUNT];
    const char *name;
    int count, i, max = MAX_LOOKUP_COUNT;
    if (hostname == NULL || address == NULL) { lastError = 1; return 0; }
    if ((*env)->GetArrayLength(env, address) / 4 < max) max = (*env)->GetArrayLength(env, address) / 4;
    name = (*env)->GetStringUTFChars(env, hostname, NULL);
    count = lookup(name, addrs, max);
    (*env)->ReleaseStringUTFChars(env, hostname, name);
    for (i = 0; i < count; i++) {
        unsigned char *b = (unsigned char *)&addrs[i].s_addr;
        octets[4 * i] = b[0]; octets[4 * i + 1] = b[1]; octets[4 * i + 2] = b[2]; octets[4 * i + 3] = b[3];
    }
    if (count > 0) (*env)->SetIntArrayRegion(env, address, 0, 4 * count, octets);
    return count;
}

JNIEXPORT jstring JNICALL Java_app_io_Util_getNameByIP(JNIEnv *env, jclass cls, jstring ipAddress)
{
    struct sockaddr_in sa;
    char host[NI_MAXHOST];
    const char *ip;
    int rc;
    if (ipAddress == NULL) { lastError = 1; return NULL; }
    ip = (*env)->GetStringUTFChars(env, ipAddress, NULL);
    memset(&sa, 0, sizeof(sa));
    sa.sin_family = AF_INET;
    rc = inet_pton(AF_INET, ip, &sa.sin_addr);
    (*env)->ReleaseStringUTFChars(env, ipAddress, ip);
    if (rc != 1) { lastError = 1; return NULL; }
    rc = getnameinfo((struct sockaddr *)&sa, sizeof(sa), host, sizeof(host), NULL, 0, NI_NAMEREQD);
    lastError = dnsError(rc);
    return rc == 0 ? (*env)->NewStringUTF(env, host) : NULL;
}

JNIEXPORT jint JNICALL Java_app_io_Util_getLastDNSError(JNIEnv *env, jclass cls)
{
    return lastError;
}

JNIEXPORT void JNICALL Java_app_io_Util_setThreadName(JNIEnv *env, jclass cls, jstring name)
{
    const char *text;
    if (name == NULL) return;
    text = (*env)->GetStringUTFChars(env, name, NULL);
    prctl(PR_SET_NAME, text, 0, 0, 0);
    (*env)->ReleaseStringUTFChars(env, name, text);
}
