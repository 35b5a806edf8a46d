/*
 * Stand-in for libopensdkcrypto (com.chinaums.opensdk.util.OpenSDKCrypto): a plain replacement, not
 * the real library and not real cryptography. A key name and an iv (for encryptKeyStr: from, to and
 * keySize) seed a byte stream that is XORed with the data, so encrypt and decrypt invert each other
 * for the same key name and iv, and encryptKeyStr returns the key-encrypted bytes of the text.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

static uint64_t mix(uint64_t h, const char *s) {
    for (; *s; s++) h = (h ^ (unsigned char) *s) * 0x100000001b3ULL;
    return (h ^ 0xff) * 0x100000001b3ULL;
}

static uint64_t next(uint64_t *x) {
    uint64_t z = (*x += 0x9e3779b97f4a7c15ULL);
    z = (z ^ (z >> 30)) * 0xbf58476d1ce4e5b9ULL;
    z = (z ^ (z >> 27)) * 0x94d049bb133111ebULL;
    return z ^ (z >> 31);
}

/* src XOR the stream seeded by a, b and n, as a new byte[]; throws on a null argument. */
static jbyteArray run(JNIEnv *env, jstring a, jstring b, jint n, const jbyte *src, jsize len) {
    if (a == NULL || b == NULL || src == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/Exception"), "null argument");
        return NULL;
    }
    const char *ca = (*env)->GetStringUTFChars(env, a, NULL);
    const char *cb = (*env)->GetStringUTFChars(env, b, NULL);
    uint64_t seed = mix(mix(0xcbf29ce484222325ULL ^ (uint32_t) n, ca), cb), word = 0;
    (*env)->ReleaseStringUTFChars(env, a, ca);
    (*env)->ReleaseStringUTFChars(env, b, cb);
    jbyte *out = malloc(len > 0 ? len : 1);
    for (jsize i = 0; i < len; i++) {
        if (i % 8 == 0) word = next(&seed);
        out[i] = (jbyte) (src[i] ^ (word >> (8 * (i % 8))));
    }
    jbyteArray res = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, res, 0, len, out);
    free(out);
    return res;
}

static jbyteArray crypt(JNIEnv *env, jstring keyName, jstring iv, jbyteArray src) {
    if (src == NULL) return run(env, keyName, iv, 0, NULL, 0);
    jsize len = (*env)->GetArrayLength(env, src);
    jbyte *b = (*env)->GetByteArrayElements(env, src, NULL);
    jbyteArray res = run(env, keyName, iv, 0, b, len);
    (*env)->ReleaseByteArrayElements(env, src, b, JNI_ABORT);
    return res;
}

JNIEXPORT jbyteArray JNICALL Java_com_chinaums_opensdk_util_OpenSDKCrypto_encrypt(
        JNIEnv *env, jclass cls, jstring keyName, jstring iv, jbyteArray src) {
    return crypt(env, keyName, iv, src);
}

JNIEXPORT jbyteArray JNICALL Java_com_chinaums_opensdk_util_OpenSDKCrypto_decrypt(
        JNIEnv *env, jclass cls, jstring keyName, jstring iv, jbyteArray src) {
    return crypt(env, keyName, iv, src);
}

JNIEXPORT jbyteArray JNICALL Java_com_chinaums_opensdk_util_OpenSDKCrypto_encryptKeyStr(
        JNIEnv *env, jclass cls, jstring from, jstring to, jstring plainText, jint keySize) {
    if (plainText == NULL) return run(env, from, to, keySize, NULL, 0);
    const char *text = (*env)->GetStringUTFChars(env, plainText, NULL);
    jsize len = (*env)->GetStringUTFLength(env, plainText);
    jbyteArray res = run(env, from, to, keySize, (const jbyte *) text, len);
    (*env)->ReleaseStringUTFChars(env, plainText, text);
    return res;
}
