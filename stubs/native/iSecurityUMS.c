/*
 * Stand-in for libiSecurityUMS, the native side of com.sa.isecurity.plugin.SAKbdJniLib: a plain
 * replacement that keeps one keyboard session per name, lays out a 4x3 number-pad grid on the
 * surface size it is given (1-9, delete, 0, done), turns releases on keys into entered characters
 * and counts them. It draws nothing and encrypts nothing; not the real library.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAX_SESSIONS 16
#define MAX_CONTENT 64
#define ROWS 4
#define COLS 3
#define KEY_DEL 'D'
#define KEY_DONE 'K'

typedef struct {
    char *name;
    int width, height;
    int minLen, maxLen, random;
    char keys[ROWS * COLS];
    char content[MAX_CONTENT];
    int len;
} Session;

static Session sessions[MAX_SESSIONS];

static Session *get(jint handle) {
    return handle >= 0 && handle < MAX_SESSIONS && sessions[handle].name ? &sessions[handle] : NULL;
}

/* The same name gives the same handle, so every view of one input shares its content. */
JNIEXPORT jint JNICALL Java_com_sa_isecurity_plugin_SAKbdJniLib_createNativeSession(JNIEnv *env, jobject obj, jstring jname) {
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    int i, handle = -1;
    for (i = 0; i < MAX_SESSIONS; i++) {
        if (sessions[i].name && strcmp(sessions[i].name, name) == 0) { handle = i; break; }
        if (!sessions[i].name && handle < 0) handle = i;
    }
    if (handle >= 0 && !sessions[handle].name) {
        memset(&sessions[handle], 0, sizeof(Session));
        sessions[handle].name = strdup(name);
        sessions[handle].maxLen = MAX_CONTENT;
    }
    (*env)->ReleaseStringUTFChars(env, jname, name);
    return handle;
}

JNIEXPORT void JNICALL Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeSurfaceCreated(JNIEnv *env, jobject obj, jint handle) {
}

JNIEXPORT void JNICALL Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeDrawFrame(JNIEnv *env, jobject obj, jint handle) {
}

/* Lays the keys out on the new surface, digits shuffled when the keyboard is random. */
JNIEXPORT void JNICALL Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeSurfaceChanged(JNIEnv *env, jobject obj, jint handle, jint width, jint height, jint vertical) {
    static const char order[] = "123456789D0K";
    char digits[] = "1234567890";
    Session *s = get(handle);
    int i, d = 0;
    if (!s) return;
    s->width = width;
    s->height = height;
    for (i = 9; s->random && i > 0; i--) {
        int j = rand() % (i + 1);
        char t = digits[i]; digits[i] = digits[j]; digits[j] = t;
    }
    for (i = 0; i < ROWS * COLS; i++)
        s->keys[i] = order[i] == KEY_DEL || order[i] == KEY_DONE ? order[i] : digits[d++];
}

/* A release on a key: a digit is entered (up to the max length), delete removes the last one and
 * returns 0; done returns 1 once the min length is reached. Anything else returns -1. */
JNIEXPORT jint JNICALL Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeTouchPos(JNIEnv *env, jobject obj, jint handle, jint type, jfloat x, jfloat y) {
    Session *s = get(handle);
    char key;
    if (!s || type != 1 /* MotionEvent.ACTION_UP */ || s->width <= 0 || s->height <= 0
            || x < 0 || y < 0 || x >= s->width || y >= s->height)
        return -1;
    key = s->keys[(int) (y * ROWS / s->height) * COLS + (int) (x * COLS / s->width)];
    if (key == KEY_DONE)
        return s->len >= s->minLen ? 1 : -1;
    if (key == KEY_DEL) {
        if (s->len == 0) return -1;
        s->content[--s->len] = 0;
        return 0;
    }
    if (s->len >= s->maxLen) return -1;
    s->content[s->len++] = key;
    return 0;
}

JNIEXPORT void JNICALL Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeMinLength(JNIEnv *env, jobject obj, jint handle, jshort len) {
    Session *s = get(handle);
    if (s) s->minLen = len;
}

JNIEXPORT void JNICALL Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeMaxLength(JNIEnv *env, jobject obj, jint handle, jshort len) {
    Session *s = get(handle);
    if (s) s->maxLen = len > 0 && len < MAX_CONTENT ? len : MAX_CONTENT;
}

JNIEXPORT void JNICALL Java_com_sa_isecurity_plugin_SAKbdJniLib_setNativeKbdRandom(JNIEnv *env, jobject obj, jint handle, jboolean flag) {
    Session *s = get(handle);
    if (s) s->random = flag;
}

JNIEXPORT jshort JNICALL Java_com_sa_isecurity_plugin_SAKbdJniLib_getNativeContentLen(JNIEnv *env, jobject obj, jint handle) {
    Session *s = get(handle);
    return s ? s->len : 0;
}
