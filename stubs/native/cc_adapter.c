/*
 * STAND-IN for the phone's SIP call-control stack, the native library cc_adapter that
 * cip.sipcc.NativeCC loads. It keeps the property cache the Java side fills, registers the lines
 * once initCC runs (the server is taken as reachable when a call manager address is cached), and
 * moves calls through the SIP state codes by calling back the static cip.sipcc.JPlatUi upcalls,
 * as the stack and a far end would: 0 off-hook, 1 on-hook, 2 ring-out, 3 ring-in, 4 proceeding,
 * 5 connected, 6 hold, 12 dialing.
 *
 * The lines are the directory numbers in the environment variable CC_ADAPTER_LINES (comma
 * separated, default "1001"). A dialed number is complete after CC_ADAPTER_DIGITS digits
 * (default 4) or '#'; the far end then rings and answers after two seconds.
 * The far end side listens on 127.0.0.1, UDP port CC_ADAPTER_PORT (default 5070), for one-line
 * commands: "ring <number> [name]" (incoming call), "answer", "hangup" (far end), "blf <line>
 * <status>" (presence of a watched line).
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

#define MAX_PROPS 256
#define MAX_LINES 8
#define MAX_CALLS 16
#define MAX_BLF 32

enum { OFFHOOK = 0, ONHOOK = 1, RINGOUT = 2, RINGIN = 3, PROCEED = 4, CONNECTED = 5, HOLD = 6, DIALING = 12 };
/* soft key events as the Java side sends them */
enum { SK_REDIAL = 1, SK_NEWCALL = 2, SK_HOLD = 3, SK_TRANSFER = 4, SK_CFWDALL = 5, SK_ENDCALL = 9,
       SK_RESUME = 10, SK_ANSWER = 11, SK_CONFERENCE = 13, SK_DND = 69, SK_DIAL = 100 };

struct call {
    int id, line, state, inbound, gid;
    char digits[64], remote[64], name[64];
};

static JavaVM *jvm;
static jclass ui;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char propStr[MAX_PROPS][128];
static int propInt[MAX_PROPS];
static char lines[MAX_LINES][32];
static int lineCount;
static struct call calls[MAX_CALLS];
static int nextCallId = 1, nextGid = 100, dnd, cfwdAll, started, digitsNeeded = 4;
static char lastDialed[64];
static int blfTid[MAX_BLF], blfLine[MAX_BLF];
static char blfWho[MAX_BLF][64];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    jvm = vm;
    return JNI_VERSION_1_4;
}

static JNIEnv *env(void)
{
    JNIEnv *e;
    if ((*jvm)->GetEnv(jvm, (void **) &e, JNI_VERSION_1_4) != JNI_OK)
        (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &e, NULL);
    return e;
}

/* Calls a static void JPlatUi method; the lock is not held, the upcall may call back in. */
static void up(const char *name, const char *sig, ...)
{
    JNIEnv *e = env();
    jmethodID m;
    va_list ap;
    if (ui == NULL)
        return;
    m = (*e)->GetStaticMethodID(e, ui, name, sig);
    if (m == NULL) {
        (*e)->ExceptionClear(e);
        fprintf(stderr, "[cc_adapter] no upcall %s%s\n", name, sig);
        return;
    }
    va_start(ap, sig);
    (*e)->CallStaticVoidMethodV(e, ui, m, ap);
    va_end(ap);
    if ((*e)->ExceptionCheck(e)) {
        (*e)->ExceptionDescribe(e);
        (*e)->ExceptionClear(e);
    }
}

static int upInt(const char *name, const char *sig, ...)
{
    JNIEnv *e = env();
    jmethodID m;
    va_list ap;
    jint r;
    if (ui == NULL)
        return -1;
    m = (*e)->GetStaticMethodID(e, ui, name, sig);
    if (m == NULL) {
        (*e)->ExceptionClear(e);
        return -1;
    }
    va_start(ap, sig);
    r = (*e)->CallStaticIntMethodV(e, ui, m, ap);
    va_end(ap);
    if ((*e)->ExceptionCheck(e)) {
        (*e)->ExceptionDescribe(e);
        (*e)->ExceptionClear(e);
    }
    return r;
}

static jstring str(const char *s)
{
    return (*env())->NewStringUTF(env(), s);
}

static jbyteArray bytes(const char *s)
{
    JNIEnv *e = env();
    jsize n = (jsize) strlen(s);
    jbyteArray a = (*e)->NewByteArray(e, n + 1);
    (*e)->SetByteArrayRegion(e, a, 0, n, (const jbyte *) s);
    return a;
}

static struct call *find(int id)
{
    int i;
    for (i = 0; i < MAX_CALLS; i++)
        if (calls[i].id == id && id != 0)
            return &calls[i];
    return NULL;
}

static struct call *newCall(int line, int inbound)
{
    int i;
    for (i = 0; i < MAX_CALLS; i++)
        if (calls[i].id == 0) {
            memset(&calls[i], 0, sizeof calls[i]);
            calls[i].id = nextCallId++;
            calls[i].line = line > 0 && line <= lineCount ? line : 1;
            calls[i].inbound = inbound;
            calls[i].gid = nextGid++;
            calls[i].state = ONHOOK;
            return &calls[i];
        }
    return NULL;
}

static void state(struct call *c, int s)
{
    int id = c->id, line = c->line;
    c->state = s;
    fprintf(stderr, "[cc_adapter] call %d line %d state %d\n", id, line, s);
    if (s == ONHOOK)
        c->id = 0;
    up("uiCallState", "(IIIZ)V", id, line, s, JNI_FALSE);
}

static void info(struct call *c)
{
    const char *own = lines[c->line - 1];
    up("uiCallInfo", "(III[B[B[B[B[B[B[B[BII)V", c->id, c->line, c->inbound ? 1 : 2,
       bytes(c->inbound ? c->name : ""), bytes(c->inbound ? c->remote : own),
       bytes(c->inbound ? "" : c->name), bytes(c->inbound ? own : c->remote),
       bytes(""), bytes(""), bytes(""), bytes(""), c->gid, 1);
}

static void media(struct call *c, int open)
{
    if (open) {
        int port = upInt("mediaRxOpen", "(IIIIZ)I", c->gid, c->id, 0, 0, JNI_FALSE);
        upInt("mediaRxStart", "(IIIIIII[BI[BIII)I", c->gid, c->id, 0, 20, port, 101, 0, NULL, 0, NULL, 0, 0, 0);
        upInt("mediaTxStart", "(IIIIZSJIII[BI[BIII)I", c->gid, c->id, 0, 20, JNI_FALSE, (jshort) 0xB8,
              (jlong) 0x7F000001, port, 101, 0, NULL, 0, NULL, 0, 0, 0);
    } else {
        upInt("mediaRxClose", "(II)I", c->gid, c->id);
        upInt("mediaTxClose", "(II)I", c->gid, c->id);
    }
}

static struct call *farEndCall(int st)
{
    int i;
    for (i = 0; i < MAX_CALLS; i++)
        if (calls[i].id != 0 && calls[i].state == st)
            return &calls[i];
    return NULL;
}

static void answerCall(struct call *c)
{
    upInt("mediaRingStop", "(I)I", c->id);
    upInt("mediaToneStop", "(II)I", 0, c->id);
    if (c->inbound)
        state(c, OFFHOOK); /* the phone picks up the ringing call, then it connects */
    state(c, CONNECTED);
    media(c, 1);
}

static void *answerLater(void *arg)
{
    int id = (int) (long) arg;
    struct call *c;
    sleep(2);
    pthread_mutex_lock(&lock);
    c = find(id);
    pthread_mutex_unlock(&lock);
    if (c != NULL && c->state == RINGOUT)
        answerCall(c);
    return NULL;
}

static void dial(struct call *c, const char *number)
{
    pthread_t t;
    snprintf(c->remote, sizeof c->remote, "%s", number);
    snprintf(c->name, sizeof c->name, "Stand-in %s", number);
    snprintf(lastDialed, sizeof lastDialed, "%s", number);
    upInt("mediaToneStop", "(II)I", 0, c->id);
    up("uiUpdatePlacedCall", "(II[B[B)V", c->id, c->line, bytes(""), bytes(number)); /* the placed call's number */
    state(c, PROCEED);
    info(c);
    state(c, RINGOUT);
    pthread_create(&t, NULL, answerLater, (void *) (long) c->id);
    pthread_detach(t);
}

static void hangup(struct call *c)
{
    if (c->state == CONNECTED || c->state == HOLD)
        media(c, 0);
    if (c->state == RINGIN)
        upInt("mediaRingStop", "(I)I", c->id);
    upInt("mediaToneStop", "(II)I", 0, c->id);
    state(c, ONHOOK);
}

static void offhook(int callId, int line)
{
    struct call *c = find(callId);
    if (c != NULL && c->state == RINGIN) {
        answerCall(c);
        return;
    }
    if (c != NULL)
        return;
    c = newCall(line, 0);
    if (c == NULL)
        return;
    up("uiNewCall", "(IIIII)V", c->id, c->line, OFFHOOK, 0, c->gid);
    state(c, OFFHOOK);
    upInt("mediaToneStart", "(IIIIIZ)I", 0, 1, 0, 0, c->id, JNI_FALSE);
}

static void blf(int line, int status)
{
    int i;
    for (i = 0; i < MAX_BLF; i++)
        if (blfTid[i] != 0 && (line == 0 || blfLine[i] == line))
            up("blfNotification", "(III)V", blfTid[i], status, blfLine[i]);
}

/* far end commands on 127.0.0.1 */
static void *farEnd(void *arg)
{
    int s = socket(AF_INET, SOCK_DGRAM, 0);
    struct sockaddr_in a;
    char buf[256], what[32], number[64], name[64];
    const char *p = getenv("CC_ADAPTER_PORT");
    memset(&a, 0, sizeof a);
    a.sin_family = AF_INET;
    a.sin_port = htons(p != NULL ? atoi(p) : 5070);
    a.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    if (bind(s, (struct sockaddr *) &a, sizeof a) != 0) {
        perror("[cc_adapter] far end port");
        return NULL;
    }
    for (;;) {
        ssize_t n = recv(s, buf, sizeof buf - 1, 0);
        struct call *c;
        if (n <= 0)
            continue;
        buf[n] = 0;
        number[0] = name[0] = 0;
        if (sscanf(buf, "%31s %63s %63[^\n]", what, number, name) < 1)
            continue;
        if (strcmp(what, "ring") == 0) {
            if (dnd) {
                fprintf(stderr, "[cc_adapter] do not disturb: call from %s refused\n", number);
                continue;
            }
            pthread_mutex_lock(&lock);
            c = newCall(1, 1);
            if (c != NULL) {
                snprintf(c->remote, sizeof c->remote, "%s", number[0] ? number : "2000");
                snprintf(c->name, sizeof c->name, "%s", name[0] ? name : "Caller");
            }
            pthread_mutex_unlock(&lock);
            if (c == NULL)
                continue;
            up("uiNewCall", "(IIIII)V", c->id, c->line, RINGIN, 0, c->gid);
            info(c);
            state(c, RINGIN);
            upInt("mediaRingStart", "(III)I", c->id, 1, 0);
        } else if (strcmp(what, "answer") == 0) {
            if ((c = farEndCall(RINGOUT)) != NULL)
                answerCall(c);
        } else if (strcmp(what, "hangup") == 0) {
            if ((c = farEndCall(CONNECTED)) != NULL || (c = farEndCall(RINGIN)) != NULL
                || (c = farEndCall(HOLD)) != NULL || (c = farEndCall(RINGOUT)) != NULL)
                hangup(c);
        } else if (strcmp(what, "blf") == 0) {
            blf(atoi(number), atoi(name));
        }
    }
    return NULL;
}

static void startStack(JNIEnv *e)
{
    const char *cfg = getenv("CC_ADAPTER_LINES"), *d = getenv("CC_ADAPTER_DIGITS");
    char list[256], *tok, *save;
    int i;
    pthread_t t;
    jclass c = (*e)->FindClass(e, "cip/sipcc/JPlatUi");
    if (c == NULL) {
        (*e)->ExceptionClear(e);
        return;
    }
    ui = (*e)->NewGlobalRef(e, c);
    if (d != NULL && atoi(d) > 0)
        digitsNeeded = atoi(d);
    snprintf(list, sizeof list, "%s", cfg != NULL ? cfg : "1001");
    lineCount = 0;
    for (tok = strtok_r(list, ",", &save); tok != NULL && lineCount < MAX_LINES; tok = strtok_r(NULL, ",", &save))
        snprintf(lines[lineCount++], sizeof lines[0], "%s", tok);
    up("uiSipCfgDone", "()V");
    if (propStr[156][0] == 0) {
        fprintf(stderr, "[cc_adapter] no proxy address cached: registration fails\n");
        up("uiRegAllFailed", "()V");
    } else {
        char server[160];
        snprintf(server, sizeof server, "%s:%d", propStr[156], propInt[159] > 0 ? propInt[159] : 5060);
        up("uiSetCcmConnStatus", "(Ljava/lang/String;I)V", str(server), 2);
        up("platformCcModeNotify", "(I)V", 0);
        for (i = 0; i < lineCount; i++) {
            fprintf(stderr, "[cc_adapter] line %d (%s) registered with %s\n", i + 1, lines[i], server);
            up("uiUpdateLabelNSpeeddial", "(IILjava/lang/String;Ljava/lang/String;)V", i + 1, 0,
               str(lines[i]), str(lines[i]));
            up("uiLineRegState", "(IZ)V", i + 1, JNI_TRUE);
        }
    }
    if (!started) {
        started = 1;
        pthread_create(&t, NULL, farEnd, NULL);
        pthread_detach(t);
    }
}

#define NATIVE(ret, name) JNIEXPORT ret JNICALL Java_cip_sipcc_NativeCC_##name

NATIVE(void, initSaMem)(JNIEnv *e, jclass k) { }

NATIVE(void, initCC)(JNIEnv *e, jclass k, jstring id, jbyteArray mac) { startStack(e); }

NATIVE(void, unloadCC)(JNIEnv *e, jclass k) { }

NATIVE(void, shutdownCC)(JNIEnv *e, jclass k, jint flags, jstring deviceId)
{
    int i;
    for (i = 0; i < MAX_CALLS; i++)
        if (calls[i].id != 0)
            hangup(&calls[i]);
    up("shutdownCCAck", "()V");
}

NATIVE(void, restartCC)(JNIEnv *e, jclass k, jboolean force) { startStack(e); }

NATIVE(jint, ccGetNewCallId)(JNIEnv *e, jclass k) { return nextCallId; }

NATIVE(void, ccOffhook)(JNIEnv *e, jclass k, jint callId, jint line) { offhook(callId, line); }

NATIVE(void, ccOnhook)(JNIEnv *e, jclass k, jint callId, jint line)
{
    struct call *c = find(callId);
    if (c != NULL)
        hangup(c);
}

NATIVE(void, ccKeypress)(JNIEnv *e, jclass k, jint callId, jint line, jchar key)
{
    struct call *c = find(callId);
    size_t n;
    if (c == NULL) {
        offhook(0, line);
        c = farEndCall(OFFHOOK);
    }
    if (c == NULL || (c->state != OFFHOOK && c->state != DIALING))
        return;
    if (key == '#') {
        dial(c, c->digits);
        return;
    }
    n = strlen(c->digits);
    if (n + 1 < sizeof c->digits) {
        c->digits[n] = (char) key;
        c->digits[n + 1] = 0;
    }
    if (c->state == OFFHOOK) {
        upInt("mediaToneStop", "(II)I", 0, c->id);
        state(c, DIALING);
    }
    if ((int) strlen(c->digits) >= digitsNeeded)
        dial(c, c->digits);
}

NATIVE(void, ccDialStr)(JNIEnv *e, jclass k, jint callId, jint line, jstring digits)
{
    const char *d = (*e)->GetStringUTFChars(e, digits, NULL);
    struct call *c = find(callId);
    if (c == NULL) {
        offhook(0, line);
        c = farEndCall(OFFHOOK);
    }
    if (c != NULL)
        dial(c, d);
    (*e)->ReleaseStringUTFChars(e, digits, d);
}

NATIVE(void, ccSkEvent)(JNIEnv *e, jclass k, jint callId, jint line, jstring button, jint key)
{
    struct call *c = find(callId), *held;
    switch (key) {
    case SK_ENDCALL: if (c != NULL) hangup(c); break;
    case SK_ANSWER: if (c != NULL && c->state == RINGIN) answerCall(c); break;
    case SK_NEWCALL: offhook(0, line); break;
    case SK_DIAL: if (c != NULL && c->state == DIALING) dial(c, c->digits); break;
    case SK_REDIAL:
        if (lastDialed[0] == 0) break;
        if (c == NULL) { offhook(0, line); c = farEndCall(OFFHOOK); }
        if (c != NULL) dial(c, lastDialed);
        break;
    case SK_HOLD: if (c != NULL && c->state == CONNECTED) { media(c, 0); state(c, HOLD); } break;
    case SK_RESUME: if (c != NULL && c->state == HOLD) { state(c, CONNECTED); media(c, 1); } break;
    case SK_TRANSFER:
    case SK_CONFERENCE:
        held = farEndCall(HOLD);
        if (c != NULL && c->state == CONNECTED && held == NULL) {
            /* first press: hold this call and open a new one for the target */
            media(c, 0);
            state(c, HOLD);
            offhook(0, c->line);
        } else if (c != NULL && held != NULL && held != c) {
            /* second press: the two far ends are joined and the phone leaves (transfer), or
               the held party joins this call (conference) */
            hangup(held);
            if (key == SK_TRANSFER) hangup(c);
            else { snprintf(c->name, sizeof c->name, "Conference"); info(c); }
        }
        break;
    case SK_CFWDALL:
        cfwdAll = !cfwdAll;
        up("uiCfwdStatus", "(IZLjava/lang/String;Z)V", line > 0 ? line : 1, cfwdAll ? JNI_TRUE : JNI_FALSE,
           str(cfwdAll ? "3000" : ""), cfwdAll ? JNI_TRUE : JNI_FALSE);
        break;
    case SK_DND:
        dnd = !dnd;
        up("uiSetDND", "(Z)V", dnd ? JNI_TRUE : JNI_FALSE);
        break;
    default: break;
    }
}

NATIVE(void, ccFeatureEvent)(JNIEnv *e, jclass k, jint callId, jint line, jstring feature, jint kind)
{
    const char *f = (*e)->GetStringUTFChars(e, feature, NULL);
    fprintf(stderr, "[cc_adapter] feature %s (%d) line %d\n", f, kind, line);
    (*e)->ReleaseStringUTFChars(e, feature, f);
}

NATIVE(jstring, ccSetDP)(JNIEnv *e, jclass k, jstring appName) { return appName; }

NATIVE(void, setPropertyCacheString)(JNIEnv *e, jclass k, jint p, jstring v)
{
    const char *s = (*e)->GetStringUTFChars(e, v, NULL);
    if (p >= 0 && p < MAX_PROPS)
        snprintf(propStr[p], sizeof propStr[p], "%s", s);
    (*e)->ReleaseStringUTFChars(e, v, s);
}

NATIVE(void, setPropertyCacheInteger)(JNIEnv *e, jclass k, jint p, jint v) { if (p >= 0 && p < MAX_PROPS) propInt[p] = v; }

NATIVE(void, setPropertyCacheBoolean)(JNIEnv *e, jclass k, jint p, jboolean v) { if (p >= 0 && p < MAX_PROPS) propInt[p] = v; }

NATIVE(void, setPropertyCacheByte)(JNIEnv *e, jclass k, jint p, jbyte v) { if (p >= 0 && p < MAX_PROPS) propInt[p] = v; }

NATIVE(void, setPropertyCacheByteArray)(JNIEnv *e, jclass k, jint p, jbyteArray v, jint length) { }

NATIVE(void, ConfigDone)(JNIEnv *e, jclass k) { }

NATIVE(void, ccBLFSubscribe)(JNIEnv *e, jclass k, jint tid, jint duration, jstring subscriber, jstring subscribee, jint line)
{
    const char *s = (*e)->GetStringUTFChars(e, subscribee, NULL);
    int i;
    for (i = 0; i < MAX_BLF; i++)
        if (blfTid[i] == 0 || blfTid[i] == tid) {
            blfTid[i] = tid;
            blfLine[i] = line;
            snprintf(blfWho[i], sizeof blfWho[i], "%s", s);
            fprintf(stderr, "[cc_adapter] blf line %d watches %s\n", line, s);
            /* the watched line is idle until the far end says otherwise */
            up("blfNotification", "(III)V", tid, 1, line);
            break;
        }
    (*e)->ReleaseStringUTFChars(e, subscribee, s);
}

NATIVE(void, ccBLFUnsubscribe)(JNIEnv *e, jclass k, jint tid)
{
    int i;
    for (i = 0; i < MAX_BLF; i++)
        if (blfTid[i] == tid)
            blfTid[i] = 0;
}

NATIVE(void, ccBLFUnsubscribeAll)(JNIEnv *e, jclass k) { memset(blfTid, 0, sizeof blfTid); }

NATIVE(void, putRtpStats)(JNIEnv *e, jclass k, jstring stats, jstring ip) { }

NATIVE(void, ccRegFailoverRsp)(JNIEnv *e, jclass k, jint phoneId) { }

NATIVE(void, ccRegFallbackRsp)(JNIEnv *e, jclass k, jint phoneId, jboolean checkFullReg) { }

NATIVE(void, ccXsiResponse)(JNIEnv *e, jclass k, jint phoneId, jint port, jint msgType, jint status,
                            jint eventType, jint event, jint instance, jint size, jstring body) { }

NATIVE(void, ccXsiEvent)(JNIEnv *e, jclass k, jint callId, jint line, jint app, jint transaction, jstring body)
{
    const char *s = (*e)->GetStringUTFChars(e, body, NULL);
    fprintf(stderr, "[cc_adapter] user data for call %d line %d app %d: %s\n", callId, line, app, s);
    (*e)->ReleaseStringUTFChars(e, body, s);
}

NATIVE(void, resetDNDState)(JNIEnv *e, jclass k)
{
    dnd = 0;
    up("uiSetDND", "(Z)V", JNI_FALSE);
}
